/*
 * Runs the whole game on one full-screen Canvas: showNotify starts a thread that calls tick and
 * repaint every 80 ms until hideNotify clears loop, and the synchronized tick, paint and key
 * handlers share every field below. An open dialog takes keys and ticks before anything else, then
 * the map view, then whichever handler state picks. Town NPCs and the soft-key menu open a Dialog
 * whose ActionHandler objects call back into the static helpers here, most of which return small
 * codes with 0 meaning done. Items sit in three grids of {id, count, level} rows that addItem,
 * take and moveItem fill and drain, and moving between scenes goes through moveTo, which loads
 * spawns at once or fades through TRANSITION first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game: a loop thread that ticks and repaints, the town with its NPCs and the map scenes with
 * their monsters, the hero, the dialogs, the item grids, the stats page and the opening talk.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Values of state. nextState is where a state goes when it ends: a TRANSITION ends in
     * nextState once transitionStep reaches 16, TALK ends in PLAY.
     */
    static final int PLAY = 0, TALK = 1, ITEMS = 2, PICK = 3, STATS = 4, TRANSITION = 14;
    /** Multipliers of the drop chance and of the experience that kills give. */
    static int doubleDropCount = 1, expBoostCount = 1;

    /**
     * Entry i belongs to NPC id i + 1, the id that talkTo switches on; ids 8 to 11 give tasks,
     * because talkTo subtracts TASKS[0][0], which is 8, to find the task.
     */
    static final String[] NPC_NAMES = {"商人", "武师", "传送使", "仓库管理员", "行囊商", "铁匠", "药师", "村长", "猎人", "樵夫", "老兵"};
    /** The town place {x, y} of NPC id i + 1. */
    static final int[][] NPC_PLACES = {{40, 84}, {95, 80}, {150, 80}, {205, 80}, {260, 80}, {315, 80},
        {60, 150}, {120, 150}, {180, 150}, {240, 150}, {300, 150}};
    /**
     * {NPC, lowest level, kind (0 kills of a monster type, 1 items of an id in the bag), monster
     * type or item id, count, reward item, reward count, reward coins}.
     */
    static final int[][] TASKS = {
        {8, 1, 0, 0, 3, 700, 5, 100},
        {9, 1, 1, 900, 3, 701, 1, 200},
        {10, 2, 0, 1, 3, 200, 3, 300},
        {11, 4, 0, 2, 1, 100, 1, 500},
    };
    /**
     * TASK_TEXTS[t] is the prompt for TASKS[t]; talkTo shows it through taskIndex.
     */
    static final String[] TASK_TEXTS = {"林中野狼伤人，请消灭3只野狼。奖励：生命药水5个、100金币。",
        "我需要3个狼牙做药引。奖励：大还丹1个、200金币。",
        "黑风洞的山贼抢了我的柴，请消灭3个山贼。奖励：精铁3个、300金币。",
        "幽冥谷有鬼王作祟，请除掉它。奖励：铁剑1把、500金币。"};
    /** Skills 0..2 come at SKILL_LEVELS; 3 is the paid leap. */
    static final String[] SKILL_NAMES = {"旋风斩", "烈焰刀", "雷霆击", "飞跃"};
    /**
     * refreshSkills adds skill i once the hero's level reaches SKILL_LEVELS[i], unless bit i of
     * forgottenSkills is set.
     */
    static final int[] SKILL_LEVELS = {1, 3, 5};
    /**
     * Indexed by Actor.kind in paint, so every monster type a scene spawns needs an entry here.
     */
    static final int[] ACTOR_COLORS = {0x996633, 0x884444, 0x663388, 0xccaa66, 0x885522};
    /**
     * Coin prices that forgetSkill and resetSkills check before they take anything.
     */
    static final int FORGET_PRICE = 100, RESET_PRICE = 300;
    /**
     * Shown as a message: the help text as the prompt, then a single choice that closes it.
     */
    static final String[] HELP = {"方向键或2468移动，5对话或攻击，0跳跃，*技能，1379用快捷物品，软键打开菜单。对话中上下选择，左右翻页，5确定。物品栏中#切换背包。", "确定"};

    /**
     * run keeps going only while loop is the thread running it, so setting null stops the old
     * thread after its current tick, and showNotify starts a fresh one.
     */
    private Thread loop;
    /**
     * Made once by ask and reused; while it is open, tick only animates it and every key goes to
     * it.
     */
    Dialog dialog;
    /** 11 idle, 12 while a purchase runs. */
    int dialogState = 11;
    PaymentInfo items = new PaymentInfo();
    /**
     * Starting coins; forgetSkill, resetSkills and checkTaskStatus change this count, and
     * paintItems and the stats page show it.
     */
    int coins = 200;
    /** Columns and rows of the grid of each tab. */
    int[][] gridSizes = {{4, 4}, {0, 0}, {0, 0}, {4, 5}, {4, 4}};
    /** Rows {item id, count, upgrade level}; id 0 is an empty slot, -1 a pack slot not yet open. */
    int[][] bagItems, packItems, storageItems, shownItems;
    /** 0 bag, 3 pack, 4 storage: the grid that EquipAction shows and storeItem fills. */
    int tab;
    /**
     * Cursor into shownItems; moveItem, setShortcut, selectSlot and upgradeItem also read it as
     * the row they act on.
     */
    int selectedIndex;
    /**
     * hero() returns players[currentIndex]; the shown code only ever builds this one player.
     */
    Player[] players = {new Player()};
    int currentIndex;
    Npc[] npcs = new Npc[NPC_NAMES.length];
    /**
     * Bodies of the current scene, empty in town. Scenes change by replacing this array, which is
     * what tick checks to stop its loop early.
     */
    Actor[] actors = new Actor[0];
    /** The keys that shortcuts go on; shortcuts[key] is the item id it uses. */
    int[] slots = {1, 3, 7, 9};
    /**
     * useShortcut reads this array at the key digit it is given; 0 means no item.
     */
    int[] shortcuts = new int[10];
    /**
     * statsTarget indexes players, statsPage is 0 or 1, and statsCursor is the highlighted line of
     * statsLines.
     */
    int statsTarget, statsPage, statsCursor;
    /**
     * MapTable.layouts[mapChoice][floorIndex][mapIndex][sceneIndex] gives spawnId, the row of
     * MapTable.spawns that loadScene builds; transitionStep counts the fade from 0 up to 16.
     */
    int mapChoice, floorIndex, mapIndex, sceneIndex, spawnId, transitionStep;
    boolean inTown = true;
    /**
     * view 0 draws nothing extra, 2 the map list, 3 the black fade; viewSpeed is what tick adds to
     * transitionStep on each tick of a transition.
     */
    int state, nextState, view, viewSpeed;
    /**
     * State of the PICK number chooser: pickCode says what FIRE does with pickValue, which stays
     * between pickMin and pickMax.
     */
    int pickCode, pickValue, pickMin, pickMax;
    String pickLabel;
    /**
     * Task of the last task NPC spoken to; acceptTask and checkTaskStatus act on it.
     */
    int taskIndex;
    /**
     * taskKills[t] counts kills of the task's monster type, only while task t is accepted.
     */
    boolean[] taskAccepted = new boolean[TASKS.length];
    int[] taskKills = new int[TASKS.length];
    /**
     * Ids into SKILL_NAMES: level skills in rising order, then 3 when the leap is learned.
     */
    int[] skills;
    /**
     * Bit i set means skill i is left out even when the level allows it.
     */
    int forgottenSkills;
    /**
     * The opening conversation, shown one page at a time; talkLine is the page on screen.
     */
    TextPager talk;
    int talkLine;
    ValueDisplay hpBar = new ValueDisplay();
    /**
     * Direction key still held down; tick steers with it on every tick until keyReleased clears
     * it.
     */
    int heldAction;
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Builds the grids, the hero and the NPCs, then sets state to TALK so the opening conversation
     * plays before the hero can move.
     */
    public GameCanvas(AppMIDlet midlet, Display display) {
        // Full screen, so that the soft keys come to keyPressed rather than to commands.
        setFullScreenMode(true);
        // Rows are {id, count, level}: 4 x 4 = 16 in the bag, 4 x 5 = 20 in the pack, 4 x 4 = 16
        // in storage.
        bagItems = new int[gridSizes[0][0] * gridSizes[0][1]][3];
        packItems = new int[gridSizes[3][0] * gridSizes[3][1]][3];
        storageItems = new int[gridSizes[4][0] * gridSizes[4][1]][3];
        // Pack slots 8 to 19 start locked, so the pack opens with 8 slots; openLevel unlocks them
        // four at a time.
        for (int i = 8; i < packItems.length; i++) {
            packItems[i][0] = -1;
        }
        // Starting stock: one of item 100 and three of item 700. addItem looks both ids up in
        // ItemTable.
        addItem(bagItems, 100, 1, 0);
        addItem(bagItems, 700, 3, 0);
        players[0].name = "少侠";
        for (int i = 0; i < npcs.length; i++) {
            npcs[i] = new Npc();
            npcs[i].name = NPC_NAMES[i];
            npcs[i].spawnX = NPC_PLACES[i][0];
            npcs[i].spawnY = NPC_PLACES[i][1];
            npcs[i].loadNpc(i + 1);
        }
        // loadProgress gives 1 when nothing is saved, so both multipliers start at 1 on a first
        // run.
        doubleDropCount = loadProgress("_dropt");
        expBoostCount = loadProgress("_expt");
        // false leaves the leap out; at the starting level this gives only the level skills.
        refreshSkills(this, false);
        // returnToTown sets state to PLAY; the setState call below overrides that with TALK.
        returnToTown(this);
        hpBar.update(hero(), null);
        talk = new TextPager("/text/opening.txt", font, 4, getHeight() - 60, getWidth() - 16, 56, 2);
        // TALK ends at PLAY once FIRE passes the last page of talk.
        setState(TALK, PLAY);
    }

    Player hero() {
        return players[currentIndex];
    }

    /**
     * Scenes are twice as wide as the screen; paint scrolls a camera across them, so a 240-wide
     * screen has a 480-wide scene.
     */
    private int sceneWidth() {
        return getWidth() * 2;
    }

    /**
     * The top third is background; bodies and the hero are kept between here and the screen height
     * minus 4.
     */
    private int floorTop() {
        return getHeight() / 3;
    }

    /**
     * For example clamp(500, 4, 476) gives 476 and clamp(-3, 0, 9) gives 0.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    protected void showNotify() {
        // A fresh thread each time the canvas is shown; run ties itself to loop, so a thread left
        // from before stops by itself.
        loop = new Thread(this);
        loop.start();
    }

    protected void hideNotify() {
        loop = null;
    }

    public void run() {
        while (loop == Thread.currentThread()) {
            tick();
            repaint();
            try {
                // 80 ms between ticks, about 12 ticks a second, leaving aside the time tick and
                // paint take.
                Thread.sleep(80);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    void setState(int state, int next) {
        this.state = state;
        nextState = next;
    }

    /**
     * Shows view 2, the map, or view 3, the fade into a scene, which grows by speed each tick.
     */
    void setView(int layer, int view, int speed) {
        // Only view and speed are kept here; paint draws view 3 with a height taken from
        // transitionStep.
        this.view = view;
        viewSpeed = speed;
    }

    /**
     * Synchronized with the key handlers and paint, so none of them sees a half-done step. The hp
     * bar is updated even while a dialog or a fade holds the rest of the world still.
     */
    synchronized void tick() {
        Player hero = hero();
        hpBar.tick();
        if (hpBar.dirty) {
            hpBar.update(hero, null);
        }
        // An open dialog stops the world; only its boxes keep sliding.
        if (dialog != null && dialog.open) {
            dialog.tick();
            return;
        }
        if (state == TRANSITION) {
            // With speed 2, as moveTo sets it, the fade takes 8 ticks to reach 16; then the new
            // scene is built and the waiting state begins.
            if ((transitionStep += viewSpeed) >= 16) {
                view = 0;
                loadScene();
                setState(nextState, PLAY);
            }
            return;
        }
        // The item grids, the stats page, the talk and the map view all hold the world still.
        if (state != PLAY || view != 0) {
            return;
        }
        if (heldAction != 0) {
            steer(heldAction);
        }
        hero.tickJump();
        // tickAction reporting true is taken as the moment the blow lands; action 3 counts as a
        // skill and hits harder and wider.
        if (hero.tickAction()) {
            strike(hero.action == 3);
        }
        for (int i = 0; inTown && i < npcs.length; i++) {
            // NPC frames advance once every 6 ticks, since the counter resets only after it passes
            // 5.
            if (++npcs[i].frameTick > 5) {
                npcs[i].frameTick = 0;
                npcs[i].frameIndex++;
            }
        }
        // Taken once so the loop can see when actors is replaced: if a blow sends the hero to
        // town, the bodies of the old scene left in the loop do not act.
        Actor[] scene = actors;
        for (int i = 0; i < scene.length && actors == scene; i++) {
            Actor a = scene[i];
            if (a.dead) {
                continue;
            }
            if (a instanceof Monster) {
                ((Monster) a).update(hero);
            }
            // Both the next step and the target are held inside the scene and the floor band
            // before they are applied, so no body walks off the ground.
            a.nextX = clamp(a.nextX, a.minX, a.maxX);
            a.targetX = clamp(a.targetX, a.minX, a.maxX);
            a.nextY = clamp(a.nextY, floorTop(), getHeight() - 4);
            a.targetY = clamp(a.targetY, floorTop(), getHeight() - 4);
            a.applyTargetX();
            a.applyTargetY();
            // Bodies with no power never hurt. Action 3 doubles both reach and damage: with
            // attackRange 20 and power 5 it hits within 40 px for 10, always only within 12 px up
            // or down.
            if (a.tickAction() && a.power > 0) {
                int reach = a.action == 3 ? a.attackRange * 2 : a.attackRange;
                if (TextLayout.abs(hero.posX - a.posX) <= reach && TextLayout.abs(hero.posY - a.posY) <= 12) {
                    hurt(a.action == 3 ? a.power * 2 : a.power);
                }
            }
        }
    }

    /**
     * Moves the hero one step; past the left end of a map scene he goes back to town, past the
     * right end into the next scene.
     */
    private void steer(int gameAction) {
        Player hero = hero();
        // In the air only sideways moves count; the hero counts as airborne while jumping or above
        // the line he left from.
        boolean airborne = hero.jumping || hero.posY < hero.groundY;
        if (gameAction == LEFT) {
            hero.moveLeft();
        } else if (gameAction == RIGHT) {
            hero.moveRight();
        } else if (!airborne) {
            if (gameAction == UP) {
                hero.moveUp();
            } else {
                hero.moveDown();
            }
        }
        // Walking off the left end of any map scene takes the hero back to town.
        if (!inTown && hero.nextX < 4) {
            returnToTown(this);
            return;
        }
        // Off the right end he goes to the next scene of the layout, if there is one; otherwise
        // the clamp below holds him at the edge.
        if (!inTown && hero.nextX > sceneWidth() - 4
                && sceneIndex + 1 < MapTable.layouts[mapChoice][floorIndex][mapIndex].length) {
            changeScene(this, mapIndex, sceneIndex + 1);
            return;
        }
        hero.nextX = clamp(hero.nextX, 4, sceneWidth() - 4);
        hero.applyTargetX();
        // groundY follows the hero only while he is on the ground, so a jump lands back on the
        // line it left from.
        if (!airborne) {
            hero.nextY = clamp(hero.nextY, floorTop(), getHeight() - 4);
            hero.applyTargetY();
            hero.groundY = hero.posY;
        }
    }

    /**
     * The hero's blow: an attack hits what stands in front of him, a skill hits all around for
     * twice the damage.
     */
    private void strike(boolean skill) {
        // A blow hits each living body within 12 px up or down. An attack reaches 28 px on the
        // facing side, or a body right on the hero, while a skill reaches 48 px on either side.
        Player hero = hero();
        for (int i = 0; i < actors.length; i++) {
            Actor a = actors[i];
            int dx = a.posX - hero.posX;
            // dx < 0 means the body is to the left, which is the side facing 1 hits: hero at 100
            // facing 1, body at 80 gives dx -20 and a hit, body at 120 gives dx 20 and is skipped.
            if (a.dead || TextLayout.abs(a.posY - hero.posY) > 12 || TextLayout.abs(dx) > (skill ? 48 : 28)
                    || !skill && dx != 0 && dx < 0 != (hero.facing == 1)) {
                continue;
            }
            // Damage is the hero's power, doubled for a skill; a hit body is stunned for 4 ticks,
            // and paint draws it white meanwhile.
            a.hp -= skill ? hero.power * 2 : hero.power;
            a.stunned = true;
            a.stunTicks = 4;
            if (a.hp <= 0) {
                kill(a);
            }
        }
    }

    /**
     * A kill gives experience times expBoostCount, counts for kill tasks, and may drop its item into
     * the bag, with the chance times doubleDropCount.
     */
    void kill(Actor a) {
        // Figures of the type: [2] the experience given, [3] the item dropped, [4] the drop chance
        // out of 10000.
        int[] figures = MapTable.monsters[a.kind];
        a.dead = true;
        // Only accepted kill tasks whose monster type matches count the kill.
        for (int t = 0; t < TASKS.length; t++) {
            if (taskAccepted[t] && TASKS[t][2] == 0 && TASKS[t][3] == a.kind) {
                taskKills[t]++;
            }
        }
        // For example a chance of 2500 with doubleDropCount 2 compares the roll with 5000. When
        // the bag has no room, addItem leaves it as it was and the drop is not kept.
        if (a.utils.randomRange(0, 10000) < figures[4] * doubleDropCount) {
            addItem(bagItems, figures[3], 1, 0);
        }
        Player hero = hero();
        hero.exp += figures[2] * expBoostCount;
        // Each level needs level times 100 experience. Level 1 with 90 who gains 130 has 220: 100
        // is spent to reach level 2, and 120 stays, short of 200.
        while (hero.exp >= hero.level * 100) {
            hero.exp -= hero.level * 100;
            hero.level++;
            // Every level gives 20 more max hp, a full heal and 2 more power, and rebuilds the
            // skills while keeping the leap if it was learned.
            hero.maxHp += 20;
            hero.hp = hero.maxHp;
            hero.power += 2;
            refreshSkills(this, hero.leapLearned);
        }
        hpBar.update(hero, null);
    }

    /**
     * A hero who falls is carried back to town and healed.
     */
    private void hurt(int damage) {
        Player hero = hero();
        hero.hp -= damage;
        // At 0 or below the hero is healed in full and sent to town. The actors array that this
        // replaces is the one tick checks to stop its loop.
        if (hero.hp <= 0) {
            hero.hp = hero.maxHp;
            returnToTown(this);
            showMessage(this, new String[]{"你被打倒了，村民把你抬回了村里。", "确定"}, 2, 0);
        }
        hpBar.update(hero, null);
    }

    /**
     * Builds the scene of spawnId; coming from town the hero starts at its left end.
     */
    void loadScene() {
        // Only a hero coming from town is placed at the left end, midway down the floor band;
        // between scenes moveTo has already placed him.
        if (inTown) {
            hero().setPosition(16, (floorTop() + getHeight()) / 2);
        }
        inTown = false;
        int[][] spawn = MapTable.spawns[spawnId];
        actors = new Actor[spawn.length];
        for (int i = 0; i < spawn.length; i++) {
            int[] s = spawn[i];
            // Each spawn row is {kind, type, x, y}; kind 0 builds a Monster, 1 an Idler, anything
            // else a PlainActor.
            Actor a = s[0] == 0 ? new Monster(s[1]) : s[0] == 1 ? (Actor) new Idler(s[1]) : new PlainActor(s[1]);
            a.setPosition(s[2], s[3]);
            a.targetX = s[2];
            a.targetY = s[3];
            // The same bounds that tick clamps to: 4 px inside the scene ends, and nothing above
            // the floor line.
            a.minX = 4;
            a.maxX = sceneWidth() - 4;
            a.minTargetY = floorTop();
            actors[i] = a;
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        // 2, 8, 4, 6 and 5 become directions and FIRE; other negative codes go through
        // getGameAction. Other positive codes get action 0, but playKey still reads them for 0, *
        // and the shortcut digits.
        int action = keyCode == KEY_NUM2 ? UP : keyCode == KEY_NUM8 ? DOWN : keyCode == KEY_NUM4 ? LEFT
                : keyCode == KEY_NUM6 ? RIGHT : keyCode == KEY_NUM5 ? FIRE : keyCode < 0 ? getGameAction(keyCode) : 0;
        // -6 and -7 are treated as the soft keys that open and close menus.
        boolean soft = keyCode == -6 || keyCode == -7;
        // Only one handler gets each key: the dialog first, then the map view, then whichever
        // state is set.
        if (dialog != null && dialog.open) {
            dialog.keyPressed(action, this);
        } else if (view == 2) {
            // Any key closes the map view.
            view = 0;
        } else if (state == TALK) {
            // Only FIRE turns the page; passing the last page starts play.
            if (action == FIRE && ++talkLine >= talk.lineTexts.length) {
                setState(PLAY, PLAY);
            }
        } else if (state == ITEMS) {
            itemsKey(keyCode, action, soft);
        } else if (state == PICK) {
            pickKey(action, soft);
        } else if (state == STATS) {
            if (action == LEFT || action == RIGHT) {
                refreshStats(this, statsTarget, 1 - statsPage, 0);
            } else if (action == UP || action == DOWN) {
                statsCursor = clamp(statsCursor + (action == UP ? -1 : 1), 0, statsLines().length - 1);
            } else if (action == FIRE || soft) {
                resumeGame(this);
            }
        } else if (state == PLAY) {
            playKey(keyCode, action, soft);
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        // Letting go of any key stops the held walk. Action 1 is ended here, while higher actions
        // such as blows finish on their own.
        heldAction = 0;
        if (hero().action == 1) {
            hero().setAction(0);
        }
    }

    private void playKey(int keyCode, int action, boolean soft) {
        Player hero = hero();
        // Shortcut keys come first, so 1, 3, 7 and 9 never reach the checks below.
        for (int i = 0; i < slots.length; i++) {
            if (keyCode == KEY_NUM0 + slots[i]) {
                useShortcut(slots[i]);
                return;
            }
        }
        if (soft) {
            // Away from town the menu also offers the way back to the map's entry.
            tab = 0;
            // In town the menu has 5 choices: the prompt plus those 5 go into options, with 返回
            // last, and each choice gets an action plus a no-op for 返回, so 7 options and 6
            // actions.
            int choices = inTown ? 5 : 6;
            ActionHandler[] all = {new ResumeAction(this), new EquipAction(this), new RefreshStatsAction(this),
                new OpenMapAction(this), new ShowMessageAction(this, HELP), new ShowPanelAction(this, mapIndex, 0)};
            ActionHandler[] actions = new ActionHandler[choices + 1];
            System.arraycopy(all, 0, actions, 0, choices);
            actions[choices] = new NoopMenuAction(this);
            String[] options = new String[choices + 2];
            System.arraycopy(new String[]{"菜单", "继续游戏", "物品", "状态", "地图", "帮助", "回到入口"}, 0, options, 0, choices + 1);
            options[choices + 1] = "返回";
            ask(1, -1, options, actions);
        } else if (keyCode == KEY_NUM0) {
            hero.jump();
        } else if (keyCode == KEY_STAR) {
            // skills[0] below 3 means the hero has at least one level skill, since refreshSkills
            // lists those before the leap; with the leap alone, * does nothing.
            if (skills.length > 0 && skills[0] < 3) {
                hero.castSkill();
            }
        } else if (action == FIRE) {
            // FIRE talks to the first town NPC within 20 px on both axes; with nobody that close,
            // it attacks.
            for (int i = 0; inTown && i < npcs.length; i++) {
                if (TextLayout.abs(npcs[i].posX - hero.posX) <= 20 && TextLayout.abs(npcs[i].posY - hero.posY) <= 20) {
                    talkTo(npcs[i].npcId);
                    return;
                }
            }
            hero.attack(0);
        } else if (action == UP || action == DOWN || action == LEFT || action == RIGHT) {
            // The first step happens at once, so a short tap still moves; tick repeats the step
            // while the key is held.
            heldAction = action;
            steer(action);
        }
    }

    /**
     * Opens the dialog of a town NPC.
     */
    private void talkTo(int id) {
        // Each case sets the grid tab when it offers a grid, then asks with one action per choice
        // after the prompt.
        switch (id) {
            case 1:
                ask(1, id, new String[]{"欢迎光临！需要些什么？", "生命药水", "大还丹", "金币", "双倍掉宝", "经验倍数", "返回"},
                        new ActionHandler[]{new OpenShopAction(this), new OpenShopExtraAction(this), new BuyCoinsAction(this),
                            new DoubleDropBuyAction(this), new ExpBoostBuyAction(this), new NoopShopAction(this)});
                break;
            case 2:
                // The prompt lists the skills the hero has now and the two prices.
                StringBuffer known = new StringBuffer("你会的技能：");
                for (int i = 0; i < skills.length; i++) {
                    known.append(SKILL_NAMES[skills[i]]).append(' ');
                }
                ask(1, id, new String[]{known.append("。遗忘技能").append(FORGET_PRICE).append("金，重置技能").append(RESET_PRICE).append("金。").toString(),
                    "学习飞跃", "遗忘技能", "重置技能", "返回"},
                        new ActionHandler[]{new SkillLearnAction(this), new ForgetSkillAction(this), new ResetSkillsAction(this),
                            new NoopSkillAction(this)});
                break;
            case 3:
                ask(1, id, new String[]{"要去哪里？", MapTable.names[0], MapTable.names[1], MapTable.names[2], "回城", "城东", "返回"},
                        new ActionHandler[]{new EnterDungeonAction(this, 0), new EnterDungeonAction(this, 1),
                            new EnterDungeonAction(this, 2), new EnterDungeonAction(this, 3),
                            new ShowDialogAction(this, new int[]{0, sceneWidth() - 30, 120}), new NoopMapAction(this)});
                break;
            case 4:
                tab = 4;
                ask(1, id, new String[]{"物品可以寄存在我这里。", "打开仓库", "返回"},
                        new ActionHandler[]{new EquipAction(this), new NoopStorageAction(this)});
                break;
            case 5:
                tab = 3;
                // countItems counts the unlocked pack slots, 8 at the start, out of 4 x 5 = 20.
                ask(1, id, new String[]{new StringBuffer("你的随身包开了").append(countItems(this, packItems)).append("格，最多")
                    .append(gridSizes[3][0] * gridSizes[3][1]).append("格。").toString(), "打开随身包", "扩充随身包", "返回"},
                        new ActionHandler[]{new EquipAction(this), new MaxLevelCheckAction(this), new NoopLevelAction(this)});
                break;
            case 6:
                tab = 0;
                ask(1, id, new String[]{"选一件装备，我来替你升级。", "选择装备", "返回"},
                        new ActionHandler[]{new EquipAction(this), new NoopUpgradeAction(this)});
                break;
            case 7:
                ask(1, id, new String[]{"升级配方：精铁3个，装备升一级，最高5级。精铁可从山贼和木箱处得到。", "返回"},
                        new ActionHandler[]{new NoopRecipeAction(this)});
                break;
            default:
                // NPC ids 8 to 11 map to tasks 0 to 3.
                taskIndex = id - TASKS[0][0];
                ask(1, id, new String[]{TASK_TEXTS[taskIndex], "接受任务", "完成任务", "返回"},
                        new ActionHandler[]{new AcceptTaskAction(this), new TaskStatusAction(this), new NoopTaskAction(this)});
        }
    }

    private void ask(int type, int npc, String[] options, ActionHandler[] actions) {
        // The dialog is made on first use and then shown again with new content each time.
        if (dialog == null) {
            dialog = new Dialog();
        }
        dialog.show(type, npc, options, actions, this);
    }

    static void showMessage(GameCanvas canvas, String[] message, int type, int npc) {
        // With no actions, every choice closes the dialog, since Dialog closes when the chosen
        // choice has no action.
        canvas.ask(type, npc, message, new ActionHandler[0]);
    }

    /**
     * Offers amount of item itemId for payment; its prompt is the notice that codes 7 and 8 show.
     */
    static void openMenu(GameCanvas canvas, int itemId, int amount, int price) {
        String name = ItemTable.names[getItemType(itemId)];
        PaymentInfo.notice = new StringBuffer("仅需2元，即可获得").append(amount).append("个").append(name).append("！").toString();
        // Choosing 够买 runs BuyItemAction with the same id, amount and price.
        canvas.ask(1, -1, new String[]{PaymentInfo.notice, "够买", "返回"},
                new ActionHandler[]{new BuyItemAction(canvas, itemId, amount, price, name), new NoopShopAction(canvas)});
    }

    static void buyDoubleDrop(GameCanvas canvas) {
        // Choosing 够买 runs DoubleDropUnlockAction; 返回 runs a no-op.
        canvas.ask(1, -1, new String[]{"仅需2元，获得双倍掉宝几率！", "够买", "返回"},
                new ActionHandler[]{new DoubleDropUnlockAction(canvas), new NoopShopAction(canvas)});
    }

    static void buyExpBoost(GameCanvas canvas) {
        // Choosing 够买 runs ExpBoostUnlockAction; 返回 runs a no-op.
        canvas.ask(1, -1, new String[]{"仅需2元，提高获得经验倍数！", "够买", "返回"},
                new ActionHandler[]{new ExpBoostUnlockAction(canvas), new NoopShopAction(canvas)});
    }

    static void learnSkill(GameCanvas canvas) {
        // Choosing 够买 runs LearnSkillAction; 返回 runs a no-op.
        canvas.ask(1, -1, new String[]{"仅需2元，开启神技“飞跃”，跳得更高！", "够买", "返回"},
                new ActionHandler[]{new LearnSkillAction(canvas), new NoopSkillAction(canvas)});
    }

    /**
     * Keeps value as the first int of record 1 of the record store named key.
     */
    static void saveProgress(int value, String key) {
        try {
            // true creates the store when it does not exist yet.
            RecordStore store = RecordStore.openRecordStore(key, true);
            // Big-endian, as DataInputStream.readInt in loadProgress reads it back: 2 is kept as
            // {0, 0, 0, 2}.
            byte[] data = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
            // The first record added to a new store gets id 1, so later saves overwrite that same
            // record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * What saveProgress kept under key; 1 when nothing is kept.
     */
    private static int loadProgress(String key) {
        // Kept when the store is empty or cannot be read, so a missing save counts as multiplier
        // 1.
        int value = 1;
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0) {
                value = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    static void returnToTown(GameCanvas canvas) {
        canvas.inTown = true;
        // An empty actors array also stops whatever loop tick is running over the old scene.
        canvas.actors = new Actor[0];
        canvas.hero().resetState();
        canvas.hero().setPosition(40, 100);
        // Clears a fade or map view that was showing; hp is not touched here.
        canvas.view = 0;
        canvas.setState(PLAY, PLAY);
    }

    /**
     * Puts the hero at (x, y) of a scene of the current map, through the fade when fade is set. In
     * town only the hero moves.
     */
    static void moveTo(GameCanvas canvas, int scene, int x, int y, boolean fade) {
        // The hero moves first, even when nothing else changes.
        canvas.hero().setPosition(x, y);
        // In town, or for the same scene without a fade, only the position changes and no scene is
        // built.
        if (canvas.inTown || scene == canvas.sceneIndex && !fade) {
            return;
        }
        canvas.sceneIndex = scene;
        canvas.spawnId = MapTable.layouts[canvas.mapChoice][canvas.floorIndex][canvas.mapIndex][scene];
        // With a fade the scene is built by tick once transitionStep reaches 16, 8 ticks at speed
        // 2; without one it is built now.
        if (fade) {
            canvas.transitionStep = 0;
            canvas.setState(TRANSITION, PLAY);
            canvas.setView(3, 3, 2);
        } else {
            canvas.loadScene();
        }
    }

    /**
     * Goes to a scene of a map, the hero at its left end.
     */
    static void changeScene(GameCanvas canvas, int map, int scene) {
        canvas.mapIndex = map;
        // Always through the fade; the hero keeps his height on screen.
        moveTo(canvas, scene, 16, canvas.hero().posY, true);
    }

    /**
     * Rebuilds the hero's skills: those his level brings and he has not forgotten, then the leap.
     */
    static void refreshSkills(GameCanvas canvas, boolean withLeap) {
        // For example level 3 with bit 0 of forgottenSkills set and withLeap true gives skills {1,
        // 3}.
        int[] list = new int[SKILL_NAMES.length];
        int n = 0;
        for (int i = 0; i < SKILL_LEVELS.length; i++) {
            if (canvas.hero().level >= SKILL_LEVELS[i] && (canvas.forgottenSkills & 1 << i) == 0) {
                list[n++] = i;
            }
        }
        if (withLeap) {
            list[n++] = 3;
        }
        canvas.skills = new int[n];
        System.arraycopy(list, 0, canvas.skills, 0, n);
    }

    /**
     * Forgets the hero's last skill for FORGET_PRICE coins: 1 when coins are short, 2 when there is
     * no skill to forget.
     */
    static int forgetSkill(GameCanvas canvas) {
        // Coins are checked first, so a player short of coins gets 1 even with nothing to forget.
        if (canvas.coins < FORGET_PRICE) {
            return 1;
        }
        int last = -1;
        // The last level skill in the list, which is the highest one; the leap, id 3, is never
        // forgotten.
        for (int i = 0; i < canvas.skills.length; i++) {
            if (canvas.skills[i] < SKILL_LEVELS.length) {
                last = canvas.skills[i];
            }
        }
        if (last < 0) {
            return 2;
        }
        canvas.coins -= FORGET_PRICE;
        // The bit stays set through level-ups, until resetSkills clears it.
        canvas.forgottenSkills |= 1 << last;
        refreshSkills(canvas, canvas.hero().leapLearned);
        return 0;
    }

    /**
     * Gives back every forgotten skill for RESET_PRICE coins; 1 when coins are short.
     */
    static int resetSkills(GameCanvas canvas) {
        if (canvas.coins < RESET_PRICE) {
            return 1;
        }
        // Every forgotten bit is cleared at once; the leap is kept if it was learned.
        canvas.coins -= RESET_PRICE;
        canvas.forgottenSkills = 0;
        refreshSkills(canvas, canvas.hero().leapLearned);
        return 0;
    }

    /**
     * 1 already accepted, 2 level too low, 3 three tasks already accepted, 0 accepted.
     */
    static int acceptTask(GameCanvas canvas) {
        int t = canvas.taskIndex;
        if (canvas.taskAccepted[t]) {
            return 1;
        }
        if (canvas.hero().level < TASKS[t][1]) {
            return 2;
        }
        int accepted = 0;
        for (int i = 0; i < TASKS.length; i++) {
            if (canvas.taskAccepted[i]) {
                accepted++;
            }
        }
        // At most three tasks can be accepted at the same time.
        if (accepted >= 3) {
            return 3;
        }
        canvas.taskAccepted[t] = true;
        // Kills count from zero on each accept, so kills made before accepting never count.
        canvas.taskKills[t] = 0;
        return 0;
    }

    /**
     * 1 not accepted, 2 conditions unmet, 3 no bag room for the reward, 0 done: the task's items
     * are taken, its reward given, and it may be taken again.
     */
    static int checkTaskStatus(GameCanvas canvas) {
        int t = canvas.taskIndex;
        int[] task = TASKS[t];
        if (!canvas.taskAccepted[t]) {
            return 1;
        }
        // Kill tasks compare the kill count; item tasks compare how many of the item are in the
        // bag.
        if ((task[2] == 0 ? canvas.taskKills[t] : canvas.amountOf(task[3])) < task[4]) {
            return 2;
        }
        // Works on a copy of the bag, row by row, so taking items and adding the reward leave the
        // real bag unchanged when the reward does not fit.
        int[][] trial = new int[canvas.bagItems.length][];
        for (int i = 0; i < trial.length; i++) {
            trial[i] = (int[]) canvas.bagItems[i].clone();
        }
        if (task[2] == 1) {
            take(trial, task[3], task[4]);
        }
        if (canvas.addItem(trial, task[5], task[6], 0) == -1) {
            return 3;
        }
        // The copied rows replace the bag's rows only once everything fits. Task 1, for example,
        // takes 3 of item 900, adds 1 of item 701 and gives 200 coins.
        System.arraycopy(trial, 0, canvas.bagItems, 0, trial.length);
        canvas.coins += task[7];
        // Cleared so that the task can be accepted again; acceptTask then starts its kill count
        // over.
        canvas.taskAccepted[t] = false;
        return 0;
    }

    static int getItemType(int id) {
        // A linear search; the index found also indexes ItemTable.names and ItemTable.attributes,
        // and -1 means the id is not listed.
        for (int i = 0; i < ItemTable.ids.length; i++) {
            if (ItemTable.ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts amount of item id into slots: onto stacks of it first, then into empty slots, each
     * holding at most the item's count per slot. Returns the last slot used, or -1, with slots
     * unchanged, when they don't fit.
     */
    int addItem(int[][] slots, int id, int amount, int price) {
        // attributes[0] is how many fit in one slot. Room counts what is left on stacks of id plus
        // a full slot for each empty slot; locked slots, id -1, add nothing.
        int limit = ItemTable.attributes[getItemType(id)][0];
        int room = 0;
        for (int i = 0; i < slots.length; i++) {
            room += slots[i][0] == id ? limit - slots[i][1] : slots[i][0] == 0 ? limit : 0;
        }
        if (room < amount) {
            return -1;
        }
        int last = -1;
        // Pass 0 tops up stacks of id, pass 1 fills empty slots. With limit 5, slots {700, 3}, {0,
        // 0}, {0, 0} and 4 to add, room is 12: 2 go on slot 0 and 2 into slot 1, which is
        // returned.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length && amount > 0; i++) {
                int put = Math.min(amount, limit - slots[i][1]);
                if (slots[i][0] == (pass == 0 ? id : 0) && put > 0) {
                    slots[i][0] = id;
                    slots[i][1] += put;
                    amount -= put;
                    last = i;
                }
            }
        }
        return last;
    }

    /**
     * Counts only the bag, adding up every stack of id.
     */
    private int amountOf(int id) {
        int n = 0;
        for (int i = 0; i < bagItems.length; i++) {
            if (bagItems[i][0] == id) {
                n += bagItems[i][1];
            }
        }
        return n;
    }

    /**
     * Drains stacks from the first slot on; an emptied slot loses its id and level. Each caller
     * checks amountOf first, so there is always enough to take.
     */
    private static void take(int[][] slots, int id, int amount) {
        for (int i = 0; i < slots.length && amount > 0; i++) {
            if (slots[i][0] == id) {
                int n = Math.min(amount, slots[i][1]);
                amount -= n;
                if ((slots[i][1] -= n) == 0) {
                    slots[i][0] = slots[i][2] = 0;
                }
            }
        }
    }

    /**
     * Moves n of the chosen item of from into to, its upgrade level with it; 1 when to has no room.
     */
    private int moveItem(int[][] from, int[][] to, int n) {
        int[] row = from[selectedIndex];
        // On failure addItem has left to unchanged, so neither grid changes.
        int at = addItem(to, row[0], n, 0);
        if (at == -1) {
            return 1;
        }
        // The level goes to the last slot addItem filled; the count of from's row then drops by n,
        // and at zero that slot is emptied.
        to[at][2] = row[2];
        if ((row[1] -= n) == 0) {
            row[0] = row[2] = 0;
        }
        return 0;
    }

    /** Stores n of the chosen bag item in the pack (tab 3) or the storage; 1 when it is full. */
    static int storeItem(GameCanvas canvas, int n) {
        // Tab 3 stores into the pack; any other tab stores into storage.
        return canvas.moveItem(canvas.bagItems, canvas.tab == 3 ? canvas.packItems : canvas.storageItems, n);
    }

    /** Takes n of the chosen pack item into the bag; 1 when the bag is full. */
    static int packItem(GameCanvas canvas, int n) {
        return canvas.moveItem(canvas.packItems, canvas.bagItems, n);
    }

    /** Takes the chosen stored item back into the bag; 1 when the bag has no room. */
    static int checkStorage(GameCanvas canvas) {
        // Takes the whole stack out of storage.
        return canvas.moveItem(canvas.storageItems, canvas.bagItems, canvas.storageItems[canvas.selectedIndex][1]);
    }

    /** The open slots of a grid. */
    static int countItems(GameCanvas canvas, int[][] slots) {
        int n = 0;
        for (int i = 0; i < slots.length; i++) {
            // Empty slots, id 0, count as open, while locked slots, id -1, do not.
            if (slots[i][0] >= 0) {
                n++;
            }
        }
        return n;
    }

    /** Opens one more row of the pack and shows it. */
    static void openLevel(GameCanvas canvas) {
        int open = countItems(canvas, canvas.packItems);
        // Unlocks the next row of 4 right after the open slots, so the pack goes 8, 12, 16, 20;
        // this holds only while the locked slots sit at the end.
        for (int i = open; i < open + canvas.gridSizes[3][0]; i++) {
            canvas.packItems[i][0] = 0;
        }
        canvas.showItems(canvas.packItems);
    }

    void showItems(int[][] slots) {
        shownItems = slots;
        // The cursor starts on the first slot of each grid shown.
        selectedIndex = 0;
        setState(ITEMS, PLAY);
    }

    private void itemsKey(int keyCode, int action, boolean soft) {
        // The bag's width serves every grid, which works because every grid here is 4 columns
        // wide.
        int columns = gridSizes[0][0];
        int[] row = shownItems[selectedIndex];
        if (soft) {
            resumeGame(this);
        } else if (keyCode == KEY_POUND && tab != 0) {
            // # switches between the bag and the other grid of the tab, pack for tab 3 and storage
            // otherwise, but not when tab is 0.
            showItems(shownItems == bagItems ? (tab == 3 ? packItems : storageItems) : bagItems);
        } else if (action == LEFT || action == RIGHT) {
            // One step sideways, clamped to the grid, so RIGHT at the end of a row moves onto the
            // next row.
            selectedIndex = clamp(selectedIndex + (action == LEFT ? -1 : 1), 0, shownItems.length - 1);
        } else if (action == UP || action == DOWN) {
            selectedIndex = clamp(selectedIndex + (action == UP ? -columns : columns), 0, shownItems.length - 1);
        } else if (action == FIRE && row[0] > 0) {
            String title = new StringBuffer(ItemTable.names[getItemType(row[0])]).append(" ×").append(row[1]).toString();
            if (shownItems == packItems) {
                ask(1, -1, new String[]{title, "取出", "返回"}, new ActionHandler[]{new PackItemAction(this), new NoopLevelAction(this)});
            } else if (shownItems == storageItems) {
                ask(1, -1, new String[]{title, "取出", "返回"}, new ActionHandler[]{new StorageFullCheckAction(this), new NoopStorageAction(this)});
            } else if (tab == 0) {
                ask(1, -1, new String[]{title, "快捷键", "升级", "返回"},
                        new ActionHandler[]{new ShortcutAction(this), new UpgradeAction(this), new NoopBagAction(this)});
            } else {
                ask(1, -1, new String[]{title, "快捷键", "升级", "存入", "返回"}, new ActionHandler[]{new ShortcutAction(this),
                    new UpgradeAction(this), new StoreItemAction(this), new NoopBagAction(this)});
            }
        }
    }

    /**
     * Lets the player pick how many, from min to max, for code 5 (store the chosen bag item) or
     * code 6 (take the chosen pack item into the bag).
     */
    static void useItem(GameCanvas canvas, int code, int max, int min, int value, String label) {
        canvas.pickCode = code;
        canvas.pickMax = max;
        canvas.pickMin = min;
        canvas.pickValue = value;
        canvas.pickLabel = label;
        // PICK draws over the item grid, and ITEMS is where it returns.
        canvas.setState(PICK, ITEMS);
    }

    private void pickKey(int action, boolean soft) {
        if (action == LEFT || action == DOWN || action == RIGHT || action == UP) {
            // LEFT or DOWN lowers the value by one, RIGHT or UP raises it, held between pickMin
            // and pickMax.
            pickValue = clamp(pickValue + (action == LEFT || action == DOWN ? -1 : 1), pickMin, pickMax);
        } else if (soft) {
            setState(ITEMS, PLAY);
        } else if (action == FIRE) {
            // The grid comes back before the move runs, so a failure message shows over the grid.
            setState(ITEMS, PLAY);
            if (pickCode == 5 && storeItem(this, pickValue) == 1) {
                showMessage(this, new String[]{"仓库已满", "返回"}, 2, 0);
            } else if (pickCode == 6 && packItem(this, pickValue) == 1) {
                showMessage(this, new String[]{"包裹已满", "返回"}, 2, 0);
            }
        }
    }

    /**
     * 1 when the chosen bag item restores nothing; else asks which key it goes on.
     */
    static int setShortcut(GameCanvas canvas) {
        int type = getItemType(canvas.bagItems[canvas.selectedIndex][0]);
        // attributes[1] is the hp an item restores; items restoring nothing can't go on a key.
        if (ItemTable.attributes[type][1] == 0) {
            return 1;
        }
        // Options hold the prompt, one line per key and 返回; actions have one fewer, since the
        // prompt has no action.
        String[] options = new String[canvas.slots.length + 2];
        ActionHandler[] actions = new ActionHandler[canvas.slots.length + 1];
        options[0] = new StringBuffer("把").append(ItemTable.names[type]).append("设到哪个键？").toString();
        for (int i = 0; i < canvas.slots.length; i++) {
            options[i + 1] = new StringBuffer().append(canvas.slots[i]).append("键").toString();
            actions[i] = new SelectSlotAction(canvas, i);
        }
        options[options.length - 1] = "返回";
        actions[actions.length - 1] = new NoopBagAction(canvas);
        canvas.ask(1, -1, options, actions);
        return 0;
    }

    static void selectSlot(GameCanvas canvas, int slot) {
        canvas.shortcuts[slot] = canvas.bagItems[canvas.selectedIndex][0];
    }

    /**
     * Uses one of the item on a shortcut key, from the bag, to restore hp.
     */
    private void useShortcut(int slot) {
        int id = shortcuts[slot];
        // Does nothing when the key has no item or the bag holds none of it.
        if (id != 0 && amountOf(id) > 0) {
            Player hero = hero();
            // Capped at max hp: with max hp 100, hp 80 and an item restoring 50, hp becomes 100.
            hero.hp = Math.min(hero.maxHp, hero.hp + ItemTable.attributes[getItemType(id)][1]);
            // One is taken from the first bag stack of that id.
            take(bagItems, id, 1);
            hpBar.update(hero, null);
        }
    }

    /**
     * 1 when the chosen bag item is no equipment or three 精铁 are missing, 2 at its highest level,
     * 0 when it went up a level for three 精铁.
     */
    static int upgradeItem(GameCanvas canvas) {
        int[] row = canvas.bagItems[canvas.selectedIndex];
        int[] attributes = ItemTable.attributes[getItemType(row[0])];
        // attributes[2] of 1 marks equipment, and attributes[3] is its highest level.
        if (attributes[2] != 1) {
            return 1;
        }
        if (row[2] >= attributes[3]) {
            return 2;
        }
        // ItemTable.ids[1] is the material each level costs; the check comes after the level
        // check, so an item at its top level gets 2 even when material is short.
        if (canvas.amountOf(ItemTable.ids[1]) < 3) {
            return 1;
        }
        take(canvas.bagItems, ItemTable.ids[1], 3);
        row[2]++;
        return 0;
    }

    static void refreshStats(GameCanvas canvas, int target, int page, int cursor) {
        canvas.statsTarget = target;
        canvas.statsPage = page;
        canvas.statsCursor = cursor;
        // The stats page opens and stays until FIRE or a soft key resumes play.
        canvas.setState(STATS, PLAY);
    }

    /**
     * Page 0 of players[statsTarget] holds its figures, page 1 its skills and tasks.
     */
    String[] statsLines() {
        Player p = players[statsTarget];
        if (statsPage == 0) {
            return new String[]{p.name, new StringBuffer("等级 ").append(p.level).toString(),
                new StringBuffer("生命 ").append(p.hp).append('/').append(p.maxHp).toString(),
                new StringBuffer("经验 ").append(p.exp).append('/').append(p.level * 100).toString(),
                new StringBuffer("攻击 ").append(p.power).toString(), new StringBuffer("金币 ").append(coins).toString(),
                new StringBuffer("掉宝倍数 ").append(doubleDropCount).append("  经验倍数 ").append(expBoostCount).toString()};
        }
        // Sized for every skill, every task and the two headings, then cut to the lines written: 2
        // skills and 1 accepted task give 5 lines out of 8.
        String[] lines = new String[skills.length + TASKS.length + 2];
        int n = 0;
        lines[n++] = "技能";
        for (int i = 0; i < skills.length; i++) {
            lines[n++] = SKILL_NAMES[skills[i]];
        }
        lines[n++] = "任务";
        for (int t = 0; t < TASKS.length; t++) {
            if (taskAccepted[t]) {
                // Progress is kills for kill tasks and bag count for item tasks, over the count
                // needed.
                lines[n++] = new StringBuffer(NPC_NAMES[TASKS[t][0] - 1]).append("的任务 ")
                        .append(TASKS[t][2] == 0 ? taskKills[t] : amountOf(TASKS[t][3])).append('/').append(TASKS[t][4]).toString();
            }
        }
        String[] shown = new String[n];
        System.arraycopy(lines, 0, shown, 0, n);
        return shown;
    }

    static void resumeGame(GameCanvas canvas) {
        canvas.view = 0;
        canvas.setState(PLAY, PLAY);
    }

    protected synchronized void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        Player hero = hero();
        // The camera centers on the hero, held inside the scene: with a 240-wide screen, a hero at
        // 400 gives 280, clamped to 240.
        int camX = clamp(hero.posX - w / 2, 0, sceneWidth() - w);
        g.setClip(0, 0, w, h);
        g.setFont(font);
        g.setColor(inTown ? 0x88bbee : 0x443355);
        g.fillRect(0, 0, w, floorTop());
        g.setColor(inTown ? 0x669944 : 0x554433);
        g.fillRect(0, floorTop(), w, h - floorTop());
        for (int i = 0; inTown && i < npcs.length; i++) {
            Npc npc = npcs[i];
            npc.sprite.draw(g, npc.action, npc.frameIndex, npc.posX - camX, npc.posY);
            g.setColor(0xffffff);
            g.drawString(npc.name, npc.posX - camX, npc.posY - 24, Graphics.BOTTOM | Graphics.HCENTER);
        }
        for (int i = 0; i < actors.length; i++) {
            Actor a = actors[i];
            if (!a.dead) {
                // Bodies are plain boxes coloured by kind, white while stunned; the hp bar is 14 *
                // hp / maxHp px, so 15 of 30 gives 7.
                g.setColor(a.stunned ? 0xffffff : ACTOR_COLORS[a.kind]);
                g.fillRect(a.posX - camX - 7, a.posY - 20, 14, 20);
                g.setColor(0xff0000);
                g.fillRect(a.posX - camX - 7, a.posY - 24, 14 * a.hp / a.maxHp, 2);
            }
        }
        g.setColor(0x2244cc);
        g.fillRect(hero.posX - camX - 6, hero.posY - hero.height, 12, hero.height);
        if (hero.action >= 2) {
            g.setColor(0xffff00);
            // A yellow bar shows the swing on the facing side during actions 2 and up.
            g.fillRect(hero.posX - camX + (hero.facing == 1 ? -24 : 6), hero.posY - 18, 18, 3);
        }
        // Overlays go in this order, so the dialog drawn last covers every other panel.
        paintHud(g);
        if (state == TALK) {
            paintTalk(g);
        } else if (state == ITEMS || state == PICK) {
            paintItems(g, w, h);
        } else if (state == STATS) {
            paintList(g, statsLines(), statsCursor, w, h);
        }
        if (view == 2) {
            String[] lines = new String[MapTable.names.length + 1];
            lines[0] = inTown ? "当前：村庄" : new StringBuffer("当前：").append(MapTable.names[mapIndex]).toString();
            for (int i = 0; i < MapTable.names.length; i++) {
                lines[i + 1] = new StringBuffer(MapTable.names[i]).append(" ").append(MapTable.minLevels[i]).append("级以上").toString();
            }
            // In town the first line is highlighted; in a map scene, that map's line.
            paintList(g, lines, inTown ? 0 : mapIndex + 1, w, h);
        } else if (view == 3) {
            g.setColor(0);
            // The cover grows from the top: at step 8 it covers half the screen.
            g.fillRect(0, 0, w, h * Math.min(16, transitionStep) / 16);
        }
        if (dialog != null && dialog.open) {
            dialog.paint(g, w, h);
        }
    }

    /**
     * The hp bar from hpBar's fields: the remainder over a full bar of the unit below it.
     */
    private void paintHud(Graphics g) {
        g.setColor(0xffffff);
        g.drawString(new StringBuffer(hpBar.label).append(" Lv").append(hpBar.playerLevel).toString(), 2, 2, Graphics.TOP | Graphics.LEFT);
        int top = 4 + font.getHeight();
        g.setColor(0);
        g.fillRect(2, top, 62, 6);
        // With quo above 0 a full bar in the previous colour goes underneath. Unit 100, quo 2, rem
        // 30 gives a full bar in colors[1] with 18 px of colors[2] on top.
        if (hpBar.quo > 0) {
            g.setColor(hpBar.colors[(hpBar.quo - 1) % hpBar.colors.length]);
            g.fillRect(3, top + 1, 60, 4);
        }
        g.setColor(hpBar.colors[hpBar.quo % hpBar.colors.length]);
        g.fillRect(3, top + 1, hpBar.rem * 60 / hpBar.unit, 4);
    }

    private void paintTalk(Graphics g) {
        TextPager t = talk;
        // lineInfo[page][0] is the speaker, 0 for the hero or else an NPC id; [1] is 0 for a name
        // on the left and anything else for one on the right.
        int speaker = t.lineInfo[talkLine][0];
        int width = t.wrapWidth + 2 * t.padding;
        g.setColor(0x000044);
        g.fillRect(t.posX, t.posY, width, t.boxHeight);
        g.setColor(0xffffff);
        g.drawRect(t.posX, t.posY, width, t.boxHeight);
        g.setColor(0xffff00);
        String name = speaker == 0 ? hero().name : npcs[speaker - 1].name;
        if (t.lineInfo[talkLine][1] == 0) {
            g.drawString(name, t.posX + t.padding, t.posY + t.padding, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString(name, t.posX + width - t.padding, t.posY + t.padding, Graphics.TOP | Graphics.RIGHT);
        }
        g.setColor(0xffffff);
        for (int i = 0; i < t.lineTexts[talkLine].length; i++) {
            // Text starts 16 px below the box top, the lines lineHeight - 6 apart.
            g.drawString(t.lineTexts[talkLine][i], t.posX + t.padding, t.posY + 16 + i * (t.lineHeight - 6), Graphics.TOP | Graphics.LEFT);
        }
    }

    private void paintItems(Graphics g, int w, int h) {
        int columns = gridSizes[0][0];
        // Cells are (w - 8) / 4 wide; slot i sits in column i % 4 and row i / 4, below the title
        // line.
        int cellW = (w - 8) / columns;
        int cellH = font.getHeight() + 6;
        g.setColor(0x202040);
        g.fillRect(0, 0, w, h);
        g.setColor(0xffffff);
        String title = shownItems == bagItems ? "背包" : shownItems == packItems ? "随身包" : "仓库";
        g.drawString(new StringBuffer(title).append("  金币 ").append(coins).append(tab != 0 ? "  #切换" : "").toString(), 4, 2, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < shownItems.length; i++) {
            int x = 4 + i % columns * cellW;
            int y = 4 + cellH + i / columns * cellH;
            int[] row = shownItems[i];
            // Locked slots are grey; filled slots show the first two characters of the name and
            // the count.
            g.setColor(row[0] < 0 ? 0x555555 : 0x404080);
            g.fillRect(x + 1, y + 1, cellW - 2, cellH - 2);
            if (row[0] > 0) {
                g.setColor(0xffffff);
                g.drawString(new StringBuffer(ItemTable.names[getItemType(row[0])].substring(0, 2)).append(row[1]).toString(),
                        x + 2, y + 3, Graphics.TOP | Graphics.LEFT);
            }
            if (i == selectedIndex) {
                g.setColor(0xffff00);
                g.drawRect(x, y, cellW - 1, cellH - 1);
            }
        }
        int[] chosen = shownItems[selectedIndex];
        // The chosen slot's full name, count and level go along the bottom.
        if (chosen[0] > 0) {
            g.setColor(0xffffff);
            g.drawString(new StringBuffer(ItemTable.names[getItemType(chosen[0])]).append(" ×").append(chosen[1])
                    .append(" Lv").append(chosen[2]).toString(), 4, h - cellH, Graphics.TOP | Graphics.LEFT);
        }
        if (state == PICK) {
            paintList(g, new String[]{new StringBuffer("数量：").append(pickValue).append(pickLabel).toString(), "←→调整，5确定"}, 0, w, h);
        }
    }

    /**
     * A box of lines in the middle of the screen, line cursor highlighted.
     */
    private void paintList(Graphics g, String[] lines, int cursor, int w, int h) {
        int lineHeight = font.getHeight() + 2;
        // Centered top to bottom but never above the screen top: a 320-high screen with 5 lines of
        // 14 px gives (320 - 70) / 2 - 4 = 121.
        int top = Math.max(0, (h - lines.length * lineHeight) / 2 - 4);
        g.setColor(0x000044);
        g.fillRect(4, top, w - 8, lines.length * lineHeight + 8);
        for (int i = 0; i < lines.length; i++) {
            g.setColor(i == cursor ? 0xffff00 : 0xffffff);
            g.drawString(lines[i], 10, top + 4 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
