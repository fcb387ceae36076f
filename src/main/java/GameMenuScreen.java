/*
 * Drives the game's menu screens: a main menu, a new-game/load screen, a level picker, an in-game
 * options menu that can save, a stage menu for returning to an open level, and an exit dialog.
 * onKey routes each key press to one handler based on mode flags checked in a fixed order, and
 * paint draws whichever menu the same flags select, so the two must stay in step. All menus share
 * one cursor byte, which each handler wraps within its own range. Saving and loading copy the
 * 16×11 gridData board to and from the flat flatGridData array around gridStore and progressStore
 * calls. Other screens are reached through game.showScreen and game.destroyScreen.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameMenuScreen extends GameScreen {
   /**
    * Static and public, so each new instance replaces the image that any earlier instance loaded.
    */
   public static Image background;  // 背景图片
   private Image cursorImage;        // 光标图片
   private Image grassImage;         // 草皮图片
   private Image pointerImage;      // 指针图片
   private Image buttonImage;      // 按钮图片
   private Image saveOkImage;       // 存档成功图片
   private Image flashImage;         // 存档提示背景图片
   /**
    * Set after a successful save in the options menu; while set, paint overlays the save
    * confirmation and the next key only clears it.
    */
   private boolean saveConfirming = false; // 显示存档成功提示
   /**
    * Starting screen positions for the 16 board cells, copied into gridData columns 1 and 2 when a
    * new game starts.
    */
   private Point[] cellPositions = new Point[16];  // 单元初始位置
   /**
    * Set true after a save is loaded and false when a new game starts; this class never reads it.
    */
   public static boolean hasSavedGame = false;  // 是否从存档读取游戏
   private Image[] mainMenuImages = new Image[7];  // 主菜单图片数组
   private Image[] loadMenuImages = new Image[3];  // 加载菜单图片数组
   private Image[] levelImages = new Image[5];      // 关卡图片数组
   private Image[] optionImages = new Image[5];     // 选项图片数组
   private Image[] stageImages = new Image[4];      // options while a level is open
   /**
    * Shared by every menu, so its valid range depends on which menu is active: 0–6 main, 0–2
    * new/load, 0–4 levels and options, 0–3 stage. Most switches between menus reset it to 0.
    */
   private byte cursor = 0;                        // 光标位置
   /**
    * Set when loading finds no save; paint then covers the new/load menu with a message, and the
    * next key only clears it.
    */
   private boolean noSaveMessage = false;          // 无保存记录提示
   private boolean inSaveScreen = false;            // 在新游戏/读档界面
   private MIDlet midlet;                            // MIDlet引用
   /**
    * Selects the confirmation prompt inside the exit dialog; handleQuitKey clears it and then
    * either quits or moves to the credits page.
    */
   private boolean exitConfirming = false;         // 退出确认标记
   private Image exitBackground;                     // 退出背景图片
   /**
    * Selects the page shown after a plain exit is confirmed; onKey sends keys on that page to
    * handleExitKey.
    */
   private boolean showCredits = false;              // 显示更多游戏信息
   private boolean inExitDialog = false;              // 在退出对话框
   private Image exitImage;                           // 退出图片
   /**
    * Marks that the prompt came from main-menu entry 2, so confirming quits and opens a portal
    * page instead of showing the credits page.
    */
   private boolean exitWithNet = false;               // 退出并联网
   /**
    * Public and static; onKey checks it only after the options, stage and new/load flags.
    */
   public static boolean inLevelMenu = false;        // 在关卡菜单

   // 构造函数
   public GameMenuScreen(GameCanvas canvas, MIDlet midlet) {
      super(canvas);
      this.midlet = midlet;
      // Cell 0 anchors the layout, and every other cell is placed relative to it.
      this.cellPositions[0] = new Point(176, 134);
      // Index i splits into i/4 and i%4. Each step in i/4 moves 40 right and 20 down, and each
      // step in i%4 moves 40 left and 20 down, giving a diamond-shaped 4×4 grid. For example, i=1
      // gives (136,154), i=4 gives (216,154) and i=5 gives (176,174).
      for (int i = 1; i < 16; i++) {
         this.cellPositions[i] = new Point(this.cellPositions[0].getX() + i / 4 * 40 - i % 4 * 40,
                 this.cellPositions[0].getY() + i / 4 * 20 + i % 4 * 20);
      }

      // A failure is only logged, and every image after the failing load stays null.
      try {
         this.grassImage = Image.createImage("/h/grass.png");
         this.flashImage = Image.createImage("/e/g.lz");
         this.saveOkImage = Image.createImage("/b/img_SaveOk.png");
         background = Image.createImage("/b/a.lz");
         cursorImage = Image.createImage("/b/b.lz");
         pointerImage = Image.createImage("/b/c.lz");
         buttonImage = Image.createImage("/img_MuBan.png");

         // 加载主菜单图片
         for (int i = 0; i < mainMenuImages.length; i++) {
            // Seven images, one per main-menu entry, in the same order that handleMainMenuKey
            // numbers them (0 to 6).
            mainMenuImages[i] = Image.createImage("/b/b" + i + ".png");
         }

         // 加载加载菜单图片
         for (int i = 0; i < 3; i++) {
            // Three labels for the new/load screen; index 2 is its back entry, which the level and
            // options lists reuse.
            loadMenuImages[i] = Image.createImage("/b/a" + i + ".png");
         }

         // 加载关卡图片
         for (int i = 0; i < 5; i++) {
            // Indices 0–3 label the four levels that handleLevelKey opens; index 4 is the back
            // entry, shared with the new/load screen.
            if (i < 4)
               levelImages[i] = Image.createImage("/b/c" + i + ".png");
            else
               levelImages[4] = loadMenuImages[2];
         }

         // 加载选项图片
         optionImages[0] = Image.createImage("/b/saveGame.png");
         // Indices 1–4 reuse images already loaded for other menus, so only the save label is
         // loaded here.
         optionImages[1] = loadMenuImages[1];
         optionImages[2] = mainMenuImages[3];
         optionImages[3] = mainMenuImages[4];
         optionImages[4] = loadMenuImages[2];
         // Settings, help, back to the level and back: the level options reuse these labels.
         stageImages[0] = optionImages[2];
         stageImages[1] = optionImages[3];
         stageImages[2] = optionImages[1];
         stageImages[3] = optionImages[4];
         exitBackground = Image.createImage("/l/last.png");
         exitImage = Image.createImage("/img_EXIT.png");
      } catch (Exception exception2) {
         System.out.println("GameMenu类加载图片出错!");
      }

   }

   // 按键处理
   public final void onKey(int keyCode) {
      // When several flags are set, the first match wins, so the options and stage flags take
      // priority over this screen's own menus.
      if (inSaveMenu) {
         handleOptionsKey(keyCode);
      } else if (inStageMenu) {
         handleStageKey(keyCode);
      } else if (inSaveScreen) {
         handleSaveLoadKey(keyCode);
      } else if (inLevelMenu) {
         handleLevelKey(keyCode);
      } else if (inExitDialog) {
         if (exitConfirming) {
            handleQuitKey(keyCode);
         } else if (showCredits) {
            handleExitKey(keyCode);
         }
      } else {
         // No submenu flag is set, so the key navigates the main menu.
         handleMainMenuKey(keyCode);
      }
   }

   // 处理退出按键
   private void handleExitKey(int keyCode) {
     // Reached only from the credits page. -7 only requests quitting, while -6 also asks the
     // platform to open the portal page. Any other key leaves the page up.
     switch (keyCode) {
        case -7:
           game.quitRequested = true;
           break;
        case -6:
           game.quitRequested = true;

           try {
              // quitRequested is set before this call, so it stays set even when the request
              // throws.
              midlet.platformRequest("http://portal.example/gcomm1/portal/spchannel.do?url=http://games.example/wap/s.do?j=3channel");
           } catch (ConnectionNotFoundException connectionNotFoundException) {
              connectionNotFoundException.printStackTrace();
           }
        default:
           break;
     }

   }

   // 处理退出确认按键
   private void handleQuitKey(int keyCode) {
     // -7 accepts the prompt and -6 cancels it; any other key leaves the dialog unchanged.
     switch (keyCode) {
        case -7:
           exitConfirming = false;
           // inExitDialog stays set, so the dialog carries on to either the quit request or the
           // credits page.
           inExitDialog = true;
           // The networked exit from main-menu entry 2 quits at once and opens the portal page. A
           // plain exit from entry 6 shows the credits page instead, where handleExitKey takes the
           // next key.
           if (exitWithNet) {
              game.quitRequested = true;

              try {
                 midlet.platformRequest("http://portal.example/gcomm1/portal/spchannel.do?url=http://games.example/wap/s.do?j=3channel");
              } catch (ConnectionNotFoundException connectionNotFoundException) {
                 connectionNotFoundException.printStackTrace();
              }
              break;
           }

           showCredits = true;
           break;
        case -6:
           // Cancelling clears every exit flag and inSaveScreen, so the main menu shows next with
           // its cursor on the first entry.
           exitConfirming = false;
           showCredits = false;
           inExitDialog = false;
           cursor = 0;
           inSaveScreen = false;
           exitWithNet = false;
        default:
           break;
     }

   }

   // 处理主菜单按键
   private void handleMainMenuKey(int keyCode) {
     // -6, -5 and digit 5 (key code 53) activate the entry under the cursor. -2 or digit 8 (56)
     // moves down and -1 or digit 2 (50) moves up, both wrapping over 0–6.
     switch (keyCode) {
        case -6:
        case -5:
        case 53:
           switch (cursor) {
              // Entries 0 and 1 open submenus inside this screen and reset the cursor for them;
              // entries 3 to 5 hand over to other screens.
              case 0:
                 cursor = 0;
                 inSaveScreen = true;
                 break;
              case 1:
                 cursor = 0;
                 inLevelMenu = true;
                 break;
              case 2:
                 // Both exit entries open the same dialog; exitWithNet selects the networked
                 // prompt.
                 inExitDialog = true;
                 exitConfirming = true;
                 exitWithNet = true;
                 break;
              case 3:
                 nextScreen = 5;
                 game.showScreen(5);
                 break;
              case 4:
                 nextScreen = 3;
                 game.showScreen(3);
                 break;
              case 5:
                 nextScreen = 2;
                 game.showScreen(2);
                 break;
              case 6:
                 // Clearing showCredits keeps paint from drawing the credits text over the prompt.
                 showCredits = false;
                 exitConfirming = true;
                 inExitDialog = true;
           }
           break;
        case -2:
        case 56:
           // Moving down from entry 6 wraps to 0, and moving up from 0 wraps to 6.
           if (cursor >= 6) {
              cursor = 0;
           } else {
              ++cursor;
           }
           break;
        case -1:
        case 50:
           if (cursor <= 0) {
              cursor = 6;
           } else {
              --cursor;
           }
     }

   }

   // 处理选项菜单按键
   private void handleOptionsKey(int keyCode) {
      // While the save confirmation shows, any key only dismisses it.
      if (saveConfirming) {
         saveConfirming = false;
      } else {
        switch (keyCode) {
           // -7 returns to screen 4 and destroys screen 1, the same as entry 1.
           case -7:
              nextScreen = 4;
              game.showScreen(4);
              game.destroyScreen(1);
              break;
           case -6:
           case -5:
           case 53:
              switch (cursor) {
                 case 0:
                    // Saving is skipped while FarmScene.tutorialMode is set.
                    if (!FarmScene.tutorialMode) {
                       // k runs from 0 to 175 as i*11+j; for example, gridData[2][3] lands in
                       // flatGridData[25].
                       int k = 0;

                       // gridStore was built around flatGridData, so the board is flattened
                       // row-major (16*11=176 values) before saving.
                       for (int i = 0; i < 16; i++) {
                          for (int j = 0; j < 11; j++) {
                             flatGridData[k] = gridData[i][j];
                             k++;
                          }
                       }

                       // Both stores are written on every save. Loading reads the same two stores
                       // and relies on progressData[0] being 1.
                       progressStore.save();
                       gridStore.save();
                       saveConfirming = true;
                    }

                    // The return skips the outer break; either way the cursor stays on the save
                    // entry.
                    return;
                 case 1:
                    nextScreen = 4;
                    game.showScreen(4);
                    game.destroyScreen(1);
                    break;
                 case 2:
                    nextScreen = 5;
                    game.showScreen(5);
                    break;
                 case 3:
                    nextScreen = 3;
                    game.showScreen(3);
                    break;
                 case 4:
                    // Leaving the level clears the options flag, destroys screen 4, resets all 16
                    // plant icons and tutorial mode, and puts the cursor back at 0.
                    inSaveMenu = false;
                    game.destroyScreen(4);

                    for (int k = 0; k < 16; k++) {
                       FarmScene.plantIcons[k] = null;
                    }

                    FarmScene.tutorialMode = false;
                    cursor = 0;
              }
              break;
           case -2:
           case 56:
              // Wraps over the five entries 0–4.
              if (cursor >= 4) {
                 cursor = 0;
              } else {
                 ++cursor;
              }
              break;
           case -1:
           case 50:
              if (cursor <= 0) {
                 cursor = 4;
              } else {
                 --cursor;
              }
        }

      }
   }

   // 处理加载菜单按键
   private void handleStageKey(int keyCode) {
     // -7 is accepted but does nothing, so keys leave this menu only through entry 3.
     switch (keyCode) {
        case -7:
           break;
        case -6:
        case -5:
        case 53:
           switch (cursor) {
              case 0:
                 nextScreen = 5;
                 game.showScreen(5);
                 break;
              case 1:
                 nextScreen = 3;
                 game.showScreen(3);
                 break;
              case 2:
                 // Resumes the first level screen that still exists, checking 8 to 11 in order. If
                 // none exists, the key only resets the cursor.
                 if (game.screens[8] != null) {
                    nextScreen = 8;
                    game.showScreen(8);
                 } else if (game.screens[9] != null) {
                    nextScreen = 9;
                    game.showScreen(9);
                 } else if (game.screens[10] != null) {
                    nextScreen = 10;
                    game.showScreen(10);
                 } else if (game.screens[11] != null) {
                    nextScreen = 11;
                    game.showScreen(11);
                 }

                 cursor = 0;
                 break;
              case 3:
                 // Clearing the flag hands keys and drawing to the next flag that onKey and paint
                 // check.
                 inStageMenu = false;
                 cursor = 0;
           }
           break;
           case -2:
           case 56:
              // Wraps over the four entries 0–3.
              if (cursor >= 3) {
                 cursor = 0;
              } else {
                 ++cursor;
              }
              break;
           case -1:
           case 50:
              if (cursor <= 0) {
                 cursor = 3;
              } else {
                 --cursor;
              }
        }

      }

   // 处理关卡菜单按键
   private void handleLevelKey(int keyCode) {
      // -7 and entry 4 both leave the level picker for the main menu with the cursor at 0.
      switch (keyCode) {
         case -7:
            cursor = 0;
            inLevelMenu = false;
            break;
         case -6:
         case -5:
         case 53:
            switch (cursor) {
               // Entries 0–3 open level screens 8–11 and destroy screen 1; the cursor is left as
               // it is.
               case 0:
                  nextScreen = 8;
                  game.showScreen(8);
                  game.destroyScreen(1);
                  break;
               case 1:
                  nextScreen = 9;
                  game.showScreen(9);
                  game.destroyScreen(1);
                  break;
               case 2:
                  nextScreen = 10;
                  game.showScreen(10);
                  game.destroyScreen(1);
                  break;
               case 3:
                  nextScreen = 11;
                  game.showScreen(11);
                  game.destroyScreen(1);
                  break;
               case 4:
                  cursor = 0;
                  inLevelMenu = false;
                  return;
           }
           break;
        case -2:
        case 56:
           // Wraps over the five entries 0–4.
           if (cursor >= 4) {
              cursor = 0;
           } else {
              ++cursor;
           }
           break;
        case -1:
        case 50:
           if (cursor <= 0) {
              cursor = 4;
           } else {
              --cursor;
           }
     }

   }

   // 处理新游戏和读档菜单按键
   private void handleSaveLoadKey(int keyCode) {
      // While the no-save message shows, any key only dismisses it and returns to the new/load
      // menu.
      if (noSaveMessage) {
         noSaveMessage = false;
      } else {
        switch (keyCode) {
           case -7:
              cursor = 0;
              inSaveScreen = false;
              break;
           case -6:
           case -5:
           case 53:
              switch (cursor) {
                 // New game: every board value is zeroed first, then each cell gets its starting
                 // position and fixed defaults.
                 case 0:
                    int k;
                    for (k = 0; k < 16; k++) {
                       for (int j = 0; j < 11; j++) {
                          gridData[k][j] = 0;
                       }
                    }
                    hasSavedGame = false;
                    for (k = 0; k < 16; k++) {
                       // Only the first four cells get column 0 set to 1; cells 4–15 keep 0 there.
                       if (k < 4) {
                          gridData[k][0] = 1;
                       }
                       gridData[k][1] = cellPositions[k].getX();
                       gridData[k][2] = cellPositions[k].getY();
                       gridData[k][3] = 0;
                       // Column 4 starts at -1 for every cell, while columns 7–10 keep the 0
                       // written above.
                       gridData[k][4] = -1;
                       gridData[k][5] = 0;
                       gridData[k][6] = 0;
                    }
                    //初始化主游戏信息
                    progressData[0] = 1;
                    // progressData[0] = 1 is the value the load entry checks, so a new game always
                    // writes a save that can be loaded.
                    progressData[1] = 500;
                    progressData[2] = 0;
                    progressData[3] = 0;
                    progressData[4] = 0;
                    
                    //展开并保存矩阵信息
                    k = 0;
                    // Same flattening as the options-menu save: cell i, value j goes to index
                    // i*11+j.
                    for (int i = 0; i < 16; i++) {
                       for (int j = 0; j < 11; j++) {
                          flatGridData[k] = gridData[i][j];
                          k++;
                       }
                    }
                    // The fresh game is saved before it starts; then control moves to screen 4 and
                    // screen 1 is destroyed.
                    progressStore.save();
                    gridStore.save();
                    nextScreen = 4;
                    game.showScreen(4);
                    game.destroyScreen(1);
                    break;
                 case 1:
                    // progressData is replaced by the loaded array, and a save counts only if its
                    // first value is 1.
                    progressData = progressStore.load();
                    // When this check fails, progressData still holds the loaded array and
                    // gridData is left unchanged.
                    if (progressData[0] == 1) {
                       flatGridData = gridStore.load();
                       k = 0;
                       // Reverses the save layout, so flatGridData[i*11+j] returns to
                       // gridData[i][j]; for example, index 25 goes back to gridData[2][3].
                       for (int k2 = 0; k2 < 16; k2++) {
                          for (int j = 0; j < 11; j++) {
                             gridData[k2][j] = flatGridData[k];
                             k++;
                          }
                       }
                       hasSavedGame = true;
                       nextScreen = 4;
                       game.showScreen(4);
                       game.destroyScreen(1);
                       return;
                    }
                    // Without a save, the message is shown and the cursor stays on the load entry.
                    noSaveMessage = true;
                    break;
                 case 2:
                    cursor = 0;
                    inSaveScreen = false;
              }
              break;
           case -2:
           case 56:
              // Wraps over the three entries 0–2.
              if (cursor >= 2) {
                 cursor = 0;
              } else {
                 ++cursor;
              }
              break;
           case -1:
           case 50:
              if (cursor <= 0) {
                 cursor = 2;
              } else {
                 --cursor;
              }
        }

      }
   }

   // 绘制菜单
   public final void paint(Graphics g) {
      // Draws the backdrop and footer first, then one menu chosen by the same flag order as onKey.
      // The save confirmation and exit dialog are drawn last as overlays.
      g.drawImage(background, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
      g.drawImage(grassImage, 0, 0, 0);
      g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
      int i;
      if (inSaveMenu) {
         // Rows stack from the top offset (320 - h*5)/2, where h is the button height. With h =
         // 40, the rows start at y = 60, 100, 140, 180 and 220, centred on the 320-pixel-high
         // screen.
         for (i = 0; i < 5; i++) {
            g.drawImage(buttonImage, (240 - buttonImage.getWidth()) / 2,
                    (320 - buttonImage.getHeight() * 5) / 2 + i * buttonImage.getHeight(), 0);

            // Each label is centred horizontally, and centred vertically inside its row by adding
            // half the height difference.
            g.drawImage(optionImages[i], (240 - optionImages[i].getWidth()) / 2, (320
                    - buttonImage.getHeight() * 5) / 2
                    + (buttonImage.getHeight() - optionImages[i].getHeight()) / 2
                    + buttonImage.getHeight() * i, 0);

            // The pointer sits just right of the button column, 8 pixels above the top of the
            // selected row.
            g.drawImage(pointerImage, 120 + buttonImage.getWidth() / 2,
                    (320 - buttonImage.getHeight() * 5) / 2
                    + buttonImage.getHeight() * cursor
                    - 8, 0);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
         g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
      } else if (inStageMenu) {
         for (i = 0; i < 4; i++) {
            g.drawImage(buttonImage, (240 - buttonImage.getWidth()) / 2,
                    (320 - buttonImage.getHeight() * 4) / 2 + i * buttonImage.getHeight(), 0);

            // Same layout as the options menu, but with four rows.
            g.drawImage(stageImages[i], (240 - stageImages[i].getWidth()) / 2, (320
                    - buttonImage.getHeight() * 4) / 2
                    + (buttonImage.getHeight() - stageImages[i].getHeight()) / 2
                    + buttonImage.getHeight() * i, 0);

            g.drawImage(pointerImage, 120 + buttonImage.getWidth() / 2,
                    (320 - buttonImage.getHeight() * 4) / 2
                    + buttonImage.getHeight() * cursor
                    - 8, 0);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
      } else if (inSaveScreen) {
         for (i = 0; i < 3; i++) {
            g.drawImage(buttonImage, (240 - buttonImage.getWidth()) / 2,
                    (320 - buttonImage.getHeight() * 3) / 2 + i * buttonImage.getHeight(), 0);

            g.drawImage(loadMenuImages[i], (240 - loadMenuImages[i].getWidth()) / 2,
                    (320 - buttonImage.getHeight() * 3) / 2
                    + (buttonImage.getHeight() - loadMenuImages[i].getHeight()) / 2
                    + buttonImage.getHeight() * i, 0);

            g.drawImage(pointerImage, 120 + buttonImage.getWidth() / 2,
                    (320 - buttonImage.getHeight() * 3) / 2
                    + buttonImage.getHeight() * cursor
                    - 8, 0);
         }

         // The message fills the whole screen with black and draws yellow text, hiding the menu
         // drawn earlier in this frame.
         if (noSaveMessage) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(255, 255, 0);
            g.drawString("你没有任何储存记录", 120, 160, Graphics.HCENTER | Graphics.TOP);
            g.drawString("按任意键继续", 120, 300, Graphics.HCENTER | Graphics.BOTTOM);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
      } else if (inLevelMenu) {
         for (i = 0; i < 5; i++) {
            g.drawImage(buttonImage, (240 - buttonImage.getWidth()) / 2,
                    (320 - buttonImage.getHeight() * 5) / 2 + i * buttonImage.getHeight(), 0);

            g.drawImage(levelImages[i], (240 - levelImages[i].getWidth()) / 2, (320
                    - buttonImage.getHeight() * 5) / 2
                    + (buttonImage.getHeight() - levelImages[i].getHeight()) / 2
                    + buttonImage.getHeight() * i, 0);

            g.drawImage(pointerImage, 120 + buttonImage.getWidth() / 2,
                    (320 - buttonImage.getHeight() * 5) / 2
                    + buttonImage.getHeight() * cursor
                    - 8, 0);
         }

         g.drawImage(softkeyImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
      } else {
         // The main menu uses the same stacking with seven rows, but marks the selection with a
         // centred cursor image over the row instead of the side pointer.
         for (i = 0; i < mainMenuImages.length; i++) {
            g.drawImage(buttonImage, (240 - buttonImage.getWidth()) / 2,
                    (320 - buttonImage.getHeight() * mainMenuImages.length) / 2 + i * buttonImage.getHeight(), 0);

            g.drawImage(mainMenuImages[i], (240 - mainMenuImages[i].getWidth()) / 2, (320
                    - buttonImage.getHeight() * mainMenuImages.length) / 2
                    + (buttonImage.getHeight() - mainMenuImages[i].getHeight()) / 2
                    + buttonImage.getHeight() * i, 0);

            g.drawImage(cursorImage, (240 - cursorImage.getWidth()) / 2, (320
                    - buttonImage.getHeight() * mainMenuImages.length) / 2
                    + buttonImage.getHeight() * cursor, 0);
         }
      }

      // Drawn after every menu, so the confirmation appears above the options list.
      if (saveConfirming) {
         g.drawImage(flashImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
         g.drawImage(saveOkImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
      }

      // Drawn last and starting with a full-screen fill, so it hides whatever menu was painted
      // before it.
      if (inExitDialog) {
         g.setColor(0);
         g.fillRect(0, 0, 240, 320);
         g.drawImage(exitBackground, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
         Font selectedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
         g.setFont(selectedFont);
         g.setColor(255, 255, 255);
         if (exitConfirming) {
            // Here the footer and soft-key images swap sides compared with the menus.
            g.drawImage(footerImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(softkeyImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
            if (exitWithNet) {
               // The two-line prompt lifts its first line by one font height, so the pair sits
               // around the screen centre.
               g.drawString("是否联网", 120, 160 - selectedFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
               g.drawString("并退出游戏", 120, 160, Graphics.HCENTER | Graphics.TOP);
            } else {
               g.drawString("确认退出", 120, 160, Graphics.HCENTER | Graphics.TOP);
            }
         }

         // The credits page draws three lines one font height apart around y = 160 and shows the
         // exit image at the bottom right.
         if (showCredits) {
            g.drawString("更多精彩游戏", 120, 160 - selectedFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("尽在游戏频道", 120, 160, Graphics.HCENTER | Graphics.TOP);
            g.drawString("portal.example", 120, 160 + selectedFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawImage(exitImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
         }
      }

   }
}
