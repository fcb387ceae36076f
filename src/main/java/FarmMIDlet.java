/*
 * Starts the game by creating one GameCanvas bound to this MIDlet and showing it on the display
 * when the application starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FarmMIDlet extends MIDlet
{
    GameCanvas canvas;
    Display display = Display.getDisplay(this);

    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
    }
    protected final void pauseApp()
    {
    }
    protected final void startApp() throws MIDletStateChangeException
    {
        // Runs on each start or resume and always shows the same canvas.
        display.setCurrent(canvas);
    }

    public FarmMIDlet()
    {
        canvas = new GameCanvas(this);
    }
    
}
