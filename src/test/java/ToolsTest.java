import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: clear empties a plot; harvest of a ripe plant fills the warehouse. */
public class ToolsTest {
    @Test
    public void clearAndHarvest() throws Exception {
        Farm f = Farm.newGame(Farm.RIGHT_SOFT);
        f.shopFirstSeed(2);
        f.plantOnFirstPlot();
        f.keys(Farm.LEFT, Farm.SELECT);                  // and plot 1
        f.keys(Farm.RIGHT_SOFT);
        GameScreen farm = f.canvas.screens[4];
        Plant[] plants = (Plant[]) Farm.field(farm, "plants");
        f.frames(10);
        f.useTool(5, 0);                                 // not ripe: no harvest
        assertTrue(plants[0] != null);
        f.useTool(2, 1);                                 // clear plot 1
        assertNull(plants[1]);
        assertEquals(0, GameScreen.gridData[1][3]);
        f.growRipe(0);
        f.useTool(5, 0);
        assertNull(plants[0]);
        assertEquals(0, GameScreen.gridData[0][3]);
        int harvested = GameScreen.gridData[0][6];
        assertTrue("harvested " + harvested, harvested >= 1 && harvested <= 5);
        f.useTool(5, 0);                                 // an empty plot: nothing
        assertEquals(harvested, GameScreen.gridData[0][6]);
    }
}
