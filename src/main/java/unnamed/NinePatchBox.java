package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box drawn from the quadrants of a square frame image, or from nested round rects when there is
 * none. It slides and grows toward a target, then shows wrapped text in pages.
 */
public final class NinePatchBox
{
  int left;
  int top;
  int boxWidth;
  int boxHeight;
  int cornerWidth;
  int cornerHeight;
  int lineHeight;
  int targetX;
  int targetY;
  int targetWidth;
  int targetHeight;
  private byte dirX;
  private byte dirY;
  boolean highlighted;
  private Image frameImage;
  private Font textFont;
  String text;
  String[][] pages;
  private int align;
  private boolean textReady;
  private TextLayout layout;
  int pageIndex;
  
  public NinePatchBox(final Image frameImage, final Font textFont, final int innerWidth, final int lineHeight, final int n, final int n2) {
    super();
    this.layout = new TextLayout();
    // The image is used only when it is square with an even side, and then each quadrant is one
    // corner. Example: 24x24 gives 12x12 corners. Otherwise the corners fall back to 10x4.
    if (frameImage == null || frameImage.getWidth() != frameImage.getHeight() || frameImage.getWidth() % 2 != 0) {
      this.cornerWidth = 10;
      this.cornerHeight = 4;
    }
    else {
      this.frameImage = frameImage;
      this.cornerWidth = frameImage.getWidth() >> 1;
      this.cornerHeight = frameImage.getHeight() >> 1;
    }
    this.textFont = textFont;
    this.lineHeight = lineHeight;
    // Box size includes both borders. Example: innerWidth 100 with cornerWidth 12 gives boxWidth
    // 124.
    this.boxWidth = innerWidth + (this.cornerWidth << 1);
    this.boxHeight = lineHeight + (this.cornerHeight << 1);
  }
  
  public final void setText(final String text, final int left, final int top, final int align) {
    this.text = text;
    this.left = left;
    this.top = top;
    this.align = align;
  }
  
