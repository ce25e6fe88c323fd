/*
 * Starts the phone itself; choosing Quit from the menu must then leave no Bowling MIDlet current.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class QuitTest {
	@Test
	public void quitInTheMenuEndsTheMidlet() throws Exception {
		Phone.start();
		BowlingCanvas c = Phone.canvas();
		c.keyPressed(Phone.SOFT_LEFT);
		Phone.up(c); // wraps to Quit
		c.keyPressed(Phone.SOFT_LEFT);
		assertFalse(Phone.midlet() instanceof Bowling);
	}
}
