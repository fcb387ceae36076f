import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 16: the about page shows its lines; the right soft key goes back. */
public class AboutTest {
    @Test
    public void aboutShowsItsLinesAndGoesBack() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.UP, Farm.UP, Farm.SELECT);           // entry 5
        GameScreen about = f.waitScreen(2);
        f.keys(Farm.DOWN, Farm.UP, Farm.UP);
        assertEquals((byte) 0, Farm.field(about, "scrollIndex"));
        assertEquals(5, ((String[]) Farm.field(about, "lines")).length);
        f.frames(2);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(1);
        assertNull(f.canvas.screens[2]);
    }
}
