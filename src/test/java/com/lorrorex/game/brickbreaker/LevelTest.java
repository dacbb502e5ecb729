/*
 * Checks the level select screen, which levels are locked, and the best time kept for each level,
 * with every test driving a freshly launched MainGame through the taps and frames of GameTest.
 * passLevelOne is the shared way to finish a level: it removes most of level 1's bricks and lets
 * follow keep the bat under the ball until the state leaves GAMEPLAY. Unlocks and times outlive
 * the activity, so one test tears it down and launches again to read them back.
 */
package com.lorrorex.game.brickbreaker;

import static org.junit.Assert.*;

import com.lorrorex.nudge.SingleScore;
import org.junit.Test;

public class LevelTest extends GameTest {

	/** Plays level 1 to its end from its last bricks, as if the others were broken. */
	void passLevelOne(){
		startLevel(0);
		leaveBricksAboveTheBall();
		// follow returns as soon as the state leaves GAMEPLAY, so 2000 frames is only an upper
		// bound on how long the level may take.
		follow(2000);
	}

	@Test
	public void levelSelectOpensOnlyTheFirstLevel() throws Exception {
		tap(game.btn_Play);
		assertEquals(game.LEVELMENU, game.state);
		assertEquals(25, game.Level_Buttons.length);
		assertFalse(game.Level_Buttons[0].islocked);
		for(int i=1;i<25;i++){
			assertTrue(game.Level_Buttons[i].islocked);
		}
		// nextFrame records only the frame after the tap, so the title and the last button's label
		// "25" must be drawn as text on that frame.
		String drawn=nextFrame();
		assertTrue(drawn.contains("\nSelect Level"));
		assertTrue(drawn.contains("\n25"));
	}

	@Test
	public void anOpenLevelStartsAndALockedOneDoesNot() throws Exception {
		tap(game.btn_Play);
		// Level 2 is locked, so tapping it leaves the game on the level menu.
		tap(game.Level_Buttons[1]);
		assertEquals(game.LEVELMENU, game.state);
		tap(game.btn_Home);
		assertEquals(game.MENU, game.state);

		startLevel(0);
		assertEquals(game.GAMEPLAY, game.state);
		// Brick_Pattern is indexed [level][row][column] while bricks_current_level is
		// [column][row]; each row has 10 cells, and a 0 cell must give no brick while any other
		// value becomes that brick's tag.
		for(int y=0;y<game.Brick_Pattern[0].length;y++){
			for(int x=0;x<10;x++){
				int cell=game.Brick_Pattern[0][y][x];
				assertEquals(cell==0, game.bricks_current_level[x][y]==null);
				if(cell!=0) assertEquals(cell, game.bricks_current_level[x][y].tag);
			}
		}
		assertEquals(3, game.lives_left);
		assertEquals(1, game.balls.size());
		assertTrue(nextFrame().contains("\nTap to start"));

		// The first Back leaves the level for the level menu and the second goes on to the main
		// menu.
		game.onBackPressed();
		game.onBackPressed();
		assertEquals(game.MENU, game.state);
	}

	@Test
	public void aPassedLevelKeepsItsTimeAndOpensTheNext() throws Exception {
		passLevelOne();
		assertEquals(game.GAMEOVER, game.state);
		// score_times[0] counts only played time, so it is above zero once the level has run.
		int time=game.score_times[0];
		assertTrue(time>0);
		String drawn=nextFrame();
		assertTrue(drawn.contains("\nLevel passed"));
		assertTrue(drawn.contains("\n"+game.IntegerToScore(time)));

		// After a pass, Home leads to the level menu, where level 2 is now open, level 3 is still
		// locked, and level 1's button draws its time.
		tap(game.btn_Home);
		assertEquals(game.LEVELMENU, game.state);
		assertFalse(game.Level_Buttons[1].islocked);
		assertTrue(game.Level_Buttons[2].islocked);
		assertTrue(nextFrame().contains("\n"+game.IntegerToScore(time)));
	}

	@Test
	public void theGameOverScreenLeadsHomeAgainOrOn(){
		startLevel(0);
		loseBall();
		loseBall();
		loseBall();
		// After a lost game Next does nothing; Replay restarts with 3 lives and clears the level's
		// time to 0.
		tap(game.btn_Next);
		assertEquals(game.GAMEOVER, game.state);
		tap(game.btn_Replay);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(3, game.lives_left);
		assertEquals(0, game.score_times[0]);
		loseBall();
		loseBall();
		loseBall();
		tap(game.btn_Home);
		assertEquals(game.LEVELMENU, game.state);

		// Back takes the level menu to the main menu, which is where passLevelOne's startLevel
		// expects to begin.
		game.onBackPressed();
		passLevelOne();
		tap(game.btn_Next);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(1, game.currentLevel);
	}

	@Test
	public void bestTimesAndUnlocksSurviveARestart(){
		passLevelOne();
		int time=game.score_times[0];
		// The whole lifecycle runs down before launch builds a new activity, so anything still
		// true afterwards was read back from storage.
		controller.pause().stop().destroy();
		launch();
		tap(game.btn_Play);
		assertFalse(game.Level_Buttons[1].islocked);
		assertEquals(time, game.Level_Buttons[0].top_score);
	}

	@Test
	public void onlyABetterTimeReplacesTheBest(){
		// Lower is better here: 5000 is kept, 7000 is worse and is ignored, 3000 is better and
		// replaces it, and a key never saved reads 0.
		SingleScore scores=new SingleScore(game);
		scores.save_localscore_simple(5000, "best", false);
		scores.save_localscore_simple(7000, "best", false);
		assertEquals(5000, scores.load_localscore_simple("best"));
		scores.save_localscore_simple(3000, "best", false);
		assertEquals(3000, scores.load_localscore_simple("best"));
		assertEquals(0, scores.load_localscore_simple("none"));
	}
}
