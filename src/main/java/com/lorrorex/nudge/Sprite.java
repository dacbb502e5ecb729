package com.lorrorex.nudge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap scaled once to the size it is drawn at, keeping its proportions.
 */
public class Sprite {

	Bitmap bitmap;

	/** The bitmap scaled to width. */
	public Sprite(Bitmap bitmap, float width){
		this(bitmap, width, false);
	}

	/** With size_is_height the bitmap is scaled to that height, else to that width. */
	public Sprite(Bitmap bitmap, float size, boolean size_is_height){
		float scale=size/(size_is_height?bitmap.getHeight():bitmap.getWidth());
		this.bitmap=Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth()*scale)), Math.max(1, Math.round(bitmap.getHeight()*scale)), true);
	}

	public int getWidth(){
		return bitmap.getWidth();
	}

	public int getHeight(){
		return bitmap.getHeight();
	}

	/** Draws with x, y as the top-left corner. */
	public void draw(Canvas canvas, float x, float y){
		draw(canvas, x, y, null);
	}

	void draw(Canvas canvas, float x, float y, Paint paint){
		canvas.drawBitmap(bitmap, x, y, paint);
	}
}
