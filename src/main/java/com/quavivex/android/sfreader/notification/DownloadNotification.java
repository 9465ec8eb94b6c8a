/*
 * Builds the notification shown while a download runs.
 */
package com.quavivex.android.sfreader.notification;

import android.app.Notification;
import android.content.Context;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.download.DownloadAPI;

/** The notification of a running download: its title and a progress bar. */
public class DownloadNotification implements DownloadAPI.IDownloadNotification {

	@Override
	public Notification getNotification(Context context, String title, float ratio) {
		// The ratio is scaled to a percent and truncated: 0.456 shows as 45 of 100; ongoing stops
		// the user from swiping it away.
		return new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setProgress(100, (int) (ratio * 100), false)
				.setOngoing(true)
				.build();
	}
}
