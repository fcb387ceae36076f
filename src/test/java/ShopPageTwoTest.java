/*
 * Loads a save edited to hold 74000 gold, house level 2 and 14 owned plots, then opens the shop
 * and switches to its second page with the '0' key. The test buys the house upgrade once and land
 * twice, tracing the gold after each step. It checks that a further upgrade past level 3 is
 * refused, and that further land past 16 plots is refused without cost. After leaving, the farm
 * screen must show 16 plots and have the level-3 house image loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: the shop's second page upgrades the house and expands the land, and refuses both
 *  past their limits. */
public class ShopPageTwoTest {
    @Test
    public void upgradeHouseAndExpandLand() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        // loadEdited changes the save's header and flat grid before the game reads them, so the
        // run starts from these values.
        f.loadEdited(new Farm.SaveEdit() {
            public void edit(int[] header, int[] grid) {
                header[1] = 74000;
                header[2] = 2;                           // house level 2
                for (int plot = 4; plot < 14; plot++) {
                    // Each plot takes 11 ints in the flat grid, so plot times 11 addresses its
                    // first value, the owned flag.
                    grid[plot * 11] = 1;                 // 14 plots owned
                }
            }
        });
        f.sideMenu(7);
        GameScreen shop = f.waitScreen(6);
        f.key('0');
        assertEquals(true, Farm.field(shop, "isMap"));
        f.keys(Farm.SELECT, Farm.SELECT);                // house: 30000
        f.frames(10);
        assertEquals(3, GameScreen.progressData[2]);
        // The upgrade costs 30000, so the gold drops from 74000 to 44000.
        assertEquals(44000, GameScreen.progressData[1]);
        f.key(Farm.SELECT);                              // no level past 3
        // The refused upgrade only sets the cannotUpgrade flag, which the next 10 frames are given
        // to clear.
        assertEquals(true, Farm.field(shop, "cannotUpgrade"));
        f.frames(10);
        f.keys(Farm.RIGHT, Farm.SELECT, Farm.SELECT);    // land: 1000 x 15
        f.frames(10);
        // The 15th plot costs 1000 x 15 = 15000, so 44000 - 15000 = 29000, and plot 14 becomes
        // owned.
        assertEquals(29000, GameScreen.progressData[1]);
        assertEquals(1, GameScreen.gridData[14][0]);
        f.keys(Farm.SELECT, Farm.SELECT);                // 1000 x 16
        f.frames(10);
        // The 16th plot costs 16000, so 29000 - 16000 = 13000.
        assertEquals(13000, GameScreen.progressData[1]);
        assertEquals(1, GameScreen.gridData[15][0]);
        f.key(Farm.SELECT);                              // all 16 owned
        assertEquals(true, Farm.field(shop, "cannotExpand"));
        f.frames(10);
        // The refused expansion leaves the gold at 13000.
        assertEquals(13000, GameScreen.progressData[1]);
        f.key('0');                                      // back to the seeds
        assertEquals(false, Farm.field(shop, "isMap"));
        f.key(Farm.RIGHT_SOFT);
        GameScreen farm = f.waitScreen(4);
        f.frames(2);
        // The farm screen keeps its plot count as a byte, hence the cast on the expected value.
        assertEquals((byte) 16, Farm.field(farm, "ownedPlots"));
        assertTrue(((Object[]) Farm.field(farm, "houseImages"))[3] != null);
    }
}
