/*
 * Plays the bag, storage, pack, shortcut and upgrade screens through the canvas's keys and
 * dialogs, then calls addItem directly. Every slot is {item id, count, upgrade level}, as the
 * upgrade test shows by raising the sword's third value from 0 to 1. Before each test the bag
 * holds one sword and three potions, storage and pack are empty, and only the first eight pack
 * slots are open.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class ItemsTest extends GameTest {
    /**
     * One sword at upgrade level 2; its item row allows one per slot.
     */
    static final int[] SWORD = {100, 1, 2};
    static final int[] POTIONS = {700, 3, 0};
    static final int[] EMPTY = {0, 0, 0};

    @Before
    public void swordAndPotions() {
        fill(canvas.bagItems, new int[][]{SWORD, POTIONS});
        fill(canvas.storageItems, new int[0][]);
        fill(canvas.packItems, new int[0][]);
        // Id -1 marks a closed pack slot, which addItem never fills.
        for (int i = 8; i < canvas.packItems.length; i++) {
            canvas.packItems[i][0] = -1;
        }
    }

    /** FIRE on the chosen slot, then the option. */
    private static void use(String option) {
        fire();
        choose(option);
    }

    @Test
    public void storageTakesItemsInAndGivesThemBack() {
        talk(4, "打开仓库");
        assertEquals(GameCanvas.ITEMS, canvas.state);
        assertSame(canvas.storageItems, canvas.shownItems);
        // KEY_POUND switches the shown grid between the other container and the bag.
        press(Canvas.KEY_POUND);
        assertSame(canvas.bagItems, canvas.shownItems);
        use("存入");
        assertArrayEquals(SWORD, canvas.storageItems[0]);
        assertArrayEquals(EMPTY, canvas.bagItems[0]);

        // The cursor moves to the potions, and storing a stack of three opens a picker set to the
        // whole count.
        press(Canvas.KEY_NUM6);
        use("存入");
        assertEquals(GameCanvas.PICK, canvas.state);
        assertEquals(3, canvas.pickValue);
        // KEY_NUM4 lowers the picked amount from 3 to 2, so one potion stays in the bag.
        press(Canvas.KEY_NUM4);
        fire();
        assertArrayEquals(new int[]{700, 2, 0}, canvas.storageItems[1]);
        assertArrayEquals(new int[]{700, 1, 0}, canvas.bagItems[1]);

        press(Canvas.KEY_POUND);
        use("取出");
        assertArrayEquals(SWORD, canvas.bagItems[0]);

        // Full stacks of 99 in every storage slot leave no room for the sword.
        for (int i = 0; i < canvas.storageItems.length; i++) {
            canvas.storageItems[i] = new int[]{200, 99, 0};
        }
        press(Canvas.KEY_POUND);
        use("存入");
        assertEquals("仓库已满", prompt());
        fire();
        // With the bag full of one-per-slot swords, taking anything out is refused and the storage
        // stack stays at 99.
        for (int i = 0; i < canvas.bagItems.length; i++) {
            canvas.bagItems[i] = SWORD.clone();
        }
        press(Canvas.KEY_POUND);
        use("取出");
        assertEquals("包裹空间不足", prompt());
        assertEquals(99, canvas.storageItems[0][1]);
    }

    @Test
    public void packGivesItemsToTheBagAndOpensRowsUpToTwenty() {
        talk(5, "打开随身包");
        assertSame(canvas.packItems, canvas.shownItems);
        press(Canvas.KEY_POUND);
        press(Canvas.KEY_NUM6);
        use("存入");
        // FIRE accepts the picker's full value of 3, so the whole potion stack moves into the
        // pack.
        fire();
        assertArrayEquals(POTIONS, canvas.packItems[0]);
        press(Canvas.KEY_POUND);
        use("取出");
        press(Canvas.KEY_NUM4);
        fire();
        assertEquals(2, amountInBag(700));
        assertEquals(1, canvas.packItems[0][1]);

        for (int i = 0; i < canvas.bagItems.length; i++) {
            canvas.bagItems[i] = SWORD.clone();
        }
        use("取出");
        fire();
        assertEquals("包裹已满", prompt());
        fire();
        press(-6);

        // Each expansion opens four more pack slots, giving 12, 16 and then 20, after which the
        // next expansion is refused.
        for (int open = 12; open <= 20; open += 4) {
            talk(5, "扩充随身包");
            assertEquals(open, GameCanvas.countItems(canvas, canvas.packItems));
            press(-6);
        }
        talk(5, "扩充随身包");
        assertEquals("已经达到最大等级！", prompt());
    }

    @Test
    public void shortcutKeysUseItemsThatRestoreHp() {
        press(-6);
        choose("物品");
        assertSame(canvas.bagItems, canvas.shownItems);
        use("快捷键");
        assertEquals("该物品不能设置快捷键", prompt());
        fire();
        press(Canvas.KEY_NUM6);
        use("快捷键");
        choose("3键");
        assertEquals(700, canvas.shortcuts[3]);
        press(-6);
        Player hero = canvas.hero();
        hero.hp = 10;
        // Potion row 700 restores 50 hp, so key 3 takes the hero from 10 to 60 and leaves two of
        // the three potions.
        press(Canvas.KEY_NUM3);
        assertEquals(60, hero.hp);
        assertEquals(60, canvas.hpBar.rem);
        assertEquals(2, amountInBag(700));
    }

    @Test
    public void upgradeTakesThreeIronAndStopsAtTheTopLevel() {
        canvas.bagItems[0][2] = 0;
        talk(6, "选择装备");
        use("升级");
        assertEquals("升级条件不满足，无法升级！", prompt());
        fire();
        // Three iron (200) meet the upgrade's cost, and the upgrade uses all of them.
        canvas.addItem(canvas.bagItems, 200, 3, 0);
        use("升级");
        assertNull(prompt());
        assertEquals(1, canvas.bagItems[0][2]);
        assertEquals(0, amountInBag(200));
        // Level 5 is the sword's highest upgrade level in ItemTable.
        canvas.bagItems[0][2] = 5;
        use("升级");
        assertEquals("已经达到最大等级！", prompt());
        fire();
        press(Canvas.KEY_NUM6);
        use("升级");
        assertEquals("升级条件不满足，无法升级！", prompt());
    }

    @Test
    public void addItemStacksFillsAndRefusesWhatDoesNotFit() {
        // Slot 0 takes 99 and slot 1 has room for 9, so 109 potions fail and nothing changes,
        // while 108 fit exactly.
        int[][] slots = {{0, 0, 0}, {700, 90, 0}, {-1, 0, 0}};
        assertEquals(-1, canvas.addItem(slots, 700, 109, 0));
        assertArrayEquals(new int[]{0, 0, 0}, slots[0]);
        assertEquals(0, canvas.addItem(slots, 700, 108, 0));
        assertArrayEquals(new int[]{700, 99, 0}, slots[0]);
        assertArrayEquals(new int[]{700, 99, 0}, slots[1]);
        int[][] single = {{0, 0, 0}, {0, 0, 0}};
        assertEquals(-1, canvas.addItem(single, 100, 3, 0));
        assertEquals(1, canvas.addItem(single, 100, 2, 0));
        assertArrayEquals(new int[]{100, 1, 0}, single[1]);
    }
}
