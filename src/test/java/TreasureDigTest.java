import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 18: each of the 12 cells wins or loses gold, never below 0, saved at once; then the game
 *  is over and select returns to the menu. */
public class TreasureDigTest {
    @Test
    public void digAllTwelveCells() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.DOWN, Farm.SELECT, Farm.DOWN, Farm.SELECT);
        GameScreen dig = f.waitScreen(9);
        int[] values = ((int[]) Farm.field(dig, "cellValues")).clone();
        int gold = 0;
        f.keys(Farm.UP, Farm.LEFT);                      // wraps to row 3, column 2: cell 11
        for (int n = 0; n < 12; n++) {
            int cell = 11 - n;
            f.key(Farm.SELECT);
            gold = Math.max(0, gold + values[cell] * 10);
            assertEquals("cell " + cell, gold, GameScreen.progressData[1]);
            assertEquals(gold, Farm.record("rms1")[1]);
            f.frames(13);                                // the message
            f.key(Farm.SELECT);                          // a dug cell gives nothing more
            assertEquals(false, Farm.field(dig, "showingMessage"));
            f.key(cell % 3 == 0 ? Farm.UP : Farm.LEFT);
            if (cell % 3 == 0) {
                f.keys(Farm.LEFT);                       // column 0 wraps to column 2
            }
        }
        assertEquals(true, Farm.field(dig, "finished"));
        f.key(Farm.SELECT);
        assertTrue(f.waitScreen(1) instanceof GameMenuScreen);
        assertEquals(gold, Farm.record("rms1")[1]);
    }
}
