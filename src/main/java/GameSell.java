/*
 * Runs a sell screen that shows in-stock entries from board in a four-by-four grid and sells them
 * for the money held in saveHeader[1]. Only entries with a positive count in board[i][6] are
 * listed, packed in index order. Each handler and render therefore matches the cursor slot (row *
 * 4 + column) to an entry by counting in-stock entries again. handleKey works in one of three
 * modes, checked in order: the overlay raised when a sale asks for more than is held, the quantity
 * dialog, and grid browsing. The constructor and the sale step move GameLoop.progressStage for the
 * guide shown while GameLoop.tutorialMode is on.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameSell extends BaseScreen {
    private Image background;
    private Image numbersImage;
    private Image cursorOverlay;
    private Image dialogImage;
    private Image overlayImage;
    private Image dialogTitleImage;
    private Image overlayTopImage;
    /**
     * Cursor column and row, each kept in 0 to 3 with wrap-around.
     */
    private byte selectedColumn = 0;
    private byte selectedRow = 0;
    private Image[] itemImages = new Image[4];
    private Image[] cursorImages = new Image[2];
    /**
     * Set when a sale asks for more than the stock. While set, the overlay is drawn and only 53 or
     * -5 is acted on.
     */
    private boolean closing = false;
    /**
     * Unit price per board entry, filled in the constructor in groups of four.
     */
    private int[] itemPrices = new int[16];
    /**
     * Units chosen in the dialog, held to 0 to 99.
     */
    private int quantity = 0;
    private boolean dialogOpen = false;
    private byte animFrame = 0;
    /**
     * Counts renders spent at progressStage 8 during the guide; past 15 it ends tutorialMode.
     */
    private byte blinkTicks;

    public GameSell(GameCanvas gameCanvas) {
        super(gameCanvas);
        // Entering this screen marks guide progress 7; a completed sale during the guide moves it
        // to 8.
        GameLoop.progressStage = 7;
        for (int i = 0; i < 16; i++) {
            // Prices rise by 80 every four entries: entries 0 to 3 cost 160, 4 to 7 cost 240, 8 to
            // 11 cost 320 and 12 to 15 cost 400.
            this.itemPrices[i] = 160 + ((i / 4) * 80);
        }
        try {
            this.dialogTitleImage = Image.createImage("/e/i.lz");
            this.cursorImages[0] = Image.createImage("/e/cursor1.png");
            this.cursorImages[1] = Image.createImage("/e/cursor2.png");
            this.numbersImage = Image.createImage("/a.lz");
            this.cursorOverlay = Image.createImage("/e/a.lz");
            this.dialogImage = Image.createImage("/e/f.lz");
            this.overlayImage = Image.createImage("/e/g.lz");
            this.background = Image.createImage("/e/b.lz");
            this.itemImages[0] = Image.createImage("/b.lz");
            this.itemImages[1] = Image.createImage("/c.lz");
            // The last two frames reuse the first two images, so the cursor animates 0, 1, 1, 0.
            this.itemImages[2] = this.itemImages[1];
            this.itemImages[3] = this.itemImages[0];
            this.overlayTopImage = Image.createImage("/e/h.lz");
            // seedImages lives in GameLoop; only empty slots are loaded here, so images already
            // present are kept.
            for (int i2 = 0; i2 < GameLoop.seedImages.length; i2++) {
                if (GameLoop.seedImages[i2] == null) {
                    GameLoop.seedImages[i2] = Image.createImage("/c/z0/z" + i2 + ".lz");
                }
            }
        } catch (Exception e) {
            System.out.println("GameSell类加载图片出错!");
        }
    }

    public final void handleKey(int keyCode) {
        if (this.closing) {
            // The dialog is already closed by the time the overlay shows, so dismissing it returns
            // straight to browsing.
            if (keyCode == 53 || keyCode == -5) {
                this.quantity = 0;
                this.closing = false;
            }
        } else if (this.dialogOpen) {
            switch (keyCode) {
                case -7:
                    this.dialogOpen = false;
                    this.quantity = 0;
                    if (!GameLoop.tutorialMode) {
                        this.dialogOpen = false;
                        this.quantity = 0;
                        return;
                    }
                    return;
                case -6:
                case -5:
                    // A confirm with quantity 0 does nothing and leaves the dialog open.
                    if (this.quantity != 0) {
                        int counter = 0;
                        // Walks the in-stock entries to find the one whose packed position equals
                        // the cursor slot. For example, column 2, row 1 is slot 6, the seventh
                        // entry with stock.
                        for (int i = 0; i < 16; i++) {
                            if (board[i][6] > 0) {
                                if ((this.selectedColumn % 4) + (this.selectedRow * 4) == counter) {
                                    // Selling 3 of entry 5 (price 240) adds 720 to saveHeader[1]
                                    // and takes 3 off board[5][6]. Asking for more than is held
                                    // sells nothing and raises the overlay instead.
                                    if (this.quantity <= board[i][6]) {
                                        saveHeader[1] = saveHeader[1] + (this.quantity * this.itemPrices[i]);
                                        board[i][6] = board[i][6] - this.quantity;
                                        if (GameLoop.tutorialMode) {
                                            GameLoop.progressStage = 8;
                                        }
                                        this.quantity = 0;
                                    } else {
                                        this.closing = true;
                                        this.quantity = 0;
                                    }
                                }
                                // counter moves on for every in-stock entry, matched or not, so
                                // later entries keep their packed positions.
                                counter++;
                            }
                        }
                        // The dialog closes after any non-zero confirm, whether the sale went
                        // through or not.
                        this.dialogOpen = false;
                        return;
                    }
                    return;
                case -4:
                case 54:
                    if (this.quantity >= 99) {
                        this.quantity = 99;
                        return;
                    } else {
                        this.quantity++;
                        return;
                    }
                case -3:
                case 52:
                    if (this.quantity <= 0) {
                        this.quantity = 0;
                        return;
                    } else {
                        this.quantity--;
                        return;
                    }
                default:
                    return;
            }
        } else {
            switch (keyCode) {
                case -7:
                    // Leaving is blocked while the guide runs. screenIndex is set before showScreen
                    // so its music check sees state 4.
                    if (!GameLoop.tutorialMode) {
                        GameLoop.menuOpening = true;
                        screenIndex = 4;
                        canvas.showScreen(4);
                        canvas.destroyScreen(7);
                        return;
                    }
                    return;
                case -6:
                case -5:
                case 53:
                    // The dialog opens only when the cursor slot holds an entry; on a slot past
                    // the last in-stock entry the key has no effect.
                    int counter = 0;
                    for (int i = 0; i < 16; i++) {
                        if (board[i][6] > 0) {
                            if ((this.selectedColumn % 4) + (this.selectedRow * 4) == counter) {
                                this.dialogOpen = true;
                            }
                            counter++;
                        }
                    }
                    return;
                case -4:
                case 54:
                    // Column and row wrap at both ends; for example, moving right from column 3
                    // lands on column 0.
                    if (this.selectedColumn >= 3) {
                        this.selectedColumn = 0;
                        return;
                    } else {
                        this.selectedColumn++;
                        return;
                    }
                case -3:
                case 52:
                    if (this.selectedColumn <= 0) {
                        this.selectedColumn = 3;
                        return;
                    } else {
                        this.selectedColumn--;
                        return;
                    }
                case -2:
                case 56:
                    if (this.selectedRow >= 3) {
                        this.selectedRow = 0;
                        return;
                    } else {
                        this.selectedRow++;
                        return;
                    }
                case -1:
                case 50:
                    if (this.selectedRow <= 0) {
                        this.selectedRow = 3;
                        return;
                    } else {
                        this.selectedRow--;
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public final void render(Graphics graphics) {
        graphics.drawImage(this.background, 0, 0, 0);
        drawNumber(graphics, this.numbersImage, saveHeader[1], 60, 300, 0);
        int counter = 0;
        for (int i = 0; i < 16; i++) {
            if (board[i][6] > 0) {
                // Entries are placed 58 px apart across and 61 px apart down, four per row. Each
                // count is drawn 14 px right of and 40 px below its item.
                graphics.drawImage(GameLoop.seedImages[i], 18 + ((counter % 4) * 58), 12 + ((counter / 4) * 61), 0);
                drawNumberWithSpacing(graphics, this.cursorOverlay, board[i][6], 32 + ((counter % 4) * 58), 52 + ((counter / 4) * 61), 6, 7, 5, true);
                counter++;
            }
        }
        if (GameLoop.tutorialMode) {
            // blinkTicks only grows once the guide has reached stage 8, so the hint stays up for
            // about 16 renders after the first guided sale.
            if (GameLoop.progressStage == 8) {
                this.blinkTicks = (byte) (this.blinkTicks + 1);
            }
            if (this.blinkTicks > 15) {
                GameLoop.tutorialMode = false;
            }
            GameLoop.drawHint(graphics);
        }
        if (this.dialogOpen) {
            graphics.drawImage(this.dialogImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.dialogTitleImage, (240 - this.dialogTitleImage.getWidth()) / 2, ((320 - this.dialogImage.getHeight()) / 2) + 20, 0);
            int counter2 = 0;
            for (int i2 = 0; i2 < 16; i2++) {
                if (board[i2][6] > 0) {
                    if ((this.selectedColumn % 4) + (this.selectedRow * 4) == counter2) {
                        // The price's x offset uses one eleventh of the numbers strip's width as
                        // the digit width and reserves four digits.
                        drawNumber(graphics, this.numbersImage, this.itemPrices[i2], (240 - ((this.numbersImage.getWidth() / 11) * 4)) / 2, ((320 - this.dialogImage.getHeight()) / 2) + 90, 1);
                    }
                    counter2++;
                }
            }
            // The quantity is centred as one digit below 10 and as two digits otherwise. For
            // example, with a 10 px digit, 25 starts at (240 - 20) / 2 = 110.
            if (this.quantity < 10) {
                drawNumber(graphics, this.numbersImage, this.quantity, (240 - (this.numbersImage.getWidth() / 11)) / 2, (320 - this.numbersImage.getHeight()) / 2, 0);
            } else {
                drawNumber(graphics, this.numbersImage, this.quantity, (240 - ((this.numbersImage.getWidth() / 11) * 2)) / 2, (320 - this.numbersImage.getHeight()) / 2, 0);
            }
            // Both arrows are centred vertically using the first arrow image's height.
            graphics.drawImage(this.cursorImages[0], 65, (320 - this.cursorImages[0].getHeight()) / 2, 0);
            graphics.drawImage(this.cursorImages[1], 157, (320 - this.cursorImages[0].getHeight()) / 2, 0);
        } else {
            // The cursor steps through its four frames, one per render, only while no dialog is
            // open.
            this.animFrame = (byte) (this.animFrame + 1);
            if (this.animFrame > 3) {
                this.animFrame = 0;
            }
            // The cursor uses the grid's spacing but sits 9 px left of and 3 px above the item
            // images.
            graphics.drawImage(this.itemImages[this.animFrame], (this.selectedColumn * 58) + 9, (this.selectedRow * 61) + 9, 0);
        }
        if (this.closing) {
            graphics.drawImage(this.overlayImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.overlayTopImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
