package com.quavivex.android.update;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/** The notifications shown while the APK downloads and when the download fails. */
public interface INotification {

	Notification fillDownlaodInfoNotification(Context context, UpdateInfo updateInfo, Intent intent, long currentBytes,
			long totalBytes);

	Notification fillDownloadFailNotification(Context context, UpdateInfo updateInfo, Intent intent);
}
