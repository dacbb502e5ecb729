/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView, which no registry reachable here
 * serves. There is no ad server: the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private String adUnitId;

	public AdView(Context context){
		super(context);
	}

	public void setAdUnitId(String adUnitId){
		this.adUnitId=adUnitId;
	}

	public void loadAd(AdRequest request){
	}
}
