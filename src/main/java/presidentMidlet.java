import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start, called by the phone runtime. It creates the one game canvas and shows it.
 */
public final class presidentMidlet extends MIDlet {

    public GameCanvas canvas;

    /**
     * The runtime calls startApp again after a pause, so the canvas is created only the first time.
     */
    public final void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        // Showing the canvas on every start brings the game back after a pause, not only on the
        // first launch.
        Display.getDisplay(this).setCurrent(canvas);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }
}
