/*
 * Confirms the main menu's online-and-exit entry and checks that quitting goes through the host. A
 * listener on the emulator's message channel records each message text. Once the MIDlet is gone,
 * the test expects exactly one message, and it must name the channel page.
 */
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Job 21: "online and exit" asks the host to open the channel page, then exits. */
public class OnlineExitTest {
    @Test
    public void onlineAndExitRequestsTheChannelPage() throws Exception {
        final List<String> messages = new ArrayList<String>();
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        // The listener is added only after the menu is reached, so messages from startup are not
        // counted. Both the listener and the check lock the same list.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                synchronized (messages) {
                    messages.add(text);
                }
            }
        });
        f.keys(Farm.DOWN, Farm.DOWN, Farm.SELECT);       // entry 2
        f.frames(1);
        f.key(Farm.RIGHT_SOFT);                          // confirm
        assertTrue(f.canvas.quitRequested);
        // The wait's result is ignored. The assertions below tell which of its two conditions did
        // not hold.
        Farm.await(10000, () -> !messages.isEmpty() && MIDletBridge.getCurrentMIDlet() != f.midlet);
        synchronized (messages) {
            assertTrue(messages.toString(), messages.size() == 1
                    && messages.get(0).contains("portal.example/gcomm1/portal/spchannel.do"));
        }
        assertTrue("FarmMIDlet was not destroyed", MIDletBridge.getCurrentMIDlet() != f.midlet);
    }
}
