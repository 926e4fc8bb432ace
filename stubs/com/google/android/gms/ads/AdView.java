/*
 * Plain stand-in for the ad service's banner view (the real ad SDK is not served here and ads are
 * not rebuilt). It takes the banner's place in layouts and never loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here; the real banner requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
