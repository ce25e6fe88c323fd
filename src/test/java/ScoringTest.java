import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BowlingFn's scores as the game feeds it: each throw is played with 5 and
 * the pins the game counts are set before it counts them. The canvas is
 * hidden, so only the test paints it, a step at a time.
 */
public class ScoringTest {
	static BowlingCanvas c;
	static Image screen;
	static Graphics g;

	@BeforeClass
	public static void startPhone() throws Exception {
		Phone.start();
		c = Phone.canvas();
		screen = Image.createImage(c.getWidth(), c.getHeight());
		g = screen.getGraphics();
		// The Form is set after canvas() because that cast needs the canvas to be current.
		Display.getDisplay(Phone.midlet()).setCurrent(new Form("test"));
	}

	@Before
	public void newGame() {
		c.keyPressed(Phone.SOFT_RIGHT); // Play, or Return from the last game's Score screen
	}

	// throws the ball; n pins of the rack are down once it is counted
	void roll(int n) {
		while (c.bowlState != 3) {
			// 5 leaves a score sheet; each paint moves the game one step.
			if (c.bowlState == 8)
				c.keyPressed(Phone.KEY_5);
			c.paint(g);
		}
		for (int i = 0; i < 3; i++) { // spin, power, throw
			c.keyPressed(Phone.KEY_5);
			c.paint(g);
		}
		// The pins are set only once psFlag is 5, just before the next paint counts them.
		while (c.psFlag != 5)
			c.paint(g);
		for (int i = 1; i <= 10; i++)
			c.selectFlag[i] = i <= n ? i : 0;
		c.paint(g);
	}

	void play(int[] racks, int[] totals) {
		// Each entry counts the rack's pins down so far in the frame, so 3 then 7 scores 3 and 4.
		for (int i = 0; i < racks.length; i++)
			roll(racks[i]);
		while (c.bowlState != 8)
			c.paint(g);
		int[] got = new int[10];
		System.arraycopy(c.lscore, 0, got, 0, 10);
		c.keyPressed(Phone.KEY_5); // to the Score screen
		assertArrayEquals(totals, got);
	}

	@Test
	public void openSpareStrikesAndTenthAfterStrike() {
		// 3 4 | 7 / | X | X | X | 2 5 | 0 0 | 5 / | 6 1 | X 7 2
		play(new int[] { 3, 7, 7, 10, 10, 10, 10, 2, 7, 0, 0, 5, 10, 6, 7,
				10, 7, 9 }, new int[] { 7, 27, 57, 79, 96, 103, 103, 119,
				126, 145 });
	}

	@Test
	public void tenthAfterSpare() {
		// 1 1 eight times | 5 / | 8 / 7
		play(new int[] { 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 5,
				10, 8, 10, 7 }, new int[] { 2, 4, 6, 8, 10, 12, 14, 16, 34,
				51 });
	}

	@Test
	public void fifthTotalAfterTwoStrikesStandsUnderFrameFive() {
		// The seventh frame is 3 then 2, or 3 then a spare.
		int[] seventh = { 5, 10 }; // 3 2, then 3 /
		for (int n = 0; n < seventh.length; n++) {
			if (n > 0)
				newGame();
			// 1 1 four times | X | X | then the seventh frame
			for (int i = 0; i < 4; i++) {
				roll(1);
				roll(2);
			}
			roll(10);
			roll(10);
			roll(3);
			roll(seventh[n]);
			while (c.bowlState != 8)
				c.paint(g);
			int[] pixel = new int[1];
			screen.getRGB(pixel, 0, 1, c.adjustx + 80, c.adjusty + 30, 1, 1);
			// Quitting before the assert leaves the title for the next test even on failure.
			Phone.quit(c);
			// One paint on the title resets the game.
			c.paint(g); // the title resets the game
			// a digit of etc2.png, one colour in its placeholder
			assertEquals(0x101010, pixel[0] & 0xffffff);
		}
	}

	@Test
	public void perfectGame() {
		int[] racks = new int[12];
		// Ten strikes plus two bonus balls, 30 in each frame.
		for (int i = 0; i < 12; i++)
			racks[i] = 10;
		play(racks, new int[] { 30, 60, 90, 120, 150, 180, 210, 240, 270,
				300 });
	}
}
