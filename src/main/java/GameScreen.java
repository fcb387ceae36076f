/*
 * Base type for the game's screens: each subclass gets the canvas, paints itself and may override
 * the key callbacks. Static fields hold what all screens share: menu flags, the next screen
 * number, progress and board arrays, and the two record stores built over them. It also supplies
 * number drawing from glyph strips, a bounded random helper and font-based line wrapping. Static
 * initialization creates the arrays before the stores that read into them.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameScreen {
   public GameCanvas game;
   public static Font font;
   public static final int hanCharWidth;
   public static final int fontHeight;
   public static Image footerImage;
   public static Image softkeyImage;
   public static boolean inSaveMenu = false;
   public static boolean inStageMenu = false;
   public static boolean musicOn = false;
   public static byte nextScreen = 0;
   public static int[] progressData = new int[5];
   /**
    * gridData holds 16 rows of 11 ints, and flatGridData holds the same 176 values row-major for
    * storage. Callers copy between them before a save and after a load.
    */
   public static int[][] gridData = new int[16][11];
   public static int[] flatGridData = new int[176];
   /**
    * Built during class initialization, so any saved record is read into progressData and
    * flatGridData before a screen runs. These lines must stay below the array declarations.
    */
   public static RecordStoreHelper progressStore = new RecordStoreHelper("rms1", progressData);
   public static RecordStoreHelper gridStore = new RecordStoreHelper("rms2", flatGridData);

   public GameScreen(GameCanvas canvas) {
      this.game = canvas;
   }

   public void onKey(int keyCode) {
   }

   public void onKeyRelease(int keyCode) {
   }

   public abstract void paint(Graphics g);

   /**
    * Draws from a strip of digit glyphs by clipping to one cell at the pen and shifting the strip
    * so the wanted glyph lands inside it. In mode 1, digit d sits in cell d-1 and zero in cell 9;
    * otherwise digit d sits in cell d. With rightAlign, 305 puts 5 at x, 0 at x-cw and 3 at x-2cw;
    * without it, 3 goes at x and the digits step right.
    */
   public static final void drawNumberAligned(Graphics g, Image image, int number, int x, int y, int charWidth, int charHeight, int mode, boolean rightAlign) {
      if (number == 0) {
         g.setClip(x, y, charWidth, charHeight);
         if (mode == 1) {
            g.drawImage(image, x - 9 * charWidth, y, 0);
         } else {
            g.drawImage(image, x, y, 0);
         }

         g.setClip(0, 0, 240, 320);
      } else {
         int digitCount;
         int i;
         // count the decimal digits of the number
         for(digitCount = 0, i = 1; number / i > 0; i *= 10) {
            ++digitCount;
         }

         int[] digits = new int[digitCount];
         i = 1;

         // Stores the digits least significant first. A negative number yields no digits, so
         // nothing is drawn for it.
         for(digitCount = 0; number / i > 0; ++digitCount) {
            digits[digitCount] = number / i % 10;
            i *= 10;
         }

         int index;
         if (rightAlign) {
            for(index = 0; index < digitCount; ++index) {
               g.setClip(x, y, charWidth, charHeight);
               if (digits[index] == 0) {
                  if (mode == 1) {
                     g.drawImage(image, x - 9 * charWidth, y, 0);
                  } else {
                     g.drawImage(image, x, y, 0);
                  }
               } else if (mode == 1) {
                  g.drawImage(image, x - (digits[index] - 1) * charWidth, y, 0);
               } else {
                  g.drawImage(image, x - digits[index] * charWidth, y, 0);
               }

               x -= charWidth;
            }
         } else {
            for(index = digitCount - 1; index >= 0; --index) {
               g.setClip(x, y, charWidth, charHeight);
               if (digits[index] == 0) {
                  if (mode == 1) {
                     g.drawImage(image, x - 9 * charWidth, y, 0);
                  } else {
                     g.drawImage(image, x, y, 0);
                  }
               } else if (mode == 1) {
                  g.drawImage(image, x - (digits[index] - 1) * charWidth, y, 0);
               } else {
                  g.drawImage(image, x - digits[index] * charWidth, y, 0);
               }

               x += charWidth;
            }
         }

         g.setClip(0, 0, 240, 320);
      }
   }

   /**
    * The strip has 11 equal cells: cell 0 is a sign glyph and digit d is in cell d+1. When sign is
    * 1, cell 0 is drawn at x and the digits shift one cell right. For digit d at position i, the
    * clip starts at x+(i+sign)cw and the strip's left edge at x-(d+1-sign-i)cw, which exposes cell
    * d+1.
    */
   public static final void drawNumber(Graphics g, Image image, int number, int x, int y, int sign) {
      String s = String.valueOf(number);
      String[] digits = new String[s.length()];
      int charWidth = image.getWidth() / 11;
      int charHeight = image.getHeight();

      int i2;
      for(int i = 0; i < s.length(); ++i) {
         digits[i] = s.substring(i, i + 1);
      }

      if (number == 0) {
         g.setClip(x, y, (sign + 1) * charWidth, charHeight);
         g.drawImage(image, x - (1 - sign) * charWidth, y, 0);
         g.setClip(0, 0, 240, 320);
      } else {
         for(int i = 0; i < s.length(); ++i) {
            for(i2 = 0; i2 < 10; ++i2) {
               if (sign == 1) {
                  g.setClip(x, y, charWidth, charHeight);
                  g.drawImage(image, x, y, 0);
               }

               if (digits[i].equals(String.valueOf(i2))) {
                  g.setClip(x + (i + sign) * charWidth, y, charWidth, charHeight);
                  g.drawImage(image, x - (i2 + 1 - sign - i) * charWidth, y, 0);
               }
            }
         }

         g.setClip(0, 0, 240, 320);
      }
   }

   /**
    * Returns a value from 0 to bound-1: the remainder's magnitude is below bound, and abs makes it
    * non-negative.
    */
   public static final int randomInt(Random random, int bound) {
      int value = random.nextInt();
      value %= bound;
      value = Math.abs(value);
      return value;
   }

   /**
    * Cuts off the longest fitting prefix until measureLineBreak returns 0 for a remainder that
    * fits. That remainder becomes the last line, so empty text yields a single empty line.
    */
   public final String[] wrapText(String text, int maxWidth, Font lineFont) {
      Vector lines = new Vector();

      int breakIndex;
      while((breakIndex = this.measureLineBreak(text, lineFont, maxWidth, false)) != 0) {
         lines.addElement(text.substring(0, breakIndex));
         text = text.substring(breakIndex, text.length());
      }

      lines.addElement(text);
      String[] result = new String[lines.size()];

      for(breakIndex = 0; breakIndex < lines.size(); ++breakIndex) {
         result[breakIndex] = lines.elementAt(breakIndex).toString();
      }

      return result;
   }

   /**
    * Sums character widths and returns how many leading characters fit, or 0 if the whole text
    * fits. With widths of 10 and maxWidth 25, the third character brings the sum to 30, so it
    * returns 2.
    */
   private int measureLineBreak(String text, Font lineFont, int maxWidth, boolean breakAtWord) {
      int lastIndex = 0;
      int width = 0;

      for(int i = 0; i < text.length(); ++i) {
         width += lineFont.charWidth(text.charAt(i));
         if (width > maxWidth) {
            if (breakAtWord) {
               for(int j = lastIndex; j >= 0; --j) {
                  if (text.charAt(j) < '0' || text.charAt(j) >= 128) {
                     lastIndex = j;
                     break;
                  }
               }
            }

            // lastIndex starts at 0, so even an over-wide first character gives 1; this keeps
            // wrapText advancing.
            return lastIndex + 1;
         }

         lastIndex = i;
      }

      return 0;
   }

   static {
      font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      // Width of a single CJK character in the small system font.
      hanCharWidth = font.stringWidth("正");
      fontHeight = font.getHeight();
   }
}
