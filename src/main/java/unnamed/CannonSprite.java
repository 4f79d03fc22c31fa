/*
 * Drives the player's cannon and its HUD. Keys move the cannon sideways, shift the aim height,
 * cycle through owned ball types and spend items. updateState applies a queued animation slot,
 * then on animation frame 5 spawns the selected ball kind into the GameScreen held in arena.
 * createBall builds each ball actor, lazily loading plain or ice graphics by GameData.iceMode and
 * taking speed and damage from ballPowerTable. paint draws the cannon, ball preview, bottom bar,
 * counters, selector, explosion and, for ball 5, a crosshair. loadImages must run before paint,
 * and arena must be set before firing, losing a life or using an item.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CannonSprite extends Sprite {
    /**
     * Collision rectangle. Only the (path, image) constructor creates it, with height 30 and a
     * width 15 pixels less than the sprite, and collidesWith moves it on every call.
     */
    public Hitbox hitArea;
    /**
     * Base animation index, copied from GameData.cannonLevel when the object is built; applySlot
     * adds the slot number 0..2 to it.
     */
    public int ballMode;
    /**
     * Last slot requested through selectSlot, kept so that a repeated request for the same slot is
     * ignored.
     */
    private int pendingSlot;
    /**
     * Slot waiting to be turned into an animation by applySlot while slotDirty is set.
     */
    private int slotIndex;
    /**
     * Ball type 0..5 fired next. It also picks the column shown in the ball preview strip and in
     * the selector icon.
     */
    private int selectedBall;
    /**
     * Set by setSlot and cleared by applySlot, so the animation changes at most once per
     * updateState however many slot requests arrive in between.
     */
    private boolean slotDirty;
    /**
     * Receives spawned balls through addEffect, and loseLife changes its state. Both constructors
     * leave it null, so it must be assigned before the cannon fires.
     */
    public GameScreen arena;
    /**
     * Each ball type's image and sprite data stay null until createBall first needs that type or
     * reloadIceImages fills them all.
     */
    private Image appleImage;
    private byte[] appleSprite;
    private Image cherryImage;
    private byte[] cherrySprite;
    private Image grapeImage;
    private byte[] grapeSprite;
    private Image mealieImage;
    private byte[] mealieSprite;
    private Image pineappleImage;
    private byte[] pineappleSprite;
    private Image waterImage;
    private byte[] waterSprite;
    private Image ballIcon;
    private Image aimIcon;
    private Image goodsIcon;
    private Image lifeNumberImage;
    private Image crosshairImage;
    /**
     * Six-column strip that previews the loaded ball. loadImages picks the plain or ice version,
     * and reloadIceImages replaces it with the ice one.
     */
    private Image currentBallImage;
    private Image bottomBarImage;
    private Image shopIcon;
    /**
     * These three hold only the balls made by the most recent shot; each new shot overwrites
     * whichever of them its ball type uses.
     */
    public Actor2 primaryBall;
    public Actor2 secondaryBall;
    public Actor2 tertiaryBall;
    /**
     * Vertical target in screen pixels. It is handed to type 5 balls when they are built and used
     * as the crosshair's centre y.
     */
    private int aimY;
    private Image goldIcon;
    private Image goldNumberImage;
    /**
     * While set, paint draws the five explosion sprites; drawBoom clears it once their animation
     * reaches its last frame.
     */
    public boolean explosionActive;
    private Sprite boomTopLeft;
    private Sprite boomTopRight;
    private Sprite boomCenter;
    private Sprite boomBottomRight;
    private Sprite boomBottomLeft;
    /**
     * Shared by every instance and loaded once by the static initialiser when the class is first
     * used.
     */
    public static Image actImage;
    public static byte[] actSprite;
    private int[][] ballPowerTable;
    /**
     * While false, paint hides the ball preview; fireBall sets it back once the cannon animation
     * is on its last frame.
     */
    public boolean canFire;
    /**
     * Extra vertical shift added to the ball preview's y in paint.
     */
    public int aimYOffset;
    /**
     * Crosshair timing: frameCounter decides on which calls a crosshair frame is drawn, and
     * frameIndex picks which of its five frames.
     */
    public int frameCounter;
    public int frameIndex;

    /**
     * Sets no animation, position or hitbox. hitArea stays null, so collidesWith throws
     * NullPointerException on an object built this way.
     */
    public CannonSprite() {
        this.hitArea = null;
        this.ballMode = GameData.cannonLevel;
        this.pendingSlot = 0;
        this.slotIndex = 0;
        this.selectedBall = 0;
        this.slotDirty = false;
        this.arena = null;
        this.appleImage = null;
        this.appleSprite = null;
        this.cherryImage = null;
        this.cherrySprite = null;
        this.grapeImage = null;
        this.grapeSprite = null;
        this.mealieImage = null;
        this.mealieSprite = null;
        this.pineappleImage = null;
        this.pineappleSprite = null;
        this.waterImage = null;
        this.waterSprite = null;
        this.ballIcon = null;
        this.aimIcon = null;
        this.goodsIcon = null;
        this.lifeNumberImage = null;
        this.crosshairImage = null;
        this.currentBallImage = null;
        this.bottomBarImage = null;
        this.shopIcon = null;
        this.primaryBall = null;
        this.secondaryBall = null;
        this.tertiaryBall = null;
        this.aimY = 100;
        this.goldIcon = null;
        this.goldNumberImage = null;
        this.explosionActive = false;
        this.boomTopLeft = null;
        this.boomTopRight = null;
        this.boomCenter = null;
        this.boomBottomRight = null;
        this.boomBottomLeft = null;
        // One row per ball type 0..5. Columns 0..9 are picked by GameData.fireLevel - 1, so level must
        // be 1..10; for example type 1 at level 3 gives 220. Columns 10..12 are passed to setSpeed
        // for cannonLevel 0, 6 and 3 respectively.
        this.ballPowerTable = new int[][] { { 100, 110, 120, 130, 140, 150, 160, 170, 180, 200, 10, 20, 30 }, { 140, 180, 220, 260, 300, 350, 400, 450, 500, 600, 10, 20, 30 }, { 100, 110, 120, 130, 140, 150, 160, 180, 200, 250, 10, 20, 30 }, { 60, 80, 100, 120, 140, 150, 160, 170, 180, 200, 10, 20, 30 }, { 100, 125, 150, 175, 200, 225, 250, 275, 300, 400, 10, 20, 30 }, { 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 15, 30, 40 } };
        this.canFire = true;
        this.aimYOffset = 0;
        this.frameCounter = 1;
        this.frameIndex = 0;
    }

    /**
     * All five explosion sprites share one image and sit at fixed points of the 360 by 360 screen:
     * four near the corners at 50 and 310, and one at 120, 160. Only drawBoom uses them, so paint
     * needs loadImages to have run first.
     */
    private final void createBoomSprites() {
        final Image image = ResourceUtil.loadImage("/res/ui/shop/boom.png");
        this.boomTopLeft = new Sprite("/res/ui/shop/boom.sprite", image);
        this.boomTopLeft.setPosition(50, 50);

        this.boomTopRight = new Sprite("/res/ui/shop/boom.sprite", image);
        this.boomTopRight.setPosition(310, 50);

        this.boomCenter = new Sprite("/res/ui/shop/boom.sprite", image);
        this.boomCenter.setPosition(120, 160);

        this.boomBottomRight = new Sprite("/res/ui/shop/boom.sprite", image);
        this.boomBottomRight.setPosition(310, 310);

        this.boomBottomLeft = new Sprite("/res/ui/shop/boom.sprite", image);
        this.boomBottomLeft.setPosition(50, 310);
    }

    /**
     * Builds a ready cannon: animation 0, a hitbox, slot 0 queued, and position x = (360 - width)
     * / 2, y = 339. For example, a 60-pixel-wide sprite starts at x 150.
     */
    public CannonSprite(final String spritePath, final Image image) {
        super(spritePath, image);
        this.hitArea = null;
        this.ballMode = GameData.cannonLevel;
        this.pendingSlot = 0;
        this.slotIndex = 0;
        this.selectedBall = 0;
        this.slotDirty = false;
        this.arena = null;
        this.appleImage = null;
        this.appleSprite = null;
        this.cherryImage = null;
        this.cherrySprite = null;
        this.grapeImage = null;
        this.grapeSprite = null;
        this.mealieImage = null;
        this.mealieSprite = null;
        this.pineappleImage = null;
        this.pineappleSprite = null;
        this.waterImage = null;
        this.waterSprite = null;
        this.ballIcon = null;
        this.aimIcon = null;
        this.goodsIcon = null;
        this.lifeNumberImage = null;
        this.crosshairImage = null;
        this.currentBallImage = null;
        this.bottomBarImage = null;
        this.shopIcon = null;
        this.primaryBall = null;
        this.secondaryBall = null;
        this.tertiaryBall = null;
        this.aimY = 100;
        this.goldIcon = null;
        this.goldNumberImage = null;
        this.explosionActive = false;
        this.boomTopLeft = null;
        this.boomTopRight = null;
        this.boomCenter = null;
        this.boomBottomRight = null;
        this.boomBottomLeft = null;
        this.ballPowerTable = new int[][] { { 100, 110, 120, 130, 140, 150, 160, 170, 180, 200, 10, 20, 30 }, { 140, 180, 220, 260, 300, 350, 400, 450, 500, 600, 10, 20, 30 }, { 100, 110, 120, 130, 140, 150, 160, 180, 200, 250, 10, 20, 30 }, { 60, 80, 100, 120, 140, 150, 160, 170, 180, 200, 10, 20, 30 }, { 100, 125, 150, 175, 200, 225, 250, 275, 300, 400, 10, 20, 30 }, { 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 2000, 15, 30, 40 } };
        this.canFire = true;
        this.aimYOffset = 0;
        this.frameCounter = 1;
        this.frameIndex = 0;
        this.setAnimation(0);
        (this.hitArea = new Hitbox()).height = 30;
        this.hitArea.width = this.getWidth() - 15;
        // Queues slot 0, so the first updateState replaces animation 0 with ballMode through
        // applySlot.
        this.setSlot(0);
        this.setPosition((360 - this.getWidth()) / 2, 339);
    }

    /**
     * Loads the HUD images and builds the explosion sprites. The preview strip follows
     * GameData.iceMode at the time of this call, and paint uses everything loaded here without
     * null checks.
     */
    public final void loadImages() {
        this.ballIcon = ResourceUtil.loadImage("/res/ui/ball.png");
        this.aimIcon = ResourceUtil.loadImage("/res/ui/jian.png");
        this.goodsIcon = ResourceUtil.loadImage("/res/ui/goods.png");
        this.lifeNumberImage = ResourceUtil.loadImage("/res/ui/lifenumber.png");
        this.crosshairImage = ResourceUtil.loadImage("/res/player/miaozhun.png");
        this.goldIcon = ResourceUtil.loadImage("/res/ui/shop/gold.png");
        this.goldNumberImage = ResourceUtil.loadImage("/res/ui/shop/goldNumber.png");
        this.bottomBarImage = ResourceUtil.loadImage("/res/player/caiDang.png");
        this.shopIcon = ResourceUtil.loadImage("/res/map/shop.png");
        this.createBoomSprites();
        if (GameData.iceMode == 0) {
            this.currentBallImage = ResourceUtil.loadImage("/res/player/nomorball.png");
            return;
        }
        this.currentBallImage = ResourceUtil.loadImage("/res/player/iceball.png");
    }

    /**
     * The queued slot is applied before the firing check, so fireBall reads the frame of the
     * animation chosen by the latest slot.
     */
    public final void updateState() {
        this.applySlot();
        this.fireBall();
    }

    /**
     * Draws the cannon sprite first, so every overlay lands on top of it. The preview shows column
     * selectedBall of the six-column strip, centred on x and raised by the strip height less 8,
     * plus aimYOffset.
     */
    public final void paint(final Painter painter) {
        super.paint(painter);
        if (this.canFire) {
            painter.drawTileFrame(this.currentBallImage, this.x - this.currentBallImage.getWidth() / 6 / 2, this.y - this.currentBallImage.getHeight() + 8 + this.aimYOffset, this.currentBallImage.getWidth() / 6, this.currentBallImage.getHeight(), 0, this.selectedBall, 0);
        }
        // The bar is anchored to the bottom of the 360-pixel screen. Its height also positions the
        // shop icon and the item counter.
        painter.drawImage(this.bottomBarImage, 0, 360 - this.bottomBarImage.getHeight(), 0);
        // The shop icon appears only in replayMode, flush with the bar's right end.
        if (GameScreen.replayMode) {
            painter.drawImage(this.shopIcon, 360 - this.shopIcon.getWidth(), 360 - this.bottomBarImage.getHeight(), 0);
        }
        this.drawBombCount(painter, 320, 360 - this.bottomBarImage.getHeight() - 20);
        this.drawSlotBar(painter, 110, 3);
        this.drawLifeCount(painter, 2, 3);
        this.drawGoldCount(painter, 255, 3);
        this.drawBoom(painter);
        painter.setColorRgb(255, 0, 0);
        // The crosshair only appears with ball 5 loaded.
        if (this.selectedBall == 5) {
            this.drawCrosshair(painter, this.x, this.aimY);
        }
    }

    /**
     * Only the top-left sprite's frame decides when the burst ends, and all five are reset to
     * frame 0 together. The check runs before painting, so the call that finds the last frame
     * draws nothing.
     */
    private final void drawBoom(final Painter painter) {
        if (this.explosionActive) {
            if (this.boomTopLeft.frame == this.boomTopLeft.frameCount() - 1) {
                this.explosionActive = false;
                this.boomTopLeft.setFrame(0);
                this.boomTopRight.setFrame(0);
                this.boomCenter.setFrame(0);
                this.boomBottomRight.setFrame(0);
                this.boomBottomLeft.setFrame(0);
                return;
            }
            this.boomTopLeft.paint(painter);
            this.boomTopRight.paint(painter);
            this.boomCenter.paint(painter);
            this.boomBottomRight.paint(painter);
            this.boomBottomLeft.paint(painter);
        }
    }

    /**
     * The image holds five frames side by side; frameIndex steps 0..4 and wraps each time one is
     * drawn. A frame is drawn only on calls where frameCounter is a multiple of 15. The counter is
     * advanced, and wrapped from 1000 back to 1, only on calls that draw nothing.
     */
    private final void drawCrosshair(final Painter painter, final int centerX, final int centerY) {
        if (this.frameCounter % 15 == 0) {
            painter.drawTileFrame(this.crosshairImage, centerX - this.crosshairImage.getWidth() / 5 / 2, centerY - this.crosshairImage.getHeight() / 2, this.crosshairImage.getWidth() / 5, this.crosshairImage.getHeight(), 0, this.frameIndex, 0);
            if (this.frameIndex == 4) {
                this.frameIndex = 0;
            }
            else {
                ++this.frameIndex;
            }
        }
        else {
            if (this.frameCounter == 1000) {
                this.frameCounter = 1;
            }
            ++this.frameCounter;
        }
    }

    /**
     * Requests for 0, 1 and 2 update pendingSlot and queue the slot. Any other value, or a repeat
     * of the current pendingSlot, does nothing. handleKey's direct setSlot(3) does not change
     * pendingSlot, so after it a request for the slot still recorded here is ignored.
     */
    private final void selectSlot(final int pendingSlot) {
        if (this.pendingSlot == pendingSlot) {
            return;
        }
        switch (pendingSlot) {
            case 0: {
                this.pendingSlot = 0;
                this.setSlot(0);
                break;
            }
            case 1: {
                this.pendingSlot = 1;
                this.setSlot(1);
                return;
            }
            case 2: {
                this.pendingSlot = 2;
                this.setSlot(2);
                return;
            }
            default:
        }
    }

    /**
     * Only records the slot. The animation changes when updateState next calls applySlot, so of
     * several calls within one update only the last takes effect.
     */
    private final void setSlot(final int slotIndex) {
        this.slotIndex = slotIndex;
        this.slotDirty = true;
    }

    /**
     * The animation index is ballMode + slot. For example, cannonLevel 3 with slot 2 gives
     * animation 5. A slot with no case here, such as 3, leaves the animation as it was and only
     * clears the flag.
     */
    private final void applySlot() {
        if (!this.slotDirty) {
            return;
        }
        switch (this.slotIndex) {
            case 0: {
                this.setAnimation(this.ballMode);
                break;
            }
            case 1: {
                this.setAnimation(this.ballMode + 1);
                break;
            }
            case 2: {
                this.setAnimation(this.ballMode + 2);
                break;
            }
        }
        this.slotDirty = false;
    }

    /**
     * Every spawned ball goes to arena.addEffect, at positions relative to the cannon. Type 0
     * spawns at the cannon's y, and types 1, 4 and 5 spawn 30 pixels higher. Type 2 fires two
     * balls, 45 and 35 pixels higher. Type 3 fires three balls 45 pixels higher, with dx 7, 0 and
     * -7 and dy 20 passed to createBall.
     */
    private final void fireBall() {
        // Reaching the last animation frame re-enables the ball preview drawn by paint.
        if (this.frame >= this.frameCount() - 1) {
            this.canFire = true;
        }
        // the ball leaves the cannon on frame 5 of the firing animation
        if (this.frame == 5) {
            switch (this.selectedBall) {
                case 0: {
                    this.primaryBall = this.createBall(0, 0, 0);
                    this.primaryBall.setPosition(this.x, this.y);
                    this.arena.addEffect(this.primaryBall);
                    return;
                }
                case 1: {
                    (this.secondaryBall = this.createBall(1, 0, 0)).setPosition(this.x, this.y - 30);
                    this.arena.addEffect(this.secondaryBall);
                    return;
                }
                case 2: {
                    (this.secondaryBall = this.createBall(2, 0, 0)).setPosition(this.x, this.y - 45);
                    this.arena.addEffect(this.secondaryBall);
                    (this.primaryBall = this.createBall(2, 0, 0)).setPosition(this.x, this.y - 35);
                    this.arena.addEffect(this.primaryBall);
                    return;
                }
                case 3: {
                    (this.primaryBall = this.createBall(3, 7, 20)).setPosition(this.x, this.y - 45);
                    this.arena.addEffect(this.primaryBall);
                    (this.secondaryBall = this.createBall(3, 0, 20)).setPosition(this.x, this.y - 45);
                    this.arena.addEffect(this.secondaryBall);
                    (this.tertiaryBall = this.createBall(3, -7, 20)).setPosition(this.x, this.y - 45);
                    this.arena.addEffect(this.tertiaryBall);
                    return;
                }
                case 4: {
                    (this.secondaryBall = this.createBall(4, 0, 0)).setPosition(this.x, this.y - 30);
                    this.arena.addEffect(this.secondaryBall);
                    return;
                }
                case 5: {
                    (this.secondaryBall = this.createBall(5, 0, 0)).setPosition(this.x, this.y - 30);
                    this.arena.addEffect(this.secondaryBall);
                    break;
                }
            }
        }
    }

    /**
     * aimIcon holds two frames side by side: frame 0 is drawn before the ball icon and frame 1
     * after it. The 5-pixel gap sits only between the first two pieces. The ball icon has six
     * columns, one per ball type, indexed by selectedBall.
     */
    private final void drawSlotBar(final Painter painter, final int left, final int top) {
        painter.drawTileFrame(this.aimIcon, left, top, this.aimIcon.getWidth() / 2, this.aimIcon.getHeight(), 0, 0, 0);
        painter.drawTileFrame(this.ballIcon, left + this.aimIcon.getWidth() / 2 + 5, top, this.ballIcon.getWidth() / 6, this.ballIcon.getHeight(), 0, this.selectedBall, 0);
        painter.drawTileFrame(this.aimIcon, left + this.aimIcon.getWidth() / 2 + this.ballIcon.getWidth() / 6 + 5, top, this.aimIcon.getWidth() / 2, this.aimIcon.getHeight(), 0, 1, 0);
    }

    /**
     * goodsIcon is a three-frame strip. Frame 0 serves as the life icon here and frame 2 as the
     * item icon in drawBombCount. lifeNumberImage has 11 columns, and column 10 is drawn as a
     * prefix glyph before the value written by drawNumber.
     */
    private final void drawLifeCount(final Painter painter, final int left, final int top) {
        painter.drawTileFrame(this.goodsIcon, left, top - 2, this.goodsIcon.getWidth() / 3, this.goodsIcon.getHeight(), 0, 0, 0);
        painter.drawTileFrame(this.lifeNumberImage, left + this.goodsIcon.getWidth() / 3, top + 6, this.lifeNumberImage.getWidth() / 11, this.lifeNumberImage.getHeight(), 0, 10, 0);
        // A negative life count is written back to GameData as 0 before drawing, so this paint
        // step also changes game state.
        if (GameData.lives < 0) {
            GameData.lives = 0;
        }
        painter.drawNumber(this.lifeNumberImage, GameData.lives, left + this.goodsIcon.getWidth() / 3 + this.lifeNumberImage.getWidth() / 11, top + 6, this.lifeNumberImage.getWidth() / 11, this.lifeNumberImage.getHeight());
    }

    /**
     * Once lives reach 0 or below, arena.state is set to 1. Each later call keeps decrementing
     * lives and sets the state again.
     */
    public final void loseLife() {
        GameData.lives--;
        if (GameData.lives <= 0) {
            this.arena.state = 1;
        }
    }

    /**
     * type must be 0..5; any other value leaves ball null, and setSpeed or setDamage then throws
     * NullPointerException. Types 0, 2, 4 and 5 are put in state 0, while type 1 gets no setState
     * call. Each type's graphics load on first use and are reused without rechecking
     * GameData.iceMode, so a later switch to ice relies on reloadIceImages. dx and dy reach only
     * the type 3 constructor.
     */
    private final Actor2 createBall(final int type, final int dx, final int dy) {
        Actor2 ball = null;
        switch (type) {
            case 0: {
                if (this.appleImage == null) {
                    if (GameData.iceMode == 0) {
                        this.appleImage = ResourceUtil.loadImage("/res/cannonball/apple.png");
                        this.appleSprite = ResourceUtil.readResource("/res/cannonball/apple.sprite");
                    }
                    else {
                        this.appleImage = ResourceUtil.loadImage("/res/cannonball/ice/apple.png");
                        this.appleSprite = ResourceUtil.readResource("/res/cannonball/ice/apple.sprite");
                    }
                }
                (ball = new Catcher(this.appleSprite, this.appleImage, type)).setState(0);
                break;
            }
            case 1: {
                if (this.mealieImage == null) {
                    if (GameData.iceMode == 0) {
                        this.mealieImage = ResourceUtil.loadImage("/res/cannonball/mealie.png");
                        this.mealieSprite = ResourceUtil.readResource("/res/cannonball/mealie.sprite");
                    }
                    else {
                        this.mealieImage = ResourceUtil.loadImage("/res/cannonball/ice/mealie.png");
                        this.mealieSprite = ResourceUtil.readResource("/res/cannonball/ice/mealie.sprite");
                    }
                }
                ball = new PickupSprite(this.mealieSprite, this.mealieImage, type);
                break;
            }
            case 2: {
                if (this.cherryImage == null) {
                    if (GameData.iceMode == 0) {
                        this.cherryImage = ResourceUtil.loadImage("/res/cannonball/cherry.png");
                        this.cherrySprite = ResourceUtil.readResource("/res/cannonball/cherry.sprite");
                    }
                    else {
                        this.cherryImage = ResourceUtil.loadImage("/res/cannonball/ice/cherry.png");
                        this.cherrySprite = ResourceUtil.readResource("/res/cannonball/ice/cherry.sprite");
                    }
                }
                (ball = new CollectibleSprite(this.cherrySprite, this.cherryImage, type)).setState(0);
                break;
            }
            case 3: {
                if (this.grapeImage == null) {
                    if (GameData.iceMode == 0) {
                        this.grapeImage = ResourceUtil.loadImage("/res/cannonball/grape.png");
                        this.grapeSprite = ResourceUtil.readResource("/res/cannonball/grape.sprite");
                    }
                    else {
                        this.grapeImage = ResourceUtil.loadImage("/res/cannonball/ice/grape.png");
                        this.grapeSprite = ResourceUtil.readResource("/res/cannonball/ice/grape.sprite");
                    }
                }
                ball = new Trap(this.grapeSprite, this.grapeImage, type, dx, dy);
                break;
            }
            case 4: {
                if (this.pineappleImage == null) {
                    if (GameData.iceMode == 0) {
                        this.pineappleImage = ResourceUtil.loadImage("/res/cannonball/pineapple.png");
                        this.pineappleSprite = ResourceUtil.readResource("/res/cannonball/pineapple.sprite");
                    }
                    else {
                        this.pineappleImage = ResourceUtil.loadImage("/res/cannonball/ice/pineapple.png");
                        this.pineappleSprite = ResourceUtil.readResource("/res/cannonball/ice/pineapple.sprite");
                    }
                }
                (ball = new Cannon(this.pineappleSprite, this.pineappleImage, type)).setState(0);
                break;
            }
            // Type 5 receives aimY as an int at creation, so moving the aim afterwards does not
            // change the value this ball was given.
            case 5: {
                if (this.waterImage == null) {
                    if (GameData.iceMode == 0) {
                        this.waterImage = ResourceUtil.loadImage("/res/cannonball/wate.png");
                        this.waterSprite = ResourceUtil.readResource("/res/cannonball/wate.sprite");
                    }
                    else {
                        this.waterImage = ResourceUtil.loadImage("/res/cannonball/ice/icexigua.png");
                        this.waterSprite = ResourceUtil.readResource("/res/cannonball/ice/icexigua.sprite");
                    }
                }
                (ball = new Cannonball(this.waterSprite, this.waterImage, type, this.aimY)).setState(0);
                break;
            }
        }
        // Other cannon types set no speed, and only the damage is applied.
        switch (GameData.cannonLevel) {
            case 0: {
                ball.setSpeed(this.ballPowerTable[type][10]);
                break;
            }
            case 3: {
                ball.setSpeed(this.ballPowerTable[type][12]);
                break;
            }
            case 6: {
                ball.setSpeed(this.ballPowerTable[type][11]);
                break;
            }
        }
        // Example: cannonLevel 6, type 5 and fireLevel 4 give speed ballPowerTable[5][11] = 30 and
        // damage ballPowerTable[5][3] = 700.
        ball.setDamage(this.ballPowerTable[type][GameData.fireLevel - 1]);
        return ball;
    }

    /**
     * Key 2 steps down and key 4 steps up through the ball types, skipping unowned ones. Ball 0
     * needs no ownership flag, so every search ends there at the latest. Key 10 spends one item on
     * arena.triggerScreenEffect, but only while itemCount is positive. Other keys are ignored.
     */
    public final void cycleBall(final int key) {
        switch (key) {
            case 2: {
                if (this.selectedBall > 0) {
                    --this.selectedBall;
                    this.stepBallDown(this.selectedBall);
                }
                else {
                    // wrap around to the highest owned ball
                    this.selectedBall = 5;
                    if (GameData.ownsWater == 1) {
                        this.selectedBall = 5;
                    }
                    else if (GameData.ownsPineapple == 1) {
                        this.selectedBall = 4;
                    }
                    else if (GameData.ownsGrape == 1) {
                        this.selectedBall = 3;
                    }
                    else if (GameData.doubleCherry == 1) {
                        this.selectedBall = 2;
                    }
                    else if (GameData.ownsMealie == 1) {
                        this.selectedBall = 1;
                    }
                    else {
                        this.selectedBall = 0;
                    }
                }
                break;
            }
            case 4: {
                // Example: owning only balls 1 and 4, pressing key 4 at ball 1 moves to 2, and
                // stepBallUp skips 2 and 3 to land on 4. The next press tries 5, finds it unowned
                // and wraps to 0.
                if (this.selectedBall < 5) {
                    ++this.selectedBall;
                    this.stepBallUp(this.selectedBall);
                }
                else {
                    this.stepBallUp(this.selectedBall = 0);
                }
                break;
            }
            case 10: {
                if (GameData.itemCount > 0) {
                    --GameData.itemCount;
                    this.arena.triggerScreenEffect();
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * aimY moves in steps of 10 between 50 and 350, starting at 100.
     */
    public final void handleKey(final int key) {
        switch (key) {
            case 13: {
                if (this.aimY >= 60) {
                    this.aimY -= 10;
                }
                break;
            }
            case 14: {
                if (this.aimY <= 340) {
                    this.aimY += 10;
                }
                break;
            }
            case 15: {
                // Moving left also requests slot 1 and moving right slot 2, while key -2 returns
                // to slot 0; applySlot turns these into the matching animation offset.
                this.selectSlot(1);
                // x moves 8 pixels per press and is tested before moving. The left stop can
                // therefore land as low as 22 (from 30), and the right stop as high as 338 (from
                // 330).
                if (this.x >= 30) {
                    this.x -= 8;
                }
                break;
            }
            case 16: {
                this.selectSlot(2);
                if (this.x <= 330) {
                    this.x += 8;
                }
                break;
            }
            case 6:
            case 19: {
                // Bypasses selectSlot, so pendingSlot keeps the last slot requested through it.
                this.setSlot(3);
                break;
            }
            case -2: {
                this.selectSlot(0);
                break;
            }
            default: {
            }
        }
    }

    // skips forward past balls that are not owned
    private final void stepBallUp(final int index) {
        // An unowned index recurses to the next one, and 5 wraps to 0. Case 0 always selects
        // itself, so the recursion stops within six steps.
        switch (index) {
            case 0: {
                this.selectedBall = index;
                break;
            }
            case 1: {
                if (GameData.ownsMealie == 0) {
                    this.stepBallUp(2);
                }
                else {
                    this.selectedBall = 1;
                }
                break;
            }
            case 2: {
                if (GameData.doubleCherry == 0) {
                    this.stepBallUp(3);
                }
                else {
                    this.selectedBall = 2;
                }
                break;
            }
            case 3: {
                if (GameData.ownsGrape == 0) {
                    this.stepBallUp(4);
                }
                else {
                    this.selectedBall = 3;
                }
                break;
            }
            case 4: {
                if (GameData.ownsPineapple == 0) {
                    this.stepBallUp(5);
                }
                else {
                    this.selectedBall = 4;
                }
                break;
            }
            case 5: {
                if (GameData.ownsWater == 0) {
                    this.stepBallUp(0);
                }
                else {
                    this.selectedBall = 5;
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Walks downward past unowned balls and never wraps, because 0 always selects itself;
     * cycleBall handles the wrap from 0 on its own.
     */
    private final void stepBallDown(final int index) {
        switch (index) {
            case 0: {
                this.selectedBall = index;
                break;
            }
            case 1: {
                if (GameData.ownsMealie == 0) {
                    this.stepBallDown(0);
                }
                else {
                    this.selectedBall = 1;
                }
                break;
            }
            case 2: {
                if (GameData.doubleCherry == 0) {
                    this.stepBallDown(1);
                }
                else {
                    this.selectedBall = 2;
                }
                break;
            }
            case 3: {
                if (GameData.ownsGrape == 0) {
                    this.stepBallDown(2);
                }
                else {
                    this.selectedBall = 3;
                }
                break;
            }
            case 4: {
                if (GameData.ownsPineapple == 0) {
                    this.stepBallDown(3);
                }
                else {
                    this.selectedBall = 4;
                }
                break;
            }
            case 5: {
                if (GameData.ownsWater == 0) {
                    this.stepBallDown(4);
                }
                else {
                    this.selectedBall = 5;
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * The amount is drawn 2 pixels right of the icon and 6 pixels lower, with the 11-column
     * goldNumber strip.
     */
    private final void drawGoldCount(final Painter painter, final int left, final int top) {
        painter.drawImage(this.goldIcon, left, top, 0);
        painter.drawNumber(this.goldNumberImage, GameData.gold, left + this.goldIcon.getWidth() + 2, top + 6, this.goldNumberImage.getWidth() / 11, this.goldNumberImage.getHeight());
    }

    /**
     * Shows GameData.itemCount using goodsIcon frame 2 and the prefix glyph. In replayMode the
     * group is drawn higher, with the icon at top - 2 instead of top + 19 and the number at top +
     * 6 instead of top + 28.
     */
    private final void drawBombCount(final Painter painter, final int left, final int top) {
        if (GameScreen.replayMode) {
            painter.drawTileFrame(this.goodsIcon, left - 6, top - 2, this.goodsIcon.getWidth() / 3, this.goodsIcon.getHeight(), 0, 2, 0);
            painter.drawTileFrame(this.lifeNumberImage, left + this.goodsIcon.getWidth() / 3 - 2, top + 6, this.lifeNumberImage.getWidth() / 11, this.lifeNumberImage.getHeight(), 0, 10, 0);
            painter.drawNumber(this.lifeNumberImage, GameData.itemCount, left + this.goodsIcon.getWidth() / 3 - 2 + this.lifeNumberImage.getWidth() / 11 - 1, top + 6, this.lifeNumberImage.getWidth() / 11, this.lifeNumberImage.getHeight());
        }
        else {
            painter.drawTileFrame(this.goodsIcon, left - 5, top + 19, this.goodsIcon.getWidth() / 3, this.goodsIcon.getHeight(), 0, 2, 0);
            painter.drawTileFrame(this.lifeNumberImage, left + this.goodsIcon.getWidth() / 3 - 2, top + 28, this.lifeNumberImage.getWidth() / 11, this.lifeNumberImage.getHeight(), 0, 10, 0);
            painter.drawNumber(this.lifeNumberImage, GameData.itemCount, left + this.goodsIcon.getWidth() / 3 - 2 + this.lifeNumberImage.getWidth() / 11 - 1, top + 28, this.lifeNumberImage.getWidth() / 11, this.lifeNumberImage.getHeight());
        }
    }

    /**
     * Before testing, the hitbox's left edge is set half a sprite width left of x and its top 10
     * pixels above y, so it follows the cannon without separate updates. A hit also switches the
     * enemy to state 4, so the call is not a pure test.
     */
    public final boolean collidesWith(final EnemySprite enemySprite) {
        this.hitArea.x = this.x - this.getWidth() / 2;
        this.hitArea.y = this.y - 10;
        if (this.hitArea.intersects(enemySprite.getHitBox())) {
            enemySprite.setState(4);
            return true;
        }
        return false;
    }

    /**
     * Drops every cached ball graphic and requests garbage collection, so the old graphics are
     * unreferenced before the new ones load. It then eagerly loads the ice preview strip and all
     * six ice ball graphics. GameData.iceMode itself is left unchanged.
     */
    public final void reloadIceImages() {
        this.appleImage = null;
        this.appleSprite = null;
        this.cherryImage = null;
        this.cherrySprite = null;
        this.grapeImage = null;
        this.grapeSprite = null;
        this.mealieImage = null;
        this.mealieSprite = null;
        this.pineappleImage = null;
        this.pineappleSprite = null;
        this.waterImage = null;
        this.waterSprite = null;
        System.gc();
        this.currentBallImage = ResourceUtil.loadImage("/res/player/iceball.png");
        this.appleImage = ResourceUtil.loadImage("/res/cannonball/ice/apple.png");
        this.appleSprite = ResourceUtil.readResource("/res/cannonball/ice/apple.sprite");
        this.waterImage = ResourceUtil.loadImage("/res/cannonball/ice/icexigua.png");
        this.waterSprite = ResourceUtil.readResource("/res/cannonball/ice/icexigua.sprite");
        this.mealieImage = ResourceUtil.loadImage("/res/cannonball/ice/mealie.png");
        this.mealieSprite = ResourceUtil.readResource("/res/cannonball/ice/mealie.sprite");
        this.cherryImage = ResourceUtil.loadImage("/res/cannonball/ice/cherry.png");
        this.cherrySprite = ResourceUtil.readResource("/res/cannonball/ice/cherry.sprite");
        this.pineappleImage = ResourceUtil.loadImage("/res/cannonball/ice/pineapple.png");
        this.pineappleSprite = ResourceUtil.readResource("/res/cannonball/ice/pineapple.sprite");
        this.grapeImage = ResourceUtil.loadImage("/res/cannonball/ice/grape.png");
        this.grapeSprite = ResourceUtil.readResource("/res/cannonball/ice/grape.sprite");
    }

    static {
        CannonSprite.actImage = ResourceUtil.loadImage("/res/cannonball/act.png");
        CannonSprite.actSprite = ResourceUtil.readResource("/res/cannonball/act.sprite");
    }
}
