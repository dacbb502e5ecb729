/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry reachable here
 * serves. There is no ad server: a load finishes on the main thread a moment later and tells the
 * listener that the ad loaded; show() shows nothing and uses the loaded ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	static final long LOAD_MILLIS=100;

	private final Handler handler=new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded=false;

	public InterstitialAd(Context context){
	}

	public void setAdUnitId(String adUnitId){
		this.adUnitId=adUnitId;
	}

	/** The listener set when the load finishes is the one told. */
	public void setAdListener(AdListener listener){
		this.listener=listener;
	}

	public boolean isLoaded(){
		return loaded;
	}

	public void loadAd(AdRequest request){
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loaded=true;
				if(listener!=null)
				listener.onAdLoaded();
			}
		}, LOAD_MILLIS);
	}

	public void show(){
		loaded=false;
	}
}
