import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: the map view scrolls left and right within the map's edges. */
public class MapViewTest {
    @Test
    public void mapScrollsWithinItsEdges() throws Exception {
        Farm f = Farm.newGame(Farm.RIGHT_SOFT);
        f.sideMenu(0);
        assertEquals(false, FarmScene.panelVisible);
        f.hold(Farm.LEFT, 300);                          // already at the left edge
        assertEquals(0, FarmScene.offsetX);
        f.hold(Farm.RIGHT, 600);
        int part = FarmScene.offsetX;
        assertTrue(part < 0 && part > -240);
        f.hold(Farm.RIGHT, 5000);
        assertEquals(-240, FarmScene.offsetX);           // 240 less the 480 px map
        f.hold(Farm.LEFT, 600);
        assertTrue(FarmScene.offsetX > -240 && FarmScene.offsetX < 0);
        f.key(Farm.RIGHT_SOFT);
        f.frames(20);
        assertTrue(FarmScene.panelVisible);
        f.hold(Farm.LEFT, 300);                          // the side menu does not scroll
        assertTrue(FarmScene.offsetX < 0);
    }
}
