import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: the bag shows the kinds in stock; a seed goes on an owned empty plot only. */
public class PlantingTest {
    @Test
    public void plantFromTheBagOnOwnedEmptyPlots() throws Exception {
        Farm f = Farm.newGame(Farm.RIGHT_SOFT);
        f.sideMenu(7);
        f.waitScreen(6);
        f.buyFirstSeed(1);                               // kind 0
        f.keys(Farm.RIGHT, Farm.RIGHT);
        f.buyFirstSeed(2);                               // kind 2
        f.key(Farm.RIGHT_SOFT);
        GameScreen farm = f.waitScreen(4);
        f.frames(20);
        f.sideMenu(1);
        int[] slots = (int[]) Farm.field(farm, "slotPlantIds");
        assertEquals(0, slots[0]);
        assertEquals(2, slots[1]);
        f.key(Farm.LEFT);                                // stays on the first slot
        f.keys(Farm.RIGHT, Farm.RIGHT, Farm.SELECT);     // the second slot, not past it
        f.key(Farm.SELECT);                              // plot 0
        assertEquals(1, GameScreen.gridData[0][3]);
        assertEquals(2, GameScreen.gridData[0][4]);
        assertEquals(1, GameScreen.gridData[2][7]);
        f.key(Farm.SELECT);                              // plot 0 again: taken
        assertEquals(1, GameScreen.gridData[2][7]);
        f.keys(Farm.DOWN, Farm.SELECT);                  // plot 4 is not owned
        assertEquals(true, Farm.field(farm, "notOwned"));
        assertEquals(0, GameScreen.gridData[4][3]);
        f.frames(5);
        f.key(Farm.RIGHT_SOFT);                          // ignored under the notice
        assertEquals((byte) 3, Farm.field(farm, "subState"));
        f.frames(12);
        assertEquals(false, Farm.field(farm, "notOwned"));
        f.keys(Farm.UP, Farm.LEFT, Farm.SELECT);         // plot 1: the last seed of kind 2
        assertEquals(2, GameScreen.gridData[1][4]);
        assertEquals(0, GameScreen.gridData[2][7]);
        assertEquals((byte) 2, Farm.field(farm, "subState"));  // back in the bag
        f.frames(1);
        assertEquals(0, slots[0]);
        assertEquals(1, GameScreen.gridData[0][7]);
        assertFalse(GameScreen.gridData[2][7] > 0);
        assertTrue(((Plant[]) Farm.field(farm, "plants"))[1] != null);
    }
}
