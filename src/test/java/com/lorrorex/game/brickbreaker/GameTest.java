package com.lorrorex.game.brickbreaker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.lorrorex.nudge.Instance;
import com.lorrorex.nudge.Screen;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts MainGame as the launcher does and plays it through touches and the main looper's clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	static final int FRAME=20;
	ActivityController<MainGame> controller;
	MainGame game;

	@Before
	public void launch(){
		// The host's part of playing raw media. The clip is longer than any test, since the
		// shadow player doubles its pending events each time a looping clip wraps.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		String name=RuntimeEnvironment.getApplication().getPackageName();
		Intent start=RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
		controller=Robolectric.buildActivity(MainGame.class, start).setup();
		game=controller.get();
		frames(1);
	}

	void frames(int count){
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long)FRAME*count));
	}

	void touch(int action, float x, float y){
		long now=SystemClock.uptimeMillis();
		game.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y){
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(Instance button){
		tap(button.x+button.getWidth()/2f, button.y+button.getHeight()/2f);
	}

	void tap(level_button level){
		tap(level.x+level.radius, level.y+level.radius);
	}

	/** From the main menu into level i (0 based). */
	void startLevel(int i){
		tap(game.btn_Play);
		tap(game.Level_Buttons[i]);
	}

	/** Slides the bat to x, launching a waiting ball with the touch. */
	void slide(float x){
		float y=game.ScreenHeight()*0.8f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Launches the ball with the bat at the far left, under no ball, and plays until it is lost. */
	void loseBall(){
		int lives=game.lives_left;
		slide(0);
		for(int i=0;i<500&&game.lives_left==lives;i++){
			frames(1);
		}
	}

	/** Breaks every brick but the s1 bricks and those of row 7 right above the waiting ball. */
	void leaveBricksAboveTheBall(){
		Instance ball=game.balls.get(0);
		Instance[][] bricks=game.bricks_current_level;
		for(int x=0;x<bricks.length;x++){
			for(int y=0;y<bricks[x].length;y++){
				Instance brick=bricks[x][y];
				boolean above=y==7&&brick!=null&&brick.x<ball.x+ball.getWidth()&&ball.x<brick.x+brick.getWidth();
				if(brick!=null&&brick.tag!=game.s1&&!above) bricks[x][y]=null;
			}
		}
	}

	/** Slides the bat under the ball for up to count frames, while the level runs. */
	void follow(int count){
		float y=game.ScreenHeight()*0.8f;
		touch(MotionEvent.ACTION_DOWN, game.bat.x, y);
		for(int i=0;i<count&&game.state==game.GAMEPLAY;i++){
			Instance ball=game.balls.get(0);
			touch(MotionEvent.ACTION_MOVE, ball.x+ball.getWidth()/2f, y);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, game.bat.x, y);
	}

	/** What the next frame draws: a line for each bitmap, then each text. */
	String nextFrame() throws Exception {
		Field field=Screen.class.getDeclaredField("frame_canvas");
		field.setAccessible(true);
		ShadowCanvas canvas=shadowOf((Canvas)field.get(game));
		canvas.resetCanvasHistory();
		frames(1);
		StringBuilder drawn=new StringBuilder(canvas.getDescription());
		for(int i=0;i<canvas.getTextHistoryCount();i++){
			drawn.append('\n').append(canvas.getDrawnTextEvent(i).text);
		}
		return drawn.toString();
	}
}
