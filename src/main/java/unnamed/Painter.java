/*
 * Wraps a MIDP Graphics, taken from an Image or passed in, and subtracts a stored translation from
 * the coordinates of the drawing calls. The clip X and Y getters add that translation back.
 * Anchors are turned into pixel offsets by alignOffsetX and alignOffsetY, and text, tile frames
 * and digit strips are drawn through them. drawText and drawTextRange both reach drawTextWrapped,
 * which lays out characters with per-character widths.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {
	
	private final Graphics graphics;
	private final int
		width,
		height;
	private int
		translateX,
		translateY;

	public Painter(final Image image) {
		this(image.getGraphics(), image.getWidth(), image.getHeight());
	}

	public final void setTranslation(final int tx, final int ty) {
		this.translateX = tx;
		this.translateY = ty;
	}
	
	/**
	 * The clip starts as the whole target, which drawTileFrame uses to skip tiles that are off
	 * screen.
	 */
	public Painter(final Graphics graphics, final int width, final int height) {
		this.graphics = graphics;
		this.width = width;
		this.height = height;
		this.graphics.setClip(0, 0, width, height);
	}
	
	/**
	 * Bit 8 is Graphics.RIGHT and bit 1 is HCENTER. HCENTER wins when both are set because it is
	 * tested last. For example, RIGHT with a width of 40 gives 40, so the content ends at x.
	 */
	public static final int alignOffsetX(final int anchor, final int dim) {
		int ret = 0;
		if ((anchor & 8) != 0)
			ret = dim;
		if ((anchor & 1) != 0)
			ret = dim / 2;
		return ret;
	}

	/**
	 * Bit 32 is Graphics.BOTTOM and bit 2 is VCENTER. Other bits, such as BASELINE, give 0 and so
	 * act like TOP.
	 */
	public static final int alignOffsetY(final int anchor, final int dim) {
		int ret = 0;
		if ((anchor & 32) != 0)
			ret = dim;
		if ((anchor & 2) != 0)
			ret = dim / 2;
		return ret;
	}
		
	/**
	 * Any anchor is turned into a top-left position using ResourceUtil's metrics, and anchor 0
	 * draws at x, y directly.
	 */
	public final void drawString(final String str, final int x, final int y, final int anchor) {
		if (anchor != 0) {
			graphics.drawString(str, x - alignOffsetX(anchor, ResourceUtil.stringWidth(str)) - translateX, y - alignOffsetY(anchor, ResourceUtil.fontHeight) - translateY, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawString(str, x - translateX, y - translateY, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final int drawText(final TextBlock text, final int x, final int y, final int width) {
		return drawTextRange(text, x, y, width, 0, 0, Integer.MAX_VALUE);
	}
	
	public final int drawTextRange(final TextBlock text, final int x, final int y, final int width, final int maxHeight, final int lineStart, final int lineEnd) {
		return drawTextWrapped(text, x, y, width, maxHeight, lineStart, lineEnd, false, 0);
	}
	
	// Returns the full text height if it exceeds maxHeight, otherwise 0.
	public final int drawTextWrapped(final TextBlock text, final int x, final int y, final int width, final int maxHeight, final int lineStart, final int lineEnd, final boolean shadow, final int shadowColor) {
		int i = 0;
		int tx = 0;
		int ty = 0;
		final int textLen = text.length;
		char tempChar;
		int ret = 0;
		while (i < textLen) {
			if ((ty + 1) * ResourceUtil.fontHeight > maxHeight) ret = 1;
			// Stops at lineEnd, so the returned height counts lines only up to that point.
			if (ty >= lineEnd) break;
			if ((tempChar = text.charAt(i)) == '\n') {
				tx = 0;
				ty++;
				i++;
			} else {
				if (ty >= lineStart && ty < lineEnd) {
					// The per-character value from styleAt is passed as the colour argument.
					final int fontStyle = text.styleAt(i);
					drawCharWithShadow(tempChar, x + tx, y + ResourceUtil.fontHeight * (ty - lineStart), fontStyle, shadow, shadowColor, Graphics.TOP | Graphics.LEFT);
				}
				tx += ResourceUtil.charWidth(tempChar);
				i++;
				if (i < textLen) {
					tempChar = text.charAt(i);
					// Wraps before a character that would cross the width. A newline is left for
					// the next pass to break, so it does not add a second empty line.
					if (tx > width || tx + ResourceUtil.charWidth(tempChar) > width) {
						if (tempChar == '\n') continue;
						tx = 0;
						ty++;
					}
				}
			}
		}
		return ret > 0 ? (ty + 1) * ResourceUtil.fontHeight : ret;
	}

	public final void drawChar(final char c, final int x, final int y, final int anchor) {
		drawCharWithShadow(c, x, y, graphics.getColor(), false, 0, anchor);
	}
	
	public final void drawCharWithShadow(final char c, final int x, final int y, final int color, final boolean shadow, final int shadowColor, final int anchor) {
		final int tx = x - alignOffsetX(anchor, ResourceUtil.charWidth(c)) - translateX;
		final int ty = y - alignOffsetY(anchor, ResourceUtil.fontHeight) - translateY;
		// The shadow is the glyph drawn at six offsets in shadowColor, and the real glyph is drawn
		// on top. The Graphics colour is left set to color.
		if (shadow) {
			graphics.setColor(shadowColor);
			graphics.drawChar(c, tx - 1, ty, 0);
			graphics.drawChar(c, tx + 1, ty, 0);
			graphics.drawChar(c, tx, ty + 1, 0);
			graphics.drawChar(c, tx, ty - 1, 0);
			graphics.drawChar(c, tx, ty + 2, 0);
			graphics.drawChar(c, tx + 2, ty, 0);
		}
		graphics.setColor(color);
		graphics.drawChar(c, tx, ty, 0);
	}
	
	/**
	 * Components should be 0 to 255, because larger values spill into the next channel. For
	 * example, 255, 128, 0 gives 0xFF8000.
	 */
	public final void setColorRgb(final int r, final int g, final int b) {
		final int color = (r << 16) | (g << 8) | b;
		setColor(color);
	}

	public final void setColor(final int color) {
		graphics.setColor(color);
	}
	
	public final void setFont(final Font font) {
		graphics.setFont(font);
	}
	
	public final int getClipX() {
		return graphics.getClipX() + translateX;
	}

	public final int getClipY() {
		return graphics.getClipY() + translateY;
	}

	/**
	 * Sizes need no translation; only the origin is shifted.
	 */
	public final int getClipWidth() {
		return graphics.getClipWidth();
	}
	
	public final int getClipHeight() {
		return graphics.getClipHeight();
	}

	public final void setClipRect(final int x, final int y, final int width, final int height) {
		graphics.setClip(x - translateX, y - translateY, width, height);
	}

	public final void fillRect(final int x, final int y, final int width, final int height) {
		graphics.fillRect(x - translateX, y - translateY, width, height);
	}
	
	/**
	 * Ignores the translation: it paints the whole target black and resets the clip to it.
	 */
	public final void clearScreen() {
		graphics.setColor(0);
		graphics.fillRect(0, 0, width, height);
		graphics.setClip(0, 0, width, height);
	}
	
	/**
	 * Frames are indexed row by row across the sheet. A 100-wide sheet with 10-wide tiles has 10
	 * columns, so frame 23 is read from (30, 20). The untouched x, y and direction go to
	 * drawRegion, so Graphics applies the anchor itself.
	 */
	public final void drawTileFrame(final Image source, final int x, final int y, final int tileWidth, final int tileHeight, final int rotation, final int frame, final int direction) {
		final int clipX = getClipX();
		final int clipY = getClipY();
		final int clipWidth = getClipWidth();
		final int clipHeight = getClipHeight();
		final int alignedX = x - alignOffsetX(direction, tileWidth);
		final int alignedY = y - alignOffsetY(direction, tileHeight);
		if (!ResourceUtil.rectsOverlap(alignedX, alignedY, tileWidth, tileHeight, clipX, clipY, clipWidth, clipHeight))
			return;
		final int cols = source.getWidth() / tileWidth;
		drawRegion(
			source,
			frame % cols * tileWidth,
			frame / cols * tileHeight,
			tileWidth, tileHeight, rotation, x, y, direction);
	}

	public final void drawImage(final Image image, final int x, final int y, final int anchor) {
		graphics.drawImage(image, x - translateX, y - translateY, anchor);
	}
	
	public final void drawRegion(final Image image, final int srcX, final int srcY, final int srcW, final int srcH, final int transform, final int dstX, final int dstY, final int anchor) {
		graphics.drawRegion(image, srcX, srcY, srcW, srcH, transform, dstX - translateX, dstY - translateY, anchor);
	}

	public final void drawRect(final int x, final int y, final int width, final int height) {
		graphics.drawRect(x - translateX, y - translateY, width, height);
	}
	
	public final void drawNumber(final Image image, final int number, final int x, final int y, final int width, final int height) {
		final int count = countDigits(number);
		
		// countDigits returns 0 for zero, so frame 0 is drawn here on its own.
		if (number == 0)
			drawTileFrame(image, x, y, width, height, 0, 0, 0);
		
		for (int i = 0; i < count; i++) {
			// Each digit's value is its frame index, and digits are spaced width+2 apart. The
			// number must not be negative, since '-' is no digit.
			drawTileFrame(image, x + (width + 2) * i, y, width, height, 0, String.valueOf(number).charAt(i) - '0', 0);
		}
	}
	
	/**
	 * Counts by dividing by ten. Division truncates toward zero, so -305 also gives 3.
	 */
	private final int countDigits(int i) {
		int c = 0;
		for (; i != 0; c++)
			i /= 10;
		return c;
	}
	
}
