/*
 * Keeps download rows in a SQLite table behind a content provider. DownloadService queries and
 * updates the rows, and the app supplies its notification, handler class, thread count and table
 * hooks through Setting. Every URI maps to the same table, but only writes through CONTENT_URI
 * notify observers.
 */
package com.quavivex.android.download;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The table of downloads, as a content provider. A row: id, state (0 waiting, 1 running,
 * 2 stopped or failed, 3 done), file_path, file_name, file_byte_size, file_byte_current_size and
 * the app's data0 to data11. Changes through CONTENT_URI wake the DownloadService;
 * CONTENT_URI_NOT_NOTICE changes rows quietly.
 */
public class DownloadAPI extends ContentProvider {

	/**
	 * The content resolver routes calls here only when this matches the provider's declared
	 * authority.
	 */
	public static final String AUTHORITY = "com.norsavik.android.sfreader10000492.DownloadAPI";
	private static final String TABLE = "downloads";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	/**
	 * Writes through this URI reach the same table, but notifyChange skips them, so no cursor or
	 * observer is woken.
	 */
	public static final Uri CONTENT_URI_NOT_NOTICE = Uri.parse("content://" + AUTHORITY + "/" + TABLE + "_not_notice");

	public static final String ACTION_START_DOWNLOAD = "com.quavivex.android.download.START_DOWNLOAD";
	public static final String ACTION_STOP_DOWNLOAD = "com.quavivex.android.download.STOP_DOWNLOAD";
	/** Sent when downloads were added. */
	public static final String ACTION_ON_DOWNLOAD_TASK_CHANGE = "com.quavivex.android.download.TASK_CHANGE";
	/** Extras "content_id" and the state in "file_byte_current_size". */
	public static final String ACTION_ON_DOWNLOAD_ADJUSTED_STATE_CHANGE = "com.quavivex.android.download.STATE_CHANGE";
	/** Extras "content_id" and "ratio" (0 to 1). */
	public static final String ACTION_ON_DOWNLOAD_ADJUSTED_PROGRESS_CHANGE = "com.quavivex.android.download.PROGRESS_CHANGE";

	/**
	 * Stored in the state column; DownloadService only picks up rows at STATE_WAIT.
	 */
	public static final int STATE_WAIT = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_STOP = 2;
	public static final int STATE_FINISH = 3;

	/** Fills the table when it is made and when it is upgraded. */
	public interface DBUpdateRunnable {
		void onCreate(SQLiteDatabase db, String table);

		void onUpgrade(SQLiteDatabase db, String table);
	}

	/** The notification of a running download. */
	public interface IDownloadNotification {
		Notification getNotification(Context context, String title, float ratio);
	}

	/** Set by the app before the first download. */
	public static class Setting {
		public static IDownloadNotification mDownloadNotification;
		/**
		 * DownloadService builds a new instance of this class for each download with newInstance,
		 * so it needs an accessible no-argument constructor.
		 */
		public static Class<? extends HttpHandler> mHttpHandler;
		/**
		 * DownloadService reads this once when it is created; values below 1 become 1.
		 */
		public static int mMaxThreadSize = 1;
		public static DBUpdateRunnable mDBUpdateRunnable;
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			// Version 1: onUpgrade runs only if this number is raised.
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER DEFAULT 0, file_path TEXT, file_name TEXT,"
					+ " file_byte_size INTEGER DEFAULT 0, file_byte_current_size INTEGER DEFAULT 0");
			// Adds data0 through data11, twelve text columns. DownloadService reads data0 as the
			// content id, data1 as the url and data2 as the title.
			for (int i = 0; i <= 11; i++) {
				sql.append(", data").append(i).append(" TEXT");
			}
			db.execSQL(sql.append(')').toString());
			// Runs after the table exists, so the hook can add rows or alter the table.
			if (Setting.mDBUpdateRunnable != null) {
				Setting.mDBUpdateRunnable.onCreate(db, TABLE);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Without a hook, an upgrade leaves the table unchanged.
			if (Setting.mDBUpdateRunnable != null) {
				Setting.mDBUpdateRunnable.onUpgrade(db, TABLE);
			}
		}
	}

	private DBHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DBHelper(getContext());
		return true;
	}

	private void notifyChange(Uri uri) {
		// Exact match only: a row URI such as CONTENT_URI/5 notifies nothing either.
		if (CONTENT_URI.equals(uri)) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri, including any id appended to it, is ignored; the selection alone chooses the
		// rows.
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		// Cursors refresh only on CONTENT_URI notifications, so quiet writes don't requery them.
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
		notifyChange(uri);
		// SQLite returns -1 on failure, which gives null; otherwise id 7 gives CONTENT_URI/7.
		return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
