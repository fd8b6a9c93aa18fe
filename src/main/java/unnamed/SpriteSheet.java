package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame description and its image. The description is text with one line per action; each
 * frame on a line is four numbers "x y w h", its rectangle in the image.
 */
public final class SpriteSheet {
    Image image;
    int[][][] frames;

    public SpriteSheet(String spriteFile, String pngFile) {
        try {
            image = Image.createImage(pngFile);
            InputStream in = getClass().getResourceAsStream(spriteFile);
            int[] numbers = new int[64];
            int count = 0;
            int value = -1;
            int[][][] actions = new int[0][][];
            for (int c = in.read(); ; c = in.read()) {
                if (c >= '0' && c <= '9') {
                    value = (value < 0 ? 0 : value * 10) + c - '0';
                    continue;
                }
                if (value >= 0) {
                    numbers[count++] = value;
                    value = -1;
                }
                if ((c == '\n' || c < 0) && count > 0) {
                    int[][] line = new int[count / 4][4];
                    for (int i = 0; i < line.length * 4; i++) {
                        line[i / 4][i % 4] = numbers[i];
                    }
                    int[][][] grown = new int[actions.length + 1][][];
                    System.arraycopy(actions, 0, grown, 0, actions.length);
                    grown[actions.length] = line;
                    actions = grown;
                    count = 0;
                }
                if (c < 0) {
                    break;
                }
            }
            in.close();
            frames = actions;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a frame of an action with its bottom centre at (x, y).
     */
    void draw(Graphics g, int action, int frame, int x, int y) {
        int[] f = frames[action][frame % frames[action].length];
        g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x - f[2] / 2, y - f[3], Graphics.TOP | Graphics.LEFT);
    }
}
