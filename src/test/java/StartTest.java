import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: logo, cover and the sound question lead to the main menu. */
public class StartTest {
    @Test
    public void logoCoverAndSoundOnLeadToTheMainMenu() throws Exception {
        Farm farm = Farm.start();
        assertTrue(farm.canvas.screens[0] instanceof LogoScreen);
        assertTrue("the game thread runs", ((Thread) Farm.field(farm.canvas, "gameThread")).isAlive());
        farm.key(Farm.SELECT);                 // keys do nothing while the logo shows
        farm.frames(25);
        farm.key(Farm.SELECT);                 // the cover: any key
        assertFalse(GameScreen.musicOn);
        farm.key(Farm.LEFT_SOFT);              // sound on
        assertTrue(farm.waitScreen(1) instanceof GameMenuScreen);
        assertTrue(GameScreen.musicOn);
        assertNull(farm.canvas.screens[0]);
    }
}
