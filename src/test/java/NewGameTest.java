/*
 * Starts a new game from the main menu and reads back the two saves it writes, the rms1 header and
 * the rms2 grid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: a new game has 4 owned plots and 500 gold, saved to rms1 and rms2. */
public class NewGameTest {
    @Test
    public void newGameIsSavedAndOpensTheFarm() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.SELECT, Farm.SELECT);
        assertTrue(f.waitScreen(4) instanceof FarmScene);
        assertNull(f.canvas.screens[1]);
        int[] header = Farm.record("rms1");
        assertEquals(1, header[0]);
        assertEquals(500, header[1]);
        assertEquals(0, header[2]);
        int[] grid = Farm.record("rms2");
        // The grid holds 16 plots of 11 ints each, 16 × 11 = 176.
        assertEquals(176, grid.length);
        for (int plot = 0; plot < 16; plot++) {
            // For each plot, int 0 is 1 for the first four plots only (owned), and int 4, the
            // planted kind, starts at -1.
            assertEquals("plot " + plot, plot < 4 ? 1 : 0, grid[plot * 11]);
            assertEquals(-1, grid[plot * 11 + 4]);
        }
        assertEquals(176, grid[5 * 11 + 1]);   // plot 5 sits at (176, 174)
        assertEquals(174, grid[5 * 11 + 2]);
    }
}
