/*
 * Checks play in a level: moving the bat, balls and lives, bricks and their effects, the play
 * clock, pausing, music and sound toggles, and the interstitial shown at game over. Most tests
 * build their scene by writing MainGame's public fields directly, such as a ball's position and
 * speed, then run an exact number of frames through the main looper so that the effect of one Step
 * can be checked. aim is the shared set-up for brick tests, and it opens any level by saving its
 * unlock value before the level menu reads it.
 */
package com.lorrorex.game.brickbreaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrorex.nudge.Instance;
import java.lang.reflect.Field;
import org.junit.Test;

public class PlayTest extends GameTest {

	int bricksLeft(){
		int left=0;
		for(Instance[] column:game.bricks_current_level)
			for(Instance brick:column)
				if(brick!=null) left++;
		return left;
	}

	boolean bounceSounded(){
		// True when the shadow of sp has recorded the bounce resource since its record was last
		// cleared.
		return shadowOf(game.sp).wasResourcePlayed(R.raw.bounce);
	}

	@Test
	public void theBatPlaysTheBallIntoTheBricks(){
		startLevel(0);
		int bricks=bricksLeft();
		float y=game.ScreenHeight()*0.8f;
		// The first touch down launches the waiting ball; a move then centres the bat on the
		// touch, so x 100 puts bat.x at 100 minus half the bat's width.
		touch(MotionEvent.ACTION_DOWN, 100, y);
		assertFalse(game.notstarted);
		touch(MotionEvent.ACTION_MOVE, 100, y);
		assertEquals(100-game.bat.getWidth()/2f, game.bat.x, 0);
		// A move over the pause button must leave the bat where it was.
		touch(MotionEvent.ACTION_MOVE, game.btn_pause.x+1, game.btn_pause.y+1);
		assertEquals(100-game.bat.getWidth()/2f, game.bat.x, 0);
		touch(MotionEvent.ACTION_UP, 100, y);

		shadowOf(game.sp).clearPlayed();
		// A hundred frames with the bat under the ball should break at least one brick without
		// losing a life.
		follow(100);
		assertTrue(bricksLeft()<bricks);
		assertTrue(bounceSounded());
		assertEquals(3, game.lives_left);
		assertEquals(game.GAMEPLAY, game.state);
	}

	@Test
	public void lostBallsCostLivesUntilTheGameIsOver() throws Exception {
		startLevel(0);
		loseBall();
		assertEquals(2, game.lives_left);
		assertTrue(game.notstarted);
		assertTrue(nextFrame().contains("\nTap to start"));
		// The new waiting ball is the last one in the list, and ten frames later it has not moved,
		// so it waits for the next tap.
		Instance waiting=game.balls.get(game.balls.size()-1);
		float y=waiting.y;
		frames(10);
		assertEquals(y, waiting.y, 0);

		loseBall();
		loseBall();
		assertEquals(game.GAMEOVER, game.state);
		assertTrue(shadowOf(game.sp).wasResourcePlayed(R.raw.gameover));
		assertTrue(nextFrame().contains("\nGame over"));
	}

	@Test
	public void aBallLostBesideOthersIsOnlyRemoved(){
		startLevel(0);
		slide(0);
		// With a second ball in play, the first is pushed below the screen while moving down; one
		// frame removes only that ball, keeps one infinite_loop_timer entry for each ball, and
		// costs no life.
		game.add_ball();
		Instance lost=game.balls.get(0);
		lost.y=game.ScreenHeight()+1;
		lost.speedy=10;
		frames(1);
		assertFalse(game.balls.contains(lost));
		assertEquals(1, game.balls.size());
		assertEquals(game.infinite_loop_timer.size(), game.balls.size());
		assertEquals(3, game.lives_left);
		assertFalse(game.notstarted);
	}

	@Test
	public void theHudCountsPlayTimeInSeconds() throws Exception {
		startLevel(0);
		slide(game.ScreenWidth()/2f);
		frames(40);
		// The frame right after the launch is not timed, so 40 frames count about 39 of 20 ms,
		// within one frame; the next frame adds another FRAME, and that total is the time the HUD
		// draws, in seconds.
		assertEquals(39*FRAME, game.score_times[0], FRAME);
		String time=game.IntegerToScore(game.score_times[0]+FRAME);
		assertTrue(time.endsWith(" s"));
		assertTrue(nextFrame().contains("\n"+time));
	}

