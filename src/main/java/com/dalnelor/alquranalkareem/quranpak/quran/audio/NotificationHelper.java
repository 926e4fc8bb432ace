package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Drives one ongoing download notification, updated in place through a fixed id.
 */
public class NotificationHelper {

	/**
	 * All three methods use this id, so updates replace the notification and completed() removes
	 * it.
	 */
	private int NOTIFICATION_ID = 1;

	private CharSequence mContentTitle;
	private PendingIntent mContentIntent;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context mContext;

	public NotificationHelper(Context context) {
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public void createNotification() {
		// Get a NotificationManager handle from the system service.
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// Set the icon, scrolling text and timestamp.
		mNotification = new Notification(android.R.drawable.stat_sys_download, mContext.getString(R.string.download_ticker), System.currentTimeMillis());

		mContentTitle = mContext.getString(R.string.content_title);
		CharSequence contentText = "";
		// the intent to display if they click on the notification
		Intent notificationIntent = new Intent();
		mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		mNotification.setLatestEventInfo(mContext, mContentTitle, contentText, mContentIntent);

		// prevent user from clearing the notification using the "clear
		// notification" button
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		// Send the notification.
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * createNotification must run first, because mNotification and mNotificationManager are set
	 * only there. For example, 42 shows "42% complete".
	 */
	public void progressUpdate(int percentageComplete) {
		CharSequence contentText = percentageComplete + "% complete";
		mNotification.setLatestEventInfo(mContext, mContentTitle, contentText, mContentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	public void completed() {
		// cancel progress bar by deleting it.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
