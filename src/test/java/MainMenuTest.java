/*
 * Walks the main menu from entry 0 by cursor steps that wrap at both ends. DOWN three times
 * reaches settings. Coming back from settings, help and about leaves the cursor where it was, so
 * one more DOWN each time reaches help, about and exit in turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the seven entries of the main menu open what they name; the cursor wraps. */
public class MainMenuTest {
    @Test
    public void entriesOpenTheirPagesAndTheCursorWraps() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        GameScreen menu = f.canvas.screens[1];
        f.keys(Farm.DOWN, Farm.DOWN, Farm.DOWN, Farm.SELECT);
        assertTrue(f.waitScreen(5) instanceof SettingScreen);
        f.key(Farm.RIGHT_SOFT);
        assertTrue(f.waitScreen(1) == menu);
        f.keys(Farm.DOWN, Farm.SELECT);
        assertTrue(f.waitScreen(3) instanceof HelpScreen);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(1);
        f.keys(Farm.DOWN, Farm.SELECT);
        assertTrue(f.waitScreen(2) instanceof AboutScreen);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(1);
        f.keys(Farm.DOWN, Farm.SELECT);                 // entry 6: exit
        assertEquals(true, Farm.field(menu, "exitConfirming"));
        assertEquals(false, Farm.field(menu, "exitWithNet"));
        f.key(Farm.LEFT_SOFT);                           // cancel: back to entry 0
        // UP wraps 0 to 6, DOWN wraps 6 to 0, and one more DOWN lands on entry 1.
        f.keys(Farm.UP, Farm.DOWN, Farm.DOWN, Farm.SELECT); // 0 -> 6 -> 0 -> 1
        assertTrue(GameMenuScreen.inLevelMenu);
        f.key(Farm.RIGHT_SOFT);
        // Two DOWNs reaching entry 2 show that leaving the level menu with the right soft key puts
        // the cursor back on entry 0.
        f.keys(Farm.DOWN, Farm.DOWN, Farm.SELECT);       // entry 2: online and exit
        assertEquals(true, Farm.field(menu, "exitWithNet"));
        f.key(Farm.LEFT_SOFT);
        // Cancelling the online exit dialog also puts the cursor back on entry 0.
        f.key(Farm.SELECT);                              // entry 0: new game or load
        assertEquals(true, Farm.field(menu, "inSaveScreen"));
        assertEquals(1, GameScreen.nextScreen);
    }
}
