package com.lorrorex.nudge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;

/**
 * An Instance that answers touches and can be tinted while it is pressed.
 */
public class Button extends Instance {

	/** The tint set by Highlight, null when there is none. */
	Paint tint;

	public Button(Sprite sprite, float x, float y, Screen screen, boolean fixed){
		super(sprite, x, y, screen, fixed);
	}

	/** True when the event's point lies on the button as it is drawn. */
	public boolean isTouched(MotionEvent event){
		float touch_y=event.getY()+screen.cameraY;
		return event.getX()>=x && event.getX()<=x+getWidth() && touch_y>=y && touch_y<=y+getHeight();
	}

	/** Tints the button in colour until LowLight(). */
	public void Highlight(int colour){
		tint=new Paint();
		tint.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY));
	}

	public void LowLight(){
		tint=null;
	}

	@Override
	public void draw(Canvas canvas){
		sprite.draw(canvas, x, y-screen.cameraY, tint);
	}
}
