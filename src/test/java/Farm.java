import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FarmMIDlet in MicroEmulator headless, as the host starts it, and drives it with keys on
 * the MIDP event thread. One game a JVM: surefire forks a new one for every test class.
 */
public final class Farm {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
            SELECT = -5;

    public final FarmMIDlet midlet;
    public final GameCanvas canvas;

    private Farm(FarmMIDlet midlet) {
        this.midlet = midlet;
        this.canvas = midlet.canvas;
    }

    /** Starts the MIDlet and waits for its canvas to be shown. */
    public static Farm start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FarmMIDlet"});
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Object m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof FarmMIDlet && ((FarmMIDlet) m).canvas.isShown()) {
                return new Farm((FarmMIDlet) m);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("FarmMIDlet did not start");
    }

    /** Starts the game and answers the sound question with the given soft key: the main menu. */
    public static Farm toMenu(int soundKey) throws Exception {
        Farm farm = start();
        farm.frames(25);      // the company logo shows for 21 frames
        farm.key(SELECT);     // the cover: any key
        farm.key(soundKey);   // the sound question
        farm.waitScreen(1);
        return farm;
    }

    /** Runs r on the event thread through Display.callSerially and waits for it. */
    public void serially(final Runnable r) {
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] thrown = new Throwable[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                done.countDown();
            }
        });
        try {
            assertTrue("the event thread did not run the call", done.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /** A key pressed and released. */
    public void key(final int keyCode) {
        serially(new Runnable() {
            public void run() {
                canvas.keyPressed(keyCode);
                canvas.keyReleased(keyCode);
            }
        });
    }

    public void keys(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            key(keyCodes[i]);
        }
    }

    /** A key held for the given time, while the game thread repeats it, then released. */
    public void hold(final int keyCode, long millis) throws InterruptedException {
        serially(new Runnable() {
            public void run() {
                canvas.keyPressed(keyCode);
            }
        });
        Thread.sleep(millis);
        key(keyCode);
    }

    /** Lets the given number of frames be painted. */
    public void frames(final int count) {
        serially(new Runnable() {
            public void run() {
                for (int i = 0; i < count; i++) {
                    canvas.repaint();
                    canvas.serviceRepaints();
                }
            }
        });
    }

    /** Waits, a bounded time, until the slot is current and its screen exists. */
    public GameScreen waitScreen(int slot) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            GameScreen screen = canvas.screens[slot];
            if (GameScreen.nextScreen == slot && screen != null) {
                return screen;
            }
            Thread.sleep(20);
        }
        fail("screen " + slot + " did not show; the current one is " + GameScreen.nextScreen);
        return null;
    }
}
