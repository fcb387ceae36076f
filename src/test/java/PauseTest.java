import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 22: hidden by the host, the game pauses and the music stops; any key resumes. */
public class PauseTest {
    @Test
    public void hiddenCanvasPausesAndAKeyResumes() throws Exception {
        final Farm f = Farm.toMenu(Farm.LEFT_SOFT);
        GameScreen menu = f.canvas.screens[1];
        assertTrue(Farm.playing(0));
        f.serially(new Runnable() {
            public void run() {
                Display.getDisplay(f.midlet).setCurrent(new Form("call"));
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (Farm.field(GameCanvas.class, "gameActive").equals(true) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(false, Farm.field(GameCanvas.class, "gameActive"));
        assertFalse(Farm.playing(0));
        f.serially(new Runnable() {
            public void run() {
                Display.getDisplay(f.midlet).setCurrent(f.canvas);
            }
        });
        f.frames(3);                                     // "按任意键继续"
        f.key(Farm.DOWN);                                // resumes only
        assertEquals(true, Farm.field(GameCanvas.class, "gameActive"));
        assertEquals((byte) 0, Farm.field(menu, "cursor"));
        assertTrue(Farm.playing(0));
        f.key(Farm.DOWN);
        assertEquals((byte) 1, Farm.field(menu, "cursor"));
    }
}
