/*
 * Shows one of two text sections inside a bordered panel and lets the player scroll it: section 0
 * shows the help lines, any other value shows the contact lines. Text is drawn one character at a
 * time with line wrapping. handleKey moves scrollOffset one text row at a time and keeps pageIndex
 * in step, and drawScrollBar places the thumb from pageIndex. measurePages must run after section
 * is chosen, because it sets pageCount, pageIndex, thumbHeight and scrollable.
 */
package unnamed;

/**
 * 帮助页面
 * 显示游戏说明或联系方式，支持滚动。
 */
public final class HelpPage {
    /**
     * Scroll position counted down from pageCount at the top to 1 at the bottom.
     */
    private int pageIndex = 0;
    public Sprite talkSprite = null;
    private int charSpacing = 2;
    private int lineSpacing = 2;
    public int section = 0;
    private int pageCount = 0;
    private int scrollOffset = 0;

    // 滚动条
    private int scrollBarWidth = 10;
    private int scrollBarHeight = 300;
    private int scrollBarX = 333;
    private int scrollBarY = 27;
    private int thumbWidth = 9;
    private int thumbHeight = 0;
    private int thumbX = 333;
    private int thumbBaseY = 27;

    public boolean scrollable = false;

    // 帮助文本
    private String[] helpLines = {
        "游戏简介：",
        "本游戏是一款诙谐幽默的射击防守类游戏，玩家控制的小猪为了抵挡入侵农场的怪物，购买各种水果道具来消灭怪物。",
        "操作说明：",
        "本游戏仅支持竖屏操作。",
        "导航键左，右控制小狗左右移动。",
        "游戏中触摸上方1或者3三角图片可以切换水果子弹",
        "游戏中触摸右下方炸弹图片释放全屏炸弹对怪物造成巨大伤害",
        "左软键进入菜单或确定。",
        "右软键返回。",
        "游戏过关后自动保存。",
        ""
    };

    public int textX;
    public int textY;

    // 联系方式
    private String[] contactLines = {
        "内容提供",
        "星河互动娱乐",
        "有限公司",
        "客服联系人",
        "李明",
        "客服电话",
        "13800000000",
        "Email:",
        "service@mail.example"
    };

    public HelpPage() {
        talkSprite = new Sprite("/res/ui/shop/talk.sprite",
                ResourceUtil.loadImage("/res/ui/shop/talk.png"));
        // These override the field values so the thumb sits 3 px inside the bar, just below its
        // top edge.
        thumbX = 330;
        thumbBaseY = 30;
    }

    /**
     * 计算总页数。
     */
    public final void measurePages() {
        pageCount = 0;
        int i;
        if (section == 0) {
            // 帮助页面
            for (i = 0; i < helpLines.length - 1; i++) {
                // Adds the number of 300 px rows each line wraps into, rounded up. Example: with a
                // character step of 14 px, a 50-character line is 700 px and takes 3 rows. The
                // loop stops before the last entry.
                if (helpLines[i].length() * (ResourceUtil.wideCharWidth + charSpacing) % 300 == 0)
                    pageCount += (helpLines[i].length() * (ResourceUtil.wideCharWidth + charSpacing)) / 300;
                else
                    pageCount += ((helpLines[i].length() * (ResourceUtil.wideCharWidth + charSpacing)) / 300) + 1;
            }
        } else {
            // 联系页面
            for (i = 0; i < contactLines.length - 1; i++) {
                if (contactLines[i].length() * (ResourceUtil.wideCharWidth + charSpacing) % 300 == 0)
                    pageCount += (contactLines[i].length() * (ResourceUtil.wideCharWidth + charSpacing)) / 300;
                else
                    pageCount += ((contactLines[i].length() * (ResourceUtil.wideCharWidth + charSpacing)) / 300) + 1;
            }
        }

        pageIndex = 0;
        scrollOffset = 0;
        // Subtracts the rows that fit in the 300 px window, then adds 4. Example: 20 wrapped rows
        // with fontHeight 16 give 20 - 300/18 + 4 = 20 - 16 + 4 = 8 scroll steps.
        pageCount = pageCount - 300 / (ResourceUtil.fontHeight + 2) + 2;
        pageCount += 2;
        // Starts at the top of the text, where scrolling down is allowed until pageIndex reaches
        // 1.
        pageIndex = pageCount;

        // With pageCount 0 the thumb fills the whole bar, which also avoids dividing by zero.
        if (pageCount == 0)
            thumbHeight = scrollBarHeight;
        else
            thumbHeight = scrollBarHeight / pageCount;

        if (pageCount > 1)
            scrollable = true;
    }

    private final void drawHelp(Painter g) {
        textX = 0;
        // scrollOffset is zero or negative, so scrolling moves the text up past the top clip edge
        // at y 30.
        textY = 30 + scrollOffset;
        g.setClipRect(5, 30, 330, 330);
        for (int i = 0; i < helpLines.length - 1; i++) {
            drawWrappedText(g, helpLines[i], textX, textY);
            // drawWrappedText leaves textY on the last row it wrapped to, so this step puts the
            // next line under the wrapped text and not under the first row.
            textY += ResourceUtil.fontHeight + lineSpacing;
            textX = 0;
        }
        g.setClipRect(0, 0, 360, 360);
    }

