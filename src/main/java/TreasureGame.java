/*
 * Runs a dig-for-coins grid of twelve cells in three rows of four. The constructor places the
 * cells and gives each a random value. handleKey moves a wrapping cursor and digs the cell under
 * it: the cell's value becomes coins added to or taken from saveHeader[1], which is then saved
 * through saveHeaderStore, and the cell is marked dug with -20. render draws grass or holes and
 * shows each dig result in a box for thirteen frames, then checks whether every cell is dug. Once
 * all are dug, a game-over board shows and only a confirm key leaves to screen 1, destroying
 * screen 9.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TreasureGame extends BaseScreen {

    //图片
    private Image background; //挖宝背景图
    private Image holeImage; //挖宝随机坑图
    private Image grassImage; //挖宝草地图
    private Image cursorImage; //挖宝光标图
    private Image gameOverImage; //挖完后游戏结束图
    private Image boardImage; //挖完后黑板图

    private String message = null;
    private boolean showingMessage = false;
    /**
     * Per-cell value: positive is treasure, zero is empty, negative is a trap, and -20 marks a dug
     * cell.
     */
    private int[] cellValues; //游戏设定
    private Point[] cells; //12块地
    /**
     * col and row select a cell as col % 4 + row * 4, e.g. col 2 and row 1 give cell 6.
     */
    private byte col = 0; //光标横坐标
    private byte row = 0; //光标纵坐标
    private Random random = new Random();
    /**
     * Counts render calls while the message box is up.
     */
    private byte messageTimer = 0; //描述计时器
    /**
     * Set only by render once all twelve cells hold -20; from then on handleKey ignores every key
     * except the confirm keys that leave.
     */
    private boolean allOpened = false;

    public TreasureGame(GameCanvas canvas) {
        super(canvas);
        cellValues = new int[12];
        cells = new Point[12];
        cells[0] = new Point(30, 44);
        for (int i = 1; i < 12; i++) {
            // Cells are 63 pixels apart across and 65 down from (30, 44), so cell 5 lands at (93,
            // 109).
            cells[i] = new Point(cells[0].getX() + i % 4 * 63, cells[0].getY() + i / 4 * 65);
        }
        for (int i = 0; i < 12; i++) {
            // Subtracting 4 lets values fall at or below zero, so a cell can be empty or a trap as
            // well as treasure.
            cellValues[i] = randomInt(random, 11) - 4;
        }

        try {
            gameOverImage = Image.createImage("/img_GameOver.png");
            boardImage = Image.createImage("/img_MuBan.png");
            cursorImage = Image.createImage("/b/c.lz");
            background = Image.createImage("/g/img_Back.png");
            grassImage = Image.createImage("/g/img_Grass.png");
            holeImage = Image.createImage("/g/img_Hole.png");
        } catch (Exception exception) {
            System.out.println("GameT类加载图片出错!");
        }
    }

    public final void handleKey(int keyCode) {
        // Checked before the early return below, which would otherwise block this exit too.
        if (allOpened && (keyCode == -5 || keyCode == 103)) {
            inStageMenu = false;
            screenIndex = 1;
            canvas.showScreen(1);
            canvas.destroyScreen(9);
        }
        // Input is frozen while a result message shows, so another dig cannot start until render
        // clears it.
        if (showingMessage || allOpened) {
            return;
        }
        switch (keyCode) {
            case 116:
            case -1: {
                if (row <= 0) {
                    row = 2;
                } else {
                    row--;
                }
                break;
            }
            case 98:
            case -2: {
                if (row >= 2) {
                    row = 0;
                } else {
                    row++;
                }
                break;
            }
            case 102:
            case -3: {
                // Col wraps between 0 and 3 and is reduced with % 4 when indexing.
                if (col <= 0) {
                    col = 3;
                } else {
                    col--;
                }
                break;
            }
            case 104:
            case -4: {
                if (col >= 3) {
                    col = 0;
                } else {
                    col++;
                }
                break;
            }
            case 103:
            case -5: {
                // Digging a cell that is already dug does nothing and shows no message.
                if (cellValues[col % 4 + row * 4] == -20) {
                    return;
                }
                showingMessage = true;
                int split;
                if ((split = cellValues[col % 4 + row * 4]) == 0) {
                    message = "你什么也没挖到!";
                    cellValues[col % 4 + row * 4] = -20;
                } else if (split > 0) {
                    // Each point of value is worth 10 coins, e.g. a value of 3 adds 30.
                    message = "恭喜你挖到" + (split * 10) + "金币";
                    cellValues[col % 4 + row * 4] = -20;
                    saveHeader[1] += split * 10;
                    saveHeaderStore.save();
                } else {
                    message = "你中陷阱了,失去" + Math.abs(split * 10) + "金币";
                    cellValues[col % 4 + row * 4] = -20;
                    // A value of -2 takes 20 coins, and the total is then clamped so it never
                    // stays below zero.
                    saveHeader[1] += split * 10;
                    if (saveHeader[1] <= 0) {
                        saveHeader[1] = 0;
                    }
                    saveHeaderStore.save();
                }
                break;
            }
            case -7: {
                screenIndex = 1;
                canvas.showScreen(1);
                canvas.destroyScreen(9);
                break;
            }
        }
    }

    public final void render(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, 320, 240);
        graphics.drawImage(background, (320 - background.getWidth()) / 2, 0, 0);
        for (int i = 0; i < 12; i++) {
            if (cellValues[i] == -20) {
                graphics.drawImage(holeImage, cells[i].getX(), cells[i].getY(), 0);
            } else {
                graphics.drawImage(grassImage, cells[i].getX(), cells[i].getY(), 0);
            }
            graphics.drawImage(cursorImage, cells[col % 4 + row * 4].getX() + 14, cells[col % 4 + row * 4].getY(), 0);
        }

        if (showingMessage) {
            graphics.setColor(0xfffbdb);
            // The box is the text width plus one cjkCharWidth of padding and two font heights
            // tall, centred; the three rectangles after it draw a border inset by 0, 1 and 2
            // pixels.
            graphics.fillRect((320 - (font.stringWidth(message) + cjkCharWidth)) / 2, (240 - 2 * fontHeight) / 2, font.stringWidth(message) + cjkCharWidth, 2 * fontHeight);
            graphics.setColor(0xfff266);
            graphics.drawRect((320 - (font.stringWidth(message) + cjkCharWidth)) / 2, (240 - 2 * fontHeight) / 2, font.stringWidth(message) + cjkCharWidth, 2 * fontHeight);
            graphics.setColor(0xffb8e2);
            graphics.drawRect((320 - (font.stringWidth(message) + cjkCharWidth)) / 2 + 1, (240 - 2 * fontHeight) / 2 + 1, font.stringWidth(message) + cjkCharWidth - 2, 2 * fontHeight - 2);
            graphics.setColor(0xfe4040);
            graphics.drawRect((320 - (font.stringWidth(message) + cjkCharWidth)) / 2 + 2, (240 - 2 * fontHeight) / 2 + 2, font.stringWidth(message) + cjkCharWidth - 4, 2 * fontHeight - 4);
            graphics.setColor(0);
            graphics.drawString(message, (320 - font.stringWidth(message)) / 2, (240 - fontHeight) / 2, 0);
            messageTimer++;
            // Starting from 0, the timer passes 12 on the 13th render call, so the box stays up
            // for 13 frames before closing.
            if (messageTimer > 12) {
                showingMessage = false;
                messageTimer = 0;
                int count = 0;
                // The all-dug check runs only when a message closes, so the game-over board
                // appears after the last result has been shown.
                for (int i = 0; i < 12; i++) {
                    if (cellValues[i] == -20) {
                        count++;
                        if (count == 12) {
                            allOpened = true;
                        }
                    }
                }
            }
        }

        if (allOpened) {
            // The board and the game-over image are both centred on the 320 by 240 screen.
            graphics.drawImage(boardImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(gameOverImage, 160, 120, Graphics.HCENTER | Graphics.VCENTER);
        }

        graphics.drawImage(cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
