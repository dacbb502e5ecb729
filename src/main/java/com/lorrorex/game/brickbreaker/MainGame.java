/*
 * Runs a single-screen brick-breaker game as a state machine of menu, level select, gameplay and
 * game-over screens, held in `state`. Touch events drive the moves between screens, and the
 * framework's `Step` loop advances the paddle, balls and brick collisions only during an unpaused,
 * launched game. `StartGame` builds the live brick grid from one pattern in `Brick_Pattern`, and
 * the `Step` loop adds the elapsed milliseconds to that level's time. `GameOver` stores the time
 * and an unlock marker in the score store, and `Levelmenu` reads them back to label and lock the
 * level buttons. Music, sound effects and pause state are shared flags checked by every path that
 * starts or stops playback.
 */
package com.lorrorex.game.brickbreaker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorrorex.nudge.Button;
import com.lorrorex.nudge.Instance;
import com.lorrorex.nudge.Screen;
import com.lorrorex.nudge.Share;
import com.lorrorex.nudge.SingleScore;
import com.lorrorex.nudge.Sprite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Game screen that owns every screen state, sprite and button, and overrides the framework's
 * lifecycle, `Step`, `Draw`, touch and back-key hooks to run the game.
 */
public class MainGame extends Screen {

    /**
     * Paints for text and plain fills. `White_shader` fills the side and top borders, and
     * `Black_dark_shader` fills the upper half of the header strip.
     */
    Paint background_shader=new Paint(),Title_Paint=new Paint(),SubTitle_Paint=new Paint(),Gameover_Score_Paint=new Paint(),
    		Instruction_Paint=new Paint(),White_shader=new Paint(),Black_dark_shader=new Paint();
    
    Button btn_Replay,btn_Next,btn_Home,btn_Play,btn_Exit,btn_Rate,btn_pause,btn_music_mute,btn_sound_mute;
    /**
     * Local score store used with numbered keys. The key for level `i` holds that level's time,
     * and `"unlock"+i` holds the unlock marker.
     */
    SingleScore ScoreManager;
    /**
     * Paddle moved by horizontal drags. Its sprite is rebuilt at 20% of screen width by
     * `StartGame` and at 30% by a special-brick hit.
     */
    Instance bat;
    /**
     * Live balls in play. `infinite_loop_timer` is a parallel list, so an add or remove on one
     * must be matched on the other at the same index.
     */
    ArrayList<Instance> balls=new ArrayList<Instance>();
    /**
     * Per-ball count of contacts with unbreakable bricks since the ball last touched the paddle. A
     * count above `infiniteloop_timout` makes `Step` replace that ball.
     */
    ArrayList<Integer> infinite_loop_timer=new ArrayList<Integer>();
    
    /**
     * Live bricks of the current level, indexed `[column][row]`, which is the reverse of
     * `Brick_Pattern`'s `[row][column]`. A null cell is empty or destroyed, and each brick's tag
     * keeps its pattern code.
     */
    Instance[][] bricks_current_level;
    
    /**
     * Values for `state`. Each touch, draw and step branch picks its behaviour from this one
     * field.
     */
    final int MENU=0,GAMEPLAY=1,LEVELMENU=2,GAMEOVER=3;
    /**
     * `lives_left` is set to 3 by `StartGame` and capped at `maximum_lifes` by the extra-life
     * brick. The border fields are pixel sizes set in `Start` and shared by layout, drawing and
     * wall bounces.
     */
    int state=MENU,lives_left,side_borders,top_border,sound_bounce,sound_gameover;
    /**
     * `notstarted` holds the ball until the first tap. `pause` freezes `Step`.
     * `firstTimerUpdateRemoved` makes the timer drop one interval after each wait, and the mute
     * flags gate all music and effect playback.
     */
    boolean pause=false,notstarted=true,firstTimerUpdateRemoved=false,sound_muted=false,music_muted=false;

    int ad_counter=0;
    Sprite wall_sprite,life,gameover,score_cup,music_on,music_off,sound_on,sound_off;
    Bitmap background;
    MediaPlayer music;
    /**
     * Latest `elapsedRealtime` reading used by the play timer in `Step`, in milliseconds.
     */
    private long now = SystemClock.elapsedRealtime();
    SoundPool sp;
    /**
     * `level_circles_border` is in dp and converted to pixels in `Start`. `maximum_lifes` caps
     * lives gained from bricks, and `infiniteloop_timout` is the largest stuck-ball count that is
     * still allowed.
     */
    int level_circles_border=30,level_circles_border_dp,maximum_lifes=4,infiniteloop_timout=10;
    
