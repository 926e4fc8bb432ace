/*
 * Robolectric tests of SurahDetails playback and download. SurahDetails.mPlayer is a static
 * MediaPlayer, so the checks always read the player the screen holds now. ShadowMediaPlayer plays
 * sources registered through media(), each with a duration and a preparation delay that advance
 * only while the main looper is idled. Downloads hit a real HttpServer on the port in URL, and
 * screens open through BrowseTest's helpers so their extras match a real tap.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * The first reciter's base URL. A surah's file is this URL plus its three-digit number, so
	 * position 1 plays 002.mp3.
	 */
	static final String URL = "http://localhost:8642/1/";

	/**
	 * A real Idle player answers getDuration() with 0, which play_audio reads before setting the
	 * source; Robolectric's needs media info for that, so each new player gets an empty one.
	 */
	@Before
	public void idlePlayersHaveNoDuration() {
		DataSource idle = DataSource.toDataSource("idle");
		ShadowMediaPlayer.addMediaInfo(idle, new MediaInfo(0, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(idle));
	}

	/** Opens surah position of the first reciter as SurahSelect starts it. */
	static ActivityController<SurahDetails> openSurah(int position) {
		// This always uses the first reciter, so surah position p streams URL plus p + 1 padded to
		// three digits.
		SurahSelect surahs = BrowseTest.openReciter(0);
		BrowseTest.tapRow((ListView) surahs.findViewById(R.id.listtrack), position);
		return Robolectric.buildActivity(SurahDetails.class, BrowseTest.started(surahs)).setup();
	}

	/**
	 * Registers a source's duration in milliseconds and how long its preparation takes.
	 */
	static void media(String source, int duration, int preparation) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new MediaInfo(duration, preparation));
	}

	static String text(SurahDetails details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	static void assertSource(String expected) {
		// Compares with the data source the shadow recorded last.
		assertEquals(DataSource.toDataSource(expected), shadowOf(SurahDetails.mPlayer).getDataSource());
	}

	static void idle(long ms) {
		// Advances the clock by ms and runs the main-looper tasks due by then, which is what moves
		// preparation and playback forward.
		idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Presses Download on the first surah while this machine's port 8642 answers with handler. */
	static SurahDetails downloadFirstSurah(HttpHandler handler) throws Exception {
		// Binds localhost:8642, the host and port in URL. Binding throws if another process holds
		// the port.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
		server.createContext("/1/001.mp3", handler);
		server.start();
		// AsyncTask background work now runs on the calling thread, so the transfer finishes
		// inside performClick. Progress and result callbacks stay queued on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			SurahDetails details = openSurah(0).get();
			details.findViewById(R.id.download).performClick();
			return details;
		} finally {
			// Stopping right after the click works only because the executor above already ran the
			// transfer.
			server.stop(0);
		}
	}

	@Test
	public void playStreamsWithProgressSeekAndStop() {
		// A 187000 ms track, "03:07", that takes 500 ms to prepare.
		media(URL + "002.mp3", 187000, 500);
		SurahDetails details = openSurah(1).get();
		details.findViewById(R.id.playpause).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.playpause).getVisibility());
		assertEquals("00:00:00", text(details, R.id.tv_time));
		// 600 ms passes the 500 ms preparation, so playback starts and the spinner hides.
		idle(600);
		assertTrue(SurahDetails.mPlayer.isPlaying());
		assertEquals(View.GONE, details.findViewById(R.id.progressBar1).getVisibility());
		idle(2000);
		assertEquals("Al-Baqarah", text(details, R.id.textView_title));
		// About two seconds in, both the label and the percentage truncate: 2000 * 100 / 187000
		// gives 1.
		assertEquals("03:07", text(details, R.id.tv_time));
		assertEquals("00:02", text(details, R.id.starttime));
		SeekBar bar = details.findViewById(R.id.seekbar);
		assertEquals(1, bar.getProgress());

		// setProgress does not fire the end-of-drag callback, so the test calls
		// onStopTrackingTouch itself.
		bar.setProgress(50);
		details.onStopTrackingTouch(bar);
		idle(0);
		// 50 percent of 187000 ms is 93500 ms.
		assertEquals(93500, SurahDetails.mPlayer.getCurrentPosition());

		details.findViewById(R.id.stop).performClick();
		assertFalse(SurahDetails.mPlayer.isPlaying());
		assertEquals("00:00", text(details, R.id.starttime));
		assertEquals("00:00", text(details, R.id.tv_time));
		assertEquals(0, bar.getProgress());
		assertEquals(View.VISIBLE, details.findViewById(R.id.playpause).getVisibility());
	}

	@Test
	public void localFilePlaysToTheEndThenPlaysAgain() throws Exception {
		// With a file at this path, pressing play uses it instead of URL.
		File file = new File(Environment.getExternalStorageDirectory(), "AlQuran/1001.mp3");
		file.getParentFile().mkdirs();
		// An empty file is enough because the shadow plays the info registered for the path, not
		// the file's bytes.
		file.createNewFile();
		media(file.getPath(), 3000, 0);
		SurahDetails details = openSurah(0).get();
		View play = details.findViewById(R.id.playpause);
		play.performClick();
		assertSource(file.getPath());
		assertTrue(SurahDetails.mPlayer.isPlaying());
		// 4000 ms outlasts the 3000 ms track, so completion fires and resets the labels, the bar
		// and the button.
		idle(4000);
		assertFalse(SurahDetails.mPlayer.isPlaying());
		assertEquals("00:00", text(details, R.id.starttime));
		assertEquals("00:00", text(details, R.id.tv_time));
		assertEquals(0, ((SeekBar) details.findViewById(R.id.seekbar)).getProgress());
		assertEquals(View.VISIBLE, play.getVisibility());
		// After completion the player is IDLE, so a second press works only if the screen sets the
		// source again.
		assertEquals(State.IDLE, shadowOf(SurahDetails.mPlayer).getState());
		play.performClick();
		assertTrue(SurahDetails.mPlayer.isPlaying());
		// Reads MediaPlayer's private listener field to confirm the replayed player still reports
		// buffering to this activity.
		assertSame(details, ReflectionHelpers.getField(SurahDetails.mPlayer, "mOnBufferingUpdateListener"));
	}

	@Test
	public void playsAgainAfterTheScreenIsLeftAndResumed() {
		media(URL + "001.mp3", 60000, 0);
		ActivityController<SurahDetails> screen = openSurah(0);
		View play = screen.get().findViewById(R.id.playpause);
		play.performClick();
		idle(100);
		assertTrue(SurahDetails.mPlayer.isPlaying());
		// Leaves the screen and returns; the player is IDLE afterwards, so play must load the
		// source again rather than resume.
		screen.pause().stop().restart().start().resume();
		assertEquals(State.IDLE, shadowOf(SurahDetails.mPlayer).getState());
		play.performClick();
		idle(100);
		assertTrue(SurahDetails.mPlayer.isPlaying());
	}

	@Test
	public void stopPlayAndNextWorkWhileAStreamPrepares() {
		// Both streams take 500 ms to prepare, so the button presses land mid-preparation.
		media(URL + "001.mp3", 60000, 500);
		media(URL + "002.mp3", 60000, 500);
		SurahDetails details = openSurah(0).get();
		details.findViewById(R.id.playpause).performClick();
		// Stop during preparation must keep the player from starting once preparation ends.
		details.findViewById(R.id.stop).performClick();
		idle(600);
		assertFalse(SurahDetails.mPlayer.isPlaying());
		details.findViewById(R.id.playpause).performClick();
		// Next switches to surah 2 while surah 1 is still preparing, and only surah 2 may end up
		// playing.
		details.findViewById(R.id.buttonNext).performClick();
		idle(600);
		assertSource(URL + "002.mp3");
		assertTrue(SurahDetails.mPlayer.isPlaying());
	}

	@Test
	public void nextAndPrevStepThroughSurahsAndStopAtTheEnds() {
		for (int i = 1; i <= 114; i++) {
			media(URL + String.format("%03d.mp3", i), 60000, 0);
		}
		// Position 112 is the second-to-last surah, so one Next reaches position 113.
		SurahDetails details = openSurah(112).get();
		View next = details.findViewById(R.id.buttonNext);
		next.performClick();
		assertEquals("An-Nas", text(details, R.id.textView_title));
		assertSource(URL + "114.mp3");
		idle(100);
		assertTrue(SurahDetails.mPlayer.isPlaying());
		// A second Next at the last surah disables the button instead of moving on.
		next.performClick();
		assertFalse(next.isEnabled());

		details = openSurah(1).get();
		View prev = details.findViewById(R.id.buttonPrev);
		prev.performClick();
		assertEquals("Al-Fatihah", text(details, R.id.textView_title));
		assertSource(URL + "001.mp3");
		// At the first surah, Prev disables itself the same way.
		prev.performClick();
		assertFalse(prev.isEnabled());
	}

	@Test
	public void downloadSavesTheSurahWithNotificationThenPlaysItLocally() throws Exception {
		// A fixed seed gives known bytes, so the saved file can be compared byte for byte.
		byte[] audio = new byte[4096];
		new java.util.Random(7).nextBytes(audio);
		SurahDetails details = downloadFirstSurah(exchange -> {
			exchange.sendResponseHeaders(200, audio.length);
			exchange.getResponseBody().write(audio);
			exchange.close();
		});
		assertEquals("Downloading…", text(details, R.id.text_download));
		ShadowNotificationManager notifications = shadowOf((NotificationManager)
				details.getSystemService(Context.NOTIFICATION_SERVICE));
		String shown = "";
		// Runs queued tasks one at a time, at most 20, and keeps the latest text of notification 1
		// until the notification is cancelled.
		for (int k = 0; k < 20 && notifications.size() > 0; k++) {
			shown = notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The last text seen must be 100%, and no notification may remain.
		assertEquals("100% complete", shown);
		assertEquals(0, notifications.size());
		assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, details.findViewById(R.id.download).getVisibility());
		assertEquals("Download", text(details, R.id.text_download));
		File file = new File(Environment.getExternalStorageDirectory(), "AlQuran/1001.mp3");
		assertArrayEquals(audio, Files.readAllBytes(file.toPath()));

		// The downloaded file now takes the place of the stream when play is pressed.
		media(file.getPath(), 3000, 0);
		details.findViewById(R.id.playpause).performClick();
		assertSource(file.getPath());
	}

	@Test
	public void failedDownloadKeepsNoFileAndClaimsNoCompletion() throws Exception {
		SurahDetails details = downloadFirstSurah(exchange -> {
			// A 500 status with no body: the screen must neither report completion nor leave a
			// file behind.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		// Runs the queued callbacks first, so a late toast would be caught.
		idle(0);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, details.findViewById(R.id.download).getVisibility());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "AlQuran/1001.mp3").exists());
	}
}
