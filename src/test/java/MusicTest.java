import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 23: with sound on, the menu, the farm and the mini-games play their own tracks. */
public class MusicTest {
    @Test
    public void eachScreenPlaysItsTrack() throws Exception {
        Farm f = Farm.newGame(Farm.LEFT_SOFT);
        assertTrue(Farm.playing(2));
        assertFalse(Farm.playing(0));
        f.key(Farm.RIGHT_SOFT);                          // in-game menu
        f.waitScreen(1);
        assertTrue(Farm.playing(0));
        assertFalse(Farm.playing(2));
        f.keys(Farm.UP, Farm.SELECT);                    // main menu
        f.keys(Farm.DOWN, Farm.SELECT, Farm.SELECT);     // the mole game
        f.waitScreen(8);
        assertTrue(Farm.playing(1));
        assertFalse(Farm.playing(0));
    }
}
