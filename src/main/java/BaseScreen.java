import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of all screens. The static fields are shared by every screen, so game data survives screens
 * being dropped and rebuilt.
 */
public abstract class BaseScreen {

    public GameCanvas canvas;

    // Default font, character width, and height
    public static Font font          = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * The CJK glyph width and line height are read once at class load, so reassigning font later
     * does not update them.
     */
    public static final int cjkCharWidth = font.stringWidth("正");
    public static final int fontHeight   = font.getHeight();

    // Corner image and footer image used by GameMenu subclass
    public static Image cornerImage;
    public static Image footerImage;

    // Flags for different menu states
    public static boolean inSaveMenu    = false;
    public static boolean inStageMenu   = false;

    // Music enabled flag
    public static boolean musicOn       = false;

    // Current screen index
    public static byte screenIndex      = 0;

    // SaveFile data objects (shared across screens)
    /*索引0：保存状态 0没有数据 1有数据
      索引1：钱
	  */
    public static int[] saveHeader      = new int[5]  ;// save flag and money data save array
    public static int[][] board = new int[16][11]  ;	// 16 board entries of 11 values each
    /**
     * 16 * 11 = 176 values, the board rows laid one after another.
     */
    public static int[] flatBoard       = new int[176] ;
    /**
     * Static initializers run in textual order, so saveHeader and flatBoard must stay above these
     * stores or the stores would get null.
     */
    public static RecordStoreHelper saveHeaderStore = new RecordStoreHelper("rms1", saveHeader);
    public static RecordStoreHelper saveBoardStore  = new RecordStoreHelper("rms2", flatBoard);

    // Constructor
    public BaseScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Handle a key-event for this screen.
     * Override in subclasses to manage keyboard input.
     */
    public void handleKey(int keyCode) {}

    /**
     * Called repeatedly by the game loop while a key is held down.
     * Override to react to held keys.
     */
    public void onLeave(int reason) {}

    /**
     * Render this screen.
     * All subclasses must implement drawing logic.
     */
    public abstract void render(Graphics g);