  public final void paint(final Graphics graphics) {
    if (this.frameImage != null) {
      final NinePatchBox ninePatchBox = this;
      final Graphics graphics2 = graphics;
      int left = ninePatchBox.left + ninePatchBox.cornerWidth;
      int n = ninePatchBox.top + ninePatchBox.cornerHeight;
      // Tiles the interior with the image's bottom-right quadrant: the image is offset up-left by
      // one corner and clipped. It fills one column top to bottom, then moves right. The last tile
      // on each axis is clipped at the inner edge.
      while (left + ninePatchBox.cornerWidth < ninePatchBox.left + ninePatchBox.boxWidth) {
        int cornerWidth = ninePatchBox.cornerWidth;
        int cornerHeight = ninePatchBox.cornerHeight;
        if (left + cornerWidth > ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth) {
          cornerWidth = ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth - left;
        }
        if (n + cornerHeight > ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight) {
          cornerHeight = ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight - n;
        }
        graphics2.setClip(left, n, cornerWidth, cornerHeight);
        graphics2.drawImage(ninePatchBox.frameImage, left - ninePatchBox.cornerWidth, n - ninePatchBox.cornerHeight, 0);
        if (n + ninePatchBox.cornerHeight < ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight) {
          n += ninePatchBox.cornerHeight;
        }
        else {
          left += ninePatchBox.cornerWidth;
          n = ninePatchBox.top + ninePatchBox.cornerHeight;
        }
      }
      // The left edge repeats the bottom-left quadrant down the side.
      for (int left2 = ninePatchBox.left, top = ninePatchBox.top + ninePatchBox.cornerHeight, n3 = top; n3 + ninePatchBox.cornerHeight < ninePatchBox.top + ninePatchBox.boxHeight; n3 += ninePatchBox.cornerHeight) {
        int cornerHeight2 = ninePatchBox.cornerHeight;
        if (n3 + cornerHeight2 > ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight) {
          cornerHeight2 = ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight - n3;
        }
        graphics2.setClip(left2, n3, ninePatchBox.cornerWidth, cornerHeight2);
        graphics2.drawImage(ninePatchBox.frameImage, left2, n3 - ninePatchBox.cornerHeight, 0);
      }
      // The right edge uses the same bottom-left quadrant with transform 2, the MIDP mirror.
      for (int left3 = ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth, top2 = ninePatchBox.top + ninePatchBox.cornerHeight, n4 = top2; n4 + ninePatchBox.cornerHeight < ninePatchBox.top + ninePatchBox.boxHeight; n4 += ninePatchBox.cornerHeight) {
        int cornerHeight3 = ninePatchBox.cornerHeight;
        if (n4 + cornerHeight3 > ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight) {
          cornerHeight3 = ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight - n4;
        }
        graphics2.setClip(left3, n4, ninePatchBox.cornerWidth, cornerHeight3);
        drawRegion(graphics2, ninePatchBox.frameImage, 0, ninePatchBox.cornerHeight, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight, 2, left3, n4, 0);
      }
      // The top edge repeats the top-right quadrant across.
      for (int n5 = ninePatchBox.left + ninePatchBox.cornerWidth, n6 = ninePatchBox.top; n5 + ninePatchBox.cornerWidth < ninePatchBox.left + ninePatchBox.boxWidth; n5 += ninePatchBox.cornerWidth) {
        int cornerWidth2 = ninePatchBox.cornerWidth;
        if (n5 + cornerWidth2 > ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth) {
          cornerWidth2 = ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth - n5;
        }
        graphics2.setClip(n5, n6, cornerWidth2, ninePatchBox.cornerHeight);
        graphics2.drawImage(ninePatchBox.frameImage, n5 - ninePatchBox.cornerWidth, n6, 0);
      }
      // The bottom edge uses the top-right quadrant with transform 1, mirror plus 180-degree
      // rotation, which is a vertical flip.
      for (int n7 = ninePatchBox.left + ninePatchBox.cornerWidth, n8 = ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight; n7 + ninePatchBox.cornerWidth < ninePatchBox.left + ninePatchBox.boxWidth; n7 += ninePatchBox.cornerWidth) {
        int cornerWidth3 = ninePatchBox.cornerWidth;
        if (n7 + cornerWidth3 > ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth) {
          cornerWidth3 = ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth - n7;
        }
        graphics2.setClip(n7, n8, cornerWidth3, ninePatchBox.cornerHeight);
        drawRegion(graphics2, ninePatchBox.frameImage, ninePatchBox.cornerWidth, 0, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight, 1, n7, n8, 0);
      }
      // All four corners come from the top-left quadrant. Top-right uses mirror (2), bottom-right
      // uses rotate 180 (3), bottom-left uses rotate 270 (6), and top-left is drawn as is.
      graphics2.setClip(ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth, ninePatchBox.top, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight);
      drawRegion(graphics2, ninePatchBox.frameImage, 0, 0, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight, 2, ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth, ninePatchBox.top, 0);
      graphics2.setClip(ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth, ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight);
      drawRegion(graphics2, ninePatchBox.frameImage, 0, 0, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight, 3, ninePatchBox.left + ninePatchBox.boxWidth - ninePatchBox.cornerWidth, ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight, 0);
      graphics2.setClip(ninePatchBox.left, ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight);
      drawRegion(graphics2, ninePatchBox.frameImage, 0, 0, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight, 6, ninePatchBox.left, ninePatchBox.top + ninePatchBox.boxHeight - ninePatchBox.cornerHeight, 0);
      graphics2.setClip(ninePatchBox.left, ninePatchBox.top, ninePatchBox.cornerWidth, ninePatchBox.cornerHeight);
      graphics2.drawImage(ninePatchBox.frameImage, ninePatchBox.left, ninePatchBox.top, 0);
    }
    else {
      // Fallback box: fills at 1, 2 and 3 pixels inset, with the innermost colour set by
      // highlighted.
      graphics.setClip(this.left, this.top, this.boxWidth, this.boxHeight);
      graphics.setColor(0);
      graphics.fillRect(this.left, this.top, this.boxWidth, this.boxHeight);
      graphics.setColor(0);
      graphics.fillRoundRect(this.left + 1, this.top + 1, this.boxWidth - 2, this.boxHeight - 2, 5, 5);
      graphics.setColor(16711680);
      graphics.fillRoundRect(this.left + 2, this.top + 2, this.boxWidth - 4, this.boxHeight - 4, 5, 5);
      if (!this.highlighted) {
        graphics.setColor(255);
      }
      else {
        graphics.setColor(45272);
      }
      graphics.fillRoundRect(this.left + 3, this.top + 3, this.boxWidth - 6, this.boxHeight - 6, 5, 5);
    }
    // Text is drawn only after animate has built the pages. The clip keeps long lines inside the
    // border.
    if (this.textReady && this.pages != null && this.pages.length > 0 && this.pages[0] != null) {
      graphics.setClip(this.left + this.cornerWidth, this.top + this.cornerHeight, this.boxWidth - (this.cornerWidth << 1), this.boxHeight - (this.cornerHeight << 1));
      graphics.setColor(16777215);
      graphics.setFont(this.textFont);
      for (int i = 0; i < this.pages[this.pageIndex].length; ++i) {
        if (this.pages[this.pageIndex][i] != null) {
          // align -1, 0 and 1 map to anchors TOP|LEFT (20), TOP|HCENTER (17) and TOP|RIGHT (24).
          // Any other value draws no text.
          switch (this.align) {
            case -1: {
              graphics.drawString(this.pages[this.pageIndex][i], this.left + this.cornerWidth, this.top + this.cornerHeight + i * this.lineHeight, 20);
              break;
            }
            case 0: {
              graphics.drawString(this.pages[this.pageIndex][i], this.left + (this.boxWidth >> 1), this.top + this.cornerHeight + i * this.lineHeight, 17);
              break;
            }
            case 1: {
              graphics.drawString(this.pages[this.pageIndex][i], this.left + this.boxWidth - this.cornerWidth, this.top + this.cornerHeight + i * this.lineHeight, 24);
              break;
            }
          }
        }
      }
    }
  }
  
