import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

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
        if (!await(20000, () -> MIDletBridge.getCurrentMIDlet() instanceof FarmMIDlet
                && ((FarmMIDlet) MIDletBridge.getCurrentMIDlet()).canvas.isShown())) {
            throw new AssertionError("FarmMIDlet did not start");
        }
        return new Farm((FarmMIDlet) MIDletBridge.getCurrentMIDlet());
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

    /** Main menu, entry 0, new game: the farm once it has loaded, with the tutorial skipped. */
    public static Farm newGame(int soundKey) throws Exception {
        Farm farm = toMenu(soundKey);
        farm.keys(SELECT, SELECT);
        farm.waitScreen(4);
        farm.frames(60);          // loading bar
        farm.key(RIGHT_SOFT);     // no tutorial
        farm.frames(30);          // the wipe and the side menu sliding in
        return farm;
    }

    /** On the farm: moves the side menu to the entry, selects it and lets the panel slide out. */
    public void sideMenu(int entry) {
        for (int i = 0; i < 8 && FarmScene.menuIndex != entry; i++) {
            key(DOWN);
        }
        assertTrue("the side menu does not move", FarmScene.menuIndex == entry);
        key(SELECT);
        frames(20);
    }

    /** In the shop: buys the given number of the first seed kind, 100 gold each. */
    public void buyFirstSeed(int count) {
        key(SELECT);
        for (int i = 0; i < count; i++) {
            key(RIGHT);
        }
        key(SELECT);
        frames(10);               // the result notice
    }

    /** On the farm: the shop, count seeds of kind 0 bought, and back. */
    public void shopFirstSeed(int count) throws Exception {
        sideMenu(7);
        waitScreen(6);
        buyFirstSeed(count);
        key(RIGHT_SOFT);
        waitScreen(4);
        frames(20);
    }

    /** On the farm: opens the bag and plants the first seed in it on plot 0. */
    public void plantOnFirstPlot() {
        sideMenu(1);
        keys(SELECT, SELECT);
        frames(2);
    }

    /** On the farm: the tool of the side menu entry used on a plot of the first row. */
    public void useTool(int entry, int plot) {
        sideMenu(entry);
        for (int i = 0; i < plot; i++) {
            key(LEFT);            // the plots of a row run leftwards on the screen
        }
        key(SELECT);
        frames(8);                // the tool's animation
        key(RIGHT_SOFT);
        frames(20);
    }

    /** Lets frames pass until the plant on the plot is ripe, watering and fertilizing when asked. */
    public Plant growRipe(int plot) throws Exception {
        for (int round = 0; round < 100; round++) {
            Plant plant = ((Plant[]) field(canvas.screens[4], "plants"))[plot];
            if (plant.getStage() == 3) {
                return plant;
            }
            if (plant.getWaterFlag() == 1) {
                useTool(3, plot);
            } else if (plant.getFertilizerFlag() == 1) {
                useTool(4, plot);
            } else {
                frames(40);
            }
        }
        throw new AssertionError("the plant on plot " + plot + " did not ripen");
    }

    /** From the main menu: a new game, its saves changed by edit, back to the menu and loaded. */
    public void loadEdited(SaveEdit edit) throws Exception {
        keys(SELECT, SELECT);
        waitScreen(4);
        int[] header = record("rms1");
        int[] grid = record("rms2");
        edit.edit(header, grid);
        write("rms1", header);
        write("rms2", grid);
        frames(60);
        key(RIGHT_SOFT);                                 // no tutorial
        frames(30);
        key(RIGHT_SOFT);                                 // the in-game menu
        waitScreen(1);
        keys(UP, SELECT);                                // back to the main menu
        keys(SELECT, DOWN, SELECT);                      // load game
        waitScreen(4);
        frames(60);
    }

    public interface SaveEdit {
        void edit(int[] header, int[] grid);
    }

    /** Writes record 1 of a record store as RecordStoreHelper does. */
    public static void write(String name, int[] values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
        RecordStore store = RecordStore.openRecordStore(name, false);
        store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    /** A field of an object, or a static one of a class, whatever its access. */
    public static Object field(Object target, String name) throws Exception {
        Class c = target instanceof Class ? (Class) target : target.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof Class ? null : target);
    }

    /** Whether the track GameCanvas.musics[i] is playing. */
    public static boolean playing(int i) throws Exception {
        Player p = (Player) field(GameCanvas.musics[i], "player");
        return p != null && p.getState() == Player.STARTED;
    }

    /** The ints saved in record 1 of a record store, as RecordStoreHelper writes them. */
    public static int[] record(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        store.closeRecordStore();
        return values;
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

    /** Lets the given number of frames pass: the canvas paints them, as on every repaint. */
    public void frames(final int count) {
        serially(new Runnable() {
            public void run() {
                Graphics g = Image.createImage(240, 320).getGraphics();
                for (int i = 0; i < count; i++) {
                    canvas.paint(g);
                }
            }
        });
    }

    /** Waits, a bounded time, until the slot is current and its screen exists. */
    public GameScreen waitScreen(final int slot) throws Exception {
        if (!await(20000, () -> GameScreen.nextScreen == slot && canvas.screens[slot] != null)) {
            fail("screen " + slot + " did not show; the current one is " + GameScreen.nextScreen);
        }
        return canvas.screens[slot];
    }

    /** Waits, at most the given time, until the condition holds; whether it does. */
    public static boolean await(long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.holds();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
