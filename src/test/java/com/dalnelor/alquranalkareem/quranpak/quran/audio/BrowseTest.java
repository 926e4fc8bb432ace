/*
 * Robolectric tests of the browse path from MainPageActivity through SelectQari and SurahSelect to
 * SurahDetails and HelpActivity, plus DatabaseHelper queries and the ad classes. Each screen is
 * built from the Intent the previous one recorded as started, so the extras the tests check are
 * exactly what the next activity receives. The static helpers are shared with PlayerTest.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Polls the shadow's queue of launched Intents. Each call consumes one entry and returns null
	 * once none remain, so consecutive calls see consecutive launches.
	 */
	static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Robolectric does not lay out list rows by itself, and populateItems creates them so
	 * getChildAt has a view to click. The position also stands in as the row id.
	 */
	static void tapRow(ListView list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Picks the reciter at qari in SelectQari and returns the SurahSelect it starts. */
	static SurahSelect openReciter(int qari) {
		// setup() runs create, start, resume and visible, so the list's adapter exists before the
		// tap.
		SelectQari select = Robolectric.buildActivity(SelectQari.class).setup().get();
		tapRow((ListView) select.findViewById(R.id.listView1), qari);
		// The recorded Intent carries the chosen reciter's extras, so SurahSelect starts exactly
		// as it would after a real tap.
		return Robolectric.buildActivity(SurahSelect.class, started(select)).setup().get();
	}

	@Test
	public void startButtonOpensReciters() {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		Button start = main.findViewById(R.id.btnStart);
		// Checks the label inflated from the layout as well as the listener.
		assertEquals("Reciters", start.getText().toString());
		start.performClick();
		assertEquals(SelectQari.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void recitersListedAndTapOpensTheirSurahs() {
		SelectQari select = Robolectric.buildActivity(SelectQari.class).setup().get();
		ListView list = select.findViewById(R.id.listView1);
		// Two reciters are listed, so position 1 is the last row.
		assertEquals(2, list.getAdapter().getCount());
		tapRow(list, 1);
		Intent next = started(select);
		assertEquals(SurahSelect.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("position_qari", -1));
		assertEquals("Mishary Rashid Alafasy", next.getStringExtra("Name_qari"));
		// Besides the extras, the pick is written to the shared static Util.catPosition.
		assertEquals(1, Util.catPosition);
	}

	@Test
	public void createDatabaseCopiesOnceThenFindsIt() throws Exception {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The first call finds no copy and returns false. The second returns true because the
		// first left a copy behind.
		assertFalse(helper.createDatabase());
		assertTrue(helper.createDatabase());
	}

	@Test
	public void surahsOfSecondReciterAndTheirButtons() {
		SurahSelect surahs = openReciter(1);
		assertEquals("Mishary Rashid Alafasy",
				((TextView) surahs.findViewById(R.id.textView_title_qari)).getText().toString());
		ListView list = surahs.findViewById(R.id.listtrack);
		// 114 surahs are listed, and startloc 115 shows SurahSelect ran setQueryRange(1): 1 * 114
		// + 1.
		assertEquals(114, list.getAdapter().getCount());
		assertEquals(115, Util.startloc);
		// Row 113, counted from 0, is the last surah.
		tapRow(list, 113);
		Intent next = started(surahs);
		assertEquals(SurahDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(113, next.getIntExtra("position_track", -1));
		assertEquals("An-Nas", next.getStringExtra("Name_track"));

		// Buttons and their expected targets pair by index. Because started() consumes one Intent
		// per click, each assertion sees only that click's launch.
		int[] buttons = {R.id.btnHomet, R.id.btnhelpt, R.id.btnlistt};
		Class<?>[] targets = {MainPageActivity.class, HelpActivity.class, SurahSelect.class};
		for (int i = 0; i < buttons.length; i++) {
			surahs.findViewById(buttons[i]).performClick();
			assertEquals(targets[i].getName(), started(surahs).getComponent().getClassName());
		}
	}

	@Test
	public void helpListsNumberedContentWithSeparatorOnLastRow() {
		// Help is reached from a surah's details screen and built from the Intent that screen
		// sent.
		SurahDetails details = PlayerTest.openSurah(0).get();
		details.findViewById(R.id.btnhelp).performClick();
		Intent open = started(details);
		assertEquals(HelpActivity.class.getName(), open.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
		ViewGroup container = help.findViewById(R.id.container);
		String[] content = help.getResources().getStringArray(R.array.help_content);
		assertEquals(content.length, container.getChildCount());
		for (int i = 0; i < content.length; i++) {
			View row = container.getChildAt(i);
			// Rows are numbered from 1, so content[0] appears as "1- " followed by its text.
			assertEquals((i + 1) + "- " + content[i],
					((TextView) row.findViewById(R.id.text)).getText().toString());
			// Only the final row keeps its separator visible; every other row hides it with GONE.
			int shown = i == content.length - 1 ? View.VISIBLE : View.GONE;
			assertEquals(shown, row.findViewById(R.id.separator).getVisibility());
		}
	}

	@Test
	public void categoryIdGivesThatReciterItems() throws Exception {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The database must be copied first so the query has a file to read.
		helper.createDatabase();
		// Category 2 has one item, and its URL uses PlayerTest.URL's host and port with a
		// different path segment.
		List<Utility> items = helper.getCategoryId(2);
		assertEquals(1, items.size());
		assertEquals("http://localhost:8642/2/", items.get(0).getUrl());
	}

	@Test
	public void everyScreenRunsItsAdsThroughTheStandIn() {
		SelectQari select = Robolectric.buildActivity(SelectQari.class).setup().get();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		SurahDetails details = PlayerTest.openSurah(0).get();
		// openReciter(0) yields a SurahSelect, so four different screens are checked.
		Activity[] screens = {select, openReciter(0), help, details};
		for (Activity screen : screens) {
			assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
		}
		// interstitialAd is read directly as a field, so it must stay visible to this package.
		PublisherInterstitialAd[] interstitials = {select.interstitialAd, help.interstitialAd, details.interstitialAd};
		for (PublisherInterstitialAd interstitial : interstitials) {
			// The PublisherInterstitialAd on the test classpath never loads, so no screen can show
			// an interstitial here.
			assertFalse(interstitial.isLoaded());
		}
	}
}
