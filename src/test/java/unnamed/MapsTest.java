/*
 * Drives the game canvas through the shared GameTest helpers to check map travel: the level gate
 * on entering a map, walking between scenes and back to town, the map view and town moves, monster
 * chase and attack up to the hero's defeat, and kill rewards under the experience and drop
 * multipliers. All tests share one static canvas. Tests that read canvas.actors[1] as a Monster
 * call enterFirstMap first. The test that raises the static GameCanvas multipliers sets them back
 * to 1 before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MapsTest extends GameTest {
    /**
     * Talks to NPC 3 and picks the first map; the canvas passes through TRANSITION and, eight
     * ticks later, is in PLAY outside the town.
     */
    private static void enterFirstMap() {
        talk(3, MapTable.names[0]);
        assertEquals(GameCanvas.TRANSITION, canvas.state);
        ticks(8);
        assertEquals(GameCanvas.PLAY, canvas.state);
        assertFalse(canvas.inTown);
    }

    @Test
    public void travelIsRefusedBelowTheMapLevelAndTheScenesLeadOnAndBack() {
        Player hero = canvas.hero();
        // At level 1 the second map is refused with a prompt, and the hero is still in town.
        hero.level = 1;
        talk(3, MapTable.names[1]);
        assertEquals("黑风洞对于现在的你来说太过危险，还不适合进入这里，请修炼到3级以上再来吧", prompt());
        assertTrue(canvas.inTown);

        enterFirstMap();
        assertEquals(16, hero.posX);
        assertTrue(canvas.actors[0] instanceof Idler);
        assertTrue(canvas.actors[1] instanceof Monster);
        // Walking to twice the screen width and then waiting eight ticks moves play into scene 1.
        walkTo(canvas.getWidth() * 2, hero.posY);
        ticks(8);
        assertEquals(1, canvas.sceneIndex);
        assertTrue(canvas.actors[0] instanceof PlainActor);
        // The menu opened by key -6 offers the way back to scene 0; walking to x 0 there leaves
        // the map, and the town has no actors.
        press(-6);
        choose("回到入口");
        ticks(8);
        assertEquals(0, canvas.sceneIndex);
        walkTo(0, hero.posY);
        assertTrue(canvas.inTown);
        assertEquals(0, canvas.actors.length);
    }

    @Test
    public void mapViewAndTownMoves() {
        press(-6);
        choose("地图");
        // The map menu entry sets view 2, and KEY_NUM5 returns to view 0.
        assertEquals(2, canvas.view);
        press(Canvas.KEY_NUM5);
        assertEquals(0, canvas.view);
        talk(3, "城东");
        // The east town move puts the hero at twice the width minus 30; a 240-pixel screen gives x
        // 450.
        assertEquals(canvas.getWidth() * 2 - 30, canvas.hero().posX);
        talkTo(1);
        choose("返回");
        walkTo(150, 92);
        fire();
        choose("回城");
        assertEquals(40, canvas.hero().posX);
    }

    @Test
    public void monstersChaseAndHurtTheHeroUntilHeFalls() {
        enterFirstMap();
        Player hero = canvas.hero();
        Monster wolf = (Monster) canvas.actors[1];
        synchronized (canvas) {
            hero.setPosition(100, 120);
            wolf.setPosition(150, 120);
            wolf.targetX = 150;
            wolf.targetY = 120;
            // With the other chances at 0 and chaseChance at 10000, the wolf only closes in, so
            // after 30 ticks it is within attackRange while the hero still has 100 hp.
            wolf.wanderChance = wolf.attackChance = wolf.skillChance = 0;
            wolf.chaseChance = 10000;
            ticks(30);
            assertTrue(TextLayout.abs(wolf.posX - hero.posX) <= wolf.attackRange);
            assertEquals(100, hero.hp);
            // Once attacks are enabled, four ticks cost exactly one hit of wolf.power, and
            // hpBar.rem follows hp.
            wolf.attackChance = 10000;
            ticks(4);
            assertEquals(100 - wolf.power, hero.hp);
            assertEquals(hero.hp, canvas.hpBar.rem);
            // A hit at 1 hp knocks the hero out, which sends him to town at full hp with a prompt.
            hero.hp = 1;
            ticks(4);
        }
        assertTrue(canvas.inTown);
        assertEquals(hero.maxHp, hero.hp);
        assertEquals("你被打倒了，村民把你抬回了村里。", prompt());
    }

    @Test
    public void killsGiveBoostedExperienceLevelsAndDoubledDrops() {
        enterFirstMap();
        Player hero = canvas.hero();
        Monster wolf = (Monster) canvas.actors[1];
        // Both multipliers are 2, and the wolf's hp equals hero.power, so a single fire at 20
        // pixels kills it.
        GameCanvas.expBoostCount = 2;
        GameCanvas.doubleDropCount = 2;
        fill(canvas.bagItems, new int[0][]);
        synchronized (canvas) {
            hero.level = 1;
            hero.exp = 70;
            hero.setPosition(100, 120);
            hero.setFacing(0);
            wolf.setPosition(120, 120);
            wolf.hp = hero.power;
            wolf.targetX = 120;
            wolf.targetY = 120;
            wolf.wanderChance = wolf.attackChance = wolf.skillChance = wolf.chaseChance = 0;
            fire();
            ticks(2);
        }
        assertTrue(wolf.dead);
        assertEquals(2, hero.level);
        // The expected figure traces 70 exp plus a kill worth 20, doubled to 110, less the 100
        // spent on reaching level 2, leaving 10.
        assertEquals(70 + 20 * 2 - 100, hero.exp);
        assertEquals(1, amountInBag(900));
        // Restores the shared statics so that later tests start from a multiplier of 1.
        GameCanvas.expBoostCount = 1;
        GameCanvas.doubleDropCount = 1;
    }
}
