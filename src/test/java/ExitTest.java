/*
 * Drives the main menu's exit entry twice. The first pass cancels the confirmation; the second
 * confirms it, shows the credits page, and then the right soft key requests the quit. The test
 * then waits for the emulator to drop the MIDlet and for the canvas's game thread to end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 21: exit asks to confirm, shows the credits page, then the MIDlet is destroyed. */
public class ExitTest {
    @Test
    public void cancelThenConfirmThenCreditsThenExit() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        GameScreen menu = f.canvas.screens[1];
        // From entry 0, UP wraps the cursor to the last entry, 6.
        f.keys(Farm.UP, Farm.SELECT);                    // entry 6
        assertEquals(true, Farm.field(menu, "exitConfirming"));
        f.frames(1);
        f.key(Farm.LEFT_SOFT);                           // cancel
        assertEquals(false, Farm.field(menu, "inExitDialog"));
        // Cancelling puts the cursor back on entry 0, so the UP below reaches entry 6 again.
        assertEquals((byte) 0, Farm.field(menu, "cursor"));
        f.keys(Farm.UP, Farm.SELECT, Farm.RIGHT_SOFT);   // confirm
        assertEquals(true, Farm.field(menu, "showCredits"));
        assertFalse(f.canvas.quitRequested);
        f.frames(1);
        f.key(Farm.RIGHT_SOFT);                          // exit
        assertTrue(f.canvas.quitRequested);
        assertTrue("FarmMIDlet was not destroyed", Farm.await(10000, () -> MIDletBridge.getCurrentMIDlet() != f.midlet));
        // The thread is read by reflection so the test can join it with a bound, instead of
        // blocking forever if it keeps running.
        Thread game = (Thread) Farm.field(f.canvas, "gameThread");
        game.join(5000);
        assertFalse("the game thread goes on after the exit", game.isAlive());
    }
}
