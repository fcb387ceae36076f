/*
 * Runs a timed catching mini-game. The player slides a car along a fixed row above the road, and
 * each plant sprite whose lower third meets the car's top strip scores 10 and is replaced at y 0.
 * Each paint call advances the clock, refills three sprite slots on separate frame timers, draws
 * the sprites clipped, and checks catches after drawing them. Key releases move the car 6 pixels.
 * onKey dismisses the start prompt, then quits with key -7 or, after 100 time units, banks the
 * score on fire; both exits add score to progressData[1], save it and switch to screen 1.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CatchScene extends GameScreen
{
    private Image backImage;
    private Image grassImage;
    private Image menuImage;
    private Image carImage;
    private Image roadImage;
    private Image numberImage;
    private Image[] plantImages = new Image[16];
    private Image areYouOkImage;
    private Image gameOverImage;
    private Image menuBgImage;
    private Image timeTileImage;
    private int carX = 0;
    private int carY = 0;
    private int plantX = 0;
    private int plantY = 0;
    private int plantIndex = 0;
    private boolean started = false;
    private Random random = new Random();
    private ScrollSprite[] plants = new ScrollSprite[3];
    /**
     * Only its length (16) is used, to bound the image loading loop.
     */
    private Image[] plantImageSlots = new Image[16];
    private boolean splashShown = false;
    private byte splashFrame = 0;
    private int timeUnits = 0;
    private int score = 0;
    /**
     * Frames since the last time unit; 16 frames make one unit.
     */
    private byte tickCounter = 0;
    private boolean gameOver = false;
    /**
     * spawnTimer1 paces the slot 1 refill check (every 21 frames) and spawnTimer2 the slot 2 check
     * (every 31 frames).
     */
    private byte spawnTimer2 = 0;
    private byte spawnTimer1 = 0;

    public CatchScene(GameCanvas canvas)
    {
        super(canvas);
        try
        {
            areYouOkImage = Image.createImage("/f/img_AreYouOk.png");
            gameOverImage = Image.createImage("/img_GameOver.png");
            menuBgImage = Image.createImage("/img_MuBan.png");
            backImage = Image.createImage("/h/back.png");
            grassImage = Image.createImage("/h/grass.png");

            menuImage = Image.createImage("/f/img_Menu.png");
            carImage = Image.createImage("/h/car.png");
            roadImage = Image.createImage("/h/img_Road.png");
            numberImage = Image.createImage("/f/img_Number.png");

            timeTileImage = Image.createImage("/f/img_TimeTile.png");

            // The null test always passes on a fresh instance, so all 16 images are loaded here.
            for (int i = 0; i < plantImageSlots.length; i++)
            {
                if (plantImages[i] == null)
                {
                    plantImages[i] = Image.createImage("/c/z0/z" + i + ".lz");
                }
            }
            // carY is fixed: the car's bottom rests on the top of the road, which lies above the
            // menu bar at the bottom of the 320-pixel screen.
            carY = 320 - menuImage.getHeight() - carImage.getHeight() - roadImage.getHeight();
        }
        catch (Exception e)
        {
            System.out.println("GameH类加载图片出错");
        }
    }
       
    // Only the top strip of the car is tested against the lower third of the sprite.
    private boolean checkHit(ScrollSprite sprite)
    {
        // Example: a 40-pixel-wide car tests x+5 with width 30 over rows carY+10 to carY+12. A
        // 30-pixel-tall sprite at y 50 tests rows 70 to 80.
        if (overlaps(carX + carImage.getWidth()/8, carY + 10, carImage.getWidth() - carImage.getWidth() / 4, 2, sprite.getX(), sprite.getY() + sprite.getHeight() / 3 * 2, sprite.getWidth(), sprite.getHeight() / 3))
        {
            // The splash is started here, and drawSplash runs in every state, so it can finish
            // even after the game ends.
            splashShown = true;

            return true;
        }
        return false;
    }

    private void drawSplash(Graphics g)
    {
        if (splashShown)
        {
            // Draws 10 above the car and rises one pixel per frame for 8 frames. The horizontal
            // centring uses three eleventh-parts of the number strip's width.
            drawNumber(g, numberImage, 10, carX + (carImage.getWidth() - numberImage.getWidth() / 11 * 3) / 2, carY - splashFrame, 1);
            splashFrame ++;
            if (splashFrame >= 8)
            {
                splashFrame = 0;
                splashShown = false;
            }
        }
    }

    // Axis-aligned rectangle intersection test.
    private boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
    {
        // Inclusive comparisons make touching edges count as a catch.
        return ax + aw >= bx && bx + bw >= ax && by + bh >= ay && ay + ah >= by;
    }

    public final void onKey(int keycode)
    {
        // Any key first dismisses the start prompt.
        if (!started)
        {
            started = true;
        }
        else if (gameOver)
        {
            // In game over, key -5 or keypad 5 (53) adds the score to progressData[1] once and
            // saves it, then returns to screen 1 and destroys screen 10.
            if (keycode == -5 || keycode == 53)
            {
                progressData[1] += score;
                progressStore.save();
                inStageMenu = false;
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(10);
            }
        }
        else
        {
            // Key -7 leaves mid-game with the same banking, but without clearing inStageMenu.
            if (keycode == -7)
            {
                progressData[1] += score;
                progressStore.save();
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(10);
            }
        }
    }

    public final void onKeyRelease(int keycode)
    {
        // Car movement is ignored before the start and after game over.
        if (gameOver)
        {
            return;
        }
        if (!started)
        {
            return;
        }
        switch (keycode)
        {
            case -3:
            case 52:
            {
                // Left and right (-3/52, -4/54) move 6 pixels. The right limit keeps the full car
                // inside 240 pixels, for example x 200 for a 40-pixel car.
                if (carX <= 0)
                {
                    carX = 0;
                }
                else
                {
                    carX -= 6;
                }
                break;
            }

            case -4:
            case 54:
            {
                if (carX >= 240 - carImage.getWidth())
                {
                    carX = 240 - carImage.getWidth();
                }
                else
                {
                    carX += 6;
                }
                break;
            }
        }

    }

    /**
     * Fills an empty slot, or replaces the sprite once its y reaches the menu bar minus its own
     * height. plantIndex, plantX and plantY are scratch fields shared with the catch code.
     */
    private void respawnPlant(int slot)
    {
        if (plants[slot] == null)
        {
            plantIndex = randomInt(random, 16);
            plantX = randomInt(random, 240 - plantImages[plantIndex].getWidth());
            plantY = 0;
            plants[slot] = new ScrollSprite(plantImages[plantIndex], plantX, plantY);
        }
        else if (plants[slot].getY() >= 320 - menuImage.getHeight() - plants[slot].getHeight())
        {
            plants[slot] = null;
            plantIndex = randomInt(random, 16);
            plantX = randomInt(random, 240 - plantImages[plantIndex].getWidth());
            plantY = 0;
            plants[slot] = new ScrollSprite(plantImages[plantIndex], plantX, plantY);
        }
    }

    public final void paint(Graphics g)
    {
        g.drawImage(backImage, 0, 0, 0);
        g.drawImage(roadImage, 0, 320 - menuImage.getHeight() - roadImage.getHeight(), 0);
        // The car is drawn before the sprites, so sprites pass over it.
        g.drawImage(carImage, carX, carY, 0);
        if (started && !gameOver)
        {
            ++tickCounter;
            // tickCounter counts up to 16 before resetting, so each time unit is 16 frames and the
            // game ends after 1600 frames.
            if (tickCounter > 15)
            {
                ++timeUnits;
                tickCounter = 0;
                if (timeUnits >= 100)
                {
                    gameOver = true;
                }
            }
            spawnTimer1 ++;
            if (spawnTimer1 > 20)
            {
                respawnPlant(1);
                spawnTimer1 = 0;
            }
            spawnTimer2 ++;
            if (spawnTimer2 > 30)
            {
                respawnPlant(2);
                spawnTimer2 = 0;
            }

            // Slot 0 is checked every frame; slots 1 and 2 stay empty until their timers first
            // fire.
            respawnPlant(0);

            for (int i = 0; i < plants.length; i++)
            {
                if (plants[i] != null)
                {
                    plants[i].drawClipped(g);
                }
            }

            // Catches are tested after drawing, so a caught sprite still shows this frame, and its
            // replacement appears from the next frame at y 0.
            for (int i = 0; i < 3; i++)
            {
                if (plants[i] != null && checkHit(plants[i]))
                {
                    score += 10;
                    plants[i] = null;
                    plantIndex = randomInt(random, 16);
                    plantX = randomInt(random, 240 - plantImages[plantIndex].getWidth());
                    plantY = 0;
                    plants[i] = new ScrollSprite(plantImages[plantIndex], plantX, plantY);
                }
            }
        }
        else if (gameOver)
        {
            g.drawImage(menuBgImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(gameOverImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            g.drawImage(menuBgImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(areYouOkImage, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
        }

        // The splash and menu bar are drawn over the prompt overlay, and the grass, score and time
        // bar come last.
        drawSplash(g);
        g.drawImage(menuImage, 0, 320 - menuImage.getHeight(), 0);
        g.drawImage(grassImage, 0, 0, 0);
        drawNumber(g, numberImage, score, 75, 275, 0);

        // One tile per elapsed time unit, from x 73 along y 296.
        for (int i = 0; i < timeUnits; i++)
        {
            g.drawImage(timeTileImage, 73 + i * timeTileImage.getWidth(), 296, 0);
        }
    }

}
