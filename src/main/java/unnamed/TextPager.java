package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;

/**
 * Loads a UTF-16LE text resource line by line. Any digits before ':' on a line go to
 * lineInfo[line][0], and a 0/1 side flag goes to lineInfo[line][1].
 */
public class TextPager
{
  TextLayout layout;
  String[][] lineTexts;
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
   * Counts '\n' characters and adds one, because the last line has no trailing newline.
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
  
  private void loadText(final String s, final Font font, final int n) {
    int n2 = 0;
    try {
      // The first pass sizes the arrays to one slot per line. The stream is then reopened and read
      // again.
      this.lineTexts = new String[this.countLines(s)][];
      this.lineInfo = new int[this.lineTexts.length][2];
      final InputStream resourceAsStream;
      // These two reads skip the byte-order mark, as countLines does.
      final int read = (resourceAsStream = this.getClass().getResourceAsStream(s)).read();
      final int n3 = 0;
      final int read2 = resourceAsStream.read();
      final int n4 = 0;
      final StringBuffer sb = new StringBuffer();
      int n5 = 0;
      while ((n2 = resourceAsStream.read()) >= 0) {
        final char char1;
        if ((char1 = (char)(resourceAsStream.read() << 8 | n2)) == ':') {
          // Text before each ':' must parse as an int. A NumberFormatException is not caught here.
          this.lineInfo[n5][0] = Integer.parseInt(sb.toString());
          if (n5 == 0) {
            this.lineInfo[n5][1] = 0;
          }
          else if (this.lineInfo[n5][0] != this.lineInfo[n5 - 1][0]) {
            // The flag flips whenever the number differs from the previous line's. Example:
            // numbers 1,1,2,1 give flags 0,0,1,0.
            this.lineInfo[n5][1] = 1 - this.lineInfo[n5 - 1][1];
          }
          else {
            this.lineInfo[n5][1] = this.lineInfo[n5 - 1][1];
          }
          sb.delete(0, sb.length());
        }
        else if (char1 == '\n') {
          final String string = sb.toString();
          // Drops the character just before each newline and appends "|" for wrapText. The final
          // line keeps all its characters.
          this.lineTexts[n5] = TextLayout.wrapText(new StringBuffer().append(string.substring(0, string.length() - 1)).append("|").toString(), font, n);
          ++n5;
          sb.delete(0, sb.length());
        }
        else {
          sb.append(char1);
        }
      }
      final String string2 = sb.toString();
      this.lineTexts[n5] = TextLayout.wrapText(new StringBuffer().append(string2.substring(0, string2.length())).append("|").toString(), font, n);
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
   * XORs each char of s with s2, cycling s2, and writes each result as four digits. Example: 'A'
   * (65) ^ 'B' (66) = 3 gives "0003".
   */
  public static String xorToDigits(final String s, final String s2) {
    final int[] array = new int[s.length()];
    String string = "";
    String str = "";
    int i = 0;
    int n = 0;
    while (i < s.length()) {
      if (n == s2.length()) {
        n = 0;
      }
      array[i] = (s.charAt(i) ^ s2.charAt(n));
      ++i;
      ++n;
    }
    for (int j = 0; j < s.length(); ++j) {
      if (array[j] < 10) {
        str = new StringBuffer("000").append(array[j]).toString();
      }
      else if (array[j] < 100) {
        str = new StringBuffer("00").append(array[j]).toString();
      }
      else if (array[j] < 1000) {
        str = new StringBuffer("0").append(array[j]).toString();
      }
      else {
        str = String.valueOf(array[j]);
      }
      string = new StringBuffer(String.valueOf(string)).append(str).toString();
    }
    return string;
  }
}
