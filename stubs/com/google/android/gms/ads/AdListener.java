/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry reachable here serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called on the main thread when an ad has loaded. */
	public void onAdLoaded(){
	}
}
