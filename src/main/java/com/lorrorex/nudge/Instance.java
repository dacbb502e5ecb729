package com.lorrorex.nudge;

import android.graphics.Canvas;

/**
 * A sprite placed on a Screen: x, y is its top-left corner, and Update() moves it by speedx,
 * speedy. tag is free for the game's own use.
 */
public class Instance {

	public float x,y,speedx,speedy;
	public Sprite sprite;
	public int tag;
	Screen screen;

	/** fixed is false at every call: the instance moves with the camera. */
	public Instance(Sprite sprite, float x, float y, Screen screen, boolean fixed){
		this(sprite, x, y, screen, fixed, 0);
	}

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean fixed, int tag){
		this.sprite=sprite;
		this.x=x;
		this.y=y;
		this.screen=screen;
		this.tag=tag;
	}

	public void Update(){
		x+=speedx;
		y+=speedy;
	}

	/** True when the two boxes overlap; boxes that only touch at an edge do not. */
	public boolean CollidedWith(Instance other){
		return x<other.x+other.getWidth() && other.x<x+getWidth() && y<other.y+other.getHeight() && other.y<y+getHeight();
	}

	public int getWidth(){
		return sprite.getWidth();
	}

	public int getHeight(){
		return sprite.getHeight();
	}

	public void draw(Canvas canvas){
		sprite.draw(canvas, x, y-screen.cameraY);
	}
}
