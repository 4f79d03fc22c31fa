/*
 * Runs the shop between levels. keyPressed sends each key to the tutorial, to a restricted flow
 * used when GameData.progress is 1, or to handleShopKey, which moves the selection, opens or
 * closes the purchase dialog, buys, or leaves. The fields state, selectedItem, buyCount and
 * showMessage are shared by input and paint, so each frame shows the result of the last key. A
 * purchase takes gold from GameData, and applyPurchase records the item there, also updating the
 * live cannon or towers in replay mode. loadResources must run before paint.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ShopMenu {
   // 0：浏览商品，1：购买对话框
   private int state = 0;
   private Sprite talkSprite = null;
   private Image background = null;
   private Image buyFrameImage;
   private Image fingerImage;
   /**
    * Index 0..11 into itemInfo and prices. Moving the selection wraps around at both ends, and the
    * index also picks the dialog kind and the image cell.
    */
   private int selectedItem;
   private Image pointImage;
   private Image bigGoodsImage;
   private Image buyCountImage;
   private Image shopNumberImage;
   private Image goldIcon;
   private Image goldNumberImage;
   private Image littleGoodsImage;
   private Image boxGoodsImage;
   private Image boughtImage;
   private Image backImage;
   private Image continueImage;
   private Image mapBackImage;
   private Image enterImage;
   private Image levelImage;
   /**
    * Carries two meanings. In browse mode it shows drawHint's prompt, and in the dialog it shows
    * the purchase result. While it is set in the dialog, a confirm key only clears it.
    */
   private boolean showMessage;
   /**
    * Number of units bought at once, 1..99. It goes above 1 only for items 5 and 6. Key 18 resets
    * it to 1, but it is kept after a purchase.
    */
   private int buyCount;
   /**
    * While true, keyPressed routes every key to advanceTutorial and paint overlays
    * tutorialLines[tutorialStep].
    */
   private boolean tutorialActive;
   /**
    * Read by applyPurchase only in replay mode, so the owner must set it before items 0, 1 or 2
    * can be bought there.
    */
   public CannonSprite cannon;
   private String[][] itemInfo;
   private int[] prices;
   /**
    * Result of the last confirm in the dialog. drawPurchaseMessage combines it with the current
    * gold to pick a message.
    */
   private boolean purchaseSucceeded;
   /**
    * Vertical pixel shift of the description text. drawScrollingText changes it on every paint,
    * and handleShopKey resets it to 0 when the selection moves.
    */
   public int scrollOffset;
   private String[] tutorialLines;
   /**
    * Starts at 0 and never goes past 4 while the tutorial runs.
    */
   private int tutorialStep;

   public ShopMenu() {
      this.buyFrameImage = null;
      this.fingerImage = null;
      this.selectedItem = 0;
      this.pointImage = null;
      this.bigGoodsImage = null;
      this.buyCountImage = null;
      this.shopNumberImage = null;
      this.goldIcon = null;
      this.goldNumberImage = null;
      this.littleGoodsImage = null;
      this.boxGoodsImage = null;
      this.boughtImage = null;
      this.backImage = null;
      this.continueImage = null;
      this.mapBackImage = null;
      this.enterImage = null;
      this.levelImage = null;
      this.showMessage = false;
      this.buyCount = 1;
      this.tutorialActive = false;
      this.cannon = null;
      // 每项：商品编号、手指 x、手指 y、说明文字
      this.itemInfo = new String[][]{{"0", "88", "106", "速冻冰箱，射出的水果能让敌人减速，价格10000"}, {"1", "160", "117", "投石车，相对于已赠送的弹弓来说有着更快的速度，价格5000"}, {"2", "222", "121", "大炮，威猛的火力，最快的射击速度（如果先购买大炮，投石车将会自动赠送），价格20000"}, {"3", "86", "171", "火力，能够提升所有水果的威力，价格随等级提升。（最大上限为10级）"}, {"4", "128", "172", "栅栏,能够阻挡一次怪物，给怪物造成一定伤害，价格5000"}, {"10", "182", "169", "红心，增加1点生命，但最大生命不能超过99，价格5000"}, {"11", "237", "169", "炸弹，给地图上所有的怪物都造成巨大的伤害，价格5000"}, {"5", "68", "211", "双发樱桃，能够一次射出两颗樱桃，价格1000"}, {"9", "115", "211", "菠萝，能够个一定范围内的怪物造成伤害，价格10000"}, {"7", "165", "211", "向前同时射出3颗葡萄，价格20000"}, {"8", "216", "211", "玉米，对一条直线上的敌人都造成伤害，价格30000"}, {"6", "266", "211", "巨大的西瓜，给准心周围的敌人造成大量伤害，战斗中2和8或者上下键控制瞄准准心，价格50000"}};
      // Unit prices, parallel to the itemInfo rows. A purchase costs prices[selectedItem] *
      // buyCount; for example, three hearts (index 5) cost 15000.
      this.prices = new int[]{10000, 5000, 20000, 10000, 5000, 5000, 5000, 1000, 10000, 20000, 30000, 50000};
      this.purchaseSucceeded = false;
      this.scrollOffset = 0;
      this.tutorialLines = new String[]{"欢迎来到商店。", "每关开始之前都可以来这里购物。", "使用消灭怪物获得的金币来购物。", "每种商品都有自己的用处。", "让我们先购买炮弹吧。"};
      this.tutorialStep = 0;
      // Without the double cherry and outside replay, the shop opens in the tutorial with the
      // finger already on item 7, the double cherry.
      if (GameData.doubleCherry == 0 && !GameScreen.replayMode) {
         this.selectedItem = 7;
         this.tutorialActive = true;
      }

   }

   /**
    * Loads every image and the talk sprite. paint dereferences these fields, so this must run
    * first.
    */
   public final void loadResources() {
      this.background = ResourceUtil.loadImage("/res/ui/shop/shopbg.png");
      this.buyFrameImage = ResourceUtil.loadImage("/res/ui/shop/buyKuang.png");
      this.fingerImage = ResourceUtil.loadImage("/res/ui/shop/finger.png");
      this.bigGoodsImage = ResourceUtil.loadImage("/res/ui/shop/bigGoods.png");
      this.buyCountImage = ResourceUtil.loadImage("/res/ui/shop/buyCount.png");
      this.shopNumberImage = ResourceUtil.loadImage("/res/ui/shop/shopNumber.png");
      this.pointImage = ResourceUtil.loadImage("/res/ui/shop/point.png");
      this.goldIcon = ResourceUtil.loadImage("/res/ui/shop/gold.png");
      this.goldNumberImage = ResourceUtil.loadImage("/res/ui/shop/goldNumber.png");
      this.littleGoodsImage = ResourceUtil.loadImage("/res/ui/shop/littleGoods.png");
      this.boxGoodsImage = ResourceUtil.loadImage("/res/ui/shop/boxGoods.png");
      this.boughtImage = ResourceUtil.loadImage("/res/ui/shop/yibuy.png");
      this.backImage = ResourceUtil.loadImage("/res/menu/back.png");
      this.enterImage = ResourceUtil.loadImage("/res/menu/enter.png");
      this.continueImage = ResourceUtil.loadImage("/res/ui/shop/goon.png");
      this.talkSprite = new Sprite("/res/ui/shop/talk.sprite", ResourceUtil.loadImage("/res/ui/shop/talk.png"));
      this.mapBackImage = ResourceUtil.loadImage("/res/map/back.png");
      this.levelImage = ResourceUtil.loadImage("/res/ui/shop/LV.png");
   }

   /**
    * Always returns false. While the tutorial runs, every key goes to advanceTutorial. When
    * progress is 1, only keys 6, 17, 18 and 19 act. Other keys show the hint in browse mode and
    * do nothing in the dialog, so the count cannot change there.
    */
   public final boolean keyPressed(int key) {
      // The shop state, the selection and buyCount stay untouched until advanceTutorial clears
      // tutorialActive.
      if (this.tutorialActive) {
         this.advanceTutorial(key);
         return false;
      } else {
         // In this flow, key 17 leaves for play only once the double cherry is owned, and key 18
         // never reaches the map.
         if (GameData.progress == 1) {
            switch(key) {
            case 6:
            case 17:
            case 19:
               // A pending message is dismissed by this press alone, so the same press neither
               // opens the dialog nor buys.
               if (this.showMessage) {
                  this.showMessage = false;
                  break;
               }

               this.handleShopKey(key);
               break;
            case 18:
               // In browse mode key 18 shows the prompt instead of reaching handleShopKey.
               if (this.state == 0) {
                  this.showMessage = true;
                  return false;
               }

               if (this.state == 1) {
                  this.state = 0;
                  this.buyCount = 1;
                  this.showMessage = false;
               }
               break;
            default:
               if (this.state == 0) {
                  this.showMessage = true;
               }
            }

            // handleShopKey returns early for key 17 in browse mode, so starting play is decided
            // here. In the dialog, key 17 has already tried to buy and nothing further happens.
            if (key == 17) {
               if (this.state == 0 && GameData.doubleCherry == 0) {
                  this.showMessage = true;
                  return false;
               }

               if (GameData.doubleCherry == 1 && this.state == 0) {
                  // GameData.resetLives runs before the new GameScreen only outside replay.
                  if (GameScreen.replayMode) {
                     GameView.changeScene(new GameScreen());
                  } else {
                     GameData.resetLives();
                     GameView.changeScene(new GameScreen());
                  }
               }

               return false;
            }
         } else {
            // Any other progress value uses the plain shop rules.
            this.handleShopKey(key);
         }

         return false;
      }
   }

   /**
    * Applies one key to the shop. In browse mode it moves the selection, opens the dialog or
    * leaves; in the dialog it buys, changes buyCount or cancels.
    */
   private void handleShopKey(int key) {
      if (this.state == 0) {
         switch(key) {
         case 6:
         case 19:
            // Sold-out items do not open. Items 5 and 6 never count as sold out, so they always
            // open.
            if (this.isSoldOut(this.selectedItem) == 1) {
               return;
            }

            this.state = 1;
            break;
         // Steps to the previous item, wrapping from 0 to 11; keys 14 and 16 step forward,
         // wrapping from 11 to 0.
         case 13:
         case 15:
            if (this.selectedItem <= 0) {
               this.selectedItem = 11;
            } else {
               --this.selectedItem;
            }

            // Restarts the description scroll so the new text begins at its top.
            this.scrollOffset = 0;
            break;
         case 14:
         case 16:
            if (this.selectedItem >= 11) {
               this.selectedItem = 0;
            } else {
               ++this.selectedItem;
            }

            this.scrollOffset = 0;
            break;
         case 17:
            // When progress is 1, keyPressed handles 17 after this returns.
            if (GameData.progress == 1) {
               return;
            }

            // In replay, the current scene's state is set to 2 rather than a new GameScreen being
            // built. The cast requires currentScene to be a GameScreen.
            if (GameScreen.replayMode) {
               GameScreen screen = (GameScreen)GameView.currentScene;
               screen.state = 2;
               break;
            }

            GameView.changeScene(new GameScreen());
            break;
         case 18:
            // Outside replay, WorldMapScreen.gameState is set to 0. In replay, key 18 is ignored,
            // and paint hides the map-back image to match.
            if (!GameScreen.replayMode) {
               WorldMapScreen.gameState = 0;
            }
            break;
         default:
            break;
         }

      } else if (this.state == 1) {
         switch(key) {
         case 6:
         case 17:
         case 19:
            // The first confirm after a purchase attempt only clears the result, so buying twice
            // takes two further presses.
            if (this.showMessage) {
               this.showMessage = false;
               return;
            }

            // Buys only if gold covers the whole batch and the item is not sold out. For example,
            // 12000 gold buying two bombs (item 6) at 5000 leaves 2000, and applyPurchase adds 2
            // to itemCount.
            if (GameData.gold >= this.prices[this.selectedItem] * this.buyCount && this.isSoldOut(this.selectedItem) == 0) {
               GameData.gold -= this.prices[this.selectedItem] * this.buyCount;
               this.applyPurchase(this.selectedItem);
               this.purchaseSucceeded = true;
            } else {
               this.purchaseSucceeded = false;
            }

            // The dialog stays open and shows the outcome.
            this.showMessage = true;
            return;
         case 15:
            // buyCount never drops below 1.
            if (this.buyCount >= 2) {
               --this.buyCount;
            }
            break;
         case 16:
            // Only hearts (5) and bombs (6) take a count above 1. From 98 a press gives 99, and
            // further presses are ignored.
            if (this.buyCount <= 98 && (this.selectedItem == 5 || this.selectedItem == 6)) {
               ++this.buyCount;
            }
            break;
         // Cancel returns to browsing and clears the count and the message.
         case 18:
            this.state = 0;
            this.buyCount = 1;
            this.showMessage = false;
            break;
         default:
            break;
         }

      }
   }

   /**
    * Draws back to front: the background and gold, the twelve item cells with a bought overlay on
    * owned ones, the prompt, the finger, the dialog, the description box, the key images and the
    * tutorial text.
    */
   public final void paint(Painter painter) {
      painter.drawImage(this.background, 0, 0, 0);
      this.drawGold(painter, 270, 3);
      // bigGoodsImage holds three cells side by side, and cell n is item n (0..2).
      painter.drawTileFrame(this.bigGoodsImage, 88, 96, this.bigGoodsImage.getWidth() / 3, this.bigGoodsImage.getHeight(), 0, 0, 0);
      if (GameData.iceMode == 1) {
         painter.drawImage(this.boughtImage, 88, 96, 0);
      }

      painter.drawTileFrame(this.bigGoodsImage, 152, 100, this.bigGoodsImage.getWidth() / 3, this.bigGoodsImage.getHeight(), 0, 1, 0);
      // Item 1 shows as bought for any cannonLevel of 3 or more, so buying item 2 (level 3) marks
      // item 1 too, matching isSoldOut.
      if (GameData.cannonLevel >= 3) {
         painter.drawImage(this.boughtImage, 152, 100, 0);
      }

      painter.drawTileFrame(this.bigGoodsImage, 222, 97, this.bigGoodsImage.getWidth() / 3, this.bigGoodsImage.getHeight(), 0, 2, 0);
      if (GameData.cannonLevel == 3) {
         painter.drawImage(this.boughtImage, 222, 97, 0);
      }

      painter.drawTileFrame(this.littleGoodsImage, 86, 167, this.littleGoodsImage.getWidth() / 4, this.littleGoodsImage.getHeight(), 0, 0, 0);
      // levelImage is ten stacked rows, and row fireLevel-1 overlays the level, so fireLevel must
      // be 1..10; for example, level 4 draws row 3.
      painter.drawTileFrame(this.levelImage, 86, 167, this.levelImage.getWidth(), this.levelImage.getHeight() / 10, 0, GameData.fireLevel - 1, 0);
      if (GameData.fireLevel == 10) {
         painter.drawImage(this.boughtImage, 86, 167, 0);
      }

      painter.drawTileFrame(this.littleGoodsImage, 128, 168, this.littleGoodsImage.getWidth() / 4, this.littleGoodsImage.getHeight(), 0, 1, 0);
      if (GameData.turretsActive == 1) {
         painter.drawImage(this.boughtImage, 128, 172, 0);
      }

      // boxGoodsImage holds seven cells for items 5..11 in order (cell = item - 5), the same
      // mapping drawBoxGoodsDialog uses.
      painter.drawTileFrame(this.boxGoodsImage, 182, 169, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 0, 0);
      painter.drawTileFrame(this.boxGoodsImage, 237, 169, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 1, 0);
      painter.drawTileFrame(this.boxGoodsImage, 67, 211, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 2, 0);
      if (GameData.doubleCherry == 1) {
         painter.drawImage(this.boughtImage, 67, 211, 0);
      }

      painter.drawTileFrame(this.boxGoodsImage, 115, 211, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 3, 0);
      if (GameData.ownsPineapple == 1) {
         painter.drawImage(this.boughtImage, 115, 211, 0);
      }

      painter.drawTileFrame(this.boxGoodsImage, 165, 211, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 4, 0);
      if (GameData.ownsGrape == 1) {
         painter.drawImage(this.boughtImage, 165, 211, 0);
      }

      painter.drawTileFrame(this.boxGoodsImage, 216, 211, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 5, 0);
      if (GameData.ownsMealie == 1) {
         painter.drawImage(this.boughtImage, 216, 211, 0);
      }

      painter.drawTileFrame(this.boxGoodsImage, 266, 211, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, 6, 0);
      if (GameData.ownsWater == 1) {
         painter.drawImage(this.boughtImage, 266, 211, 0);
      }

      // The prompt is skipped while the dialog is open, because showMessage then carries the
      // purchase result.
      if (this.state != 1) {
         this.drawHint(painter, 10, 100);
      }

      this.drawFinger(painter);
      switch(this.state) {
      case 1:
         // The dialog kind follows the sheet that holds the item: 0..2 big, 3..4 little, 5..11
         // box.
         switch(this.selectedItem) {
         case 0:
         case 1:
         case 2:
            this.drawBigGoodsDialog(painter, 100, 100, 165, 130);
            break;
         case 3:
         case 4:
            this.drawLittleGoodsDialog(painter, 100, 100, 165, 130);
            break;
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
            this.drawBoxGoodsDialog(painter, 100, 100, 165, 130);
         }

         if (this.showMessage) {
            this.drawPurchaseMessage(painter, 140, 120);
         }
      }

      // The selected item's description, column 3 of itemInfo, is drawn in every state.
      this.drawTalkBox(painter, 0, 290, 360, 70, this.talkSprite, this.itemInfo[this.selectedItem][3]);
      // With the dialog open, the back and enter images are drawn. While browsing, the continue
      // image is drawn, plus the map-back image outside replay, matching key 18.
      if (1 == this.state) {
         painter.drawImage(this.backImage, 360 - this.backImage.getWidth() - 94, 212, 0);
         painter.drawImage(this.enterImage, 100, 212, 0);
      } else {
         painter.drawImage(this.continueImage, 0, 267, 0);
         if (!GameScreen.replayMode) {
            painter.drawImage(this.mapBackImage, 360 - this.mapBackImage.getWidth(), 267, 0);
         }
      }

      // Drawn last so the tutorial text sits above everything else.
      if (this.tutorialActive) {
         UiPanels.drawWrappedText(painter, this.tutorialLines[this.tutorialStep], 120, 60, 120, 11612672);
      }

   }

   /**
    * Dialog for items 0..2, where the big-goods cell index equals selectedItem.
    */
   private void drawBigGoodsDialog(Painter painter, int x, int y, int width, int height) {
      UiPanels.drawFrame(painter, x, y, width, height);
      painter.drawTileFrame(this.bigGoodsImage, x + 10, y + 30, this.bigGoodsImage.getWidth() / 3, this.bigGoodsImage.getHeight(), 0, this.selectedItem, 0);
      painter.drawImage(this.buyCountImage, x + 20 + this.bigGoodsImage.getWidth() / 3, y + 30, 0);
      this.drawBuyCount(painter, x + this.bigGoodsImage.getWidth() / 3 - 10, y + 50);
      this.drawPrice(painter, x + 70, y + 72);
   }

   private void drawLittleGoodsDialog(Painter painter, int x, int y, int width, int height) {
      UiPanels.drawFrame(painter, x, y, width, height);
      // Items 3 and 4 map to little-goods cells 0 and 1, and only item 3 gets the fire-level
      // overlay.
      painter.drawTileFrame(this.littleGoodsImage, x + 20, y + 40, this.littleGoodsImage.getWidth() / 4, this.littleGoodsImage.getHeight(), 0, this.selectedItem - 3, 0);
      if (this.selectedItem == 3) {
         painter.drawTileFrame(this.levelImage, x + 20, y + 40, this.levelImage.getWidth(), this.levelImage.getHeight() / 10, 0, GameData.fireLevel - 1, 0);
      }

      painter.drawImage(this.buyCountImage, x + 20 + this.bigGoodsImage.getWidth() / 4, y + 30, 0);
      this.drawBuyCount(painter, x + this.bigGoodsImage.getWidth() / 4 - 10, y + 50);
      this.drawPrice(painter, x + 55, y + 72);
   }

   private void drawBoxGoodsDialog(Painter painter, int x, int y, int width, int height) {
      UiPanels.drawFrame(painter, x, y, width, height);
      // Items 5..11 map to box cells 0..6.
      painter.drawTileFrame(this.boxGoodsImage, x + 20, y + 40, this.boxGoodsImage.getWidth() / 7, this.boxGoodsImage.getHeight(), 0, this.selectedItem - 5, 0);
      painter.drawImage(this.buyCountImage, x + 20 + this.bigGoodsImage.getWidth() / 4, y + 30, 0);
      this.drawBuyCount(painter, x + this.bigGoodsImage.getWidth() / 4 - 10, y + 50);
      this.drawPrice(painter, x + 55, y + 72);
   }

   // 只有红心和炸弹可以选择购买数量，两侧画出箭头
   private void drawBuyCount(Painter painter, int x, int y) {
      // For hearts and bombs, the first arrow's x is also advanced by half the arrow width, which
      // shifts the number right; pointImage holds two arrow cells side by side.
      if (this.selectedItem == 5 | this.selectedItem == 6) {
         painter.drawTileFrame(this.pointImage, x += this.pointImage.getWidth() / 2, y, this.pointImage.getWidth() / 2, this.pointImage.getHeight(), 0, 1, 0);
      }

      int numberX;
      // Each digit is a tenth of shopNumberImage's width. Two-digit counts start 5 pixels further
      // left; with 8-pixel digits, the number starts at x+31 for counts 10..99 and x+36 for 1..9.
      if (this.buyCount >= 10) {
         numberX = x + this.shopNumberImage.getWidth() / 10 * 2 + 15;
         painter.drawNumber(this.shopNumberImage, this.buyCount, numberX, y + 2, this.shopNumberImage.getWidth() / 10, this.shopNumberImage.getHeight());
      } else {
         numberX = x + this.shopNumberImage.getWidth() / 10 * 2 + 20;
         painter.drawNumber(this.shopNumberImage, this.buyCount, numberX, y + 2, this.shopNumberImage.getWidth() / 10, this.shopNumberImage.getHeight());
      }

      if (this.selectedItem == 5 | this.selectedItem == 6) {
         painter.drawTileFrame(this.pointImage, numberX + this.pointImage.getWidth() / 2 + 6, y, this.pointImage.getWidth() / 2, this.pointImage.getHeight(), 0, 0, 0);
      }

   }

   /**
    * Draws the gold icon, then cell 10 of the eleven-cell goldNumberImage, then the batch total,
    * so the shown price changes with buyCount.
    */
   private void drawPrice(Painter painter, int x, int y) {
      painter.drawImage(this.goldIcon, x, y, 0);
      x += this.goldIcon.getWidth() + 3;
      painter.drawTileFrame(this.goldNumberImage, x, y + 5, this.goldNumberImage.getWidth() / 11, this.goldNumberImage.getHeight(), 0, 10, 0);
      painter.drawNumber(this.goldNumberImage, this.prices[this.selectedItem] * this.buyCount, x + 10, y + 5, this.goldNumberImage.getWidth() / 11, this.goldNumberImage.getHeight());
   }

   private void drawFinger(Painter painter) {
      // The finger position is parsed from itemInfo columns 1 and 2 on every paint.
      painter.drawImage(this.fingerImage, Integer.parseInt(this.itemInfo[this.selectedItem][1]), Integer.parseInt(this.itemInfo[this.selectedItem][2]), 0);
   }

   private void drawPurchaseMessage(Painter painter, int x, int y) {
      if (this.showMessage) {
         painter.setColor(11612672);
         if (this.purchaseSucceeded) {
            UiPanels.drawWrappedText(painter, "购买成功！", x, 120, 90, 11612672);
         } else if (GameData.gold >= this.prices[this.selectedItem] * this.buyCount) {
            UiPanels.drawWrappedText(painter, "已经购买！", x, 120, 90, 11612672);
         } else {
            UiPanels.drawWrappedText(painter, "购买失败！金币不够！", x, 120, 90, 11612672);
         }

      }
   }

   /**
    * Fills the box, tiles frames 4 and 5 along the top and bottom edges and 6 and 7 down the
    * sides, draws corners 0..3, then clips to the inside for the scrolling text. It ends with the
    * clip at the full 360 by 360 area and the sprite on frame 3.
    */
   private void drawTalkBox(Painter painter, int x, int y, int width, int height, Sprite sprite, String text) {
      painter.setClipRect(x, y, width, height);
      painter.setColor(14667552);
      painter.fillRect(x, y, width, height);
      int left = x;
      int top = y;
      sprite.setFrame(0);
      x += sprite.getWidth();

      int index;
      for(index = 0; index < width / sprite.getWidth(); ++index) {
         // Edge tiles stop once the span left before the right edge is no wider than
         // sprite.getFrameWidth(0, 0).
         if (width + left - x > sprite.getFrameWidth(0, 0)) {
            sprite.setFrame(4);
            sprite.setPosition(x, y);
            sprite.paint(painter);
            sprite.setFrame(5);
            sprite.setPosition(x, y + height);
            sprite.paint(painter);
            x += sprite.getWidth();
         }
      }

      // This loop advances y past the box; top keeps the original value for the corners.
      for(index = 0; index < height / sprite.getHeight(); ++index) {
         sprite.setFrame(6);
         sprite.setPosition(left, y);
         sprite.paint(painter);
         sprite.setFrame(7);
         sprite.setPosition(left + width, y);
         sprite.paint(painter);
         y += sprite.getHeight();
      }

      sprite.setFrame(0);
      sprite.setPosition(left, top);
      sprite.paint(painter);
      sprite.setFrame(1);
      sprite.setPosition(left + width, top);
      sprite.paint(painter);
      sprite.setFrame(2);
      sprite.setPosition(left, top + height);
      sprite.paint(painter);
      sprite.setFrame(3);
      sprite.setPosition(left + width, top + height);
      sprite.paint(painter);
      painter.setClipRect(x, y, 360, 360);
      painter.setColor(0);
      // Clips to the interior, one sprite width in from the left and one sprite height in from the
      // top and bottom, so scrolled text stays inside the frame.
      painter.setClipRect(left + sprite.getWidth(), top + sprite.getHeight(), width - sprite.getWidth(), height - sprite.getHeight() * 2);
      // maxX is derived from the 360-pixel screen width, which equals the width paint passes in.
      this.drawScrollingText(painter, text, left + sprite.getWidth() + 2, top + sprite.getHeight(), 3, 2, 360 - sprite.getWidth() * 2 - 4);
      painter.setClipRect(0, 0, 360, 360);
   }

   // 逐字绘制并换行，文字过长时向上滚动
   private void drawScrollingText(Painter painter, String text, int x, int y, int lineGap, int charGap, int maxX) {
      painter.setColor(11612672);
      // Characters wrap back to startX when x reaches maxX, each new line fontHeight - 5 lower,
      // and every character is shifted by scrollOffset.
      int startX = x;

      for(int index = 0; index < text.length(); ++index) {
         painter.drawChar(text.charAt(index), x + charGap, y + this.scrollOffset, 0);
         x += charGap + GameView.charWidth;
         if (x >= maxX) {
            x = startX;
            y += GameView.fontHeight - 5;
         }
      }

      // Text longer than two lines, meaning length * (charWidth + charGap) > 2 * maxX, scrolls up
      // one pixel per paint; shorter text stays still.
      if (text.length() * (GameView.charWidth + charGap) > maxX * 2) {
         --this.scrollOffset;
      }

      // Past the limit, the offset jumps to a positive value so the text re-enters from below. For
      // example, 60 characters with charWidth 12, charGap 2 and maxX 320 give width 840 and 2
      // lines; with fontHeight 16 and lineGap 3, the offset wraps below -35 and jumps to 38.
      if (this.scrollOffset < -(text.length() * (GameView.charWidth + charGap) / maxX * GameView.fontHeight + lineGap)) {
         this.scrollOffset = text.length() * (GameView.charWidth + charGap) / maxX * (GameView.fontHeight + lineGap);
      }

   }

   /**
    * Records an item in GameData after its gold is taken. In replay mode it also updates the
    * cannon or the current GameScreen.
    */
   private void applyPurchase(int item) {
      switch(item) {
      case 0:
         GameData.iceMode = 1;
         // In replay, cannon must be non-null here and for items 1 and 2.
         if (GameScreen.replayMode) {
            this.cannon.reloadIceImages();
         }
         break;
      case 1:
         // Item 1 sets level 6 and item 2 sets level 3. isSoldOut treats level 3 as owning both,
         // so item 2 can still replace level 6 but item 1 cannot follow item 2.
         GameData.cannonLevel = 6;
         if (GameScreen.replayMode) {
            this.cannon.ballMode = 6;
         }
         break;
      case 2:
         GameData.cannonLevel = 3;
         if (GameScreen.replayMode) {
            this.cannon.ballMode = 3;
         }
         break;
      case 3:
         if (GameData.fireLevel == 10) {
            return;
         }

         ++GameData.fireLevel;
         break;
      case 4:
         GameData.turretsActive = 1;
         if (GameScreen.replayMode) {
            // Replay requires the current scene to be a GameScreen, whose towers are then loaded.
            GameScreen screen = (GameScreen)GameView.currentScene;
            screen.loadTowers();
         }
         break;
      case 5:
         // Hearts and bombs are the only counted items and add the whole batch; buyCount 3 adds 3.
         GameData.lives += this.buyCount;
         return;
      case 6:
         GameData.itemCount += this.buyCount;
         return;
      case 7:
         GameData.doubleCherry = 1;
         return;
      case 8:
         GameData.ownsPineapple = 1;
         return;
      case 9:
         GameData.ownsGrape = 1;
         return;
      case 10:
         GameData.ownsMealie = 1;
         return;
      case 11:
         GameData.ownsWater = 1;
         return;
      }

   }

   // 返回 1 表示该商品已买过或已达上限
   private int isSoldOut(int item) {
      // Items 5 and 6 fall to the default, so they are never sold out and can be bought again and
      // again.
      int soldOut = 0;
      switch(item) {
      case 0:
         if (GameData.iceMode == 1) {
            soldOut = 1;
         }
         break;
      case 1:
         // Owning the cannon (level 3) also counts as owning the catapult, as the cannon's
         // description says the catapult comes with it.
         if (GameData.cannonLevel == 6 || GameData.cannonLevel == 3) {
            soldOut = 1;
         }
         break;
      case 2:
         if (GameData.cannonLevel == 3) {
            soldOut = 1;
         }
         break;
      case 3:
         if (GameData.fireLevel == 10) {
            soldOut = 1;
         }
         break;
      case 4:
         if (GameData.turretsActive == 1) {
            soldOut = 1;
         }
         break;
      case 7:
         if (GameData.doubleCherry == 1) {
            soldOut = 1;
         }
         break;
      case 8:
         if (GameData.ownsPineapple == 1) {
            soldOut = 1;
         }
         break;
      case 9:
         if (GameData.ownsGrape == 1) {
            soldOut = 1;
         }
         break;
      case 10:
         if (GameData.ownsMealie == 1) {
            soldOut = 1;
         }
         break;
      case 11:
         if (GameData.ownsWater == 1) {
            soldOut = 1;
         }
         break;
      default:
         break;
      }

      return soldOut;
   }

   /**
    * Each gold digit is one eleventh of goldNumberImage's width, as in drawPrice.
    */
   private void drawGold(Painter painter, int x, int y) {
      painter.drawImage(this.goldIcon, x, y, 0);
      painter.drawNumber(this.goldNumberImage, GameData.gold, x + this.goldIcon.getWidth() + 2, y + 6, this.goldNumberImage.getWidth() / 11, this.goldNumberImage.getHeight());
   }

   /**
    * Shows a prompt only while showMessage is set: one asking for the double cherry while it is
    * missing, and one to start a new game once it is owned.
    */
   private void drawHint(Painter painter, int x, int y) {
      if (this.showMessage) {
         painter.setColor(11612672);
         if (GameData.doubleCherry == 0) {
            UiPanels.drawWrappedText(painter, "请按确认键购买樱桃子弹！", 100, 100, 160, 11612672);
         } else {
            UiPanels.drawWrappedText(painter, "请按左软键开始新的游戏！", 100, 100, 160, 11612672);
         }
      }

   }

   /**
    * Only keys 6 and 19 advance. The press after the last line ends the tutorial and sets
    * showMessage, so the browse prompt appears at once.
    */
   private void advanceTutorial(int key) {
      if (!(key == 6)) {
         if (!(key == 19)) {
            return;
         }
      }

      if (this.tutorialStep < 4) {
         ++this.tutorialStep;
      } else {
         this.showMessage = true;
         this.tutorialActive = false;
      }

   }
}
