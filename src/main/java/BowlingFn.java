/*
 * Scores and draws a ten-frame bowling game whose state lives in arrays on the shared
 * BowlingCanvas. firstScore and secondScore turn the canvas's pin flags into throw counts and
 * strike or spare marks for the frame indexed by bc.play. showScore then recomputes running totals
 * for frames 0 through bc.play and finishes by calling showScore2, which paints a two-row
 * scorecard from those arrays using glyphs taken from bc.imgEtc2. A throw must be recorded before
 * showScore reads it, and totals written while handling one frame are read back while handling
 * later frames.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BowlingFn
{
	/**
	 * Owner of every array this class reads and writes; no game state is kept in this class.
	 */
	private BowlingCanvas bc;
	private static final int CLR_WHITE = 0xFFFFFF;
	private static final int CLR_BLACK = 0x000000;

	public BowlingFn(BowlingCanvas bc)
	{
		this.bc=bc;
	}

	
/**
 * Counts flagged pins at indexes 1 to 10 (index 0 is never examined) and stores the count as the
 * frame's first throw. A full count of 10 also marks the frame as a strike, and nothing here
 * clears that mark.
 */
public void firstScore()
{
	int count=0;
	for(int i=10;i>=1;i--)
	{
		if(bc.selectFlag[i]>0)
		{
			count++;
		}
	}
	
	 
	if(count==10) // strike
	{
	bc.strike[bc.play]=1;
	}
	bc.score1[bc.play]=count;
}
/**
 * The same pin flags are counted again, so the count covers both throws and the second throw is
 * the difference: 7 pins after the first throw and 9 after the second give score2 = 2. A count of
 * 10 marks a spare whatever the first throw was, so firstScore must already have run for this
 * frame.
 */
public void secondScore()
{
	int count=0;
	for(int i=10;i>=1;i--)
	{
		if(bc.selectFlag[i]>0)
		{
			count++;
		}
	}
	if(count==10) //spare
	{
	bc.spare[bc.play]=1;
	}
	bc.score2[bc.play]=count-bc.score1[bc.play];
}

/**
 * Rebuilds totals for frames 0 to bc.play on every call. mscore[i] adds the frame's own pins to
 * the previous total, and lscore[k] is mscore[k] plus the bonus pins that later frames give it.
 * Earlier entries are therefore rewritten as their bonuses arrive.
 */
