/*
 * A started service that runs each waiting DownloadAPI row on a fixed pool, rescanning whenever a
 * change is notified on CONTENT_URI or a start command arrives. Each job claims its row by setting
 * it running. It then streams from the app's HttpHandler into file_path, beginning at the saved
 * byte count, and saves progress every 64 KiB. It ends the row finished or stopped, or leaves the
 * state another writer gave it. Its own writes go through the quiet URI, and state and progress go
 * out as broadcasts.
 */
package com.quavivex.android.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quavivex.android.sfreader.net.DownloadInputStream;
import com.quavivex.android.util.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the waiting downloads of DownloadAPI, at most Setting.mMaxThreadSize at once, resuming each
 * from the bytes it has; a row set to another state while it runs stops it.
 */
public class DownloadService extends Service {

	private static final int BUFFER_SIZE = 16 * 1024;
	/**
	 * Progress is saved, broadcast and rechecked once per 64 KiB: starting from 0, the first check
	 * comes when current reaches 65536 or more.
	 */
	private static final long NOTICE_STEP = 64 * 1024;

	private ExecutorService mPool;
	/**
	 * Ids queued or running. add fails for an id already present, so a waiting row seen by two
	 * scans is queued once.
	 */
	private final Set<Long> mRunning = Collections.synchronizedSet(new HashSet<Long>());
	/**
	 * Set in onDestroy; scans return early and isStillRunning reports false, so jobs end at their
	 * next check.
	 */
	private volatile boolean isStop = false;
	private ContentObserver mObserver;

	@Override
	public void onCreate() {
		super.onCreate();
		// Read once here, so a later Setting change needs a new service; a size of 0 or less
		// becomes 1.
		mPool = Executors.newFixedThreadPool(Math.max(1, DownloadAPI.Setting.mMaxThreadSize));
		// The handler is on the main looper, so rescans triggered by changes run on the main
		// thread.
		mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				startWaitingDownloads();
			}
		};
		getContentResolver().registerContentObserver(DownloadAPI.CONTENT_URI, false, mObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && DownloadAPI.ACTION_STOP_DOWNLOAD.equals(intent.getAction())) {
			// stopSelf leads to onDestroy, which sets isStop and interrupts the pool threads
			// through shutdownNow.
			stopSelf();
		} else {
			startWaitingDownloads();
		}
		// The service is not recreated after being killed; waiting rows stay until the next start
		// command or change.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		isStop = true;
		getContentResolver().unregisterContentObserver(mObserver);
		mPool.shutdownNow();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startWaitingDownloads() {
		if (isStop) {
			return;
		}
		// Ordered by id, so older rows are queued first.
		Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null, "state=?",
				new String[] { String.valueOf(DownloadAPI.STATE_WAIT) }, "id");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			final long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
			if (mRunning.add(id)) {
				mPool.execute(new Runnable() {
					@Override
					public void run() {
						try {
							download(id);
						} finally {
							// Removed in finally, so the id can be queued again even after
							// download throws.
							mRunning.remove(id);
						}
					}
				});
			}
		}
		cursor.close();
	}

	private void update(long id, ContentValues values) {
		// The quiet URI keeps each progress save from waking this service's own observer into a
		// rescan.
		getContentResolver().update(DownloadAPI.CONTENT_URI_NOT_NOTICE, values, "id=?", new String[] { String.valueOf(id) });
	}

	private void setState(long id, String contentId, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		update(id, values);
		Intent intent = new Intent(DownloadAPI.ACTION_ON_DOWNLOAD_ADJUSTED_STATE_CHANGE);
		intent.putExtra("content_id", contentId);
		// The state goes under the key "file_byte_current_size", so receivers must read it there.
		intent.putExtra("file_byte_current_size", state);
		sendBroadcast(intent);
	}

	/** False once the row was deleted or given another state than running. */
	private boolean isStillRunning(long id) {
		Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, new String[] { "state" }, "id=?",
				new String[] { String.valueOf(id) }, null);
		// A deleted row gives no first row and so counts as not running.
		boolean running = cursor != null && cursor.moveToFirst() && cursor.getInt(0) == DownloadAPI.STATE_RUNNING;
		if (cursor != null) {
			cursor.close();
		}
		return running && !isStop;
	}

	private void download(long id) {
		// Rechecks that the row is still waiting, since it may have changed between the scan and
		// this run; otherwise the row is left untouched.
		Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null, "id=? AND state=?",
				new String[] { String.valueOf(id), String.valueOf(DownloadAPI.STATE_WAIT) }, null);
		if (cursor == null) {
			return;
		}
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		String contentId = cursor.getString(cursor.getColumnIndexOrThrow("data0"));
		String url = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
		String title = cursor.getString(cursor.getColumnIndexOrThrow("data2"));
		String path = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
		// Bytes already saved; they are both the stream's begin position and the file seek target,
		// which is how a stopped download resumes.
		long current = cursor.getLong(cursor.getColumnIndexOrThrow("file_byte_current_size"));
		cursor.close();
		setState(id, contentId, DownloadAPI.STATE_RUNNING);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		DownloadInputStream in = null;
		try {
			in = DownloadAPI.Setting.mHttpHandler.newInstance().getDownloadFileStream(url, current, id);
			if (in == null || path == null) {
				setState(id, contentId, DownloadAPI.STATE_STOP);
				return;
			}
			long total = in.getTotal();
			ContentValues values = new ContentValues();
			values.put("file_byte_size", total);
			update(id, values);
			File file = new File(path);
			// A bare file name has no parent, so there are no directories to make.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			boolean stopped = false;
			try {
				// "rw" keeps the bytes already in the file, and the seek appends after them.
				out.seek(current);
				byte[] buf = new byte[BUFFER_SIZE];
				long noticed = current;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					if (current - noticed >= NOTICE_STEP) {
						noticed = current;
						// A deletion or a state change from another writer, such as STATE_STOP,
						// ends the loop and leaves the row's state as that writer set it.
						if (!isStillRunning(id)) {
							stopped = true;
							break;
						}
						progress(nm, id, contentId, title, current, total);
					}
				}
			} finally {
				out.close();
			}
			// The final count is saved both on completion and on stop, so a later resume starts
			// there.
			values = new ContentValues();
			values.put("file_byte_current_size", current);
			update(id, values);
			if (!stopped) {
				setState(id, contentId, DownloadAPI.STATE_FINISH);
			}
		} catch (Exception e) {
			LogUtil.e("DownloadService", e);
			setState(id, contentId, DownloadAPI.STATE_STOP);
		} finally {
			// The notification id is the row id narrowed to int, matching the notify call in
			// progress.
			nm.cancel((int) id);
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private void progress(NotificationManager nm, long id, String contentId, String title, long current, long total) {
		ContentValues values = new ContentValues();
		values.put("file_byte_current_size", current);
		update(id, values);
		// 32768 of 131072 bytes gives 0.25; an unknown total of 0 or less gives 0.
		float ratio = total > 0 ? (float) current / total : 0;
		Intent intent = new Intent(DownloadAPI.ACTION_ON_DOWNLOAD_ADJUSTED_PROGRESS_CHANGE);
		intent.putExtra("content_id", contentId);
		intent.putExtra("ratio", ratio);
		sendBroadcast(intent);
		if (DownloadAPI.Setting.mDownloadNotification != null) {
			nm.notify((int) id, DownloadAPI.Setting.mDownloadNotification.getNotification(this, title, ratio));
		}
	}
}
