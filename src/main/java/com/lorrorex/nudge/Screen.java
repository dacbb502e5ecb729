package com.lorrorex.nudge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * An activity that runs a game on one full-screen view. Once the view has its size Start() runs,
 * then a frame loop on the main thread calls Step() and Draw(canvas) while the activity is in the
 * foreground. Draw paints a cleared frame buffer that the view shows. Touches go to onTouch, the
 * Back key to BackPressed.
 */
public class Screen extends Activity implements SensorEventListener {

	/** About 50 frames a second. */
	static final long FRAME_MILLIS=20;

	/** The activity itself, for calls that take an activity or a context. */
	public Activity activity;
	public String BANNER_AD_UNIT_ID;
	/** Vertical scroll of the world: instances are drawn at y-cameraY. */
	public float cameraY=0;
	/** 1: an instance's x, y name its sprite's top-left corner, the only origin drawn from. */
	int origin=1;

	View view;
	boolean started=false;
	Bitmap frame_buffer;
	Canvas frame_canvas;
	AdView banner;
	final Handler handler=new Handler(Looper.getMainLooper());
	final Runnable frame=new Runnable() {
		@Override
		public void run() {
			if(started){
				Step();
				frame_buffer.eraseColor(Color.TRANSPARENT);
				Draw(frame_canvas);
				view.invalidate();
			}
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		view=new View(this){
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				if(w>0&&h>0){
					frame_buffer=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					frame_canvas=new Canvas(frame_buffer);
					Start();
					started=true;
				}
			}

			@Override
			protected void onDraw(Canvas canvas) {
				if(started)
				canvas.drawBitmap(frame_buffer, 0, 0, null);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if(started)
				onTouch(event.getX(), event.getY(), event);
				return true;
			}
		};
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SensorManager)getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
	}

	@Override
	public void onBackPressed() {
		BackPressed();
	}

	public void Start(){
	}

	public void Step(){
	}

	public void Draw(Canvas canvas){
	}

	public void onTouch(float x, float y, MotionEvent event){
	}

	public void BackPressed(){
	}

	public void onAccelerometer(PointF accel){
	}

	public void Exit(){
		finish();
	}

	public int ScreenWidth(){
		return view.getWidth();
	}

	public int ScreenHeight(){
		return view.getHeight();
	}

	public int dpToPx(int dp){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setOrigin(int origin){
		this.origin=origin;
	}

	/** Readings reach onAccelerometer(PointF) while the activity lives. */
	public void initialiseAccelerometer(){
		SensorManager sensors=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer=sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if(accelerometer!=null)
		sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		onAccelerometer(new PointF(event.values[0], event.values[1]));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Shows or hides a banner ad for BANNER_AD_UNIT_ID along the bottom of the screen. */
	public void showBanner(boolean show){
		if(show&&banner==null){
			banner=new AdView(this);
			banner.setAdUnitId(BANNER_AD_UNIT_ID);
			addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
			banner.loadAd(new AdRequest.Builder().build());
		}
		if(banner!=null)
		banner.setVisibility(show?View.VISIBLE:View.GONE);
	}
}
