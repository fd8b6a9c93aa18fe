package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A prompt and its choices, each a NinePatchBox that slides in. options[0] is the prompt and
 * choice i runs actions[i - 1]; a choice without an action closes the dialog, and so does an
 * action that sets handled without showing the dialog again.
 */
public final class Dialog {
    boolean handled;
    boolean open;
    ActionHandler[] actions;
    /** [0] the prompt, then one box per choice. */
    NinePatchBox[] boxes;
    /** The chosen box, from 1. */
    int chosen;
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Type 2 sets the prompt lower, as an alert; npc above 0 names the town NPC who speaks.
     */
    public void show(int type, int npc, String[] options, ActionHandler[] actions, GameCanvas gc) {
        this.actions = actions;
        handled = false;
        open = true;
        int width = gc.getWidth();
        int lineHeight = font.getHeight() + 2;
        int y = type == 2 ? gc.getHeight() / 4 : 4;
        boxes = new NinePatchBox[options.length];
        for (int i = 0; i < options.length; i++) {
            int rows = i == 0 ? 3 : 1;
            boxes[i] = new NinePatchBox(null, font, width - 28, lineHeight, 0, 0);
            String text = i == 0 && npc > 0 ? gc.npcs[npc - 1].name + "：" + options[0] : options[i];
            boxes[i].setText(text, 4, gc.getHeight(), i == 0 ? -1 : 0);
            boxes[i].setTarget(4, y, width - 8, rows * lineHeight + 8);
            y += rows * lineHeight + 10;
        }
        chosen = 1;
        boxes[1].setHighlighted(true);
    }

    private void choose(int index) {
        if (index >= 1 && index < boxes.length) {
            boxes[chosen].setHighlighted(false);
            chosen = index;
            boxes[chosen].setHighlighted(true);
        }
    }

    void tick() {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].animate();
        }
    }

    /**
     * UP and DOWN choose, LEFT and RIGHT page the prompt, FIRE runs the chosen option.
     */
    void keyPressed(int gameAction, GameCanvas gc) {
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            choose(chosen + (gameAction == Canvas.UP ? -1 : 1));
        } else if (gameAction == Canvas.LEFT) {
            boxes[0].prevPage();
        } else if (gameAction == Canvas.RIGHT) {
            boxes[0].nextPage();
        } else if (gameAction == Canvas.FIRE) {
            if (chosen - 1 < actions.length && actions[chosen - 1] != null) {
                handled = false;
                actions[chosen - 1].perform(this, gc);
                if (handled) {
                    open = false;
                }
            } else {
                open = false;
            }
        }
    }

    /**
     * Scrolls the boxes up far enough that the chosen one is on the screen.
     */
    void paint(Graphics g, int screenWidth, int screenHeight) {
        int scroll = Math.max(0, boxes[chosen].targetY + boxes[chosen].targetHeight + 4 - screenHeight);
        g.translate(0, -scroll);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].paint(g);
        }
        g.translate(0, scroll);
        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
