/*
 * Downloads an update package on a background thread into a file path set beforehand through
 * setFilePath, showing progress in a notification and, on completion, broadcasting the path so a
 * receiver can install it. setFilePath must come before the service starts, since onStart does
 * nothing when the version info is null or its URL is empty. Progress is refreshed about once a
 * second, and an error replaces the progress notification with a failure one whose tap restarts
 * this service. A separate static pair of methods drives a second, independent progress
 * notification without needing a service instance.
 */
package com.norsavik.android.sfreader.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * 更新service
 */
public class UpdateApkService extends Service {
	private NotificationManager notifiManager;
	private Notification notif;
	/**
	 * One id for the progress, completion and failure notifications, so each replaces or cancels
	 * the one before.
	 */
	private int UpdateNotifId = 1011;
	private String fileName = "";
	/**
	 * startTime marks the last progress refresh; the loop compares currTime against it to throttle
	 * updates.
	 */
	private long startTime = 0;
	private long currTime = 0;
	public static final String UPDATE_APK = "android.intent.action.updateapk";
	public static final String UPDATE_APK_ID = "updateApkId";
	public static final String UPDATE_APK_FILE = "updateApkFile";
	private static VersionInfo versionInfo;
	/**
	 * Latest download percentage, publicly readable while the download runs.
	 */
	public static int currentNum = 0;

	private static NotificationManager MMnotifiManager = null;
	private static Notification MMnotif = null;
	/**
	 * Id for the static progress notification, distinct from UpdateNotifId so the two never
	 * overwrite each other.
	 */
	static int MMUpdateNotifId = 1;

	/**
	 * Stores both in static fields read later by onStart and downLoadApk; a later call replaces
	 * them for every instance.
	 */
	public static void setFilePath(VersionInfo versionInfo, String filePath) {
		UpdateApkService.versionInfo = versionInfo;
		UpdateApkService.filePath = filePath;
	}

	private static String filePath;

