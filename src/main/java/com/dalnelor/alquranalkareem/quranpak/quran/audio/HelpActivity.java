/*
 * Shows a help screen with a banner ad, a full-screen ad that shows itself once loaded, and one
 * numbered row per entry in the help_content string array. The rows are inflated and added to the
 * container in array order.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class HelpActivity extends Activity {
	PublisherInterstitialAd interstitialAd;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		InterstitialAdmob();

		final String[] content = getResources().getStringArray(R.array.help_content);

		final ViewGroup container = (ViewGroup) findViewById(R.id.container);
		// Numbering starts at 1, so entry 0 shows as "1- " followed by its text; an empty array
		// adds no rows.
		for (int i = 0; i < content.length; i++) {
			String line = content[i];
			View helpRow = LayoutInflater.from(this).inflate(R.layout.help_row, null);
			((TextView) helpRow.findViewById(R.id.text)).setText("" + (i + 1) + "- " + line);
			// Only the last row shows its separator.
			if (i == content.length - 1) {
				helpRow.findViewById(R.id.separator).setVisibility(View.VISIBLE);
			}
			// Using the current child count as the index appends each row after any children the
			// layout already has.
			container.addView(helpRow, container.getChildCount());
		}
	}
	//Interstitial ADS

	public void InterstitialAdmob() {
		interstitialAd = new PublisherInterstitialAd(this);

		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		// The listener shows the ad as soon as loading finishes, so it appears on its own, without
		// any user action.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

}
