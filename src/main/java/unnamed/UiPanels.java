/*
 * Draws shared menu chrome from one static frame sprite and two icons, all loaded at class
 * initialisation. drawWrappedText sizes a box to fit a string and calls drawFrame, which fills the
 * box and tiles edge and corner frames around it. drawNavButtons places the enter and back icons
 * in the bottom corners. The single sprite is moved and re-framed for every tile, so it is left on
 * whatever frame was set last.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UiPanels {
    private static Sprite buyKuangSprite;
    private static Image enterIcon;
    private static Image backIcon;

    /**
     * The line count is the text length divided by characters per line, rounded up. For example,
     * width 200 with wideCharWidth 20 allows 10 characters per line, so 23 characters need 3
     * lines. The box is padded above and below by the top-edge frame's height and widened by half
     * a character on each side. A width narrower than one character divides by zero.
     */
    public static final void drawWrappedText(final Painter painter, final String text, final int x, final int y, final int width, final int color) {
        final int charsPerLine = width / ResourceUtil.wideCharWidth;
        int lineCount = text.length() / charsPerLine;
        if (text.length() % charsPerLine != 0) {
            ++lineCount;
        }
        final int padding = UiPanels.buyKuangSprite.getFrameHeight(0, 4);
        final int height = lineCount * ResourceUtil.fontHeight + 2 * padding;
        drawFrame(painter, x - ResourceUtil.wideCharWidth / 2, y, width + ResourceUtil.wideCharWidth, height);
        painter.setColor(color);
        painter.drawText(new TextBlock(text, color), x, y + padding, width);
    }

    /**
     * Frames 0 to 3 are the corners, 4 and 5 the top and bottom edges, and 6 and 7 the left and
     * right edges. Bottom and right pieces are positioned at y + height and x + width. The clip is
     * reset to the whole 360 by 360 screen, replacing any clip the caller set.
     */
    public static final void drawFrame(final Painter painter, final int x, final int y, final int width, final int height) {
        final int edgeWidth = UiPanels.buyKuangSprite.getFrameWidth(0, 4);
        final int cornerWidth = UiPanels.buyKuangSprite.getFrameWidth(0, 0);
        final int cornerHeight = UiPanels.buyKuangSprite.getFrameHeight(0, 0);
        final int edgeHeight = UiPanels.buyKuangSprite.getFrameHeight(0, 6);
        painter.setColor(16514998);
        painter.fillRect(x, y, width, height);
        painter.setClipRect(0, 0, 360, 360);
        // top and bottom edges
        final int columns = (width - 2 * cornerWidth) / edgeWidth;
        // The loop runs columns + 1 times so the remainder is covered. A tile that would pass the
        // far corner is pulled back to end at it, overlapping its neighbour. Example: width 100,
        // corner 10 and edge 16 give 5 columns and six tiles from x + 10 to x + 90, the last moved
        // back to end at x + 90.
        for (int i = 0; i <= columns; ++i) {
            final int tileX = x + cornerWidth + i * edgeWidth;
            UiPanels.buyKuangSprite.setFrame(4);
            int drawX = tileX;
            if (tileX + UiPanels.buyKuangSprite.getWidth() > x + width - cornerWidth) {
                drawX = x + width - cornerWidth - UiPanels.buyKuangSprite.getWidth();
            }
            UiPanels.buyKuangSprite.setPosition(drawX, y);
            UiPanels.buyKuangSprite.paint(painter);
            UiPanels.buyKuangSprite.setFrame(5);
            UiPanels.buyKuangSprite.setPosition(drawX, y + height);
            UiPanels.buyKuangSprite.paint(painter);
        }
        // left and right edges
        final int rows = (height - 2 * cornerHeight) / edgeHeight;
        // Same scheme vertically: rows + 1 tiles, the last clamped to end where the bottom corner
        // starts.
        for (int j = 0; j <= rows; ++j) {
            final int tileY = y + cornerHeight + j * edgeHeight;
            UiPanels.buyKuangSprite.setFrame(6);
            int drawY = tileY;
            if (tileY + UiPanels.buyKuangSprite.getHeight() > y + height - cornerHeight) {
                drawY = y + height - cornerHeight - UiPanels.buyKuangSprite.getHeight();
            }
            UiPanels.buyKuangSprite.setPosition(x, drawY);
            UiPanels.buyKuangSprite.paint(painter);
            UiPanels.buyKuangSprite.setFrame(7);
            UiPanels.buyKuangSprite.setPosition(x + width, drawY);
            UiPanels.buyKuangSprite.paint(painter);
        }
        // corners
        for (int k = 0; k < 4; ++k) {
            // k % 2 chooses left or right and k / 2 chooses top or bottom, placing frames 0..3 at
            // top-left, top-right, bottom-left and bottom-right.
            UiPanels.buyKuangSprite.setFrame(k);
            UiPanels.buyKuangSprite.setPosition(x + k % 2 * width, y + k / 2 * height);
            UiPanels.buyKuangSprite.paint(painter);
        }
    }

    /**
     * Each icon is inset 1 pixel from its screen side, and both take their y from the enter icon's
     * height.
     */
    public static final void drawNavButtons(final Painter painter, final boolean showEnter, final boolean showBack) {
        if (showEnter) {
            painter.drawImage(UiPanels.enterIcon, 1, 358 - UiPanels.enterIcon.getHeight(), 0);
        }
        if (showBack) {
            painter.drawImage(UiPanels.backIcon, 360 - UiPanels.backIcon.getWidth() - 1, 358 - UiPanels.enterIcon.getHeight(), 0);
        }
    }

    static {
        UiPanels.enterIcon = ResourceUtil.loadImage("/res/map/enter.png");
        UiPanels.backIcon = ResourceUtil.loadImage("/res/map/back.png");
        UiPanels.buyKuangSprite = new Sprite("/res/ui/shop/buyKuang.sprite", ResourceUtil.loadImage("/res/ui/shop/buyKuang.png"));
    }
}
