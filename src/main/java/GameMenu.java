/*
 * Runs the game's menu screen, which has five modes: a six-item main menu, a three-item screen
 * that starts or loads a game, a five-item level list, a five-item in-game menu that can save, and
 * a four-item stage menu. onKey and paint pick the mode by testing the same flags in the same
 * order: inSaveMenu, inStageMenu, inSaveScreen, inLevelMenu, else the main menu. A flag set
 * elsewhere therefore takes over both input and drawing. One cursorIndex serves every mode.
 * Starting, loading and saving move board and progress values through GameScreen's shared static
 * arrays and its two record stores.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu extends GameScreen {
   /**
    * Public static and reassigned by every constructor call; paint draws it first, centered at
    * (120, 160).
    */
   public static Image centerImage;
   private Image bigCursor;
   private Image background;
   private Image cursor;
   private Image itemFrame;
   private Image saveOkImage;
   private Image overlayImage;
   /**
    * Set after a successful save in the in-game menu. While true, the next key only clears it, and
    * paint draws the overlay above everything else.
    */
   private boolean overlayVisible = false;
   /**
    * Default screen positions of the 16 board slots; a new game copies them into columns 1 and 2
    * of gridData.
    */
   private Point[] slotPositions = new Point[16];
   /**
    * Set to true after a save is loaded and to false when a new game starts; this class only
    * writes it.
    */
   public static boolean dataLoaded = false;
   private Image[] mainItemImages = new Image[6];
   private Image[] saveItemImages = new Image[3];
   private Image[] stageItemImages = new Image[5];
   private Image[] menuLabelImages = new Image[5];
   private Image[] optionLabelImages = new Image[4];
   /**
    * Selected row in whichever mode is active. Each handler wraps it within its own item count,
    * and handlers reset it to 0 when they switch modes.
    */
   private byte cursorIndex = 0;
   /**
    * While true, the start/load screen is covered by a notice and the next key only dismisses it.
    */
   private boolean showEmptyMessage = false;
   private boolean inSaveScreen = false;
   public static boolean inLevelMenu = false;

   public GameMenu(GameCanvas canvas) {
      super(canvas);
      this.slotPositions[0] = new Point(176, 134);

      // Slot i sits at row i/4 and column i%4 of a 4-by-4 diamond: each column step moves 40 px
      // left and 20 px down, and each row step moves 40 px right and 20 px down. Example: slot 5
      // (row 1, column 1) lands at (176+40-40, 134+20+20) = (176, 174).
      for(int i = 1; i < 16; ++i) {
         this.slotPositions[i] = new Point(this.slotPositions[0].getX() + i / 4 * 40 - i % 4 * 40, this.slotPositions[0].getY() + i / 4 * 20 + i % 4 * 20);
      }

      // If any image fails to load, control jumps to the catch and every image after it stays
      // null; only a console message is printed.
      try {
         this.background = Image.createImage("/h/grass.png");
         this.overlayImage = Image.createImage("/e/g.lz");
         this.saveOkImage = Image.createImage("/b/img_SaveOk.png");
         centerImage = Image.createImage("/b/a.lz");
         this.bigCursor = Image.createImage("/b/b.lz");
         this.cursor = Image.createImage("/b/c.lz");
         this.itemFrame = Image.createImage("/img_MuBan.png");

         int i;
         for(i = 0; i < 6; ++i) {
            this.mainItemImages[i] = Image.createImage("/b/b" + i + ".png");
         }

         for(i = 0; i < 3; ++i) {
            this.saveItemImages[i] = Image.createImage("/b/a" + i + ".png");
         }

         // Four stage images are loaded. The fifth shares the label of the start/load screen's
         // third item; like that item, the fifth stage item leaves its list.
         for(i = 0; i < 5; ++i) {
            if (i < 4) {
               this.stageItemImages[i] = Image.createImage("/b/c" + i + ".png");
            } else {
               this.stageItemImages[4] = this.saveItemImages[2];
            }
         }

         // Only the first in-game label is loaded here. The other four are shared with the
         // start/load and main-menu arrays, in the order of handleOptionsKey's cases 0 to 4.
         this.menuLabelImages[0] = Image.createImage("/b/saveGame.png");
         this.menuLabelImages[1] = this.saveItemImages[1];
         this.menuLabelImages[2] = this.mainItemImages[2];
         this.menuLabelImages[3] = this.mainItemImages[3];
         this.menuLabelImages[4] = this.saveItemImages[2];
         // Settings, help, back to the stage and back: the stage options reuse these labels.
         this.optionLabelImages[0] = this.menuLabelImages[2];
         this.optionLabelImages[1] = this.menuLabelImages[3];
         this.optionLabelImages[2] = this.menuLabelImages[1];
         this.optionLabelImages[3] = this.menuLabelImages[4];
      } catch (Exception e) {
         System.out.println("GameMenu类加载图片出错!");
      }

   }

   /**
    * Sends the key to exactly one handler. The two GameScreen statics are tested first, so they
    * override this screen's own modes.
    */
   public final void onKey(int keyCode) {
      if (inSaveMenu) {
         this.handleOptionsKey(keyCode);
      } else if (inStageMenu) {
         this.handleStageKey(keyCode);
      } else if (this.inSaveScreen) {
         this.handleSaveLoadKey(keyCode);
      } else if (inLevelMenu) {
         this.handleLevelKey(keyCode);
      } else {
         this.handleMainMenuKey(keyCode);
      }
   }

   /**
    * Handles the six-item main menu. Codes -6, -5 and 53 (key 5) select, -2 and 56 (key 8) move
    * down, and -1 and 50 (key 2) move up. Moves wrap between 0 and 5, and other keys are ignored.
    */
   private void handleMainMenuKey(int keyCode) {
      int i;
      switch(keyCode) {
         case -6:
         case -5:
         case 53:
            switch(this.cursorIndex) {
               // Items 0 and 1 only switch mode here and reset the cursor. Items 2 to 4 hand
               // control to other screens by number through showScreen.
               case 0:
                  this.cursorIndex = 0;
                  this.inSaveScreen = true;
                  return;
               case 1:
                  this.cursorIndex = 0;
                  inLevelMenu = true;
                  return;
               case 2:
                  nextScreen = 5;
                  this.game.showScreen(nextScreen);
                  return;
               case 3:
                  nextScreen = 3;
                  this.game.showScreen(nextScreen);
                  return;
               case 4:
                  nextScreen = 2;
                  this.game.showScreen(nextScreen);
                  return;
               // Stops the three tracks in GameCanvas.musics before setting the canvas's quit
               // flag.
               case 5:
                  for(i = 0; i < 3; ++i) {
                     GameCanvas.musics[i].stop();
                  }

                  this.game.quitRequested = true;
                  return;
               default:
                  return;
            }
         case -2:
         case 56:
            if (this.cursorIndex >= 5) {
               this.cursorIndex = 0;
               return;
            }

            ++this.cursorIndex;
            return;
         case -1:
         case 50:
            if (this.cursorIndex <= 0) {
               this.cursorIndex = 5;
               return;
            }

            --this.cursorIndex;
            return;
         default:
      }
   }

   /**
    * Handles the five-item in-game menu. While the save confirmation shows, any key only hides it.
    * Code -7 shows screen 4 and then destroys screen 1, the same as item 1.
    */
   private void handleOptionsKey(int keyCode) {
      int index;
      if (this.overlayVisible) {
         this.overlayVisible = false;
      } else {
         switch(keyCode) {
            case -7:
               nextScreen = 4;
               this.game.showScreen(nextScreen);
               this.game.destroyScreen(1);
               return;
            case -6:
            case -5:
            case 53:
               switch(this.cursorIndex) {
                  case 0:
                     // In tutorial mode, saving does nothing: neither store is written and no
                     // overlay appears.
                     if (FarmScene.tutorialMode) {
                        return;
                     }

                     // gridStore was built over flatGridData, so gridData is first flattened
                     // row-major with index = row*11 + col; row 2, column 3 lands at 25. Both
                     // stores are then written and the confirmation is shown.
                     index = 0;

                     int row;
                     int col;
                     for(row = 0; row < 16; ++row) {
                        for(col = 0; col < 11; ++col) {
                           flatGridData[index] = gridData[row][col];
                           ++index;
                        }
                     }

                     progressStore.save();
                     gridStore.save();
                     this.overlayVisible = true;
                     return;
                  case 1:
                     nextScreen = 4;
                     this.game.showScreen(nextScreen);
                     this.game.destroyScreen(1);
                     return;
                  case 2:
                     nextScreen = 5;
                     this.game.showScreen(nextScreen);
                     return;
                  case 3:
                     nextScreen = 3;
                     this.game.showScreen(nextScreen);
                     return;
                  // Leaving clears inSaveMenu, destroys screen 4, drops all 16 plant icons and
                  // ends tutorial mode before resetting the cursor.
                  case 4:
                     inSaveMenu = false;
                     this.game.destroyScreen(4);

                     for(index = 0; index < 16; ++index) {
                        FarmScene.plantIcons[index] = null;
                     }

                     FarmScene.tutorialMode = false;
                     this.cursorIndex = 0;
                     return;
                  default:
                     return;
               }
            case -2:
            case 56:
               if (this.cursorIndex >= 4) {
                  this.cursorIndex = 0;
                  return;
               }

               ++this.cursorIndex;
               return;
            case -1:
            case 50:
               if (this.cursorIndex <= 0) {
                  this.cursorIndex = 4;
                  return;
               }

               --this.cursorIndex;
               return;
            default:
         }
      }
   }

   /**
    * Handles the four-item stage menu. Code -7 is ignored here, so only item 3 leaves the menu, by
    * clearing inStageMenu.
    */
   private void handleStageKey(int keyCode) {
      switch(keyCode) {
         case -7:
            return;
         case -6:
         case -5:
         case 53:
            switch(this.cursorIndex) {
               case 0:
                  nextScreen = 5;
                  this.game.showScreen(nextScreen);
                  return;
               case 1:
                  nextScreen = 3;
                  this.game.showScreen(nextScreen);
                  return;
               // Goes to the first of screens 8 to 11 that still exists in game.screens. If none
               // exists nothing is shown, and the cursor is reset either way.
               case 2:
                  if (this.game.screens[8] != null) {
                     nextScreen = 8;
                     this.game.showScreen(nextScreen);
                  } else if (this.game.screens[9] != null) {
                     nextScreen = 9;
                     this.game.showScreen(nextScreen);
                  } else if (this.game.screens[10] != null) {
                     nextScreen = 10;
                     this.game.showScreen(nextScreen);
                  } else if (this.game.screens[11] != null) {
                     nextScreen = 11;
                     this.game.showScreen(nextScreen);
                  }

                  this.cursorIndex = 0;
                  return;
               case 3:
                  inStageMenu = false;
                  this.cursorIndex = 0;
                  return;
               default:
                  return;
            }
         case -2:
         case 56:
            if (this.cursorIndex >= 3) {
               this.cursorIndex = 0;
               return;
            }

            ++this.cursorIndex;
            return;
         case -1:
         case 50:
            if (this.cursorIndex <= 0) {
               this.cursorIndex = 3;
               return;
            }

            --this.cursorIndex;
            return;
         default:
      }
   }

   /**
    * Handles the five-item level list. Items 0 to 3 show screens 8 to 11 and then destroy screen
    * 1; item 4 and code -7 return to the main menu.
    */
   private void handleLevelKey(int keyCode) {
      switch(keyCode) {
         case -7:
            this.cursorIndex = 0;
            inLevelMenu = false;
            return;
         case -6:
         case -5:
         case 53:
            switch(this.cursorIndex) {
               case 0:
                  nextScreen = 8;
                  this.game.showScreen(nextScreen);
                  this.game.destroyScreen(1);
                  return;
               case 1:
                  nextScreen = 9;
                  this.game.showScreen(nextScreen);
                  this.game.destroyScreen(1);
                  return;
               case 2:
                  nextScreen = 10;
                  this.game.showScreen(nextScreen);
                  this.game.destroyScreen(1);
                  return;
               case 3:
                  nextScreen = 11;
                  this.game.showScreen(nextScreen);
                  this.game.destroyScreen(1);
                  return;
               case 4:
                  this.cursorIndex = 0;
                  inLevelMenu = false;
                  return;
               default:
                  return;
            }
         case -2:
         case 56:
            if (this.cursorIndex >= 4) {
               this.cursorIndex = 0;
               return;
            }

            ++this.cursorIndex;
            return;
         case -1:
         case 50:
            if (this.cursorIndex <= 0) {
               this.cursorIndex = 4;
               return;
            }

            --this.cursorIndex;
            return;
         default:
      }
   }

   /**
    * Handles the three-item screen: item 0 starts a new game, item 1 loads the stored one, and
    * item 2 or code -7 returns to the main menu.
    */
   private void handleSaveLoadKey(int keyCode) {
      if (this.showEmptyMessage) {
         this.showEmptyMessage = false;
      } else {
         switch(keyCode) {
            case -7:
               this.cursorIndex = 0;
               this.inSaveScreen = false;
               return;
            case -6:
            case -5:
            case 53:
               int index;
               switch(this.cursorIndex) {
                  // A new game first zeroes all 16x11 cells. Every slot then gets its default
                  // position and -1 in column 4, and only slots 0 to 3 get 1 in column 0.
                  case 0:
                     index = 0;

                     int row;
                     int col;
                     for(row = 0; row < 16; ++row) {
                        for(col = 0; col < 11; ++col) {
                           gridData[row][col] = 0;
                        }
                     }

                     dataLoaded = false;

                     for(row = 0; row < 16; ++row) {
                        if (row < 4) {
                           gridData[row][0] = 1;
                        }

                        gridData[row][1] = this.slotPositions[row].getX();
                        gridData[row][2] = this.slotPositions[row].getY();
                        gridData[row][3] = 0;
                        gridData[row][4] = -1;
                        gridData[row][5] = 0;
                        gridData[row][6] = 0;
                     }

                     // Progress becomes {1, 500, 0, 0, 0}. The 1 in entry 0 is what the load
                     // branch checks before trusting the stored board.
                     progressData[0] = 1;
                     progressData[1] = 500;
                     progressData[2] = 0;
                     progressData[3] = 0;
                     progressData[4] = 0;

                     // The board is flattened in the same row-major order as gridStore's array,
                     // and both stores are written before switching, so a later load finds this
                     // fresh game.
                     for(row = 0; row < 16; ++row) {
                        for(col = 0; col < 11; ++col) {
                           flatGridData[index] = gridData[row][col];
                           ++index;
                        }
                     }

                     progressStore.save();
                     gridStore.save();
                     nextScreen = 4;
                     this.game.showScreen(nextScreen);
                     this.game.destroyScreen(1);
                     return;
                  case 1:
                     // load fills and returns the same shared array that progressData already
                     // names. The store is first created from the zeroed array, so entry 0 stays 0
                     // until a game has been started; in that case the notice is shown instead.
                     progressData = progressStore.load();
                     if (progressData[0] == 1) {
                        // Unflattens with the same index = row*11 + col order used when saving.
                        flatGridData = gridStore.load();
                        index = 0;

                        for(row = 0; row < 16; ++row) {
                           for(col = 0; col < 11; ++col) {
                              gridData[row][col] = flatGridData[index];
                              ++index;
                           }
                        }

                        dataLoaded = true;
                        nextScreen = 4;
                        this.game.showScreen(nextScreen);
                        this.game.destroyScreen(1);
                        return;
                     }

                     this.showEmptyMessage = true;
                     return;
                  case 2:
                     this.cursorIndex = 0;
                     this.inSaveScreen = false;
                     return;
                  default:
                     return;
               }
            case -2:
            case 56:
               if (this.cursorIndex >= 2) {
                  this.cursorIndex = 0;
                  return;
               }

               ++this.cursorIndex;
               return;
            case -1:
            case 50:
               if (this.cursorIndex <= 0) {
                  this.cursorIndex = 2;
                  return;
               }

               --this.cursorIndex;
               return;
            default:
         }
      }
   }

   /**
    * Layers are drawn in call order, so later ones cover earlier ones: center image, background at
    * the top left, footer, the active mode's list, then the save overlay. Each list is centered in
    * 240x320. With n items and frame height h, the first frame's top is (320 - n*h)/2; for
    * example, h = 40 and n = 5 give 60, so item i starts at 60 + 40i.
    */
   public final void paint(Graphics g) {
      g.drawImage(centerImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
      g.drawImage(this.background, 0, 0, 0);
      g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
      int i;
      if (inSaveMenu) {
         for(i = 0; i < 5; ++i) {
            g.drawImage(this.itemFrame, (240 - this.itemFrame.getWidth()) / 2, (320 - this.itemFrame.getHeight() * 5) / 2 + i * this.itemFrame.getHeight(), 0);
            // Each label is centered both horizontally and vertically inside its frame.
            g.drawImage(this.menuLabelImages[i], (240 - this.menuLabelImages[i].getWidth()) / 2, (320 - this.itemFrame.getHeight() * 5) / 2 + (this.itemFrame.getHeight() - this.menuLabelImages[i].getHeight()) / 2 + i * this.itemFrame.getHeight(), 0);
            // The small cursor sits at the frame's right edge (120 + width/2), 8 px above the
            // selected frame's top. Its position does not depend on i, so every pass of the loop
            // draws it at the same spot.
            g.drawImage(this.cursor, 120 + this.itemFrame.getWidth() / 2, (320 - this.itemFrame.getHeight() * 5) / 2 + this.itemFrame.getHeight() * this.cursorIndex - 8, 0);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
         g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
      } else if (inStageMenu) {
         for(i = 0; i < 4; ++i) {
            g.drawImage(this.itemFrame, (240 - this.itemFrame.getWidth()) / 2, (320 - this.itemFrame.getHeight() * 4) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.optionLabelImages[i], (240 - this.optionLabelImages[i].getWidth()) / 2, (320 - this.itemFrame.getHeight() * 4) / 2 + (this.itemFrame.getHeight() - this.optionLabelImages[i].getHeight()) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.cursor, 120 + this.itemFrame.getWidth() / 2, (320 - this.itemFrame.getHeight() * 4) / 2 + this.itemFrame.getHeight() * this.cursorIndex - 8, 0);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
      } else if (this.inSaveScreen) {
         for(i = 0; i < 3; ++i) {
            g.drawImage(this.itemFrame, (240 - this.itemFrame.getWidth()) / 2, (320 - this.itemFrame.getHeight() * 3) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.saveItemImages[i], (240 - this.saveItemImages[i].getWidth()) / 2, (320 - this.itemFrame.getHeight() * 3) / 2 + (this.itemFrame.getHeight() - this.saveItemImages[i].getHeight()) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.cursor, 120 + this.itemFrame.getWidth() / 2, (320 - this.itemFrame.getHeight() * 3) / 2 + this.itemFrame.getHeight() * this.cursorIndex - 8, 0);
         }

         // The notice fills the whole 240x320 area with black before the yellow text, hiding the
         // list. The soft-key image is drawn afterwards, so it stays visible.
         if (this.showEmptyMessage) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(255, 255, 0);
            g.drawString("你没有任何储存记录", 120, 160, Graphics.HCENTER | Graphics.TOP);
            g.drawString("按任意键继续", 120, 300, Graphics.HCENTER | Graphics.BOTTOM);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
      } else if (inLevelMenu) {
         for(i = 0; i < 5; ++i) {
            g.drawImage(this.itemFrame, (240 - this.itemFrame.getWidth()) / 2, (320 - this.itemFrame.getHeight() * 5) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.stageItemImages[i], (240 - this.stageItemImages[i].getWidth()) / 2, (320 - this.itemFrame.getHeight() * 5) / 2 + (this.itemFrame.getHeight() - this.stageItemImages[i].getHeight()) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.cursor, 120 + this.itemFrame.getWidth() / 2, (320 - this.itemFrame.getHeight() * 5) / 2 + this.itemFrame.getHeight() * this.cursorIndex - 8, 0);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
      } else {
         for(i = 0; i < 6; ++i) {
            g.drawImage(this.itemFrame, (240 - this.itemFrame.getWidth()) / 2, (320 - this.itemFrame.getHeight() * 6) / 2 + i * this.itemFrame.getHeight(), 0);
            g.drawImage(this.mainItemImages[i], (240 - this.mainItemImages[i].getWidth()) / 2, (320 - this.itemFrame.getHeight() * 6) / 2 + (this.itemFrame.getHeight() - this.mainItemImages[i].getHeight()) / 2 + i * this.itemFrame.getHeight(), 0);
            // The main menu uses the wide cursor instead, centered horizontally at the top of the
            // selected frame.
            g.drawImage(this.bigCursor, (240 - this.bigCursor.getWidth()) / 2, (320 - this.itemFrame.getHeight() * 6) / 2 + this.itemFrame.getHeight() * this.cursorIndex, 0);
         }
      }

      // Drawn after every mode, so the confirmation covers whichever list is showing.
      if (this.overlayVisible) {
         g.drawImage(this.overlayImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
         g.drawImage(this.saveOkImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
      }

   }
}
