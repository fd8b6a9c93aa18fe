/*
 * MIDlet entry point that builds one GameCanvas and puts it on screen each time the app starts.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppMIDlet extends MIDlet {
    private Display display;
    GameCanvas canvas;
    /**
     * Set in the constructor, so it refers to the most recently created MIDlet.
     */
    public static AppMIDlet instance;

    public AppMIDlet() {
        instance = this;
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this, display);
    }

    protected void startApp() {

        display.setCurrent(canvas);
    }

    protected void pauseApp() {

    }

    protected void destroyApp(boolean unconditional) {
        // notifyDestroyed is called only for unconditional requests.
        if (unconditional) {
            notifyDestroyed();
        }
    }
}