    private final void drawContact(Painter g) {
        textX = 0;
        textY = 30 + scrollOffset;
        g.setClipRect(5, 30, 330, 330);
        for (int i = 0; i < contactLines.length; i++) {
            drawWrappedText(g, contactLines[i], textX, textY);
            textY += ResourceUtil.fontHeight + lineSpacing;
            textX = 0;
        }
        g.setClipRect(0, 0, 360, 360);
    }

    private final void drawWrappedText(Painter g, String str, int startX, int startY) {
        int x = startX;
        textX = x;
        int y = startY;
        textY = y;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // Wraps once the next step would reach x 300. The cursor moves before each character
            // is drawn, so the first character sits one full step right of startX.
            if (textX + charSpacing >= 300) {
                textY += ResourceUtil.fontHeight + lineSpacing;
                textX = 0;
            }
            // Stops drawing below the clip area. The caller still moves on to the next lines,
            // which then return at once.
            if (textY > 300 + 30) return;
            textX += charSpacing;
            textX += ResourceUtil.wideCharWidth;
            g.drawChar(str.charAt(i), textX, textY, 0);
        }
    }

    public final void paint(Painter g) {
        if (section == 0) {
            drawBorder(g, 0, 0, 360, 360, talkSprite);
            drawHelp(g);
        } else {
            drawBorder(g, 0, 0, 360, 360, talkSprite);
            drawContact(g);
        }
        drawScrollBar(g);
        UiPanels.drawNavButtons(g, false, true);
    }

    private final void drawScrollBar(Painter g) {
        if (scrollable) {
            g.setColorRgb(255, 0, 0);
            // At the last step the thumb is pinned to the bottom of the bar. This keeps it flush
            // there even when 300 is not a whole multiple of thumbHeight.
            if (pageIndex == 1) {
                g.fillRect(thumbX + 1, 330 - thumbHeight, thumbWidth, thumbHeight);
            } else {
                // Example: pageCount 8 gives a thumb 37 px tall, and at pageIndex 6 it starts 2 ×
                // 37 px below thumbBaseY.
                g.fillRect(thumbX + 1, thumbBaseY + (pageCount - pageIndex) * thumbHeight, thumbWidth, thumbHeight);
            }
            g.setColorRgb(0, 0, 0);
            g.drawRect(scrollBarX, scrollBarY, scrollBarWidth, scrollBarHeight);
        }
    }

    public final void handleKey(int key) {
        if (scrollable) {
            switch (key) {
                case 14:
                    if (pageIndex > 1) {
                        // Key 14 scrolls toward the end of the text and key 13 scrolls back, each
                        // by one text row. pageIndex changes in step so the thumb follows.
                        scrollOffset = scrollOffset - ResourceUtil.fontHeight - 2;
                        pageIndex--;
                    }
                    break;
                case 13:
                    if (pageIndex < pageCount) {
                        scrollOffset = scrollOffset + ResourceUtil.fontHeight + 2;
                        pageIndex++;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绘制带边框的背景
     */
    public final void drawBorder(Painter g, int x, int y, int w, int h, Sprite borderSprite) {
        g.setColor(14667552);
        // Fills the panel first so that the tiles drawn next overlap its edges.
        g.fillRect(x, y, w - 2, h - 2);
        int startX = x;
        int startY = y;

        // Tile sizes are read while frame 0 is selected.
        borderSprite.setFrame(0);
        int tx = x + borderSprite.getWidth();

        for (int i = 0; i < w / borderSprite.getWidth(); i++) {
            // Top and bottom edge tiles (frames 4 and 5) start one tile in from the left corner.
            // The check skips any tile that would reach into the right corner.
            if (w + startX - tx > borderSprite.getFrameWidth(0, 0)) {
                borderSprite.setFrame(4);
                borderSprite.setPosition(tx, y);
                borderSprite.paint(g);
                borderSprite.setFrame(5);
                borderSprite.setPosition(tx, y + h);
                borderSprite.paint(g);
                tx += borderSprite.getWidth();
            }
        }

        for (int i = 0; i < h / borderSprite.getHeight(); i++) {
            // Left and right edge tiles (frames 6 and 7) are placed down the height. Here y is
            // advanced as a cursor, so startY keeps the original top.
            borderSprite.setFrame(6);
            borderSprite.setPosition(startX, y);
            borderSprite.paint(g);
            borderSprite.setFrame(7);
            borderSprite.setPosition(startX + w, y);
            borderSprite.paint(g);
            y += borderSprite.getHeight();
        }

        // Corners (frames 0 to 3) are drawn last so they cover the ends of the edge runs.
        borderSprite.setFrame(0);
        borderSprite.setPosition(startX, startY);
        borderSprite.paint(g);
        borderSprite.setFrame(1);
        borderSprite.setPosition(startX + w, startY);
        borderSprite.paint(g);
        borderSprite.setFrame(2);
        borderSprite.setPosition(startX, startY + h);
        borderSprite.paint(g);
        borderSprite.setFrame(3);
        borderSprite.setPosition(startX + w, startY + h);
        borderSprite.paint(g);

        g.setColor(0);
    }
}
