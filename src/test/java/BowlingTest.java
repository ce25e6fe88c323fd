/*
 * Drives the emulated phone's BowlingCanvas by key presses and checks its state fields: the
 * records on first start, the options menu, pausing from the game or by the phone, and aiming. The
 * phone starts once for the class. Before each test, Phone.title waits for a reset title screen,
 * so the tests that start a game end it with Phone.quit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class BowlingTest {
	BowlingCanvas c;

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	@Before
	public void onTitle() throws Exception {
		c = Phone.title();
	}

	@Test
	public void startReachesTheTitleWithThreeZeroRecords() throws Exception {
		// The store is opened with false, so it must already exist. RMS record ids start at 1,
		// hence i + 1.
		RecordStore rs = RecordStore.openRecordStore("Bowling", false);
		assertEquals(3, rs.getNumRecords());
		for (int i = 0; i < 3; i++) {
			assertEquals("000", new String(rs.getRecord(i + 1)));
			assertEquals(0, c.Record[i]);
		}
	}

	@Test
	public void optionsMenuWrapsAndReturns() {
		c.keyPressed(Phone.SOFT_LEFT);
		assertEquals(BowlingCanvas.STATE_MENU, c.nState);
		assertEquals(0, c.nMenuIndex);
		Phone.up(c);
		// Up from index 0 wraps to the last entry, 4, and down from 4 wraps back to 0.
		assertEquals(4, c.nMenuIndex);
		Phone.down(c);
		assertEquals(0, c.nMenuIndex);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(BowlingCanvas.STATE_TITLE, c.nState);
		c.keyPressed(Phone.SOFT_LEFT);
		c.keyPressed(BowlingCanvas.KEY_STOP);
		assertEquals(BowlingCanvas.STATE_TITLE, c.nState);
	}

	@Test
	public void instructionAndAboutOpenFromTheMenu() {
		c.keyPressed(Phone.SOFT_LEFT);
		Phone.down(c);
		c.keyPressed(Phone.SOFT_LEFT);
		assertEquals(BowlingCanvas.STATE_HELP, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(BowlingCanvas.STATE_MENU, c.nState);
		Phone.down(c);
		Phone.down(c);
		c.keyPressed(Phone.SOFT_LEFT);
		assertEquals(BowlingCanvas.STATE_ABOUT, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(BowlingCanvas.STATE_MENU, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
	}

	@Test
	public void pauseReturnsToTheSameFrameAndQuitsToTheTitle() throws Exception {
		Phone.aim(c);
		c.keyPressed(Phone.KEY_6);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(BowlingCanvas.STATE_PAUSE, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(BowlingCanvas.STATE_GAME, c.nState);
		// After resuming, the ball still waits to be aimed in the first throw, and the one step
		// right is kept.
		assertEquals(3, c.bowlState);
		assertEquals(0, c.play);
		assertEquals(54, c.sBallX);
		Phone.quit(c);
		assertEquals(BowlingCanvas.STATE_TITLE, c.nState);
	}

	@Test
	public void phonePauseAndResumeKeepTheGame() throws Exception {
		Phone.aim(c);
		c.keyPressed(Phone.KEY_6);
		MIDletAccess phone = MIDletBridge.getMIDletAccess(Phone.midlet());
		phone.pauseApp(); // an incoming call
		phone.startApp();
		Thread.sleep(500); // the phone shows what startApp set
		// The phone must show the same canvas instance again, not a new one.
		assertSame(c, Phone.canvas());
		assertEquals(BowlingCanvas.STATE_GAME, c.nState);
		assertEquals(54, c.sBallX);
		Phone.quit(c);
	}

	@Test
	public void aimingMovesTheBallWithinTheLaneOnlyWhileAiming() throws Exception {
		Phone.aim(c);
		c.keyPressed(Phone.KEY_4);
		// With the pause tests' 54 after one 6, one press moves the ball 6 from a start of 48. Ten
		// more presses left stop at 12, and twenty presses right stop at 84.
		assertEquals(42, c.sBallX);
		for (int i = 0; i < 10; i++)
			c.keyPressed(Phone.KEY_4);
		assertEquals(12, c.sBallX);
		for (int i = 0; i < 20; i++)
			c.keyPressed(Phone.KEY_6);
		assertEquals(84, c.sBallX);
		c.keyPressed(Phone.KEY_5); // spin gauge
		// Once a gauge is running, 4 no longer moves the ball.
		c.keyPressed(Phone.KEY_4);
		assertEquals(84, c.sBallX);
		c.keyPressed(Phone.KEY_5); // power gauge
		c.keyPressed(Phone.KEY_4);
		assertEquals(84, c.sBallX);
		Phone.quit(c);
	}
}
