/*
 * Plays a full game in real time, aiming left or right by turns and passing each score sheet until
 * the final sheet gives the total. It then checks that the total became the top record and was
 * saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** A whole game at the phone's own pace, with 4, 6 and 5 only. */
public class GameTest {
	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
	}

	@Test
	public void tenFramesEndOnTheScoreScreenWithTheTotalSaved() throws Exception {
		final BowlingCanvas c = Phone.title();
		c.keyPressed(Phone.SOFT_RIGHT);
		int total = -1;
		while (total < 0) {
			new Phone() {
				boolean done() {
					return (c.bowlState == 3 && c.keyFlag == 0)
							|| c.bowlState == 8;
				}
			}.await();
			if (c.bowlState == 8) { // the score sheet
				// The tenth running total is taken only when gFlag is 4, and taking it ends the
				// loop.
				if (c.gFlag == 4)
					total = c.lscore[9];
				c.keyPressed(Phone.KEY_5);
				continue;
			}
			c.keyPressed(c.play % 2 == 0 ? Phone.KEY_4 : Phone.KEY_6);
			c.keyPressed(Phone.KEY_5); // spin gauge
			Thread.sleep(300);
			c.keyPressed(Phone.KEY_5); // power gauge
			new Phone() {
				boolean done() {
					return c.powerSpinFlag == 1;
				}
			}.await();
			c.keyPressed(Phone.KEY_5); // throw
			new Phone() {
				boolean done() {
					return c.bowlState != 3;
				}
			}.await();
		}
		assertEquals(BowlingCanvas.STATE_SCORE, c.nState);
		// The other two records stay 0, since the in-memory store starts with zeros.
		assertArrayEquals(new int[] { total, 0, 0 }, c.Record);
		RecordStore rs = RecordStore.openRecordStore("Bowling", false);
		assertEquals(String.valueOf(total), new String(rs.getRecord(1)));
	}
}