	public static final String UPDATEURL = "UPDATE_URL";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (versionInfo != null && !Utils.isEmpty(versionInfo.fileUrl)) {
			Log.d("update", "start update Service!");
			Log.d("update", "update_url:" + versionInfo.fileUrl);
			{
				// Network and file I/O run on a new thread to stay off the main thread that calls
				// onStart.
				Thread th = new Thread(new Runnable() {
					public void run() {
						downLoadApk(UpdateApkService.this, versionInfo.fileUrl);
					}
				});
				th.start();
			}
		}
	}

	private void downLoadApk(Context context, String apkURL) {
		int curr = 0;
		int num = 0;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL myURL = new URL(apkURL);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();

			if (is == null)
				throw new Exception("stream is null");

			File myTempFile = new File(filePath);
			fos = new FileOutputStream(myTempFile);

			// getContentLength gives -1 when the server sends no length; the percentage then stays
			// 0.
			int total = conn.getContentLength();
			Log.d("update", "download total" + total);
			byte buf[] = new byte[1024 * 100];

			startTime = System.currentTimeMillis();

			while (true) {
				currTime = System.currentTimeMillis();
				int numread = is.read(buf);
				curr = curr + numread;
				// 用long计算，避免大文件时溢出
				num = total > 0 ? (int) (curr * 100L / total) : 0;

				// For example, curr 1,536,000 of total 6,144,000 gives 153,600,000 / 6,144,000 =
				// 25, so currentNum becomes 25.
				currentNum = num;
				// 每隔一秒通知更新一下
				if (currTime - startTime > 1000) {
					// Resetting startTime limits refreshes to roughly one per second; the first
					// comes only a full second after the download began.
					startTime = currTime;
					NotifBar(num);
				}
				// A non-positive read ends the loop: the file is closed, the progress notification
				// cleared, the install broadcast sent, and a per-user preference marks the
				// download complete.
				if (numread <= 0) {
					fos.close();
					NotifBar(myTempFile);
					SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id)
							.setUpdateVersionDownLoadComplete(true);
					break;
				} else {
					fos.write(buf, 0, numread);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL or an unwritable path, shows the failure notification
			// instead of completing.
			e.printStackTrace();
			NotifBar();
			Log.d("update", "update error");
		} finally {
			// Closing here covers the error path; closing fos again after the success path's close
			// has no effect on a FileOutputStream.
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ignored) {
			}
			try {
				if (is != null)
					is.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 显示apk下载的progressbar
	 * 
	 * @param num
	 */
	private void NotifBar(int num) {
		// The manager and notification are built once and reused, so later calls only update the
		// bar and text.
		if (notifiManager == null) {
			notifiManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (notif == null) {
			notif = new Notification(R.drawable.ic_noti_reader, this.getString(R.string.str_downloading),
					System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.apk_notice_dialog_xml);
			notif.contentView = contentView;
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			notif.contentIntent = pendingIntent;

		}
		// 更新下载进度
		notif.contentView.setProgressBar(R.id.content_view_progress, 100, num, false);
		notif.contentView.setTextViewText(R.id.content_view_text1,
				this.getString(R.string.str_downloading) + num + "%");
		// Posting with the same id updates the existing notification in place rather than adding
		// another.
		notifiManager.notify(UpdateNotifId, notif);
	}

	/**
	 * 显示apk下载完成提醒
	 * 
	 * @param myTempFile
	 */
	private void NotifBar(File myTempFile) {
		if (notifiManager == null) {
			notifiManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notifiManager.cancel(UpdateNotifId);

		if (notif != null) {
			// Dropping notif means any later progress call builds a fresh notification.
			notif = null;
		}
		// The broadcast goes out after the progress notification is gone, carrying the static
		// filePath.
		notifiManager.cancel(UpdateNotifId);

		// 装载Apk文件
		sendBroadcast(filePath);
	}

	/**
	 * 显示apk下载失败提醒
	 */
	@TargetApi(11)
	private void NotifBar() {
		if (notifiManager == null) {
			notifiManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notifiManager.cancel(UpdateNotifId);

		if (notif != null) {
			notif = null;
		}
		Intent intent = new Intent();
		// Tapping the failure notification starts this service again, which downloads anew if the
		// stored version info still has a URL.
		intent.setClass(this, UpdateApkService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		/* 下载失败的通知 */
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_noti_reader)
				.setWhen(System.currentTimeMillis()).setTicker(this.getString(R.string.downloadfail))
				.setAutoCancel(true).setContentTitle(this.getString(R.string.downloadfail))
				.setContentText(this.getString(R.string.tryAgain));
		notif = builder.getNotification();
		// A custom view with an indeterminate progress bar replaces the builder's layout.
		notif.contentView = new RemoteViews(this.getPackageName(), R.layout.audiodl_notice_dialog);
		notif.contentView.setProgressBar(R.id.content_view_progress, 100, 0, true);
		// FLAG_ONLY_ALERT_ONCE keeps repeated posts under this id from alerting again.
		notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		notifiManager.notify(UpdateNotifId, notif);
	}

	/**
	 * 发送广播安装应用
	 * 
	 * @param filePath
	 */
	private void sendBroadcast(String filePath) {
		Intent intentUpdateBroadcast = new Intent();
		intentUpdateBroadcast.setAction(UPDATE_APK);
		// The file extra is added only for a non-empty path, so receivers must handle its absence.
		if (!Utils.isEmpty(filePath)) {
			intentUpdateBroadcast.putExtra(UPDATE_APK_FILE, filePath);
		}
		sendBroadcast(intentUpdateBroadcast);
		Log.d("updateAPK", "have send broadcast!");
	}

	/**
	 * 显示米饭下载的progressbar
	 * 
	 * @param context
	 */
	public static void NotifDownMMBar(Context context, int num) {
		// Same build-once pattern as NotifBar(int), held in static fields so it works from any
		// Context; a new bar starts at 0% before the first update.
		if (MMnotifiManager == null) {
			MMnotifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (MMnotif == null) {
			MMnotif = new Notification(R.drawable.ic_noti_reader, context.getString(R.string.str_downloading),
					System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.apk_notice_dialog_xml);
			contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
			contentView
					.setTextViewText(R.id.content_view_text1, context.getString(R.string.str_downloading) + "0%");
			MMnotif.contentView = contentView;
			MMnotif.flags = Notification.FLAG_ONLY_ALERT_ONCE;
			Intent intent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			MMnotif.contentIntent = pendingIntent;
		}
		// 更新下载进度
		MMnotif.contentView.setProgressBar(R.id.content_view_progress, 100, num, false);
		MMnotif.contentView.setTextViewText(R.id.content_view_text1,
				context.getString(R.string.str_downloading) + num + "%");
		MMnotifiManager.notify(MMUpdateNotifId, MMnotif);
	}

	public static void RemoveNotifMMBar() {
		// Does nothing if NotifDownMMBar was never called, since the manager is created there.
		if (MMnotifiManager != null) {
			MMnotifiManager.cancel(MMUpdateNotifId);
		}
	}
}
