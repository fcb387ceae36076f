/*
 * Models one planted plot that grows through stages 0 to 4, advancing once per render call on a
 * frame timer whose length depends on the plant type. Growth pauses while a water or fertilizer
 * flag is set. The plant raises these flags itself, with a random water request mid-stage and a
 * fertilizer request on reaching stages 1 and 2, and they are cleared from outside through the
 * setters. Stage, timer and displayed flags are mirrored into GameScreen.gridData[index], and in
 * tutorial mode render also steers FarmScene.menuIndex and FarmScene.stage. The four status images
 * are static and shared by all plants.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Plant
{
    /**
     * Holds at most one loaded picture, in slot stage-1; each reload clears the other slots.
     */
    private Image[] stageImages = new Image[3];
    private static Image baseImage;
    private static Image waterFlagImage;
    private static Image fertilizerFlagImage;
    private static Image fruitImage;
    private static Random random = new Random();
    private int stage = 0;
    private int waterFlag = 0;
    private int fertilizerFlag = 0;
    private int x = 0;
    private int y = 0;
    private int type = 0;
    private int index = 0;
    private int timer = 0;
    /**
     * Frames per growth stage; stage 3 lasts three times as long before it becomes 4.
     */
    private int duration = 0;
    /**
     * Counts water rolls in the current stage so the mid-stage roll happens at most once; it is
     * reset on each stage change.
     */
    private byte rollDone = 0;

    public Plant(int x, int y, int index, int type, int stage, int timer, int waterFlag, int fertilizerFlag)
    {
        this.x = x;
        this.y = y;
        this.type = type;
        this.timer = timer;
        this.stage = stage;
        this.fertilizerFlag = fertilizerFlag;
        this.waterFlag = waterFlag;
        this.index = index;
        // The grid row for this plot mirrors the stage from construction on.
        GameScreen.gridData[this.index][5] = stage;
        try
        {
            // The first plant constructed loads the static images, and later plants share them; a
            // failed load leaves the rest of the group unloaded.
            if (baseImage == null)
            {
                baseImage = Image.createImage("/d/a.lz");
            }

            if (waterFlagImage == null)
            {
                waterFlagImage = Image.createImage("/d/b.lz");
            }

            if (fertilizerFlagImage == null)
            {
                fertilizerFlagImage = Image.createImage("/d/c.lz");
            }
            
            if (fruitImage == null)
            {
                fruitImage = Image.createImage("/d/d.lz");
            }
        }
        catch (Exception e)
        {
            System.out.println("Plant类加载图片出错!");
        }

        // Growth duration per stage depends on the plant type group.
        switch (this.type)
        {
            // A type outside 0 to 15 matches no case and leaves duration at 0.
            case 0:
            case 1:
            case 2:
            case 3:
            {
                duration = 260;
                break;
            }

            case 4:
            case 5:
            case 6:
            case 7:
            {
                duration = 390;
                break;
            }

            case 8:
            case 9:
            case 10:
            case 11:
            {
                duration = 520;
                break;
            }

            case 12:
            case 13:
            case 14:
            case 15:
            {
                duration = 650;
                break;
            }
        }
        loadStageImage();
    }
	
    private void loadStageImage()
    {
        // Clearing first keeps only the current stage's picture referenced; stages 0 and 4 load
        // nothing here.
        for (int i = 0; i < 3; i++)
        {
            stageImages[i] = null;
        }
        if (stage >= 1 && stage < 4)
        {
            if (stageImages[stage - 1] == null)
            {
                try
                {
                    // The path is built from type and stage; for example, type 7 at stage 2 loads
                    // /d/7/1.lz.
                    stageImages[stage - 1] = Image.createImage("/d/" + type +"/"+ (stage - 1) + ".lz");
                }
                catch (Exception e)
                {
                    System.out.println("类加载图片出错");
                }
            }
        }
    }
	
    private void advance()
    {
        // Stage 3 ripens without any flag check: after more than 3 × duration frames it becomes 4,
        // for example 1171 frames for duration 390. In tutorial mode the timer is frozen.
        if (stage == 3)
        {
            if (!FarmScene.tutorialMode)
            {
                ++timer;
                if (timer > 3 * duration)
                {
                    timer = 0;
                    // loadStageImage is not called on the change from 3 to 4, so the stage-3
                    // picture stays in slot 2 and render draws it for stage 4.
                    stage = 4;
                }
            }
        }
        else
        {
            // Growth counts only while both flags are clear, and stage 4 never advances.
            if (waterFlag == 0 && fertilizerFlag == 0 && stage != 4)
            {
                ++timer;
                int roll;
                // Past half the stage, one roll per stage may raise the water flag when
                // randomInt(random, 5) returns below 2; for example, with duration 260 the roll
                // happens at timer 131.
                if (timer > (duration / 2) && stage < 3 && rollDone == 0)
                {
                    roll = GameScreen.randomInt(random, 5);
                    if (roll < 2)
                    {
                        waterFlag = 1;
                    }
                    ++rollDone;
                }
                // Reaching stage 1 or 2 raises the fertilizer flag, which halts growth until it is
                // cleared; reaching stage 3 does not raise it.
                if (timer > duration)
                {
                    timer = 0;
                    if (stage >= 3)
                    {
                        return;
                    }
                    ++stage;
                    if (stage < 3)
                    {
                        fertilizerFlag = 1;
                    }
                    rollDone = 0;
                    loadStageImage();
                }
            }
        }
        // The stored timer is the frame count within the current stage.
        GameScreen.gridData[index][8] = timer;
    }

    public final void render(Graphics g)
    {
        // The stage is recorded before advance, so the grid holds the stage from the start of this
        // frame.
        GameScreen.gridData[index][5] = stage;
        // Growth is frame-driven: every render call advances the timer by one.
        advance();
        if (stage == 0)
        {
            // Stage 0 centres the base plot image on (x + offsetX, y + offsetY).
            g.drawImage(baseImage, x + FarmScene.offsetX - baseImage.getWidth() / 2, y + FarmScene.offsetY - baseImage.getHeight() / 2, 0);
            // Only one icon shows, fertilizer before water, and only the shown flag is written
            // into the grid row. This class sets those grid entries to 1 but never clears them.
            if (fertilizerFlag == 1)
            {
                GameScreen.gridData[index][10] = 1;
                g.drawImage(fertilizerFlagImage, x + FarmScene.offsetX - baseImage.getWidth() / 2 + baseImage.getWidth(), y + FarmScene.offsetY - baseImage.getHeight() / 2, 0);
            } else if (waterFlag == 1)
            {
                GameScreen.gridData[index][9] = 1;
                g.drawImage(waterFlagImage, x + FarmScene.offsetX - baseImage.getWidth() / 2 + baseImage.getWidth(), y + FarmScene.offsetY - baseImage.getHeight() / 2, 0);
            }
        } else
        {
            if (stage <= 3)
            {
                // Stage pictures are centred on x and bottom-aligned 12 pixels below y + offsetY.
                g.drawImage(stageImages[stage - 1], x + FarmScene.offsetX - stageImages[stage - 1].getWidth() / 2, y - stageImages[stage - 1].getHeight() + (FarmScene.offsetY + 12), 0);
                if (stage == 3)
                {
                    // A ripe plant shows the fruit icon in the same spot, to the right of the
                    // plot, as the flag icons.
                    g.drawImage(fruitImage, x + FarmScene.offsetX - baseImage.getWidth() / 2 + baseImage.getWidth(), y + FarmScene.offsetY - baseImage.getHeight() / 2, 0);
                }
            } else
            {
                g.drawImage(stageImages[2], x + FarmScene.offsetX - stageImages[2].getWidth() / 2, y - stageImages[2].getHeight() + (FarmScene.offsetY + 12), 0);
            }
            if (fertilizerFlag == 1)
            {
                GameScreen.gridData[index][10] = 1;
                g.drawImage(fertilizerFlagImage, x + FarmScene.offsetX - baseImage.getWidth() / 2 + baseImage.getWidth(), y + FarmScene.offsetY - baseImage.getHeight() / 2, 0);
            } else if (waterFlag == 1)
            {
                GameScreen.gridData[index][9] = 1;
                g.drawImage(waterFlagImage, x + FarmScene.offsetX - baseImage.getWidth() / 2 + baseImage.getWidth(), y + FarmScene.offsetY - baseImage.getHeight() / 2, 0);
            }
        }
        if (stage == 3)
        {
            // In tutorial mode, a ripe plant selects menu index 5 and sets FarmScene.stage to 5.
            // Otherwise FarmScene.stage becomes 4, with menu index 3 or 4 when the water or
            // fertilizer flag is set.
            if (FarmScene.tutorialMode)
            {
                FarmScene.menuIndex = 5;
                FarmScene.stage = 5;
            }
        } else
        {
            if (FarmScene.tutorialMode)
            {
                if (waterFlag == 1)
                {
                    FarmScene.menuIndex = 3;
                } else if (fertilizerFlag == 1)
                {
                    FarmScene.menuIndex = 4;
                }
                FarmScene.stage = 4;
            }
        }
    }
	
    /**
     * Setting either flag to 0 lets advance resume counting.
     */
    public final void setWaterFlag(int value)
    {
        this.waterFlag = value;
    }
	
    public final void setFertilizerFlag(int value)
    {
        this.fertilizerFlag = value;
    }
	
    public final int getWaterFlag()
    {
        return this.waterFlag;
    }
	
    public final int getFertilizerFlag()
    {
        return this.fertilizerFlag;
    }
	
    public final int getStage()
    {
        return this.stage;
    }
	
    public final int getType()
    {
        return this.type;
    }
}
