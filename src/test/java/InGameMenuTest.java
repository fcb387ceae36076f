/*
 * Opens the in-game menu from a farm where one seed was bought, saves, and checks both record
 * stores. It then resumes to the same farm object, and visits settings and help, coming back to
 * the same menu object each time. Finally it leaves for the main menu, which clears the farm slot
 * and reuses slot 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: the in-game menu saves, resumes, opens settings and help, and leaves the farm. */
public class InGameMenuTest {
    @Test
    public void saveResumeSettingsHelpAndBackToTheMainMenu() throws Exception {
        Farm f = Farm.newGame(Farm.RIGHT_SOFT);
        GameScreen farm = f.canvas.screens[4];
        f.shopFirstSeed(1);
        f.key(Farm.RIGHT_SOFT);
        GameScreen menu = f.waitScreen(1);
        // The in-game menu shares screen slot 1 with the main menu; inSaveMenu marks which of the
        // two it is.
        assertTrue(GameScreen.inSaveMenu);
        f.key(Farm.SELECT);                              // save
        assertEquals(true, Farm.field(menu, "saveConfirming"));
        // 500 starting gold less one seed at 100 leaves 400 in the header's gold slot.
        assertEquals(400, Farm.record("rms1")[1]);
        assertEquals(1, Farm.record("rms2")[7]);         // kind 0: one seed in the bag
        // With the save notice closed, the cursor is back on entry 0, so one DOWN reaches resume.
        f.keys(Farm.SELECT, Farm.DOWN, Farm.SELECT);     // notice closed, resume
        assertSame(farm, f.waitScreen(4));
        assertNull(f.canvas.screens[1]);

        f.key(Farm.RIGHT_SOFT);
        menu = f.waitScreen(1);
        f.keys(Farm.DOWN, Farm.DOWN, Farm.SELECT);
        assertTrue(f.waitScreen(5) instanceof SettingScreen);
        f.key(Farm.RIGHT_SOFT);
        assertSame(menu, f.waitScreen(1));
        f.keys(Farm.DOWN, Farm.SELECT);
        assertTrue(f.waitScreen(3) instanceof HelpScreen);
        f.key(Farm.RIGHT_SOFT);
        assertSame(menu, f.waitScreen(1));
        assertTrue(GameScreen.inSaveMenu);
        f.keys(Farm.DOWN, Farm.SELECT);                  // back to the main menu
        // Back on the main menu, inSaveMenu is cleared and the farm screen in slot 4 is released.
        assertFalse(GameScreen.inSaveMenu);
        assertNull(f.canvas.screens[4]);
        assertEquals(1, GameScreen.nextScreen);
        f.key(Farm.DOWN);
        f.key(Farm.SELECT);                              // the main menu's entry 1
        assertTrue(GameMenuScreen.inLevelMenu);
    }
}
