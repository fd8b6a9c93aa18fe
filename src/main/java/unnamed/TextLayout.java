package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Helpers shared by boxes, pages and actors: text wrapping and random numbers.
 */
public final class TextLayout {
    private final Random random = new Random();

    /**
     * Breaks text at each '|' and wraps every part to width pixels of font. Callers end the text
     * with "|", so "ab|" gives one line "ab".
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '|') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            if (line.length() > 0 && font.stringWidth(line.toString()) + font.charWidth(c) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static int abs(int n) {
        return n < 0 ? -n : n;
    }

    /**
     * A number from min up to max, max left out; min itself when the range is empty.
     */
    public int randomRange(int min, int max) {
        return max > min ? min + random.nextInt(max - min) : min;
    }
}
