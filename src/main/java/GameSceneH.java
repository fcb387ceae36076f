/*
 * Runs a timed collecting game along a road. After a first key press, each rendered frame advances
 * a clock, refills three falling-item slots and draws them clipped, and scores 10 for each item
 * whose lower part meets the top of the car. onLeave steers the car within the background's width,
 * and handleKey starts and exits the game, banking the score into saveHeader[1]. The game logic
 * lives in render, so its pace follows repaints, and play ends when the clock reaches 100 ticks.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameSceneH extends BaseScreen {
    private Image backImage;
    private Image grassImage;
    private Image menuImage;
    private Image carImage;
    private Image roadImage;
    private Image numberImage;
    /**
     * Item images from the z0 set, indexed by the type drawn with randomInt(random, 16).
     */
    private Image[] obstacleImages = new Image[16];
    private Image areYouOkImage;
    private Image gameOverImage;
    private Image muBanImage;

    /**
     * Left edge of the car. carY is set in the constructor.
     */
    private int carX = 40;
    private int carY = 0;

    private int itemX = 0;
    private int itemY = 0;
    private int itemIndex = 0;

    private boolean gameStarted = false;

    private Random random = new Random();

    private ScrollSprite[] items = new ScrollSprite[3];
    /**
     * In the shown code this array only supplies the loop bound of 16 in the constructor.
     */
    private Image[] spareImages = new Image[16];

    /**
     * Set by collidesWithCar and cleared by drawHitEffect after 8 frames.
     */
    private boolean hitShown = false;
    private byte hitFrame = 0;
    /**
     * One tick passes per 16 play frames, and 100 ticks end the game.
     */
    private int timeCounter = 0;
    private int score = 0;
    private byte frameCounter = 0;
    private boolean gameOver = false;
    /**
     * spawnTimer1 paces slot 2 and spawnTimer2 paces slot 1.
     */
    private byte spawnTimer1 = 0;
    private byte spawnTimer2 = 0;

    public GameSceneH(GameCanvas canvas) {
        super(canvas);
        // A failed load is only logged, and if it throws before the car position is computed, carY
        // keeps its initial 0.
        try {
            this.areYouOkImage = Image.createImage("/f/img_AreYouOk.png");
            this.gameOverImage = Image.createImage("/img_GameOver.png");
            this.muBanImage = Image.createImage("/img_MuBan.png");
            this.backImage = Image.createImage("/h/back.png");
            this.grassImage = Image.createImage("/h/grass.png");
            this.menuImage = Image.createImage("/f/img_Menu.png");
            this.carImage = Image.createImage("/h/car.png");
            this.roadImage = Image.createImage("/h/img_Road.png");
            this.numberImage = Image.createImage("/f/img_Number.png");
            int i = 0;

            // The obstacle slots are all null at this point, so all 16 images are loaded.
            for(; i < this.spareImages.length; ++i) {
                if (this.obstacleImages[i] == null) {
                    this.obstacleImages[i] = Image.createImage("/c/z0/z" + i + ".lz");
                }
            }

            // The car sits directly on top of the road, above the bottom menu bar
            this.carY = 240 - this.menuImage.getHeight() - this.carImage.getHeight() - this.roadImage.getHeight();
        } catch (Exception e) {
            System.out.println("GameH类加载图片出错");
        }

    }

    // Only a thin strip at the car's top is tested against the lower third of the item
    private boolean collidesWithCar(ScrollSprite sprite) {
        // The car strip is inset by an eighth of the car width on each side, starts 10 pixels
        // below the car top and is 2 pixels high. The item part starts at y + height/3*2; for
        // example, a 30-high item tests rows 20 to 30.
        if (this.rectsOverlap(this.carX + this.carImage.getWidth() / 8, this.carY + 10, this.carImage.getWidth() - this.carImage.getWidth() / 4, 2, sprite.getX(), sprite.getY() + sprite.getHeight() / 3 * 2, sprite.getWidth(), sprite.getHeight() / 3)) {
            this.hitShown = true;
            return true;
        } else {
            return false;
        }
    }

    private void drawHitEffect(Graphics graphics) {
        if (this.hitShown) {
            // Draws the value 10 rising one pixel per frame from the car's top, for 8 frames.
            drawNumber(graphics, this.numberImage, 10, this.carX + (this.carImage.getWidth() - this.numberImage.getWidth() / 11 * 3) / 2, this.carY - this.hitFrame, 1);
            ++this.hitFrame;
            if (this.hitFrame >= 8) {
                this.hitFrame = 0;
                this.hitShown = false;
            }
        }

    }

    /**
     * Touching edges count as overlapping. Unlike the caller, this method changes no state.
     */
    private boolean rectsOverlap(int left, int top, int width, int height, int otherLeft, int otherTop, int otherWidth, int otherHeight) {
        if (left + width >= otherLeft && otherLeft + otherWidth >= left && otherTop + otherHeight >= top && top + height >= otherTop) {
            return true;
        } else {
            return false;
        }
    }

    // First key press starts the game; afterwards the score is banked when leaving
    public final void handleKey(int keyCode) {
        if (!this.gameStarted) {
            this.gameStarted = true;
        } else {
            if (this.gameOver) {
                // After game over, only -5 or 103 leave the game. During play, -7 leaves. The
                // score is added to saveHeader[1] before saveData so the save includes it.
                if (keyCode == -5 || keyCode == 103) {
                    // This exit also clears inStageMenu, which the -7 exit below leaves unchanged.
                    saveHeader[1] += this.score;
                    saveHeaderStore.save();
                    inStageMenu = false;
                    screenIndex = 1;
                    this.canvas.showScreen(1);
                    this.canvas.destroyScreen(10);
                }
            } else if (keyCode == -7) {
                saveHeader[1] += this.score;
                saveHeaderStore.save();
                screenIndex = 1;
                this.canvas.showScreen(1);
                this.canvas.destroyScreen(10);
            }

        }
    }

    /**
     * Steering is ignored before the start and after game over. Each press moves the car 6 pixels
     * inside the horizontally centred background; for example, a 240-wide background gives x from
     * 40 to 280 minus the car width.
     */
    public final void onLeave(int keyCode) {
        if (!this.gameOver && this.gameStarted) {
            if (this.gameStarted) {
                switch(keyCode) {
                case -4:
                case 104:
                    if (this.carX >= (320 - this.backImage.getWidth()) / 2 + this.backImage.getWidth() - this.carImage.getWidth()) {
                        this.carX = (320 - this.backImage.getWidth()) / 2 + this.backImage.getWidth() - this.carImage.getWidth();
                    } else {
                        this.carX += 6;
                    }
                    break;
                case -3:
                case 102:
                    if (this.carX <= (320 - this.backImage.getWidth()) / 2) {
                        this.carX = (320 - this.backImage.getWidth()) / 2;
                    } else {
                        this.carX -= 6;
                    }
                }
            }

        }
    }

    /**
     * Refills a slot the same way as at game start: an empty slot, or one whose item has reached
     * the top of the menu bar, gets a new random item at y 0.
     */
    private void spawnItem(int index) {
        if (this.items[index] == null) {
            this.itemIndex = randomInt(this.random, 16);
            this.itemX = randomInt(this.random, 240 - this.obstacleImages[this.itemIndex].getWidth()) + 40;
            this.itemY = 0;
            this.items[index] = new ScrollSprite(this.obstacleImages[this.itemIndex], this.itemX, this.itemY);
        } else if (this.items[index].getY() >= 240 - this.menuImage.getHeight() - this.items[index].getHeight()) {
            this.items[index] = null;
            this.itemIndex = randomInt(this.random, 16);
            this.itemX = randomInt(this.random, 240 - this.obstacleImages[this.itemIndex].getWidth()) + 40;
            this.itemY = 0;
            this.items[index] = new ScrollSprite(this.obstacleImages[this.itemIndex], this.itemX, this.itemY);
        }

    }

    public final void render(Graphics graphics) {
        // -1 sets every colour bit, giving white, which clears the whole 320x240 screen before
        // drawing.
        graphics.setColor(-1);
        graphics.fillRect(0, 0, 320, 240);
        graphics.drawImage(this.backImage, (320 - this.backImage.getWidth()) / 2, 0, 0);
        graphics.drawImage(this.roadImage, (320 - this.roadImage.getWidth()) / 2, 240 - this.menuImage.getHeight() - this.roadImage.getHeight(), 0);
        // The car is drawn before the items, so falling items appear over it.
        graphics.drawImage(this.carImage, this.carX, this.carY, 0);
        int i;
        if (this.gameStarted && !this.gameOver) {
            // The frame counter wraps after 16 frames, and each wrap adds one tick.
            ++this.frameCounter;
            if (this.frameCounter > 15) {
                ++this.timeCounter;
                this.frameCounter = 0;
                if (this.timeCounter >= 100) {
                    this.gameOver = true;
                }
            }

            // Slot 1 is checked every 21 frames, slot 2 every 31 frames and slot 0 every frame.
            ++this.spawnTimer2;
            if (this.spawnTimer2 > 20) {
                this.spawnItem(1);
                this.spawnTimer2 = 0;
            }

            ++this.spawnTimer1;
            if (this.spawnTimer1 > 30) {
                this.spawnItem(2);
                this.spawnTimer1 = 0;
            }

            this.spawnItem(0);

            for(i = 0; i < this.items.length; ++i) {
                if (this.items[i] != null) {
                    this.items[i].drawClipped(graphics);
                }
            }

            // Collisions are tested every play frame, after drawing. A caught item is replaced at
            // once in the same slot, so it is not drawn again.
            for(i = 0; i < 3; ++i) {
                if (this.items[i] != null && this.collidesWithCar(this.items[i])) {
                    this.score += 10;
                    this.items[i] = null;
                    this.itemIndex = randomInt(this.random, 16);
                    this.itemX = randomInt(this.random, 240 - this.obstacleImages[this.itemIndex].getWidth()) + 40;
                    this.itemY = 0;
                    this.items[i] = new ScrollSprite(this.obstacleImages[this.itemIndex], this.itemX, this.itemY);
                }
            }
        } else if (this.gameOver) {
            graphics.drawImage(this.muBanImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.gameOverImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            graphics.drawImage(this.muBanImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.areYouOkImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        }

        // The hit effect is drawn in every state, so a rise already in progress finishes over the
        // panels.
        this.drawHitEffect(graphics);
        // The menu and grass are drawn after the items so they cover items at the bottom and top
        // of the play area.
        graphics.drawImage(this.menuImage, (320 - this.menuImage.getWidth()) / 2, 240 - this.menuImage.getHeight(), 0);
        graphics.drawImage(this.grassImage, (320 - this.grassImage.getWidth()) / 2, 0, 0);
        drawNumber(graphics, this.numberImage, this.score, (320 - this.menuImage.getWidth()) / 2 + 105, 205, 0);
        drawNumber(graphics, this.numberImage, this.timeCounter, (320 - this.menuImage.getWidth()) / 2 + 105, 215, 0);
    }
}