public void showScore(Graphics g)
{
	 for(int i=0;i<=bc.play;i++)
	 {
	  bc.tscore[i]
	    =bc.score1[i]+bc.score2[i];
	  if(i==0)
	  {
	  
	   // The first frame has no earlier total to build on.
	   bc.mscore[i]=0+bc.tscore[i];
	  }
	  else if(1<=i&&i<=8)
	  {
	   //statc
	   if(bc.strike[i]==1)
	   {     //두번 연속이면
	    // Two strikes in a row: frame i-1 takes all of frame i as its bonus, and a strike at i-2
	    // takes both following frames. Taking each strike frame's tscore as 10, three opening
	    // strikes at i = 2 give lscore[0] = 10+10+10 = 30, then mscore[1] = 40 and lscore[1] = 50.
	    if(bc.strike[i-1]==1)
	    {
	     // Frame i-2 exists only from the third frame on, so this guard keeps i = 1 from reading
	     // index -1.
	     if(i>=2)
	     {
	      if(bc.strike[i-2]==1)
	      {
	       bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1]+bc.tscore[i];
	      }else if(bc.spare[i-2]==1)
	      {
	       bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1];
	      }
	      bc.mscore[i-1]=bc.lscore[i-2]+bc.tscore[i-1];
	     }
	     bc.lscore[i-1]=bc.mscore[i-1]+bc.tscore[i];
	     bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	    }else if(bc.spare[i-1]==1)
	    {    //이전 프레임
	     if(i>=2)
	     {
	      if(bc.strike[i-2]==1)
	      {
	       bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1];
	      }else if(bc.spare[i-2]==1)
	      {
	       // A spare at i-2 is owed only the next frame's first throw.
	       bc.lscore[i-2]=bc.mscore[i-2]+bc.score1[i-1];
	      }
	      bc.mscore[i-1]=bc.lscore[i-2]+bc.tscore[i-1];
	     }
	
	     bc.lscore[i-1]=bc.mscore[i-1]+bc.tscore[i];
	     bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	    }else
	    { bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	    }
	
	    }else if(bc.spare[i]==1)
	    {
	     //spare
	     if(bc.strike[i-1]==1)
	     {
	      if(i>=2)
	      {
	       if(bc.strike[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1]+bc.score1[i];
	       }else if(bc.spare[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1];
	       }
	       bc.mscore[i-1]=bc.lscore[i-2]+bc.tscore[i-1];
	      }
	      bc.lscore[i-1]=bc.mscore[i-1]+bc.tscore[i];
	      bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	     }else if(bc.spare[i-1]==1)
	     {
	      if(i>=2)
	      {
	       if(bc.strike[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1];
	       }else if(bc.spare[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.score1[i-1];
	       }
	       bc.mscore[i-1]=bc.lscore[i-2]+bc.tscore[i-1];
	      }
	      // A spare before a spare gets only this frame's first throw as its bonus.
	      bc.lscore[i-1]=bc.mscore[i-1]+bc.score1[i];
	      bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	     }else
	     {
	      bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	     }
	    }else
	    {
	     // Strike then an open 3+4 frame at i = 1: lscore[0] = 10+7 = 17, and mscore[1] = 17+7 =
	     // 24.
	     if(bc.strike[i-1]==1)
	     {
	      if(i>=2)
	      {
	       if(bc.strike[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1]+bc.score1[i];
	       }else if(bc.spare[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1];
	       }
	       bc.mscore[i-1]=bc.lscore[i-2]+bc.tscore[i-1];
	      }
	      bc.lscore[i-1]=bc.mscore[i-1]+bc.tscore[i];
	      bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	      // Frame i is open, so its own total is final at once.
	      bc.lscore[i]=bc.mscore[i];
	     }
	    
	     else if(bc.spare[i-1]==1)
	     {
	      if(i>=2)
	      {
	       if(bc.strike[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.tscore[i-1];
	       }else if(bc.spare[i-2]==1)
	       {
	        bc.lscore[i-2]=bc.mscore[i-2]+bc.score1[i-1];
	       }
	       bc.mscore[i-1]=bc.lscore[i-2]+bc.tscore[i-1];
	      }
	      bc.lscore[i-1]=bc.mscore[i-1]+bc.score1[i];
	      bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	      bc.lscore[i]=bc.mscore[i];
	     }
	     
	     else
	     {
	      // Nothing is owed backward, so this reads lscore[i-1] as earlier passes left it. For an
	      // open first frame, that value is written by showScore2 rather than here.
	      bc.mscore[i]=bc.lscore[i-1]+bc.tscore[i];
	      bc.lscore[i]=bc.mscore[i];
	     }
	   }
	  } else if (i == 9) {
		   // The tenth frame adds its third throw to its own pins. Here i - 2 is 7, so no bounds
		   // guard is needed.
		   bc.tscore[i] = bc.score1[i] + bc.score2[i] + bc.score3[i];
		   if (bc.strike[i - 1] == 1) { // 스트라이크 연속 발생
		    if (bc.strike[i - 2] == 1) { // 3연속 스트라이크
		     bc.lscore[i - 2] = bc.mscore[i - 2] + bc.tscore[i - 1] + bc.score1[i];
		    } else if (bc.spare[i - 2] == 1) {
		     bc.lscore[i - 2] = bc.mscore[i - 2] + bc.tscore[i - 1];
		    }
		    bc.mscore[i - 1] = bc.lscore[i - 2] + bc.tscore[i - 1];
		    // A strike in the ninth frame takes only the tenth frame's first two throws as its
		    // bonus, not the third.
		    bc.lscore[i - 1] = bc.mscore[i - 1] + bc.score1[i] + bc.score2[i];
		    bc.mscore[i] = bc.lscore[i - 1] + bc.tscore[i];
		   } else if (bc.spare[i - 1] == 1) {
		    if (bc.strike[i - 2] == 1) {
		     bc.lscore[i - 2] = bc.mscore[i - 2] + bc.tscore[i - 1];
		    } else if (bc.spare[i - 2] == 1) {
		     bc.lscore[i - 2] = bc.mscore[i - 2] + bc.score1[i - 1];
		    }
		    bc.mscore[i - 1] = bc.lscore[i - 2] + bc.tscore[i - 1];
		    bc.lscore[i - 1] = bc.mscore[i - 1] + bc.score1[i];
		    bc.mscore[i] = bc.lscore[i - 1] + bc.tscore[i];
		   } else {
		    bc.mscore[i] = bc.lscore[i - 1] + bc.tscore[i];
		   }
		   // The tenth frame is owed no bonus, so its total is final.
		   bc.lscore[i] = bc.mscore[i];
		  }
		 }
		 // Drawing follows the recomputation, so it shows the updated arrays.
		 showScore2(g);
		}
	
		/**
		 * Paints the card in a 96 by 43 area starting one pixel above dy. Frames 0 to 4 go on the
		 * top row and 5 to 9 on the bottom row, each 17 pixels wide. Each row is split into a
		 * throw strip above and a total strip below.
		 */
		private void showScore2(Graphics g) {
		 // 프레임 선 그리기
		 int dy = 15;
		 g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		 g.setColor(CLR_BLACK);
		 g.fillRect(0, dy - 1, 96, 43);
		 g.setColor(CLR_WHITE);
		 g.fillRect(2, dy + 1, 92, 39);
		 g.setColor(CLR_BLACK);
		 // Each pass draws one cell divider, at x = 18, 35, 52 and 69, plus the small second-throw
		 // box of a cell in both rows.
		 for (int i = 0; i < 4; i++) {
		  g.drawLine(18 + i * 17, dy, 18 + i * 17, dy + 40);
		  g.drawLine(10 + i * 17, dy, 10 + i * 17, dy + 10);
		  g.drawLine(10 + i * 17, dy + 20, 10 + i * 17, dy + 30);
		  g.drawLine(10 + i * 17, dy + 10, 10 + i * 17 + 8, dy + 10);
		  g.drawLine(10 + i * 17, dy + 30, 10 + i * 17 + 8, dy + 30);
		 }
		 g.drawLine(0, dy + 20, 95, dy + 20);
		 // Hand-placed lines for the wider last column, which holds frame 4 on top and the
		 // three-slot tenth frame below.
		 g.drawLine(86, dy, 86, dy + 10);
		 g.drawLine(78, dy + 20, 78, dy + 30);
		 g.drawLine(86, dy + 20, 86, dy + 30);
		 g.drawLine(86, dy + 10, 94, dy + 10);
		 g.drawLine(78, dy + 30, 94, dy + 30);
		 int x = 0;
		 int tx = 0;
		 int y = 0;
		 int y2 = 0;
		 // Mid-game branch: a total is drawn only once the frames that feed it are known.
		 if (bc.play < 9) {
		  for (int i = 0; i <= bc.play; i++) {
		   if (i < 5) {
		    x = i * 17;
		    y = dy + 2;
		    y2 = dy + 2 + 10;
		   } else {
		    x = (i - 5) * 17;
		    y = dy + 2 + 20;
		    y2 = dy + 2 + 30;
		   }
		   // Frame 4 sits 8 pixels further right to fill the last column, so its x of 68 becomes
		   // 76.
		   if (i == 4) // 반반 영역 보정
		    x += 8;
	
		   /* draw tscore */
		   if (bc.strike[i] == 1) {
		    // Glyphs come from one strip of imgEtc2: digits at x = digit*5, the strike mark at 50,
		    // the spare mark at 58 and a separate zero mark at 66.
		    bc.setClipImage(g, 11 + x, y, bc.imgEtc2, 50, 0, 7, 7);
		   } else if (bc.spare[i] == 1) {
		    // 0점은 전용 이미지로 표시
		    if (bc.score1[i] == 0) {
		     bc.setClipImage(g, 4 + x, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else {
		     drawScoreNum(g, bc.score1[i], 4 + x, y);
		    }
		    bc.setClipImage(g, 11 + x, y + 1, bc.imgEtc2, 58, 0, 7, 7);
		   } else {
		    // 0점은 전용 이미지로 표시
		    if (bc.score1[i] == 0) {
		     bc.setClipImage(g, 4 + x, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else {
		     drawScoreNum(g, bc.score1[i], 4 + x, y);
		    }
		    // 0점은 전용 이미지로 표시
		    if (bc.score2[i] == 0) {
		     bc.setClipImage(g, 12 + x, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else {
		     drawScoreNum(g, bc.score2[i], 12 + x, y);
		    }
		   }
		   /* draw lscore */
		   if (bc.strike[i] == 0 && bc.spare[i] == 0) {
		    if (i == 0)
		     bc.lscore[i] = bc.mscore[i];
		    drawScoreNum(g, bc.lscore[i], 3 + x, y2);
		    if (i > 0) {
		     if (bc.spare[i - 1] == 1 || bc.strike[i - 1] == 1) {
		      // Offsets reach back into the earlier cell, with row wrap handled by hand. At i = 4,
		      // x is 76, so 3+76-25 = 54 lands in frame 3's cell. At i = 5, +75 and y2-20 move the
		      // total up to frame 4 on the top row.
		      if (i == 4)
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x - 25, y2);
		      else if (i == 5)
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x + 75, y2 - 20);
		      else
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x - 17, y2);
		      if (i > 1) {
		       if (bc.strike[i - 1] == 1 && bc.strike[i - 2] == 1) {
		        if (i == 4)
		         drawScoreNum(g, bc.lscore[i - 2], 3 + x - 42, y2);
		        else if (i == 5)
		         drawScoreNum(g, bc.lscore[i - 2], 3 + x + 51, y2 - 20);
		        else if (i == 6)
		         drawScoreNum(g, bc.lscore[i - 2], 3 + x + 59, y2 - 20);
		        else
		         drawScoreNum(g, bc.lscore[i - 2], 3 + x - 34, y2);
		       }
		      }
		     }
		    }
		   } else if (bc.spare[i] == 1) {
		    if (i > 0) {
		     if (bc.spare[i - 1] == 1 || bc.strike[i - 1] == 1) {
		      if (i == 4)
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x - 25, y2);
		      else if (i == 5)
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x + 75, y2 - 20);
		      else
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x - 17, y2);
		     }
		     if (i > 1) {
		      if (bc.strike[i - 1] == 1 && bc.strike[i - 2] == 1) {
		       if (i == 4)
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x - 42, y2);
		       else if (i == 5)
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x + 51, y2 - 20);
		       else if (i == 6)
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x + 59, y2 - 20);
		       else
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x - 34, y2);
		      }
		     }
		    }
		   } else if (bc.strike[i] == 1) {
		    // A new strike completes the bonus of a spare in frame i-1 but not that of a strike,
		    // so only the spare case is redrawn.
		    if (i > 0) {
		     if (bc.spare[i - 1] == 1) {
		      if (i == 4)
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x - 25, y2);
		      else if (i == 5)
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x + 75, y2 - 20);
		      else
		       drawScoreNum(g, bc.lscore[i - 1], 3 + x - 17, y2);
		     }
		     if (i > 1) {
		      if (bc.strike[i - 1] == 1 && bc.strike[i - 2] == 1) {
		       if (i == 4)
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x - 42, y2);
		       else if (i == 5)
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x + 51, y2 - 20);
		       else if (i == 6)
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x + 59, y2 - 20);
		       else
		        drawScoreNum(g, bc.lscore[i - 2], 3 + x - 34, y2);
		      }
		     }
		    }
		   }
		  }
		 } else if (bc.play == 9) {
		  // i is declared outside the loop because afterwards it equals 9, the tenth frame. y and
		  // y2 keep the bottom-row values left by frame 8.
		  int i;
		  // 1~9 프레임 출력, 루프 종료 후 i는 마지막 프레임
		  for (i = 0; i < bc.play; i++) {
		   if (i < 5) {
		    x = i * 17;
		    y = dy + 2;
		    y2 = dy + 2 + 10;
		   } else {
		    x = (i - 5) * 17;
		    y = dy + 2 + 20;
		    y2 = dy + 2 + 30;
		   }
		   // In this branch frame 4 is shifted 9 pixels rather than 8.
		   if (i == 4) // 반반 영역 보정
		    x += 9;
	
		   if (bc.strike[i] == 1) {
		    bc.setClipImage(g, 11 + x, y, bc.imgEtc2, 50, 0, 7, 7);
		   } else if (bc.spare[i] == 1) {
		    if (bc.score1[i] == 0) {
		     bc.setClipImage(g, 4 + x, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else {
		     drawScoreNum(g, bc.score1[i], 4 + x, y);
		    }
		    bc.setClipImage(g, 11 + x, y + 1, bc.imgEtc2, 58, 0, 7, 7);
		   } else {
		    if (bc.score1[i] == 0) {
		     bc.setClipImage(g, 4 + x, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else {
		     drawScoreNum(g, bc.score1[i], 4 + x, y);
		    }
		    if (bc.score2[i] == 0) {
		     bc.setClipImage(g, 12 + x, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else {
		     drawScoreNum(g, bc.score2[i], 12 + x, y);
		    }
		   }
		   // At game end every earlier total is settled, so each is drawn directly.
		   drawScoreNum(g, bc.lscore[i], 3 + x, y2);
		  }
		  // tt puts the tenth frame's three throw slots at x = 71, 79 and 87.
		  int tt = 68;
		  
		  if (bc.score1[bc.play] == 10) { // 첫투구 10핀 스트라이크
		   bc.setClipImage(g, 3 + tt, y, bc.imgEtc2, 50, 0, 7, 7);
		   if (bc.score2[bc.play] == 10) { // 두투구 모두 스트라이크
		    bc.setClipImage(g, 11 + tt, y, bc.imgEtc2, 50, 0, 7, 7);
		    if (bc.score3[bc.play] == 10) { // 3투구 모두 스트라이크
		     bc.setClipImage(g, 19 + tt, y, bc.imgEtc2, 50, 0, 7, 7);
		    } else if (bc.gFlag != 3) {
		     if (bc.score3[i] == 0) {
		      bc.setClipImage(g, 20 + tt, y, bc.imgEtc2, 66, 0, 5, 7);
		     } else
		      drawScoreNum(g, bc.score3[bc.play], 20 + tt, y);
		    }
		   } else if (bc.gFlag == 4) {
		    if (bc.score2[i] == 0) {
		     bc.setClipImage(g, 12 + tt, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else
		     drawScoreNum(g, bc.score2[bc.play], 12 + tt, y);
		    if (bc.score2[bc.play] + bc.score3[bc.play] == 10) { // 3번째 스페어
		     bc.setClipImage(g, 19 + tt, y + 1, bc.imgEtc2, 58, 0, 7, 7);
		    } else if (bc.score3[i] == 0) {
		     bc.setClipImage(g, 20 + tt, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else
		     drawScoreNum(g, bc.score3[bc.play], 20 + tt, y);
		   }
		  } else { // 첫투구 스트라이크 아님
		   if (bc.score1[i] == 0) {
		    bc.setClipImage(g, 3 + tt, y, bc.imgEtc2, 66, 0, 5, 7);
		   } else
		    drawScoreNum(g, bc.score1[bc.play], 3 + tt, y);
		   
		   // The first two throws summing to 10 show the spare mark in the second slot.
		   if (bc.score1[bc.play] + bc.score2[bc.play] == 10) { // 두번쨰 스페어
		    bc.setClipImage(g, 11 + tt, y + 1, bc.imgEtc2, 58, 0, 7, 7);
		    if (bc.score3[bc.play] == 10) { // 3번째 스트라이크
		     bc.setClipImage(g, 19 + tt, y, bc.imgEtc2, 50, 0, 7, 7);
		    } else if (bc.gFlag != 3) {
		     if (bc.score3[i] == 0) {
		      bc.setClipImage(g, 20 + tt, y, bc.imgEtc2, 66, 0, 5, 7);
		     } else
		      drawScoreNum(g, bc.score3[bc.play], 20 + tt, y);
		    }
		   } else {
		    if (bc.score2[i] == 0) {
		     bc.setClipImage(g, 12 + tt, y, bc.imgEtc2, 66, 0, 5, 7);
		    } else
		     drawScoreNum(g, bc.score2[bc.play], 12 + tt, y);
		   }
		  }
		  // The tenth frame's total is drawn only when gFlag is 4.
		  if (bc.gFlag == 4)
		   drawScoreNum(g, bc.lscore[i], 7 + tt, y2);
		 }
		}

		/**
		 * Splits a value from 0 to 999 into decimal digits placed 5 pixels apart: 147 draws 1 at
		 * x, 4 at x+5 and 7 at x+10.
		 */
		void drawScoreNum(Graphics g,int i, int x, int y)
		 {
		 	if(i<10)
		 	{
		 		drawSNum(g,i,x,y);
		 	}else if(10<=i&&i<100)
		 	{
		 		drawSNum(g,(i/10),x,y);
		 		drawSNum(g,(i%10),x+5,y);
		 	}else if(100<=i)
		 	{
		 		drawSNum(g,(i/100),x,y);
		 		drawSNum(g,((i%100)/10),x+5,y);
		 		drawSNum(g,(i%10),x+10,y);
		 	}
		 }
		 
		void drawSNum(Graphics g,int i, int x, int y)
		 {
			// Each digit glyph is 4 by 7 pixels at source x = digit*5, so 7 is taken from x = 35.
			bc.setClipImage(g, x, y, bc.imgEtc2,  0+(i*5), 0, 4, 7);
		 }
}
