/*
 * Runs a timed aiming mini-game. Key releases move a cursor in 10-pixel steps inside the play
 * area, and the fire key scores 10 for each of up to three ScrollSprite targets it overlaps,
 * replacing every hit target at y 0. Each paint call advances the clock, keeps the three target
 * slots filled, and draws the background, targets, hit effects, cursor, score and time bar. onKey
 * first dismisses the start prompt, then quits mid-game with key -7 or, once the clock reaches 100
 * units, banks the score on fire. Both exits add score to progressData[1], save it, and switch to
 * screen 1.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AimScene extends GameScreen
{
    private Image grassImage;
    private Image menuImage;
    private Image backImage;
    private Image numberImage;
    private Image roadImage;
    private Image areYouOkImage;
    private Image gameOverImage;
    private Image menuBgImage;
    private Image cursorImage;
    /**
     * One image per plant kind; the constructor loads all 16, and a random index into this array
     * picks each new target's look.
     */
    private Image[] plantImages = new Image[16];
    private Image[] markImages = new Image[2];
    private Image timeTileImage;
    private int cursorX = 100;
    private int cursorY = 100;
    /**
     * Set by a fire-key hit; paint then shows the alternating mark images for three frames.
     */
    private boolean hitFlash = false;
    private Random random = new Random();
    /**
     * Three target slots. Slot 0 is refilled every frame; slots 1 and 2 start empty and are filled
     * only on their own slower timers.
     */
    private ScrollSprite[] targets = new ScrollSprite[3];
    private boolean started = false;
    private boolean gameOver = false;
    private int plantIndex = 0;
    private int plantX = 0;
    private int plantY = 0;
    /**
     * splashShown and splashFrame drive the rising number 10 above the cursor; overlaps sets
     * splashShown as a side effect.
     */
    private boolean splashShown = false;
    private byte splashFrame = 0;
    private byte markFrame = 0;
    private int score = 0;
    /**
     * Elapsed time in units of 16 paint frames; 100 units ends the game, and each unit draws one
     * time tile.
     */
    private int timeUnits = 0;
    /**
     * Frame counters: timer1 drives the clock, while timer2 and timer3 drive the slot 1 and slot 2
     * respawn checks.
     */
    private byte timer1 = 0;
    private byte timer2 = 0;
    private byte timer3 = 0;

    public AimScene(GameCanvas canvas)
    {
        super(canvas);
        // A failed load stops the remaining loads, so fields not yet reached stay null.
        try
        {
            markImages[0] = Image.createImage("/i/0.png");
            markImages[1] = Image.createImage("/i/1.png");
            cursorImage = Image.createImage("/i/img_Cursor.png");
            roadImage = Image.createImage("/h/img_Road.png");
            backImage = Image.createImage("/h/back.png");
            grassImage = Image.createImage("/h/grass.png");
            menuImage = Image.createImage("/f/img_Menu.png");
            numberImage = Image.createImage("/f/img_Number.png");
            areYouOkImage = Image.createImage("/f/img_AreYouOk.png");
            gameOverImage = Image.createImage("/img_GameOver.png");
            timeTileImage = Image.createImage("/f/img_TimeTile.png");
            menuBgImage = Image.createImage("/img_MuBan.png");
            for (int i = 0; i < 16; i++)
            {
                plantImages[i] = Image.createImage("/c/z1/z" + i + ".lz");
            }
        }
        catch (Exception e)
        {
            System.out.println("GameF类加载图片出错!");
        }
    }

    public final void onKey(int keycode)
    {
        // The first key press of any kind only dismisses the start prompt.
        if (!started)
        {
            started = true;
        }
        else if (gameOver)
        {
            // In game over, key -5 or keypad 5 (53) adds the score to progressData[1] once and
            // saves it, then shows screen 1 and destroys screen 11.
            if (keycode == -5 || keycode == 53)
            {
                progressData[1] += score;
                progressStore.save();
                inStageMenu = false;
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(11);
            }
        }
        else
        {
            // Key -7 quits mid-game and still banks the score earned so far, but leaves
            // inStageMenu unchanged.
            if (keycode == -7)
            {
                progressData[1] += score;
                progressStore.save();
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(11);
            }
        }
    }

    public final void onKeyRelease(int keycode)
    {
        // Movement and firing act on key release and are ignored until the start prompt is
        // dismissed.
        if (!started)
        {
            return;
        }
        switch (keycode)
        {
            case -3:
            case 52:
            {
                // Left (-3 or keypad 4) moves 10 pixels; an x already at or below 0 is pinned to
                // 0.
                if (cursorX <= 0)
                {
                    cursorX = 0;
                }
                else
                {
                    cursorX -= 10;
                }
                break;
            }
            case -4:
            case 54:
            {
                // The right limit keeps the whole cursor inside the 240-pixel width; for example,
                // a 40-pixel cursor stops at x 200.
                if (cursorX >= 240 - cursorImage.getWidth())
                {
                    cursorX = 240 - cursorImage.getWidth();
                }
                else
                {
                    cursorX += 10;
                }
                break;
            }
            case -1:
            case 50:
            {
                // Up stops at the bottom of the grass strip, which paint draws last across the top
                // of the scene.
                if (cursorY <= grassImage.getHeight())
                {
                    cursorY = grassImage.getHeight();
                }
                else
                {
                    cursorY -= 10;
                }
                break;
            }
            case -2:
            case 56:
            {
                // Down stops where the cursor's bottom meets the road above the menu bar, both
                // anchored to the 320-pixel height.
                if (cursorY >= 320 - menuImage.getHeight() - roadImage.getHeight() - cursorImage.getHeight())
                {
                    cursorY = 320 - menuImage.getHeight() - roadImage.getHeight() - cursorImage.getHeight();
                }
                else
                {
                    cursorY += 10;
                }
                break;
            }
            case -5:
            case 53:
            {

                // Every overlapping target scores, so one press can hit several. Each hit slot is
                // refilled at once with a new random plant at y 0.
                for (int i = 0; i < 3; i++)
                {
                    if (targets[i] != null && checkHit(targets[i]))
                    {
                        targets[i] = null;
                        score += 10;
                        hitFlash = true;
                        plantIndex = randomInt(random, 16);
                        plantX = randomInt(random, 240 - plantImages[plantIndex].getWidth());
                        plantY = 0;
                        targets[i] = new ScrollSprite(plantImages[plantIndex], plantX, plantY);
                    }
                }
                break;
            }
        }
    }

    /**
     * Fills an empty slot, or replaces its sprite once the sprite's y reaches the point where its
     * bottom touches the menu bar; otherwise it leaves the slot alone. plantIndex, plantX and
     * plantY are scratch fields that each spawn overwrites.
     */
    private void respawnTarget(int slot)
    {
        if (targets[slot] == null)
        {
            plantIndex = randomInt(random, 16);
            // x is bounded by the screen width minus the chosen image's width, so the sprite
            // starts within the 240 pixels.
            plantX = randomInt(random, 240 - plantImages[plantIndex].getWidth());
            plantY = 0;
            targets[slot] = new ScrollSprite(plantImages[plantIndex], plantX, plantY);
        }
        else if (targets[slot].getY() >= 320 - menuImage.getHeight() - targets[slot].getHeight())
        {
            targets[slot] = null;
            plantIndex = randomInt(random, 16);
            plantX = randomInt(random, 240 - plantImages[plantIndex].getWidth());
            plantY = 0;
            targets[slot] = new ScrollSprite(plantImages[plantIndex], plantX, plantY);
        }
    }

    /**
     * Tests a cursor box inset by one eighth on each side against the sprite's full bounds. For
     * example, a 32x32 cursor at (100,100) tests a 24x24 box at (104,104).
     */
    private boolean checkHit(ScrollSprite sprite)
    {
        return overlaps(cursorX + cursorImage.getWidth()/8, cursorY + cursorImage.getHeight()/8, cursorImage.getWidth() - cursorImage.getWidth() / 4, cursorImage.getHeight() - cursorImage.getHeight() / 4, sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
    }

    // Axis-aligned rectangle intersection test; a hit also starts the score splash.
    private boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
    {
        // Every comparison is inclusive, so edges that only touch count as an overlap.
        if (ax + aw >= bx && bx + bw >= ax && by + bh >= ay && ay + ah >= by)
        {
            splashShown = true;

            return true;
        }
        return false;
    }

    private void drawSplash(Graphics g)
    {
        if (splashShown)
        {
            // Draws the value 10 centred over the cursor, using a width of three eleventh-parts of
            // the number strip. It starts 12 pixels above the cursor and rises one pixel per
            // frame.
            drawNumber(g, numberImage, 10, cursorX + (cursorImage.getWidth() - numberImage.getWidth() / 11 * 3) / 2, cursorY - splashFrame - 12, 1);
            splashFrame ++;
            // After 8 frames the splash ends, and the frame counter resets for the next hit.
            if (splashFrame >= 8)
            {
                splashFrame = 0;
                splashShown = false;
            }
        }
    }

    public final void paint(Graphics g)
    {
        // Drawing order: background, road and menu bar first, then the state overlay or the play
        // elements, and last the grass strip, score and time bar on top.
        g.drawImage(backImage, 0, 0, 0);
        g.drawImage(roadImage, 0, 320 - menuImage.getHeight() - roadImage.getHeight(), 0);
        g.drawImage(menuImage, 0, 320 - menuImage.getHeight(), 0);
        // Before the start and after game over, only the centred prompt is drawn, and the clock
        // and targets are frozen.
        if (!started)
        {
            g.drawImage(menuBgImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(areYouOkImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
        }
        else if (gameOver)
        {
            g.drawImage(menuBgImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(gameOverImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            timer1 ++;
            // timer1 counts up to 16 before resetting, so one time unit passes every 16 frames;
            // 100 units means 1600 frames of play.
            if (timer1 > 15)
            {
                ++timeUnits;
                timer1 = 0;
                if (timeUnits >= 100)
                {
                    gameOver = true;
                }
            }
            timer2 ++;

            // Slot 1 is checked every 21 frames and slot 2 every 31, so their targets can sit at
            // the bottom until their check comes round. Slot 0 is checked every frame.
            if (timer2 > 20)
            {
                respawnTarget(1);
                timer2 = 0;
            }
            timer3 ++;

            if (timer3 > 30)
            {
                respawnTarget(2);
                timer3 = 0;
            }
            respawnTarget(0);

            for (int i = 0; i < 3; i++)
            {
                if (targets[i] != null)
                {
                    targets[i].draw(g);
                }
            }
            if (hitFlash)
            {
                // Shows mark image 0, then 1, then 0, centred on the cursor, and stops after three
                // frames.
                g.drawImage(markImages[markFrame % 2], cursorX + (cursorImage.getWidth() - markImages[markFrame % 2].getWidth()) / 2, cursorY + (cursorImage.getHeight() - markImages[markFrame % 2].getHeight()) / 2, 0);
                markFrame ++;
                if (markFrame >= 3)
                {
                    markFrame = 0;
                    hitFlash = false;
                }
            }

            drawSplash(g);
            // The cursor is drawn after targets and effects so it stays on top of them.
            g.drawImage(cursorImage, cursorX, cursorY, 0);
        }
        g.drawImage(grassImage, 0, 0, 0);
        drawNumber(g, numberImage, score, 75, 275, 0);

        // One time tile per elapsed unit, laid end to end from x 73 at y 296.
        for (int i = 0; i < timeUnits; i++)
        {
            g.drawImage(timeTileImage, 73 + i * timeTileImage.getWidth(), 296, 0);
        }
    }
}
