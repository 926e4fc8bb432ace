/*
 * Plays one recitation track at a time from a list read from the database. It plays a saved MP3
 * from the AlQuran folder on external storage when one exists and streams the track's URL
 * otherwise, and it can download the current track into that same folder. onCreate builds a fresh
 * player, loads the list and reads the starting position from the launching intent. The buttons
 * then move track_position and call play_audio, while a self-reposting Runnable on a shared
 * Handler copies the player's time into the labels and seek bar. The player, list, position,
 * handler and several views are static, so each action releases the old player before making the
 * next.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SurahDetails extends Activity implements View.OnClickListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
	/**
	 * This is static, so it is shared by every instance of this screen. Play, Stop, Next and Prev
	 * release it and replace it by a new MediaPlayer whatever its state (playing, preparing, stopped
	 * or completed), because setDataSource in play_audio is only accepted in the Idle state.
	 */
	static MediaPlayer mPlayer;
	/**
	 * Static helper that converts between milliseconds and the 0–100 seek bar scale, in both
	 * directions; the seek listener and the updater use it.
	 */
	private static Utilities utils;
	NotificationHelper notification;


	
	AudioManager audioManager;

	boolean isConnected;

	/**
	 * Filled by trackDetailClass in initAndListeners; it supplies each track's URL and track ID,
	 * indexed by track_position, for both playback and download.
	 */
	static List<Utility> list;
	/**
	 * Reloaded from getTrackData on every play_audio call, and used only for the title of the
	 * track at the played position.
	 */
	static List<Utility> list2;
	static List<Utility> list3;
	DatabaseHelper db;
	
	int duration;
	TextView mProgressText;

	private DatabaseHelper helper;

	private DownloadFile downloadAsyncTask;

	/**
	 * Set in play_audio from the current player; formatTrackTime also reads it when its force flag
	 * is true.
	 */
	long Duration;
	int index;
	/**
	 * Created once for the class and shared by all instances; every stop path removes
	 * mUpdateTimeTask from it so the updater does not keep polling.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Index into list and list2; Next keeps it at or below 113 and Prev keeps it at or above 0,
	 * and being static it survives between instances.
	 */
	static int track_position;
	public static String qariName;
	public static int QARI_POSITION;
	int surah_position;

	PublisherInterstitialAd interstitialAd;
	String c_id;
	private int c_position;
	String url;
	String Name_surah;
	
	private static SeekBar seekbar;
	ImageView btnPlayPause, btnNext, btnPrev, btnDownload, btnhelp, btnHome,
			btnlist, btnStop;
	static TextView start_time, tv_Duration;
	static TextView title;
	ProgressBar progressbar, progress_download;
	TextView txt_download;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.surah_detail);
		initAndListeners();
		InterstitialAdmob();
		BannerAdmob();
		
		
	}

	/**
	 * Releases any player left by an earlier instance first, because mPlayer is static and would
	 * otherwise keep holding its resources.
	 */
	private void initAndListeners() {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		
		btnhelp = (ImageView) findViewById(R.id.btnhelp);
		btnHome = (ImageView) findViewById(R.id.btnHome);
		btnlist = (ImageView) findViewById(R.id.btnlist);
		
		btnStop = (ImageView) findViewById(R.id.stop);
		txt_download = (TextView) findViewById(R.id.text_download);
		btnDownload = (ImageView) findViewById(R.id.download);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		progress_download = (ProgressBar) findViewById(R.id.progressBar2);
		progressbar.setVisibility(View.GONE);
		progress_download.setVisibility(View.GONE);
		start_time = (TextView) findViewById(R.id.starttime);
		tv_Duration = (TextView) findViewById(R.id.tv_time);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		btnPlayPause = (ImageView) findViewById(R.id.playpause);
		btnNext = (ImageView) findViewById(R.id.buttonNext);
		btnPrev = (ImageView) findViewById(R.id.buttonPrev);
		title = (TextView) findViewById(R.id.textView_title);
		
		list = new ArrayList<Utility>();
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		db = new DatabaseHelper(this);	
		// createDatabase runs before openDataBase; an IOException is only printed, and opening
		// still goes ahead.
		try {
			db.createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		qariName = SelectQari.qariName;

		// Must be loaded before any button acts, since play_audio and the download case index it
		// by track_position.
		list = db.trackDetailClass();
		Log.d("category list", String.valueOf(list.size()));
		db.close();
		notification = new NotificationHelper(this);
		
		btnPlayPause.setOnClickListener(this);
		btnhelp.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnlist.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
		utils = new Utilities();
		btnStop.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		start_time.setText("00:00");
		btnDownload.setVisibility(View.VISIBLE);
		tv_Duration.setText("00:00");
		seekbar.setProgress(0);
		btnPrev.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		// The intent must carry extras: with no bundle, getExtras() returns null and this line
		// throws. SurahSelect.onItemClick supplies both keys.
		track_position = getIntent().getExtras().getInt("position_track");
		Name_surah = getIntent().getExtras().getString("Name_track");
		
		if (Name_surah != null) {
			title.setText(Name_surah);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHome:
			Intent intent = new Intent(this, MainPageActivity.class);
			startActivity(intent);
			// Opens the main page, then requests a new interstitial, which its listener shows as
			// soon as it loads.
			InterstitialAdmob();

			break;
		case R.id.btnhelp:
			Intent intent2 = new Intent(this, HelpActivity.class);
			startActivity(intent2);
			break;
		case R.id.btnlist:

			Intent intent3 = new Intent(this, SurahSelect.class);

			startActivity(intent3);
			break;

		case R.id.playpause:

			// Release the current player and start from a fresh one so play_audio can set a new data
			// source. The updater is removed first so it does not poll the released player.
			if (mPlayer != null) {
				mHandler.removeCallbacks(mUpdateTimeTask);
				mPlayer.release();
				mPlayer = new MediaPlayer();
			}
			play_audio(track_position);
			break;

		// Stop returns to Play with zeroed labels and bars; the updater is removed again after the
		// if, so it is also removed when no player exists.
		case R.id.stop:
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = new MediaPlayer();

				mHandler.removeCallbacks(mUpdateTimeTask);

				start_time.setText("00:00");
				tv_Duration.setText("00:00");
				seekbar.setProgress(0);
				seekbar.setSecondaryProgress(0);
				btnPlayPause.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);

			}
			btnPlayPause.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			mHandler.removeCallbacks(mUpdateTimeTask);
			break;
		// The player is released before the bound check, so pressing Next on track 113 stops
		// playback and only disables Next. From 112 it moves to 113, re-enables Prev, resets the
		// display and plays the new track.
		case R.id.buttonNext:
			if (mPlayer != null) {
				mPlayer.release();
				txt_download.setText(R.string.download);
				mPlayer = new MediaPlayer();
			}

			if (track_position == 113) {
				btnNext.setEnabled(false);
			}

			else {

				track_position = track_position + 1;
				btnPrev.setEnabled(true);
				mHandler.removeCallbacks(mUpdateTimeTask);
				start_time.setText("00:00");
				tv_Duration.setText("00:00");
				seekbar.setProgress(0);
				txt_download.setText(R.string.download);
				Log.d("NEXT AUDIO", String.valueOf(track_position));
				play_audio(track_position);
				dismiss(track_position);

			}

			break;
		// Mirrors Next: on track 0 playback stops and Prev is disabled. From 5 it moves to 4,
		// re-enables Next and plays track 4.
		case R.id.buttonPrev:
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = new MediaPlayer();
				txt_download.setText(R.string.download);

			}
			if (track_position == 0) {
				btnPrev.setEnabled(false);
				Log.d("TRACK POSITION ", "0");
			}
			else {

				track_position = track_position - 1;
				btnNext.setEnabled(true);
				Log.d("position is:", String.valueOf(track_position));

				mHandler.removeCallbacks(mUpdateTimeTask);
				start_time.setText("00:00");
				tv_Duration.setText("00:00");
				txt_download.setText(R.string.download);

				seekbar.setProgress(0);
				Log.d("NEXT AUDIO", String.valueOf(track_position));
				play_audio(track_position);

			}
			break;

		case R.id.download:

			// The track ID becomes the saved file's name, which is the same path play_audio
			// checks, so a finished download is played locally afterwards.
			String audio_path = list.get(track_position).getUrl();
			String track = String.valueOf(list.get(track_position).getTrackId());
			progress_download.setVisibility(View.VISIBLE);
			btnDownload.setVisibility(View.GONE);
			downloadAsyncTask = new DownloadFile();
			new DownloadFile().execute(audio_path, track);

			break;
		default:
			break;
		}

	}

	private void dismiss(int position) {
		
	}

	/**
	 * Stops playback and the updater, cancels the stored task and hides both spinners before
	 * finishing the screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
			mHandler.removeCallbacks(mUpdateTimeTask);
		}

		if (downloadAsyncTask != null) {
			downloadAsyncTask.cancel(true);
		}

		if (mPlayer != null) {
			mPlayer.stop();
		}
		progressbar.setVisibility(View.GONE);
		progress_download.setVisibility(View.GONE);
		mHandler.removeCallbacks(mUpdateTimeTask);

		finish();
	}

	/**
	 * percent runs from 0 to 100, which matches the bar maximum set in play_audio, so it maps
	 * directly to the secondary progress.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekbar.setSecondaryProgress(percent);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seeks only while playing: utils turns the bar's 0–100 progress into a millisecond position
	 * from the total duration.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mPlayer.isPlaying()) {
			int totalDuration = mPlayer.getDuration();
			int currentPosition = utils.progressToTimer(seekBar.getProgress(),
					totalDuration);
			mPlayer.seekTo(currentPosition);
		}

	}

	/**
	 * Copies duration and position into the labels and a percentage into the bar, then reposts
	 * itself every 40 ms. Because the repost sits inside the try, any exception from the player
	 * calls ends the loop until updateProgressBar posts it again.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			try {
				long totalDuration = mPlayer.getDuration();
				long currentDuration = mPlayer.getCurrentPosition();

				tv_Duration.setText("" + utils.milliSecondsToTimer(totalDuration));
				start_time.setText("" + utils.milliSecondsToTimer(currentDuration));
				int progress = utils.getProgressPercentage(currentDuration, totalDuration);
				seekbar.setProgress(progress);
				mHandler.postDelayed(this, 40);															
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Schedules the first updater run after 45 ms; Play, Next and Prev remove pending posts before
	 * they call play_audio, which ends here.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 45);
	}

	/**
	 * Expects mPlayer to be a new, Idle player. A local file is prepared synchronously and started
	 * at once. A stream uses prepareAsync and shows the spinner until onPrepared starts it. Errors
	 * are only printed, and the updater is started in every case.
	 */
	public void play_audio(int pos) {
		btnPlayPause.setVisibility(View.GONE);

		Duration = mPlayer.getDuration();
		String track_duration = formatTrackTime(Duration, false);

		// The track ID comes from track_position while the name and URL come from pos; every call
		// in this file passes track_position, so all three name the same entry.
		String track = String.valueOf(list.get(track_position).getTrackId());
		if (track_duration != null) {
			tv_Duration.setText(track_duration);
		}

		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnCompletionListener(this);

		try {
			list2 = db.getTrackData();
			String track_name = list2.get(pos).getTrack();
			title.setText(track_name);
			File sdcard = Environment.getExternalStorageDirectory();

			// This path matches DownloadFile's destination folder and its trackId + ".mp3" file
			// name.
			File audioFile = new File(sdcard.getPath() + "/AlQuran/" + track + ".mp3");
			if (audioFile.exists()) {
				String PATH_TO_FILE = sdcard + "/AlQuran/" + track + ".mp3";
				Log.d("AUDIO EXIST", track);
				Log.d("path from string", PATH_TO_FILE);
				mPlayer.setDataSource(PATH_TO_FILE);
				mPlayer.prepare();
				mPlayer.start();

			} else {
				Log.d("network status connected part", String.valueOf(isConnected));

				String audio_url = list.get(pos).getUrl();

				Log.d("Actual url is click:", String.valueOf(audio_url));

				mPlayer.setDataSource(audio_url);
				mPlayer.setOnPreparedListener(this);
				mPlayer.prepareAsync();
				progressbar.setVisibility(View.VISIBLE);

			}
			seekbar.setProgress(0);
			// A maximum of 100 puts the bar on the same percentage scale as the buffering updates
			// and the updater's progress.
			seekbar.setMax(100);
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		updateProgressBar();
	}



	
	/**
	 * Expects url[0] as the source URL and url[1] as the track ID used for the file name. It
	 * returns null on success or the exception text on an IOException, and onPostExecute branches
	 * on that result.
	 */
	private class DownloadFile extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... url) {
			File outputFile = null;
			try {
				URL url_path = new URL(url[0]);
				Log.d("URL IS :", url[0]);
				String Track_id = url[1];
				Log.d("MUFTI NAME IS: ", String.valueOf(url[1]));
				HttpURLConnection connection = (HttpURLConnection) url_path.openConnection();
			
				connection.connect();
				int responseCode = connection.getResponseCode();
				Log.d("Response From Server111111111", String.valueOf(responseCode));
				// The folder is created if absent, so the first download also makes the directory
				// that play_audio looks in.
				String PATH = Environment.getExternalStorageDirectory() + "/AlQuran/";

				Log.d("Abhan", "PATH: " + PATH);
				File file = new File(PATH);
				if (!file.exists()) {
					file.mkdirs();
				}

				// HttpURLConnection returns -1 when the server sends no length, which is the case
				// the totalSize > 0 check skips.
				int totalSize = connection.getContentLength();
				Log.d("total size is:", String.valueOf(totalSize));

				outputFile = new File(file, Track_id + ".mp3");
				FileOutputStream fos = new FileOutputStream(outputFile);

				InputStream is = connection.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				int total = 0;

				while ((len1 = is.read(buffer)) != -1) {

					total += len1;
					// Progress is a whole-number percentage string. For example, 3072 of 10240
					// bytes publishes "30". Without a known length no percentage is published.
					if (totalSize > 0) {
						publishProgress("" + total * 100 / totalSize);
					}

					fos.write(buffer, 0, len1);

				}
				fos.flush();
				fos.close();
				is.close();

				Log.d("Response From Serve222222r", String.valueOf(responseCode));

			} catch (IOException e) {
				Log.e("download", "Error: " + e);
				// A partial file would later be played as if complete.
				if (outputFile != null) {
					outputFile.delete();
				}
				return e.toString();
			}
			
			Log.i("Download completed", "Check Your File.");
			return null;
		}

		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress_download.setVisibility(View.GONE);
			btnDownload.setVisibility(View.VISIBLE);
			txt_download.setText(R.string.download);
			
			// result is null only when the whole file was saved.
			if (result == null) {
				Toast.makeText(SurahDetails.this, R.string.downloadCompleted, Toast.LENGTH_LONG).show();
			}
			notification.completed();
			Log.d("Asyntask", "onPost execute call..");

		}

		@Override
		protected void onProgressUpdate(String... values) {

			notification.progressUpdate(Integer.parseInt(values[0]));
			

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			notification.createNotification();
			btnDownload.setVisibility(View.GONE);
			progress_download.setVisibility(View.VISIBLE);
			txt_download.setText(R.string.startDownload);

		}

	}
	/**
	 * Splits milliseconds into fields. For example, 3723000 ms gives 1 h, 2 min, 3 s. The return
	 * value gives each field two digits: "01:02:03".
	 */
	private String formatTrackTime(long songDuration, boolean mForceShowHours) {
		int hours, minutes, seconds;
		String mTrackRemainingTime = "00:00:00";
		hours = (int) (songDuration / (60 * 60 * 1000));
		minutes = (int) (songDuration / (60 * 1000) % 60);
		seconds = (int) (songDuration / 1000 % 60);
		// With the force flag true the method calls itself with false, so the recursion is one
		// level deep. Whichever branch runs, the return is built from three zero-padded fields, so
		// 0 ms gives "00:00:00".
		if (hours > 0 || mForceShowHours
				&& formatTrackTime(Duration, false).length() > 5) {
			if (hours > 9) {
				mTrackRemainingTime = hours + ":";
			}
		} else {

			mTrackRemainingTime = minutes + ":";

		}

		String secondsRemaining = String.format("%02d", seconds);
		String hoursRemaining = String.format("%02d:", hours);
		String minutesRemaining = String.format("%02d:", minutes);
		return hoursRemaining + minutesRemaining + secondsRemaining;

	}

	/**
	 * Registered only on the streaming path of play_audio, so only streamed tracks start here;
	 * local files start directly after prepare.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		progressbar.setVisibility(View.GONE);
	}

	/**
	 * Clears the updater and stops a playing player; the player is not released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mPlayer != null && mPlayer.isPlaying()) {
			mHandler.removeCallbacks(mUpdateTimeTask);
			mPlayer.stop();
		}

		if (downloadAsyncTask != null) {
			downloadAsyncTask.cancel(true);
		}

	}

	/**
	 * If a track is playing when the screen resumes, the player is released and replaced by an
	 * Idle one, so playback stops; this runs before super.onResume.
	 */
	@Override
	protected void onResume() {

		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mPlayer != null && mPlayer.isPlaying()) {
			mHandler.removeCallbacks(mUpdateTimeTask);
			mPlayer.release();
			mPlayer = new MediaPlayer();
		}

		if (downloadAsyncTask != null) {
			downloadAsyncTask.cancel(true);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets the time labels and the bars, and shows Play again with a new, Idle player.
		mPlayer.release();
		mPlayer = new MediaPlayer();
		start_time.setText("00:00");
		tv_Duration.setText("00:00");
		seekbar.setProgress(0);
		seekbar.setSecondaryProgress(0);
		btnPlayPause.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds a new interstitial on each call; the listener shows it as soon as it loads.
	 */
	public void InterstitialAdmob() {
		interstitialAd = new PublisherInterstitialAd(SurahDetails.this);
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
	/**
	 * Loads a banner into the layout's adView once, from onCreate.
	 */
	public void BannerAdmob() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	}
