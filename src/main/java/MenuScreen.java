/*
 * Draws the menus and handles their keys: a six-row main menu plus four submenus (new/load slot,
 * stage select, stage options and the in-game save menu), each drawn as a vertical stack of button
 * images with a cursor. handleKey and render test the same flags in the same order, so the menu
 * that is drawn is always the one that gets keys; inSaveMenu and inStageMenu are shared statics
 * that this class clears but never sets. One cursorIndex serves every menu. Saving copies board
 * into flatBoard and writes it with saveHeader through the two RecordStoreHelpers, and loading
 * reverses this. Leaving for another screen assigns screenIndex, calls canvas.showScreen and often
 * drops this screen with canvas.destroyScreen(1).
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen {

    // Image resources
    public static Image splashImage;
    /**
     * Cursor for the main menu only; the submenus mark their cursor row with arrowImage instead.
     */
    private Image highlightImage;
    private Image grassImage;
    private Image arrowImage;
    /**
     * Button background for every row; its height sets the row pitch and its width sets where the
     * arrow goes in all menus.
     */
    private Image buttonImage;
    /**
     * saveOkImage and saveBackdrop are drawn only as the overlay shown after a successful save.
     */
    private Image saveOkImage;
    private Image saveBackdrop;

    // Flag for the save-OK overlay
    private boolean showingSaveResult = false;

    // Board positions used when starting a new game
    private Point[] slotPositions = new Point[16];

    // Indicates whether a save board has been loaded
    public static boolean boardLoaded = false;

    // Button labels
    private Image[] mainMenuLabels    = new Image[6];
    /**
     * Indexed by the slot-menu rows: 0 new game, 1 load game, 2 back; index 2 is also the back
     * label in two other menus.
     */
    private Image[] saveSlotLabels    = new Image[3];
    /**
     * Rows 0-3 pick screens 8-11 in handleContinueKeys, and row 4 is back.
     */
    private Image[] levelLabels       = new Image[5];
    /**
     * Order matches the cases in handleSaveKeys: save, resume, screen 5, screen 3, exit to main
     * menu.
     */
    private Image[] saveMenuLabels    = new Image[5];
    private Image[] stageLabels       = new Image[4];

    // Cursor and sub-menu state
    private byte cursorIndex        = 0;
    /**
     * Set when Load Game finds no save; while true the slot menu is covered by a message, and the
     * next key only clears it.
     */
    private boolean noSaveMessage   = false;
    private boolean inSlotMenu      = false;
    /**
     * Static, so it outlives this instance: it is not cleared when a stage row is chosen and this
     * screen is destroyed, and it carries into the next MenuScreen.
     */
    public static boolean inContinueMenu = false;

    public MenuScreen(GameCanvas canvas) {
        super(canvas);

        // Compute the 16 board positions, offset diagonally from the first one
        slotPositions[0] = new Point(176, 134);
        // Row r = i / 4 moves right and down, column c = i % 4 moves left and down, 40 px across
        // and 20 px down per step; e.g. i = 1 gives (136, 154), i = 5 gives (176, 174) and i = 15
        // gives (176, 254).
        for (int i = 1; i < 16; i++) {
            slotPositions[i] = new Point(
                slotPositions[0].getX() + (i / 4) * 40 - (i % 4) * 40,
                slotPositions[0].getY() + (i / 4) * 20 + (i % 4) * 20
            );
        }

        // All loads share one catch, so the first failing image skips every load after it and
        // leaves those fields null, and the constructor still returns normally.
        try {
            // Load background, buttons, labels, etc.
            grassImage      = Image.createImage("/h/grass.png");
            saveBackdrop    = Image.createImage("/e/g.lz");
            saveOkImage     = Image.createImage("/b/img_SaveOk.png");
            splashImage     = Image.createImage("/b/a.lz");
            highlightImage  = Image.createImage("/b/b.lz");
            arrowImage      = Image.createImage("/b/c.lz");
            // Every label below is drawn centred inside one of these button rows.
            buttonImage     = Image.createImage("/img_MuBan.png");

            // Load main menu labels
            for (int i = 0; i < 6; i++) {
                mainMenuLabels[i] = Image.createImage("/b/b" + i + ".png");
            }
            // Load save-slot labels
            for (int i = 0; i < 3; i++) {
                saveSlotLabels[i] = Image.createImage("/b/a" + i + ".png");
            }
            // Load level-selection labels
            for (int i = 0; i < 5; i++) {
                // Only four files are loaded; the fifth row reuses the slot menu's back label,
                // because that row also just closes the submenu.
                if (i < 4) {
                    levelLabels[i] = Image.createImage("/b/c" + i + ".png");
                } else {
                    levelLabels[4] = saveSlotLabels[2];
                }
            }
            // Load save-menu button labels
            saveMenuLabels[0] = Image.createImage("/b/saveGame.png");
            // Rows 1-4 reuse labels already loaded instead of loading new files; only the save row
            // has its own image.
            saveMenuLabels[1] = saveSlotLabels[1];
            saveMenuLabels[2] = mainMenuLabels[2];
            saveMenuLabels[3] = mainMenuLabels[3];
            saveMenuLabels[4] = saveSlotLabels[2];
            // The stage menu's settings, help, return and back rows reuse the save menu's labels.
            stageLabels[0] = saveMenuLabels[2];
            stageLabels[1] = saveMenuLabels[3];
            stageLabels[2] = saveMenuLabels[1];
            stageLabels[3] = saveMenuLabels[4];

        } catch (Exception e) {
            System.out.println("GameMenu类加载图片出错!");
        }
    }

    // Handle keypresses while on this screen
    public final void handleKey(int keyCode) {
        // Order matters if more than one flag is true: the save menu wins, then the stage menu,
        // then the slot and continue menus, and render uses the same order.
        if (inSaveMenu) {
            handleSaveKeys(keyCode);
            return;
        }
        if (inStageMenu) {
            handleStageKeys(keyCode);
            return;
        }
        if (inSlotMenu) {
            handleSlotKeys(keyCode);
            return;
        }
        if (inContinueMenu) {
            handleContinueKeys(keyCode);
            return;
        }
        // Default main menu handling
        handleMainKeys(keyCode);
    }

    // Main menu navigation
    private void handleMainKeys(int keyCode) {
        // Confirm is -6, -5 or 103; down is -2 or 98; up is -1 or 116. The same codes are used in
        // every handler here.
        switch (keyCode) {
            case -6:
            case -5:
            case 103: // ENTER or FIRE
                switch (cursorIndex) {
                    // The cursor is reset because each submenu has fewer rows; keeping, say, row 5
                    // would point past the three slot rows, so no confirm case would match and the
                    // arrow would be drawn below the buttons.
                    case 0: cursorIndex = 0; inSlotMenu = true; break;
                    case 1: cursorIndex = 0; inContinueMenu = true; break;
                    // screenIndex is assigned before showScreen because showScreen picks music from
                    // the current BaseScreen.screenIndex, not from its argument.
                    case 2: screenIndex = 5; canvas.showScreen(5); break;
                    case 3: screenIndex = 3; canvas.showScreen(3); break;
                    case 4: screenIndex = 2; canvas.showScreen(2); break;
                    case 5:
                        // Stop all music before exiting
                        for (int i = 0; i < 3; i++) {
                            // Music is stopped here; the run loop sees quitRequested on its next
                            // pass, within about 70 ms, and destroys the MIDlet.
                            canvas.musics[i].stop();
                        }
                        canvas.quitRequested = true;
                        break;
                }
                break;

            case -2: // DOWN
            case 98:
                // Wraps within the six rows 0-5, so down from row 5 goes to 0 and up from row 0
                // goes to 5.
                if (cursorIndex >= 5) cursorIndex = 0;
                else cursorIndex++;
                break;

            case -1: // UP
            case 116:
                if (cursorIndex <= 0) cursorIndex = 5;
                else cursorIndex--;
                break;
        }
    }

    // Save-menu navigation
    private void handleSaveKeys(int keyCode) {
        // Any key, even up or down, only closes the Save OK overlay; the cursor stays where it
        // was.
        if (showingSaveResult) {
            // Dismiss after any key
            showingSaveResult = false;
            return;
        }
        switch (keyCode) {
            case -7: // Right soft key → back to the game
                screenIndex = 4;
                canvas.showScreen(4);
                // This screen is dropped after the switch, so the next showScreen(1) builds a fresh
                // MenuScreen; static flags such as inSaveMenu keep their values.
                canvas.destroyScreen(1);
                break;

            case -6:
            case -5:
            case 103: // ENTER or FIRE
                switch (cursorIndex) {
                    case 0:
                        // In tutorial mode, confirming the save row does nothing: nothing is
                        // written and no overlay appears.
                        if (!GameLoop.tutorialMode) {
                            // Flatten board for save
                            int idx = 0;
                            // Row-major copy: board[r][c] lands at flatBoard[r * 11 + c], e.g.
                            // board[2][3] goes to index 25, filling all 176 entries.
                            for (int r = 0; r < 16; r++) {
                                for (int c = 0; c < 11; c++) {
                                    flatBoard[idx++] = board[r][c];
                                }
                            }
                            saveHeaderStore.save();
                            saveBoardStore.save();
                            showingSaveResult = true;
                            // Restore correct music
                            if (musicOn) {
                                for (int i = 0; i < 3; i++) {
                                    canvas.musics[i].stop();
                                }
                                if (screenIndex == 1) {
                                    canvas.musics[0].play();
                                } else if (screenIndex == 4) {
                                    canvas.musics[2].play();
                                } else if (screenIndex == 8 || screenIndex == 9
                                        || screenIndex == 10 || screenIndex == 11) {
                                    canvas.musics[1].play();
                                }
                            }
                        }
                        break;

                    case 1: // Resume game
                        // Same as the right soft key: back to screen 4, and this menu is
                        // discarded.
                        screenIndex = 4;
                        canvas.showScreen(4);
                        canvas.destroyScreen(1);
                        break;

                    case 2: // Settings
                        // inSaveMenu stays set, so whenever this screen is rendered again it still
                        // shows the save menu.
                        screenIndex = 5;
                        canvas.showScreen(5);
                        break;

                    case 3: // Help
                        screenIndex = 3;
                        canvas.showScreen(3);
                        break;

                    case 4: // Exit to main menu
                        // Clearing the flag makes this same screen fall back to its main menu
                        // without calling showScreen; the game screen (4) is dropped and its 16
                        // seed images are released.
                        inSaveMenu = false;
                        canvas.destroyScreen(4);
                        // Release seed images
                        for (int i = 0; i < 16; i++) {
                            GameLoop.seedImages[i] = null;
                        }
                        GameLoop.tutorialMode = false;
                        // Reset because the main menu has six rows and the cursor must start at
                        // its first row.
                        cursorIndex = 0;
                        break;
                }
                break;

            case -2: // DOWN
            case 98:
                if (cursorIndex >= 4) cursorIndex = 0;
                else cursorIndex++;
                break;

            case -1: // UP
            case 116:
                if (cursorIndex <= 0) cursorIndex = 4;
                else cursorIndex--;
                break;
        }
    }

    // Stage-selection navigation
    private void handleStageKeys(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
            case 103:
                switch (cursorIndex) {
                    case 0: // Settings
                        screenIndex = 5;
                        canvas.showScreen(5);
                        break;

                    case 1: // Help
                        screenIndex = 3;
                        canvas.showScreen(3);
                        break;

                    case 2: // Return to the open stage
                        // Goes back to the first of screens 8-11 that still exists, checked in
                        // that order; if none exists nothing switches, but the cursor is still
                        // reset and inStageMenu stays set.
                        if (canvas.screens[8] != null) {
                            screenIndex = 8;
                            canvas.showScreen(8);
                        } else if (canvas.screens[9] != null) {
                            screenIndex = 9;
                            canvas.showScreen(9);
                        } else if (canvas.screens[10] != null) {
                            screenIndex = 10;
                            canvas.showScreen(10);
                        } else if (canvas.screens[11] != null) {
                            screenIndex = 11;
                            canvas.showScreen(11);
                        }
                        cursorIndex = 0;
                        break;

                    case 3: // Back
                        // With inStageMenu cleared, the next key and frame fall through to
                        // whichever lower flag is set, or to the main menu if none is.
                        inStageMenu = false;
                        cursorIndex = 0;
                        break;
                }
                break;

            case -2: // DOWN
            case 98:
                if (cursorIndex >= 3) cursorIndex = 0;
                else cursorIndex++;
                break;

            case -1: // UP
            case 116:
                if (cursorIndex <= 0) cursorIndex = 3;
                else cursorIndex--;
                break;
        }
    }

    // "Continue" menu navigation
    private void handleContinueKeys(int keyCode) {
        switch (keyCode) {
            case -7: // RIGHT → cancel
                cursorIndex = 0;
                inContinueMenu = false;
                break;

            case -6:
            case -5:
            case 103:
                switch (cursorIndex) {
                    // Row n opens screen 8 + n, e.g. row 2 opens screen 10; screenIndex is set
                    // before showScreen, as in the main menu.
                    case 0:
                        screenIndex = 8;
                        canvas.showScreen(8);
                        canvas.destroyScreen(1);
                        break;
                    case 1:
                        screenIndex = 9;
                        canvas.showScreen(9);
                        canvas.destroyScreen(1);
                        break;
                    case 2:
                        screenIndex = 10;
                        canvas.showScreen(10);
                        canvas.destroyScreen(1);
                        break;
                    case 3:
                        screenIndex = 11;
                        canvas.showScreen(11);
                        canvas.destroyScreen(1);
                        break;
                    case 4:
                        cursorIndex = 0;
                        inContinueMenu = false;
                        break;
                }
                break;

            case -2: // DOWN
            case 98:
                if (cursorIndex >= 4) cursorIndex = 0;
                else cursorIndex++;
                break;

            case -1: // UP
            case 116:
                if (cursorIndex <= 0) cursorIndex = 4;
                else cursorIndex--;
                break;
        }
    }

    // "Load Game" vs "New Game" slot menu
    private void handleSlotKeys(int keyCode) {
        // Any key only dismisses the no-save message; the cursor and menu stay as they were.
        if (noSaveMessage) {
            noSaveMessage = false;
            return;
        }
        switch (keyCode) {
            case -7: // RIGHT → back to main menu
                cursorIndex = 0;
                inSlotMenu = false;
                break;

            case -6:
            case -5:
            case 103:
                switch (cursorIndex) {
                    case 0: { // New Game
                        // Initialize a fresh board
                        for (int r = 0; r < 16; r++) {
                            for (int c = 0; c < 11; c++) {
                                board[r][c] = 0;
                            }
                        }
                        boardLoaded = false;

                        for (int r = 0; r < 16; r++) {
                            // Only rows 0-3 get 1 in column 0; columns 1 and 2 hold the layout
                            // point for that row, e.g. row 1 gets (136, 154), and column 4 starts
                            // at -1.
                            if (r < 4) board[r][0] = 1;
                            board[r][1] = slotPositions[r].getX();
                            board[r][2] = slotPositions[r].getY();
                            board[r][3] = 0;
                            board[r][4] = -1;
                            board[r][5] = 0;
                            board[r][6] = 0;
                            board[r][7] = 0;
                        }
                        // Initialize header: save flag, starting money, rest cleared
                        saveHeader[0] = 1;
                        saveHeader[1] = 500;
                        saveHeader[2] = 0;
                        saveHeader[3] = 0;
                        saveHeader[4] = 0;

                        // Flatten for save store
                        int idx = 0;
                        for (int r = 0; r < 16; r++) {
                            for (int c = 0; c < 11; c++) {
                                flatBoard[idx++] = board[r][c];
                            }
                        }
                        // Written at once, so Load Game finds this new game even if it is never
                        // saved from the save menu.
                        saveHeaderStore.save();
                        saveBoardStore.save();

                        // Transition to game scene
                        screenIndex = 4;
                        canvas.showScreen(4);
                        canvas.destroyScreen(1);
                        break;
                    }

                    case 1: // Load Game
                        // The loaded array replaces the shared saveHeader even when it has no
                        // data, so the header in memory is whatever the store returned.
                        saveHeader = saveHeaderStore.load();
                        // A header whose index 0 is not 1 means no save: the board is left
                        // untouched and the message is shown instead.
                        if (saveHeader[0] == 1) {
                            flatBoard = saveBoardStore.load();
                            int idx = 0;
                            for (int r = 0; r < 16; r++) {
                                for (int c = 0; c < 11; c++) {
                                    board[r][c] = flatBoard[idx++];
                                }
                            }
                            // Tells later readers of this flag that the board came from the store,
                            // not from the fresh layout that New Game sets up and marks false.
                            boardLoaded = true;
                            screenIndex = 4;
                            canvas.showScreen(4);
                            canvas.destroyScreen(1);
                        } else {
                            noSaveMessage = true;
                        }
                        break;

                    case 2: // Back
                        cursorIndex = 0;
                        inSlotMenu = false;
                        break;
                }
                break;

            case -2: // DOWN
            case 98:
                if (cursorIndex >= 2) cursorIndex = 0;
                else cursorIndex++;
                break;

            case -1: // UP
            case 116:
                if (cursorIndex <= 0) cursorIndex = 2;
                else cursorIndex--;
                break;
        }
    }

    // Render the current menu
    public final void render(Graphics g) {
        // Layout assumes a 320x240 screen; (160, 120) is its centre in every anchor below.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 320, 240);

        // Draw the splash logo
        g.drawImage(splashImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);

        // Draw the top grass strip
        g.drawImage(grassImage, (320 - grassImage.getWidth()) / 2, 0, 0);

        if (inSaveMenu) {
            // Rows are stacked and centred vertically: with button height h and n rows, row i
            // starts at (240 - n*h)/2 + i*h; e.g. h = 30 and n = 5 gives rows at 45, 75, 105, 135
            // and 165.
            for (int i = 0; i < 5; i++) {
                g.drawImage(
                    buttonImage,
                    (320 - buttonImage.getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 5) / 2 + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    saveMenuLabels[i],
                    (320 - saveMenuLabels[i].getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 5) / 2
                        + (buttonImage.getHeight() - saveMenuLabels[i].getHeight()) / 2
                        + i * buttonImage.getHeight(),
                    0
                );
                // The arrow sits at the button's right edge (160 + width/2), 8 px above the top of
                // the cursor's row; its position does not depend on i.
                g.drawImage(
                    arrowImage,
                    160 + buttonImage.getWidth() / 2,
                    (240 - buttonImage.getHeight() * 5) / 2 + cursorIndex * buttonImage.getHeight() - 8,
                    0
                );
            }
            // footerImage and cornerImage are shared statics from BaseScreen and are not loaded in
            // this class.
            g.drawImage(footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);

        } else if (inStageMenu) {
            // Stage options, four rows laid out like the save menu
            for (int i = 0; i < 4; i++) {
                g.drawImage(
                    buttonImage,
                    (320 - buttonImage.getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 4) / 2 + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    stageLabels[i],
                    (320 - stageLabels[i].getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 4) / 2
                        + (buttonImage.getHeight() - stageLabels[i].getHeight()) / 2
                        + i * buttonImage.getHeight(),
                    0
                );
            }
            g.drawImage(
                arrowImage,
                160 + buttonImage.getWidth() / 2,
                (240 - buttonImage.getHeight() * 4) / 2 + cursorIndex * buttonImage.getHeight() - 8,
                0
            );
            g.drawImage(footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);

        } else if (inSlotMenu) {
            // New game / load game UI
            for (int i = 0; i < 3; i++) {
                g.drawImage(
                    buttonImage,
                    (320 - buttonImage.getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 3) / 2 + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    saveSlotLabels[i],
                    (320 - saveSlotLabels[i].getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 3) / 2
                        + (buttonImage.getHeight() - saveSlotLabels[i].getHeight()) / 2
                        + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    arrowImage,
                    160 + buttonImage.getWidth() / 2,
                    (240 - buttonImage.getHeight() * 3) / 2 + cursorIndex * buttonImage.getHeight() - 8,
                    0
                );
                g.drawImage(footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
            }
            // Drawn after the slot rows so the black fill hides them; the two lines say there is
            // no saved record and that any key continues, matching the dismissal in
            // handleSlotKeys.
            if (noSaveMessage) {
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                g.setColor(255, 255, 0);
                g.drawString("你没有任何储存记录", 160, 120, Graphics.HCENTER | Graphics.TOP);
                g.drawString("按任意键继续", 160, 220, Graphics.HCENTER | Graphics.BOTTOM);
            }

        } else if (inContinueMenu) {
            // "Continue" options
            for (int i = 0; i < 5; i++) {
                g.drawImage(
                    buttonImage,
                    (320 - buttonImage.getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 5) / 2 + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    levelLabels[i],
                    (320 - levelLabels[i].getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 5) / 2
                        + (buttonImage.getHeight() - levelLabels[i].getHeight()) / 2
                        + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    arrowImage,
                    160 + buttonImage.getWidth() / 2,
                    (240 - buttonImage.getHeight() * 5) / 2 + cursorIndex * buttonImage.getHeight() - 8,
                    0
                );
            }
            g.drawImage(footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);

        } else {
            // Main menu buttons
            for (int i = 0; i < 6; i++) {
                g.drawImage(
                    buttonImage,
                    (320 - buttonImage.getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 6) / 2 + i * buttonImage.getHeight(),
                    0
                );
                g.drawImage(
                    mainMenuLabels[i],
                    (320 - mainMenuLabels[i].getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 6) / 2
                        + (buttonImage.getHeight() - mainMenuLabels[i].getHeight()) / 2
                        + i * buttonImage.getHeight(),
                    0
                );
                // The main menu marks its cursor with a centred highlight at the top of the
                // cursor's row instead of the arrow, and draws no corner image.
                g.drawImage(
                    highlightImage,
                    (320 - highlightImage.getWidth()) / 2,
                    (240 - buttonImage.getHeight() * 6) / 2 + cursorIndex * buttonImage.getHeight(),
                    0
                );
            }
            g.drawImage(footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
        }

        // Overlay the "Save OK" result if needed
        if (showingSaveResult) {
            g.drawImage(saveBackdrop, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(saveOkImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
