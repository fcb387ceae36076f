import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: settings turn the music on and off and go back to the menu. */
public class SettingsTest {
    @Test
    public void musicOnThenOff() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        assertFalse(Farm.playing(0));
        f.keys(Farm.DOWN, Farm.DOWN, Farm.DOWN, Farm.SELECT);
        f.waitScreen(5);
        f.key(Farm.SELECT);                              // music on
        f.waitScreen(1);
        assertNull(f.canvas.screens[5]);
        assertTrue(GameScreen.musicOn);
        assertTrue(Farm.playing(0));
        f.key(Farm.SELECT);
        f.waitScreen(5);
        f.keys(Farm.DOWN, Farm.SELECT);                  // music off
        f.waitScreen(1);
        assertFalse(GameScreen.musicOn);
        assertFalse(Farm.playing(0));
        f.key(Farm.SELECT);
        f.waitScreen(5);
        f.key(Farm.RIGHT_SOFT);                          // back, nothing changed
        f.waitScreen(1);
        assertFalse(GameScreen.musicOn);
    }
}
