/*
 * Creates one BowlingCanvas the first time startApp runs and shows it on every start; pause and
 * destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 볼링
 */
public class Bowling extends MIDlet {
    private BowlingCanvas canvas;

    public Bowling() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    public void startApp() {
        if (canvas == null) // a resume keeps the game
            canvas = new BowlingCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
    }
}
