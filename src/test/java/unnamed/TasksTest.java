/*
 * Checks the task NPCs 8 to 11, the skill forgetting and resetting sold by NPC 2, and the two-page
 * stats screen. Tasks can be accepted only once, only at a high enough level and only three at a
 * time. Turning in needs the kill condition met and room in the bag, pays items and coins, and
 * clears the accepted flag.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TasksTest extends GameTest {
    @Test
    public void tasksAreAcceptedRefusedAndTurnedIn() {
        Player hero = canvas.hero();
        hero.level = 1;
        // Clears every accepted flag and empties the bag so that each refusal below has a known
        // cause.
        java.util.Arrays.fill(canvas.taskAccepted, false);
        fill(canvas.bagItems, new int[0][]);
        talk(8, "完成任务");
        assertEquals("您还没有接受这个任务！", prompt());
        talk(8, "接受任务");
        assertNull(prompt());
        assertTrue(canvas.taskAccepted[0]);
        talk(8, "接受任务");
        assertEquals("您已经接受过此任务！", prompt());
        // At level 1, NPC 11's task is refused for level. At level 4, the tasks of NPCs 8, 9 and
        // 10 fill the three places, so NPC 11's task is refused by the limit and taskAccepted[3]
        // stays false.
        talk(11, "接受任务");
        assertEquals("这个任务需要您的级别更高才可以承接", prompt());
        hero.level = 4;
        talk(9, "接受任务");
        talk(10, "接受任务");
        talk(11, "接受任务");
        assertEquals("您只能接受3个任务", prompt());
        assertFalse(canvas.taskAccepted[3]);

        talk(8, "完成任务");
        assertEquals("任务条件不满足", prompt());
        // Three kills of Monster(0) meet the condition, but a full bag still blocks the reward.
        for (int i = 0; i < 3; i++) {
            canvas.kill(new Monster(0));
        }
        for (int i = 0; i < canvas.bagItems.length; i++) {
            canvas.bagItems[i] = new int[]{100, 1, 0};
        }
        talk(8, "完成任务");
        assertEquals("您的包裹空间不足存放奖励道具，请清理后再完成任务", prompt());
        fill(canvas.bagItems, new int[0][]);
        int coins = canvas.coins;
        // With an empty bag, turning in gives 5 of item 700 and 100 coins and clears
        // taskAccepted[0].
        talk(8, "完成任务");
        assertNull(prompt());
        assertEquals(5, amountInBag(700));
        assertEquals(coins + 100, canvas.coins);
        assertFalse(canvas.taskAccepted[0]);

        // NPC 9's turn-in uses up the three 900 items, leaving one 701 in slot 0.
        fill(canvas.bagItems, new int[][]{{900, 3, 0}, {700, 1, 0}});
        talk(9, "完成任务");
        assertArrayEquals(new int[]{701, 1, 0}, canvas.bagItems[0]);
        assertEquals(0, amountInBag(900));
    }

    @Test
    public void skillsAreForgottenAndResetForCoins() {
        Player hero = canvas.hero();
        hero.level = 3;
        hero.setLeapLearned(false);
        // Level 3 without the leap skill, with nothing forgotten, gives the refreshed skill list
        // that the assertions below start from. One coin short of FORGET_PRICE is refused.
        canvas.forgottenSkills = 0;
        GameCanvas.refreshSkills(canvas, false);
        canvas.coins = GameCanvas.FORGET_PRICE - 1;
        talk(2, "遗忘技能");
        assertEquals("金币不足！", prompt());
        canvas.coins = 1000;
        talk(2, "遗忘技能");
        // Forgetting leaves only skill 0 and charges FORGET_PRICE; resetting restores {0, 1} and
        // fails at 0 coins.
        assertEquals("遗忘技能成功！", prompt());
        assertArrayEquals(new int[]{0}, canvas.skills);
        assertEquals(1000 - GameCanvas.FORGET_PRICE, canvas.coins);
        talk(2, "重置技能");
        assertEquals("重置成功！", prompt());
        assertArrayEquals(new int[]{0, 1}, canvas.skills);
        canvas.coins = 0;
        talk(2, "重置技能");
        assertEquals("金币不足！", prompt());
    }

    @Test
    public void statsPageShowsTheHeroesFiguresThenSkills() {
        canvas.hero().level = 3;
        press(-6);
        choose("状态");
        assertEquals(GameCanvas.STATS, canvas.state);
        // The first page starts with the name and level, KEY_NUM6 turns to the skills page, and
        // fire returns to PLAY.
        String[] lines = canvas.statsLines();
        assertEquals(canvas.hero().name, lines[0]);
        assertEquals("等级 3", lines[1]);
        press(Canvas.KEY_NUM6);
        assertEquals("技能", canvas.statsLines()[0]);
        fire();
        assertEquals(GameCanvas.PLAY, canvas.state);
    }
}
