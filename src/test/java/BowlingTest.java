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
		assertEquals(3, c.nState);
		assertEquals(0, c.nMenuIndex);
		Phone.up(c);
		assertEquals(4, c.nMenuIndex);
		Phone.down(c);
		assertEquals(0, c.nMenuIndex);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(2, c.nState);
		c.keyPressed(Phone.SOFT_LEFT);
		c.keyPressed(-12); // the Stop key returns too
		assertEquals(2, c.nState);
	}

	@Test
	public void instructionAndAboutOpenFromTheMenu() {
		c.keyPressed(Phone.SOFT_LEFT);
		Phone.down(c);
		c.keyPressed(Phone.SOFT_LEFT);
		assertEquals(5, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(3, c.nState);
		Phone.down(c);
		Phone.down(c);
		c.keyPressed(Phone.SOFT_LEFT);
		assertEquals(8, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(3, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
	}

	@Test
	public void pauseReturnsToTheSameFrameAndQuitsToTheTitle() throws Exception {
		Phone.aim(c);
		c.keyPressed(Phone.KEY_6);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(10, c.nState);
		c.keyPressed(Phone.SOFT_RIGHT);
		assertEquals(4, c.nState);
		assertEquals(3, c.bowlState);
		assertEquals(0, c.play);
		assertEquals(54, c.sBallX);
		Phone.quit(c);
		assertEquals(2, c.nState);
	}

	@Test
	public void phonePauseAndResumeKeepTheGame() throws Exception {
		Phone.aim(c);
		c.keyPressed(Phone.KEY_6);
		MIDletAccess phone = MIDletBridge.getMIDletAccess(Phone.midlet());
		phone.pauseApp(); // an incoming call
		phone.startApp();
		Thread.sleep(500); // the phone shows what startApp set
		assertSame(c, Phone.canvas());
		assertEquals(4, c.nState);
		assertEquals(54, c.sBallX);
		Phone.quit(c);
	}

	@Test
	public void aimingMovesTheBallWithinTheLaneOnlyWhileAiming() throws Exception {
		Phone.aim(c);
		c.keyPressed(Phone.KEY_4);
		assertEquals(42, c.sBallX);
		for (int i = 0; i < 10; i++)
			c.keyPressed(Phone.KEY_4);
		assertEquals(12, c.sBallX);
		for (int i = 0; i < 20; i++)
			c.keyPressed(Phone.KEY_6);
		assertEquals(84, c.sBallX);
		c.keyPressed(Phone.KEY_5); // spin gauge
		c.keyPressed(Phone.KEY_4);
		assertEquals(84, c.sBallX);
		c.keyPressed(Phone.KEY_5); // power gauge
		c.keyPressed(Phone.KEY_4);
		assertEquals(84, c.sBallX);
		Phone.quit(c);
	}
}
