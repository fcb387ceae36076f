/*
 * Runs the plant-growing field screen: a loading bar, an optional tutorial prompt, a grid-wipe
 * transition, and then the scrollable field where the player plants, removes, waters, fertilizes
 * and harvests on a 4x4 grid of plots. render chooses what to draw from screenState, and during
 * play drawMenuState chooses from subState; handleKey and handleGameKey switch on the same two
 * fields, so input and drawing must agree on every value. Plot and stock data live in the shared
 * BaseScreen.board rows, and the plants array holds one Plant for each planted plot, rebuilt from
 * board when a saved board is loaded. Some steps run inside drawing rather than key handling:
 * mapping shelf positions to kinds, finishing animations, and opening a chosen menu entry. Key
 * handling therefore depends on render having run. While an animation or the unowned-plot notice
 * is showing, game keys are ignored.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLoop extends BaseScreen {
    
    /**
     * Background map drawn at (scrollX, scrollY); its width and height set how far onLeave lets
     * the view scroll.
     */
    private Image mapImage;
    
    /**
     * Cat walk frames: indices 0 and 1 alternate while the cat moves right, and 3 and 4 while it
     * walks back.
     */
    private Image[] catImages = new Image[6];
    /**
     * Horizontal offset of the cat from map x 220; it moves by 3 per frame between 0 and 99.
     */
    private int catOffset = 0;
    private boolean catReturning = false;
    private byte catFrame = 0;
    
    /**
     * Menu strip tiles: 0 to 7 are stacked as the eight menu entries, and the width of tile 0 is
     * how far the strip slides in.
     */
    private Image[] tileImages = new Image[9];
    private Image signImage;
    private Image numberImage;
    private Image[] plantImages = new Image[16];
    /**
     * One Plant per plot index 0 to 15, null where the plot is empty; board[i][3] is set to 1 when
     * an entry is created and to 0 when it is cleared.
     */
    private Plant[] plants = new Plant[16];
    
    /**
     * Tool animation frames, loaded the first time their menu entry is opened; some slots reuse
     * earlier frames instead of loading new files.
     */
    private Image[] sprayImages = new Image[3];
    private Image[] wateringImages = new Image[5];
    private Image[] fertilizerImages = new Image[5];
    private Image[] harvestImages = new Image[6];
    
    /**
     * Seed pictures by kind, static and filled on the first opening of the shelf.
     */
    public static Image[] seedImages = new Image[16];
    
    /**
     * True while a tool animation plays; handleGameKey ignores every key until drawMenuState sets
     * it back to false.
     */
    private boolean animating = false;
    /**
     * Shared frame counter for the remove, water, fertilize and harvest animations, reset to 0
     * when each one ends.
     */
    private byte animStep = 0;
    
    private Image shelfImage;
    private Image[] selectorImages = new Image[4];
    /**
     * Cursor position on the shelf, counted among the kinds that have stock rather than by kind
     * index; slotIndices turns it into a kind.
     */
    private byte scrollSlot = 0;
    /**
     * Plot under the cursor, always selectedCol + selectedRow * 4, so 0 to 15.
     */
    private int selectedIndex = 0;
    private int selectedCol = 0;
    private int selectedRow = 0;
    
    private Image shadowImage;
    
    /**
     * When true, the next render recounts owned plots, reloads the house picture and clears the
     * flag; this class never sets it to true.
     */
    public static boolean reloadPending = false;
    private Image[] houseImages = new Image[4];
    /**
     * True while the menu strip slides in; false makes it slide out and then opens the entry at
     * menuIndex.
     */
    public static boolean menuOpening = true;
    /**
     * Maps shelf position to kind index in ascending kind order; rebuilt on every frame the shelf
     * is drawn.
     */
    private int[] slotIndices = new int[16];
    /**
     * Pixel width of the loading bar fill, 0 to 209.
     */
    private int loadProgress = 0;
    private Random random = new Random();
    /**
     * How far the menu strip has slid in from the right edge, 0 up to the width of tile 0.
     */
    private int slideOffset = 0;
    /**
     * Highlighted menu entry, 0 to 7, wrapping at both ends.
     */
    public static byte menuIndex = 0;
    private int animFrame;
    private boolean unownedNoticeShown = false;
    public static int scrollX = 0;
    public static int scrollY = 0;
    /**
     * Tutorial step; it indexes hints, so it must stay between 0 and 9.
     */
    public static byte progressStage = 0;
    public static boolean tutorialMode = false;
    
    /**
     * Ten hint lines, one for each progressStage value from 0 to 9.
     */
    public static String[] hints = new String[]{"先到商店看看吧!", "购买一种植物!", "去打开包裹播种吧!", "赶快把植物种上吧!", "植物需要浇水(施肥)了!", "植物可以收获了!", "快去仓库看看果实吧!", "卖掉果实换钱花吧!", "不错你已经完成学习了!", "植物生长中!"};
    /**
     * 0 loading bar, 1 tutorial prompt, 2 transition, 3 play with tutorial hints, 4 play without
     * them.
     */
    private byte screenState = 0;
    /**
     * 0 menu, 1 map panning, 2 seed shelf, 3 choosing a plot to plant, 4 removing, 5 watering, 6
     * fertilizing, 7 harvesting.
     */
    private byte subState = 0;
    /**
     * Number of plots with board[i][0] equal to 1; drawField draws a shadow for board rows 0 up to
     * this count.
     */
    private byte ownedPlots = 0;
    private boolean rottenNoticeShown = false;
    /**
     * Frame counter shared by both notices; only one notice runs per frame, because the
     * rotten-plant notice takes precedence.
     */
    private byte noticeTimer = 0;
    /**
     * Last random harvest yield, kept so the rising number can still draw it after the plant is
     * cleared.
     */
    private int harvestAmount = 0;
    private boolean harvestEffect = false;
    private byte effectFrame = 0;
    /**
     * Frame counter of the grid wipe, 0 to 11, reset when drawTransition returns true.
     */
    private byte transitionStep;
    
    /**
     * Counts owned plots, stops music tracks 0 to 2 and loads the images needed before any menu
     * entry is chosen; shelf and tool images load later in drawMenuState.
     */
    public GameLoop(GameCanvas canvas) {
        super(canvas);
        BaseScreen.inSaveMenu = true;
        progressStage = 0;
        for (int i = 0; i < 16; i++) {
            if (BaseScreen.board[i][0] == 1) {
                ownedPlots = (byte)(ownedPlots + 1);
            }
        }
        for (int i = 0; i < 4; i++) {
            houseImages[i] = null;
        }
        for (int i = 0; i < 3; i++) {
            GameCanvas.musics[i].stop();
        }
        loadImages();
    }
    
    /**
     * All loads share one try block, so the first failure leaves that image and every one after it
     * null, and only prints a message.
     */
    private void loadImages() {
        try {
            this.numberImage = Image.createImage("/a.lz");
            // Only the house picture for the index in saveHeader[2] is loaded; render reloads it
            // when reloadPending is set.
            this.houseImages[BaseScreen.saveHeader[2]] = Image.createImage("/c/h/" + BaseScreen.saveHeader[2] + ".lz");
            this.shadowImage = Image.createImage("/c/e.lz");
            this.mapImage = Image.createImage("/c/a.lz");
            this.signImage = Image.createImage("/c/c.lz");
            for (int i = 0; i < 9; i++) {
                this.tileImages[i] = Image.createImage("/c/" + i + ".png");
                if (i < 6) {
                    this.catImages[i] = Image.createImage("/c/cat/" + i + ".png");
                }
            }
        } catch (Exception e) {
            System.out.println("GameLoop类加载图片出错!");
        }
    }
    
    /**
     * Only the tutorial prompt (1) and the two play states (3 and 4) take keys; keys are dropped
     * during loading and the transition. In the prompt, -7 goes on without the tutorial. -6 turns
     * tutorialMode on and preselects menu entry 7, the only entry the stage-0 gate in
     * handleGameKey opens.
     */
    public final void handleKey(int key) {
        switch (this.screenState) {
            case 1:
                if (key == -7) {
                    this.screenState = 2;
                    return;
                } else if (key == -6) {
                    menuIndex = 7;
                    tutorialMode = true;
                    this.screenState = 2;
                    return;
                } else {
                    return;
                }
            case 3:
                handleGameKey(key);
                return;
            case 4:
                handleGameKey(key);
                return;
            default:
                return;
        }
    }
    
    /**
     * Pans the map by 4 pixels per key while subState is 1. scrollX is clamped between 320 minus
     * the map width and 0, and scrollY between 240 minus the map height and 0. For a
     * 480-pixel-wide map, scrollX stays between -160 and 0.
     */
    public final void onLeave(int key) {
        if (this.subState == 1) {
            switch (key) {
                case -4:
                case 104:
                    scrollX -= 4;
                    if (scrollX <= 320 - this.mapImage.getWidth()) {
                        scrollX = 320 - this.mapImage.getWidth();
                        return;
                    }
                    return;
                case -3:
                case 102:
                    scrollX += 4;
                    if (scrollX >= 0) {
                        scrollX = 0;
                        return;
                    }
                    return;
                case -2:
                case 98:
                    scrollY -= 4;
                    if (scrollY <= 240 - this.mapImage.getHeight()) {
                        scrollY = 240 - this.mapImage.getHeight();
                        return;
                    }
                    return;
                case -1:
                case 116:
                    scrollY += 4;
                    if (scrollY >= 0) {
                        scrollY = 0;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
    
    /**
     * Routes keys by subState. In every tool state, -7 returns to the menu with the cursor reset
     * to plot 0, the eight movement codes go to moveSelection, and -6, -5 or 103 act on the plot
     * at selectedIndex.
     */
    private void handleGameKey(int key) {
        // Input waits for a running animation or the unowned-plot notice to end, so selectedIndex
        // cannot change while the animation is still using it.
        if (!this.animating && !this.unownedNoticeShown) {
            switch (this.subState) {
                case 0:
                    switch (key) {
                        case -7:
                            // -7 from the menu hands control to screen 1 through the canvas.
                            BaseScreen.screenIndex = 1;
                            canvas.showScreen(1);
                            return;
                        case -6:
                        case -5:
                        case 103:
                            // Outside the tutorial, confirm always starts the slide-out that opens
                            // menuIndex.
                            if (!tutorialMode) {
                                menuOpening = false;
                                return;
                            }
                            // In the tutorial, confirm opens only the entry the current step asks
                            // for: step 0 needs entry 7, 2 needs 1, 4 needs 3 or 4, 5 needs 5, and
                            // 6 needs 6. Every other step ignores confirm. Each branch returns, so
                            // control never falls into the next case.
                            switch (progressStage) {
                                case 0:
                                    if (menuIndex == 7) {
                                        menuOpening = false;
                                        return;
                                    }
                                    return;
                                case 1:
                                default:
                                    return;
                                case 2:
                                    if (menuIndex == 1) {
                                        menuOpening = false;
                                        return;
                                    }
                                    return;
                                case 3:
                                    return;
                                case 4:
                                    if (menuIndex == 3 || menuIndex == 4) {
                                        menuOpening = false;
                                        return;
                                    }
                                    return;
                                case 5:
                                    if (menuIndex == 5) {
                                        menuOpening = false;
                                        return;
                                    }
                                    return;
                                case 6:
                                    if (menuIndex == 6) {
                                        menuOpening = false;
                                        return;
                                    }
                                    return;
                            }
                        case -2:
                        case 98:
                            // The entry index wraps: from 7 it goes to 0, and from 0 the -1 and
                            // 116 keys go back to 7.
                            if (menuIndex >= 7) {
                                menuIndex = 0;
                                return;
                            } else {
                                menuIndex = (byte)(menuIndex + 1);
                                return;
                            }
                        case -1:
                        case 116:
                            if (menuIndex <= 0) {
                                menuIndex = 7;
                                return;
                            } else {
                                menuIndex = (byte)(menuIndex - 1);
                                return;
                            }
                        default:
                            return;
                    }
                case 1:
                    // Panning keys are handled by onLeave; here only -7 leads back to the menu.
                    if (key == -7) {
                        menuOpening = true;
                        this.subState = 0;
                        return;
                    }
                    return;
                case 2:
                    switch (key) {
                        case -7:
                            menuOpening = true;
                            this.subState = 0;
                            selectedIndex = 0;
                            selectedRow = 0;
                            selectedCol = 0;
                            // Backing out of the shelf during tutorial step 3 puts the tutorial
                            // back at step 2, so the player must reopen the shelf.
                            if (tutorialMode && progressStage == 3) {
                                progressStage = 2;
                                return;
                            }
                            return;
                        case -6:
                        case -5:
                        case 103:
                            // Plot selection starts only if some kind has stock; with an empty
                            // shelf subState stays 2. progressStage becomes 3 either way.
                            for (int i = 0; i < 16; i++) {
                                if (BaseScreen.board[i][7] > 0) {
                                    this.subState = 3;
                                }
                            }
                            progressStage = 3;
                            return;
                        case -4:
                        case 104:
                            // Counts stocked kinds so scrollSlot stops at the last one; with no
                            // stock, seedCount - 1 is -1 and the cursor stays at 0.
                            int seedCount = 0;
                            for (int i = 0; i < 16; i++) {
                                if (BaseScreen.board[i][7] > 0) {
                                    seedCount++;
                                }
                            }
                            if (scrollSlot < seedCount - 1) {
                                scrollSlot = (byte)(scrollSlot + 1);
                                return;
                            }
                            return;
                        case -3:
                        case 102:
                            if (scrollSlot > 0) {
                                scrollSlot = (byte)(scrollSlot - 1);
                                return;
                            }
                            return;
                        case -2:
                        case -1:
                        case 98:
                        case 116:
                            return;
                    }
                    return;
                case 3:
                    switch (key) {
                        case -7:
                            selectedIndex = 0;
                            selectedRow = 0;
                            selectedCol = 0;
                            this.subState = 2;
                            return;
                        case -6:
                        case -5:
                        case 103:
                            // Column 0 equal to 1 marks a plot as owned; any other value raises
                            // the unowned notice, which blocks keys for 15 frames.
                            if (BaseScreen.board[selectedIndex][0] == 1) {
                                // Planting needs an empty plot (column 3 is 0) and stock left of
                                // the kind under the shelf cursor; otherwise confirm does nothing.
                                // slotIndices must already hold that mapping from a shelf frame.
                                if (BaseScreen.board[selectedIndex][3] == 0 && BaseScreen.board[this.slotIndices[scrollSlot]][7] > 0) {
                                    // The new plant gets the plot's x and y from columns 1 and 2,
                                    // the plot index, the kind, and zeros for the other four
                                    // values. Board columns 3 and 4 record the planting, so a
                                    // later load can rebuild it.
                                    plants[selectedIndex] = new Plant(BaseScreen.board[selectedIndex][1], BaseScreen.board[selectedIndex][2], selectedIndex, this.slotIndices[scrollSlot], 0, 0, 0, 0);
                                    BaseScreen.board[selectedIndex][3] = 1;
                                    BaseScreen.board[selectedIndex][4] = this.slotIndices[scrollSlot];
                                    BaseScreen.board[this.slotIndices[scrollSlot]][7]--;
                                    // Stock for the chosen kind drops by one per planted plot.
                                    // When it reaches zero, that kind leaves the shelf and
                                    // slotIndices shifts, so the plot and shelf cursors are reset
                                    // and the player goes back to the shelf to choose again.
                                    if (BaseScreen.board[this.slotIndices[scrollSlot]][7] == 0) {
                                        scrollSlot = 0;
                                        selectedIndex = 0;
                                        selectedRow = 0;
                                        selectedCol = 0;
                                        this.subState = 2;
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            unownedNoticeShown = true;
                            return;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 98:
                        case 102:
                        case 104:
                        case 116:
                            moveSelection(key);
                            return;
                        default:
                            return;
                    }
                case 4:
                    switch (key) {
                        case -7:
                            selectedIndex = 0;
                            selectedRow = 0;
                            selectedCol = 0;
                            menuOpening = true;
                            this.subState = 0;
                            return;
                        case -6:
                        case -5:
                        case 103:
                            // Confirm starts the removal animation without checking for a plant;
                            // drawMenuState clears the plot when the animation finishes.
                            this.animating = true;
                            return;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 98:
                        case 102:
                        case 104:
                        case 116:
                            moveSelection(key);
                            return;
                        default:
                            return;
                    }
                case 5:
                    switch (key) {
                        case -7:
                            selectedIndex = 0;
                            selectedRow = 0;
                            selectedCol = 0;
                            menuOpening = true;
                            this.subState = 0;
                            return;
                        case -6:
                        case -5:
                        case 103:
                            if (plants[selectedIndex] != null) {
                                // The water flag is cleared on the Plant and in board column 9 at
                                // once; the animation that follows is only visual.
                                plants[selectedIndex].setWaterFlag(0);
                                BaseScreen.board[selectedIndex][9] = 0;
                                this.animating = true;
                                return;
                            }
                            return;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 98:
                        case 102:
                        case 104:
                        case 116:
                            moveSelection(key);
                            return;
                        default:
                            return;
                    }
                case 6:
                    switch (key) {
                        case -7:
                            selectedIndex = 0;
                            selectedRow = 0;
                            selectedCol = 0;
                            menuOpening = true;
                            this.subState = 0;
                            return;
                        case -6:
                        case -5:
                        case 103:
                            if (plants[selectedIndex] != null) {
                                // Same as watering, but for the fertilizer flag and board column
                                // 10.
                                plants[selectedIndex].setFertilizerFlag(0);
                                BaseScreen.board[selectedIndex][10] = 0;
                                this.animating = true;
                                return;
                            }
                            return;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 98:
                        case 102:
                        case 104:
                        case 116:
                            moveSelection(key);
                            return;
                        default:
                            return;
                    }
                case 7:
                    switch (key) {
                        case -7:
                            selectedIndex = 0;
                            selectedRow = 0;
                            selectedCol = 0;
                            menuOpening = true;
                            this.subState = 0;
                            return;
                        case -6:
                        case -5:
                        case 103:
                            // Harvest starts only for a plant at stage 3; the yield is credited
                            // when the animation ends in drawMenuState.
                            if (plants[selectedIndex] != null && plants[selectedIndex].getStage() == 3) {
                                this.animating = true;
                                return;
                            }
                            return;
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 98:
                        case 102:
                        case 104:
                        case 116:
                            moveSelection(key);
                            return;
                        default:
                            return;
                    }
            }
        }
    }
    
    /**
     * Draws one frame and also advances state: each call moves on loading progress, the transition
     * and, through drawField, the menu, the animations and the notices.
     */
    public final void render(Graphics g) {
        // All house slots are cleared first, so the null check below always loads the picture for
        // the current saveHeader[2].
        if (reloadPending) {
            this.ownedPlots = 0;
            for (int i = 0; i < 4; i++) {
                this.houseImages[i] = null;
            }
            for (int i2 = 0; i2 < 16; i2++) {
                if (BaseScreen.board[i2][0] == 1) {
                    this.ownedPlots = (byte)(this.ownedPlots + 1);
                }
            }
            try {
                if (this.houseImages[BaseScreen.saveHeader[2]] == null) {
                    this.houseImages[BaseScreen.saveHeader[2]] = Image.createImage("/c/h/" + BaseScreen.saveHeader[2] + ".lz");
                }
            } catch (Exception e) {
                System.out.println("更新房屋加载图片出错!");
            }
            reloadPending = false;
        }
        switch (this.screenState) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                g.setColor(-1);
                g.drawString("资源加载中...", 160, 120, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawRect(53, 200, 212, 18);
                // The bar grows by a random step each frame. It stops at 209 because the fill
                // starts at x 55, inside the outline that starts at x 53 and is 212 wide, so it
                // ends at 264, just inside the right edge at 265.
                this.loadProgress += randomInt(this.random, 6) + 4;
                if (this.loadProgress > 209) {
                    this.loadProgress = 209;
                    // Track 2 plays only when music is on and the current screen index is 4.
                    if (BaseScreen.musicOn && BaseScreen.screenIndex == 4) {
                        GameCanvas.musics[2].play();
                    }
                    // With a loaded board, the tutorial prompt is skipped and every plot whose
                    // column 3 is 1 gets its Plant rebuilt from columns 1, 2, 4, 5, 8, 9 and 10;
                    // otherwise the tutorial question is shown next.
                    if (MenuScreen.boardLoaded) {
                        this.screenState = 4;
                        for (int i3 = 0; i3 < 16; i3++) {
                            if (BaseScreen.board[i3][3] == 1) {
                                plants[i3] = new Plant(BaseScreen.board[i3][1], BaseScreen.board[i3][2], i3, BaseScreen.board[i3][4], BaseScreen.board[i3][5], BaseScreen.board[i3][8], BaseScreen.board[i3][9], BaseScreen.board[i3][10]);
                            }
                        }
                    } else {
                        this.screenState = 1;
                    }
                    // loadProgress is reset right after the state change, so the fill below has
                    // zero width on the last loading frame.
                    this.loadProgress = 0;
                }
                g.fillRect(55, 202, this.loadProgress, 15);
                return;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                g.setColor(255, 255, 0);
                g.drawString("是否学习教程?", 160, 120, Graphics.HCENTER | Graphics.TOP);
                g.drawString("是", 3, 238, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("否", 317, 238, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 2:
                drawField(g);
                // drawTransition draws its black squares over the field and returns true on its
                // twelfth call; the play state is then chosen by tutorialMode.
                if (drawTransition(g, true)) {
                    if (tutorialMode) {
                        this.screenState = 3;
                        return;
                    } else {
                        this.screenState = 4;
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                drawField(g);
                if (tutorialMode) {
                    drawHint(g);
                    return;
                }
                return;
            case 4:
                drawField(g);
                return;
            default:
                return;
        }
    }
    
    /**
     * Static, and reads only static fields. The box is as wide as the hint plus one CJK character
     * width on each side and two font heights tall, with three borders inset by 0, 1 and 2 pixels.
     */
    public static final void drawHint(Graphics g) {
        g.setColor(255, 251, 219);
        g.fillRect(0, 0, BaseScreen.font.stringWidth(hints[progressStage]) + (BaseScreen.cjkCharWidth * 2), BaseScreen.fontHeight * 2);
        g.setColor(255, 242, 102);
        g.drawRect(0, 0, BaseScreen.font.stringWidth(hints[progressStage]) + (BaseScreen.cjkCharWidth * 2), BaseScreen.fontHeight * 2);
        g.setColor(255, 184, 226);
        g.drawRect(1, 1, (BaseScreen.font.stringWidth(hints[progressStage]) + (BaseScreen.cjkCharWidth * 2)) - 2, (BaseScreen.fontHeight * 2) - 2);
        g.setColor(254, 64, 64);
        g.drawRect(2, 2, (BaseScreen.font.stringWidth(hints[progressStage]) + (BaseScreen.cjkCharWidth * 2)) - 4, (BaseScreen.fontHeight * 2) - 4);
        g.setColor(0);
        // The text starts one character width in and half a font height down, which centers its
        // single line in the two-line box.
        g.drawString(hints[progressStage], BaseScreen.cjkCharWidth, BaseScreen.fontHeight / 2, 0);
    }
    
    /**
     * Draws the map, house, plot shadows, plants and cat, then the menu layer and any notice, all
     * shifted by scrollX and scrollY. It also removes rotted plants and advances the cat and
     * notice timers, so each extra call per frame speeds those up.
     */
    private void drawField(Graphics g) {
        g.drawImage(this.mapImage, scrollX, scrollY, 0);
        // The house is drawn at map x 5, with its bottom edge at map y 134.
        g.drawImage(this.houseImages[BaseScreen.saveHeader[2]], 5 + scrollX, (134 - this.houseImages[BaseScreen.saveHeader[2]].getHeight()) + scrollY, 0);
        // Shadows use board rows 0 to ownedPlots - 1, each placed 40 pixels left of and 20 above
        // that plot's point.
        for (int i = 0; i < this.ownedPlots; i++) {
            g.drawImage(this.shadowImage, (BaseScreen.board[i][1] - 40) + scrollX, (BaseScreen.board[i][2] - 20) + scrollY, 0);
        }
        for (int i2 = 0; i2 < 16; i2++) {
            if (plants[i2] != null) {
                // A stage-4 plant is dropped, its plot is marked empty and the notice is raised;
                // this happens while drawing, not on a timer.
                if (plants[i2].getStage() == 4) {
                    this.rottenNoticeShown = true;
                    BaseScreen.board[i2][3] = 0;
                    plants[i2] = null;
                } else {
                    plants[i2].render(g);
                }
            }
        }
        // The tutorial switches to hint 9 once there is at least one plant and every plant has
        // both flags at 0 and a stage below 3.
        if (tutorialMode) {
            byte total = 0;
            byte ready = 0;
            for (int i3 = 0; i3 < 16; i3++) {
                if (plants[i3] != null) {
                    total = (byte)(total + 1);
                    if (plants[i3].getFertilizerFlag() == 0 && plants[i3].getWaterFlag() == 0 && plants[i3].getStage() < 3) {
                        ready = (byte)(ready + 1);
                    }
                }
            }
            if (total == ready && total != 0) {
                progressStage = 9;
            }
        }
        // The exact checks against 99 and 0 work because the offset moves in steps of 3 from 0; a
        // step that does not divide 99 would skip both values and never turn.
        if (this.catReturning) {
            this.catOffset -= 3;
            if (this.catOffset == 0) {
                this.catReturning = false;
            }
        } else {
            this.catOffset += 3;
            if (this.catOffset == 99) {
                this.catReturning = true;
            }
        }
        // catFrame alternates between 0 and 1; the returning frames are the same two indices
        // shifted by 3.
        if (this.catReturning) {
            this.catFrame = (byte)(this.catFrame + 1);
            if (this.catFrame >= 2) {
                this.catFrame = 0;
            }
            g.drawImage(this.catImages[3 + this.catFrame], 220 + this.catOffset + scrollX, 60 + scrollY, 0);
        } else {
            this.catFrame = (byte)(this.catFrame + 1);
            if (this.catFrame >= 2) {
                this.catFrame = 0;
            }
            g.drawImage(this.catImages[this.catFrame], 220 + this.catOffset + scrollX, 60 + scrollY, 0);
        }
        // The menu layer is drawn before the notices, so a notice box sits on top of it.
        drawMenuState(g);
        // The box is centered from the first line's width w: with w 180, character width 12 and
        // font height 16, it starts at x 90 - 12 = 78, is 204 wide and runs from y 96 to 144. The
        // two text lines sit at y 104 and 120.
        if (this.rottenNoticeShown) {
            g.setColor(-1);
            g.setFont(BaseScreen.font);
            g.fillRect(((320 - BaseScreen.font.stringWidth("由于植物长时间无人")) / 2) - BaseScreen.cjkCharWidth, (240 - (BaseScreen.fontHeight * 3)) / 2, BaseScreen.font.stringWidth("由于植物长时间无人") + (BaseScreen.cjkCharWidth * 2), BaseScreen.fontHeight * 3);
            g.setColor(255, 242, 102);
            g.drawRect(((320 - BaseScreen.font.stringWidth("由于植物长时间无人")) / 2) - BaseScreen.cjkCharWidth, (240 - (BaseScreen.fontHeight * 3)) / 2, BaseScreen.font.stringWidth("由于植物长时间无人") + (BaseScreen.cjkCharWidth * 2), BaseScreen.fontHeight * 3);
            g.setColor(255, 184, 226);
            g.drawRect((((320 - BaseScreen.font.stringWidth("由于植物长时间无人")) / 2) - BaseScreen.cjkCharWidth) + 1, ((240 - (BaseScreen.fontHeight * 3)) / 2) + 1, (BaseScreen.font.stringWidth("由于植物长时间无人") + (BaseScreen.cjkCharWidth * 2)) - 2, (BaseScreen.fontHeight * 3) - 2);
            g.setColor(254, 64, 64);
            g.drawRect((((320 - BaseScreen.font.stringWidth("由于植物长时间无人")) / 2) - BaseScreen.cjkCharWidth) + 2, ((240 - (BaseScreen.fontHeight * 3)) / 2) + 2, (BaseScreen.font.stringWidth("由于植物长时间无人") + (BaseScreen.cjkCharWidth * 2)) - 4, (BaseScreen.fontHeight * 3) - 4);
            g.setColor(0);
            g.drawString("由于植物长时间无人", ((320 - BaseScreen.font.stringWidth("由于植物长时间无人")) / 2) + 0, ((240 - (BaseScreen.fontHeight * 2)) / 2) + 0, 0);
            g.drawString("收获,植物已经腐烂", ((320 - BaseScreen.font.stringWidth("由于植物长时间无人")) / 2) + 0, (((240 - (BaseScreen.fontHeight * 2)) / 2) + BaseScreen.fontHeight) + 0, 0);
            // This notice closes after 30 frames and resets the shared timer.
            this.noticeTimer = (byte)(this.noticeTimer + 1);
            if (this.noticeTimer >= 30) {
                this.rottenNoticeShown = false;
                this.noticeTimer = 0;
                return;
            }
            return;
        } else if (this.unownedNoticeShown) {
            g.setColor(255, 251, 219);
            g.fillRect(((320 - BaseScreen.font.stringWidth("该土地未购买")) / 2) - BaseScreen.cjkCharWidth, (240 - (BaseScreen.fontHeight * 2)) / 2, BaseScreen.font.stringWidth("该土地未购买") + (BaseScreen.cjkCharWidth * 2), BaseScreen.fontHeight * 2);
            g.setColor(255, 242, 102);
            g.drawRect(((320 - BaseScreen.font.stringWidth("该土地未购买")) / 2) - BaseScreen.cjkCharWidth, (240 - (BaseScreen.fontHeight * 2)) / 2, BaseScreen.font.stringWidth("该土地未购买") + (BaseScreen.cjkCharWidth * 2), BaseScreen.fontHeight * 2);
            g.setColor(255, 184, 226);
            g.drawRect((((320 - BaseScreen.font.stringWidth("该土地未购买")) / 2) - BaseScreen.cjkCharWidth) + 1, ((240 - (BaseScreen.fontHeight * 2)) / 2) + 1, (BaseScreen.font.stringWidth("该土地未购买") + (BaseScreen.cjkCharWidth * 2)) - 2, (BaseScreen.fontHeight * 2) - 2);
            g.setColor(254, 64, 64);
            g.drawRect((((320 - BaseScreen.font.stringWidth("该土地未购买")) / 2) - BaseScreen.cjkCharWidth) + 2, ((240 - (BaseScreen.fontHeight * 2)) / 2) + 2, (BaseScreen.font.stringWidth("该土地未购买") + (BaseScreen.cjkCharWidth * 2)) - 4, (BaseScreen.fontHeight * 2) - 4);
            g.setColor(0);
            g.drawString("该土地未购买", ((320 - BaseScreen.font.stringWidth("该土地未购买")) / 2) + 0, ((240 - BaseScreen.fontHeight) / 2) + 0, 0);
            this.noticeTimer = (byte)(this.noticeTimer + 1);
            if (this.noticeTimer >= 15) {
                this.unownedNoticeShown = false;
                this.noticeTimer = 0;
                return;
            }
            return;
        } else {
            return;
        }
    }
    
    /**
     * Draws the layer for subState. For the menu and tool states, it also carries out the state
     * changes that key handling only requests.
     */
    private void drawMenuState(Graphics g) {
        switch (this.subState) {
            case 0:
                // The strip slides in 4 pixels per frame up to the width of tile 0; the marker
                // beside the highlighted entry is drawn only once the strip is fully in.
                if (menuOpening) {
                    this.slideOffset += 4;
                    if (this.slideOffset >= this.tileImages[0].getWidth()) {
                        this.slideOffset = this.tileImages[0].getWidth();
                        g.drawImage(this.signImage, (320 - this.tileImages[0].getWidth()) - this.signImage.getWidth(), menuIndex * this.tileImages[0].getHeight(), 0);
                    }
                } else {
                    // After a confirm, the strip slides out 4 pixels per frame; when it reaches 0,
                    // the highlighted entry opens.
                    this.slideOffset -= 4;
                    if (this.slideOffset <= 0) {
                        this.slideOffset = 0;
                        // Entry 0 opens map panning, 1 the shelf, and 2 to 5 the remove, water,
                        // fertilize and harvest tools; 6 and 7 switch to screens 7 and 6. Each
                        // tool's images load here on first use. A failed load only prints a
                        // message, and the state still changes.
                        switch (menuIndex) {
                            case 0:
                                this.subState = 1;
                                break;
                            case 1:
                                if (tutorialMode) {
                                    progressStage = 3;
                                }
                                this.subState = 2;
                                try {
                                    // Plant and seed pictures for 16 kinds, loaded only where a
                                    // slot is still null, so reopening the shelf does not reload
                                    // them.
                                    for (int i = 0; i < seedImages.length; i++) {
                                        if (this.plantImages[i] == null) {
                                            this.plantImages[i] = Image.createImage("/c/z1/z" + i + ".lz");
                                        }
                                        if (seedImages[i] == null) {
                                            seedImages[i] = Image.createImage("/c/z0/z" + i + ".lz");
                                        }
                                    }
                                    if (this.shelfImage == null) {
                                        this.shelfImage = Image.createImage("/c/f.lz");
                                    }
                                    if (this.selectorImages[0] == null) {
                                        this.selectorImages[0] = Image.createImage("/b.lz");
                                    }
                                    if (this.selectorImages[1] == null) {
                                        this.selectorImages[1] = Image.createImage("/c.lz");
                                    }
                                    // Selector slots 2 and 3 reuse 1 and 0, so the four-frame
                                    // cycle shows the two loaded pictures in the order 0, 1, 1, 0.
                                    if (this.selectorImages[2] == null) {
                                        this.selectorImages[2] = this.selectorImages[1];
                                    }
                                    if (this.selectorImages[3] == null) {
                                        this.selectorImages[3] = this.selectorImages[0];
                                    }
                                    break;
                                } catch (Exception e) {
                                    System.out.println("包裹种子加载出错!");
                                    break;
                                }
                            case 2:
                                try {
                                    for (int i2 = 0; i2 < 3; i2++) {
                                        if (this.sprayImages[i2] == null) {
                                            this.sprayImages[i2] = Image.createImage("/c/c" + i2 + ".lz");
                                        }
                                    }
                                } catch (Exception e2) {
                                    System.out.println("清除植物加载图片出错!");
                                }
                                this.subState = 4;
                                break;
                            case 3:
                                try {
                                    for (int i3 = 0; i3 < 3; i3++) {
                                        if (this.wateringImages[i3] == null) {
                                            this.wateringImages[i3] = Image.createImage("/c/k" + i3 + ".lz");
                                        }
                                    }
                                    // Frames 3 and 4 reuse 1 and 2, so the animation shows frames
                                    // 1, 2, 1, 2 and then 0 when it ends.
                                    if (this.wateringImages[3] == null) {
                                        this.wateringImages[3] = this.wateringImages[1];
                                    }
                                    if (this.wateringImages[4] == null) {
                                        this.wateringImages[4] = this.wateringImages[2];
                                    }
                                } catch (Exception e3) {
                                    System.out.println("水壶加载出错!");
                                }
                                this.subState = 5;
                                break;
                            case 4:
                                try {
                                    for (int i4 = 0; i4 < 3; i4++) {
                                        if (this.fertilizerImages[i4] == null) {
                                            this.fertilizerImages[i4] = Image.createImage("/c/p" + i4 + ".lz");
                                        }
                                    }
                                    // Same frame reuse as the watering animation.
                                    if (this.fertilizerImages[3] == null) {
                                        this.fertilizerImages[3] = this.fertilizerImages[1];
                                    }
                                    if (this.fertilizerImages[4] == null) {
                                        this.fertilizerImages[4] = this.fertilizerImages[2];
                                    }
                                } catch (Exception e4) {
                                    System.out.println("肥料加载出错!");
                                }
                                this.subState = 6;
                                break;
                            case 5:
                                try {
                                    for (int i5 = 0; i5 < 3; i5++) {
                                        if (this.harvestImages[i5] == null) {
                                            this.harvestImages[i5] = Image.createImage("/c/h" + i5 + ".lz");
                                        }
                                    }
                                    // Frames 3 to 5 repeat 0 to 2, so the harvest animation cycles
                                    // through the three pictures twice.
                                    if (this.harvestImages[3] == null) {
                                        this.harvestImages[3] = this.harvestImages[0];
                                    }
                                    if (this.harvestImages[4] == null) {
                                        this.harvestImages[4] = this.harvestImages[1];
                                    }
                                    if (this.harvestImages[5] == null) {
                                        this.harvestImages[5] = this.harvestImages[2];
                                    }
                                } catch (Exception e5) {
                                    System.out.println("收获加载出错!");
                                }
                                this.subState = 7;
                                break;
                            // Entries 6 and 7 hand control to other screens and set the tutorial
                            // step they lead to: 7 after entry 6, and 1 after entry 7.
                            case 6:
                                BaseScreen.screenIndex = 7;
                                canvas.showScreen(7);
                                if (tutorialMode) {
                                    progressStage = 7;
                                    break;
                                }
                                break;
                            case 7:
                                BaseScreen.screenIndex = 6;
                                canvas.showScreen(6);
                                if (tutorialMode) {
                                    progressStage = 1;
                                    break;
                                }
                                break;
                        }
                        // Every opened entry starts with the shelf cursor and the plot cursor at
                        // 0.
                        this.scrollSlot = 0;
                        this.selectedIndex = 0;
                        this.selectedRow = 0;
                        this.selectedCol = 0;
                    }
                }
                // Tiles are drawn at x = 320 - slideOffset, so at offset 0 the strip lies just
                // past the right edge.
                for (int i6 = 0; i6 < 8; i6++) {
                    g.drawImage(this.tileImages[i6], 320 - this.slideOffset, i6 * this.tileImages[i6].getHeight(), 0);
                }
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 1:
                g.setColor(-1);
                g.drawString("<上下左右键移动地图>", 160, 220, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 2:
                // The shelf is centered at the bottom of the screen; the clip keeps seed pictures
                // from other pages from showing outside it.
                g.drawImage(this.shelfImage, (320 - this.shelfImage.getWidth()) / 2, 240 - this.shelfImage.getHeight(), 0);
                g.setClip((320 - this.shelfImage.getWidth()) / 2, 240 - this.shelfImage.getHeight(), this.shelfImage.getWidth(), this.shelfImage.getHeight());
                int slotPos = 0;
                // Each kind with stock takes the next shelf position: with stock only in kinds 2,
                // 5 and 9, slotIndices begins 2, 5, 9.
                for (int i7 = 0; i7 < 16; i7++) {
                    if (BaseScreen.board[i7][7] > 0) {
                        this.slotIndices[slotPos] = i7;
                        // Positions are 58 pixels apart and a page holds 4, so a page is 232 wide.
                        // With scrollSlot 5 the page is 1, and position 5 lands 18 + 290 - 232 =
                        // 76 pixels into the shelf, the second spot on the page.
                        g.drawImage(seedImages[i7], (((320 - this.shelfImage.getWidth()) / 2) + 18) + (slotPos * 58) - ((scrollSlot / 4) * 232), (240 - this.shelfImage.getHeight()) + 10, 0);
                        slotPos++;
                    }
                }
                g.setClip(0, 0, 320, 240);
                for (int i8 = 0; i8 < 4; i8++) {
                    int numPos = 0;
                    for (int i9 = 0; i9 < 16; i9++) {
                        if (BaseScreen.board[i9][7] > 0) {
                            this.slotIndices[numPos] = i9;
                            // drawNumber sets its own clip, so only the shown page's numbers are drawn.
                            if (numPos / 4 == scrollSlot / 4) {
                                drawNumber(g, this.numberImage, BaseScreen.board[i9][7], (((320 - this.shelfImage.getWidth()) / 2) + 27) + (numPos * 58) - ((scrollSlot / 4) * 232), (240 - this.shelfImage.getHeight()) + 52, 0);
                            }
                            numPos++;
                        }
                    }
                }
                this.animFrame++;
                if (this.animFrame > 3) {
                    this.animFrame = 0;
                }
                // The selector sits at scrollSlot % 4 times 58, its spot within the visible page;
                // its y of 178 is fixed.
                g.drawImage(this.selectorImages[this.animFrame], (((320 - this.shelfImage.getWidth()) / 2) + 9) + ((scrollSlot % 4) * 58), 178, 0);
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 3:
                // Preview of the chosen kind, centered on the plot under the cursor, shown before
                // confirm plants it.
                g.drawImage(this.plantImages[this.slotIndices[scrollSlot]], (BaseScreen.board[selectedIndex][1] - (this.plantImages[this.slotIndices[scrollSlot]].getWidth() / 2)) + scrollX, (BaseScreen.board[selectedIndex][2] - (this.plantImages[this.slotIndices[scrollSlot]].getHeight() / 2)) + scrollY, 0);
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 4:
                // animStep goes up by 1 each frame. When it passes 5, the plant and its planted
                // flag are cleared and input is unblocked.
                if (this.animating) {
                    this.animStep = (byte)(this.animStep + 1);
                    if (this.animStep > 5) {
                        plants[selectedIndex] = null;
                        BaseScreen.board[selectedIndex][3] = 0;
                        this.animStep = 0;
                        this.animating = false;
                    }
                    // The frame is animStep % 3, so steps 1 to 5 show frames 1, 2, 0, 1, 2.
                    g.drawImage(this.sprayImages[this.animStep % 3], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.sprayImages[0].getHeight(), 0);
                } else {
                    g.drawImage(this.sprayImages[0], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.sprayImages[0].getHeight(), 0);
                }
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 5:
                // Watering only animates here, because the flag was already cleared on confirm.
                // animStep runs 1 to 4 and then resets to 0.
                if (this.animating) {
                    this.animStep = (byte)(this.animStep + 1);
                    if (this.animStep > 4) {
                        this.animStep = 0;
                        this.animating = false;
                    }
                    g.drawImage(this.wateringImages[this.animStep], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.wateringImages[0].getHeight(), 0);
                } else {
                    g.drawImage(this.wateringImages[0], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.wateringImages[0].getHeight(), 0);
                }
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 6:
                // Same timing as watering, with the fertilizer frames.
                if (this.animating) {
                    this.animStep = (byte)(this.animStep + 1);
                    if (this.animStep > 4) {
                        this.animStep = 0;
                        this.animating = false;
                    }
                    g.drawImage(this.fertilizerImages[this.animStep], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.fertilizerImages[0].getHeight(), 0);
                } else {
                    g.drawImage(this.fertilizerImages[0], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.fertilizerImages[0].getHeight(), 0);
                }
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            case 7:
                // When animStep passes 5, a random yield of randomInt(random, 5) + 1 is added, the
                // plot is freed and the rising number starts.
                if (this.animating) {
                    this.animStep = (byte)(this.animStep + 1);
                    if (this.animStep > 5) {
                        this.harvestAmount = randomInt(this.random, 5) + 1;
                        // The yield is credited to the board row of the seed kind, not to the
                        // plot. getType() is read here before plants[selectedIndex] is cleared two
                        // lines down, so moving that null assignment above this line would throw.
                        BaseScreen.board[plants[selectedIndex].getType()][6] = BaseScreen.board[plants[selectedIndex].getType()][6] + this.harvestAmount;
                        this.harvestEffect = true;
                        plants[selectedIndex] = null;
                        BaseScreen.board[selectedIndex][3] = 0;
                        this.animStep = 0;
                        this.animating = false;
                        // The tutorial moves to step 6 and highlights entry 6, the entry that step
                        // requires.
                        if (tutorialMode) {
                            menuIndex = 6;
                            progressStage = 6;
                        }
                    }
                    g.drawImage(this.harvestImages[this.animStep], ((BaseScreen.board[selectedIndex][1] + scrollX) - 5) + 0, (((BaseScreen.board[selectedIndex][2] + scrollY) - this.harvestImages[0].getHeight()) - 5) + 0, 0);
                } else {
                    g.drawImage(this.harvestImages[0], BaseScreen.board[selectedIndex][1] + scrollX, (BaseScreen.board[selectedIndex][2] + scrollY) - this.harvestImages[0].getHeight(), 0);
                }
                // Runs on every frame of this state, but drawHarvestEffect draws only while
                // harvestEffect is set.
                drawHarvestEffect(g, this.harvestAmount, ((BaseScreen.board[selectedIndex][1] + scrollX) - 5) + 0, (((BaseScreen.board[selectedIndex][2] + scrollY) - this.harvestImages[0].getHeight()) - 5) + 0);
                g.drawImage(BaseScreen.footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(BaseScreen.cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            default:
                return;
        }
    }
    
    /**
     * Draws the harvest amount rising 1 pixel per frame for 15 frames, then clears the flag and
     * the frame counter.
     */
    private void drawHarvestEffect(Graphics g, int amount, int x, int y) {
        if (this.harvestEffect) {
            drawNumber(g, this.numberImage, amount, x, y - this.effectFrame, 1);
            this.effectFrame = (byte)(this.effectFrame + 1);
            if (this.effectFrame >= 15) {
                this.harvestEffect = false;
                this.effectFrame = 0;
            }
        }
    }
    
    // Moves the cursor over the 4x4 grid of plots, wrapping at the edges.
    private void moveSelection(int key) {
        // Each branch recomputes selectedIndex row by row: row 2, column 1 gives 1 + 2 * 4 = 9.
        // The % 4 changes nothing, because the column already stays between 0 and 3.
        switch (key) {
            case -4:
            case 104:
                if (this.selectedCol <= 0) {
                    this.selectedCol = 3;
                } else {
                    this.selectedCol--;
                }
                this.selectedIndex = (this.selectedCol % 4) + (this.selectedRow * 4);
                return;
            case -3:
            case 102:
                if (this.selectedCol >= 3) {
                    this.selectedCol = 0;
                } else {
                    this.selectedCol++;
                }
                this.selectedIndex = (this.selectedCol % 4) + (this.selectedRow * 4);
                return;
            case -2:
            case 98:
                if (this.selectedRow >= 3) {
                    this.selectedRow = 0;
                } else {
                    this.selectedRow++;
                }
                this.selectedIndex = (this.selectedCol % 4) + (this.selectedRow * 4);
                return;
            case -1:
            case 116:
                if (this.selectedRow <= 0) {
                    this.selectedRow = 3;
                } else {
                    this.selectedRow--;
                }
                this.selectedIndex = (this.selectedCol % 4) + (this.selectedRow * 4);
                return;
            default:
                return;
        }
    }
    
    // Draws one frame of the grid wipe; returns true once the wipe has finished.
    private boolean drawTransition(Graphics g, boolean isExpanding) {
        int rectW;
        int rectH;
        int posX;
        int posY;
        // The screen is split into 16 by 12 cells of 20 pixels each, exactly covering 320 by 240.
        g.setColor(0, 0, 0);
        if (isExpanding) {
            // The step is reset before returning true, so the next transition starts again from
            // the beginning.
            if (this.transitionStep > 10) {
                this.transitionStep = 0;
                return true;
            }
            this.transitionStep = (byte)(this.transitionStep + 1);
            // With true, each cell holds a black square that shrinks by 2 pixels per call around
            // the cell center. Step 1 gives 18x18 at offset 1 and step 10 gives 0x0 at offset 10.
            // At step 11 the size is -2, and fillRect draws nothing.
            rectW = 20 - (this.transitionStep * 2);
            rectH = 20 - (this.transitionStep * 2);
            posX = this.transitionStep;
            posY = this.transitionStep;
        } else {
            if (this.transitionStep > 10) {
                this.transitionStep = 0;
                return true;
            }
            this.transitionStep = (byte)(this.transitionStep + 1);
            // With false, the square grows from the cell center instead: step 1 is 2x2 at offset
            // 9, and step 10 is 20x20 at offset 0.
            rectW = this.transitionStep * 2;
            rectH = this.transitionStep * 2;
            posX = -this.transitionStep + 10;
            posY = -this.transitionStep + 10;
        }
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                g.fillRect((x * 20) + posX, (y * 20) + posY, rectW, rectH);
            }
        }
        return false;
    }
}
