/*
 * Loads a UTF-16LE text resource in which each line holds a number, a colon and text, and wraps
 * each line's text to wrapWidth with TextLayout.wrapText. countLines sizes the arrays first, so
 * the resource is read twice, and loadText then fills lineTexts with wrapped rows and lineInfo
 * with the number and a 0/1 flag per line. xorToDigits is a separate helper that XORs a string
 * with a repeating key and writes each code as digits.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;

public class TextPager
{
  TextLayout layout;
  /**
   * One array of wrapped rows for each source line.
   */
  String[][] lineTexts;
  /**
   * For each source line, [0] is the number before the colon and [1] a flag that flips between 0
   * and 1 whenever that number differs from the previous line's, so numbers 3, 3, 5, 3 give flags
   * 0, 0, 1, 0; lines with no colon keep 0 and 0.
   */
  int[][] lineInfo;
  int lineHeight;
  int widthHint;
  int heightHint;
  int depthHint;
  int gapHint;
  int rowHint;
  int colHint;
  boolean ready;
  boolean dirty;
  int padding;
  int posX;
  int posY;
  int wrapWidth;
  int boxHeight;
  Font font;
  
  /**
   * Fixes lineHeight at 22 and padding at 2, then loads and wraps the resource named by s straight
   * away.
   */
  public TextPager(final String s, final Font font, final int posX, final int posY, final int wrapWidth, final int boxHeight, final int displayRows) {
    super();
    this.layout = new TextLayout();
    this.padding = 2;
    this.posX = posX;
    this.posY = posY;
    this.wrapWidth = wrapWidth;
    this.boxHeight = boxHeight;
    this.font = font;
    this.lineHeight = 22;
    this.loadText(s, font, wrapWidth);
  }
  
  /**
   * Counts newlines and adds one, so a file ending in a newline reserves an extra entry for the
   * empty text after it.
   */
  private int countLines(final String s) {
    int lines = 0;
    try {
      final InputStream resourceAsStream = this.getClass().getResourceAsStream(s);
      // skip the two-byte byte-order mark, then read UTF-16LE characters
      resourceAsStream.read();
      resourceAsStream.read();
      int low;
      while ((low = resourceAsStream.read()) >= 0) {
        if ((char)(resourceAsStream.read() << 8 | low) == '\n') {
          ++lines;
        }
      }
      resourceAsStream.close();
      System.gc();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return lines + 1;
  }
  
  private void loadText(final String s, final Font font, final int wrapWidth) {
    int low = 0;
    try {
      this.lineTexts = new String[this.countLines(s)][];
      this.lineInfo = new int[this.lineTexts.length][2];
      final InputStream resourceAsStream = this.getClass().getResourceAsStream(s);
      resourceAsStream.read();
      resourceAsStream.read();
      final StringBuffer sb = new StringBuffer();
      int line = 0;
      while ((low = resourceAsStream.read()) >= 0) {
        final char c = (char)(resourceAsStream.read() << 8 | low);
        if (c == ':') {
          // The text so far must parse as an int, or a NumberFormatException escapes, since only
          // IOException is caught.
          this.lineInfo[line][0] = Integer.parseInt(sb.toString());
          if (line == 0) {
            this.lineInfo[line][1] = 0;
          }
          else if (this.lineInfo[line][0] != this.lineInfo[line - 1][0]) {
            this.lineInfo[line][1] = 1 - this.lineInfo[line - 1][1];
          }
          else {
            this.lineInfo[line][1] = this.lineInfo[line - 1][1];
          }
          sb.delete(0, sb.length());
        }
        else if (c == '\n') {
          final String text = sb.toString();
          // Drops the character just before each newline and appends '|' before wrapping.
          this.lineTexts[line] = TextLayout.wrapText(new StringBuffer().append(text.substring(0, text.length() - 1)).append("|").toString(), font, wrapWidth);
          ++line;
          sb.delete(0, sb.length());
        }
        else {
          sb.append(c);
        }
      }
      // The text after the last newline becomes the final line, with no character dropped.
      this.lineTexts[line] = TextLayout.wrapText(new StringBuffer().append(sb.toString()).append("|").toString(), font, wrapWidth);
      sb.delete(0, sb.length());
      resourceAsStream.close();
      System.gc();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }
  
  public TextPager() {
  }
  
  /**
   * XORs each character with the key, starting the key over when it runs out, and writes each code
   * with at least four decimal digits; 'A' (65) with key 'B' (66) gives 3, written 0003, while
   * codes of 10000 or more take five digits.
   */
  public static String xorToDigits(final String text, final String key) {
    final int[] codes = new int[text.length()];
    String result = "";
    String digits;
    int i = 0;
    int keyIndex = 0;
    while (i < text.length()) {
      if (keyIndex == key.length()) {
        keyIndex = 0;
      }
      codes[i] = (text.charAt(i) ^ key.charAt(keyIndex));
      ++i;
      ++keyIndex;
    }
    for (int j = 0; j < text.length(); ++j) {
      if (codes[j] < 10) {
        // Zero-pads codes below 1000 to four digits.
        digits = new StringBuffer("000").append(codes[j]).toString();
      }
      else if (codes[j] < 100) {
        digits = new StringBuffer("00").append(codes[j]).toString();
      }
      else if (codes[j] < 1000) {
        digits = new StringBuffer("0").append(codes[j]).toString();
      }
      else {
        digits = String.valueOf(codes[j]);
      }
      result = new StringBuffer(result).append(digits).toString();
    }
    return result;
  }
}
