/*
 * Runs a small bowling game on a MIDP canvas: a background thread repaints at a rate chosen from
 * the current game phase, paint dispatches on nState, and within a game drawGame advances the
 * bowlState step machine by one step per paint while keyPressed moves it on from player input.
 * Each throw passes through aiming and spin and power selection, then setSpeedAngle and
 * setNewPointXY precompute the ball path, drawBall steps along it, and drawDetailPin, setMoveXY
 * and searchNextPin knock pins and chain hits through selectFlag, tempFlag and temp2Flag. Frame
 * scores are tallied by the fn helper, and the best three totals are kept in a record store as
 * decimal strings. Almost all state is inherited fields shared by the paint path, the key handler
 * and the repaint thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Drives one game session: the constructor starts the repaint thread, and from then on every
 * visible change comes from keyPressed changing shared fields and paint drawing one step of the
 * current state.
 */
public class BowlingCanvas extends BowlingSuperCanvas implements Runnable {
    /**
     * Ball x recorded by drawDetailPin at each of the four pin rows (steps 0 to 3); setMoveXY
     * reads the value for the row a pin sits in to decide which side the ball struck it from.
     */
    private int stageBallX0 = 0;
    private int stageBallX1 = 0; 
    private int stageBallX2 = 0; 
    private int stageBallX3 = 0;
    
    /**
     * Set on each setMoveXY call: 0 when bFlag is 1, otherwise a random value from -3 to 1, or
     * from -6 to -3 when the previous frame was a strike; searchNextPin compares a pin's
     * accumulated mmy against it.
     */
    private int aimOffset = 0; // 핀의 세로 이동량과 비교하는 기준값.

	/**
	 * Fields are set and the high scores loaded before the thread starts, so run never sees a null
	 * fn or an unset state.
	 */
	public BowlingCanvas(Bowling midlet) {
		app = midlet;
		// 96x65 게임 화면을 화면 가운데에 놓는다.
        adjustx = (getWidth() - 96) / 2;
        // For example a 128x160 screen gives adjustx 16 and adjusty 47; paint translates by these
        // so all drawing code works in 0..95 by 0..64.
        adjusty = (getHeight() - 65) / 2;

        fn = new BowlingFn(this);

		nState = STATE_INIT;
		// Fills Record[0..2] from the record store; on any failure the three entries simply stay
		// 0.
		loadData();

		// The thread is started last so run sees a fully built canvas.
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			// Polls every 100 ms until the canvas is on screen, because loading and drawing before
			// then would be wasted.
			delay(100);
			if (isShown())
				break;
		}

		// Resource loading and the two state changes happen once on this thread; the loop below
		// never exits.
		loadNokia();
		updateCommands(STATE_NOKIA);
		loadResource();
        delay(1000);
		updateCommands(STATE_TITLE);