  public final void setHighlighted(final boolean highlighted) {
    this.highlighted = highlighted;
  }
  
  /**
   * Direction is recorded per axis. When target equals the current position, the previous
   * direction is kept.
   */
  public final void setTarget(final int targetX, final int targetY, final int targetWidth, final int targetHeight) {
    if ((this.targetX = targetX) > this.left) {
      this.dirX = 1;
    }
    else if (this.targetX < this.left) {
      this.dirX = -1;
    }
    if ((this.targetY = targetY) > this.top) {
      this.dirY = 1;
    }
    else if (this.targetY < this.top) {
      this.dirY = -1;
    }
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
  }
  
  /**
   * Each call halves the remaining distance and snaps once within 2. Example: left 0 toward 40
   * goes 20, 30, 35, 37, 38, 40.
   */
  public final void animate() {
    if (this.dirX > 0) {
      if (this.left < this.targetX - 2) {
        this.left += this.targetX - this.left >> 1;
      }
      else if (this.left != this.targetX) {
        this.left = this.targetX;
      }
    }
    else if (this.dirX < 0) {
      if (this.left > this.targetX + 2) {
        this.left -= this.left - this.targetX >> 1;
      }
      else if (this.left != this.targetX) {
        this.left = this.targetX;
      }
    }
    if (this.dirY > 0) {
      if (this.top < this.targetY - 2) {
        this.top += this.targetY - this.top >> 1;
      }
      else if (this.top != this.targetY) {
        this.top = this.targetY;
      }
    }
    else if (this.dirY < 0) {
      if (this.top > this.targetY + 2) {
        this.top -= this.top - this.targetY >> 1;
      }
      else if (this.top != this.targetY) {
        this.top = this.targetY;
      }
    }
    // Size eases only when growing. A target that is smaller, or within 2, is taken at once.
    if (this.boxWidth < this.targetWidth - 2) {
      this.boxWidth += this.targetWidth - this.boxWidth >> 1;
    }
    else if (this.boxWidth != this.targetWidth) {
      this.boxWidth = this.targetWidth;
    }
    if (this.boxHeight < this.targetHeight - 2) {
      this.boxHeight += this.targetHeight - this.boxHeight >> 1;
    }
    else if (this.boxHeight != this.targetHeight) {
      this.boxHeight = this.targetHeight;
    }
    // Text is wrapped once, when all four values first reach their targets. pages stays set, so
    // later moves never rewrap.
    if (!this.textReady && this.left == this.targetX && this.top == this.targetY && this.boxWidth == this.targetWidth && this.boxHeight == this.targetHeight) {
      this.textReady = true;
      if (this.pages == null) {
        final String[] lines = TextLayout.wrapText(new StringBuffer().append(this.text).append("|").toString(), this.textFont, this.boxWidth - (this.cornerWidth << 1) - 2);
        // Lines per page is inner height divided by lineHeight. The inner height must hold at
        // least one line, or the division below fails.
        final int n = (this.boxHeight - (this.cornerHeight << 1)) / this.lineHeight;
        if (lines.length <= n) {
          this.pages = new String[1][lines.length];
          System.arraycopy(lines, 0, this.pages[0], 0, lines.length);
          return;
        }
        // Page count rounds up. Example: 7 lines at 3 per page give 3 pages, and the last one
        // holds 1 line with null slots that paint skips.
        int length = lines.length / n;
        if (lines.length % n != 0) {
          ++length;
        }
        this.pages = new String[length][n];
        for (int i = 0; i < this.pages.length; ++i) {
          int n2 = n;
          if (i * n + n > lines.length) {
            n2 = lines.length % n;
          }
          System.arraycopy(lines, i * n, this.pages[i], 0, n2);
        }
      }
    }
  }
  
  public final void prevPage() {
    // pageIndex stays within 0 to pages.length - 1. nextPage does nothing before the pages exist.
    if (this.pageIndex > 0) {
      --this.pageIndex;
    }
  }
  
  public final void nextPage() {
    if (this.pages != null && this.pages.length > 0 && this.pages[0] != null && this.pageIndex < this.pages.length - 1) {
      ++this.pageIndex;
    }
  }
  
  private static void drawRegion(final Graphics graphics, final Image image, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
    // The anchor argument is ignored and 0 is always passed.
    graphics.drawRegion(image, n, n2, n3, n4, n5, n6, n7, 0);
  }
}
