/*
 * Draws a bordered box from a square frame image cut into four quadrants, tiling the edges and
 * interior and transforming one corner quadrant for all four corners, or draws nested rectangles
 * when no usable image is given. setTarget and animate ease the box's position and size toward a
 * target. The first time the box arrives, the text set by setText is wrapped into pages that paint
 * shows one at a time, and prevPage and nextPage move between them.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NinePatchBox
{
  /**
   * Top-left corner of the box on screen, which animate moves toward targetX and targetY.
   */
  int left;
  int top;
  /**
   * Current outer size, including a border of cornerWidth on each side and cornerHeight above and
   * below.
   */
  int boxWidth;
  int boxHeight;
  /**
   * Size of one quadrant of the frame image, or 10 by 4 when no usable image was given.
   */
  int cornerWidth;
  int cornerHeight;
  int lineHeight;
  int targetX;
  int targetY;
  int targetWidth;
  int targetHeight;
  /**
   * Direction of travel per axis: 1 or -1 as set by setTarget, and 0 before any target means
   * animate leaves that axis alone.
   */
  private byte dirX;
  private byte dirY;
  boolean highlighted;
  private Image frameImage;
  private Font textFont;
  String text;
  /**
   * Wrapped text split into pages of rows, null until animate builds it; rows past the end of the
   * text stay null.
   */
  String[][] pages;
  private int align;
  /**
   * Becomes true the first time the box reaches its target, and text is drawn only after that;
   * nothing in this class resets it.
   */
  private boolean textReady;
  private TextLayout layout;
  int pageIndex;
  
  public NinePatchBox(final Image frameImage, final Font textFont, final int innerWidth, final int lineHeight, final int n, final int n2) {
    super();
    this.layout = new TextLayout();
    // The image is used only when square with an even side, because it is cut into four equal
    // quadrants; anything else falls back to drawn rectangles with a 10 by 4 border.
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
    // The starting size fits innerWidth by one line inside the borders; for example innerWidth 100
    // with a 16-pixel image gives corners of 8 and width 116.
    this.boxWidth = innerWidth + (this.cornerWidth << 1);
    this.boxHeight = lineHeight + (this.cornerHeight << 1);
  }
  
  public final void setText(final String text, final int left, final int top, final int align) {
    this.text = text;
    this.left = left;
    this.top = top;
    this.align = align;
  }
  
  /**
   * Draws the frame and then the current page, leaving the Graphics clip set to the last region
   * drawn, so callers that draw afterwards need to reset it.
   */
  public final void paint(final Graphics graphics) {
    if (this.frameImage != null) {
      // Fills the interior with the bottom-right quadrant, tiling down each column before moving
      // right, with tiles at the right and bottom clipped to the interior.
      int tileX = this.left + this.cornerWidth;
      int tileY = this.top + this.cornerHeight;
      while (tileX + this.cornerWidth < this.left + this.boxWidth) {
        int tileWidth = this.cornerWidth;
        int tileHeight = this.cornerHeight;
        if (tileX + tileWidth > this.left + this.boxWidth - this.cornerWidth) {
          tileWidth = this.left + this.boxWidth - this.cornerWidth - tileX;
        }
        if (tileY + tileHeight > this.top + this.boxHeight - this.cornerHeight) {
          tileHeight = this.top + this.boxHeight - this.cornerHeight - tileY;
        }
        graphics.setClip(tileX, tileY, tileWidth, tileHeight);
        graphics.drawImage(this.frameImage, tileX - this.cornerWidth, tileY - this.cornerHeight, 0);
        // After the last tile of a column, y returns to the top and x advances by one tile.
        if (tileY + this.cornerHeight < this.top + this.boxHeight - this.cornerHeight) {
          tileY += this.cornerHeight;
        }
        else {
          tileX += this.cornerWidth;
          tileY = this.top + this.cornerHeight;
        }
      }
      // The left edge tiles the bottom-left quadrant downward between the corners.
      for (int x = this.left, y = this.top + this.cornerHeight; y + this.cornerHeight < this.top + this.boxHeight; y += this.cornerHeight) {
        int tileHeight = this.cornerHeight;
        if (y + tileHeight > this.top + this.boxHeight - this.cornerHeight) {
          tileHeight = this.top + this.boxHeight - this.cornerHeight - y;
        }
        graphics.setClip(x, y, this.cornerWidth, tileHeight);
        graphics.drawImage(this.frameImage, x, y - this.cornerHeight, 0);
      }
      // The right edge uses the same bottom-left quadrant mirrored.
      for (int x = this.left + this.boxWidth - this.cornerWidth, y = this.top + this.cornerHeight; y + this.cornerHeight < this.top + this.boxHeight; y += this.cornerHeight) {
        int tileHeight = this.cornerHeight;
        if (y + tileHeight > this.top + this.boxHeight - this.cornerHeight) {
          tileHeight = this.top + this.boxHeight - this.cornerHeight - y;
        }
        graphics.setClip(x, y, this.cornerWidth, tileHeight);
        drawRegion(graphics, this.frameImage, 0, this.cornerHeight, this.cornerWidth, this.cornerHeight, Sprite.TRANS_MIRROR, x, y, 0);
      }
      // The top edge tiles the top-right quadrant across between the corners.
      for (int x = this.left + this.cornerWidth, y = this.top; x + this.cornerWidth < this.left + this.boxWidth; x += this.cornerWidth) {
        int tileWidth = this.cornerWidth;
        if (x + tileWidth > this.left + this.boxWidth - this.cornerWidth) {
          tileWidth = this.left + this.boxWidth - this.cornerWidth - x;
        }
        graphics.setClip(x, y, tileWidth, this.cornerHeight);
        graphics.drawImage(this.frameImage, x - this.cornerWidth, y, 0);
      }
      // The bottom edge uses the top-right quadrant mirrored and turned 180 degrees, which is a
      // vertical flip.
      for (int x = this.left + this.cornerWidth, y = this.top + this.boxHeight - this.cornerHeight; x + this.cornerWidth < this.left + this.boxWidth; x += this.cornerWidth) {
        int tileWidth = this.cornerWidth;
        if (x + tileWidth > this.left + this.boxWidth - this.cornerWidth) {
          tileWidth = this.left + this.boxWidth - this.cornerWidth - x;
        }
        graphics.setClip(x, y, tileWidth, this.cornerHeight);
        drawRegion(graphics, this.frameImage, this.cornerWidth, 0, this.cornerWidth, this.cornerHeight, Sprite.TRANS_MIRROR_ROT180, x, y, 0);
      }
      // All four corners come from the top-left quadrant. Top-right is mirrored, bottom-right
      // turned 180 degrees, bottom-left turned 270 degrees, and top-left is drawn as is.
      graphics.setClip(this.left + this.boxWidth - this.cornerWidth, this.top, this.cornerWidth, this.cornerHeight);
      drawRegion(graphics, this.frameImage, 0, 0, this.cornerWidth, this.cornerHeight, Sprite.TRANS_MIRROR, this.left + this.boxWidth - this.cornerWidth, this.top, 0);
      graphics.setClip(this.left + this.boxWidth - this.cornerWidth, this.top + this.boxHeight - this.cornerHeight, this.cornerWidth, this.cornerHeight);
      drawRegion(graphics, this.frameImage, 0, 0, this.cornerWidth, this.cornerHeight, Sprite.TRANS_ROT180, this.left + this.boxWidth - this.cornerWidth, this.top + this.boxHeight - this.cornerHeight, 0);
      graphics.setClip(this.left, this.top + this.boxHeight - this.cornerHeight, this.cornerWidth, this.cornerHeight);
      drawRegion(graphics, this.frameImage, 0, 0, this.cornerWidth, this.cornerHeight, Sprite.TRANS_ROT270, this.left, this.top + this.boxHeight - this.cornerHeight, 0);
      graphics.setClip(this.left, this.top, this.cornerWidth, this.cornerHeight);
      graphics.drawImage(this.frameImage, this.left, this.top, 0);
    }
    else {
      // Fallback frame of filled rectangles, each inset one pixel more, with the innermost colour
      // showing the highlighted state.
      graphics.setClip(this.left, this.top, this.boxWidth, this.boxHeight);
      graphics.setColor(0);
      graphics.fillRect(this.left, this.top, this.boxWidth, this.boxHeight);
      graphics.setColor(0);
      graphics.fillRoundRect(this.left + 1, this.top + 1, this.boxWidth - 2, this.boxHeight - 2, 5, 5);
      graphics.setColor(0xFF0000);
      graphics.fillRoundRect(this.left + 2, this.top + 2, this.boxWidth - 4, this.boxHeight - 4, 5, 5);
      if (!this.highlighted) {
        graphics.setColor(0x0000FF);
      }
      else {
        graphics.setColor(0x00B0D8);
      }
      graphics.fillRoundRect(this.left + 3, this.top + 3, this.boxWidth - 6, this.boxHeight - 6, 5, 5);
    }
    // Text is drawn only once animate has marked it ready and built the pages; it is clipped to
    // the interior, and row i of the current page sits i times lineHeight below the top border.
    if (this.textReady && this.pages != null && this.pages.length > 0 && this.pages[0] != null) {
      graphics.setClip(this.left + this.cornerWidth, this.top + this.cornerHeight, this.boxWidth - (this.cornerWidth << 1), this.boxHeight - (this.cornerHeight << 1));
      graphics.setColor(0xFFFFFF);
      graphics.setFont(this.textFont);
      for (int i = 0; i < this.pages[this.pageIndex].length; ++i) {
        if (this.pages[this.pageIndex][i] != null) {
          // align -1, 0 and 1 map to anchors TOP|LEFT, TOP|HCENTER and TOP|RIGHT.
          // Any other value draws no text.
          switch (this.align) {
            case -1: {
              graphics.drawString(this.pages[this.pageIndex][i], this.left + this.cornerWidth, this.top + this.cornerHeight + i * this.lineHeight, Graphics.TOP | Graphics.LEFT);
              break;
            }
            case 0: {
              graphics.drawString(this.pages[this.pageIndex][i], this.left + (this.boxWidth >> 1), this.top + this.cornerHeight + i * this.lineHeight, Graphics.TOP | Graphics.HCENTER);
              break;
            }
            case 1: {
              graphics.drawString(this.pages[this.pageIndex][i], this.left + this.boxWidth - this.cornerWidth, this.top + this.cornerHeight + i * this.lineHeight, Graphics.TOP | Graphics.RIGHT);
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
  
  public final void setTarget(final int targetX, final int targetY, final int targetWidth, final int targetHeight) {
    // Each axis records whether it must grow or shrink toward the target; when the target equals
    // the current value, the direction from an earlier call is kept.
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
   * Each call halves the remaining distance on an axis while it exceeds 2 and then snaps, so left
   * 0 heading to 100 goes 50, 75, 87, 93, 96, 97, 98 and then 100.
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
    // Width and height only ease upward; a target smaller than the current size, or within 2 of
    // it, is reached in one call.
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
    // Pages are built only while null, so after the first arrival a later setText keeps showing
    // the old pages unless pages is cleared.
    if (!this.textReady && this.left == this.targetX && this.top == this.targetY && this.boxWidth == this.targetWidth && this.boxHeight == this.targetHeight) {
      this.textReady = true;
      if (this.pages == null) {
        // Wraps to the interior width less 2, with '|' appended to the text before it goes to
        // TextLayout.wrapText.
        final String[] lines = TextLayout.wrapText(new StringBuffer().append(this.text).append("|").toString(), this.textFont, this.boxWidth - (this.cornerWidth << 1) - 2);
        // For example boxHeight 100, cornerHeight 10 and lineHeight 20 give 4 lines per page, so
        // 10 wrapped lines make 3 pages and the last holds 10 % 4 = 2 lines.
        final int linesPerPage = (this.boxHeight - (this.cornerHeight << 1)) / this.lineHeight;
        if (lines.length <= linesPerPage) {
          this.pages = new String[1][lines.length];
          System.arraycopy(lines, 0, this.pages[0], 0, lines.length);
          return;
        }
        int pageCount = lines.length / linesPerPage;
        if (lines.length % linesPerPage != 0) {
          ++pageCount;
        }
        this.pages = new String[pageCount][linesPerPage];
        for (int i = 0; i < this.pages.length; ++i) {
          int lineCount = linesPerPage;
          if (i * linesPerPage + linesPerPage > lines.length) {
            lineCount = lines.length % linesPerPage;
          }
          System.arraycopy(lines, i * linesPerPage, this.pages[i], 0, lineCount);
        }
      }
    }
  }
  
  /**
   * Steps back one page, stopping at the first.
   */
  public final void prevPage() {
    if (this.pageIndex > 0) {
      --this.pageIndex;
    }
  }
  
  /**
   * Advances only while pages exist and a later page remains.
   */
  public final void nextPage() {
    if (this.pages != null && this.pages.length > 0 && this.pages[0] != null && this.pageIndex < this.pages.length - 1) {
      ++this.pageIndex;
    }
  }
  
  /**
   * Anchor 0 places the top-left corner of the transformed region at x, y.
   */
  private static void drawRegion(final Graphics graphics, final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
    graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, 0);
  }
}
