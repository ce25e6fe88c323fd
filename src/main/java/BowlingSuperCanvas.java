/*
 * Shared base for a Nokia full-screen bowling canvas on a 96x65 screen. It keeps the screen-state
 * machine, the soft-key command mapping, the drawing of the loading, title, menu, help, score and
 * about screens, and the image loading. getCommand turns a raw key code into the command shown on
 * that soft key. commandAction turns that command into a state change or menu choice, and
 * updateCommands switches state, records up to two earlier states for STATE_PREV and picks the
 * soft-key icons. The drawing methods expect the images that loadNokia and loadResource set.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class BowlingSuperCanvas extends FullCanvas {
	protected static final int STATE_INIT = 0;
	protected static final int STATE_LOAD = 1;
	protected static final int STATE_TITLE = 2;
	protected static final int STATE_MENU = 3;
	protected static final int STATE_GAME = 4;

	protected static final int STATE_HELP = 5;
	protected static final int STATE_SCORE = 6;
	protected static final int STATE_ABOUT = 8;
	protected static final int STATE_EXIT = 9;
	protected static final int STATE_PAUSE = 10;
	protected static final int STATE_PREV = 11;

	// Nokia 로고 상태 값
	protected static final int STATE_NOKIA = 2001;

	/**
	 * nState is the screen being shown; nPrevState and nPrevState2 form a two-step history that
	 * updateCommands pops when it gets STATE_PREV.
	 */
	protected int nState = STATE_INIT;
	protected int nPrevState = STATE_INIT;
	protected int nPrevState2 = STATE_INIT;

	protected int nMenuIndex = 0;
	protected int nHelpIndex = 0;
	protected int nImageState = 0;
	protected int bowlState = 0;

	protected int REFRESH_RATE = 100;

	protected int keyFlag = 0;
	protected int playFlag = 0;

	protected int pin_my;
	protected final int pinbar_x1 = 39;
	protected final int pinbar_y1 = 5;

	/**
	 * Index 0 of each coordinate table below holds zeros, so entries 1 to 10 line up with ten
	 * numbered items; each pair gives x and y at a different offset and spacing.
	 */
	protected int pinX[] = { 0, 44, 39, 49, 34, 44, 54, 29, 39, 49, 59 };
	protected int pinY[] = { 0, 6, 5, 5, 4, 4, 4, 3, 3, 3, 3 };

	protected int pinx[] = { 0, 46, 44, 48, 42, 46, 50, 40, 44, 48, 52 };
	protected int piny[] = { 0, 8, 7, 7, 6, 6, 6, 5, 5, 5, 5 };

	protected int pinbx[] = { 0, 83, 81, 85, 79, 83, 87, 77, 81, 85, 89 };
	protected int pinby[] = { 0, 18, 15, 15, 12, 12, 12, 9, 9, 9, 9 };

	protected int psState = 0;
	protected int powerSpinFlag = 0;
	protected int psTemp = 0;
	protected int psP = 0;
	protected int interv = 240;
	protected int spinFlag = 0;
	protected int psA = 0;
	protected int sSpeed = 0;
	protected int sAngle = 0;

	/**
	 * Nine y values falling from 48 to 15, mostly 4 apart; the other tables here also have nine
	 * entries, to match.
	 */
	protected int py[] = { 48, 43, 39, 35, 31, 27, 23, 19, 15 };
	protected int px[] = new int[9];
	protected int xx[] = new int[9];
	protected int plx[] = new int[9];
	protected int prx[] = new int[9];
	protected int b = 0;
	protected int d = 0;
	protected int temp = 0;
	protected int idx = 0;
	protected int pinsBallX = 0;
	protected int outBallX = 0;

	public int selectFlag[] = new int[11];
	protected int select2Flag[] = new int[11];
	protected int tempFlag[] = new int[11];
	protected int temp2Flag[] = new int[11];

	protected int psFlag = 0;

	protected int mx[] = new int[11];
	protected int mx_1[] = new int[11];
	protected int my[] = new int[11];
	protected int mmy[] = new int[11];

	protected int bm[] = new int[11];
	protected int prebm[] = new int[11];
	boolean pnS = false;

	public int play = 0;
	public int score1[] = new int[11]; 

	public int score2[] = new int[11]; 
	public int score3[] = new int[11];
	public int tscore[] = new int[11]; 
	public int mscore[] = new int[11]; 
	public int lscore[] = new int[11]; 

	public int strike[] = new int[11];
	public int spare[] = new int[11]; 

	protected int emptyFlag[] = new int[11];

	protected int spbX = 0;
	protected int sbFlag = 0;
	protected int sb = 4;
	protected int sBallX = 48;
	protected int bFlag = 0;
	public int gFlag = 1;
	protected int dFlag = 0;

	protected int cFlag = 0;

	protected RecordStore rcData = null;
	/**
	 * Three stored scores, which drawScore shows as ranks 1 to 3.
	 */
	protected int Record[] = new int[3];
	protected int top5 = 0;

	// 랜덤
	protected Random rnd = new Random();
	protected int adjustx;
	protected int adjusty;

	protected Bowling app;
	protected BowlingFn fn;
	protected int nSubIndex = 0;
	/**
	 * selectMenu uses these indexes directly; paintPause shows the list from index 1, so Play is
	 * hidden in the pause window.
	 */
	protected static final String[] STR_MENU = { "Play", "Instruction",
			"Score", "About", "Quit" };
	protected static final String[] STR_HELP = { "4,6Key : Move",
			"         Left/Right", "5Key : Accept", "       Spin, Speed " };
	protected static final int KEY_STOP = -12;// Stop Key Code
	protected static final int KEY_SEND = -11;// Send Key Code

	/**
	 * Command ids double as row numbers in the imgCommand strip that drawCommand draws; cmdNull
	 * draws nothing.
	 */
	protected static final int cmdNull = -1;
	protected static final int cmdOptions = 0;
	protected static final int cmdSelect = 1;
	protected static final int cmdPlay = 2;
	protected static final int cmdOk = 3;
	protected static final int cmdReturn = 4;

	/**
	 * Command shown on the left soft key (cmd_current1) and on the right soft key (cmd_current2).
	 */
	protected int cmd_current1, cmd_current2;

	protected final Font fntSmall = Font.getFont(Font.FONT_STATIC_TEXT,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	protected void addCommandWrap(int i, int j) {
		cmd_current1 = i;
		cmd_current2 = j;
	}

	/**
	 * In the pause window the shown row nSubIndex is one less than its STR_MENU index, so 1 is
	 * added before selectMenu.
	 */
	public void commandAction(int i) {
		if (i == cmdPlay)
			updateCommands(STATE_GAME);
		else if (i == cmdOptions) {
			if (nState == STATE_TITLE)
				updateCommands(STATE_MENU);
			else
				updateCommands(STATE_PAUSE);
		} else if (i == cmdOk)
			updateCommands(STATE_PREV);
		else if (i == cmdSelect) {
			if (nState == STATE_MENU)
				selectMenu(nMenuIndex);
			else if (nState == STATE_PAUSE)
				selectMenu(nSubIndex + 1);
		} else if (i == cmdReturn)
			updateCommands(STATE_PREV);
	}

	/**
	 * -6, -7 and -5 are the Nokia FullCanvas codes for the left, right and middle soft keys; the
	 * middle key acts like the right one.
	 */
	public int getCommand(int keyCode) {
		if (keyCode == -6)
			return cmd_current1;
		if (keyCode == -5 || keyCode == -7)
			return cmd_current2;
		else
			return cmdNull;
	}

	/**
	 * For STATE_PREV the stored history is popped; for any other state the history shifts down one
	 * step. Example: TITLE, then MENU, then HELP leaves nPrevState MENU and nPrevState2 TITLE, and
	 * a return restores MENU with TITLE as previous.
	 */
	public void updateCommands(int nState) {

		if (nState == STATE_PREV) {
			if (this.nState == STATE_PAUSE) {
				// Leaving pause marks PAUSE as the previous state instead of shifting the history.
				this.nState = nPrevState;
				nPrevState = STATE_PAUSE;
			} else {
				this.nState = nPrevState;
				nPrevState = nPrevState2;
			}
			// The parameter is overwritten so the command setup below is for the restored screen,
			// not for STATE_PREV.
			nState = this.nState;
		} else {
			nPrevState2 = nPrevState;
			nPrevState = this.nState;
			this.nState = nState;
		}

		// Each state then sets its pair of soft-key commands; the title screen also resets the
		// menu cursor and keyFlag.
		if (nState == STATE_TITLE) {
			nMenuIndex = 0;
			keyFlag = 0;
			addCommandWrap(cmdOptions, cmdPlay);
		} else if ((nState == STATE_MENU) || (nState == STATE_PAUSE))
			addCommandWrap(cmdSelect, cmdReturn);
		else if (nState == STATE_GAME) {
			addCommandWrap(cmdNull, cmdOptions);
		} else if (nState == STATE_HELP) {
			nHelpIndex = 0;
			addCommandWrap(cmdNull, cmdReturn);
		} else if (nState == STATE_SCORE)
			addCommandWrap(cmdNull, cmdReturn);
		else if (nState == STATE_ABOUT)
			addCommandWrap(cmdNull, cmdReturn);
		else if (nState == STATE_EXIT) {
			// Exiting ends the MIDlet at once; repaint still runs afterwards.
			app.destroyApp(false);
			app.notifyDestroyed();
		}
		repaint();
	}

	protected void selectMenu(int index) {
		switch (index) {
		case 0: // Play
			updateCommands(STATE_GAME);
			break;
		case 1: // Instruction
			updateCommands(STATE_HELP);
			break;

		case 2: // Score
			updateCommands(STATE_SCORE);
			break;

		case 3: // About
			updateCommands(STATE_ABOUT);
			break;

		case 4: // Quit
			// Quit ends the app from the title menu but only returns to the title screen from the
			// pause window.
			if (nState == STATE_MENU) {
				updateCommands(STATE_EXIT);
			} else {
				updateCommands(STATE_TITLE);
			}
			break;
		}
	}

	// 로딩 프로그레스
	protected int nProgress = 0;
	protected int press_blink = 0;

	protected void drawLoad(Graphics g) {
		int x = 8, y = 45, w = 79, h = 10;
		// The bar grows 80/21 pixels per call and stops at 80; for example nProgress 10 gives
		// 10*80/21 = 38 pixels. The divisor 21 equals the number of loadImage calls in loadNokia
		// and loadResource together.
		int gauge = nProgress * 80 / 21;

        if (gauge > 80)
            gauge = 80;

        // Nokia 로고 표시 상태
        if (nState == STATE_NOKIA) {
        	// 검은 배경
            g.setColor(0x000000);
            g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGHT);
            
            // Nokia 로고 그리기
            drawNokiaLogo(g);
        } else {
        	// 로딩 배경
        	g.setColor(0xffffff);
        	g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGHT);
        	g.setColor(0x000000);
        	g.setFont(fntSmall);
        	g.drawString("NOVAGAMES", SCR_WIDTH / 2, 5, Graphics.TOP | Graphics.HCENTER);
        	g.drawString("Bowling", SCR_WIDTH / 2, 25, Graphics.TOP | Graphics.HCENTER);
        	g.drawRect(8, 45, w, h);
        	g.fillRect(x, y, gauge, h + 1);
        }
        // The counter rises on every call, also while the logo is shown.
        nProgress++;
	}

	protected void drawTitle(Graphics g) {
		cls(g);
		g.drawImage(imgTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void drawWindow(Graphics g, String title, String[] sString,
			int choosen, int begin, int end, int window_width) {
		g.setFont(fntSmall);
		// Height of the boxed window: one row per item plus a title row, each font height plus 2
		// pixels tall, plus 5 pixels of border.
		int len = (fntSmall.getHeight() + 2) * (end - begin + 1) + 5;

		// Short lists get a boxed window with a black title bar; longer ones use the else branch,
		// which has no title and rows packed at font height. If the font were 6 pixels tall, the
		// four pause rows would give 8*5+5 = 45 and take this branch.
		if (len < 53) {
			// Centres the window in the top 57 pixels, above the soft-key strip.
			int y = (65 - 8 - len) / 2;
			int x = (SCR_WIDTH - window_width) / 2;

			g.setClip(x - 1, y - 1, window_width + 2, len + 2);

			g.setColor(CLR_WHITE);
			g.fillRect(x - 1, y - 2, window_width + 2, len + 2);
			g.setColor(CLR_BLACK);
			g.drawRect(x, y, window_width, len);
			g.fillRect(x, y, window_width, fntSmall.getHeight() + 5);
			for (int i = 0; i < end - begin; i++) {
				g.drawString(sString[i + begin], x + 5, y
						+ (i + 1) * (fntSmall.getHeight() + 2) + 6, Graphics.LEFT
						| Graphics.TOP);
			}
			// choosen counts rows from begin, not from 0 in sString; the chosen row is redrawn in
			// white over a black bar.
			if (choosen >= 0) {
				g.fillRect(x + 2, y + (choosen + 1)
						* (fntSmall.getHeight() + 2) + 4, window_width - 3,
						fntSmall.getHeight() + 2);
				g.setColor(CLR_WHITE);
				g.drawString(sString[choosen + begin], x + 5, y
						+ (choosen + 1) * (fntSmall.getHeight() + 2) + 6,
						Graphics.LEFT | Graphics.TOP);
			} else
				g.setColor(CLR_WHITE);
			g.drawString(title, SCR_WIDTH / 2, y + 3, Graphics.HCENTER
					| Graphics.TOP);
		} else {
			int len2 = fntSmall.getHeight() * (end - begin);
			int y = (65 - 8 - len2) / 2;
			int x = (SCR_WIDTH - window_width) / 2;
			g.setClip(x - 1, y - 2, window_width + 2, len2 + 3);

			g.setColor(CLR_WHITE);
			g.fillRect(x - 1, y - 2, window_width + 2, len2 + 2);
			g.setColor(CLR_BLACK);
			g.drawRect(x, y - 2, window_width, len2 + 2);
			for (int i = 0; i < end - begin; i++) {
				g.drawString(sString[i + begin], x + 5, y + i
						* fntSmall.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			if (choosen >= 0) {
				g.fillRect(x, y - 1 + choosen * fntSmall.getHeight(),
						window_width, fntSmall.getHeight() + 1);
				g.setColor(CLR_WHITE);
				g
						.drawString(sString[choosen + begin], x + 5, y
								+ choosen * fntSmall.getHeight(),
								Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	protected void paintMenu(Graphics g) {
		drawWindow(g, "Options", STR_MENU, nMenuIndex, 0, STR_MENU.length, 70);
	}

	protected void paintPause(Graphics g) {
		drawWindow(g, "Options", STR_MENU, nSubIndex, 1, STR_MENU.length, 70);
	}

	protected void drawCommand(Graphics g, int commandIndex, boolean right) {
		if (commandIndex == cmdNull)
			return;
		// Only the 7-pixel strip from y 58 is clipped in, so shifting the image up by
		// commandIndex*7 shows that row of the strip; cmdReturn (4) puts the image top at 30 and
		// shows its fifth row.
		g.drawImage(imgCommand, right ? 94 : 2, 58 - commandIndex * 7,
				Graphics.TOP | (right ? Graphics.RIGHT : Graphics.LEFT));
	}

	protected void drawCurrentCommands(Graphics g) {
		// Clears the soft-key strip at the bottom before both icons are drawn.
		g.setClip(0, 58, SCR_WIDTH, 7);
		g.setColor(CLR_WHITE);
		g.fillRect(0, 58, SCR_WIDTH, 7);
		drawCommand(g, cmd_current1, false);
		drawCommand(g, cmd_current2, true);
	}

	/**
	 * Draws the w-by-h block of src starting at (sx, sy) at (x, y) by clipping to the target box
	 * and offsetting the whole image. The clip is then reset to the full screen.
	 */
	public void setClipImage(Graphics g, int x, int y, Image src, int sx,
			int sy, int w, int h) {
		g.setClip(x, y, w, h);
		g.drawImage(src, x - sx, y - sy, 0);
		g.setClip(0, 0, SCR_WIDTH, 65);
	}

	protected static final int SCR_WIDTH = 96;
	protected static final int SCR_HEIGHT = 65;
	protected static final int CLR_WHITE = 0xeeeeee;
	protected static final int CLR_BLACK = 0x000000;
	protected Image imgNokia, imgCommand, imgBg, imgPins, imgTitle, imgSpin, imgBall, imgPinState;
	public Image imgEtc2;
	protected Image imgPin[] = new Image[9];
	protected Image imgEtc, imgText, imgAbout;


    /**
     * Nokia 로고를 그리는 메소드
     */
    protected void drawNokiaLogo(Graphics g) {
        g.drawImage(imgNokia, 48, (65-imgNokia.getHeight())/2, Graphics.HCENTER | Graphics.TOP);
    }

	protected void drawHelp(Graphics g) {

		cls(g);

		setClipImage(g, 34, 2, imgText, 36, 0, 27, 7);

		g.setColor(CLR_BLACK);
		g.setFont(fntSmall);

		for (int i = 0; i < 4; i++)
			g.drawString(STR_HELP[i], 5, 0 + (i + 1)
					* (fntSmall.getHeight() + 2), Graphics.LEFT | Graphics.TOP);
	}

	protected void drawScore(Graphics g) {
		cls(g);

		// Draws the heading from row 7 of imgText, 63 pixels wide.
		setClipImage(g, 21, 4, imgText, 0, 7, 9 * 7, 7); 

		// Each row is 11 pixels below the last; the rank digit sits at x 13 and the score to its
		// right.
		for (int i = 0; i < 3; i++) {
			drawNum(g, i + 1, 13, 17 + i * 11);
			scoreNum(g, i, Record[i]);
		}
	}

	protected void cls(Graphics g) {
		g.setClip(0, 0, SCR_WIDTH, SCR_HEIGHT);
		g.setColor(CLR_WHITE);
		g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGHT);
	}

	/**
	 * Right-aligns up to three digits at x 31, 38 and 45; for example 157 puts 1 at 31, 5 at 38
	 * and 7 at 45.
	 */
	void scoreNum(Graphics g, int i_y, int i_value) {
		int y = 17 + i_y * 11;

		if (i_value < 10)
			drawNum(g, i_value, 45, y);
		else if (10 <= i_value && i_value < 100) {
			drawNum(g, i_value / 10, 38, y);
			drawNum(g, i_value % 10, 45, y);
		} else if (100 <= i_value) {
			drawNum(g, i_value / 100, 31, y); 
			drawNum(g, (i_value % 100) / 10, 38, y);
			drawNum(g, i_value % 10, 45, y);
		}

	}

	void drawNum(Graphics g, int num, int x, int y) {
		// Digits are 6x7 cells in row 7 of imgEtc2, so digit 3 is taken from x 18.
		setClipImage(g, x, y, imgEtc2, 0 + 6 * num, 7, 6, 7);
	}

	protected void drawAbout(Graphics g) {

		cls(g);
		g.setColor(CLR_WHITE);
		g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGHT);
		// The about image covers 95 of the 96 screen columns.
		setClipImage(g, 0, 0, imgAbout, 0, 0, 95, 65);
	}

    /**
     * Nokia 로고를 로드하는 메소드
     */
    protected void loadNokia() {
        try {
            imgNokia = loadImage("/nokia.png");
        } catch (Exception e) {
            // Without the logo image the app is closed.
            app.destroyApp(false);
            app.notifyDestroyed();
        }
    }

	protected void loadResource() {

		try {


			imgCommand = loadImage("/cmd.png");
			imgBg = loadImage("/bg.png");
			imgPins = loadImage("/pins.png");
			imgTitle = loadImage("/title.png");
			imgEtc2 = loadImage("/etc2.png");
			imgSpin = loadImage("/smpin.png");
			imgBall = loadImage("/balls.png");
			imgPinState = loadImage("/pinstate.png");

			// Nine frames, pin0.png to pin8.png, fill imgPin.
			for (int i = 0; i < 9; i++)
				imgPin[i] = loadImage("/pin" + i + ".png");

			imgEtc = loadImage("/etc.png");
			imgText = loadImage("/text.png");
			imgAbout = loadImage("/about.png");
		

		} catch (Exception e) {
			// Any image that fails to load stops the loading and closes the app.
			app.destroyApp(false);
			app.notifyDestroyed();
		}
	}

	protected Image loadImage(String filename) {

		// Forces a paint before each image is decoded, so the screen is redrawn between loads.
		repaint();
		serviceRepaints();

		Image img = null;

		try {
			// Asks for garbage collection before each decode to free memory for the new image.
			System.gc();
			img = Image.createImage(filename);
		} catch (Exception e) {
			throw new RuntimeException(filename); // the loaders close the app
		}

		return img;
	}
}
