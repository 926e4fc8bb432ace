/*
 * Entry screen: onCreate inflates main_page and registers this activity as btnStart's click
 * listener, so every tap reaches onClick, which starts SelectQari with no extras.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: its one button opens the list of reciters.
 */
public class MainPageActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		findViewById(R.id.btnStart).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, SelectQari.class));
	}
}
