/*
 * Checks the top-three records by calling the canvas's private saveScore through reflection on the
 * Score screen. It then restarts the MIDlet the way the emulator's launcher does, to see the saved
 * records read back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class RecordsTest {
	BowlingCanvas c;

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	// opens the Score screen, where nothing resets the game's score
	@Before
	public void onScoreScreen() throws Exception {
		c = Phone.title();
		c.keyPressed(Phone.SOFT_LEFT);
		Phone.down(c);
		Phone.down(c);
		c.keyPressed(Phone.SOFT_LEFT);
		assertEquals(BowlingCanvas.STATE_SCORE, c.nState);
	}

	/**
	 * saveScore takes the game total from lscore[9], so the score is placed there first.
	 */
	void save(int score) throws Exception {
		c.lscore[9] = score;
		Method m = BowlingCanvas.class.getDeclaredMethod("saveScore", new Class[0]);
		m.setAccessible(true);
		m.invoke(c, new Object[0]);
	}

	void records(int first, int second, int third) {
		c.Record[0] = first;
		c.Record[1] = second;
		c.Record[2] = third;
	}

	@Test
	public void saveScoreKeepsTheBestThreeInOrder() throws Exception {
		records(200, 150, 100);
		// 220 enters at the top and pushes 100 out. 210 then goes second, dropping 150, and 50
		// beats none and changes nothing.
		save(220);
		assertArrayEquals(new int[] { 220, 200, 150 }, c.Record);
		save(210);
		assertArrayEquals(new int[] { 220, 210, 200 }, c.Record);
		save(50);
		assertArrayEquals(new int[] { 220, 210, 200 }, c.Record);
		// Backs out to the title for the next test's setup.
		c.keyPressed(Phone.SOFT_RIGHT);
		c.keyPressed(Phone.SOFT_RIGHT);
	}

	@Test
	public void secondStartReadsTheSavedRecords() throws Exception {
		records(90, 80, 0);
		save(123);
		// a new start of the MIDlet, as the phone's launcher makes it
		Method start = Common.class.getDeclaredMethod("startMidlet",
				new Class[] { Class.class, MIDletAccess.class });
		start.setAccessible(true);
		start.invoke(MIDletBridge.getMicroEmulator(), new Object[] {
				Bowling.class, MIDletBridge.getMIDletAccess() });
		BowlingCanvas fresh = Phone.title();
		// 123, 90 and 80 were saved, so the new canvas must load them in that order.
		assertArrayEquals(new int[] { 123, 90, 80 }, fresh.Record);
	}
}
