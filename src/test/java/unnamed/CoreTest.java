package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class CoreTest extends GameTest {
    @Test
    public void newGameOpensWithTheTalkAndFireMovesOn() {
        GameCanvas fresh = new GameCanvas(AppMIDlet.instance, Display.getDisplay(AppMIDlet.instance));
        assertEquals(GameCanvas.TALK, fresh.state);
        assertEquals(5, fresh.talk.lineTexts.length);
        assertEquals(8, fresh.talk.lineInfo[0][0]);
        assertEquals("少侠，你终于醒了。", fresh.talk.lineTexts[0][0]);
        // The speaker changes, so the second line sits on the other side.
        assertEquals(1, fresh.talk.lineInfo[1][1]);
        for (int i = 0; i < 5; i++) {
            assertEquals(GameCanvas.TALK, fresh.state);
            fresh.keyPressed(Canvas.KEY_NUM5);
        }
        assertEquals(GameCanvas.PLAY, fresh.state);
    }

    @Test
    public void heroWalksAndAnNpcDialogChoosesAndCloses() {
        Player hero = canvas.hero();
        int x = hero.posX;
        int y = hero.posY;
        press(Canvas.KEY_NUM6);
        press(-1);
        assertEquals(x + hero.stepX, hero.posX);
        assertEquals(y - hero.stepY, hero.posY);

        talkTo(1);
        assertTrue(prompt().startsWith("商人："));
        Dialog dialog = canvas.dialog;
        assertTrue(dialog.boxes[1].highlighted);
        press(-2);
        assertFalse(dialog.boxes[1].highlighted);
        assertTrue(dialog.boxes[2].highlighted);
        choose("返回");
        assertNull(prompt());
        assertEquals(GameCanvas.PLAY, canvas.state);
    }

    @Test
    public void softKeyMenuResumesClosesAndPagesItsHelp() {
        press(-6);
        assertEquals("菜单", prompt());
        choose("继续游戏");
        assertNull(prompt());
        assertEquals(GameCanvas.PLAY, canvas.state);

        press(-7);
        choose("帮助");
        assertEquals(GameCanvas.HELP[0], prompt());
        ticks(10);
        NinePatchBox box = canvas.dialog.boxes[0];
        assertTrue(box.pages.length > 1);
        press(Canvas.KEY_NUM6);
        assertEquals(1, box.pageIndex);
        press(Canvas.KEY_NUM4);
        assertEquals(0, box.pageIndex);
        choose("确定");
        assertNull(prompt());

        press(-6);
        choose("返回");
        assertNull(prompt());
    }

    @Test
    public void xorToDigitsWritesEveryValueInFourDigitsOrMore() {
        assertEquals("0003", TextPager.xorToDigits("A", "B"));
        assertEquals("00031000", TextPager.xorToDigits("A\u03e8", "B\u0000"));
    }
}
