/*
 * Runs the title menu as one state machine held in state. keyPressed moves between screens, paint
 * draws the screen for the current state, and update only advances the intro animation. The list
 * screens share selectedIndex and itemCount, which resetList sets for the screen being entered.
 * Leaving the menu either hands off to a film scene for a new game or a world map for a saved
 * game, or quits, in some cases after a platform request.
 */
package unnamed;

import com.MainMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Scene {
   private Image menuBackground = null;
   private Image fontBackground = null;
   private Image menuFont = null;
   private Image storyFont = null;
   private Image enterIcon = null;
   private Image backIcon = null;
   private Image nanduIcon = null;
   private Image nanduSelectedIcon = null;
   private int selectedIndex = 0;
   /**
    * Number of rows in the active list. moveSelection wraps within 0 to itemCount - 1, and the
    * story and difficulty menus slice their strip images into this many rows.
    */
   private int itemCount = 6;
   /**
    * Screen shown: 0 story menu, 5 help, 6 exit prompt, 7 main menu, 8 new-game warning, 9
    * difficulty list, 10 intro animation, and 20 and 22 the two full-screen exit pages. It starts
    * at 7, matching the initial itemCount of 6.
    */
   private int state = 7;
   private Sprite playerSprite = null;
   private Sprite btdhSprite = null;
   private HelpPage helpPage = null;
   /**
    * -1 means nothing is shown. 0 means the no-record notice is up and blocks moving or backing
    * out of the story menu. 1 means a saved record was found and is being restored.
    */
   private int saveState = -1;
   public Image lastImage;
   /**
    * Main-menu row i draws strip menuOrder[i] of the seven-strip menuFont image, so row 2 shows
    * strip 6. Selection still acts on the row index, not the strip.
    */
   private int[] menuOrder = new int[]{0, 2, 6, 3, 4, 5};

   public MenuScreen() {
      this.lastImage = ResourceUtil.loadImage("/bin/last.png");
      GameView.trackIndex = 0;
      this.menuBackground = ResourceUtil.loadImage("/res/menu/menu.png");
      this.fontBackground = ResourceUtil.loadImage("/res/menu/fontbg.png");
      this.menuFont = ResourceUtil.loadImage("/res/menu/menufont.png");
      this.storyFont = ResourceUtil.loadImage("/res/menu/storyfont.png");
      this.enterIcon = ResourceUtil.loadImage("/res/map/enter.png");
      this.backIcon = ResourceUtil.loadImage("/res/map/back.png");
      this.nanduIcon = ResourceUtil.loadImage("/res/menu/nandu.png");
      this.nanduSelectedIcon = ResourceUtil.loadImage("/res/menu/nandus.png");
      this.playerSprite = new Sprite("/res/menu/player.sprite", ResourceUtil.loadImage("/res/menu/player.png"));
      this.btdhSprite = new Sprite("/res/menu/btdh.sprite", ResourceUtil.loadImage("/res/menu/btdh.png"));
      this.helpPage = new HelpPage();
      this.playerSprite.setAnimation(5);
      // The player sprite starts at x 400, past the 360-pixel width the paint code centres on, and
      // drawIntro walks it in from there.
      this.playerSprite.setPosition(400, 340);
   }

   /**
    * Everything is loaded in the constructor.
    */
   public final boolean load(int step) {
      return true;
   }

   /**
    * Dispatches the key by screen and returns false on every path. List screens delegate to a
    * handler. The two-choice screens 6, 8, 20 and 22 act only on keys 17 and 18 and ignore the
    * rest.
    */
   public final boolean keyPressed(int keyCode) {
      switch(this.state) {
      case 0:
         this.handleStoryKey(keyCode);
         break;
      case 5:
         // Leaving help does not call resetList, so the cursor stays on the help row that opened
         // it. The key is still passed to the help page after the state change.
         if (keyCode == 18) {
            this.state = 7;
         }

         this.helpPage.handleKey(keyCode);
         break;
      case 6:
         switch(keyCode) {
         case 17:
            this.state = 7;
            break;
         case 18:
            // Key 18 does not quit here; it moves to the more-games page, where the final choice
            // is made.
            this.state = 22;
            break;
         default:
            break;
         }
         break;
      case 7:
         this.handleMenuKey(keyCode);
         break;
      case 8:
         switch(keyCode) {
         case 17:
            this.state = 9;
            // Entering the difficulty list resets the cursor to row 0 and the row count to 3.
            this.resetList(9);
            break;
         case 18:
            this.state = 0;
            this.resetList(0);
            break;
         default:
            break;
         }
         break;
      case 9:
         this.handleDifficultyKey(keyCode);
         break;
      case 20:
         switch(keyCode) {
         case 17:
            try {
               // quit runs only if the request does not throw. On ConnectionNotFoundException the
               // trace is printed and this page stays up.
               MainMidlet.midlet.platformRequest("http://portal.example/gamecms/go/jpgd");
               GameView.quit();
            } catch (ConnectionNotFoundException e) {
               e.printStackTrace();
            }
            break;
         case 18:
            this.state = 7;
            break;
         default:
            break;
         }
         break;
      case 22:
         switch(keyCode) {
         case 17:
            try {
               MainMidlet.midlet.platformRequest("http://portal.example/gamecms/go/jpgd");
               GameView.quit();
            } catch (ConnectionNotFoundException e) {
               e.printStackTrace();
            }
            break;
         case 18:
            // On this page key 18 quits without any platform request.
            GameView.quit();
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }

      return false;
   }

   private final void handleDifficultyKey(int keyCode) {
      switch(keyCode) {
      case 13:
         // itemCount is 3 on this screen, so the cursor wraps among rows 0 to 2.
         this.moveSelection(-1, this.itemCount - 1);
         return;
      case 14:
         this.moveSelection(1, this.itemCount - 1);
         return;
      case 18:
         this.state = 0;
         // Back to the two-row story menu with the cursor on row 0.
         this.resetList(0);
         break;
      case 19:
         // The row number, 0 to 2, becomes the difficulty.
         this.startNewGame(this.selectedIndex);
         return;
      default:
         break;
      }

   }

   private final void startNewGame(int difficulty) {
      GameScreen.replayMode = false;
      // The difficulty is stored before resetProgress runs, then the film scene replaces this
      // screen. No record check happens here; the warning was already shown in state 8.
      GameData.setDifficulty(difficulty);
      GameData.resetProgress();
      GameView.changeScene(new FilmScene());
   }

   private final void selectStoryItem(int index) {
      switch(index) {
      case 0:
         // Row 0 opens the new-game warning instead of starting at once.
         this.state = 8;
         break;
      case 1:
         // Row 1 continues only when record 0 exists.
         if (GameData.loadRecord(0) == null) {
            // no saved game: toggle the "no record" notice
            if (this.saveState == -1) {
               // The first press shows the notice. The next press of 19, with the cursor still on
               // row 1, runs the check again and, with still no record, hides it.
               this.saveState = 0;
            } else {
               this.saveState = -1;
            }

            return;
         }

         this.saveState = 1;
         // GameData.progress is read only after restoreGame has run.
         GameData.restoreGame();
         GameView.changeScene(new WorldMapScreen(GameData.progress));
         break;
      default:
         break;
      }

   }

   private final void handleStoryKey(int keyCode) {
      switch(keyCode) {
      case 13:
         // While the notice is up (saveState 0), keys 13, 14 and 18 do nothing; only 19 can
         // dismiss it.
         if (this.saveState != 0) {
            this.moveSelection(-1, this.itemCount - 1);
            return;
         }
         break;
      case 14:
         if (this.saveState != 0) {
            this.moveSelection(1, this.itemCount - 1);
            return;
         }
         break;
      case 18:
         if (this.saveState != 0) {
            this.state = 7;
            // Back to the main menu with six rows and the cursor on row 0.
            this.resetList(7);
         }
         break;
      case 19:
         this.selectStoryItem(this.selectedIndex);
         return;
      default:
         break;
      }

   }

   private final void handleMenuKey(int keyCode) {
      switch(keyCode) {
      case 13:
         this.moveSelection(-1, this.itemCount - 1);
         return;
      case 14:
         this.moveSelection(1, this.itemCount - 1);
         break;
      case 19:
         // The row index, not the menuOrder strip, picks the action.
         this.selectMenuItem(this.selectedIndex);
         return;
      default:
         break;
      }

   }

   private final void selectMenuItem(int index) {
      switch(index) {
      case 0:
         this.state = 0;
         this.resetList(0);
         break;
      case 1:
         // The intro MIDI is loaded on the first switch-on and reused on later ones; switching off
         // only stops it.
         if (!GameView.soundOn) {
            if (GameView.introMusic == null) {
               GameView.introMusic = GameView.loadMidi("/res/miu/op.mid");
            }

            GameView.introMusic.play();
            GameView.soundOn = true;
         } else {
            GameView.introMusic.stop();
            GameView.soundOn = false;
         }
         break;
      case 2:
         // Row 2 leads to the exit page that offers the platform request.
         this.state = 20;
         break;
      case 3:
         // Rows 3 and 4 open the help page on section 0 or 1. measurePages runs after section is
         // set, so it measures the chosen section.
         this.helpPage.section = 0;
         this.helpPage.measurePages();
         this.state = 5;
         break;
      case 4:
         this.helpPage.section = 1;
         this.helpPage.measurePages();
         // Section 1 also turns scrolling off.
         this.helpPage.scrollable = false;
         this.state = 5;
         break;
      case 5:
         this.state = 6;
         break;
      default:
         break;
      }

   }

   // moves the cursor by delta, wrapping around between 0 and maxIndex
   private final void moveSelection(int delta, int maxIndex) {
      // With maxIndex 5: from 5, delta +1 gives 6, which is not below 6, so the cursor wraps to 0.
      // From 0, delta -1 gives -1, which fails both tests and wraps to 5. From 1, delta -1 reaches
      // 0 through the second branch.
      if (this.selectedIndex + delta > 0) {
         if (this.selectedIndex + delta < maxIndex + 1) {
            this.selectedIndex += delta;
         } else {
            this.selectedIndex = 0;
         }
      } else if (this.selectedIndex + delta > -1) {
         this.selectedIndex += delta;
      } else {
         this.selectedIndex = maxIndex;
      }

   }

   public final boolean keyReleased(int keyCode) {
      return false;
   }

   public final boolean pointerPressed(int x, int y) {
      return false;
   }

   public final void update() {
      // Only the intro state 10 has per-frame logic; every other screen changes only on keys.
      switch(this.state) {
      case 10:
         if (this.playerSprite.action == 7) {
            // At player frame 5 the second sprite is placed 45 pixels above the player and made
            // visible. At the player's last frame the player switches to animation 6.
            if (this.playerSprite.frame == 5) {
               this.btdhSprite.setAnimation(2);
               this.btdhSprite.setPosition(this.playerSprite.x, this.playerSprite.y - 45);
               this.btdhSprite.visible = true;
            }

            if (this.playerSprite.frame == this.playerSprite.frameCount() - 1) {
               this.playerSprite.setAnimation(6);
            }
         }

         // When the second sprite finishes animation 1, it switches to animation 0 at x 70 and the
         // menu returns to state 7.
         if (this.btdhSprite.action == 1 && this.btdhSprite.frame == this.btdhSprite.frameCount() - 1) {
            this.btdhSprite.setAnimation(0);
            this.btdhSprite.setPosition(70, this.btdhSprite.y);
            this.state = 7;
         }
         break;
      default:
         break;
      }
   }

   public final void paint(Painter painter) {
      // The background is drawn on every frame before the screen for the current state.
      painter.drawImage(this.menuBackground, 0, 0, 0);
      if (this.state != 10) {
         // Outside the intro the second sprite is pinned at (120, 120) on every paint, which
         // replaces the x 70 set when the intro ends.
         this.btdhSprite.setPosition(120, 120);
      }

      switch(this.state) {
      case 0:
         // Lists are centred on a 360-pixel width: a 100-pixel-wide strip image draws at x 130.
         this.drawStoryMenu(painter, (360 - this.storyFont.getWidth()) / 2, 150);
         if (this.saveState == 0) {
            UiPanels.drawWrappedText(painter, "无游戏记录！", (360 - ResourceUtil.getFont().stringWidth("无游戏记录！")) / 2, 150, 110, 11612672);
         }

         return;
      case 5:
         this.helpPage.paint(painter);
         this.drawNavButtons(painter, false, true);
         return;
      case 6:
         this.drawExitConfirm(painter);
         return;
      case 7:
         this.drawMainMenu(painter, (360 - this.menuFont.getWidth()) / 2, 150);
         return;
      case 8:
         this.drawNewGameConfirm(painter, 40, 140);
         this.drawNavButtons(painter, true, true);
         return;
      case 9:
         this.drawDifficultyMenu(painter, (360 - this.menuFont.getWidth()) / 2, 160);
         return;
      case 10:
         this.drawIntro(painter);
         return;
      case 20:
         painter.setColor(0);
         painter.fillRect(0, 0, 360, 360);
         // Both exit pages clear to black and centre lastImage on (180, 180) before drawing their
         // text.
         painter.drawImage(this.lastImage, 180 - this.lastImage.getWidth() / 2, 180 - this.lastImage.getHeight() / 2, 0);
         this.drawExitWithLink(painter);
         return;
      case 22:
         painter.setColor(0);
         painter.fillRect(0, 0, 360, 360);
         painter.drawImage(this.lastImage, 180 - this.lastImage.getWidth() / 2, 180 - this.lastImage.getHeight() / 2, 0);
         this.drawMoreGames(painter);
         break;
      default:
         break;
      }

   }

   private final void drawDifficultyMenu(Painter painter, int x, int y) {
      painter.drawImage(this.nanduIcon, x, y - this.nanduIcon.getHeight() - 5, 0);
      // Each row is the strip height divided by itemCount plus a 5-pixel gap, and the highlight
      // starts 5 pixels above the selected row. With a 90-pixel strip and 3 rows, rows start at y
      // 160, 195 and 230.
      painter.drawImage(this.fontBackground, (360 - this.fontBackground.getWidth()) / 2 - 5, y + (this.nanduSelectedIcon.getHeight() / this.itemCount + 5) * this.selectedIndex - 5, 0);

      for(int row = 0; row < this.itemCount; ++row) {
         // Row r is frame r of the strip image, cut into itemCount equal slices.
         painter.drawTileFrame(this.nanduSelectedIcon, x, y + (this.nanduSelectedIcon.getHeight() / this.itemCount + 5) * row, this.nanduSelectedIcon.getWidth(), this.nanduSelectedIcon.getHeight() / this.itemCount, 0, row, 0);
      }

   }

   private final void drawNewGameConfirm(Painter painter, int x, int y) {
      // The border box goes at x + 39 and is 200 by 110. Both text lines are centred across 360
      // pixels, the second one fontHeight + 1 below the first.
      this.helpPage.drawBorder(painter, x + 39, y, 200, 110, this.helpPage.talkSprite);
      y += 15;
      painter.setColor(11612672);
      painter.drawString("新游戏会删除游", (360 - ResourceUtil.getFont().stringWidth("新游戏会删除游")) / 2, y + 2, 0);
      painter.drawString("戏记录是否继续?", (360 - ResourceUtil.getFont().stringWidth("戏记录是否继续?")) / 2, y + ResourceUtil.fontHeight + 3, 0);
   }

   private final void drawMainMenu(Painter painter, int x, int y) {
      // Main-menu rows always use a seventh of the font image height, whatever itemCount is, so a
      // 140-pixel image gives rows 25 pixels apart.
      painter.drawImage(this.fontBackground, (360 - this.fontBackground.getWidth()) / 2 - 5, y + (this.menuFont.getHeight() / 7 + 5) * this.selectedIndex - 5, 0);

      for(int row = 0; row < this.menuOrder.length; ++row) {
         painter.drawTileFrame(this.menuFont, x, y + (this.menuFont.getHeight() / 7 + 5) * row, this.menuFont.getWidth(), this.menuFont.getHeight() / 7, 0, this.menuOrder[row], 0);
      }

   }

   private final void drawStoryMenu(Painter painter, int x, int y) {
      // The story menu slices storyFont by itemCount, which is 2 on this screen.
      painter.drawImage(this.fontBackground, (360 - this.fontBackground.getWidth()) / 2 - 5, y + (this.storyFont.getHeight() / this.itemCount + 5) * this.selectedIndex - 5, 0);

      for(int row = 0; row < this.itemCount; ++row) {
         painter.drawTileFrame(this.storyFont, x, y + (this.storyFont.getHeight() / this.itemCount + 5) * row, this.storyFont.getWidth(), this.storyFont.getHeight() / this.itemCount, 0, row, 0);
      }

   }

   private final void drawNavButtons(Painter painter, boolean showEnter, boolean showBack) {
      if (showEnter) {
         // The enter icon sits in the bottom-left corner and the back icon in the bottom-right,
         // both with their bottom edge at y 358.
         painter.drawImage(this.enterIcon, 1, 358 - this.enterIcon.getHeight(), 0);
      }

      if (showBack) {
         painter.drawImage(this.backIcon, 360 - this.backIcon.getWidth() - 1, 358 - this.backIcon.getHeight(), 0);
      }

   }

   private final void resetList(int screen) {
      // Every call zeroes the cursor. Only screens 0, 7 and 9 change the row count, to 2, 6 and 3;
      // any other value keeps the previous count.
      this.selectedIndex = 0;
      switch(screen) {
      case 0:
         this.itemCount = 2;
         return;
      case 7:
         this.itemCount = 6;
         return;
      case 9:
         this.itemCount = 3;
         break;
      default:
         break;
      }
   }

   private final void drawIntro(Painter painter) {
      // Movement happens inside paint, so the intro's speed follows the paint rate. In animation 5
      // the player walks left 8 pixels per paint while x is at least 180: from 400 it takes 28
      // steps to reach 176, then it switches to animation 7.
      this.playerSprite.paint(painter);
      if (this.playerSprite.action == 6) {
         // In animation 6, which update sets at the end of animation 7, the player moves right 10
         // pixels per paint.
         this.playerSprite.translate(10, 0);
      }

      if (this.playerSprite.x >= 180 && this.playerSprite.action == 5) {
         this.playerSprite.translate(-8, 0);
      } else if (this.playerSprite.action != 7 && this.playerSprite.action != 6) {
         this.playerSprite.setAnimation(7);
      }

      this.drawBtdh(painter);
   }

   private final void drawBtdh(Painter painter) {
      if (this.btdhSprite.visible) {
         this.btdhSprite.paint(painter);
         // The second sprite rises 17 pixels per paint in animation 2 until y is at most 120. It
         // then switches to animation 1, whose end update watches for.
         if (this.btdhSprite.action == 2 && this.btdhSprite.y > 120) {
            this.btdhSprite.translate(0, -17);
         } else if (this.btdhSprite.action != 1 && this.btdhSprite.action != 0) {
            this.btdhSprite.setAnimation(1);
         }
      }

   }

   public final void release() {
      // paint must not run after this, because it draws menuBackground without a null check.
      // System.gc then asks the VM to reclaim the dropped images.
      this.menuBackground = null;
      this.fontBackground = null;
      this.menuFont = null;
      this.storyFont = null;
      this.lastImage = null;
      this.enterIcon = null;
      this.backIcon = null;
      this.nanduIcon = null;
      this.nanduSelectedIcon = null;
      this.playerSprite = null;
      this.btdhSprite = null;
      System.gc();
   }

   private final void drawExitConfirm(Painter painter) {
      painter.setColor(0);
      painter.fillRect(0, 0, 360, 360);
      painter.setColor(16777215);
      // MIDP treats an anchor of 0 as TOP | LEFT, so every label on these pages is top-left
      // anchored at its given point.
      painter.drawString("是否退出游戏", 180 - ResourceUtil.stringWidth("是否退出游戏") / 2, 160, 0);
      painter.drawString("否", 0, 360 - ResourceUtil.fontHeight, Graphics.TOP | Graphics.LEFT);
      painter.drawString("是", 360 - ResourceUtil.narrowCharWidth - 10, 360 - ResourceUtil.fontHeight, 0);
   }

   private final void drawMoreGames(Painter painter) {
      painter.setColor(16777215);
      painter.drawString("更多精彩游戏", 180 - ResourceUtil.stringWidth("是否退出游戏") / 2, 150, 0);
      painter.drawString("尽在游戏频道", 180 - ResourceUtil.stringWidth("是否退出游戏") / 2, 180, 0);
      painter.drawString("wap.games.example", 180 - ResourceUtil.stringWidth("wap.games.example") / 2, 210, 0);
      // The two choice labels share the bottom row, one at the left edge and one near the right.
      painter.drawString("确认", 0, 360 - ResourceUtil.fontHeight, Graphics.TOP | Graphics.LEFT);
      painter.drawString("退出", 360 - ResourceUtil.narrowCharWidth * 2 - 30, 360 - ResourceUtil.fontHeight, Graphics.TOP | Graphics.LEFT);
   }

   private final void drawExitWithLink(Painter painter) {
      painter.setColor(16777215);
      // Two centred lines at y 160 and 200, with the choice labels on the bottom row, fontHeight
      // above the 360-pixel bottom.
      painter.drawString("是否退出游戏", 180 - ResourceUtil.stringWidth("是否退出游戏") / 2, 160, 0);
      painter.drawString("并激活联网", 180 - ResourceUtil.stringWidth("并激活联网") / 2, 200, 0);
      painter.drawString("确定", 0, 360 - ResourceUtil.fontHeight, Graphics.TOP | Graphics.LEFT);
      painter.drawString("返回", 360 - 2 * ResourceUtil.narrowCharWidth - 30, 360 - ResourceUtil.fontHeight, 0);
   }
}
