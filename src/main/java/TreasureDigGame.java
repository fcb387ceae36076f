/*
 * Runs a dig-for-coins minigame on a 3-column by 4-row grid of twelve cells, each given a random
 * value when the screen is built. Arrow and number keys move a wrapping cursor. Confirming on an
 * undug cell marks it dug, adds ten times its value to the coin total in progressData[1] (kept at
 * zero or above) and saves through progressStore. The result appears as a popup that paint counts
 * down; keys are ignored while it shows. Once it closes with every cell dug, the game-over panel
 * appears and confirm returns to screen 1.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TreasureDigGame extends GameScreen
{
    private Image backgroundImage;
    private Image holeImage;
    private Image grassImage;
    private Image cursorImage;
    private Image gameOverImage;
    private Image templateImage;
    private String message;
    private boolean showingMessage = false;
    // coin value of each cell; -20 marks a cell that has already been dug
    private int[] cellValues = new int[12];
    /**
     * Top-left corner of each cell in row-major order, where index = column + row * 3.
     */
    private Point[] cellPositions = new Point[12];
    private byte offsetX = 0;
    private byte offsetY = 0;
    private byte cursorCol = 0;
    private byte cursorRow = 0;
    private Image cornerIcon;
    private Random random = new Random();
    /**
     * Counts paint calls while the popup shows and is reset when the popup closes.
     */
    private byte messageTimer = 0;
    private boolean finished = false;

    public TreasureDigGame(GameCanvas canvas)
    {
        super(canvas);
        cellPositions[0] = new Point(34, 47);

        for (int i = 1; i < 12; ++i)
        {
            // The column (i % 3) steps 67 pixels and the row (i / 3) steps 55. For example, cell 5
            // is column 2, row 1, at (34 + 134, 47 + 55) = (168, 102).
            cellPositions[i] = new Point(cellPositions[0].getX() + i % 3 * 67, cellPositions[0].getY() + i / 3 * 55);
        }

        for (int i = 0; i < 12; ++i)
        {
            // A value of 0 finds nothing, a positive value pays value * 10 coins, and a negative
            // value costs that many.
            cellValues[i] = randomInt(random, 11) - 4;
        }

        try
        {
            cornerIcon = Image.createImage("/c/8.png");
            gameOverImage = Image.createImage("/img_GameOver.png");
            templateImage = Image.createImage("/img_MuBan.png");
            cursorImage = Image.createImage("/b/c.lz");
            backgroundImage = Image.createImage("/g/img_Back.png");
            grassImage = Image.createImage("/g/img_Grass.png");
            holeImage = Image.createImage("/g/img_Hole.png");
        }
        catch (Exception e)
        {
            System.out.println("GameT类加载图片出错!");
        }
    }

    public final void onKey(int keyCode)
    {
        // After the game ends only confirm does anything; the block below is skipped because
        // finished is true.
        if (finished && (keyCode == 53 || keyCode == -5))
        {
            inStageMenu = false;
            nextScreen = 1;
            game.showScreen(1);
            game.destroyScreen(9);
        }

        if (!showingMessage && !finished)
        {
            switch (keyCode)
            {
                case -7:
                    nextScreen = 1;
                    game.showScreen(1);
                    game.destroyScreen(9);
                    return;

                case -5:
                case 53:
                    // Cells already dug are ignored, so confirming on a hole does nothing.
                    if (cellValues[cursorCol % 3 + cursorRow * 3] != -20)
                    {
                        showingMessage = true;
                        int value;
                        if ((value = cellValues[cursorCol % 3 + cursorRow * 3]) == 0)
                        {
                            message = "你什么也没挖到!";
                            cellValues[cursorCol % 3 + cursorRow * 3] = -20;
                        }
                        else if (value > 0)
                        {
                            message = "恭喜你挖到" + value * 10 + "金币";
                            cellValues[cursorCol % 3 + cursorRow * 3] = -20;
                            // For example, a value of 3 adds 30 coins.
                            progressData[1] += value * 10;
                            System.out.println(progressData[1]);
                            progressStore.save();
                        }
                        else
                        {
                            message = "你中陷阱了,失去" + Math.abs(value * 10) + "金币";
                            cellValues[cursorCol % 3 + cursorRow * 3] = -20;
                            // A value of -2 takes away 20 coins; the total is then clamped so it
                            // cannot go below 0.
                            progressData[1] += value * 10;

                            if (progressData[1] <= 0)
                            {
                                progressData[1] = 0;
                            }

                            System.out.println(progressData[1]);
                            progressStore.save();
                        }

                        return;
                    }

                    break;

                case -4:
                case 54:
                    // The cursor wraps: moving right from column 2 returns to column 0, and rows
                    // wrap between 0 and 3 in the same way.
                    if (cursorCol >= 2)
                    {
                        cursorCol = 0;
                        return;
                    }

                    ++cursorCol;
                    return;

                case -3:
                case 52:
                    if (cursorCol <= 0)
                    {
                        cursorCol = 2;
                        return;
                    }

                    --cursorCol;
                    return;

                case -2:
                case 56:
                    if (cursorRow >= 3)
                    {
                        cursorRow = 0;
                        return;
                    }

                    ++cursorRow;
                    return;

                case -1:
                case 50:
                    if (cursorRow <= 0)
                    {
                        cursorRow = 3;
                        return;
                    }

                    --cursorRow;
            }

            return;
        }
    }

    public final void paint(Graphics graphics)
    {
        graphics.drawImage(backgroundImage, offsetX, offsetY, 0);

        for (int i = 0; i < 12; ++i)
        {
            if (cellValues[i] == -20)
            {
                graphics.drawImage(holeImage, cellPositions[i].getX() + offsetX, cellPositions[i].getY() + offsetY, 0);
            }
            else
            {
                graphics.drawImage(grassImage, cellPositions[i].getX() + offsetX, cellPositions[i].getY() + offsetY, 0);
            }

            // The cursor uses the same column + row * 3 index; for example, column 1, row 2 is
            // cell 7.
            graphics.drawImage(cursorImage, cellPositions[cursorCol % 3 + cursorRow * 3].getX() + 4, cellPositions[cursorCol % 3 + cursorRow * 3].getY() + 4, 0);
        }

        if (showingMessage)
        {
            graphics.setColor(255, 251, 219);
            // The popup box is hanCharWidth wider than the message and two lines tall, centred on
            // the 240 by 320 screen.
            graphics.fillRect((240 - (font.stringWidth(message) + hanCharWidth)) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth(message) + hanCharWidth, 2 * fontHeight);
            graphics.setColor(255, 242, 102);
            graphics.drawRect((240 - (font.stringWidth(message) + hanCharWidth)) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth(message) + hanCharWidth, 2 * fontHeight);
            graphics.setColor(255, 184, 226);
            graphics.drawRect((240 - (font.stringWidth(message) + hanCharWidth)) / 2 + 1, (320 - 2 * fontHeight) / 2 + 1, font.stringWidth(message) + hanCharWidth - 2, 2 * fontHeight - 2);
            graphics.setColor(254, 64, 64);
            graphics.drawRect((240 - (font.stringWidth(message) + hanCharWidth)) / 2 + 2, (320 - 2 * fontHeight) / 2 + 2, font.stringWidth(message) + hanCharWidth - 4, 2 * fontHeight - 4);
            graphics.setColor(0);
            graphics.drawString(message, (240 - font.stringWidth(message)) / 2, (320 - fontHeight) / 2, 0);
            // With messageTimer starting at 0, the popup stays for 13 paint calls before it
            // closes.
            ++messageTimer;

            if (messageTimer > 12)
            {
                showingMessage = false;
                messageTimer = 0;
                int dugCount = 0;

                // the game ends once every cell has been dug
                for (int i = 0; i < 12; ++i)
                {
                    if (cellValues[i] == -20)
                    {
                        ++dugCount;

                        // The all-dug check runs only when a popup closes, which follows each dig,
                        // so the last dig ends the game once its popup is gone.
                        if (dugCount == 12)
                        {
                            finished = true;
                        }
                    }
                }
            }
        }

        if (finished)
        {
            graphics.drawImage(templateImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(gameOverImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        }

        graphics.drawImage(cornerIcon, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