	@Test
	public void timeBeforeTheFirstTapAndWhilePausedIsNotCounted(){
		startLevel(0);
		frames(50);
		// Fifty frames before the first tap add nothing to the time.
		assertEquals(0, game.score_times[0]);
		slide(game.ScreenWidth()/2f);
		frames(20);
		int played=game.score_times[0];
		tap(game.btn_pause);
		frames(50);
		assertEquals(played, game.score_times[0]);
		slide(game.ScreenWidth()/2f);
		// After the tap that resumes, the first frame is not counted and the second adds exactly
		// FRAME.
		frames(1);
		assertEquals(played, game.score_times[0]);
		frames(1);
		assertEquals(played+FRAME, game.score_times[0]);
	}

	@Test
	public void pauseStopsTheGameUntilTheNextTap() throws Exception {
		startLevel(0);
		// Pausing the activity stops the music and resuming it starts the music again.
		controller.pause();
		assertFalse(game.music.isPlaying());
		controller.resume();
		assertTrue(game.music.isPlaying());
		slide(game.ScreenWidth()/2f);
		frames(5);
		tap(game.btn_pause);
		assertTrue(game.pause);
		assertFalse(game.music.isPlaying());
		float y=game.balls.get(0).y;
		assertTrue(nextFrame().contains("\nPaused"));
		// While paused, the ball stays where it was when the frame is drawn.
		assertEquals(y, game.balls.get(0).y, 0);

		slide(game.ScreenWidth()/2f);
		assertFalse(game.pause);
		assertTrue(game.music.isPlaying());
		frames(1);
		assertNotEquals(y, game.balls.get(0).y, 0);

		// Pausing the activity in the middle of play also sets the game's own pause flag.
		controller.pause();
		assertTrue(game.pause);
		assertFalse(game.music.isPlaying());
	}

	@Test
	public void backLeavesALevelAndItsMusic(){
		startLevel(0);
		assertTrue(game.music.isPlaying());
		assertTrue(game.music.isLooping());
		game.onBackPressed();
		assertEquals(game.LEVELMENU, game.state);
		assertFalse(game.music.isPlaying());

		tap(game.Level_Buttons[0]);
		loseBall();
		loseBall();
		loseBall();
		// After a game over, Back goes straight to the main menu rather than to the level menu.
		game.onBackPressed();
		assertEquals(game.MENU, game.state);
	}

	@Test
	public void soundAndMusicTogglesWorkOnEveryScreen(){
		// With sound off the Play tap makes no bounce sound; once it is back on, the Home tap
		// does, so button taps use that sound.
		tap(game.btn_sound_mute);
		assertSame(game.sound_off, game.btn_sound_mute.sprite);
		tap(game.btn_Play);
		assertFalse(bounceSounded());
		tap(game.btn_sound_mute);
		assertSame(game.sound_on, game.btn_sound_mute.sprite);
		tap(game.btn_Home);
		assertTrue(bounceSounded());

		startLevel(0);
		tap(game.btn_music_mute);
		assertSame(game.music_off, game.btn_music_mute.sprite);
		assertFalse(game.music.isPlaying());
		tap(game.btn_music_mute);
		assertSame(game.music_on, game.btn_music_mute.sprite);
		assertTrue(game.music.isPlaying());
	}

	/**
	 * Counts calls to show, then keeps the base behaviour.
	 */
	static class ShownAd extends InterstitialAd {
		int shown;

		ShownAd(MainGame game){
			super(game);
		}

		@Override
		public void show(){
			shown++;
			super.show();
		}
	}

	@Test
	public void anAdIsShownAtEveryGameOver() throws Exception {
		ShownAd ad=new ShownAd(game);
		// interstitial is not public, so reflection swaps in the counting ad before any game over
		// can reach it.
		Field interstitial=MainGame.class.getDeclaredField("interstitial");
		interstitial.setAccessible(true);
		interstitial.set(game, ad);

		startLevel(0);
		loseBall();
		loseBall();
		loseBall();
		// The ad is not shown at the moment the last life goes, but within ten frames it has been
		// shown once.
		assertEquals(0, ad.shown);
		frames(10);
		assertEquals(1, ad.shown);

		tap(game.btn_Replay);
		loseBall();
		loseBall();
		loseBall();
		frames(10);
		// A second game over after Replay shows it again, bringing the count to 2.
		assertEquals(2, ad.shown);
	}