		// REFRESH_RATE is only reassigned in some branches, so states such as bowlState 0, 100 and
		// 7 keep whatever rate the previous state left behind.
		while (true) {
			if (nState == STATE_TITLE) {
				repaint();
				REFRESH_RATE = 400;
			} else if (nState == STATE_GAME) {
				// States 0 and 100 each last one paint, so they need no rate of their own.
				if (bowlState == 0 || bowlState == 100) {
					repaint();
				} else if (bowlState == 1 || bowlState == 2) {
					repaint();
					REFRESH_RATE = 100;
				} else if (bowlState == 3) {
					repaint();
					REFRESH_RATE = 100;					
				} else if (bowlState == 41) {
					repaint();
					// interv follows the power meter as 240 - 10*psP, so a ball released at full
					// power (psP 14) advances one row every 100 ms, while one released at psP 0
					// takes 240 ms per row.
					REFRESH_RATE = interv;
				} else if (bowlState == 5 || bowlState == 6 || bowlState == 55) {
					repaint();
					// The six pin-action frames run at 250 ms each; the rate slows to 1000 ms once
					// psFlag reaches 6.
					if (psFlag >= 6)
						REFRESH_RATE = 1000;
					else
						REFRESH_RATE = 250;
				} else if (bowlState == 11 || bowlState == 12 || bowlState == 13 || bowlState == 15 || bowlState == 16) {
				    repaint();
					REFRESH_RATE = 100; 
				} else if (bowlState == 7) {
					repaint();
				} else if (bowlState == 8) {
					// In the waiting state 8 the screen is redrawn every 500 ms only for a strike,
					// a spare or a frame with no pins; otherwise nothing is repainted until a key
					// moves the state on.
					if (strike[play] == 1 || spare[play] == 1 || (score1[play] == 0 && score2[play] == 0)) {
						repaint();
						REFRESH_RATE = 500;
					}
				}
			}
			delay(REFRESH_RATE);
		}
	}

	/**
	 * Any exception from sleep, including an interrupt, is swallowed and the wait just ends early.
	 */
	private void delay(int interv) {
		try {
			Thread.sleep(interv);
		} catch (Exception ex) {
		}
	}

    /**
     * Opens the "Bowling" store, creating it with three "000" records when it does not exist; in a
     * new record store the IDs start at 1, so records 1 to 3 map to Record[0..2]. Returns false on
     * any store or parse failure.
     */
    private boolean loadData() {
        for (int i = 0; i < 3; i++)
            Record[i] = 0;

        try {
            rcData = RecordStore.openRecordStore("Bowling", false);
        } catch (RecordStoreNotFoundException rsnfe) {
            try {
                // The fallback store is created only on RecordStoreNotFoundException; any other
                // store error returns false at once with the store unopened.
                rcData = RecordStore.openRecordStore("Bowling", true);
                byte[] temp0 = "000".getBytes();
                byte[] temp1 = "000".getBytes();
                byte[] temp2 = "000".getBytes();

                rcData.addRecord(temp0, 0, temp0.length);
                rcData.addRecord(temp1, 0, temp1.length);
                rcData.addRecord(temp2, 0, temp2.length);
            } catch (RecordStoreException rse) {
                return false;
            }
        } catch (RecordStoreException rse) {
            return false;
        }

        try {
            // Records are read back as decimal text, so a fresh "000" parses to 0.
            Record[0] = Integer.parseInt(new String(rcData.getRecord(1)));
            Record[1] = Integer.parseInt(new String(rcData.getRecord(2)));
            Record[2] = Integer.parseInt(new String(rcData.getRecord(3)));
        } catch (Exception rse) {
            return false;
        }

        return true;
    }

    // 3위안에 점수가 들어가는지 검사한 후 맞으면, 바로 반영하여 Save한다.
    private void saveScore() {
        int value = lscore[9]; // 이번 게임의 점수

        // top5 ends as 0 when the score is not ranked, otherwise as the rank 1 to 3 it took.
        // Example: records 150, 120, 90 and a score of 130 fail the first test and pass the
        // second, giving 150, 130, 120 with top5 2; a score equal to an existing record goes above
        // it.
        top5 = 0;

        // 상위 3개 기록 갱신
        if (Record[0] <= value) {
            Record[2] = Record[1];
            Record[1] = Record[0];
            Record[0] = value;
            top5 = 1;
        }
        else if (Record[1] <= value && value < Record[0]) {
            Record[2] = Record[1];
            Record[1] = value;
            top5 = 2;
        }
        else if (Record[2] <= value && value < Record[1]) {
            Record[2] = value;
            top5 = 3;
        }

        // Save Record
        byte[] temp0 = String.valueOf(Record[0]).getBytes();
        byte[] temp1 = String.valueOf(Record[1]).getBytes();
        byte[] temp2 = String.valueOf(Record[2]).getBytes();

        // All three records are rewritten even when nothing changed; a write failure just returns
        // and leaves Record updated in memory only.
        try {
            rcData.setRecord(1, temp0, 0, temp0.length);
            rcData.setRecord(2, temp1, 0, temp1.length);
            rcData.setRecord(3, temp2, 0, temp2.length);
        } catch (Exception rse) {
            return;
        }
    }

	/**
	 * Key handling only changes shared fields and asks for a repaint; the drawing itself happens
	 * later in paint on the UI thread.
	 */
	protected void keyPressed(int keyCode) {
		int keyAction = getGameAction(keyCode);

        // Call Soft Menu Command
        if (keyCode == -6 || keyCode == -5 || keyCode == -7) {
            // Key codes -6, -5 and -7 are passed to commandAction through getCommand, and the
            // switch below still runs for them.
            commandAction(getCommand(keyCode));
        }

        // KEY_STOP in the menu or the pause screen returns to the previous state.
        if (keyCode == KEY_STOP && (nState == STATE_MENU || nState == STATE_PAUSE)) {
            updateCommands(STATE_PREV);
        }

		switch (nState) {
		case STATE_NOKIA:
            // KEY_NUM5 starts loading, and the case then falls through so up and down still move
            // the menu cursor in this state.
            if (keyCode == KEY_NUM5) {
                updateCommands(STATE_LOAD);
            }
            // fall through
		case STATE_MENU:
			// The cursor wraps over five entries: from 4 DOWN goes to 0, and from 0 UP goes to 4.
			if (keyAction == Canvas.DOWN) {
				nMenuIndex++;
				if (nMenuIndex > 4)
				     nMenuIndex = 0;
				repaint();
			} else if (keyAction == Canvas.UP) {
				nMenuIndex--;
				if (nMenuIndex < 0)
				     nMenuIndex = 4;
				repaint();
			}
			break;
		case STATE_GAME:
		    // keyFlag steps through the throw: 0 starts spin selection, 1 locks the spin and
		    // starts the power meter, 2 releases the ball, and 5 (set after the score screen)
		    // moves on to the next frame or ends the game.
		    if (keyAction == Canvas.FIRE || keyCode == KEY_NUM5) {
		        switch (keyFlag) {
                    // In any state other than aiming (3) or rolling and pin action (4, 41, 5, 6),
                    // FIRE sets keyFlag 10, which resetPin picks up to skip the pin-bar animation.
                    case 0:
                        if (bowlState == 3) {
                            psState = 1; //powerSpinState(0,1,2)
                            psTemp = 0;
                            psP=0;
                      	    interv = 240;
                      	    spinFlag = 0;
                            psA = 0;
                            sSpeed = 0;
                            sAngle = 0;
                            keyFlag = 1;
                            // Starting spin position, 1 to 8: abs(nextInt) % 8 gives 0 to 7, plus
                            // 1.
                            sb = (Math.abs(rnd.nextInt())%8)+1; // 1 ~ 8
                        } else if (bowlState == 4 || bowlState == 41 || bowlState == 5 || bowlState == 6) {
                        } else
                            keyFlag = 10;
                        break;
                    case 1:
                        // psTemp is cleared so the power meter starts its rise from the bottom.
                        if (bowlState == 3) {
                            keyFlag = 2;
                            psTemp = 0;
                            psState = 2; //powerSpinState(0,1,2)
                        }
                        break;
                    case 2:
                        // powerSpinFlag is set only once selectPower has drawn a frame, so a press
                        // that arrives before the meter has appeared is ignored.
                        if (bowlState == 3 && powerSpinFlag == 1) {
                            keyFlag = 0;
                            psState = 0; //powerSpinState(0,1,2)
                            bowlState = 4;
                        }
                        break;
                    case 5:
                    	// Clears every per-frame pin array over indexes 0 to 10; bm and prebm go
                    	// back to frame 4, the middle of the 0..8 range setMoveXY works in.
                    	for (int k = 0; k <= 10; k++) {
                    		selectFlag[k] = 0;
                    		select2Flag[k] = 0;
                    		tempFlag[k] = 0;
                    		temp2Flag[k] = 0;
                    		mx[k]=0;
                    		mx_1[k]=0;
                    		my[k]=0;
                    		mmy[k]=0;
                    		bm[k]=4;
                    		prebm[k]=4;
                    	}
                        // gFlag reaches 4 only at the end of the tenth frame (play 9); before that
                        // play advances, capped at 9, and the frame restarts from the background
                        // redraw.
                        if (gFlag != 4) {
                            if (play < 9) play++;
                            keyFlag = 0;
                            bowlState = 100;
                        } else { // gFlag == 4
                            // On the last frame the high scores are updated, the score screen is
                            // shown and all game fields are reset for the next game.
                            keyFlag = 6;
                            saveScore(); // 상위 기록 갱신 및 저장
                            updateCommands(STATE_SCORE);
                            initValues();
                        }
                    	break;
                    default:
                        break;
		        }
				repaint();
			} else if (keyCode == KEY_NUM4) {
		        // The aim moves in steps of 6 between 12 and 84, which gives the thirteen
		        // positions setSpeedAngle handles; from the start position 48, six presses of 4
		        // reach 12.
		        if (bowlState == 3 && keyFlag != 1 && psState == 0 && sBallX > 12) {
		        	sBallX -= 6;
	                repaint();
		        }
		    } else if (keyCode == KEY_NUM6) {
		    	if (bowlState == 3 && keyFlag != 1 && psState == 0 && sBallX < 84) {
	                sBallX += 6;
	                repaint();
		    	}
		    }
			break;
			
		// The pause menu wraps over four entries, 0 to 3.
		case STATE_PAUSE:
			if (keyAction == Canvas.DOWN) {
                nSubIndex++;
                if (nSubIndex > 3)
                    nSubIndex = 0;
                repaint();
			} else if (keyAction == Canvas.UP) {
                nSubIndex--;
                if (nSubIndex < 0)
                    nSubIndex = 3;
                repaint();
			}
		    break;
		}
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void paint(Graphics g) {
		// Subtracting the current translation first makes the offset absolute, so repeated paints
		// do not stack it.
		g.translate(adjustx - g.getTranslateX(), adjusty - g.getTranslateY());
        if (nState == STATE_LOAD || nState == STATE_NOKIA) {
        	drawLoad(g);
        } else if (nState == STATE_TITLE) {
        	drawTitle(g);
        	// Painting the title screen resets every game field, so each new game starts clean.
        	initValues();
        } else if (nState == STATE_MENU) {
        	paintMenu(g);
        } else if (nState == STATE_GAME) {
        	// Game drawing only redraws the strips that change, so when coming back from pause the
        	// whole scene is painted once; setting nPrevState to STATE_MENU marks that this
        	// repaint has been done.
        	if (nPrevState == STATE_PAUSE || nPrevState == STATE_PREV) {
                cls(g);
            	nPrevState = STATE_MENU;
            	bgImage(g);
            	// keyFlag 5 means the score sheet is on screen, so it is redrawn instead of the
            	// lane.
            	if (keyFlag != 5) {
            		drawSmallPin(g);
            		
            		if (bowlState == 3) {
            		    setClipImage(g, sBallX - 7, py[0], imgBall, 0, 0, 15, 15);
            		}
            		
            		if (psState == 2) {
            			selectSpin(g, false);
            		}
            	} else {
            		fn.showScore(g);
            	}
            }
        	drawGame(g);
        } else if (nState == STATE_HELP) {
        	drawHelp(g);
        } else if (nState == STATE_SCORE) {
        	drawScore(g);
        } else if (nState == STATE_ABOUT) {
        	drawAbout(g);
        } else if (nState == STATE_PAUSE) {
        	paintPause(g);
        }

        // Soft-key labels are drawn only outside the loading, init, startup and game states.
        if ((nState != STATE_LOAD) && (nState != STATE_INIT) && (nState != STATE_GAME)
                && (nState != STATE_NOKIA)) {
            // No soft menus for the `load' state or game state
            drawCurrentCommands(g);
        }
	}

	/**
	 * Performs one step of the throw cycle per paint: 0 reset, 100 background, 1 and 2 pin bar
	 * down and up, 3 aim, 4 path setup, 41 rolling, 5, 6 or 55 pin action and scoring, 11-12-13
	 * partial pin reset back to 2, or 15-16 full sweep to 7 the score sheet, then 8 waiting for a
	 * key.
	 */
	private void drawGame(Graphics g) {
		switch (bowlState) {
		case 0:
			// 초기화 작업
			initValues();
			bowlState = 100;
			break;
		case 1:
	        // The 23x20 background patch at x 37 is restored before each bar frame so the previous
	        // bar position is erased.
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        remainPins(g);
	        // When resetPin has skipped ahead it returns true, and nothing more is drawn in this
	        // step.
	        if (resetPin(g, 3)) break;
	        drawPinBar(g, 0, pin_my);
	        pin_my +=2;

	        // pin_my runs 2, 4, 6, 8, 10, so the bar has dropped after five steps; case 2 then
	        // brings it back through 8, 6, 4, 2, 0.
	        if (pin_my > 8) {
	            setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);

	            drawSmallPin(g);
	            drawPinBar(g, 0, pin_my);
	            bowlState = 2;
	        }
			break;
		case 2:
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        drawSmallPin(g);
	        if (resetPin(g, 3)) break;
	        pin_my -=2;
	        drawPinBar(g, 0, pin_my);
	        if (pin_my < 2) {
	            setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);

	            drawSmallPin(g);
	            pin_my = 0;
	            bowlState = 3;
	            repaint();
	            // playFlag counts the balls thrown in the frame (0, 1, 2); a value of 2 left from
	            // the last frame is cleared here as the new frame is ready to aim.
	            if (playFlag == 2) {
	            	playFlag = 0;
	            }
	        }
			break;
		case 3:
			// While aiming, only the 15-pixel lane strip at py[0] is redrawn; the ball is drawn at
			// sBallX - 7 so the 15-pixel sprite is centred on sBallX.
			if (psState == 0) {
                setClipImage(g, 0, py[0], imgBg, 0, py[0], 96, 15);
                setClipImage(g, sBallX-7, py[0], imgBall, 0, 0, 15, 15);
			} else {
				if (psState == 1) {
					selectSpin(g, true);
				} else if (psState == 2) {
					selectPower(g);
				}
			}
			break;
		case 4:
			setSpeedAngle();
			bowlState = 41;
			break;
		case 5:
			// Pin action lasts six paints, psFlag 0 to 5, before the frame's first ball is scored.
			drawPinState(g);
			psFlag++;
			if (psFlag == 6) {
				psFlag = 0;
		        fn.firstScore();
		        for (int k = 0; k <= 10; k++) {
		        	mx[k] = 0;
		        	mx_1[k]=0;
		        	my[k] = 0;
		        	mmy[k]=0;
		        	bm[k]=4;
		        	prebm[k]=4;
		        }
		        pnS = true;
		        
		        // A strike on the first ball skips the second ball: playFlag 2 and the full sweep
		        // 15; otherwise the partial reset 11 leaves the standing pins for the second ball.
		        if (strike[play] == 1) {
					playFlag = 2;
		        	bowlState = 15;
		        } else {
		        	bowlState = 11;
		        }
			}
			break;
		case 6:
			drawPinState(g);
			psFlag++;
			if (psFlag == 6) {
		        psFlag = 0;
		        fn.secondScore();
		        for (int k = 0; k <= 10; k++) {
		        	mx[k] = 0;
		        	mx_1[k]=0;
		        	my[k] = 0;
		        	mmy[k]=0;
		        	bm[k]=4;
		        	prebm[k]=4;
		        }
		        pnS = true;

		        playFlag = 2;
				bowlState = 15;
			}
			break;
		case 7:
			// keyFlag 5 makes the next FIRE run the next-frame branch in keyPressed.
			fn.showScore(g);
			dFlag = 0;
			keyFlag = 5;
			cFlag = 0;
			bowlState = 8;
			break;
		case 11:
			// pnS is set after each pin phase, so the first reset frame repaints the whole lane
			// over the pin close-up image.
			if (pnS) {
				bgImage(g);
				pnS = false;
			}
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        drawSmallPin(g);
	        if (resetPin(g, 3)) break;
	        drawPinBar(g, 0, pin_my);
	        pin_my +=2;

	        // The partial reset bar travels less: pin_my 2, 4, 6 stops at 6; case 12 takes it to
	        // 4, case 13 back to 6, and case 2 lowers it through 4, 2, 0.
	        if (pin_my > 4) {
	            setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);

	            drawSmallPin(g);
	            drawPinBar(g, 0, pin_my);
	            bowlState = 12;
	        }
			break;
		case 12:
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        drawSmallPin(g);
	        if (resetPin(g, 3)) break;
	        pin_my -=2;
	        drawPinBar(g, 0, pin_my);
	        bowlState = 13;
			break;
		case 13:
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        drawSmallPin(g);
	        if (resetPin(g, 3)) break;
	        pin_my +=2;
	        drawPinBar(g, 0, pin_my);
	        bowlState = 2;
			break;
		case 15:
			if (pnS) {
				bgImage(g);
				pnS = false;
			}
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        drawSmallPin(g);
	        // A skip during the full sweep jumps straight to the score sheet (7).
	        if (resetPin(g, 7)) break;
	        drawPinBar(g, 0, pin_my);
	        pin_my += 2;
	        if (pin_my > 8) {
	            setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	            drawSmallPin(g);
	            drawPinBar(g, 0, pin_my);
	            bowlState = 16;
	        }
			break;
		case 16:
	        setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	        if (resetPin(g, 7)) break;
	        pin_my -=2;
	        drawPinBar(g, 0, pin_my);
	        if (pin_my < 2) {
	            setClipImage(g, 37, 0, imgBg, 37, 0, 23, 20);
	            drawSmallPin(g);
	            pin_my = 0;
	            bowlState = 7;
	        }
			break;
		case 41:
			drawSmallPin(g);
			drawBall(g);
			// The ball rolls until its row y is at or above py[8]; then the pin phase is chosen
			// from playFlag, with the tenth frame (play 9) always going to 55.
			if (py[idx] <= py[8]) {
				if (playFlag == 0) {
					// idx is set to -1 because it is incremented at the end of this step, so the
					// next roll starts at row 0.
					idx = -1;
					playFlag = 1;
					if (play < 9)
					bowlState = 5;
					else
					bowlState = 55;
				} else if (playFlag == 1)
				{
					idx = -1;
					playFlag = 2;
					if (play < 9)
					bowlState = 6;
					else
					bowlState = 55;					
				}
				// The aim returns to the centre position for the next ball.
				sBallX = 48;
			}
			bFlag = 0;
			idx++;
			break;
		case 55:
			// Tenth frame scoring: selectFlag is not cleared between balls of this frame unless
			// the rack is swept, so count is cumulative and later balls subtract earlier ones.
			// Example: 7 pins on the first ball (gFlag 12), then 9 marked in total gives score2 =
			// 9 - 7 = 2.
			drawPinState(g);
			psFlag++;			
			if (psFlag == 6) {
				psFlag = 0;
				int count=0;
				for (int i=10;i>=1;i--) {
					if (selectFlag[i] >0)count++;
				}
				
				if (gFlag == 1) {score1[play] = count;}
				else if (gFlag == 2) {score2[play] = count;}
				else if (gFlag == 12) {score2[play] = count-score1[play];}
				else if (gFlag == 3) {score3[play] = count;}
				else if (gFlag == 13) {score3[play] = count-score2[play];}
		        // Only the motion arrays are reset here; selectFlag keeps the fallen pins for the
		        // next ball.
		        for (int k = 0; k <= 10; k++) {
		        	mx[k] = 0;
		        	mx_1[k]=0;
		        	my[k] = 0;
		        	mmy[k]=0;
		        	bm[k]=4;
		        	prebm[k]=4;
		        }
		        pnS = true;
		        // gFlag tracks the tenth frame: 1 first ball, 2 second ball after a strike, 12
		        // second ball after no strike, 3 third ball after a strike or spare, 13 third ball
		        // after a strike then no strike, and 4 finished.
		        switch (gFlag) {
                case 1:
                    if (score1[play] == 10) { // Strike!
                        strike[play] = 1;
                        gFlag = 2;
                        playFlag = 2;
                        bowlState = 15;
                    } else { // 1스로를 마치고 2스로로... 
                        // No strike: the standing pins stay, and the second ball's count will have
                        // score1 taken off.
                        gFlag = 12;
                        bowlState = 11;
                    }
                    break;
                case 2:
                    if (score2[play] == 10) { // Strike!
                        strike[play] = 1;
                        gFlag = 3;
                        playFlag = 2;
                        bowlState = 15;
                    } else { // 2스로를 마치고 3스로로.... 
                    	strike[play] = 0;
                        gFlag = 13;
                        bowlState = 11;
                    }
                    break;
                case 3:
                    if (score3[play] == 10) { // Strike!
                    	strike[play] = 1; // 3번째는 strike 체크.
					} else {
                    	strike[play] = 0;
                    	spare[play] = 0;
					}
					// The third ball always ends the game, whatever it knocked down.
					gFlag = 4;
					playFlag = 2;
					bowlState = 15;	
					break;
                case 12:
                    // A spare earns a third ball with a fresh rack; otherwise the game ends after
                    // the sweep.
                    if (score1[play] + score2[play] == 10) { // Spare!
                        spare[play] = 1;
                        gFlag = 3;
                        playFlag = 2;
                        bowlState = 15;
                    } else {
                    	spare[play] = 0;
						gFlag = 4;
						playFlag = 2;
						bowlState = 15;	
                    }
                    break;
                case 13:
                    if (score2[play] + score3[play] == 10) // Spare!
                        spare[play] = 1;
                    else
                    	spare[play] = 0;
			        gFlag = 4;
			        playFlag = 2;
			        bowlState = 15;	
                    break;
		        }
			}
			break;
		case 100:
			bgImage(g);
			remainPins(g);
			bowlState = 1;
			break;
		}
	}

	/**
	 * Resets every per-game field so play starts at frame 0 and gFlag at 1; run through paint on
	 * every title-screen paint and from keyPressed when a game ends.
	 */
	private void initValues() {
		// 변수들 초기화...
        bowlState = 0;
        keyFlag = 0;
        playFlag = 0;
        pin_my = 0;
        top5 = 0;

        psState = 0;
        powerSpinFlag = 0;
        psTemp = 0;
        psP =0;
  	    interv = 240;
  	    spinFlag = 0;
        psA = 0;
        sSpeed =0;
        sAngle =0;
        
        // The path arrays are sized like py, so clearing by py.length covers each row.
        for (int i = 0; i < py.length; i++){
	px[i] = xx[i] = plx[i] = prx[i] = 0;
        }
        b = 0;
        d = 0; 
        temp = 0;
	      idx = 0;
	      // 48 is the lane centre in the 96-pixel game area.
	      pinsBallX = 48;
	      for (int i = 0; i < 11; i++) {
    		selectFlag[i] = 0;
    		select2Flag[i] = 0;
    		tempFlag[i] = 0;
    		temp2Flag[i] = 0;
			mx[i]=0;
			mx_1[i]=0;
			my[i]=0;
			mmy[i]=0;
			bm[i]=4;
			prebm[i]=4;
        	
        	score1[i] = 0;
        	score2[i] = 0;
        	score3[i] = 0;
        	tscore[i] = 0;
        	mscore[i] = 0;
        	lscore[i] = 0;
        	
        	strike[i] = 0;
        	spare[i] = 0;
        	emptyFlag[i] = 0;
	      }
	      pnS =false;

        psFlag = 0;
        play = 0;
        sBallX = 48;
        bFlag = 0;
        gFlag = 1;
   	    dFlag = 0;
   	    cFlag = 0;
	}

	/**
	 * Anchor 20 is Graphics.TOP | Graphics.LEFT.
	 */
	private void bgImage(Graphics g) {
		g.drawImage(imgBg, 0, 0, 20);
	}

	/**
	 * Returns true and jumps bowlState to aimedState when keyFlag is 10 (FIRE pressed during the
	 * bar animation); the bar offset and keyFlag are cleared so the target state starts from a
	 * lowered-bar position of 0.
	 */
	private boolean resetPin(Graphics g, int aimedState) {
		if (keyFlag == 10) {
			if (bowlState == 1 || bowlState == 2) {
				drawSmallPin(g);
				
				if (playFlag == 2) {
					playFlag = 0;
				}
			} else if (bowlState == 12 || bowlState == 13) {
				// Setting 15 first makes drawSmallPin draw the state-15 layout before bowlState is
				// replaced by aimedState.
				bowlState = 15;
				drawSmallPin(g);
			}
			keyFlag = 0;
			pin_my = 0;
			bowlState = aimedState;
	        g.setColor(CLR_WHITE);
	        // 배경 화면의 Clear 색상으로 Clear
	        g.fillRect(0, 65, getWidth(),getHeight());
			return true;
		} 
		return false;
	}

	/**
	 * Draws the sweep bar as a white arc from x 39 to 57, its lowest point at y 8 + my, with two
	 * uprights from y 5 down to it; with my 10 the arc bottom is at y 18.
	 */
	private void drawPinBar(Graphics g, int max, int my) {
 	    g.setColor(CLR_WHITE);
	    g.drawLine(39,5+my,40,5+my);
	    g.drawLine(41,6+my,43,6+my);
	    g.drawLine(44,7+my,46,7+my);
	    g.drawLine(47,8+my,49,8+my);
	    g.drawLine(50,7+my,52,7+my);
	    g.drawLine(53,6+my,55,6+my);
	    g.drawLine(56,5+my,57,5+my);
	    g.drawLine(39,5,39,5+my);
	    g.drawLine(57,5,57,5+my);
	}

	// 핀 배치도와 모든 핀 위치 표시를 그린다.
	private void remainPins(Graphics g) {
        // Draws the small rack map and a dot for every one of the ten pins, fallen or not.
        setClipImage(g, 74, 6, imgEtc, 15, 13, 20, 17);
	    g.setClip(0, 0, 65, 65);
        // 서있는 핀 그리기.
        for (int i = 10; i >= 1; i--) {
        	setClipImage(g, pinbx[i], pinby[i], imgEtc, 45, 13, 2, 2);
        }
	}

	/**
	 * Same map as remainPins but with dots only for pins whose selectFlag is 0, meaning still
	 * standing.
	 */
	private void remainPins_1(Graphics g) {
        setClipImage(g, 74, 6, imgEtc, 15, 13, 20, 17);
	    g.setClip(0, 0, 65, 65);
        for (int i=10; i>=1; i--) {
        	if (selectFlag[i] == 0)
        	setClipImage(g, pinbx[i], pinby[i], imgEtc, 45, 13, 2, 2);
        }
	}

	/**
	 * When no pin has been hit, the whole rack image is drawn; otherwise standing pins are drawn
	 * one by one for the current state.
	 */
	private void drawSmallPin(Graphics g) {
        boolean existflag = false;
        for (int k = 10; k >= 1; k--) {
        	if (selectFlag[k] > 0) {
        		existflag = true;
        	}
        }
        
        // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so the rack is centred on x 48.
        if (!existflag) {
    		g.drawImage(imgPins, 48, 5, 17);
    		remainPins(g);
        } else if (bowlState == 1) {
    		g.drawImage(imgPins, 48, 5, 17);
    		remainPins(g);
		} else if (bowlState == 2 || bowlState == 3 
				|| bowlState == 4 
				|| bowlState == 41 || bowlState == 11) {
			// Before the first ball or after the second (playFlag 0 or 2) a full rack is shown;
			// after the first ball only the pins still standing are drawn.
			if (playFlag == 0 || playFlag == 2) {
				g.drawImage(imgPins, 48, 5, 17);
        		remainPins(g);
			} else {
		        for (int k = 10; k >= 1; k--) {
		        	if (selectFlag[k] == 0)
				        g.drawImage(imgSpin, pinx[k], piny[k], 20);
				}
	            remainPins_1(g);
			} 
		} else if (bowlState == 12) {
	        for (int k = 10; k >= 1; k--) {
	        	if (selectFlag[k] == 0)
			        g.drawImage(imgSpin, pinx[k], piny[k] - 1, 20);
			}
	        remainPins_1(g);
		} else if (bowlState == 13 || bowlState == 15) {
	        for (int k = 10; k >= 1; k--) {
	        	if (selectFlag[k] == 0)
			        g.drawImage(imgSpin, pinx[k], piny[k], 20);
			}
	        remainPins_1(g);
		} else if (bowlState == 16) {
	        remainPins_1(g);
		}
	}

	/**
	 * When movable, sb bounces between 0 and 8 one step per paint; the indicator is drawn from it
	 * and sb is mapped to sAngle. powerSpinFlag is cleared so a release needs a power frame drawn
	 * first.
	 */
	private void selectSpin(Graphics g, boolean movable) {
        int a0 = 12;
        int a1 = 4;
        if (movable) {
            // The effect on the spin-moving
            if (sbFlag == 0) sb++;
            else sb--;

            if (sb < 0) sb = 0;
            else if (sb > 8) sb = 8;

            // sbFlag reverses direction at either end: 0 counts up and 1 counts down.
            if (sb ==0) sbFlag = 0;
            else if (sb == 8) sbFlag = 1;
        }
        powerSpinFlag = 0;
        
        // At the two edge aims the indicator is shifted horizontally by a different offset than
        // the usual 12.
        if (sBallX == 84) a0 = 20;
        else if (sBallX == 12) a0 = 6;

        setClipImage(g, sBallX - a0 - 4, py[0] + a1, imgEtc, 15, 0, 33, 12);
        g.setColor(CLR_WHITE);
        // Cases fall through, so segments build up from the selected end toward the centre: sb 2
        // draws segments 2, 3 and 4, while sb 0 draws all five left segments. Values 5 to 8 do the
        // same on the right, ending with the centre segment.
        switch (sb) {
          case 0:
              g.fillRect(sBallX - a0 - 2, py[0] + a1 + 2, 5, 4);
          case 1:
              g.fillRect(sBallX - a0 + 2, py[0] + a1 + 4, 2, 3);
          case 2:
              g.fillRect(sBallX - a0 + 4, py[0] + a1 + 5, 3, 3);
          case 3:
              g.fillRect(sBallX - a0 + 7, py[0] + a1 + 6, 3, 3);
          case 4:
              g.fillRect(sBallX - a0 + 10, py[0] + a1 + 7, 5, 3);
            break;
          case 8:
              g.fillRect(sBallX - a0 + 22, py[0] + a1 + 2, 5, 4);
          case 7:
              g.fillRect(sBallX - a0 + 21, py[0] + a1 + 4, 2, 3);
          case 6:
              g.fillRect(sBallX - a0 + 18, py[0] + a1 + 5, 3, 3);
          case 5:
              g.fillRect(sBallX - a0 + 15, py[0] + a1 + 6, 3, 3);
              g.fillRect(sBallX - a0 + 10, py[0] + a1 + 7, 5, 3);
            break;
        }

        // sb maps to sAngle -3 to 3 with both ends doubled: 0 and 1 give -3, 4 gives 0, and 7 and
        // 8 give 3.
        if(sb == 0) sAngle = -3;
        else if(sb == 1) sAngle = -3;
        else if(sb == 2) sAngle = -2;
        else if(sb == 3) sAngle = -1;
        else if(sb == 4) sAngle = 0;
        else if(sb == 5) sAngle = 1;
        else if(sb == 6) sAngle = 2;
        else if(sb == 7) sAngle = 3;
        else if(sb == 8) sAngle = 3;
    }

	/**
	 * psP climbs by 1 per paint to 14, counted by psTemp, then falls back to 0 and starts over;
	 * the bar fills 2*psP pixels up from y 56. interv always equals 240 - 10*psP, and sSpeed comes
	 * from psP in bands.
	 */
	private void selectPower(Graphics g) {
        powerSpinFlag = 1;

        // The meter normally sits 19 pixels right of the ball (67 for sBallX 48), but at the
        // right-hand aims and at 12 it is placed at a different x.
        spbX = sBallX - 9 + 28;
        if (sBallX == 84) spbX = sBallX - 34;
        else if (sBallX == 78) spbX = sBallX - 26;
        else if (sBallX == 72) spbX = sBallX - 26;
        else if (sBallX == 12) spbX = sBallX + 23;

        g.setColor(CLR_BLACK);
        g.fillRect(spbX, 26, 8,32);
        g.setColor(CLR_WHITE);
        g.drawRect(spbX, 26, 8,32);
        
        g.setColor(CLR_WHITE);
        // Rising phase: psTemp counts the climb and stops it after 14 steps.
        if (psTemp != 14) {
            psTemp++;
            psP++;
            g.fillRect(spbX + 2, 56 - (psP*2), 5, psP*2);
            interv -= 10;
        } else {
            psP--;
            g.fillRect(spbX + 2, 56 - (psP*2), 5, psP*2);
            interv += 10;
            // At the bottom of the fall the cycle restarts and interv returns to 240.
            if (psP == 0) {
                psTemp = 0;
      	        interv = 240;
            }
        }

        // Example: a release at psP 8 gives sSpeed 0 and, with interv 160, one row every 160 ms.
        if (psP == 0 || psP == 1 || psP == 2) sSpeed = -3;
        else if (psP == 3 || psP == 4) sSpeed = -2;
        else if (psP == 5 || psP == 6) sSpeed = -1;       
        else if (psP == 7 || psP == 8 || psP == 9) sSpeed = 0;
        else if (psP == 10 || psP == 11) sSpeed = 1;
        else if (psP == 12 || psP == 13 || psP == 14) sSpeed = 2;
    }

	/**
	 * Maps each of the thirteen aim positions to b, a slope from -18 to 18 in steps of 3, and d, a
	 * row threshold of 48, 54 or 60 that grows toward the edges, and passes the aim's rank from
	 * the left (c) and from the right (v) on to setNewPointXY. Any other sBallX leaves the path
	 * unchanged.
	 */
	private void setSpeedAngle() {
		switch(sBallX) {
			case 12:
			    b = -18; d = 60;
                setNewPointXY(13,1);
			    break;
			case 18:
			    b = -15; d = 60;
                setNewPointXY(12,2);
			    break;
			case 24:
			    b = -12; d = 54;
                setNewPointXY(11,3);
			    break;
			case 30:
			    b = -9; d = 54;
                setNewPointXY(10,4);
			    break;
			case 36:
			    b = -6; d = 48;
                setNewPointXY(9,5);
			    break;
			case 42:
			    b = -3; d = 48;
                setNewPointXY(8,6);
			    break;
			case 48:
			    b = 0; d = 48;
                setNewPointXY(7,7);
			    break;
			case 54:
			    b = 3; d = 48;
                setNewPointXY(6,8);
			    break;
			case 60:
			    b = 6; d = 48;
                setNewPointXY(5,9);
			    break;
			case 66:
			    b = 9; d = 54;
                setNewPointXY(4,10);
			    break;
			case 72:
			    b = 12; d = 54;
                setNewPointXY(3,11);
			    break;
			case 78:
			    b = 15; d = 60;
                setNewPointXY(2,12);
			    break;
			case 84:
			    b = 18; d = 60;
                setNewPointXY(1,13);
			    break;
		}
	}
	
	/**
	 * Builds the rolling path for each ball row: px is a straight line at slope b, xx bends from
	 * ax toward temppinsball, and both are clamped to the gutter lines plx and prx. It also sets
	 * the ball's x at the pins and whether it leaves the lane.
	 */
	private void setNewPointXY(int c, int v) {
        int temppinsball = 0;
        int mapball = 48;
        int fix =35;
        // ax is the straight path's x at row d. Example: sBallX 12 gives b -18 and d 60, so -1080
        // / 35 truncates to -30 and ax = 18.
        int ax = (d*b)/fix+mapball;
        // 회전이 없는 경우..
        if (sAngle == 0) {
            // With no spin the hook row is 0, so drawBall uses the straight px; only at the edge
            // aims with sSpeed below 1 is it 15, so the last rows follow xx.
            d = 0;
            if ((sBallX == 84 || sBallX == 12) && sSpeed <1) d = 15;
            // Example: sBallX 84 gives 500 / 9 = 55; with sSpeed -3 it becomes 55 + 6 = 61, so
            // pinsBallX = 74, which is above 70, and outBallX is 2.
            temppinsball = ((sBallX + 166)*2)/9;

            if (sBallX > mapball) {
                if (sSpeed <1) temppinsball = ((sBallX + 166)*2)/9-2*sSpeed;
            } else if (sBallX == mapball) {
                temppinsball = mapball;
            } else if (sBallX < 48) {
                if (sSpeed <1) temppinsball = ((sBallX + 166)*2)/9+2*sSpeed;
            }
        } else if(sAngle == -1) temppinsball = 53-c*2+sSpeed;
        else if(sAngle == -2) temppinsball = (53-2)-c*2+sSpeed;
        else if(sAngle == -3) temppinsball = (53-4)-c*2+sSpeed;
        else if(sAngle == 3) temppinsball = 47+v*2-sSpeed;
        else if(sAngle == 2) temppinsball = (47-2)+v*2-sSpeed;
        else if(sAngle == 1) temppinsball = (47-4)+v*2-sSpeed;
        
        // temp is half the ball sprite drawn at that row (15, 13, 11, 9, 7 in drawBall, two rows
        // each), so px and xx are left edges of a sprite centred on the path.
        for(int i = 0; i < py.length; i++){
	        if(i==0 || i==1) temp = 7;
	        else if(i==2 || i==3) temp = 6;
	        else if(i==4 || i==5) temp = 5;
	        else if(i==6 || i==7) temp = 4;
	        else if(i==8 || i==9) temp = 3;
					      	    
	        px[i] = mapball+((py[i]+7)*b)/fix-temp;
	        // xx divides by 12 - d, so its direction flips once d exceeds 12; the clamp below
	        // keeps it between the gutter lines.
	        xx[i] = ((py[i]-d)*(temppinsball-ax)/(12-d)+ax)-temp;
	        plx[i] = mapball+(-2400/fix*(py[i]+7)/100)-temp; //왼쪽 벽 방향
	        prx[i] = mapball+(2400/fix*(py[i]+7)/100)-temp; //오른쪽 방향
	        if (xx[i] > prx[i]) xx[i] = prx[i];
	        if (xx[i] < plx[i]) xx[i] = plx[i];
        }
        // Converts the lane-end x to the pin close-up scale. Example: sBallX 48, sAngle -3 (c 7),
        // sSpeed 0 gives 49 - 14 = 35, so pinsBallX = 22, below 26, and outBallX is 1.
        pinsBallX = temppinsball*2-48;
        outBallX = 0;
        if (pinsBallX < 26) {
            outBallX = 1;
        } else if (pinsBallX > 70) {
            outBallX = 2;
        }
    }

	/**
	 * Draws the ball at row idx: it restores the background strip under the previous row, then
	 * picks a sprite that shrinks every two rows. The sprite's y in imgBall is the total height of
	 * the larger sprites above it (0, 15, 28, 39, 48).
	 */
	private void drawBall(Graphics g) {
		int ballSize = 15;
		int sx = 0;
		int sy = 0;

		// Row 0 restores a 30-pixel strip starting 16 pixels above it, clearing the aiming ball
		// drawn in state 3.
		if (idx == 0) {
                    setClipImage(g, 0, py[idx] - 16, imgBg, 0, py[idx] - 16, 96, 30);
                    ballSize = 15;
                    sx = 0;
                    sy = 0;
        } else if (idx == 1) {
                    setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 17);
                    ballSize = 15;
                    sx = 0;
                    sy = 0;
          	} else if (idx == 2) {
                    setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 15);
                    ballSize = 13;
                    sx = 0;
                    sy = 15;
            } else if (idx == 3) {
                    setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 15);
                    ballSize = 13;
                    sx = 0;
                    sy = 15;
            } else if (idx == 4) {
                    setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 13);
                    ballSize = 11;
                    sx = 0;
                    sy = 28;
            } else if (idx == 5) {
                setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 13);
                ballSize = 11;
                sx = 0;
                sy = 28;
            } else if (idx == 6) {
                setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 11);
                ballSize = 9;
                sx = 0;
                sy = 39;
            } else if (idx == 7) {
                setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 11);
                ballSize = 9;
                sx = 0;
                sy = 39;
            } else if (idx == 8) {
                setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 9);
                ballSize = 7;
                sx = 0;
                sy = 48;
            } else if (idx == 9) {
                setClipImage(g, 0, py[idx - 1], imgBg, 0, py[idx - 1], 96, 9);
                ballSize = 7;
                sx = 0;
                sy = 48;
            }
            	g.setClip(0,0, 96,65);
         // Rows below the hook threshold d follow the straight path px, and rows at or above it
         // follow the curved xx.
         if (py[idx] > d) {
        	setClipImage(g, px[idx], py[idx], imgBall, sx, sy, ballSize, ballSize);
        } else {
            setClipImage(g, xx[idx], py[idx], imgBall, sx, sy, ballSize, ballSize);
        }
	}
	
	/**
	 * Draws the pin close-up background, then the current pin-action step.
	 */
	private void drawPinState(Graphics g) {
		g.drawImage(imgPinState, 0, 0, 20);
		drawDetailPin(g);
	}
	
	/**
	 * Moves the ball by -sAngle for each pin row, so positive spin drifts left here, then flags a
	 * gutter with limits that narrow by 3 per row, from 11..84 at row 0 to 23..72 at row 4.
	 * Example: 50 with sAngle 2 gives 48, 46, 44. outBallX is only ever set here, never cleared.
	 */
	private int movePinsBallX() {
		if(sAngle == 4) pinsBallX -= 4;
		else if(sAngle == 3) pinsBallX -= 3;
		else if(sAngle == 2) pinsBallX -= 2;
		else if(sAngle == 1) pinsBallX -= 1;
		else if(sAngle == 0) pinsBallX -= 0;
		else if(sAngle == -1) pinsBallX += 1;
		else if(sAngle == -2) pinsBallX += 2;
		else if(sAngle == -3) pinsBallX += 3;
		else if(sAngle == -4) pinsBallX += 4;
		
        if (psFlag == 0) {
        	if (pinsBallX < 11) {
                outBallX = 1;
            } else if (pinsBallX > 84) {
                outBallX = 2;
            }
        } else if (psFlag == 1) {
        	if (pinsBallX < 14) {
                outBallX = 1;
            } else if (pinsBallX > 81) {
                outBallX = 2;
            }        	
      } else if (psFlag == 2) {
        	if (pinsBallX < 17) {
                outBallX = 1;
            } else if (pinsBallX > 78) {
                outBallX = 2;
            }        	
      } else if (psFlag == 3) {
        	if (pinsBallX < 20) {
                outBallX = 1;
            } else if (pinsBallX > 75) {
                outBallX = 2;
            }        	
      } else if (psFlag == 4) {
        	if (pinsBallX < 23) {
                outBallX = 1;
            } else if (pinsBallX > 72) {
                outBallX = 2;
            }        	
      }      
      
	  return pinsBallX;
	}
	
	/**
	 * Draws the pins and the ball for the current pin step: a ball in either gutter runs along the
	 * side rising 2 pixels a step, otherwise it crosses the rack. Pins down after the first ball
	 * (select2Flag) are left out on the second.
	 */
	private void drawPin(Graphics g) { // 공이 안보이더라도 핀은 복구 되어야 함.
		int ballPy = 16;

		if(outBallX == 1) {
			if(playFlag == 1) {
				// 핀이 없더라도 복구를 해야 함.
				for (int k = 10; k>= 1; k--) {
				   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				}
			} else if(playFlag == 2) {
				for (int k = 10; k>= 1; k--) {
					   if (select2Flag[k] == 0)
					   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				}
			}
			
		    // The left-gutter ball moves 3 pixels right per step, from x 6 to 18, switching to the
		    // smaller sprite on the last step.
		    if(psFlag == 0){
		        setClipImage(g, 80 - 74 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
		    }else if(psFlag == 1){
		    	setClipImage(g, 83-74 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
		    }else if(psFlag == 2){
		        setClipImage(g, 86-74 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
		    }else if(psFlag == 3){
		        setClipImage(g, 89-74 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
		    }else if(psFlag == 4){
		        setClipImage(g, 92-74 , ballPy - 2*psFlag, imgBall, 0, 39, 9, 9);
		    } 
		} else if(outBallX == 2) {
			if(playFlag == 1) {
				for (int k = 10; k>= 1; k--) {
				   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				}
			} else if(playFlag == 2) {
				for (int k = 10; k>= 1; k--) {
					   if (select2Flag[k] == 0)
					   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				}
			}			
			
		    if(psFlag == 0){
                setClipImage(g, 80 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
            }else if(psFlag == 1){
                setClipImage(g, 77 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
            }else if(psFlag == 2){
                setClipImage(g, 74 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
            }else if(psFlag == 3){
                setClipImage(g, 71 , ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
            }else if(psFlag == 4){
                setClipImage(g, 68 , ballPy - 2*psFlag, imgBall, 0, 39, 9, 9);
            } 
		    
		} else {
			if(playFlag == 1) {
				if (psFlag == 0) {
				    for (int k = 10; k>= 1; k--) {
				       g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				    }
			        setClipImage(g, pinsBallX - 5, ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
				} else if (psFlag == 1) {
				    for (int k = 10; k>= 1; k--) {
       				       g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				    }
			        setClipImage(g, pinsBallX - 5, ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
				} else if (psFlag == 2 || psFlag == 3) {
					// Back rows are drawn before the ball and pins 1 to 3 after it, so the front
					// pins cover the ball at steps 2 and 3.
					for (int k = 10; k>= 4; k--) {
                   	   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
					}
    				setClipImage(g, pinsBallX - 5, ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
					for (int k = 3; k>= 1; k--) {
                   	   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
					}
				} else if(psFlag == 4) {
					// At step 4 the ball is drawn first so every pin covers it; at step 5 no ball
					// is drawn.
					setClipImage(g, pinsBallX - 4, ballPy - 2*psFlag, imgBall, 0, 39, 9, 9);
                    for (int k = 10; k>= 1; k--) {
                   	   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
                    }
				} else {
					for (int k = 10; k>= 1; k--) {
                   	  g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
					}
				}
			} else if(playFlag == 2) {
				for (int k = 10; k>= 1; k--) {
					   if (select2Flag[k] == 0)
					   g.drawImage(imgPin[bm[k]], pinX[k]+mx[k], pinY[k]+my[k], 20);			
				}

				if (psFlag == 0) {
                    setClipImage(g, pinsBallX - 5, ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
				} else if (1<= psFlag && psFlag<= 4) {
                    setClipImage(g, pinsBallX - 5, ballPy - 2*psFlag, imgBall, 0, 28, 11, 11);
				}
			}
		} 
	}

	/**
	 * Each step 0 to 3 handles one pin row: head pin, then 2-3, 4-6 and 7-10. It merges chain hits
	 * through searchPin, marks pins under the ball's x with selectFlag[k] = k, and moves and draws
	 * them with nextMoveXY. Example: a straight ball at 50 hits 1, then 2 and 3, then 5 and 6,
	 * then 8 and 9.
	 */
	private void drawDetailPin(Graphics g) {
		if (psFlag == 0) {
			int zpinsBallX = pinsBallX;
			stageBallX0 = pinsBallX;
			searchPin();
			
            // Step 0 uses pinsBallX from setNewPointXY unmoved; a head-pin hit slightly off centre
            // (43-45 or 51-53) sets bFlag, which makes aimOffset 0 in setMoveXY.
            if (41 <= zpinsBallX && zpinsBallX <= 55) { // 중앙 X축 구간(41-55)
                selectFlag[1] = 1;
                if ((43 <= zpinsBallX && zpinsBallX < 46) || (51 <= zpinsBallX && zpinsBallX < 54)) bFlag = 1;
                else bFlag = 0;
            } 
			nextMoveXY(g);
		} else if (psFlag == 1) {
            // From step 1 on the ball drifts by spin before the hit test.
            int zpinsBallX = movePinsBallX();
			stageBallX1 = zpinsBallX;
			searchPin();
            if (37 <= zpinsBallX && zpinsBallX <= 45) { // 중앙(37-45) X축 구간
            	selectFlag[2] = 2;
            }
            else if (45 < zpinsBallX && zpinsBallX < 52) { // 중간(45-52) X축 구간
            	selectFlag[2] = 2;
            	selectFlag[3] = 3;
            }
            else if (52 <= zpinsBallX && zpinsBallX <= 60) {// 중간(52-60) X축 구간
            	selectFlag[3] = 3;
            }
			nextMoveXY(g);
		} else if (psFlag == 2) {
			int zpinsBallX = movePinsBallX();
			stageBallX2 = zpinsBallX;
			searchPin();
            if (32 <= zpinsBallX && zpinsBallX <= 40) {
            	selectFlag[4] = 4;
            } else if (40 < zpinsBallX && zpinsBallX < 47) {
            	selectFlag[4] = 4;
            	selectFlag[5] = 5;
            } else if (47 <= zpinsBallX && zpinsBallX <= 49) {
            	selectFlag[5] = 5;
            } else if (49 < zpinsBallX && zpinsBallX < 56) {
            	selectFlag[5] = 5;
            	selectFlag[6] = 6;
            } else if (56 <= zpinsBallX && zpinsBallX <= 64) {
            	selectFlag[6] = 6;            	
            }
			nextMoveXY(g);
		} else if (psFlag == 3) {
			int zpinsBallX = movePinsBallX();
			stageBallX3 = zpinsBallX;
			searchPin();
            if (28 <= zpinsBallX && zpinsBallX <= 36) {
            	selectFlag[7] = 7;
            } else if (36 < zpinsBallX && zpinsBallX < 43) {
            	selectFlag[7] = 7;
            	selectFlag[8] = 8;
            } else if (43 <= zpinsBallX && zpinsBallX <= 44) {
            	selectFlag[8] = 8;
            } else if (44 < zpinsBallX && zpinsBallX < 51) {
            	selectFlag[8] = 8;
            	selectFlag[9] = 9;
            } else if (51 <= zpinsBallX && zpinsBallX <= 52) {
            	selectFlag[9] = 9;
            } else if (52 < zpinsBallX && zpinsBallX < 59) {
            	selectFlag[9] = 9;
            	selectFlag[10] = 10;            	
            } else if (59 <= zpinsBallX && zpinsBallX <= 68) {
            	selectFlag[10] = 10;            	
            }
			// Chain marks added by the step above are merged again before the pins move.
			searchPin();
			nextMoveXY(g);			
		} else if(psFlag == 4 || psFlag == 5) {
			movePinsBallX();
			nextMoveXY(g);
		}
	}

	/**
	 * Copies chain-hit marks into selectFlag, from tempFlag on the first ball or temp2Flag
	 * otherwise; it only adds marks, never clears them.
	 */
	private void searchPin() { // 다음 선택될 핀 찾아보기.
		if (playFlag == 1) {
			for (int k = 0; k<= 10; k++) {
				if (tempFlag[k] != 0) {
				   selectFlag[k] = tempFlag[k];
				}
			}
		} else {
			for (int k = 0; k<= 10; k++) {
				if (temp2Flag[k] != 0) {
				   selectFlag[k] = temp2Flag[k];
				}
			}
		}
	}
	
	/**
	 * Each marked pin moves once per step. On the first ball, step 5 records every pin marked as
	 * down in select2Flag, and the second ball skips those pins both here and in drawPin.
	 */
	private void nextMoveXY(Graphics g) {
		for (int k = 0; k<= 10; k++) {
			if(playFlag == 1) {
			   if(selectFlag[k] != 0) {
				  setMoveXY(selectFlag[k]);
				  if (psFlag == 5) {
					      select2Flag[k] = k;
				  }
			   }
			} else {
					if (select2Flag[k] == 0) {
				   	   if(selectFlag[k] > 0) {
						  setMoveXY(selectFlag[k]);
					   }
					}
		  }
	   }
	   drawPin(g);
	}

	/**
	 * Returns a random downward jump for a pin whose frame moved outward from prebm to bm; the
	 * farther the tilt, the bigger the jump. Example: from 4 to 1 gives 6 to 9, from 4 to 8 gives
	 * 9 to 12, and other moves give 0.
	 */
	private int getChangePinY(int k) {
		int chpy = 0;
		if(prebm[k]==4) {
	        if(bm[k]==3 || bm[k]==5) {
	        	chpy = 0;
	        } else if(bm[k]==2 || bm[k]==6) {
	        	chpy = Math.abs(rnd.nextInt())%3+2;
	        } else if(bm[k]==1 || bm[k]==7) {
	        	chpy = Math.abs(rnd.nextInt())%4+6;
	        } else if(bm[k]==0 || bm[k]==8) {
	        	chpy = Math.abs(rnd.nextInt())%4+9;
	        }
		}else if(prebm[k]==3 || prebm[k]==5) {
	        if(bm[k]==2 || bm[k]==6) {
	        	chpy = Math.abs(rnd.nextInt())%3+1;
	        } else if(bm[k]==1 || bm[k]==7) {
	        	chpy = Math.abs(rnd.nextInt())%4+5;
	        } else if(bm[k]==0 || bm[k]==8) {
	        	chpy = Math.abs(rnd.nextInt())%4+7;
	        }	
		}else if(prebm[k]==2 || prebm[k]==6) {
	        if(bm[k]==1 || bm[k]==7) {
	        	chpy = Math.abs(rnd.nextInt())%4+2;
	        } else if(bm[k]==0 || bm[k]==8) {
	        	chpy = Math.abs(rnd.nextInt())%4+4;
	        }	
		}else if(prebm[k]==1 || prebm[k]==7) {
	        if(bm[k]==0 || bm[k]==8) {
	        	chpy = Math.abs(rnd.nextInt())%3;
	        }	
		}else if(prebm[k]==0) {
            chpy = 0;
		}
		return chpy;
	}
	
	/**
	 * Moves pin k (selectFlag holds the pin number) for one step: it picks a new tilt frame bm
	 * away from the ball's side, adds to its drawn offsets mx and my, lowers mmy, and passes mx
	 * and mmy to searchNextPin to mark the pins it hits next.
	 */
	private void setMoveXY(int k) {
		int randrangeX;
		int movexplus = 0;
		int randrangeY;
		int moveyplus = 0;
		int randomrangeX0 =0;
		int randomrangeY0 =7;
	    // randrangeX and randrangeY bound the per-step drift: 1 to 5 pixels across and 1 to 7
	    // upward.
	    randrangeX = Math.abs(rnd.nextInt())%5+1;
	    randrangeY = Math.abs(rnd.nextInt())%7+1; //1~7
	        
	    if (bFlag == 1) {
	    	aimOffset = 0;
	    } else {
	    	aimOffset = -(Math.abs(rnd.nextInt())%5)+1;
	    }
	    // After a strike in the previous frame the drift ranges shrink to 1..4 and aimOffset drops
	    // to -6..-3.
	    if(play > 0 && strike[play-1] ==1){ // 이전 판 strike면 좀 더 정교화.
	    	randrangeX = Math.abs(rnd.nextInt())%4+1;
	    	randrangeY = Math.abs(rnd.nextInt())%4+1;
	    	aimOffset = -(Math.abs(rnd.nextInt())%4+3);
	    }
	        
	    // Uses the ball x recorded for this pin's row, overwriting pinsBallX for the rest of the
	    // action.
	    if(k == 1) {
	    	pinsBallX = stageBallX0; 
	    } else if(2 <= k && k <= 3) { 
	    	pinsBallX = stageBallX1; 
	    } else if(4 <= k && k <= 6) { 
	    	pinsBallX = stageBallX2; 
	    } else if(7 <= k && k <= 10) { 
	    	pinsBallX = stageBallX3; 
	    }
		    
	    // A ball left of pinX + 4 pushes the pin right: mx grows and the frame drops below 4.
	    // Example: prebm 4 gives bm 2 to 4, and when bm equals prebm, prebm is lowered so the next
	    // step tilts further.
	    if (pinsBallX < pinX[k] + 4) {
	    	if(prebm[k]==4 || prebm[k]==3) {
	    	    bm[k] = Math.abs(rnd.nextInt()) % (prebm[k] - 1) +2 ;
	            my[k] += getChangePinY(k);
	            
	            if(bm[k] == prebm[k]) {
	            	prebm[k]-=1;
	            } else {
	        	    prebm[k] = bm[k];
	            } 
	    	} else if(prebm[k]==0) {
	    	    bm[k] = 0;
	            my[k] += getChangePinY(k);
	    	    prebm[k] = bm[k];
	    	} else {
	    	    bm[k] = Math.abs(rnd.nextInt()) % prebm[k];
	            my[k] += getChangePinY(k);
	    	    prebm[k] = bm[k];
	    	}
	        mx[k] += Math.abs(rnd.nextInt()) % randrangeX+randomrangeX0 ;
	    } else {			
	        // A ball on the right pushes the pin left: prebm 4 gives bm 4 to 6 and prebm 5 gives 5
	        // to 6; from 6 or 7 the frame moves up toward 8, where it stays.
	        if (prebm[k] == 4 || prebm[k] == 5) {
	    	    bm[k] = Math.abs(rnd.nextInt()) % (7-prebm[k]) + prebm[k];
	            my[k] += getChangePinY(k);
	            
	            if(bm[k] == prebm[k]) prebm[k]+=1;
	            else   prebm[k] = bm[k];
	        } else {
	        	if(prebm[k] == 8) {bm[k] = 8;}
	        	else {    bm[k] = Math.abs(rnd.nextInt()) % (8-prebm[k]) + (prebm[k]+1);}
	            my[k] += getChangePinY(k);
        		prebm[k] = bm[k];
	        }
	        
	        mx[k] -= Math.abs(rnd.nextInt()) % randrangeX + movexplus;
	    }
	    // mmy only accumulates this upward drift, separate from the drawn offset my, and is the v
	    // that searchNextPin tests.
	    mmy[k] -= Math.abs(rnd.nextInt()) % randrangeY + moveyplus;
	    searchNextPin(k, mx[k], mmy[k]); // 다음 핀 찾아내기
	}
	
	/**
	 * Marks the pins that pin k knocks next from its drift: h is the across offset mx, v is mmy.
	 * Marks go into tempFlag on the first ball and temp2Flag otherwise; the second-ball rules add
	 * extra back-row hits for larger offsets.
	 */
	private void searchNextPin(int k, int h, int v) { //기존의 핀의 좌우이동에 맞춰 다음 날라갈 핀 찾기
		// The head pin always marks one pin in the second row: 3 when it drifted right (h above
		// 0), otherwise 2.
		if (k == 1) {
			if (playFlag == 1) {
				if (h > 0)
					tempFlag[3] = 3;
				else
					tempFlag[2] = 2;
			} else {
				if (h > 0) {
					temp2Flag[3] = 3;
					if (v > 15) temp2Flag[6] = 6;
				} else {
					temp2Flag[2] = 2;	
					if (v > 15) temp2Flag[4] = 4;
				}
			}
		} else if (k == 2) {
			if (playFlag == 1) {
				if (v <= aimOffset) {
					if (h > 0) {
						tempFlag[3] = 3;
						tempFlag[5] = 5;
					} else
						tempFlag[4] = 4;
				} else {
					if (h > 0)
						tempFlag[3] = 3;
				}
			} else {
				if (v <= aimOffset) {
					if (h > 0) {
						temp2Flag[3] = 3;
						temp2Flag[5] = 5;
						if (10 < v && v <= 15) {
							if (h > 10) temp2Flag[6] = 6;
						} else if (v > 15) {
							if (h > 10) temp2Flag[9] = 9;
							if (h > 15) temp2Flag[10] = 10;
						}
					} else {
						temp2Flag[4] = 4;
						if (v > 15) temp2Flag[7] = 7;
					}
				} else {
					if (h > 0)
						temp2Flag[3] = 3;
				}
			}
		} else if (k == 3) {
			if (playFlag == 1) {
				if (v <= aimOffset) {
					if (h >= 0){
						tempFlag[6] = 6;
					}
					else {
						tempFlag[2] = 2;
						tempFlag[5] = 5;
					}
				} else {
					if (h < 0)
						tempFlag[2] = 2;
				}
			} else {
				if (v <= aimOffset) {
					if (h >= 0) {
						temp2Flag[6] = 6;
						if (v > 15) temp2Flag[10] = 10;
					} else {
						temp2Flag[2] = 2;
						temp2Flag[5] = 5;
						if (10 < v && v <= 15) {
							if (h > 10) temp2Flag[4] = 4;
						} else if (v > 15) {
							if (h > 10) temp2Flag[8] = 8;
							if (h > 15) temp2Flag[7] = 7;
						}
					}
				} else {
					if (h < 0)
						temp2Flag[2] = 2;
				}
			}
		} else if (k == 4) {
			if (playFlag == 1) {
				if (v <= aimOffset) {
					if (h > 0) {
						tempFlag[8] = 8;
					} else {
						tempFlag[7] = 7;
					}
				} else {
					if (h > 5) {
						tempFlag[8] = 8;
						tempFlag[5] = 5;
					} 
				}
			} else {
				if (v <= aimOffset) {
					if (h > 0) {
						temp2Flag[8] = 8;
						if (v > 10) {
							if (h > 10)
								temp2Flag[9] = 9;
							if (h > 15)
								temp2Flag[10] = 10;
						}
					} else {
						temp2Flag[7] = 7;
					}
				} else {
					if (h > 5) {
						temp2Flag[8] = 8;
						temp2Flag[5] = 5;
					} 
				}
			}
		} else if (k == 5) {
			// Pin 5 follows the same rules for both balls, so the array is chosen once.
			int[] flag = (playFlag == 1) ? tempFlag : temp2Flag;
			if (h > 0) {
				flag[9] = 9;
				if (h > 5)
					flag[6] = 6;
			} else {
				flag[8] = 8;
				if (h < -5)
					flag[4] = 4;
			}
		} else if (k == 6) {
			if (playFlag == 1) {
				if (v < aimOffset) {
					if (h >= 0)
						tempFlag[10] = 10;
					else
						tempFlag[9] = 9;
				} else {
					if (h < -5) {
						tempFlag[5] = 5;
						tempFlag[9] = 9;
					} 
				}
			} else {
				if (v < aimOffset) {
					if (h >= 0) {
						temp2Flag[10] = 10;
					} else {
						temp2Flag[9] = 9;
						if (v > 10) {
							if (h > 10)
								temp2Flag[8] = 8;
							if (h > 15)
								temp2Flag[7] = 7;
						}
					}
				} else {
					if (h < -5) {
						temp2Flag[5] = 5;
						temp2Flag[9] = 9;
					} 
				}
			}
		} else if (k == 7) {
			// Back-row pins 7 to 10 only hit a neighbour when they drifted more than 7 pixels
			// toward it.
			if (playFlag == 1) {
				if (h > 7)
					tempFlag[8] = 8;
			} else {
				if (h > 7)
					temp2Flag[8] = 8;
			}
		} else if (k == 8) {
			if (playFlag == 1) {
				if (h > 7) {
					tempFlag[9] = 9;
				} else if (h < -7)
					tempFlag[7] = 7;
			} else {
				if (h > 7) {
					temp2Flag[9] = 9;
				} else if (h < -7)
					temp2Flag[7] = 7;
			}
		} else if (k == 9) {
			if (playFlag == 1) {
				if (h > 7) {
					tempFlag[10] = 10;
				} else if (h < -7)
					tempFlag[8] = 8;
			} else {
				if (h > 7) {
					temp2Flag[10] = 10;
				} else if (h < -7)
					temp2Flag[8] = 8;
			}
		} else if (k == 10) {
			if (playFlag == 1) {
				if (h < -7)
					tempFlag[9] = 9;
			} else {
				if (h < -7) 
					temp2Flag[9] = 9;
			}
		}
	}
}
