/*
 * Plain stand-in for the ad service's listener. The stand-in never loads an ad, so it never calls
 * onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
