/*
 * Runs one battle mission. load builds the player cannon, the mission loader with its first wave,
 * the UI images and, when GameData.turretsActive is nonzero, eight turrets; update then runs the
 * per-frame tick only while state is 2. Each tick updates and prunes enemies, fired balls, traps
 * and particles, and lets turrets and balls damage enemies. Once the enemy list is empty and
 * loaded is true, the tick ends the mission (state 0), loads the next wave on a background thread,
 * or in replay mode restarts at wave 1. paint draws the map and, in state 2, the battle, then the
 * overlay for the current state; key and pointer input move between states or pass keys to the
 * player, shop, level select or help pages, and when GameData.progress is 1 they go through
 * tipPhase tutorial handlers instead.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameScreen implements Scene {

    /**
     * Painted and fed keys in state 5; in replay mode load gives it the player sprite as its
     * cannon.
     */
    private ShopMenu shop;
    /**
     * 2 runs the battle tick, 3 is the pause menu, 0 and 1 play result animations 0 and 1, 4 is
     * the settle panel, 5 the shop, 6 the level select, 7 the quit prompt and 9 the help pages.
     */
    public int state;
    public CannonSprite playerSprite;
    /**
     * Holds Actor2 balls; updateEffects ticks and applies them and removeFinishedEffects drops
     * those in state 1.
     */
    public ObjectList effects;
    /**
     * Replaced as a whole by each spawnWave call, so code holding the old list sees no later
     * enemies.
     */
    public ObjectList enemies;
    /**
     * Number of waves parsed from the mission file; reaching it without replay mode ends the
     * mission.
     */
    private int waveTotal;
    private int wave;
    public MonsterLoader missionLoader;
    public static ObjectList traps;
    public BossIntro waveBanner;
    public Sprite resultSprite;
    public StoryScene dialog;
    private Image settleBg;
    private Image numberImage;
    private Image menuFont;
    private Image menuBg;
    private Image mapBg;
    public static int missionIndex;
    private int menuCursor;
    public WorldMapScreen levelSelect;
    public static boolean replayMode;
    public static Trap2[] turrets;
    private HelpPage pausePanel;
    private Image goodsImage;
    private Image zalangImage;
    private byte[] zalanData;
    /**
     * Set to the load time; when result animation 0 ends, it is overwritten with the milliseconds
     * elapsed since then.
     */
    private long stateStartTime;
    private Image tipImage;
    /**
     * Written by the wave-loading thread and read by tick on the game thread, hence volatile;
     * while false, an empty enemy list does not start another wave.
     */
    public volatile boolean loaded;
    /**
     * Tutorial step used only when GameData.progress is 1; drawTip shows tip frame tipPhase for
     * phases 0 to 2, frame 3 in phase 3 only during wave 5, and nothing in phase 4.
     */
    private int tipPhase;
    /**
     * The gold the kills of this mission earned. Shown on the settle panel and cleared on every exit
     * path; state 1 also clears it each update.
     */
    public static int earnedGold;
    /**
     * FadingActor entries, dropped once their done field is 1; shared by all instances because it
     * is static.
     */
    public static ObjectList particles;

    /**
     * Starts in state 2 at wave 1 with loaded true; the mission content itself is built by load.
     */
    public GameScreen() {
        shop = null;
        state = 2;
        pausePanel = null;
        playerSprite = null;
        effects = new ObjectList();
        enemies = null;
        waveTotal = 0;
        wave = 1;
        missionLoader = null;
        waveBanner = null;
        resultSprite = null;
        dialog = null;
        settleBg = null;
        numberImage = null;
        menuFont = null;
        menuBg = null;
        mapBg = null;
        menuCursor = 0;
        levelSelect = null;
        goodsImage = null;
        zalangImage = null;
        zalanData = null;
        stateStartTime = 0L;
        tipImage = null;
        loaded = true;
        tipPhase = 0;
    }

    public final void addEffect(Actor2 effect) {
        effects.add(effect);
    }

    /**
     * Ignores the step and always returns true; it builds the whole mission. The player sprite must
     * exist before MonsterLoader, which takes it, and the loader before loadMission.
     */
    public final boolean load(int step) {
        // The order matters: the player sprite must exist before MonsterLoader, loadMission needs
        // the loader, and arena is set only after loadMission.
        GameView.trackIndex = 1;
        pausePanel = new HelpPage();
        pausePanel.measurePages();
        // Cleared so the banner shows wave numbers until the loader flags a boss again.
        MonsterLoader.bossSpawned = false;
        playerSprite = new CannonSprite("/res/player/player.sprite", ResourceUtil.loadImage("/res/player/player.png"));
        playerSprite.loadImages();
        try {
            missionLoader = new MonsterLoader(playerSprite);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Builds the file name from the mission number, e.g. missionIndex 3 gives mission3.txt; in
        // replay mode loadMission ignores it.
        loadMission((new StringBuffer()).append("mission").append(missionIndex).append(".txt").toString());
        playerSprite.arena = this;
        waveBanner = new BossIntro();
        shop = new ShopMenu();
        shop.loadResources();
        settleBg = ResourceUtil.loadImage("/res/ui/jiesuan.png");
        numberImage = ResourceUtil.loadImage("/res/ui/jnum.png");
        menuFont = ResourceUtil.loadImage("/res/map/zi.png");
        menuBg = ResourceUtil.loadImage("/res/menu/fontbg.png");
        // Picks the map by mission: 11 and up, 6 to 10, or anything lower.
        if (missionIndex >= 11) {
            mapBg = ResourceUtil.loadImage("/res/map/firemountain.png");
        } else if (missionIndex >= 6) {
            mapBg = ResourceUtil.loadImage("/res/menu/forest.png");
        } else {
            mapBg = ResourceUtil.loadImage("/res/map/nt.png");
        }
        loadTowers();
        tipImage = ResourceUtil.loadImage("/res/player/tishifont.png");
        // State 2 makes the first update run the battle tick.
        state = 2;
        stateStartTime = System.currentTimeMillis();
        if (replayMode) {
            shop.cannon = playerSprite;
        }
        return true;
    }

    public final void loadTowers() {
        // Cleared first so that, with the flag off, no turrets from an earlier load remain.
        turrets = null;
        if (GameData.turretsActive != 0) {
            goodsImage = ResourceUtil.loadImage("/res/ui/shop/littleGoods.png");
            zalangImage = ResourceUtil.loadImage("/res/map/zalang.png");
            zalanData = ResourceUtil.readResource("/res/map/zalan.sprite");
            // Lays eight turrets in a row: the first at x 0, each next one a quarter of the goods
            // image width plus 1 further, e.g. width 80 gives 0, 21, 42 and so on.
            turrets = new Trap2[8];
            int xOffset = 0;
            for (int i = 0; i < turrets.length; i++) {
                if (i == 0) {
                    turrets[i] = new Trap2(goodsImage, zalangImage, zalanData, xOffset);
                } else {
                    // The compound assignment shifts xOffset before the constructor reads it.
                    turrets[i] = new Trap2(goodsImage, zalangImage, zalanData, xOffset += goodsImage.getWidth() / 4 + 1);
                }
            }
        }
    }

    /**
     * Every idle turret (state 0) tests every moving enemy (state 1) past y 150; a
     * successful tryCatch sets that enemy to 500.
     */
    private final void towersAttack() {
        EnemySprite target = null;
        for (int i = 0; i < turrets.length; i++) {
            for (int j = 0; j < enemies.size; j++) {
                target = (EnemySprite) enemies.get(j);
                // The turret state test comes before tryCatch, so a turret not in state 0 never
                // attempts a catch.
                if (target.y > 150 && target.state == 1 && turrets[i].state == 0 && turrets[i].tryCatch(target)) {
                    target.takeDamage(500);
                }
            }
        }
    }

    private final void drawTurrets(Painter g) {
        for (int i = 0; i < turrets.length; i++) {
            turrets[i].render(g);
        }
    }

    public final void update() {
        // An active dialog takes over the whole update and freezes the battle.
        if (dialog != null && dialog.active) {
            dialog.update();
            return;
        }
        switch (state) {
            case 0:
            default:
                return;

            case 1:
                // State 1 holds earned gold at zero on every frame.
                earnedGold = 0;
                return;

            case 2:
                tick();
                return;

            case 3:
                return;
        }
    }

    private final void tick() {
        // Enemies update before removal so one that reaches state 2 this frame leaves the list at
        // once; balls are likewise ticked and applied before finished ones are dropped.
        updateUnits();
        removeDeadUnits();
        updateEffects();
        removeFinishedEffects();
        updateTraps();
        updateParticles();
        if (turrets != null) {
            towersAttack();
        }
        playerSprite.updateState();
        checkUnitsEscape();
        // Waits for the loader thread: with loaded false, an empty list means a wave is still
        // loading.
        if (0 == enemies.size && loaded) {
            // Setting state 0 starts result animation 0 on the next paint and stops the tick,
            // because update ticks only in state 2.
            if (wave == waveTotal && !replayMode) {
                state = 0;              }
            // wave is increased before the thread starts, so spawnWave inside run reads the new
            // number.
            if (wave < waveTotal) {
                wave++;
                // Cleared here as well as in run so the very next tick, which may come before the
                // thread runs, cannot start a second load.
                loaded = false;
                (new Thread() {

                    private final GameScreen game;

                    public final void run() {
                        game.loaded = false;
                        // Swaps in the whole new list once loading finishes; loaded turns true
                        // only after the swap.
                        game.enemies = game.missionLoader.spawnWave(wave);
                        game.loaded = true;
                    }

                    {
                        game = GameScreen.this;
                    }
                }).start();
                // Resets the banner so it can be shown for the new wave.
                waveBanner.done = false;
                return;
            }
            // In replay mode the last wave leads back to wave 1, so waves repeat without an end
            // state.
            if (replayMode) {
                wave = 1;
                loaded = false;
                (new Thread() {

                    private final GameScreen game;

                    public final void run() {
                        game.loaded = false;
                        game.enemies = game.missionLoader.spawnWave(wave);
                        game.loaded = true;
                    }

                    {
                        game = GameScreen.this;
                    }
                }).start();
            }
        }
    }

    private final void updateUnits() {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = (Enemy) enemies.get(i);
            enemy.update();
        }
    }

    private final void removeDeadUnits() {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = (Enemy) enemies.get(i);
            // State 2 marks an enemy for removal.
            if (enemy.getState() == 2) {
                enemies.remove(i);
            }
        }
    }

    private final void removeFinishedEffects() {
        for (int i = 0; i < effects.size; i++) {
            Actor2 effect = (Actor2) effects.get(i);
            if (effect.getState() == 1) {
                effects.remove(i);
            }
        }
    }

    private final void updateEffects() {
        for (int i = 0; i < effects.size; i++) {
            Actor2 effect = (Actor2) effects.get(i);
            effect.tick();
            // Kind 4 is applied in any state and others only in state 0; a kind 5 ball in state 0
            // ends the loop, so balls after it are neither ticked nor applied this frame.
            if (effect.getState() == 0 | effect.getKind() == 4) {
                if (effect.getKind() == 5) {
                    break;
                }
                applyEffect(effect);
            }
        }
    }

    /**
     * Only enemies at y 5 or more whose state is neither 2 nor 5 are tested. Kind 4 and 5
     * effects still run hits but deal no damage here.
     */
    private final void applyEffect(Actor2 effect) {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = (Enemy) enemies.get(i);
            // Each tested enemy's list index goes to hits along with the enemy.
            if (enemy.getState() != 2 && enemy.getY() >= 5 && !(enemy.getState() == 2 | enemy.getState() == 5)
                    && effect.hits((EnemySprite) enemy, i)) {
                if (!(effect.getKind() == 4 | effect.getKind() == 5)) {
                    enemy.takeDamage(effect.getDamage());
                }
            }
        }

    }

    public final void paint(Painter g) {
        // An active dialog replaces all drawing, just as it replaces update.
        if (dialog != null && dialog.active) {
            dialog.render(g);
            return;
        }
        // The world is drawn first so every state overlay sits on top of it.
        drawWorld(g);
        switch (state) {
            case 4:
                drawPanel(g, 100, 40, 165, 180);
                break;

            case 5:
                shop.paint(g);
                break;

            case 7:
                drawQuitPrompt(g);
                break;

            case 6:
                levelSelect.paint(g);
                break;

            case 9:
                pausePanel.paint(g);
                break;

            case 3:
                drawMenu(g, 100, 40, 160, 180);
                break;

            case 0:
                drawResult(g, 0);
                break;

            case 1:
                drawResult(g, 1);
                break;

            case 8:
            default:
                break;
        }
    }

    private final void drawQuitPrompt(Painter g) {
        UiPanels.drawFrame(g, 0, 0, 360, 360);
        g.setColor(0xb13200);
        // Centres the prompt text on point (180, 180) inside the 360 by 360 frame, using the
        // font's string width and height.
        g.drawString("\u662F\u5426\u8FD4\u56DE\u4E3B\u83DC\u5355\uFF1F", 180 - ResourceUtil.getFont().stringWidth("\u662F\u5426\u8FD4\u56DE\u4E3B\u83DC\u5355\uFF1F") / 2, 180 - ResourceUtil.fontHeight / 2, 0);
        UiPanels.drawNavButtons(g, true, true);
    }

    private final void drawWorld(Painter g) {
        g.drawImage(mapBg, 0, 0, 0);
        // Traps, enemies, turrets, balls, particles and the player are drawn only while the battle
        // runs.
        if (state == 2) {
            drawTraps(g);
            drawUnits(g);
            if (GameData.turretsActive != 0 && turrets != null) {
                drawTurrets(g);
            }
            drawEffects(g);
            drawParticles(g);
            
        }
        if (state == 2) {
            playerSprite.paint(g);
        }
        // The wave banner shows wave minus 1 in state 2; once a boss is flagged the boss banner
        // shows in any state.
        if (!MonsterLoader.bossSpawned && state == 2) {
            waveBanner.drawGateNumber(g, wave - 1);
        } else if (MonsterLoader.bossSpawned) {
            waveBanner.drawBossCome(g);
        }
        // The tip strip is drawn only while progress is 1.
        if (GameData.progress == 1) {
            drawTip(g, 60);
        }
    }

    private final void drawTraps(Painter g) {
        Effect trap = null;
        if (traps.size <= 0) {
            return;
        }
        for (int m = 0; m < traps.size; m++) {
            trap = (Effect) traps.get(m);
            trap.paint(g);
        }
    }

    private final void updateTraps() {
        Effect trap = null;
        if (traps.size <= 0) {
            return;
        }
        for (int m = 0; m < traps.size; m++) {
            trap = (Effect) traps.get(m);
            // Removing a finished trap ends the pass, so at most one trap leaves per tick and
            // traps after it do not hit enemies in that tick.
            if (trap.finished) {
                traps.remove(m);
                return;
            }
            trapHitUnits(trap);
        }
    }

    private final void trapHitUnits(Effect trap) {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = (Enemy) enemies.get(i);
            if (enemy.getState() != 2) {
                // The result of hits is not used here.
                trap.hits((EnemySprite) enemy, i);
            }
        }

    }

    private final void drawUnits(Painter g) {
        for (int i = 0; i < enemies.size; i++) {
            Enemy enemy = (Enemy) enemies.get(i);
            enemy.paint(g);
        }

        // After drawing, each enemy j is swapped with the last later enemy it overlaps
        // that stands higher (lower y). This reorders draw order for the next frame.
        for (int j = 0; j < enemies.size; j++) {
            for (int i = enemies.size - 1; i > j; i--) {
                Enemy enemyA = (Enemy) enemies.get(j);
                Enemy enemyB = (Enemy) enemies.get(i);
                // For example, if enemy j at y 200 overlaps enemy i at y 150, the two trade
                // places, so next frame the y 150 one is painted first and the y 200 one over it.
                if (!enemyA.overlaps((EnemySprite) enemyB) || enemyA.getY() <= enemyB.getY()) {
                    continue;
                }
                enemies.set(j, enemyB);
                enemies.set(i, enemyA);
                break;
            }

        }

    }

    private final void drawEffects(Painter g) {
        // drawWorld calls this only in state 2.
        if (state == 0 | state == 1) {
            return;
        }
        Actor2 effect = null;
        for (int i = 0; i < effects.size; i++) {
            effect = (Actor2) effects.get(i);
            effect.draw(g);
        }

    }

    private final void updateParticles() {
        FadingActor fx = null;
        for (int i = 0; i < particles.size; i++) {
            fx = (FadingActor) particles.get(i);
            fx.tick();
            // A particle is ticked once more in the frame it finishes before it is removed.
            if (fx.done == 1) {
                particles.remove(i);
            }
        }

    }

    private final void drawParticles(Painter g) {
        FadingActor fx = null;
        for (int i = 0; i < particles.size; i++) {
            fx = (FadingActor) particles.get(i);
            fx.paint(g);
        }

    }

    private final void checkUnitsEscape() {
        for (int i = 0; i < enemies.size; i++) {
            EnemySprite unit = (EnemySprite) enemies.get(i);
            // An enemy reaching y 230 while moving and touching the player is switched to 5
            // and costs the player a life.
            if (unit.y >= 230 && unit.state == 1 && playerSprite.collidesWith(unit)) {
                // State 5 leads the enemy's own update to onKilled, and the move out of state 1
                // keeps it from costing a second life on later ticks.
                unit.setState(5);
                playerSprite.loseLife();
            }
        }

    }

    private final void drawMenu(Painter g, int x, int y, int w, int h) {
        UiPanels.drawFrame(g, x, y, w, h);
        // The font image holds five rows of height h/5; row i is drawn at y + (i+1)(10 + h/5) and
        // the highlight at y + cursor(10 + h/5) + 20, e.g. with h/5 of 20 and cursor 2 the
        // highlight is at y+80 and row 2 at y+90.
        g.drawImage(menuBg, x + 20, y + menuCursor * (10 + menuFont.getHeight() / 5) + 20, 0);
        for (int i = 0; i < 5; i++) {
            g.drawTileFrame(menuFont, x + 35, y += 10 + menuFont.getHeight() / 5, menuFont.getWidth(), menuFont.getHeight() / 5, 0, i, 0);
        }

    }

    private final void drawPanel(Painter g, int x, int y, int w, int h) {
        UiPanels.drawFrame(g, x, y, w, h);
        // The settle image holds three rows; row 1 labels the gold earned this mission and row 2
        // labels the total gold, each followed by its number.
        g.drawTileFrame(settleBg, x + 20, y += 20, settleBg.getWidth(), settleBg.getHeight() / 3, 0, 1, 0);
        // The number image is cut into 11 equal cells, width divided by 11 each; y grows after
        // each row so the parts stack down.
        g.drawNumber(numberImage, earnedGold, x + 20, y += settleBg.getHeight() / 3 + 3, numberImage.getWidth() / 11, numberImage.getHeight());
        g.drawTileFrame(settleBg, x + 20, y += 20, settleBg.getWidth(), settleBg.getHeight() / 3, 0, 2, 0);
        g.drawNumber(numberImage, GameData.gold, x + 20, y += settleBg.getHeight() / 3 + 3, numberImage.getWidth() / 11, numberImage.getHeight());
    }

    // Applies the player's screen-wide effect to every enemy currently on screen.
    public final void triggerScreenEffect() {
        // The flag goes on the player even when no enemy is in range.
        playerSprite.explosionActive = true;
        for (int i = 0; i < enemies.size; i++) {
            EnemySprite enemy = (EnemySprite) enemies.get(i);
            // Only enemies with y from 1 to 360 get the effect.
            if (enemy.y > 0 && enemy.y <= 360) {
                enemy.decayHealth();
            }
        }
    }

    public final void release() {
    }

    public final void loadMission(String s) {
        // Replay mode always loads mission17.txt, whatever missionIndex is.
        if (!replayMode) {
            missionLoader.loadLines((new StringBuffer()).append("/res/mission/").append(s).toString());
        } else {
            missionLoader.loadLines("/res/mission/mission17.txt");
        }
        // The file must be read before spawning and counting; spawnWave uses the current wave,
        // which is 1 on first load.
        enemies = missionLoader.spawnWave(wave);
        waveTotal = missionLoader.parseCount();
        wave = 1;
    }

    private final void drawResult(Painter g, int flag) {
        // The first call only builds the sprite with animation flag and draws nothing; the sprite
        // is kept, so its animation is chosen once per GameScreen.
        if (resultSprite == null) {
            resultSprite = new Sprite("/res/ui/victory/SL.sprite", ResourceUtil.loadImage("/res/ui/victory/SL.png"));
            resultSprite.setPosition(150, 130);
            resultSprite.setAnimation(flag);
        } else {
            resultSprite.paint(g);
            // When the last frame shows, animation 0 leads to the settle panel (state 4) and
            // animation 1 to state 1.
            if (resultSprite.frame == resultSprite.frameCount() - 1) {
                if (flag == 0) {
                    state = 4;
                    stateStartTime = System.currentTimeMillis() - stateStartTime;
                } else {
                    state = 1;
                }
            }
        }
    }

    private final void drawTip(Painter g, int y) {
        if (tipPhase == 4) {
            return;
        }
        // Each tip frame is a quarter of the image height, centred across the 360-wide screen.
        if (tipPhase < 3) {
            g.drawTileFrame(tipImage, (360 - tipImage.getWidth()) / 2, y, tipImage.getWidth(), tipImage.getHeight() / 4, 0, tipPhase, 0);
        } else if (wave == 5) {
            g.drawTileFrame(tipImage, (360 - tipImage.getWidth()) / 2, y, tipImage.getWidth(), tipImage.getHeight() / 4, 0, 3, 0);
        }
    }

    private final void handleKeyAction(int key) {
        // Tutorial key handling used when GameData.progress is 1; state changes come first, then
        // the tipPhase step.
        switch (state) {
            case 2:
                if (key == 17) {
                    state = 3;
                }
                break;

            case 3:
                if (key == 18) {
                    state = 2;
                }
                handleMenuKey(key);
                break;

            case 7:
                earnedGold = 0;
                switch (key) {
                    case 17:
                        replayMode = false;
                        GameView.changeScene(new MenuScreen());
                        break;

                    case 18:
                        state = 3;
                        break;
                }
                // fall through

            case 9:
                handlePanelKey(key);
                break;
        }
        switch (tipPhase) {
            case 0:
            case 1:
            default:
                return;

            case 2:
                // In phase 2, keys 2 and 4 cycle the ball and move on to phase 3, while key 10
                // cycles without moving on.
                switch (key) {
                    case 2:
                    case 4:
                        playerSprite.cycleBall(key);
                        tipPhase = 3;
                        break;

                    case 10:
                        playerSprite.cycleBall(key);
                        break;
                }
                if (state == 1 && (key == 19 | key == 6)) {
                    earnedGold = 0;
                    GameData.resetLives();
                    GameView.changeScene(new WorldMapScreen(missionIndex));
                    if (turrets != null) {
                        resetTurretFlag();
                    }
                    replayMode = false;
                }
                return;

            case 3:
                switch (key) {
                    case 2:
                    case 4:
                        playerSprite.cycleBall(key);
                        break;

                    case 10:
                        playerSprite.cycleBall(key);
                        break;
                }
                if (state == 1 && (key == 19 | key == 6)) {
                    earnedGold = 0;
                    GameData.resetLives();
                    GameView.changeScene(new WorldMapScreen(missionIndex));
                    if (turrets != null) {
                        resetTurretFlag();
                    }
                    replayMode = false;
                }
                // fall through

            case 4:
                // On the settle panel, keys 19 or 6 reset lives to 3 and advance progress only
                // when this mission is the furthest reached, e.g. mission 4 with progress 4 opens
                // the map at 5, while mission 2 with progress 5 opens it at 2.
                if (state == 4) {
                    if (key == 19 | key == 6) {
                        GameData.lives = 3;
                        earnedGold = 0;
                        int nextLevel = 0;
                        if (missionIndex == GameData.progress) {
                            // Mission 15 at the furthest progress plays FilmScene instead of
                            // advancing, and the method returns before any map is opened.
                            if (missionIndex == 15) {
                                GameView.changeScene(new FilmScene());
                            } else {
                                GameData.progress++;
                                nextLevel = GameData.progress;
                            }
                        } else {
                            nextLevel = missionIndex;
                        }
                        GameData.saveProgress();
                        if (missionIndex == 15) {
                            return;
                        }
                        GameView.changeScene(new WorldMapScreen(nextLevel));
                        if (turrets != null) {
                            resetTurretFlag();
                        }
                        replayMode = false;
                        return;
                    }
                    return;
                }
                if (state == 1 && (key == 19 | key == 6)) {
                    earnedGold = 0;
                    GameData.resetLives();
                    GameView.changeScene(new WorldMapScreen(missionIndex));
                    if (turrets != null) {
                        resetTurretFlag();
                    }
                    replayMode = false;
                }
                break;
        }
    }

    private final void handleDirectionKey(int key) {
        // Tutorial handling of released keys: phase 0 passes only keys 15 and 16 and then moves to
        // phase 2, phase 1 moves to phase 2 on 19 or 6, and later phases pass keys 15, 16, 19, 6
        // and -2 to the player.
        switch (tipPhase) {
            case 0:
                if (key == 15 | key == 16) {
                    playerSprite.handleKey(key);
                    tipPhase = 2;
                }
                return;

            case 4:
                switch (key) {
                    case 19:
                    case 6:
                    case 15:
                    case 16:
                    case -2:
                        playerSprite.handleKey(key);
                        break;
                }
                return;

            case 1:
                switch (key) {
                    case 19:
                    case 6:
                        playerSprite.handleKey(key);
                        tipPhase = 2;
                        break;

                    case 15:
                    case 16:
                    case -2:
                        playerSprite.handleKey(key);
                        break;
                }
                return;

            case 2:
                switch (key) {
                    default:
                        return;

                    case 15:
                    case 16:
                    case 19:
                    case 6:
                    case -2:
                        playerSprite.handleKey(key);
                        break;
                }
                return;

            case 3:
                switch (key) {
                    default:
                        return;

                    case 15:
                    case 16:
                    case 19:
                    case 6:
                    case -2:
                        playerSprite.handleKey(key);
                        break;
                }
                return;
        }
    }

    public final boolean keyPressed(int key) {
        // An active dialog consumes every key press.
        if (dialog != null && dialog.active) {
            dialog.onKey(key);
            return false;
        }
        if (GameData.progress != 1) {
            switch (state) {
                case 0:
                case 2:
                case 8:
                default:
                    // In the battle, both result states and any unlisted state, each key also goes
                    // to cycleBall, including keys 17 and 18 before the checks below.
                    playerSprite.cycleBall(key);
                    break;

                case 1:
                    // Keys 19 or 6 leave state 1: normally to the world map at this mission with
                    // lives reset, in replay mode to a fresh GameScreen with 3 lives.
                    if (key == 19 | key == 6) {
                        if (!replayMode) {
                            GameData.resetLives();
                            earnedGold = 0;
                            GameView.changeScene(new WorldMapScreen(missionIndex));
                            if (turrets != null) {
                                resetTurretFlag();
                            }
                        } else {
                            earnedGold = 0;
                            GameData.setLives(3);
                            GameView.changeScene(new GameScreen());
                        }
                    }
                    break;

                case 5:
                    shop.keyPressed(key);
                    break;

                case 6:
                    levelSelect.keyPressed(key);
                    break;

                case 7:
                    earnedGold = 0;
                    switch (key) {
                        case 17:
                            replayMode = false;
                            GameView.changeScene(new MenuScreen());
                            break;

                        case 18:
                            state = 3;
                            break;
                    }
                    break;

                case 9:
                    handlePanelKey(key);
                    break;

                case 4:
                    // Same settle logic as the tutorial handler, except that lives are not set
                    // here.
                    if (key == 19 | key == 6) {
                        earnedGold = 0;
                        int nextLevel = 0;
                        if (missionIndex == GameData.progress) {
                            if (missionIndex == 15) {
                                GameView.changeScene(new FilmScene());
                            } else {
                                GameData.progress++;
                                nextLevel = GameData.progress;
                            }
                        } else {
                            nextLevel = missionIndex;
                        }
                        GameData.saveProgress();
                        if (missionIndex == 15) {
                            return false;
                        }
                        GameView.changeScene(new WorldMapScreen(nextLevel));
                        if (turrets != null) {
                            resetTurretFlag();
                        }
                        replayMode = false;
                        return false;
                    }
                    break;

                case 3:
                    handleMenuKey(key);
                    break;
            }
            // In replay mode key 18 opens the shop from the battle, and the check comes before the
            // key 17 test.
            if (replayMode && key == 18 && state == 2) {
                state = 5;
            }
            // Key 17 in the battle opens the pause menu.
            if (key == 17 && state == 2) {
                state = 3;
            } else if (key == 18 && state == 2) {
                state = 2;
            }
        } else {
            handleKeyAction(key);
        }
        return false;
    }

    private final void handlePanelKey(int key) {
        // Key 18 returns to the pause menu; any other key goes to the help pages.
        switch (key) {
            case 18:
                state = 3;
                break;

            default:
                pausePanel.handleKey(key);
                break;
        }
    }

    

    private final void resetTurretFlag() {
        // If any turret is in state 2, GameData.turretsActive is cleared, so the next loadTowers
        // builds no turrets.
        for (int i = 0; i < turrets.length; i++) {
            if (turrets[i].state == 2) {
                GameData.turretsActive = 0;
                return;
            }
        }

    }

    public final boolean keyReleased(int key) {
        // Releases are ignored in the pause menu and the shop.
        if (state == 3 | state == 5) {
            return false;
        }
        if (GameData.progress != 1) {
            playerSprite.handleKey(key);
        } else {
            handleDirectionKey(key);
        }
        return false;
    }

    public final boolean pointerPressed(int x, int y) {
        // Maps touch areas to key codes: the lower right (x over 180, y over 294) gives 10, and
        // two spans of the top 30 pixels give 2 and 4, e.g. a tap at (200, 300) acts as key 10.
        if (x > 180 && y > 294) {
            keyPressed(10);
        } else if (x > 94 && y < 30 && x < 130) {
            keyPressed(2);
        } else if (x > 163 && y < 30 && x < 208) {
            keyPressed(4);
        }
        return false;
    }

    private final void handleMenuKey(int key) {
        switch (key) {
            // Keys 13 and 14 move the cursor over 0 to 4 and wrap at both ends, e.g. up from 0
            // gives 4.
            case 13:
                if (menuCursor > 0) {
                    menuCursor--;
                } else {
                    menuCursor = 4;
                }
                return;

            case 14:
                if (menuCursor < 4) {
                    menuCursor++;
                } else {
                    menuCursor = 0;
                }
                return;

            case 6:
            case 19:
                // Confirm on 0 resumes the battle, 1 restarts the mission, 2 opens the help pages,
                // 3 toggles music and 4 opens the quit prompt.
                if (menuCursor == 0) {
                    state = 2;
                    return;
                }
                if (menuCursor == 1) {
                    // A restart in replay mode sets lives to 3; otherwise lives go through
                    // resetLives.
                    if (replayMode) {
                        GameData.setLives(3);
                        GameView.changeScene(new GameScreen());
                    } else {
                        GameData.resetLives();
                        GameView.changeScene(new GameScreen());
                    }
                    return;
                }
                if (menuCursor == 2) {
                    state = 9;
                    return;
                }
                if (menuCursor == 3) {
                    if (!GameView.soundOn) {
                        // The music is loaded only the first time it is turned on and then reused.
                        if (GameView.bgm == null) {
                            GameView.bgm = GameView.loadMidi("/res/miu/bgm.mid");
                        }
                        GameView.bgm.play();
                        GameView.soundOn = true;
                    } else {
                        GameView.bgm.stop();
                        GameView.soundOn = false;
                    }
                    return;
                } else {
                    state = 7;
                    return;
                }
        }
    }

    public static final int getWave(GameScreen s) {
        return s.wave;
    }

    static {
        // Runs once per class load; creating a new GameScreen does not clear traps, particles or
        // these settings.
        missionIndex = 0;
        replayMode = false;
        turrets = null;
        traps = new ObjectList();
        earnedGold = 0;
        particles = new ObjectList();
    }

    
}
