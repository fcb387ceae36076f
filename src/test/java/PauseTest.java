import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 22: hidden by the host, the game pauses and the music stops; any key resumes, and is
 *  not held on after it is released. */
public class PauseTest {
    @Test
    public void hiddenCanvasPausesAndAKeyResumes() throws Exception {
        final Farm f = Farm.newGame(Farm.LEFT_SOFT);
        f.sideMenu(0);                                   // the map view scrolls on held keys
        assertTrue(Farm.playing(2));
        f.serially(new Runnable() {
            public void run() {
                Display.getDisplay(f.midlet).setCurrent(new Form("call"));
            }
        });
        assertTrue(Farm.await(10000, () -> Farm.field(GameCanvas.class, "gameActive").equals(false)));
        assertFalse(Farm.playing(2));
        f.serially(new Runnable() {
            public void run() {
                Display.getDisplay(f.midlet).setCurrent(f.canvas);
            }
        });
        f.frames(3);                                     // "按任意键继续"
        f.key(Farm.RIGHT);                               // resumes only
        assertEquals(true, Farm.field(GameCanvas.class, "gameActive"));
        assertTrue(Farm.playing(2));
        Thread.sleep(500);
        assertEquals(0, FarmScene.offsetX);
        f.hold(Farm.RIGHT, 300);
        assertTrue(FarmScene.offsetX < 0);
    }
}
