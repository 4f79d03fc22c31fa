/*
 * Shows the world map of 15 stage points and lets the player choose an unlocked stage. The static
 * gameState switches the screen between the map (0) and a ShopMenu (1): in state 1, keys and
 * painting go to the shop. Confirming a stage sets GameScreen.missionIndex. In replay mode it then
 * starts GameScreen straight away, otherwise it opens the shop first. release sets gameState back
 * to 0 so the next map starts on the map view.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class WorldMapScreen
implements Scene {
    private Image mapImage = null;
    private Sprite pointSprite = null;
    private Sprite selectorSprite = null;
    private int selectedIndex = 0;

    /**
     * Fifteen x,y pairs, one per stage point. Stage i uses entries 2i and 2i+1.
     */
    private int[] pointCoords = new int[]{232, 279, 166, 278, 97, 275, 68, 240, 102, 213, 159, 200, 215, 203, 270, 200, 302, 171, 269, 138, 214, 125, 161, 123, 118, 126, 76, 121, 37, 89};
    public static int gameState = 0;

    private ShopMenu subScreen = null;
    private Image stageIcon = null; // 关卡标题图标
    private Image guanNumberImage = null;
    private Image guanLabelImage = null;
    private Image backButton = null;   // 返回按钮
    private Image enterButton = null;

    public WorldMapScreen(int level) {
        GameView.trackIndex = 1;
        // level is 1-based and the index is 0-based.
        selectedIndex = level - 1;
    }

    @Override
    public final boolean load(int step) {
        this.mapImage = ResourceUtil.loadImage("/res/map/worldmap.png");
        this.pointSprite = new Sprite("/res/map/point.sprite", ResourceUtil.loadImage("/res/map/point.png"));
        this.selectorSprite = new Sprite("/res/map/point.sprite", ResourceUtil.loadImage("/res/map/point.png"));
        this.selectorSprite.setAnimation(6);
        this.stageIcon = ResourceUtil.loadImage("/res/map/di.png");
        this.guanNumberImage = ResourceUtil.loadImage("/res/map/guannumber.png");
        this.guanLabelImage = ResourceUtil.loadImage("/res/map/guan.png");
        this.backButton = ResourceUtil.loadImage("/res/map/back.png");
        this.enterButton = ResourceUtil.loadImage("/res/map/enter.png");
        return true;
    }

    @Override
    public final boolean keyPressed(int key) {
        if (gameState == 1) {
            // While the shop is open, keys go only to the shop.
            this.subScreen.keyPressed(key);
        } else {
            switch (key) {
                case 15: {
                    // Selection wraps within the unlocked levels only. This assumes progress
                    // is at least 1, otherwise the index goes negative.
                    this.selectedIndex = this.selectedIndex >= GameData.progress - 1 ? 0 : ++this.selectedIndex;
                    break;
                }
                case 16: {
                    // Moving back from the first stage wraps to the last unlocked one. Example:
                    // with progress 6 it goes from 0 to 5.
                    this.selectedIndex = this.selectedIndex <= 0 ? GameData.progress - 1 : --this.selectedIndex;
                    break;
                }
                case 18: {
                    // Leaving the map also turns off replay mode.
                    GameScreen.replayMode = false;
                    GameView.changeScene(new MenuScreen());
                    break;
                }
                case 6: 
                case 17: 
                case 19: {
                    // Converts back to the 1-based mission number.
                    GameScreen.missionIndex = this.selectedIndex + 1;
                    if (GameScreen.replayMode) {
                        GameView.changeScene(new GameScreen());
                        break;
                    }
                    this.enterState(1);
                }
            }
        }
        return true;
    }

    @Override
    public final boolean keyReleased(int key) {
        return true;
    }

    @Override
    public final boolean pointerPressed(int x, int y) {
        return true;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void paint(Painter painter) {
        switch (gameState) {
            case 0: {
                this.drawMap(painter);
                break;
            }
            case 1: {
                this.subScreen.paint(painter);
            }
        }
    }

    private final void drawMap(Painter painter) {
        painter.drawImage(this.mapImage, 0, 0, 0);
        for (int i = 0; i < 15; ++i) {
            // Points 4, 9 and 14 get their own animations (1, 3, 5). The points in each run before
            // them share one animation (0, 2, 4).
            if (i == 4) {
                this.pointSprite.setAnimation(1);
            } else if (i == 9) {
                this.pointSprite.setAnimation(3);
            } else if (i == 14) {
                this.pointSprite.setAnimation(5);
            } else if (i < 4) {
                this.pointSprite.setAnimation(0);
            } else if (i < 9) {
                this.pointSprite.setAnimation(2);
            } else if (i < 14) {
                this.pointSprite.setAnimation(4);
            }
            // Stages below progress - 1 are marked finished, and points 4, 9 and 14 use a separate
            // finished animation. Example: progress 6 marks points 0 to 4.
            if (GameData.progress - 1 > i) {
                switch (i) {
                    case 4: 
                    case 9: 
                    case 14: {
                        this.pointSprite.setAnimation(8);
                        break;
                    }
                    default: {
                        this.pointSprite.setAnimation(7);
                        break;
                    }
                }
            }
            this.pointSprite.setPosition(this.pointCoords[i * 2], this.pointCoords[i * 2 + 1]);
            this.pointSprite.paint(painter);
        }
        // The selector is drawn after all the points so it appears on top of the chosen one.
        this.selectorSprite.setPosition(this.pointCoords[this.selectedIndex * 2], this.pointCoords[this.selectedIndex * 2 + 1]);
        this.selectorSprite.paint(painter);
        this.drawStageLabel(painter, 100, 30); // 关卡标题

        painter.drawImage(this.enterButton, 0, 360 - this.backButton.getHeight(), 0);
        painter.drawImage(this.backButton, 360 - this.backButton.getWidth(), 360 - this.backButton.getHeight(), 0);
    }

    private final void enterState(int state) {
        switch (state) {
            case 1: {
                // The shop is built and loaded before gameState becomes 1, because paint and
                // keyPressed use subScreen as soon as gameState is 1.
                this.subScreen = new ShopMenu();
                this.subScreen.loadResources();
                gameState = 1;
                break;
            }
        }
    }

    @Override
    public final void release() {
        this.mapImage = null;
        this.pointSprite = null;
        this.selectorSprite = null;
        gameState = 0;
    }

    // 绘制关卡标题
    private final void drawStageLabel(Painter painter, int x, int y) {
        // The number strip has 10 equal cells. For indexes 0 to 9 one cell is drawn, and its
        // position is the index.
        if (this.selectedIndex >= 0 && this.selectedIndex <= 9) {
            painter.drawImage(this.stageIcon, x, y, 0);
            painter.drawTileFrame(this.guanNumberImage, x + this.stageIcon.getWidth() + 10, y, this.guanNumberImage.getWidth() / 10, this.guanNumberImage.getHeight(), 0, this.selectedIndex, 0);
            painter.drawImage(this.guanLabelImage, x + this.stageIcon.getWidth() + 10 + this.guanNumberImage.getWidth() / 10 + 10, y, 0);
        } else {
            painter.drawImage(this.stageIcon, x, y, 0);
            // For indexes 10 and up, two cells are drawn: cell 9, then cell selectedIndex - 10.
            // Example: index 12 draws cells 9 and 2.
            painter.drawTileFrame(this.guanNumberImage, x + this.stageIcon.getWidth() + 10, y, this.guanNumberImage.getWidth() / 10, this.guanNumberImage.getHeight(), 0, 9, 0);
            painter.drawTileFrame(this.guanNumberImage, x + this.stageIcon.getWidth() + 10 + this.guanNumberImage.getWidth() / 15 + 10, y, this.guanNumberImage.getWidth() / 10, this.guanNumberImage.getHeight(), 0, this.selectedIndex - 10, 0);
            painter.drawImage(this.guanLabelImage, x + this.stageIcon.getWidth() + 10 + this.guanNumberImage.getWidth() / 15 + 10 + this.guanNumberImage.getWidth() / 10 + 10, y, 0);
        }
    }
}
