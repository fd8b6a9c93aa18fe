package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the MIDlet once, headless in MicroEmulator, and plays it through the canvas's keys and
 * dialogs. Each test begins in town, with no dialog open and the billing stand-in unpaid.
 */
public abstract class GameTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() {
        if (AppMIDlet.instance == null) {
            org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "unnamed.AppMIDlet"});
        }
        canvas = AppMIDlet.instance.canvas;
    }

    @Before
    public void backToTown() throws Exception {
        setPaid(false);
        synchronized (canvas) {
            if (canvas.dialog != null) {
                canvas.dialog.open = false;
            }
            while (canvas.state == GameCanvas.TALK) {
                fire();
            }
            GameCanvas.returnToTown(canvas);
        }
    }

    /** Switches the billing stand-in, which only test code may do. */
    static void setPaid(boolean paid) throws Exception {
        Field field = billing.sdk.PayService.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /** One press and release, with no game tick between them. */
    static void press(int keyCode) {
        synchronized (canvas) {
            canvas.keyPressed(keyCode);
            canvas.keyReleased(keyCode);
        }
    }

    static void fire() {
        press(Canvas.KEY_NUM5);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            canvas.tick();
        }
    }

    /** Moves the chosen box of the open dialog onto label with UP/DOWN, then FIRE. */
    static void choose(String label) {
        Dialog dialog = canvas.dialog;
        int target = -1;
        for (int i = 1; dialog.open && i < dialog.boxes.length; i++) {
            if (dialog.boxes[i].text.equals(label)) {
                target = i;
            }
        }
        assertTrue("no option " + label, target > 0);
        while (dialog.chosen != target) {
            press(dialog.chosen < target ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2);
        }
        fire();
    }

    /** The prompt of the open dialog, or null. */
    static String prompt() {
        return canvas.dialog != null && canvas.dialog.open ? canvas.dialog.boxes[0].text : null;
    }

    static void walkTo(int x, int y) {
        Player hero = canvas.hero();
        for (int i = 0; i < 200 && TextLayout.abs(hero.posX - x) > 3; i++) {
            press(hero.posX < x ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4);
        }
        for (int i = 0; i < 200 && TextLayout.abs(hero.posY - y) > 2; i++) {
            press(hero.posY < y ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2);
        }
    }

    /** Closes a message that is open, walks up to town NPC id and talks to him. */
    static void talkTo(int id) {
        if (prompt() != null) {
            fire();
        }
        Npc npc = canvas.npcs[id - 1];
        walkTo(npc.posX, npc.posY + 12);
        fire();
    }

    static void talk(int id, String option) {
        talkTo(id);
        choose(option);
    }

    /** Puts rows at the start of grid and empties the rest. */
    static void fill(int[][] grid, int[][] rows) {
        for (int i = 0; i < grid.length; i++) {
            grid[i] = i < rows.length ? (int[]) rows[i].clone() : new int[3];
        }
    }

    static int amountInBag(int id) {
        int n = 0;
        for (int i = 0; i < canvas.bagItems.length; i++) {
            n += canvas.bagItems[i][0] == id ? canvas.bagItems[i][1] : 0;
        }
        return n;
    }
}
