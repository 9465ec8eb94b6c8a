/*
 * Builds notifications whose body is a caller-supplied RemoteViews layout.
 * getRemoteViewNotification only calls build() on the builder that getNotificationBuilder
 * configures.
 */
package com.quavivex.android.sfreader.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.quavivex.android.util.BitmapUtil;

public class NotificationUtil {
	
	public static Notification getRemoteViewNotification(Context context , RemoteViews remoteViews , int icon , PendingIntent contentIntent){
		 NotificationCompat.Builder builder = getNotificationBuilder(context, remoteViews, icon, contentIntent);
		 return builder.build();
	}
	
	
	public static NotificationCompat.Builder getNotificationBuilder(Context context , RemoteViews remoteViews , int icon , PendingIntent contentIntent){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		 builder.setContent(remoteViews);
		 builder.setSmallIcon(icon);
		 // Auto-cancel removes the notification when the user taps it, which also fires
		 // contentIntent.
		 builder.setAutoCancel(true);
		 // The small-icon resource id is reused as the large icon, decoded to a bitmap through
		 // BitmapUtil.
		 builder.setLargeIcon(BitmapUtil.getBitmap(context, icon));
		 builder.setContentIntent(contentIntent);
		 return builder;
	}
}
