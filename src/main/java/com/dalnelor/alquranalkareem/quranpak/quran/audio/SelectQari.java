/*
 * Lists category names from the CATEGORY table and opens SurahSelect for the one tapped. onCreate
 * makes sure the bundled database file exists and loads the categories into the static
 * listCategory. It then shows them through AdapterQari and closes the database. A tap reopens the
 * database and reads the name at that position. It then sets Util.catPosition and the static
 * qariName and starts SurahSelect with the position and name as extras. It also loads a banner ad
 * and a full-screen ad that shows itself once loaded.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.io.IOException;
import java.util.List;

public class SelectQari extends Activity implements OnItemClickListener,
		OnClickListener {

	// ListView
	ListView lv;
	/**
	 * These lists are static, so they keep the last loaded category lists across instances of this
	 * screen.
	 */
	public static List<Utility> listCategory = null;
	public static List<Utility> listCategory2 = null;
	DatabaseHelper helper;
	AdapterQari adapter;
	public static String qariName;
	public static int qari_position;
	PublisherInterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_qari);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		InterstitialAdmob();

		lv = (ListView) findViewById(R.id.listView1);
		helper = new DatabaseHelper(this);
		// createDatabase must run before openDataBase, because opening needs the copied file.
		// getCategoryData returns a filled list, not a cursor, so the adapter keeps working after
		// close.
		try {
			helper.createDatabase();
			helper.openDataBase();
			listCategory = helper.getCategoryData();
			setListAdapter();
			helper.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		lv.setOnItemClickListener(this);
	}

	public void setListAdapter() {
		adapter = new AdapterQari(this, listCategory);
		lv.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// This reopens the database because onCreate closed it, then reads the categories again
		// and takes the name at the tapped index.
		helper.openDataBase();
		listCategory2 = helper.getCategoryData();
		qariName = listCategory2.get(position).getCategory().toString();
		helper.close();
		// getTrackData passes Util.catPosition to Util.setQueryRange, so this picks the track range
		// for the next screen.
		Util.catPosition = position;
		Intent i = new Intent(SelectQari.this, SurahSelect.class);
		// SurahSelect receives the tapped index as "position_qari" and the category name as
		// "Name_qari".
		i.putExtra("position_qari", position);
		i.putExtra("Name_qari", qariName);
		startActivity(i);
	}

	/**
	 * Required by OnClickListener; it does nothing.
	 */
	@Override
	public void onClick(View v) {
	}
	//InterstitialAdmob
	public void InterstitialAdmob() {
		// Once the full-screen ad loads, the listener shows it at once over this screen.
		interstitialAd = new PublisherInterstitialAd(this);

		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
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
