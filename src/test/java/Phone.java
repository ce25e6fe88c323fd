import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless phone, one per
 * JVM, and waits on the canvas that the phone shows.
 */
public abstract class Phone {
	/**
	 * Soft key codes the canvas reads as left and right.
	 */
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
	static final int KEY_4 = Canvas.KEY_NUM4;
	static final int KEY_5 = Canvas.KEY_NUM5;
	static final int KEY_6 = Canvas.KEY_NUM6;

	abstract boolean done();

	// waits up to 30 s until done() holds
	void await() throws InterruptedException {
		// 3000 tries of 10 ms make the 30 s limit.
		for (int i = 0; !done(); i++) {
			if (i > 3000)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	static void start() throws InterruptedException {
		// The in-memory store starts empty in each JVM. The system class loader lets the tests
		// cast to the MIDlet's own BowlingCanvas class.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader",
				"system", "Bowling" });
		title();
	}

	static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	static BowlingCanvas canvas() {
		// The cast fails while any other screen is current.
		return (BowlingCanvas) Display.getDisplay(midlet()).getCurrent();
	}

	// the shown canvas, once its title is painted and the game reset
	static BowlingCanvas title() throws InterruptedException {
		new Phone() {
			boolean done() {
				// The phone may still show another screen, so the type is checked before the cast.
				Object c = Display.getDisplay(midlet()).getCurrent();
				return c instanceof BowlingCanvas
						&& ((BowlingCanvas) c).nState == BowlingCanvas.STATE_TITLE
						&& ((BowlingCanvas) c).bowlState == 0;
			}
		}.await();
		return canvas();
	}

	static void down(BowlingCanvas c) {
		// getKeyCode maps the game action to this phone's key.
		c.keyPressed(c.getKeyCode(Canvas.DOWN));
	}

	static void up(BowlingCanvas c) {
		c.keyPressed(c.getKeyCode(Canvas.UP));
	}

	// plays from the title until the ball waits to be aimed
	static void aim(final BowlingCanvas c) throws InterruptedException {
		c.keyPressed(SOFT_RIGHT);
		new Phone() {
			boolean done() {
				return c.bowlState == 3 && c.keyFlag == 0;
			}
		}.await();
	}

	// quits the game through the pause menu
	static void quit(BowlingCanvas c) {
		c.keyPressed(SOFT_RIGHT);
		// Index 3 is Quit. The loop never ends if the menu never reaches it.
		while (c.nSubIndex != 3)
			down(c);
		c.keyPressed(SOFT_LEFT);
	}
}
