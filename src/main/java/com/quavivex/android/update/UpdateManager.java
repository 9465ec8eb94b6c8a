/*
 * Holds one process-wide instance; init must run before getInstance is used. The settings supply
 * the update screen class, save path, HTTP factory, notifications and exit behaviour.
 * startUpdateInfo compares versions and opens the screen with the UpdateInfo as an extra, and that
 * screen leads to refuseUpdate or startDownload. startDownload streams the APK to a fixed file on
 * a background thread, refreshing a single notification, then opens the installer on success or
 * shows a failure notification.
 */
package com.quavivex.android.update;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.util.FileUtil;
import com.quavivex.android.util.LogUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Offers an update in the update screen and downloads the APK in the background, with a progress
 * notification, then opens it for install.
 */
public class UpdateManager {

	public static final String EXTRA_UPDATE_INFO = "extra_update_info";

	/**
	 * One id is used for both progress and failure, so each notification replaces the previous
	 * one.
	 */
	private static final int NOTIFICATION_ID = 0x5e1f;

	private static UpdateManager instance;

	private final Context mContext;
	private final UpdateSetting mSetting;
	/**
	 * Set on the calling thread and cleared on the worker thread, which is why it is volatile. It
	 * makes a second startDownload return while one is running.
	 */
	private volatile boolean isStartUpdateSelfThread = false;

	private UpdateManager(Context context, UpdateSetting setting) {
		mContext = context;
		mSetting = setting;
	}

	public static void init(Context context, UpdateSetting setting) {
		instance = new UpdateManager(context.getApplicationContext(), setting);
	}

	public static UpdateManager getInstance() {
		return instance;
	}

	/** True while the APK is downloading. */
	public boolean isStartUpdateSelfThread() {
		return isStartUpdateSelfThread;
	}

	/**
	 * Opens the update screen when the offered version is newer; otherwise only a manual check is
	 * told that this is the newest version.
	 */
	public void startUpdateInfo(Activity activity, UpdateInfo updateInfo, boolean manually) {
		if (!updateInfo.isNewer()) {
			if (manually) {
				Toast.makeText(activity, R.string.check_client_no_need_update, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		Intent intent = new Intent(activity, mSetting.mUpdateActivityCls);
		intent.putExtra(EXTRA_UPDATE_INFO, updateInfo);
		activity.startActivity(intent);
	}

	/** A required update that was refused closes the app. */
	public void refuseUpdate(UpdateInfo updateInfo) {
		if (updateInfo.mustUpdate) {
			mSetting.mUpdateApp.exitApp(mContext);
		}
	}

	/** Downloads the APK on a worker thread and opens it for install when complete. */
	public void startDownload(final UpdateInfo updateInfo) {
		if (isStartUpdateSelfThread) {
			return;
		}
		isStartUpdateSelfThread = true;
		mSetting.mUpdateApp.clearShowUpdateAgain(mContext);
		new Thread() {
			@Override
			public void run() {
				NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(mContext, mSetting.mUpdateActivityCls);
				intent.putExtra(EXTRA_UPDATE_INFO, updateInfo);
				IHttpFactory.IHttpController http = mSetting.mHttpFactory.createHttp(mContext, updateInfo.updateURL);
				// The file is always update.apk, so each download overwrites the last one.
				File apk = new File(mSetting.mApkSavePath, "update.apk");
				try {
					FileUtil.createFileDir(mSetting.mApkSavePath);
					HttpResponse response = http.execute();
					HttpEntity entity = response.getEntity();
					long total = entity.getContentLength();
					InputStream in = entity.getContent();
					try {
						FileOutputStream out = new FileOutputStream(apk);
						try {
							byte[] buf = new byte[8192];
							long current = 0;
							int lastPercent = -1;
							int n;
							while ((n = in.read(buf)) != -1) {
								out.write(buf, 0, n);
								current += n;
								// With a known length, 5 MB of 10 MB gives 50. With no length, the
								// value goes up by one every 64 KiB, so the notification still
								// refreshes as bytes arrive.
								int percent = total > 0 ? (int) (current * 100 / total) : (int) (current >> 16);
								if (percent != lastPercent) {
									lastPercent = percent;
									nm.notify(NOTIFICATION_ID, mSetting.mNotification.fillDownlaodInfoNotification(mContext,
											updateInfo, intent, current, total));
								}
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					nm.cancel(NOTIFICATION_ID);
					// This is reached only after both streams close without error. The intent from
					// openFile carries FLAG_ACTIVITY_NEW_TASK, which starting from the application
					// context needs.
					mContext.startActivity(FileUtil.openFile(apk.getPath()));
				} catch (Exception e) {
					LogUtil.e("UpdateManager", e);
					nm.notify(NOTIFICATION_ID, mSetting.mNotification.fillDownloadFailNotification(mContext, updateInfo, intent));
				} finally {
					http.shutdown();
					// The flag is cleared on success and on failure alike, so a failed download
					// can be started again.
					isStartUpdateSelfThread = false;
				}
			}
		}.start();
	}
}
