/*
 * Plays the startup logo sequence as a screen that moves forward on each render call, with
 * handleKey able to skip ahead. State 0 shows a logo on black for a fixed number of renders. State
 * 1 keeps a second picture on screen until key -7 or -6 is pressed. State 2 slides three logo
 * pieces down, then plays flash animations at the centre, right and left before each settles on a
 * fixed piece. The timing of state 2 rests on frame and stage: advanceFrame steps them, drawFlash
 * reads them and can set flashPending. When stage passes 12 the screen hands over to screen 1 and
 * drops its images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLogo extends BaseScreen {
    /**
     * Phase of the sequence: 0 is the timed logo, 1 waits for a key, 2 is the slide and flash
     * animation. Render and handleKey only ever move it forward.
     */
    private byte state = 0;
    /**
     * Counts renders in state 0. As a byte it only reaches 21 before the switch, well inside its
     * range.
     */
    private byte timer = 0;
    private Image logoImage;
    private Image effectImage;
    private Image backgroundImage;
    private Image logoCPImage;
    private Image logo0Image;
    private Image logo1Image;
    private Image logo2Image;
    private Image logo5Image;
    private Image logo51Image;
    private Image logo52Image;
    private Image logoSPImage;
    /**
     * Vertical shift of the three sliding pieces in state 2. It grows by 4 per render from 0 until
     * it is no longer below 13.
     */
    private int slideOffset;
    /**
     * Number of completed frame cycles in state 2. It decides which pieces flash or rest, and a
     * value above 12 ends the screen.
     */
    private int stage;
    /**
     * Turned on by drawFlash at frame 3 once stage is above 0, and never turned off. It adds the
     * right-hand piece.
     */
    private boolean flashPending = false;
    /**
     * Phase within a cycle, 1 to 4 after advanceFrame; drawFlash picks its image from frame % 4.
     */
    private int frame;
    /**
     * Never cleared once set; while on, render draws the left-hand piece.
     */
    private boolean finished = false;

    public GameLogo(GameCanvas gameCanvas) {
        super(gameCanvas);
        // One failed load skips the rest of the block and leaves those images null. footerImage
        // and cornerImage are shared and kept if already loaded.
        try {
            if (footerImage == null) {
                footerImage = Image.createImage("/img_OK.png");
            }
            if (cornerImage == null) {
                cornerImage = Image.createImage("/img_Back.png");
            }
            this.logoImage = Image.createImage("/l/logo1.png");
            this.effectImage = Image.createImage("/l/yinxiao.png");
            this.backgroundImage = Image.createImage("/l/bg.png");
            this.logoCPImage = Image.createImage("/l/logoCP.png");
            this.logoSPImage = Image.createImage("/l/logoSP.png");
            this.logo0Image = Image.createImage("/l/logo0.png");
            this.logo1Image = Image.createImage("/l/logo1-1.png");
            this.logo2Image = Image.createImage("/l/logo2.png");
            this.logo5Image = Image.createImage("/l/logo5.png");
            this.logo51Image = Image.createImage("/l/logo51.png");
            this.logo52Image = Image.createImage("/l/logo52.png");
        } catch (Exception e) {
            System.out.println("GameLogo类加载图片出错!");
        }
    }

    public final void handleKey(int keyCode) {
        // Any key ends the timed logo early. In state 1 only -7 and -6 go on; -6 also sets
        // musicOn, which is what lets showScreen switch music.
        switch (this.state) {
            case 0:
                this.state = 1;
                return;
            case 1:
                if (keyCode == -7) {
                    // Both exits zero timer, so it is 0 on entering state 2.
                    this.timer = 0;
                    this.state = 2;
                    return;
                } else if (keyCode == -6) {
                    musicOn = true;
                    this.timer = 0;
                    this.state = 2;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Each call both draws and advances the sequence, so every duration here is counted in
     * renders, not in time.
     */
    public final void render(Graphics graphics) {
        switch (this.state) {
            case 0:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.drawImage(this.logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                // Values 1 to 20 stay in state 0 and the 21st render moves on, unless a key got
                // there first.
                this.timer = (byte) (this.timer + 1);
                if (this.timer > 20) {
                    this.state = 1;
                    return;
                }
                return;
            case 1:
                graphics.drawImage(this.logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                // With y at 320 minus the height and the top anchor, the image's bottom edge sits on
                // the screen's bottom edge.
                graphics.drawImage(this.effectImage, 120, 320 - this.effectImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
                return;
            case 2:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.drawImage(this.backgroundImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                // slideOffset takes 0, 4, 8 and 12 here, so the slide lasts four renders and
                // leaves the offset at 16. The flash phase starts on the fifth render.
                if (this.slideOffset < 13) {
                    // logo2 is centred left of logo0 and logo1 right of it. For example, with
                    // logo0 80 wide and logo2 60 wide, logo2's centre x is ((240 - 80 - 60) >> 1)
                    // - 3 = 47.
                    graphics.drawImage(this.logo2Image, (((240 - this.logo0Image.getWidth()) - this.logo2Image.getWidth()) >> 1) - 3, 160 + this.slideOffset, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(this.logo0Image, 120, 160 + this.slideOffset, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(this.logo1Image, (((240 + this.logo0Image.getWidth()) + this.logo1Image.getWidth()) >> 1) + 4, 160 + this.slideOffset, Graphics.HCENTER | Graphics.VCENTER);
                    this.slideOffset += 4;
                    return;
                }
                // The centre piece uses the frame from this call directly; the right and left
                // pieces below shift frame for their own draw and then put it back.
                advanceFrame();
                // While stage is 0 to 3 the centre blinks through the flash images; from stage 4
                // it rests on logo2.
                if (this.stage < 4) {
                    drawFlash(graphics, 119, 158);
                } else {
                    graphics.drawImage(this.logo2Image, 119, 158, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (this.flashPending) {
                    // Taking 2 off and then advancing leaves frame one behind the centre's; for
                    // example 3 becomes 2. Since frame is at most 4 here, it cannot pass 4, so
                    // stage never moves in this block, and frame++ restores it.
                    this.frame -= 2;
                    advanceFrame();
                    // The right piece flashes until stage 6, then logoSP is drawn in its place.
                    if (this.stage < 6) {
                        drawFlash(graphics, this.logo51Image.getWidth() + 120, 158);
                    } else {
                        graphics.drawImage(this.logoSPImage, (((this.logo2Image.getWidth() + 240) + this.logoSPImage.getWidth()) >> 1) + 4, 157, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    this.frame++;
                }
                if (this.finished) {
                    // Runs the left piece one frame ahead. If that pushes frame past 4, this call
                    // does the wrap and raises stage, and the frame-- below leaves frame at 0. The
                    // next render's advanceFrame then brings it back to 1.
                    advanceFrame();
                    // The left piece flashes until stage 5 and then settles on logoCP.
                    if (this.stage < 5) {
                        drawFlash(graphics, (120 - this.logo51Image.getWidth()) - 2, 158);
                    } else {
                        graphics.drawImage(this.logoCPImage, (((240 - this.logo2Image.getWidth()) - this.logoCPImage.getWidth()) >> 1) - 6, 159, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    this.frame--;
                }
                // Stage rises roughly once per four renders, so the hand-off comes after about
                // fifty renders of flashing.
                if (this.stage > 12) {
                    // screenIndex is set first so showScreen picks the menu music. This screen is
                    // then dropped and its images released, and the return keeps the rest of this
                    // paint from touching them.
                    screenIndex = 1;
                    canvas.showScreen(1);
                    canvas.destroyScreen(0);
                    releaseImages();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Clears every image field of this screen so they can be reclaimed, then asks for a
     * collection. footerImage and cornerImage are not touched.
     */
    private void releaseImages() {
        this.logoImage = null;
        this.effectImage = null;
        this.logoImage = null;
        this.effectImage = null;
        this.backgroundImage = null;
        this.logoCPImage = null;
        this.logoSPImage = null;
        this.logo0Image = null;
        this.logo1Image = null;
        this.logo2Image = null;
        this.logo5Image = null;
        this.logo51Image = null;
        this.logo52Image = null;
        System.gc();
    }

    /**
     * Steps frame through 1 to 4. On passing 4 it restarts at 1 and counts one more stage, and
     * from stage 2 on it sets finished.
     */
    private void advanceFrame() {
        this.frame++;
        if (this.frame > 4) {
            this.frame = 1;
            this.stage++;
            if (this.stage > 1) {
                this.finished = true;
            }
        }
    }

    /**
     * Draws one flash image centred on (x, y), chosen by frame % 4: 2 gives logo51, 3 gives logo5
     * and 0 gives logo52. At 1 nothing is drawn, which leaves a gap in the blink. Frame 3 after
     * the first cycle also arms the right-hand piece.
     */
    private void drawFlash(Graphics graphics, int x, int y) {
        if (this.frame % 4 == 2) {
            graphics.drawImage(this.logo51Image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.frame % 4 == 3) {
            graphics.drawImage(this.logo5Image, x, y, Graphics.HCENTER | Graphics.VCENTER);
            if (this.stage > 0) {
                this.flashPending = true;
            }
        } else if (this.frame % 4 == 0) {
            graphics.drawImage(this.logo52Image, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
