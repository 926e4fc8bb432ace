/*
 * Shows the track list read from the database and opens SurahDetails for the tapped row, passing
 * its position and track name as the extras that screen requires. The reciter position and name
 * come from the launching intent when present. The list is loaded into listCategory2 once for the
 * adapter and reloaded into listCategory on each tap, so a tapped position picks the same row in
 * both lists only while getTrackData returns rows in the same order.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

public class SurahSelect extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	
	public static List<Utility> listCategory = null;
	public static List<Utility> listCategory2 = null;
	ListView lv;
	DatabaseHelper helper;
	AdapterTrack adapter;
	TextView qari_title;
	/**
	 * Static, so when an intent has no extras the value kept from an earlier launch stays in
	 * place.
	 */
	public static int position_Qari;
	public static String qari_name;
	Intent i;
	public static String Name;
	ImageView btnHelp, btnHome, btnList, btnInfo;


	PublisherInterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.surah);


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		
		lv = (ListView) findViewById(R.id.listtrack);		
		qari_title = (TextView) findViewById(R.id.textView_title_qari);
		
		
		btnHelp = (ImageView) findViewById(R.id.btnhelpt);
		btnHome = (ImageView) findViewById(R.id.btnHomet);
		btnList = (ImageView) findViewById(R.id.btnlistt);
		

		
		btnHelp.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnList.setOnClickListener(this);
		
		
		// The list button starts this screen with a bare intent, so getExtras() returns null here;
		// the catch keeps the screen running, and the title keeps whatever static name is already
		// held.
		try {
			i = getIntent();
			position_Qari = i.getExtras().getInt("position_qari");
			qari_name = i.getExtras().getString("Name_qari");

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (qari_name != null) {
			qari_title.setText(qari_name);
		}
		helper = new DatabaseHelper(this);
		// A failure while loading is only printed; the list then shows no adapter, and the tap
		// listener is still set.
		try {
			listCategory2 = helper.getTrackData();
			Log.d("cheeck list size", String.valueOf(listCategory2.size()));
			setListAdapter();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		lv.setOnItemClickListener(SurahSelect.this);
	}

	public void setListAdapter() {
		adapter = new AdapterTrack(this, listCategory2);
		lv.setAdapter(adapter);
	}

	/**
	 * Reopens the helper that onCreate closed and reloads the list, so the position of the tapped
	 * row picks the matching track. The keys "position_track" and "Name_track" must match those
	 * SurahDetails reads, and Util.surahPosition keeps the same position for shared use.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		helper.openDataBase();
		listCategory = helper.getTrackData();
		
			Name = listCategory.get(position).getTrack().toString();
			Util.surahPosition = position;
			Intent i = new Intent(SurahSelect.this, SurahDetails.class);
			i.putExtra("position_track", position);
			i.putExtra("Name_track", Name);
			startActivity(i);

			helper.close();
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHomet:
			Intent intent = new Intent(this, MainPageActivity.class);
			startActivity(intent);
			break;
		case R.id.btnhelpt:
			Intent intent2 = new Intent(SurahSelect.this, HelpActivity.class);
			startActivity(intent2);
			break;
		// Starts a fresh instance of this screen without extras.
		case R.id.btnlistt:

			Intent intent3 = new Intent(SurahSelect.this,
					SurahSelect.class);
			
			startActivity(intent3);
			break;
			}

	}

	
	/**
	 * Builds a new interstitial on each call and shows it as soon as it loads.
	 */
	public void InterstitialAdmob() {
		interstitialAd = new PublisherInterstitialAd(SurahSelect.this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interstitial_id));
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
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