	/** Launches the level and clears the bricks around [x][y], so that a ball can reach it alone. */
	Instance aim(int level, int x, int y){
		// Saving game.unlocked under "unlock" plus the level index opens that level before
		// startLevel taps it.
		game.ScoreManager.save_localscore_simple(game.unlocked, "unlock"+level);
		startLevel(level);
		slide(game.ScreenWidth()/2f);
		// All eight neighbours are cleared, so x and y must each be at least 1 and below the last
		// index of the grid.
		for(int i=x-1;i<=x+1;i++)
			for(int j=y-1;j<=y+1;j++)
				if(i!=x||j!=y) game.bricks_current_level[i][j]=null;
		Instance brick=game.bricks_current_level[x][y];
		Instance ball=game.balls.get(0);
		// The ball sits inside the brick's box near its top-left corner and moves straight up at
		// 10 px a frame, so the next frame's collision check finds this brick alone.
		ball.x=brick.x+2;
		ball.y=brick.y+8;
		ball.speedx=0;
		ball.speedy=-10;
		shadowOf(game.sp).clearPlayed();
		return ball;
	}

	@Test
	public void bricksBreakAndSpecialBricksTakeEffect(){
		// Level 1's [1][2] simply breaks, plays the bounce, and turns the ball downward.
		aim(0, 1, 2);
		frames(1);
		assertNull(game.bricks_current_level[1][2]);
		assertTrue(bounceSounded());
		assertTrue(game.balls.get(0).speedy>0);

		launch();
		// Breaking level 2's [5][4] resizes the bat to 30% of the screen width.
		aim(1, 5, 4);
		frames(1);
		assertNull(game.bricks_current_level[5][4]);
		assertEquals(Math.round(game.ScreenWidth()*0.3f), game.bat.getWidth());

		launch();
		aim(0, 6, 3);
		frames(1);
		assertNull(game.bricks_current_level[6][3]);
		assertEquals(2, game.balls.size());

		launch();
		aim(0, 3, 3);
		frames(1);
		assertEquals(4, game.lives_left);
		// aim starts the level again, so lives are set to 4 after it; breaking [6][6] must leave
		// them at 4.
		aim(0, 6, 6);
		game.lives_left=4;
		frames(1);
		assertNull(game.bricks_current_level[6][6]);
		assertEquals(4, game.lives_left);
	}

	@Test
	public void aBallStuckOnUnbreakableBricksIsReplaced(){
		Instance ball=aim(3, 3, 4);
		// The ball is moved up by one step and stopped, so it stays against a brick that it cannot
		// break.
		ball.y+=ball.speedy;
		ball.speedy=0;
		frames(11);
		assertNotNull(game.bricks_current_level[3][4]);
		assertFalse(bounceSounded());
		// After 11 frames in contact the timer reads 11 and the ball is still the original one;
		// the twelfth frame replaces it with a new ball placed at 70% of the screen height, which
		// has already moved by one step of its speedy.
		assertEquals(Integer.valueOf(11), game.infinite_loop_timer.get(0));
		assertSame(ball, game.balls.get(0));
		frames(1);
		assertFalse(game.balls.contains(ball));
		assertEquals(1, game.balls.size());
		assertEquals(game.ScreenHeight()*0.7f+game.balls.get(0).speedy, game.balls.get(0).y, 0);
	}

	@Test
	public void theBallBouncesOffTheBatBordersAndHud(){
		startLevel(0);
		slide(game.ScreenWidth()/2f);
		Instance ball=game.balls.get(0);
		Instance bat=game.bat;
		// The ball hits the bat's left edge, middle and right edge, and speedx comes out as the
		// ball's left x minus the bat's centre, divided by 4: at the left edge that is
		// (-W/2-b/2)/4, which is -W/8-b/8, where W is the bat's width and b is the ball's width.
		float[] hits={bat.x-ball.getWidth()/2f, bat.x+bat.getWidth()/2f, bat.x+bat.getWidth()-ball.getWidth()/2f};
		float[] speeds={bat.getWidth()/-8f-ball.getWidth()/8f, 0, bat.getWidth()/8f-ball.getWidth()/8f};
		for(int i=0;i<3;i++){
			ball.x=hits[i];
			ball.y=bat.y-ball.getHeight()-5;
			ball.speedx=0;
			ball.speedy=10;
			frames(1);
			assertEquals(-10, ball.speedy, 0);
			assertEquals(speeds[i], ball.speedx, 0.01);
		}
		// At the left border speedx -3 flips to 3, at the right border it flips back to -3, and
		// near top_border the -10 left by the last bat hit becomes 10.
		ball.x=game.side_borders;
		ball.y=game.ScreenHeight()/2f;
		ball.speedx=-3;
		frames(1);
		assertEquals(3, ball.speedx, 0);
		ball.x=game.ScreenWidth()-game.side_borders-ball.getWidth();
		frames(1);
		assertEquals(-3, ball.speedx, 0);
		ball.y=game.top_border+5;
		frames(1);
		assertEquals(10, ball.speedy, 0);
	}
}
