package com.lorrorex.game.brickbreaker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * One circle of the level select screen: the level number on a circle, darkened while the level
 * is locked, with the level's best time below it once it has one.
 */
public class level_button {

	public boolean islocked=false;
	String text;
	float x,y,radius;
	int circle_colour,top_score=0;
	Paint text_paint=new Paint(),circle_paint=new Paint(),lock_paint=new Paint(),score_paint;
	MainGame game;

	/** x, y are the top-left of the circle's box; fixed is false at every call, as for Instance. */
	public level_button(String text,int text_size,Typeface typeface,int text_colour,int x,int y,int radius,int circle_colour,MainGame game,boolean fixed,Paint score_paint){
		this.text=text;
		this.x=x;
		this.y=y;
		this.radius=radius;
		this.circle_colour=circle_colour;
		this.game=game;
		this.score_paint=score_paint;
		text_paint.setTextSize(text_size);
		text_paint.setTypeface(typeface);
		text_paint.setColor(text_colour);
		text_paint.setAntiAlias(true);
		text_paint.setTextAlign(Paint.Align.CENTER);
		circle_paint.setColor(circle_colour);
		circle_paint.setAntiAlias(true);
		lock_paint.setColor(game.getResources().getColor(R.color.trans_black));
		lock_paint.setAntiAlias(true);
	}

	public void draw(Canvas canvas){
		float centre_x=x+radius,centre_y=y+radius-game.cameraY;
		canvas.drawCircle(centre_x, centre_y, radius, circle_paint);
		canvas.drawText(text, centre_x, centre_y-(text_paint.ascent()+text_paint.descent())/2f, text_paint);
		if(islocked){
			canvas.drawCircle(centre_x, centre_y, radius, lock_paint);
		}
		else if(top_score!=0){
			String time=game.IntegerToScore(top_score);
			canvas.drawText(time, centre_x-score_paint.measureText(time)/2f, centre_y+radius+score_paint.getTextSize(), score_paint);
		}
	}

	/** True when the event's point lies in the circle. */
	public boolean isTouched(MotionEvent event){
		float dx=event.getX()-(x+radius),dy=event.getY()+game.cameraY-(y+radius);
		return dx*dx+dy*dy<=radius*radius;
	}

	/** Fills the circle with colour until LowLight(). */
	public void Highlight(int colour){
		circle_paint.setColor(colour);
	}

	public void LowLight(){
		circle_paint.setColor(circle_colour);
	}

	public void setLock(boolean locked){
		islocked=locked;
	}

	public void setTopScore(int score){
		top_score=score;
	}
}