    /**
     * Drawable for each non-empty pattern code, looked up with `code-1`. Code 1 maps to the first
     * entry, and code 8 (`s4`) maps to the eighth.
     */
    final int[] brick_img_reference={R.drawable.brick1,R.drawable.brick2,R.drawable.brick3,R.drawable.brick4,R.drawable.special1,R.drawable.special2,R.drawable.special3,R.drawable.special4};
    /**
     * Cell codes used in `Brick_Pattern` and stored as brick tags. `b1` to `b4` break on contact;
     * `s1` never breaks; `s2` widens the paddle; `s3` adds a ball; `s4` adds a life.
     */
    final int __=0;
    final int b1=1;
    final int b2=2;
    final int b3=3;
    final int b4=4;
    final int s1=5;
    final int s2=6;
    final int s3=7;
    final int s4=8;
    //0 means nothing
    //b means brick, different number means different types
    //s means special brick, different number means different special effects
    final int[][][] Brick_Pattern={ {	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,s4,__,__,s3,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,s3,__,__,s4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b4,b4,__,__,__,__,b1,b1,__},
    									{__,b4,b4,b2,b2,b2,b2,b1,b1,__},
    									{__,b4,b4,s3,b2,s2,s3,b1,b1,__},
    									{__,b4,b4,b2,b2,b2,b2,b1,b1,__},
    									{__,b4,b4,__,__,__,__,b1,b1,__},
    									{__,b4,b4,__,__,__,__,b1,b1,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,s1,__,__,s1,__,__,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,b2,b2,s4,b2,b2,b2,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,b2,b2,b2,b2,__,__,__},
    									{__,__,b2,b2,b2,b2,b2,b2,__,__},
    									{__,__,b2,b2,s4,b2,b2,b2,__,__},
    									{__,b2,b2,b2,b2,s2,b2,b2,b2,__},
    									{__,b4,b4,__,b3,b3,__,b4,b4,__},
    									{__,b4,b4,s1,b3,b3,s1,b4,b4,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,b2,b2,b2,b2,__,__,__},
    									{__,__,b2,b2,b2,b2,b2,b2,__,__},
    									{__,__,b2,s1,s1,s1,s1,b2,__,__},
    									{__,b2,b2,b2,s3,s2,b2,b2,b2,__},
    									{__,b4,b4,b4,b4,b4,b4,b4,b4,__},
    									{b1,b4,b4,s1,b4,b4,s1,b4,b4,b1},
    									{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
    									{s3,__,__,__,__,__,__,__,__,s3},
    									{b1,__,__,__,__,__,__,__,__,b1},
    									{s1,__,__,__,__,__,__,__,__,s1}},
    								{	{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
    									{b1,__,__,__,__,__,__,__,__,b1},
    									{b1,__,b3,b3,b3,b3,b3,b3,__,b1},
    									{b1,__,s2,b3,b3,b3,b3,s4,__,b1},
    									{b1,__,s1,s1,b2,b2,s1,s1,__,b1},
    									{b1,__,b3,b3,s3,s3,b3,b3,__,b1},
    									{b1,__,__,b4,b2,b2,b4,__,__,b1},
    									{b1,__,__,b4,s1,s1,b4,__,__,b1},
    									{b1,__,__,__,b2,b2,__,__,__,b1},
    									{b1,__,__,__,b2,b2,__,__,__,b1},
    									{b1,__,__,__,__,__,__,__,__,b1},
    									{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1}},
    								{	{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
    									{b1,__,__,__,__,b2,__,__,__,b1},
    									{b1,__,__,__,__,b1,b1,__,__,b1},
    									{b1,__,__,__,b1,b2,__,__,__,b1},
    									{b1,__,__,__,b1,b2,__,__,__,b1},
    									{b1,__,__,__,__,b1,__,__,__,b1},
    									{b1,__,__,__,__,b2,b1,__,__,b1},
    									{b1,__,__,__,b1,b2,b1,__,__,b1},
    									{b1,__,__,__,b1,b2,__,__,__,b1},
    									{b1,__,__,__,__,b1,__,__,__,b1},
    									{b1,__,s3,__,__,__,__,s3,__,b1},
    									{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{b2,b2,__,__,__,__,__,__,b2,b2},
    									{b2,b2,__,__,__,__,__,__,b2,b2},
    									{b2,b2,__,__,b3,b3,__,__,b2,b2},
    									{__,__,__,__,__,__,__,__,__,__},
    									{b2,b2,__,__,__,__,__,__,b2,b2},
    									{b2,b2,__,__,__,__,__,__,b2,b2},
    									{b2,b2,__,__,s3,s3,__,__,b2,b2},
    									{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
    									{b1,b1,b1,s1,s1,s1,s1,b1,b1,b1}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b2,b2,__,__,__,__},
    									{__,__,__,__,b2,b2,__,__,__,__},
    									{__,__,__,b1,b1,b1,b1,__,__,__},
    									{__,__,__,b1,b1,b1,b1,__,__,__},
    									{__,__,__,b1,b1,b1,b1,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{b4,b4,b4,s1,s3,s4,s1,b4,b4,b4},
    									{b4,b4,b4,s1,s1,s1,s1,b4,b4,b4},
    									{b4,b4,b4,b4,b4,b4,b4,b4,b4,b4},
    									{__,__,__,__,b4,b4,__,__,__,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,s4,__,__,s3,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b2,b2,__,__,__,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b2,b2,__,__,__,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b2,b2,__,__,__,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,b2,b2,b2,b2,__,__,__},
    									{__,__,b2,b2,b2,b2,b2,b2,__,__},
    									{__,__,b2,s1,s1,s1,s1,b2,__,__},
    									{__,b2,b2,b2,s3,s2,b2,b2,b2,__},
    									{__,b4,b4,b4,b4,b4,b4,b4,b4,__},
    									{b1,b4,b4,s1,b4,b4,s1,b4,b4,b1},
    									{b1,b1,b1,b1,b1,b1,b1,b1,b1,b1},
    									{s3,__,__,__,__,__,__,__,__,s3},
    									{b1,__,__,__,__,__,__,__,__,b1},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,s3,s3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,s2,s2,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,s4,__,__,s3,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,s3,__,__,s4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,__,b3,b3,__,__,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,b4,__,__,b4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,s4,__,__,s3,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,s3,__,__,s4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}},
    								{	{__,__,__,__,__,__,__,__,__,__},
    									{__,__,__,__,__,__,__,__,__,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,__,s4,__,__,s3,__,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,b4,b4,__,__,b4,b4,b1,__},
    									{__,b1,__,s3,__,__,s4,__,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,b1,b1,b1,b1,b1,b1,b1,b1,__},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,s3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,b3,b3,b3,s2,b3,b3,__,__},
    									{__,__,b3,b3,b3,b3,b3,b3,__,__},
    									{__,__,__,b3,b3,b3,b3,__,__,__},
    									{__,s1,__,s1,b3,b3,s1,__,s1,__},
    									{__,__,s1,__,b3,b3,__,s1,__,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,s1,__,b3,b3,__,s1,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1},
    									{__,s1,__,__,b3,b3,__,__,s1,__},
    									{b1,b1,b1,b3,b3,b3,b3,b1,b1,b1}}
										};
    
    /**
     * One selector button per pattern, filled in by the grid loop in `Start`, so this array's
     * index equals the level index.
     */
    level_button[] Level_Buttons=new level_button[Brick_Pattern.length];
    int[] Top_scores=new int[Brick_Pattern.length];
    /**
     * Marker value written under `"unlock"+i`. `Levelmenu` treats a level as unlocked only when
     * the stored value equals this exact number.
     */
    int unlocked=12145;

    int currentLevel=0;
    /**
     * Accumulated play time per level in milliseconds. It is reset by `StartGame`, grown by
     * `Step`, saved by `GameOver` and shown through `IntegerToScore`.
     */
    int[] score_times=new int[Brick_Pattern.length];
	/**
	 * Time of the last interval counted by the play timer. `Step` measures `now-lastTick` against
	 * it and then moves it forward.
	 */
	private long lastTick;
    
    /**
     * Sets up once per activity creation: portrait lock, ad objects, media-volume routing, the
     * sound pool and its two effects, the music player and the background bitmap. Sizing work that
     * needs screen dimensions waits for `Start`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); //Forcing portrait mode
        initialiseAccelerometer();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.InterstitialAd_unit_id));
        adRequest = new AdRequest.Builder().build();
        
        BANNER_AD_UNIT_ID=getResources().getString(R.string.BannerAd_unit_id);
        showBanner(false);

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Up to five effects can sound at once on the music stream, so the hardware volume keys
        // set by the line above also control them.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // The returned ids are kept, and every later `play` call is guarded on the id being
        // non-zero and effects not being muted.
        sound_bounce = sp.load(activity, R.raw.bounce, 1);
        sound_gameover = sp.load(activity, R.raw.gameover, 1);

        // First player instance. `PlayMusic` releases it and creates a fresh one each time
        // gameplay music starts.
        music = MediaPlayer.create(activity, R.raw.music);
        
        background=BitmapFactory.decodeResource(getResources(), R.drawable.bg);
    }
    
    private InterstitialAd interstitial;
    AdRequest adRequest;
    /**
     * Requests an interstitial on the UI thread, which the ad view needs. The listener shows the
     * ad as soon as a load completes.
     */
    public void openAd(){
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A new load is requested only when no ad is already loaded.
				if(!interstitial.isLoaded())
				interstitial.loadAd(adRequest);
				
				interstitial.setAdListener(new AdListener() {

		            @Override
		            public void onAdLoaded() {
		                //Show the ad here
		                interstitial.show();
		            }
		        });
			}
		});
    }
    
    /**
     * Builds all layout and sprites from the screen size. Sizes are fractions of screen width or
     * height, so the layout scales across devices. At the end it writes the unlock marker for
     * level 0, so the first level is open from the first run.
     */
    @Override
    public void Start() {
    	super.Start();
    	
    	// Shared typeface for the title, score and instruction paints and for the level-button
    	// labels.
    	Typeface FORTE = Typeface.createFromAsset(getAssets(), "forte.ttf");
    	
    	//Text painter
    	Title_Paint.setTextSize(dpToPx(38));
    	Title_Paint.setAntiAlias(true);
    	Title_Paint.setColor(getResources().getColor(R.color.blue));
    	Title_Paint.setTypeface(FORTE);
    	
    	//Text painter
    	SubTitle_Paint.setTextSize(dpToPx(20));
    	SubTitle_Paint.setAntiAlias(true);
    	SubTitle_Paint.setColor(getResources().getColor(R.color.red));
    	SubTitle_Paint.setTypeface(Typeface.DEFAULT_BOLD);
    				
    	//Text painter
    	Gameover_Score_Paint.setTextSize(dpToPx(50));
    	Gameover_Score_Paint.setAntiAlias(true);
    	Gameover_Score_Paint.setColor(getResources().getColor(R.color.black));
    	Gameover_Score_Paint.setTypeface(FORTE);
    						
    	//Text painter
    	Instruction_Paint.setTextSize(dpToPx(38));
    	Instruction_Paint.setAntiAlias(true);
    	Instruction_Paint.setColor(getResources().getColor(R.color.trans_black));
    	Instruction_Paint.setTypeface(FORTE);
    	
    	White_shader.setColor(getResources().getColor(R.color.white));

    	Black_dark_shader.setColor(getResources().getColor(R.color.black_dark));
    							
    	// Must exist before `Levelmenu`, `GameOver` or the unlock save below run, because they all
    	// read or write through it.
    	ScoreManager=new SingleScore(this);
    	
    	
    	// The header strip takes the top 15% of the screen. Brick rows start below it, balls
    	// bounce off its lower edge, and the header texts and buttons sit inside it.
    	top_border=(int)(ScreenHeight()*0.15f);
	    	side_borders=dpToPx(5);
	        
	        wall_sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.wall),ScreenHeight()*0.18f,true);
    		
    		// Both images of each mute toggle are made once, so the toggle methods only swap the
    		// button's sprite.
    		music_on=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_on),ScreenWidth()*0.1f);
    		music_off=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_off),ScreenWidth()*0.1f);
    		sound_off=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_off),ScreenWidth()*0.1f);
    		sound_on=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_on),ScreenWidth()*0.1f);
    		
    		btn_music_mute=new Button(music_on, 0, 0, this, false);
    		// Both mute buttons sit in the header at y = `top_border/4` minus half their height,
    		// which centres them in the dark upper half drawn by `Draw`. Their x offsets put music
    		// to the right of centre and sound to the left, leaving room for the pause button in
    		// the middle.
    		btn_music_mute.x=ScreenWidth()/2+1.5f*(btn_music_mute.getWidth());
    		btn_music_mute.y=top_border/4-btn_music_mute.getHeight()*0.5f;
    		
    		btn_sound_mute=new Button(sound_on, 0, 0, this, false);
    		btn_sound_mute.x=ScreenWidth()/2-2.5f*(btn_sound_mute.getWidth());
    		btn_sound_mute.y=top_border/4-btn_sound_mute.getHeight()*0.5f;
	        
	        //Play Button
	        btn_Play=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.playbutton),ScreenWidth()*0.5f),0,0,this,false);
	        btn_Play.x=ScreenWidth()/2-btn_Play.getWidth()/2;
	        btn_Play.y=ScreenHeight()/2-btn_Play.getHeight()/2;
	        
	        //Rate Button
	        btn_Rate=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.rate),ScreenWidth()*0.14f),0,0,this,false);
	        btn_Rate.x=ScreenWidth()/2-2.2f*btn_Rate.getWidth();
	        btn_Rate.y=ScreenHeight()-wall_sprite.getHeight()/2;
	        
	        //Exit Button
	        btn_Exit=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.exit),ScreenWidth()*0.15f),0,0,this,false);
	        btn_Exit.x=ScreenWidth()/2+1.2f*btn_Exit.getWidth();
	        btn_Exit.y=ScreenHeight()-wall_sprite.getHeight()/2;


	        // Gap between level circles and the screen edges, in pixels.
	        level_circles_border_dp=dpToPx(level_circles_border);
	        
	        //Initialising Level buttons
	        int circles_in_x=(int) Math.ceil(Math.sqrt(Brick_Pattern.length));
	        int circles_in_y=(int) Math.ceil((float)Brick_Pattern.length/circles_in_x);
	        
	        
	        // Radius that fits `circles_in_x` circles and `circles_in_x+1` gaps across the width.
	        // For example, a 1080 px screen with 90 px gaps and 5 columns gives `(1080-540)/5/2 =
	        // 54`.
	        int radius=(int) ((ScreenWidth()-level_circles_border_dp*(circles_in_x+1))/(float)circles_in_x/2f);
	        
	        
	        
	        // Total grid height, used to centre the grid vertically: each row takes one diameter
	        // plus one gap, and one more gap is added at the end.
	        int total_circles_height=(2*(radius)+(level_circles_border_dp))*circles_in_y+(level_circles_border_dp);
	        
	        // Buttons are numbered from 1 in row-major order. The check below skips the leftover
	        // grid cells once every pattern has a button.
	        int current_lvl=1;
	        for(int y=0;y<circles_in_y;y++){
	        	for(int x=0;x<circles_in_x;x++){
	        		// Each button is labelled with its 1-based number, with text size
	        		// `radius/1.5`. Its x is the gap plus one diameter-and-gap step per column.
	        		// Its y is the same step per row, added to the vertically centred grid top.
	        		if(current_lvl<=Brick_Pattern.length)
		    		Level_Buttons[current_lvl-1]=new level_button(""+current_lvl,(int)(radius/1.5f),FORTE,getResources().getColor(R.color.black),(level_circles_border_dp+(2*(radius)+(level_circles_border_dp))*x),
		    				((ScreenHeight()/2-total_circles_height/2)+(level_circles_border_dp+(2*(radius)+(level_circles_border_dp))*y)),radius,getResources().getColor(R.color.yellow),this,false,SubTitle_Paint);
		    			    		
		    		current_lvl++;
	        	}
	        }

			// Writes the unlock marker for the first level on every start. No win is needed to
			// play level 1, and a reset store still opens it.
			ScoreManager.save_localscore_simple(unlocked, "unlock0");
			
			btn_Home=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.home),ScreenWidth()*0.15f),0,0,this,false);
	        // Home shares the Rate button's x offset, and Next (below) shares Exit's. Each pair
	        // sits in the same bottom slot on different screens.
	        btn_Home.x=ScreenWidth()/2-2.2f*btn_Rate.getWidth();
	        btn_Home.y=ScreenHeight()-wall_sprite.getHeight()/2;
			
			btn_Replay=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.replay),ScreenWidth()*0.17f),0,0,this,false);
	        btn_Replay.x=ScreenWidth()/2-btn_Replay.getWidth()/2;
	        btn_Replay.y=ScreenHeight()-wall_sprite.getHeight()/2;
			
	        btn_Next=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.next),ScreenWidth()*0.15f),0,0,this,false);
	        btn_Next.x=ScreenWidth()/2+1.2f*btn_Exit.getWidth();
	        btn_Next.y=ScreenHeight()-wall_sprite.getHeight()/2;
			
	        
	        // Paddle starts horizontally centred, 1.2 of its own heights above the wall strip at
	        // the bottom.
	        bat=new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bat),ScreenWidth()*0.2f),0,0,this,false);
	        bat.x=ScreenWidth()/2-bat.getWidth()/2;
	        bat.y=ScreenHeight()-wall_sprite.getHeight()-(1.2f)*bat.getHeight();
	        
	        
	        btn_pause=new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.pause),ScreenWidth()*0.08f),0,0,this,false);
	        btn_pause.x=ScreenWidth()/2-btn_pause.getWidth()/2;
	        btn_pause.y=top_border/4-btn_pause.getHeight()*0.5f;
	        
	        // Life icons are sized at 20% of the header height.
	        life=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.life),top_border*0.2f);
	        setOrigin(1);
	        
	        score_cup=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.score),ScreenWidth()*0.3f);
	        gameover=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.gameover),ScreenWidth()*0.6f);
	        
	        // If the activity starts again while in level select, the lock and score labels are
	        // reloaded from storage.
	        if(state==LEVELMENU){
	        	Levelmenu();
	        }
    }
    
    /**
     * One-dimensional overlap test between the span `[x_y, x_y+width_height]` and the ball's span,
     * built as 1-pixel-high rectangles so `RectF.intersect` compares only one axis. For example,
     * spans 100–110 and 105–125 overlap. Spans that only touch at 110 do not, because `intersect`
     * needs strict overlap.
     */
    public boolean between(float x_y,float width_height,float ball_x_y,int ball_width_height){
    	RectF barRect = new RectF(x_y,0,x_y+width_height, 1);
        RectF ballRect = new RectF(ball_x_y, 0, ball_width_height+ball_x_y, 1);
	      
    	// `intersect` also shrinks `barRect` to the overlap, but only the boolean result is used.
    	return barRect.intersect(ballRect);
    }

    /**
     * One physics tick. It is synchronized with touch, back-key and `GameOver` handling, so they
     * never see a half-updated world. Nothing moves outside gameplay, before the first tap, or
     * while paused.
     */
    @Override
    public synchronized void Step(){
    	super.Step();
    		
    		if(state!=MENU){
	    		if(state==GAMEPLAY&&!notstarted&&!pause){
	    			bat.Update();
	    				for(int i=0;i<balls.size();i++){
	    					// A ball whose stuck count passed the limit is dropped together with
	    					// its timer entry. A new ball is then launched from the start
	    					// position.
	    					if(infinite_loop_timer.get(i)>infiniteloop_timout){
				    			   balls.remove(i);
				    			   infinite_loop_timer.remove(i);
				    			   add_ball();
				    		   }
				    		   balls.get(i).Update();
				    				
				    		   // Paddle bounce sets the horizontal speed from where the ball's
				    		   // left edge hits. With a paddle 200 wide at x 400, a ball at x 500
				    		   // gets `-(100+400-500)/4 = 0` and goes straight up. At x 400 it
				    		   // gets -25, and at x 600 it gets +25. The vertical speed is forced
				    		   // upward, and the stuck count resets.
				    		   if(balls.get(i).CollidedWith(bat)){
				    			   balls.get(i).speedx=-(((bat.getWidth()/2)+(bat.x-balls.get(i).x))/4f);
				    			   balls.get(i).speedy=-Math.abs(balls.get(i).speedy);
				    			   infinite_loop_timer.set(i,0);
				    		   }
	
				    		   // Wall bounces set the sign of the speed rather than flipping it. A
				    		   // ball that is still past the edge on the next tick is not turned
				    		   // back outward again.
				    		   if(balls.get(i).y<top_border){
				    			   balls.get(i).speedy=Math.abs(balls.get(i).speedy);
				    		   }
				    			
				    		   if(balls.get(i).x<side_borders){
				    			   balls.get(i).speedx=Math.abs(balls.get(i).speedx);
				    		   }
				    		   if(balls.get(i).x+balls.get(i).getWidth()>ScreenWidth()-side_borders){
				    			   balls.get(i).speedx=-Math.abs(balls.get(i).speedx);
				    		   }
				    			
				    		   // Checks this ball against every live brick, walking rows then
				    		   // columns of the `[column][row]` grid.
				    		   for(int y=0;y<Brick_Pattern[currentLevel].length;y++){
				    			   for(int x=0;x<Brick_Pattern[currentLevel][0].length;x++){
				    				   if(bricks_current_level[x][y]!=null && balls.get(i).CollidedWith(bricks_current_level[x][y])){
				    					   
				    					   // A brick's edge counts as hit when the ball's span
				    					   // overlaps the outer 10% band on that side. Moving down
				    					   // turns the ball upward if it overlaps the top band,
				    					   // and moving up turns it downward if it overlaps the
				    					   // bottom band. A corner hit can flip both axes in the
				    					   // same step.
				    					   if(balls.get(i).speedy>0 && between(bricks_current_level[x][y].y,bricks_current_level[x][y].getHeight()*0.1f,balls.get(i).y,balls.get(i).getHeight())){
							    			   balls.get(i).speedy=-Math.abs(balls.get(i).speedy);
							    		   }
				    					   if(balls.get(i).speedy<0 && between(bricks_current_level[x][y].y+bricks_current_level[x][y].getHeight()*0.9f,bricks_current_level[x][y].getHeight()*0.1f,balls.get(i).y,balls.get(i).getHeight())){
							    			   balls.get(i).speedy=Math.abs(balls.get(i).speedy);
							    		   }
				    					   
				    					   // Horizontal flips use the same 10% bands on the left
				    					   // and right sides. Only the side facing the direction
				    					   // of travel is tested.
				    					   if(balls.get(i).speedx>0&&between(bricks_current_level[x][y].x,bricks_current_level[x][y].getWidth()*0.1f,balls.get(i).x,balls.get(i).getWidth())){
				    						   balls.get(i).speedx=-Math.abs(balls.get(i).speedx);
				    					   }
				    					   else if(balls.get(i).speedx<0&&between(bricks_current_level[x][y].x+bricks_current_level[x][y].getWidth()*0.9f,bricks_current_level[x][y].getWidth()*0.1f,balls.get(i).x,balls.get(i).getWidth())){
				    						   balls.get(i).speedx=Math.abs(balls.get(i).speedx);
				    					   }
				    					   
				    					   // Ordinary bricks break and play the bounce sound. The
				    					   // special codes below each have their own effect, and
				    					   // `s1` bricks are never removed.
				    					   if(bricks_current_level[x][y].tag==b1||bricks_current_level[x][y].tag==b2||bricks_current_level[x][y].tag==b3||bricks_current_level[x][y].tag==b4)
				    					   {
				    						   bricks_current_level[x][y]=null;
				    						   if(sound_bounce!=0&&!sound_muted)
				    						   sp.play(sound_bounce, 1, 1, 0, 0, 1);
				    					   }
				    					   else if(bricks_current_level[x][y].tag==s1)
				    					   {
				    						   //Unbreakable brick, counts towards the stuck ball timeout
				    						   infinite_loop_timer.set(i,infinite_loop_timer.get(i)+1);
				    					   }
				    					   else if(bricks_current_level[x][y].tag==s2){
				    						   // The wider paddle is re-centred at the standard
				    						   // height, so its position jumps to the middle.
				    						   bat.sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bat),ScreenWidth()*0.3f);
				    						   bat.x=ScreenWidth()/2-bat.getWidth()/2;
				    						   bat.y=ScreenHeight()-wall_sprite.getHeight()-(1.2f)*bat.getHeight();
				    						   bricks_current_level[x][y]=null;
				    						   if(sound_bounce!=0&&!sound_muted)
				    						   sp.play(sound_bounce, 1, 1, 0, 0, 1);
				    					   }
				    					   else if(bricks_current_level[x][y].tag==s3){
				    						   // Breaking this brick launches one extra ball from
				    						   // the start position, with its own stuck counter.
				    						   bricks_current_level[x][y]=null;
				    						   add_ball();
				    						   if(sound_bounce!=0&&!sound_muted)
				    						   sp.play(sound_bounce, 1, 1, 0, 0, 1);
				    					   }
				    					   else if(bricks_current_level[x][y].tag==s4){
				    						   bricks_current_level[x][y]=null;
				    						   // Extra life, only up to `maximum_lifes`. At the cap
				    						   // the brick still breaks, but the count stays the
				    						   // same.
				    						   if(lives_left<maximum_lifes){
				    							   ++lives_left;
				    						   }
				    						   if(sound_bounce!=0&&!sound_muted)
				    						   sp.play(sound_bounce, 1, 1, 0, 0, 1);
				    					   }
				    					   
				    					   // Checked after every brick contact, so the level ends
				    					   // in the same step as the last breakable brick.
				    					   if(isLevelPassed()){
				    						   GameOver();
				    					   }
				    					   
				    				   }
				    			   }
				    		   }
				    		   
				    		   // A ball below the screen is simply removed while others remain.
				    		   // Only losing the last ball costs a life, and that case launches a
				    		   // new ball and waits for a tap again.
				    		   if(balls.get(i).y>ScreenHeight()){
				    			   if(balls.size()<=1){
				    				   lives_left--;
				    				   // Zero lives ends the game. `GameOver` reads `lives_left`
				    				   // to choose the lost path rather than the passed one.
				    				   if(lives_left<=0){
		    							  GameOver(); 
		    						   }
				    				   add_ball();
				    				   notstarted=true;
				    			   }
				    			   else{
				    				   balls.remove(i);
				    				   infinite_loop_timer.remove(i);
				    			   }
				    		   }				    		   
				    		   
	    				}
	    				// Play time is added only in chunks over 10 ms. The first interval after a
	    				// start, resume or first tap is discarded, because lastTick still holds
	    				// the time from before the wait. Nothing is added once GameOver has kept
	    				// the time in this step.
	    				now = SystemClock.elapsedRealtime();
	    				if(now-lastTick>10){
	    					if(firstTimerUpdateRemoved&&state==GAMEPLAY)
		    				score_times[currentLevel]+=(now-lastTick);
	    					else
	    						firstTimerUpdateRemoved=true;
		    				
		    				lastTick = SystemClock.elapsedRealtime();
	    				}
		    				
	    		}
    		}

}

	

	@Override
    public synchronized void onAccelerometer(PointF accel){
   	
    }

	/**
	 * Back goes one level up the screen stack: gameplay to level select, then to the menu, then to
	 * exit. The game-over screen returns to the menu.
	 */
	@Override
	public synchronized void BackPressed() {
		
		if(state==GAMEPLAY){
			StopMusic();
			Levelmenu();
		}
		else if(state==LEVELMENU){
			state=MENU;
		}
		else if(state==MENU){
			StopMusic();
			Exit();
		}
		else if(state==GAMEOVER){
			state=MENU;
		}

	}

	/**
	 * Buttons act on release, and only if the finger is still over them when it lifts; a press
	 * only highlights them. The mute toggles are handled first and in every state, and the rest
	 * depends on `state`.
	 */
	@Override
	public synchronized void onTouch(float x, float y, MotionEvent event) {
		
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(btn_sound_mute.isTouched(event)){
				btn_sound_mute.Highlight(getResources().getColor(R.color.red));
			}
			if(btn_music_mute.isTouched(event)){
				btn_music_mute.Highlight(getResources().getColor(R.color.red));
			}
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			btn_music_mute.LowLight();
			btn_sound_mute.LowLight();
			if(btn_sound_mute.isTouched(event)){
				toggleSoundFx();
			}
			if(btn_music_mute.isTouched(event)){
				toggleMusic();
			}
		}
		
		if(state==MENU){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_Play.isTouched(event)){
					btn_Play.Highlight(getResources().getColor(R.color.red));
				}
				
				if(btn_Exit.isTouched(event)){
					btn_Exit.Highlight(getResources().getColor(R.color.red));
				}
				
				if(btn_Rate.isTouched(event)){
					btn_Rate.Highlight(getResources().getColor(R.color.red));
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_Play.LowLight();
				btn_Exit.LowLight();
				btn_Rate.LowLight();
				
				if(btn_Play.isTouched(event)){
					if(sound_bounce!=0&&!sound_muted)
					sp.play(sound_bounce, 1, 1, 0, 0, 1);
					
					Levelmenu();
				}
				
				if(btn_Rate.isTouched(event)){
					if(sound_bounce!=0&&!sound_muted)
					sp.play(sound_bounce, 1, 1, 0, 0, 1);
					
					Rate();
				}
				
				if(btn_Exit.isTouched(event)){
					Exit();
				}
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				
			}
		}
		else if(state==LEVELMENU){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_Home.isTouched(event)){
					btn_Home.Highlight(getResources().getColor(R.color.red));
				}
				
				if(btn_Exit.isTouched(event)){
					btn_Exit.Highlight(getResources().getColor(R.color.red));
				}
				
				// Locked levels still highlight on press. The lock check happens only on release.
				for(int i=0;i<Level_Buttons.length;i++){
					if(Level_Buttons[i].isTouched(event)){
						Level_Buttons[i].Highlight(getResources().getColor(R.color.red));
					}
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_Home.LowLight();
				btn_Exit.LowLight();
				
				for(int i=0;i<Level_Buttons.length;i++){
					Level_Buttons[i].LowLight();
					// Starting a level changes `state` to gameplay. The rest of this level-select
					// branch has already been chosen, so the same release is not handled by the
					// gameplay branch.
					if(Level_Buttons[i].isTouched(event)&&!Level_Buttons[i].islocked){
						currentLevel=i;
						
						StartGame();
						
						if(sound_bounce!=0&&!sound_muted)
						sp.play(sound_bounce, 1, 1, 0, 0, 1);
					}
				}
				
				if(btn_Home.isTouched(event)){
					state=MENU;
					if(sound_bounce!=0&&!sound_muted)
					sp.play(sound_bounce, 1, 1, 0, 0, 1);
				}
				
				if(btn_Exit.isTouched(event)){
					Exit();
				}
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				
			}
		}
		
		else if(state==GAMEOVER){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_Home.isTouched(event)){
					btn_Home.Highlight(getResources().getColor(R.color.red));
				}
				
				if(btn_Replay.isTouched(event)){
					btn_Replay.Highlight(getResources().getColor(R.color.red));
				}
				
				if(btn_Next.isTouched(event)){
					btn_Next.Highlight(getResources().getColor(R.color.red));
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_Home.LowLight();
				btn_Next.LowLight();
				btn_Replay.LowLight();
				
				if(btn_Home.isTouched(event)){
					Levelmenu();
					if(sound_bounce!=0&&!sound_muted)
					sp.play(sound_bounce, 1, 1, 0, 0, 1);
				}
				
				if(btn_Replay.isTouched(event)){
					StartGame();
					if(sound_bounce!=0&&!sound_muted)
					sp.play(sound_bounce, 1, 1, 0, 0, 1);
				}
				
				// The lock state is read again from storage first, because `GameOver` has just
				// stored the next level's unlock marker, which the buttons do not yet show.
				if(btn_Next.isTouched(event)){
					
					for(int i=0;i<Level_Buttons.length;i++){
	        			Level_Buttons[i].setTopScore(ScoreManager.load_localscore_simple(""+i));
	        			Level_Buttons[i].setLock((ScoreManager.load_localscore_simple("unlock"+i)!=unlocked));
	        			System.out.println(ScoreManager.load_localscore_simple("unlock"+i));
	        		}
					
					// Moves to the next level only if one exists and it is unlocked. On the last
					// level, or after a loss that stored no unlock, the tap does nothing.
					if(Level_Buttons.length>currentLevel+1&&!Level_Buttons[currentLevel+1].islocked){
						currentLevel+=1;
						StartGame();
						if(sound_bounce!=0&&!sound_muted)
						sp.play(sound_bounce, 1, 1, 0, 0, 1);
					}
				}
			}
		}
		else if(state==GAMEPLAY){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(btn_pause.isTouched(event)){
					btn_pause.Highlight(getResources().getColor(R.color.red));
				}
				// The first touch launches the ball and restarts the timer's skip of its first
				// interval. A touch while paused resumes the game; on the pause button, its release
				// does.
				if(notstarted){
					notstarted=false;
					firstTimerUpdateRemoved=false;
				}
				if(pause&&!btn_pause.isTouched(event)){
					togglePause();
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				btn_pause.LowLight();
				
				// Pause toggles on release of the pause button. Its press is left out of the
				// resume-on-touch check above, so one tap does not resume and pause at once.
				if(btn_pause.isTouched(event)){
					if(!pause){
						
						togglePause();
						
						if(sound_bounce!=0&&!sound_muted)
						sp.play(sound_bounce, 1, 1, 0, 0, 1);
					}
					else{
						togglePause();
					}
				}
			}
			// Dragging outside the header buttons centres the paddle on the finger's x. The paddle
			// is not clamped to the borders here.
			if(event.getAction()==MotionEvent.ACTION_MOVE){
				if(!btn_pause.isTouched(event)&&!btn_sound_mute.isTouched(event)&&!btn_music_mute.isTouched(event)){
					bat.x=event.getX()-bat.getWidth()/2;
				}
			}
		}


	}
	/**
	 * Resets the current level for a fresh run and switches to gameplay, waiting for a tap.
	 * Callers set `currentLevel` before calling.
	 */
	public void StartGame(){
		score_times[currentLevel]=0;
		
		cameraY=0;
		notstarted=true;
		firstTimerUpdateRemoved=false;
		// The state must be set before `PlayMusic`, which plays only during gameplay.
		state=GAMEPLAY;
		PlayMusic();
		
		//Balls
		balls.clear();
		
		// Timers are cleared along with the balls, so the two parallel lists start empty together
		// before `add_ball` pushes to both.
		infinite_loop_timer.clear();
		add_ball();
		
		//Bricks
		
		bat.sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bat),ScreenWidth()*0.2f);
		// Resets the paddle to normal width and position, which undoes any widening from the
		// previous run.
		bat.x=ScreenWidth()/2-bat.getWidth()/2;
		bat.y=ScreenHeight()-wall_sprite.getHeight()-(1.2f)*bat.getHeight();
	    
		// The grid is sized `[columns][rows]` from the first row's length, so every row of a
		// pattern needs that many entries.
		bricks_current_level=new Instance[Brick_Pattern[currentLevel][0].length][Brick_Pattern[currentLevel].length];
		lives_left=3;
		for(int y=0;y<Brick_Pattern[currentLevel].length;y++){
	    	for(int x=0;x<Brick_Pattern[currentLevel][0].length;x++){
	    		if(Brick_Pattern[currentLevel][y][x]==__){
	    			bricks_current_level[x][y]=null;
	    		}
	    		else{
	    			// Each brick is one tenth of the screen width minus a fifth of a border. Ten
	    			// bricks then span the width minus both borders. With a 1080 px screen and 15
	    			// px borders, each brick is 105 px, and starting at x = 15 the row ends at
	    			// 1065.
	    			Sprite brick=new Sprite(BitmapFactory.decodeResource(getResources(), brick_img_reference[Brick_Pattern[currentLevel][y][x]-1]),ScreenWidth()*0.1f-side_borders/5f);
	    			// Bricks are placed edge to edge from the top-left of the play area. The
	    			// pattern code is stored as the tag that `Step` and `isLevelPassed` test.
	    			bricks_current_level[x][y]=new Instance(brick,brick.getWidth()*x+side_borders,brick.getHeight()*y+top_border,this,false,Brick_Pattern[currentLevel][y][x]);
	    		}
	    	}
	    }
		pause=false;
	}
	
	/**
	 * Switches to level select and reloads each button's best time and lock state. A level is
	 * locked unless its stored unlock value equals `unlocked`.
	 */
	public void Levelmenu(){
		state=LEVELMENU;
		for(int i=0;i<Level_Buttons.length;i++){
			Level_Buttons[i].setTopScore(ScoreManager.load_localscore_simple(""+i));
			Level_Buttons[i].setLock((ScoreManager.load_localscore_simple("unlock"+i)!=unlocked));
			System.out.println(ScoreManager.load_localscore_simple("unlock"+i));
		}
	}
	
	/**
	 * Ends the current run. Any remaining lives means the level was passed: the time is saved and
	 * the next level's unlock marker is written. Otherwise the game-over sound plays. Either way
	 * an ad is requested and music stops.
	 */
	public synchronized void GameOver(){
		if(lives_left>0){
			ScoreManager.save_localscore_simple(score_times[currentLevel], currentLevel+"",false);
			// Writes the unlock for index `currentLevel+1` even after the last level. That key has
			// no button, so it has no effect on the level menu.
			if(Level_Buttons.length>=currentLevel+1){
				ScoreManager.save_localscore_simple(unlocked,"unlock"+(currentLevel+1));
			}
		}
		else{
			if(sound_gameover!=0&&!sound_muted)
			sp.play(sound_gameover, 1, 1, 0, 0, 1);
		}
		
		openAd();
		StopMusic();
		state=GAMEOVER;
		
	}
	
	/**
	 * Creates a new player on every call, releasing the previous one. Music starts only during
	 * gameplay and only when it is not muted.
	 */
	public void PlayMusic(){
		if(!music_muted&&state==GAMEPLAY){
			// The previous player is released before a new one is created, so repeated starts do
			// not leave players behind. Each start begins the track from the top.
			music.release();
			music=MediaPlayer.create(activity, R.raw.music);
			music.start();
	        music.setVolume(0.5f, 0.5f);
			music.setLooping(true);
		}
	}
	
	/**
	 * Stops without releasing, so `PlayMusic` can still release this player later.
	 */
	public void StopMusic(){
		music.stop();
	}
	
	/**
	 * Flips music muting and the button image. Unmuting restarts music unless the game is paused,
	 * and `PlayMusic` itself also declines outside gameplay.
	 */
	public void toggleMusic(){

	       if(music_muted){
	    	 music_muted=false;
	    	 btn_music_mute.sprite=music_on;
	    	 if(!pause){
	    		 PlayMusic();
	    	 }
	       }
	       else{
	    	 music_muted=true;
	    	 btn_music_mute.sprite=music_off;
	    	 StopMusic();
	       }
	}
	
	/**
	 * Flips only the flag and the button image. Every effect `play` call checks `sound_muted` at
	 * the moment it plays.
	 */
	public void toggleSoundFx(){

	       if(sound_muted){
	    	 sound_muted=false;
	    	 btn_sound_mute.sprite=sound_on;
	       }
	       else{
	    	 sound_muted=true;
	    	 btn_sound_mute.sprite=sound_off;
	       }
	}
	
	/**
	 * Pauses only a launched game in play. A level still waiting for its first tap is left
	 * unpaused.
	 */
	public void pause(){
		if(state==GAMEPLAY&&!notstarted)
		{
			pause=true;
	
			StopMusic();
		}
	}
	
	/**
	 * Toggles pause during gameplay. Resuming restarts music if it is not muted, and sets the
	 * timer to drop the interval spent paused.
	 */
	public void togglePause(){
		if(state==GAMEPLAY)
		{
			if(pause)
			{
				pause=false;
				if(!music_muted)
				PlayMusic();
				
				firstTimerUpdateRemoved=false;
			}
			else
			{
				pause();
			}
		}
	}
	
	/**
	 * Opens the store page for this app's package. If no app can handle the link, the exception is
	 * caught and nothing happens.
	 */
	public void Rate(){
		Uri uri = Uri.parse("market://details?id="+getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {

		}
	}
	
	/**
	 * Captures a screenshot of any screen state by drawing it into an off-screen bitmap. `state`
	 * is swapped for the draw only and then restored, so the live screen is not changed.
	 */
	public void share(int state_to_share){
		Share sharer=new Share();
		Bitmap b=Bitmap.createBitmap(ScreenWidth(), ScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas c=new Canvas();
        c.setBitmap(b);
        
        int temp_state=state;
        state=state_to_share;
        Draw(c);
        state=temp_state;
        
		sharer.share_screenshot(this, b);
	}
	
	/**
	 * Turns milliseconds into seconds text with the localized suffix. For example, 12345 becomes
	 * "12.345" followed by the suffix.
	 */
	public String IntegerToScore(int score){
		return ""+(score/1000.0)+getResources().getString(R.string.time_suffix);
	}
	
	
	/**
	 * A level counts as passed when no brick other than an unbreakable `s1` remains, because those
	 * can never be cleared.
	 */
	public boolean isLevelPassed(){
		for(int y=0;y<Brick_Pattern[currentLevel].length;y++){
	    	for(int x=0;x<Brick_Pattern[currentLevel][0].length;x++){
	    		if(bricks_current_level[x][y]!=null && bricks_current_level[x][y].tag!=s1){
	    			return false;
	    		}
	    	}
	    }
		return true;
	}
	
	/**
	 * Launches a new ball at the horizontal centre, 70% down the screen, moving straight up at 10
	 * dp per step.
	 */
	void add_ball(){

		balls.add(new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.ball), ScreenWidth()*0.04f),0,0,this,false));
		balls.get(balls.size()-1).x=ScreenWidth()/2-balls.get(0).getWidth()/2;
		balls.get(balls.size()-1).y=ScreenHeight()*0.7f;
		balls.get(balls.size()-1).speedy=-dpToPx(10);
		balls.get(balls.size()-1).speedx=0;
		// Keeps the stuck-count list the same length as `balls`, at a fresh count of zero.
		infinite_loop_timer.add(0);
    }
	
	/**
	 * Paints the background, wall strip and borders, then the widgets of the current state, and
	 * ends with the mute buttons and the framework's own drawing, so those are on top.
	 */
	@Override
	public void Draw(Canvas canvas) {
		
		renderBackground(canvas);
		
		// Tiles the wall sprite along the bottom edge, with one extra tile so the right edge is
		// covered when the width is not an exact multiple.
		for(int x=0;x<ScreenWidth()/wall_sprite.getWidth()+1;x++){
			wall_sprite.draw(canvas, x*wall_sprite.getWidth(), ScreenHeight()-wall_sprite.getHeight());
		}
		
		// The white side strips and header match the `side_borders` and `top_border` limits that
		// balls bounce off in `Step`.
		canvas.drawRect(0,0,side_borders, ScreenHeight(), White_shader);
		canvas.drawRect(ScreenWidth()-side_borders, 0, ScreenWidth(), ScreenHeight(), White_shader);
		canvas.drawRect(0,0, ScreenWidth(), top_border, White_shader);
		// The dark band fills the upper half of the header, where the mute and pause buttons are
		// centred.
		canvas.drawRect(0,0, ScreenWidth(), top_border/2, Black_dark_shader);
		
		if(state==MENU){
			
			Rect Title_Paint_bounds = new Rect();
			Title_Paint.getTextBounds(getResources().getString(R.string.app_name), 0, getResources().getString(R.string.app_name).length(), Title_Paint_bounds);
			
			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth()/2-Title_Paint_bounds.width()/2, top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);
			
			btn_Play.draw(canvas);
			btn_Exit.draw(canvas);
			btn_Rate.draw(canvas);
		}
		else if(state==LEVELMENU){
			
			for(int i=0;i<Level_Buttons.length;i++){
				Level_Buttons[i].draw(canvas);
			}
			
			Rect Title_Paint_bounds = new Rect();
			Title_Paint.getTextBounds(getResources().getString(R.string.SelectLevel), 0, getResources().getString(R.string.SelectLevel).length(), Title_Paint_bounds);
			
			canvas.drawText(getResources().getString(R.string.SelectLevel), ScreenWidth()/2-Title_Paint_bounds.width()/2, top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);
			
			btn_Exit.draw(canvas);
			btn_Home.draw(canvas);
		}
		else if(state==GAMEPLAY){
			
			// Life icons are drawn from the right edge leftward, 1.5 icon widths apart, in the
			// lower half of the header.
			for(int i=0;i<=lives_left;i++){
				life.draw(canvas, ScreenWidth()-i*life.getWidth()*1.5f, top_border*0.75f-life.getHeight()/2);
			}
			
			// The grid is null until the first `StartGame`, which matters if gameplay is drawn
			// before any level was built.
			if(bricks_current_level!=null)
			for(int y=0;y<bricks_current_level[0].length;y++){
		    	for(int x=0;x<bricks_current_level.length;x++){
		    		if(bricks_current_level[x][y]!=null)
		    		bricks_current_level[x][y].draw(canvas);
		    	}
		    }
			
			for(int i=0;i<balls.size();i++){
				balls.get(i).draw(canvas);
			}
			
			bat.draw(canvas);
			
			// The running time is centred in the lower half of the header.
			Rect Title_Paint_bounds = new Rect();
			Title_Paint.getTextBounds(IntegerToScore(score_times[currentLevel]), 0, IntegerToScore(score_times[currentLevel]).length(), Title_Paint_bounds);
			
			canvas.drawText(IntegerToScore(score_times[currentLevel]), ScreenWidth()/2-Title_Paint_bounds.width()/2, top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);
			
			// The bottom instruction line reflects the play phase: waiting for a tap, paused, or
			// in play.
			if(notstarted){
				canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Tap_to_start))/2f, ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2f, Instruction_Paint);
			}
			else if(pause){
				canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Paused))/2f, ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2f, Instruction_Paint);
			}
			else{
				canvas.drawText(getResources().getString(R.string.slide_here), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.slide_here))/2f, ScreenHeight()-wall_sprite.getHeight()/2+Instruction_Paint.getTextSize()/2f, Instruction_Paint);
			}
			
			btn_pause.draw(canvas);
		}
		else if(state==GAMEOVER){
			
			// The same `lives_left > 0` test used by `GameOver` picks the passed or lost title and
			// image here.
			if(lives_left>0){
				Rect Title_Paint_bounds = new Rect();
				Title_Paint.getTextBounds(getResources().getString(R.string.Level_passed), 0, getResources().getString(R.string.Level_passed).length(), Title_Paint_bounds);
				
				canvas.drawText(getResources().getString(R.string.Level_passed), ScreenWidth()/2-Title_Paint_bounds.width()/2, top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);
				score_cup.draw(canvas,ScreenWidth()/2-score_cup.getWidth()/2, (float) (ScreenHeight()*0.3));
			}
			else{
				Rect Title_Paint_bounds = new Rect();
				Title_Paint.getTextBounds(getResources().getString(R.string.game_over), 0, getResources().getString(R.string.game_over).length(), Title_Paint_bounds);
			
				canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth()/2-Title_Paint_bounds.width()/2, top_border*0.75f+Title_Paint_bounds.height()/2, Title_Paint);
				gameover.draw(canvas,ScreenWidth()/2-gameover.getWidth()/2, (float) (ScreenHeight()*0.25));
			}
			
			canvas.drawText(IntegerToScore(score_times[currentLevel]), ScreenWidth()/2-Gameover_Score_Paint.measureText(IntegerToScore(score_times[currentLevel]))/2f, (float) (ScreenHeight()*0.55), Gameover_Score_Paint);

			
			btn_Home.draw(canvas);
			btn_Replay.draw(canvas);
			btn_Next.draw(canvas);
		}
		
		// Mute buttons are drawn in every state, matching `onTouch`, which handles them before the
		// state-specific branches.
		btn_sound_mute.draw(canvas);
		btn_music_mute.draw(canvas);
		
	super.Draw(canvas);
	}

	/**
	 * Draws the decoded background at its natural size at the top-left, without scaling.
	 */
	public void renderBackground(Canvas canvas) {
		
		canvas.drawBitmap(background, 0, 0, null);
	}
	
	/**
	 * Draws a row of overlapping circles with `background_shader`, spaced 1.5 radii apart, and
	 * returns the radius. For a 1080 px screen and 5 circles the radius is `1080/6.5 = 166`. Each
	 * circle's y is lifted by up to 0.35 radius using a sine of `i*circles*y`.
	 */
	public int DrawBackgroundCloud(Canvas canvas,int y,int circles){
		int radius=(int)(ScreenWidth()/(circles*1.3));
		for(int i=0;i<circles;i++)
	       {
	    	   canvas.drawCircle((float)(i*radius*1.5), (float)(y+radius+Math.sin(i*circles*y)*radius*0.35f), radius, background_shader);
	       }
		
		return radius;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // A level still waiting for its first tap gets back the music that onPause stopped.
        if(notstarted)
        PlayMusic();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses a running game and stops its music, and stops the music
        // of a level still waiting for its first tap, which pause() leaves alone.
        pause();
        if(state==GAMEPLAY&&notstarted)
        StopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	 
}
