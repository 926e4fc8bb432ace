package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Test
	public void startButtonOpensReciters() {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		Button start = main.findViewById(R.id.btnStart);
		assertEquals("Reciters", start.getText().toString());
		start.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectQari.class.getName(), next.getComponent().getClassName());
	}
}