    /**
     * Draws a number using a sprite-strip of digits.
     * Coordinates (x,y) specify the top-left corner of the first digit drawn.
     * w,h = individual digit width/height.
     *
     * @param g         Graphics context
     * @param image     Image containing the digits in a horizontal row
     * @param number    Number to draw
     * @param x         X coordinate of the first digit drawn
     * @param y         Y coordinate of the digits
     * @param w         Width of one digit (pixels), also the step between digits
     * @param h         Height of one digit (pixels)
     * @param direction 1 = strip ordered 1-9 then 0, otherwise 0-9
     * @param rightToLeft if true, draws digits right-to-left starting with the last digit
     */
    public static final void drawNumberWithSpacing(
            Graphics g,
            Image image,
            int number,
            int x,
            int y,
            int w,
            int h,
            int direction,
            boolean rightToLeft) {

        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        // Zero special-case
        if (number == 0) {
            // Zero draws one cell. With direction 1 the strip runs 1..9 then 0, so '0' is the
            // tenth frame and the image shifts left by 9 * w.
            g.setClip(x, y, w, h);
            if (direction == 1)
                g.drawImage(image, x - 9 * w, y, 0);
            else
                g.drawImage(image, x, y, 0);
            g.setClip(clipX, clipY, clipW, clipH);
            return;
        }

        // Count digits
        int temp = number, power = 1, digitCount = 0;
        // Negative numbers fail this test at once, so nothing is drawn for them.
        while (temp / power > 0) {
            power *= 10;
            digitCount++;
        }

        // Extract digits array
        int[] digits = new int[digitCount];
        power = 1;
        int idx = 0;
        // Digits are stored least significant first: 407 gives {7, 0, 4}.
        while (number / power > 0) {
            digits[idx++] = (number / power) % 10;
            power *= 10;
        }

        // Draw digit by digit
        int posX = x;
        // Right-to-left starts at x with the last digit and steps left, so x is the left edge of
        // the rightmost digit; otherwise x is the left edge of the leading digit.
        if (rightToLeft) {
            for (idx = 0; idx < digitCount; idx++) {
                g.setClip(posX, y, w, h);

                if (digits[idx] == 0) {
                    if (direction == 1)
                        g.drawImage(image, posX - 9 * w, y, 0);
                    else
                        g.drawImage(image, posX, y, 0);
                } else {
                    // The image shifts left so the wanted frame lands under the clip. With w = 10,
                    // digit 3 shifts by 30 normally and by 20 with direction 1.
                    if (direction == 1)
                        g.drawImage(image, posX - (digits[idx] - 1) * w, y, 0);
                    else
                        g.drawImage(image, posX - digits[idx] * w, y, 0);
                }
                posX -= w;
            }
        } else {
            for (idx = digitCount - 1; idx >= 0; idx--) {
                g.setClip(posX, y, w, h);

                if (digits[idx] == 0) {
                    if (direction == 1)
                        g.drawImage(image, posX - 9 * w, y, 0);
                    else
                        g.drawImage(image, posX, y, 0);
                } else {
                    if (direction == 1)
                        g.drawImage(image, posX - (digits[idx] - 1) * w, y, 0);
                    else
                        g.drawImage(image, posX - digits[idx] * w, y, 0);
                }
                posX += w;
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws a number using a single sprite strip of 11 equal frames.
     * Frame 0 is a prefix symbol, frames 1-10 are digits 0-9.
     *
     * @param g          Graphics context
     * @param image      Image containing the 11 frames in a horizontal strip
     * @param number     Number to draw
     * @param x          X coordinate of the left edge
     * @param y          Y coordinate of the top edge
     * @param rightToLeft 1 to draw the prefix frame before the digits, 0 to draw digits only
     */
    public static final void drawNumber(
            Graphics g,
            Image image,
            int number,
            int x,
            int y,
            int rightToLeft) {

        // Convert number to string
        String s = String.valueOf(number);
        String[] chars = new String[s.length()];
        // Eleven equal frames: frame 0 is the prefix and digit d is frame d + 1.
        int charWidth = image.getWidth() / 11;
        int charHeight = image.getHeight();

        // Split into individual digit strings
        for (int i = 0; i < s.length(); i++) {
            chars[i] = s.substring(i, i + 1);
        }

        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        // Special-case zero
        if (number == 0) {
            // For zero, a flag of 1 shows frames 0 and 1 (prefix then '0') from x, while 0 shifts
            // the strip one frame left so only '0' shows at x.
            g.setClip(x, y, charWidth * (rightToLeft + 1), charHeight);
            g.drawImage(image, x - (1 - rightToLeft) * charWidth, y, 0);
            g.setClip(clipX, clipY, clipW, clipH);
            return;
        }

        // Draw each digit
        for (int idx = 0; idx < s.length(); idx++) {
            for (int digit = 0; digit < 10; digit++) {

                if (rightToLeft == 1) {
                    g.setClip(x, y, charWidth, charHeight);
                    g.drawImage(image, x, y, 0);
                }
                if (chars[idx].equals(String.valueOf(digit))) {
                    // Frame digit + 1 lands at x + (idx + flag) * charWidth. For 52 with the flag
                    // set and 8 px frames, '5' draws at x - 40 and shows through the clip at x +
                    // 8. A leading '-' matches no digit, so its cell stays blank.
                    g.setClip(x + (idx + rightToLeft) * charWidth, y, charWidth, charHeight);
                    g.drawImage(image, x - (digit + 1 - rightToLeft - idx) * charWidth, y, 0);
                }
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Returns a non-negative random integer in [0, bound).
     */
    public static final int randomInt(Random random, int bound) {
        // The remainder lies in (-bound, bound) before abs, so the result is in [0, bound) even
        // for Integer.MIN_VALUE. A bound of 0 throws ArithmeticException.
        return Math.abs(random.nextInt() % bound);
    }

    /**
     * Wraps the given text into lines no wider than maxWidth using the provided font.
     *
     * @param text     Text to wrap
     * @param maxWidth Maximum pixel width per line
     * @param f        Font to measure text
     * @return Array of wrapped lines
     */
    public final String[] wrapText(String text, int maxWidth, Font f) {
        Vector lines = new Vector();
        String remaining = text;

        while (true) {
            // Each pass cuts off the prefix that fits, and 0 means the rest fits and ends the
            // loop. A nonzero break is at least 1, so every pass consumes text. Empty text gives
            // one empty line.
            int breakIndex = findWrapIndex(remaining, f, maxWidth, false);
            if (breakIndex == 0) {
                lines.addElement(remaining);
                break;
            }
            String segment = remaining.substring(0, breakIndex);
            lines.addElement(segment);
            remaining = remaining.substring(breakIndex, remaining.length());
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            result[i] = lines.elementAt(i).toString();
        }
        return result;
    }

    /**
     * Finds the index in text where a line break should occur.
     * @param text      Text to analyze
     * @param f         Font to measure width
     * @param maxWidth  Max allowed width per line
     * @param avoidBreakInDigits  If true, don't break inside a run of ASCII letters or digits
     * @return Index of wrap break, or 0 if no wrapping needed
     */
    private int findWrapIndex(String text, Font f, int maxWidth, boolean avoidBreakInDigits) {
        // Returns how many leading characters fit. With 8 px characters and maxWidth 20, the third
        // overflows and 2 is returned. A first character wider than maxWidth still returns 1.
        int accumulatedWidth = 0;
        int lastIndex = 0;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            accumulatedWidth += f.charWidth(ch);

            if (accumulatedWidth > maxWidth) {
                // Move back to the last character outside '0'..0x7F, if requested
                if (avoidBreakInDigits) {
                    // Steps back over characters from '0' up to 0x7F and breaks after the last one
                    // outside that range; if there is none, the first break stays.
                    int j = lastIndex;
                    while (j >= 0) {
                        if (text.charAt(j) >= '0' && text.charAt(j) < '\u0080') {
                            j--;
                        } else {
                            lastIndex = j;
                            break;
                        }
                    }
                }
                return lastIndex + 1;
            }
            lastIndex = i;
        }
        return 0;
    }
}
