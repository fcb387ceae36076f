/*
 * Runs a whack-a-mole round on a 320x240 screen: a mole rises in one of nine holes laid out in a
 * 3x3 grid, and pressing the key for that hole scores 10. render is called once per frame and both
 * draws and advances every timer, so game speed follows the frame rate. onLeave records presses
 * between frames, and handleKey starts the round or leaves it. The state moves from waiting
 * (started false) through play to game over, and frameCounter serves first as the start delay and
 * then as the play clock. On leaving, the score is added to saveHeader[1], saved, and screen 1
 * replaces screen 8.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BugCrisisScreen extends BaseScreen {
    private Image backgroundImage;
    private Image numberImage;
    private Image areYouOkImage;
    private Image gameOverImage;
    private Image frameImage;
    private Image holeImage;
    private Image menuImage;
    /**
     * Mole frames; drawMole steps through them and holds at index 2 while the mole stays up.
     */
    private Image[] moleImages = new Image[3];
    private Image[] hitImages = new Image[3];
    /**
     * Anchor point of each hole, filled in row order by the constructor: index 0 is top left and 8
     * is bottom right.
     */
    private Point[] holePoints = new Point[9];
    private boolean started = false;
    private boolean gameOver = false;
    private Random random = new Random();
    private int score = 0;
    /**
     * Set by any key before the start; render then waits six more frames before setting started.
     */
    private boolean startRequested = false;
    private int currentHole = 0;
    private int moleFrame = 0;
    /**
     * How many moleTimer steps the current mole stays up; each step is five play frames.
     */
    private int moleDuration = 0;
    private int moleTimer = 0;
    /**
     * Counts up despite its name: one step per 16 play frames, and the round ends when it reaches
     * 100, so a round lasts 1600 frames.
     */
    private int timeLeft = 0;
    private boolean moleUp = false;
    /**
     * Shared counter: it counts the start delay first, then is reset and reused as the play clock
     * in drawMole.
     */
    private byte frameCounter = 0;
    private byte moleTick = 0;
    private boolean hitActive = false;
    private byte hitFrame = 0;
    /**
     * Hole of the last key pressed; both the hit animation and the +10 popup are drawn there.
     */
    private byte hitHole = 0;
    private byte hitTimer = 0;
    private boolean scoreEffect = false;
    private byte scoreEffectTimer = 0;

    public BugCrisisScreen(GameCanvas canvas) {
        super(canvas);
        try {
            this.holePoints[0] = new Point(60, 50);
            for (int i = 1; i < 9; i++) {
                // Columns are 80 px apart and rows 50 px; for example i = 5 gives column 2, row 1,
                // so (60 + 160, 50 + 50) = (220, 100).
                this.holePoints[i] = new Point(this.holePoints[0].getX() + ((i % 3) * 80), this.holePoints[0].getY() + ((i / 3) * 50));
            }
            this.numberImage = Image.createImage("/f/img_Number.png");
            this.areYouOkImage = Image.createImage("/f/img_AreYouOk.png");
            this.gameOverImage = Image.createImage("/img_GameOver.png");
            this.frameImage = Image.createImage("/img_MuBan.png");
            this.menuImage = Image.createImage("/f/img_Menu.png");
            this.holeImage = Image.createImage("/g/img_Hole.png");
            this.backgroundImage = Image.createImage("/g/img_Back.png");
            this.moleImages[0] = Image.createImage("/f/b.lz");
            this.moleImages[1] = Image.createImage("/f/c.lz");
            this.moleImages[2] = Image.createImage("/f/d.lz");
            this.hitImages[0] = Image.createImage("/f/0.png");
            this.hitImages[1] = Image.createImage("/f/1.png");
            this.hitImages[2] = Image.createImage("/f/2.png");
        } catch (Exception e) {
            System.out.println("GameOne类加载图片出错!");
        }
    }

    // Each key code maps to one hole of the 3x3 grid
    public final void onLeave(int key) {
        // Keys count only during play. They map 114→0, 116→1, 121→2, 102→3, 103→4,
        // 104→5, 118→6, 98→7, 110→8. Any of them starts the hit animation even on a miss. A hit on
        // the raised mole adds 10 and lowers it at once, clearing its timers.
        if (this.started && !this.gameOver) {
            switch (key) {
                case 98:
                    this.hitActive = true;
                    this.hitHole = 7;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 102:
                    this.hitActive = true;
                    this.hitHole = 3;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 103:
                    this.hitActive = true;
                    this.hitHole = 4;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 104:
                    this.hitActive = true;
                    this.hitHole = 5;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 110:
                    this.hitActive = true;
                    this.hitHole = 8;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        // Returning here ends the method just as break would, since nothing
                        // follows the switch.
                        return;
                    }
                    return;
                case 114:
                    this.hitActive = true;
                    this.hitHole = 0;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 116:
                    this.hitActive = true;
                    this.hitHole = 1;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 118:
                    this.hitActive = true;
                    this.hitHole = 6;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
                case 121:
                    this.hitActive = true;
                    this.hitHole = 2;
                    if (this.moleUp && this.hitHole == this.currentHole) {
                        this.moleUp = false;
                        this.moleTimer = 0;
                        this.moleTick = 0;
                        this.score += 10;
                        this.scoreEffect = true;
                        break;
                    }
                    break;
            }
        }
    }

    public final void handleKey(int key) {
        // Before the start any key counts; the delay before play begins runs in render.
        if (!this.started) {
            this.startRequested = true;
        } else if (this.gameOver) {
            // After game over only key code -5 leaves: it adds the score to saveHeader[1], saves
            // it, then shows screen 1 and destroys screen 8.
            if (key == -5) {
                saveHeader[1] = saveHeader[1] + this.score;
                saveHeaderStore.save();
                inStageMenu = false;
                screenIndex = 1;
                canvas.showScreen(1);
                canvas.destroyScreen(8);
            }
        } else if (key == -7) {
            saveHeader[1] = saveHeader[1] + this.score;
            saveHeaderStore.save();
            screenIndex = 1;
            canvas.showScreen(1);
            canvas.destroyScreen(8);
        }
    }

    public final void render(Graphics graphics) {
        // Clears the whole 320x240 area to white, then draws the background centered at the top
        // and the menu bar along the bottom.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 320, 240);
        graphics.drawImage(this.backgroundImage, (320 - this.backgroundImage.getWidth()) / 2, 0, 0);
        graphics.drawImage(this.menuImage, (320 - this.menuImage.getWidth()) / 2, 240 - this.menuImage.getHeight(), 0);
        for (int i = 0; i < 9; i++) {
            // Each hole image sits 10 px left of its point, vertically centered 5 px above it.
            graphics.drawImage(this.holeImage, this.holePoints[i].getX() - 10, (this.holePoints[i].getY() - (this.holeImage.getHeight() / 2)) - 5, 0);
        }
        if (!this.started) {
            graphics.drawImage(this.frameImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.areYouOkImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            // frameCounter exceeds 5 on its sixth increment, so play starts six frames after the
            // key; resetting it gives the play clock a clean start.
            if (this.startRequested) {
                this.frameCounter = (byte) (this.frameCounter + 1);
                if (this.frameCounter > 5) {
                    this.started = true;
                    this.frameCounter = 0;
                }
            }
        } else if (this.gameOver) {
            graphics.drawImage(this.frameImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.gameOverImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // These three calls also advance the game state, so play only progresses while render
            // is being called and the round is running.
            drawMole(graphics);
            drawHit(graphics);
            drawScorePopup(graphics);
        }
        // Score and the timeLeft count are drawn 105 px right of the background's left edge, on
        // two rows.
        drawNumber(graphics, this.numberImage, this.score, ((320 - this.backgroundImage.getWidth()) / 2) + 105, 205, 0);
        drawNumber(graphics, this.numberImage, this.timeLeft, ((320 - this.backgroundImage.getWidth()) / 2) + 105, 220, 0);
    }

    private void drawMole(Graphics graphics) {
        this.frameCounter = (byte) (this.frameCounter + 1);
        // Sixteen calls make one timeLeft step; a gameOver set here takes effect from the next
        // render.
        if (this.frameCounter > 15) {
            this.timeLeft++;
            this.frameCounter = 0;
            if (this.timeLeft >= 100) {
                this.gameOver = true;
            }
        }
        // While the mole is up, moleTick counts five frames per moleTimer step; with moleDuration
        // 2 the mole is lowered on its tenth up frame, though it is still drawn on that frame.
        if (this.moleUp) {
            this.moleTick = (byte) (this.moleTick + 1);
            if (this.moleTick > 4) {
                this.moleTimer++;
                this.moleTick = 0;
            }
            if (this.moleTimer == this.moleDuration) {
                this.moleUp = false;
                this.moleTimer = 0;
                this.moleTick = 0;
            }
            // moleFrame is 0 at spawn and is incremented before drawing, so the first drawn frame
            // is index 1, then it holds at 2.
            this.moleFrame++;
            if (this.moleFrame >= 2) {
                this.moleFrame = 2;
            }
            // Drawn with its bottom edge on the hole point.
            graphics.drawImage(this.moleImages[this.moleFrame], this.holePoints[this.currentHole].getX(), this.holePoints[this.currentHole].getY() - this.moleImages[this.moleFrame].getHeight(), 0);
            return;
        }
        // With no mole up, a new one is placed in a random hole this frame without drawing, and
        // the next frame draws it; the same hole can be picked again.
        this.moleUp = true;
        this.currentHole = randomInt(this.random, 9);
        // Once timeLeft passes 40 every mole stays for 2 steps; before that it stays 2 plus
        // randomInt(random, 3).
        if (this.timeLeft > 40) {
            this.moleDuration = 2;
        } else {
            this.moleDuration = randomInt(this.random, 3) + 2;
        }
        this.moleFrame = 0;
    }

    private void drawHit(Graphics graphics) {
        if (this.hitActive) {
            // hitFrame advances every third frame; when it reaches 3 the animation ends and
            // resets, so that frame draws hitImages[0] once more.
            this.hitTimer = (byte) (this.hitTimer + 1);
            if (this.hitTimer > 2) {
                this.hitFrame = (byte) (this.hitFrame + 1);
                this.hitTimer = 0;
            }
            if (this.hitFrame >= 3) {
                this.hitActive = false;
                this.hitTimer = 0;
                this.hitFrame = 0;
            }
            // The third hit frame is shifted 12 px left; the others sit at the hole point, with
            // their bottom edge on it.
            if (this.hitFrame == 2) {
                graphics.drawImage(this.hitImages[this.hitFrame], this.holePoints[this.hitHole].getX() - 12, this.holePoints[this.hitHole].getY() - this.hitImages[this.hitFrame].getHeight(), 0);
            } else {
                graphics.drawImage(this.hitImages[this.hitFrame], this.holePoints[this.hitHole].getX(), this.holePoints[this.hitHole].getY() - this.hitImages[this.hitFrame].getHeight(), 0);
            }
        }
    }

    private void drawScorePopup(Graphics graphics) {
        if (this.scoreEffect) {
            // Draws the fixed value 10 above the hole, one pixel higher each frame, starting one
            // mole-image height above the point.
            drawNumber(graphics, this.numberImage, 10, this.holePoints[this.hitHole].getX(), (this.holePoints[this.hitHole].getY() - this.scoreEffectTimer) - this.moleImages[1].getHeight(), 1);
            this.scoreEffectTimer = (byte) (this.scoreEffectTimer + 1);
            // The popup ends after eight frames; a new press during it moves the popup, since it
            // follows hitHole.
            if (this.scoreEffectTimer >= 8) {
                this.scoreEffectTimer = 0;
                this.scoreEffect = false;
            }
        }
    }
}
