/*
 * Runs a timed catching game. After a first key press, each rendered frame advances a clock,
 * refills three falling-item slots and draws them. Key input moves a cursor over the play field,
 * and the fire key (-5 or 103) catches any item under it for 10 points. The game logic lives in
 * render, so its pace follows the repaint rate, and play stops when the clock reaches 100.
 * handleKey starts and exits the game and banks the score into saveHeader[1], while onLeave does
 * the moving and catching.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameSceneF extends BaseScreen {
    private Image grassImage;
    private Image menuImage;
    private Image backImage;
    private Image numberImage;
    private Image roadImage;
    private Image areYouOkImage;
    private Image gameOverImage;
    private Image muBanImage;
    private Image cursorImage;

    /**
     * One image per item type, indexed by the type drawn with randomInt(random, 16) and loaded
     * from the z1 set.
     */
    private Image[] itemImages = new Image[16];
    /**
     * Two flash frames that are alternated while flashing is set.
     */
    private Image[] frameImages = new Image[2];

    /**
     * Top-left of the cursor in screen pixels, kept by onLeave between the grass strip and the
     * road.
     */
    private int cursorX = 100;
    private int cursorY = 100;
    private boolean flashing = false;

    private Random random = new Random();

    /**
     * Three independent item slots. spawnItem refills a null slot, and slots 1 and 2 stay empty
     * until their timers first fire.
     */
    private ScrollSprite[] items = new ScrollSprite[3];

    private boolean gameStarted = false;
    private boolean gameOver = false;

    private int itemType = 0;
    private int itemX = 0;
    private int itemY = 0;

    /**
     * Set as a side effect of rectsOverlap and cleared by drawHitEffect after 8 frames.
     */
    private boolean hit = false;
    private byte hitFrame = 0;

    /**
     * Counts the flash frames from 0 to 2.
     */
    private byte timer3 = 0;
    private int score = 0;
    /**
     * Elapsed ticks shown on screen. One tick passes per 16 play frames, so 100 ticks (1600
     * frames) end the game.
     */
    private int timeCounter = 0;
    private byte frame = 0;
    /**
     * timer1 paces slot 1 and timer2 paces slot 2 in render.
     */
    private byte timer1 = 0;
    private byte timer2 = 0;

    public GameSceneF(GameCanvas canvas) {
        super(canvas);

        // A failed load is only logged, and any image after the failing one stays null.
        try {
            this.frameImages[0] = Image.createImage("/i/0.png");
            this.frameImages[1] = Image.createImage("/i/1.png");
            this.cursorImage = Image.createImage("/i/img_Cursor.png");
            this.roadImage = Image.createImage("/h/img_Road.png");
            this.backImage = Image.createImage("/h/back.png");
            this.grassImage = Image.createImage("/h/grass.png");
            this.menuImage = Image.createImage("/f/img_Menu.png");
            this.numberImage = Image.createImage("/f/img_Number.png");
            this.areYouOkImage = Image.createImage("/f/img_AreYouOk.png");
            this.gameOverImage = Image.createImage("/img_GameOver.png");
            this.muBanImage = Image.createImage("/img_MuBan.png");

            for(int i = 0; i < 16; ++i) {
                this.itemImages[i] = Image.createImage("/c/z1/z" + i + ".lz");
            }
        } catch (Exception e) {
            System.out.println("GameF类加载图片出错!");
        }

    }

    // First key press starts the game; afterwards the score is banked when leaving
    public final void handleKey(int keyCode) {
        // Any key code starts the game, and that press does nothing else.
        if (!this.gameStarted) {
            this.gameStarted = true;
        } else {
            if (this.gameOver) {
                // The score is added before saving so the stored total includes this round. This
                // exit also clears inStageMenu, which the -7 exit leaves unchanged.
                if (keyCode == -5 || keyCode == 103) {
                    saveHeader[1] += this.score;
                    saveHeaderStore.save();
                    inStageMenu = false;
                    screenIndex = 1;
                    this.canvas.showScreen(1);
                    this.canvas.destroyScreen(11);
                }
            } else if (keyCode == -7) {
                saveHeader[1] += this.score;
                saveHeaderStore.save();
                screenIndex = 1;
                this.canvas.showScreen(1);
                this.canvas.destroyScreen(11);
            }

        }
    }

    /**
     * Handles movement and catching once the game has started. Each direction key moves the cursor
     * 10 pixels and holds it at its limit.
     */
    public final void onLeave(int keyCode) {
        if (this.gameStarted) {
            switch(keyCode) {
            case -5:
            case 103:
                // Every slot is tested, so one press can catch several overlapping items. Each
                // caught item is replaced in the same slot by a new one at the top, and the flash
                // starts.
                for(int i = 0; i < 3; ++i) {
                    if (this.items[i] != null && this.collidesWithCursor(this.items[i])) {
                        this.items[i] = null;
                        this.score += 10;
                        this.flashing = true;
                        this.itemType = randomInt(this.random, 16);
                        this.itemX = randomInt(this.random, 240 - this.itemImages[this.itemType].getWidth()) + 40;
                        this.itemY = 0;
                        this.items[i] = new ScrollSprite(this.itemImages[this.itemType], this.itemX, this.itemY);
                    }
                }
                break;
            case -4:
            case 104:
                // The right limit keeps the whole cursor on the 320-wide screen.
                if (this.cursorX >= 320 - this.cursorImage.getWidth()) {
                    this.cursorX = 320 - this.cursorImage.getWidth();
                } else {
                    cursorX += 10;
                }
                break;
            case -3:
            case 102:
                if (this.cursorX <= 0) {
                    this.cursorX = 0;
                } else {
                    cursorX -= 10;
                }
                break;
            case -2:
            case 98:
                // The lowest allowed cursor top keeps the cursor above the road and the bottom
                // menu.
                if (this.cursorY >= 240 - this.menuImage.getHeight() - this.roadImage.getHeight() - this.cursorImage.getHeight()) {
                    this.cursorY = 240 - this.menuImage.getHeight() - this.roadImage.getHeight() - this.cursorImage.getHeight();
                } else {
                    this.cursorY += 10;
                }
                break;
            case -1:
            case 116:
                // The highest allowed cursor top is just below the grass strip.
                if (this.cursorY <= this.grassImage.getHeight()) {
                    this.cursorY = this.grassImage.getHeight();
                } else {
                    this.cursorY -= 10;
                }
            }

        }
    }

    /**
     * Refills a slot. An empty slot gets a new random item at y 0, and an item whose bottom has
     * reached the top of the menu bar is replaced the same way; any other item is left alone.
     */
    private void spawnItem(int index) {
        if (this.items[index] == null) {
            this.itemType = randomInt(this.random, 16);
            // x is randomInt's result for the bound 240 minus the image width, shifted 40 right;
            // for example, a 30-wide image uses the bound 210.
            this.itemX = randomInt(this.random, 240 - this.itemImages[this.itemType].getWidth()) + 40;
            this.itemY = 0;
            this.items[index] = new ScrollSprite(this.itemImages[this.itemType], this.itemX, this.itemY);
        } else {
            if (this.items[index].getY() >= 240 - this.menuImage.getHeight() - this.items[index].getHeight()) {
                this.items[index] = null;
                this.itemType = randomInt(this.random, 16);
                this.itemX = randomInt(this.random, 240 - this.itemImages[this.itemType].getWidth()) + 40;
                this.itemY = 0;
                this.items[index] = new ScrollSprite(this.itemImages[this.itemType], this.itemX, this.itemY);
            }

        }
    }

    /**
     * Shrinks the cursor box by an eighth of its size on each side before the test; for example, a
     * 32x32 cursor tests a 24x24 box starting 4 pixels in.
     */
    private boolean collidesWithCursor(ScrollSprite sprite) {
        if (this.rectsOverlap(this.cursorX + this.cursorImage.getWidth() / 8, this.cursorY + this.cursorImage.getHeight() / 8, this.cursorImage.getWidth() - this.cursorImage.getWidth() / 4, this.cursorImage.getHeight() - this.cursorImage.getHeight() / 4, sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses >= on all four edges, so boxes that only touch count as overlapping. A true result also
     * sets hit, so each successful test starts the floating 10.
     */
    private boolean rectsOverlap(int left, int top, int width, int height, int otherLeft, int otherTop, int otherWidth, int otherHeight) {
        if (left + width >= otherLeft && otherLeft + otherWidth >= left && otherTop + otherHeight >= top && top + height >= otherTop) {
            this.hit = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws the value 10 starting 12 pixels above the cursor and rising one pixel per frame, then
     * resets after 8 frames.
     */
    private void drawHitEffect(Graphics graphics) {
        if (this.hit) {
            drawNumber(graphics, this.numberImage, 10, this.cursorX + (this.cursorImage.getWidth() - this.numberImage.getWidth() / 11 * 3) / 2, this.cursorY - this.hitFrame - 12, 1);
            ++this.hitFrame;
            if (this.hitFrame >= 8) {
                this.hitFrame = 0;
                this.hit = false;
            }
        }

    }

    /**
     * Draws the background, road and menu first, then either the start prompt, the game-over panel
     * or one step of play. Grass and the score and time readouts go last so they sit over
     * everything.
     */
    public final void render(Graphics graphics) {
        graphics.drawImage(this.backImage, 0, 0, 0);
        graphics.drawImage(this.roadImage, 0, 240 - this.menuImage.getHeight() - this.roadImage.getHeight(), 0);
        graphics.drawImage(this.menuImage, 0, 240 - this.menuImage.getHeight(), 0);
        if (!this.gameStarted) {
            graphics.drawImage(this.muBanImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.areYouOkImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.gameOver) {
            graphics.drawImage(this.muBanImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.gameOverImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // The frame counter wraps after 16 frames, and each wrap adds one tick.
            ++this.frame;
            if (this.frame > 15) {
                ++this.timeCounter;
                this.frame = 0;
                if (this.timeCounter >= 100) {
                    this.gameOver = true;
                }
            }

            // Slot 1 is checked every 21 frames and slot 2 every 31, while slot 0 is checked every
            // frame. Between checks, a slot's item is left as it is.
            ++this.timer1;
            if (this.timer1 > 20) {
                this.spawnItem(1);
                this.timer1 = 0;
            }

            ++this.timer2;
            if (this.timer2 > 30) {
                this.spawnItem(2);
                this.timer2 = 0;
            }

            this.spawnItem(0);

            for(int i = 0; i < 3; ++i) {
                if (this.items[i] != null) {
                    this.items[i].draw(graphics);
                }
            }

            // Short alternating flash centred on the cursor after a hit
            if (this.flashing) {
                // Shows frames 0, 1, 0 over three renders, centred by half the size difference
                // between the frame and the cursor.
                graphics.drawImage(this.frameImages[this.timer3 % 2], this.cursorX + (this.cursorImage.getWidth() - this.frameImages[this.timer3 % 2].getWidth()) / 2, this.cursorY + (this.cursorImage.getHeight() - this.frameImages[this.timer3 % 2].getHeight()) / 2, 0);
                ++this.timer3;
                if (this.timer3 >= 3) {
                    this.timer3 = 0;
                    this.flashing = false;
                }
            }

            this.drawHitEffect(graphics);
            // The cursor is drawn last in play so it stays over the items and effects.
            graphics.drawImage(this.cursorImage, this.cursorX, this.cursorY, 0);
        }

        graphics.drawImage(this.grassImage, 0, 0, 0);
        // The readouts are placed 105 pixels right of the centred menu's left edge.
        drawNumber(graphics, this.numberImage, this.score, (320 - this.menuImage.getWidth()) / 2 + 105, 205, 0);
        drawNumber(graphics, this.numberImage, this.timeCounter, (320 - this.menuImage.getWidth()) / 2 + 105, 215, 0);
    }
}
