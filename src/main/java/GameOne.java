/*
 * Runs a timed whack-a-mole round on a three-by-three grid of holes. Render is called once per
 * frame and drives everything: a short countdown after the first key, a clock that ends the round,
 * mole spawning and expiry, and two short effects for a strike and a score. onLeave turns key
 * codes 49 to 57 into strikes on holes 0 to 8, and handleKey starts the round and leaves it.
 * tickCounter is shared between the countdown and the clock, and hitHole is shared by the hit and
 * score effects.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameOne extends BaseScreen {
    private Image background;
    private Image numbersImage;
    private Image areYouOkImage;
    private Image gameOverImage;
    private Image panelImage;
    private Image holeImage;
    private Image timeTileImage;
    private Image menuImage;
    private Image[] moleImages = new Image[3];
    private Image[] hitImages = new Image[3];
    /**
     * Anchor point of each hole, filled row by row, so the index is row * 3 + column.
     */
    private Point[] holePoints = new Point[9];
    private boolean started = false;
    private boolean gameOver = false;
    private Random random = new Random();
    private int score = 0;
    /**
     * Set by any key before the round starts; render then counts six frames before started turns
     * on.
     */
    private boolean startPending = false;
    /**
     * Index into holePoints of the hole the current mole occupies.
     */
    private int currentHole = 0;
    /**
     * Image index for the mole: reset to 0 on each spawn, then 1 and then 2 while the mole is up.
     */
    private int moleFrame = 0;
    /**
     * Lifetime of the current mole, in units of five renders.
     */
    private int moleHold = 0;
    /**
     * Five-render units the current mole has been up; the mole leaves when this equals moleHold.
     */
    private int moleCounter = 0;
    /**
     * Round clock: one step per 16 renders, drawn as that many time tiles, and 100 ends the round.
     */
    private int elapsedTicks = 0;
    private boolean moleActive = false;
    /**
     * Render counter used first for the start countdown and then, after being zeroed, for the
     * clock in drawMoles.
     */
    private byte tickCounter = 0;
    /**
     * Renders since moleCounter last stepped; on reaching 5 it steps moleCounter and restarts at
     * 0.
     */
    private byte frameCounter = 0;
    private boolean hitShown = false;
    /**
     * Index into hitImages, advanced once every three renders by hitTick.
     */
    private byte hitFrame = 0;
    /**
     * Hole of the last strike. Both the hit effect and the +10 popup are drawn there.
     */
    private byte hitHole = 0;
    private byte hitTick = 0;
    private boolean scoreShown = false;
    /**
     * Pixels the +10 popup has risen, 0 to 7.
     */
    private byte scoreFrame = 0;

    public GameOne(GameCanvas gameCanvas) {
        super(gameCanvas);
        try {
            // Hole 0 sits at (42, 73) and the others step 67 px per column and 65 px per row. For
            // example, hole 5 (column 2, row 1) lands at (176, 138).
            this.holePoints[0] = new Point(42, 73);
            for (int i = 1; i < 9; i++) {
                this.holePoints[i] = new Point(this.holePoints[0].getX() + ((i % 3) * 67), this.holePoints[0].getY() + ((i / 3) * 65));
            }
            this.numbersImage = Image.createImage("/f/img_Number.png");
            this.areYouOkImage = Image.createImage("/f/img_AreYouOk.png");
            this.gameOverImage = Image.createImage("/img_GameOver.png");
            this.panelImage = Image.createImage("/img_MuBan.png");
            this.timeTileImage = Image.createImage("/f/img_TimeTile.png");
            this.menuImage = Image.createImage("/f/img_Menu.png");
            this.holeImage = Image.createImage("/g/img_Hole.png");
            this.background = Image.createImage("/g/img_Back.png");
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

    public final void handleKey(int keyCode) {
        // Before the start, any key arms the countdown. After game over only -5 leaves, and during
        // play -7 quits. Both exits add the score to saveHeader[1] and save before switching, so an
        // early quit still banks its points.
        if (!this.started) {
            this.startPending = true;
        } else if (this.gameOver) {
            if (keyCode == -5) {
                saveHeader[1] = saveHeader[1] + this.score;
                saveHeaderStore.save();
                // inStageMenu is cleared only on this game-over exit, not on the early quit below.
                inStageMenu = false;
                // Set before showScreen so its music check sees the menu state. Slot 8 is cleared
                // so the next round starts with fresh counters.
                screenIndex = 1;
                canvas.showScreen(1);
                canvas.destroyScreen(8);
            }
        } else if (keyCode == -7) {
            saveHeader[1] = saveHeader[1] + this.score;
            saveHeaderStore.save();
            screenIndex = 1;
            canvas.showScreen(1);
            canvas.destroyScreen(8);
        }
    }

    /**
     * Strikes the hole for a number key; codes 49 to 57 map to holes 0 to 8 in reading order
     * across the grid. Each strike starts the hit effect at that hole, even on a miss. A strike on
     * the active mole's hole removes the mole at once, adds 10 to score and starts the +10 popup.
     * Strikes are ignored before the start and after game over.
     */
    public final void onLeave(int keyCode) {
        if (this.started && !this.gameOver) {
            switch (keyCode) {
                case 49:
                    this.hitShown = true;
                    this.hitHole = 0;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        // Both counters must be reset because expiry is tested by equality. A
                        // leftover moleCounter above the next mole's moleHold would never match
                        // it.
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 50:
                    this.hitShown = true;
                    this.hitHole = 1;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 51:
                    this.hitShown = true;
                    this.hitHole = 2;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 52:
                    this.hitShown = true;
                    this.hitHole = 3;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 53:
                    this.hitShown = true;
                    this.hitHole = 4;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 54:
                    this.hitShown = true;
                    this.hitHole = 5;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 55:
                    this.hitShown = true;
                    this.hitHole = 6;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 56:
                    this.hitShown = true;
                    this.hitHole = 7;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                case 57:
                    this.hitShown = true;
                    this.hitHole = 8;
                    if (this.moleActive && this.hitHole == this.currentHole) {
                        this.moleActive = false;
                        this.moleCounter = 0;
                        this.frameCounter = 0;
                        this.score += 10;
                        this.scoreShown = true;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Draws the field, then one overlay: the prompt panel before the start, the game-over panel,
     * or the moles and effects during play. Score and time tiles are drawn last in every state.
     */
    public final void render(Graphics graphics) {
        graphics.drawImage(this.background, 0, 0, 0);
        graphics.drawImage(this.menuImage, 0, 320 - this.menuImage.getHeight(), 0);
        for (int i = 0; i < 9; i++) {
            // Each hole image sits 10 px left of its hole point and is centred 5 px above the
            // point's y.
            graphics.drawImage(this.holeImage, this.holePoints[i].getX() - 10, (this.holePoints[i].getY() - (this.holeImage.getHeight() / 2)) - 5, 0);
        }
        if (!this.started) {
            graphics.drawImage(this.panelImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.areYouOkImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            // tickCounter reaches 6 on the sixth render after the key. started then turns on, and
            // the counter is zeroed for reuse as the clock.
            if (this.startPending) {
                this.tickCounter = (byte) (this.tickCounter + 1);
                if (this.tickCounter > 5) {
                    this.started = true;
                    this.tickCounter = 0;
                }
            }
        } else if (this.gameOver) {
            graphics.drawImage(this.panelImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.gameOverImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            drawMoles(graphics);
            drawHitEffect(graphics);
            drawScoreEffect(graphics);
        }
        drawNumber(graphics, this.numbersImage, this.score, 75, 275, 0);
        // One time tile per clock step, laid left to right from x 73.
        for (int i2 = 0; i2 < this.elapsedTicks; i2++) {
            graphics.drawImage(this.timeTileImage, 73 + (i2 * this.timeTileImage.getWidth()), 296, 0);
        }
    }

    /**
     * Advances the clock and the mole on every render during play. When no mole is up, it spawns
     * one on the same render without drawing it. The new mole gets a random hole and a lifetime of
     * 2 once the clock is past 40, otherwise 2 plus randomInt(random, 3).
     */
    private void drawMoles(Graphics graphics) {
        this.tickCounter = (byte) (this.tickCounter + 1);
        // At 16 renders per clock step, the 100 steps take 1600 renders; once gameOver is set,
        // render stops calling this method.
        if (this.tickCounter > 15) {
            this.elapsedTicks++;
            this.tickCounter = 0;
            if (this.elapsedTicks >= 100) {
                this.gameOver = true;
            }
        }
        if (this.moleActive) {
            this.frameCounter = (byte) (this.frameCounter + 1);
            if (this.frameCounter > 4) {
                this.moleCounter++;
                this.frameCounter = 0;
            }
            // The mole is still drawn on the render it expires; the following render spawns a new
            // one.
            if (this.moleCounter == this.moleHold) {
                this.moleActive = false;
                this.moleCounter = 0;
                this.frameCounter = 0;
            }
            // moleFrame goes to 1 and then stays at 2, so moleImages[1] shows for one render and
            // moleImages[2] after it.
            this.moleFrame++;
            if (this.moleFrame >= 2) {
                this.moleFrame = 2;
            }
            // The image's bottom edge sits on the hole point's y.
            graphics.drawImage(this.moleImages[this.moleFrame], this.holePoints[this.currentHole].getX(), this.holePoints[this.currentHole].getY() - this.moleImages[this.moleFrame].getHeight(), 0);
            return;
        }
        this.moleActive = true;
        this.currentHole = randomInt(this.random, 9);
        if (this.elapsedTicks > 40) {
            this.moleHold = 2;
        } else {
            this.moleHold = randomInt(this.random, 3) + 2;
        }
        this.moleFrame = 0;
    }

    /**
     * Plays hitImages at hitHole: frame 0 for two renders, frames 1 and 2 for three renders each,
     * with frame 2 drawn 12 px further left. On the render hitFrame reaches 3 the fields reset,
     * and hitImages[0] is drawn once more before the effect stops. A strike while it runs only
     * moves it to the new hole; the frame count carries on.
     */
    private void drawHitEffect(Graphics graphics) {
        if (this.hitShown) {
            this.hitTick = (byte) (this.hitTick + 1);
            if (this.hitTick > 2) {
                this.hitFrame = (byte) (this.hitFrame + 1);
                this.hitTick = 0;
            }
            if (this.hitFrame >= 3) {
                this.hitShown = false;
                this.hitTick = 0;
                this.hitFrame = 0;
            }
            if (this.hitFrame == 2) {
                graphics.drawImage(this.hitImages[this.hitFrame], this.holePoints[this.hitHole].getX() - 12, this.holePoints[this.hitHole].getY() - this.hitImages[this.hitFrame].getHeight(), 0);
            } else {
                graphics.drawImage(this.hitImages[this.hitFrame], this.holePoints[this.hitHole].getX(), this.holePoints[this.hitHole].getY() - this.hitImages[this.hitFrame].getHeight(), 0);
            }
        }
    }

    /**
     * Draws the number 10 above hitHole, starting one mole-image height above the hole point and
     * rising 1 px per render for 8 renders. Because it reads hitHole, a strike on another hole
     * during those renders moves the popup there.
     */
    private void drawScoreEffect(Graphics graphics) {
        if (this.scoreShown) {
            drawNumber(graphics, this.numbersImage, 10, this.holePoints[this.hitHole].getX(), (this.holePoints[this.hitHole].getY() - this.scoreFrame) - this.moleImages[1].getHeight(), 1);
            this.scoreFrame = (byte) (this.scoreFrame + 1);
            if (this.scoreFrame >= 8) {
                this.scoreFrame = 0;
                this.scoreShown = false;
            }
        }
    }
}
