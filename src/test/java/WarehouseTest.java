/*
 * Loads a save edited to hold 3 of kind 0 and 2 of kind 5, value 6 of each row's 11 in the flat
 * grid, and then opens the warehouse. Selling 2 of kind 0 at 160 each raises the gold from 500 to
 * 820 and leaves 1 in store. A request for 3 of kind 5 sets notEnough and changes nothing. The 2
 * stored then sell for 480, bringing the gold to 1300 and emptying that row.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 12: selling takes the stock and pays its price; more than is stored is refused. */
public class WarehouseTest {
    @Test
    public void sellHarvestAndRefuseMoreThanStored() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.loadEdited(new Farm.SaveEdit() {
            public void edit(int[] header, int[] grid) {
                grid[0 * 11 + 6] = 3;                    // 3 of kind 0, 160 gold each
                grid[5 * 11 + 6] = 2;                    // 2 of kind 5, 240 gold each
            }
        });
        f.sideMenu(6);
        GameScreen warehouse = f.waitScreen(7);
        // Select the kind, raise the quantity twice to 2, and confirm: 2 x 160 = 320 is added to
        // the gold.
        f.keys(Farm.SELECT, Farm.RIGHT, Farm.RIGHT, Farm.SELECT);
        assertEquals(820, GameScreen.progressData[1]);
        assertEquals(1, GameScreen.gridData[0][6]);
        f.keys(Farm.RIGHT, Farm.SELECT, Farm.RIGHT, Farm.RIGHT, Farm.RIGHT, Farm.SELECT);
        assertEquals(true, Farm.field(warehouse, "notEnough"));  // only 2 stored
        f.frames(2);
        // Select dismisses the notice; the stock and the gold stay as they were.
        f.key(Farm.SELECT);
        assertEquals(false, Farm.field(warehouse, "notEnough"));
        assertEquals(2, GameScreen.gridData[5][6]);
        assertEquals(820, GameScreen.progressData[1]);
        f.keys(Farm.SELECT, Farm.RIGHT, Farm.RIGHT, Farm.SELECT);
        // 2 x 240 = 480 is added, so 820 becomes 1300.
        assertEquals(1300, GameScreen.progressData[1]);
        assertEquals(0, GameScreen.gridData[5][6]);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(4);
    }
}
