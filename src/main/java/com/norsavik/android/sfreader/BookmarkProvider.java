/*
 * Serves the bookmarks table through a ContentProvider. URIs match either the whole table or one
 * row by numeric id, and database access goes through the DBHelper created in onCreate. query,
 * update and delete turn a row URI into an _id condition, while insert accepts only the collection
 * URI. Writes notify the ContentResolver so cursors returned by query can refresh. Errors are
 * mostly absorbed: query returns null and update and delete return 0, while insert throws
 * SQLException.
 */
package com.norsavik.android.sfreader;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.quavivex.android.sfreader.dao.DBHelper;
import com.quavivex.android.util.LogUtil;

public class BookmarkProvider extends ContentProvider {

	/**
	 * Used by both CONTENT_URI and the matcher, so changing it changes every URI that clients must
	 * use.
	 */
	public static final String AUTHORITY = "com.norsavik.android.sfreader10000492.BookmarkProvider";
	/** bookmarks表的create语句 */
	public static final String CREATE_TABLE_BOOKMARK = "create table bookmarks (" + "_id "
			+ "integer primary key autoincrement, " + "name " + "VARCHAR(50), " + "type " + "INTEGER, "
			+ "content_info_id " + "VARCHAR(50), " + "content_info_name " + "VARCHAR(50), "
			+ "content_info_type " + "VARCHAR(2), " + "author " + "VARCHAR(50), " + "chapter_id "
			+ "INTEGER, " + "chapter_name " + "VARCHAR(50), " + "word_index " + "INTEGER, "
			+ "bookmark_id_server " + "VARCHAR(50), " + "user_id " + "VARCHAR(50), " + "create_time "
			+ "VARCHAR(50), " + "status " + "INTEGER, " + "logo_url " + "VARCHAR(50)" + " );";

	/** bookmarks表增加logo_url字段 */
	public static final String ALTER_TABLE_BOOKMARK = "alter table bookmarks "
			+ "ADD COLUMN logo_url "
			+ "VARCHAR(50)"
			+ " DEFAULT null";

	public static final class BookmarkTableMetaData implements BaseColumns {
		public static final String TABLE_NAME = "bookmarks";
		/**
		 * insert returns this URI with the new row id appended as the last path segment.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.quavivex.hd.bookmark";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.quavivex.hd.bookmar";

		// Bookmlist 表name
		public static final String NAME = "name";
		// 是否是节点(int类型)
		public static final String TYPE = "type";
		// 书本的Id
		public static final String CONTENT_INFO_ID = "content_info_id";
		// 书本的名称
		public static final String CONTENT_INFO_NAME = "content_info_name";
		// "EB”(电子书)
		// "MG"(杂志)
		// "NP"(报纸)
		// "CT"(彩铃)
		// "TH"(饰品)
		// "HD"(桌面)
		// "CM"(漫画)
		// "BK"(图书)
		// "TS"(音效)
		// "EN"(企业)
		public static final String CONTENT_INFO_TYPE = "content_info_type";
		// Authour(作者)
		public static final String AUTHOR = "author";
		// 章节Id
		public static final String CHAPTER_ID = "chapter_id";
		// 章节名称
		public static final String CHAPTER_NAME = "chapter_name";
		// 字数（从第一个章节到现在章节的字数）
		public static final String WORD_INDEX = "word_index";
		// 书签在服务器上的对应的ID
		public static final String BOOKMARK_ID_SERVER = "bookmark_id_server";
		// 用户Id
		public static final String USER_ID = "user_id";
		// 创建时间
		public static final String CREATE_TIME = "create_time";
		// 该书签状态
		public static final String STATUS = "status";
		// logo地址
		public static final String LOGO_URL = "logo_url";

		/**
		 * The default sort order for this table
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " DESC";

		private BookmarkTableMetaData() {
		}
	}

	/**
	 * This class helps open, create, and upgrade the database file.
	 */
	private DBHelper mOpenHelper;

	private static final UriMatcher sUriMatcher;
	private static final int INCOMING_SINGLE_BOOKMARK_URI_INDICATOR = 2;
	private static final int INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR = 1;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "bookmarks", INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR);
		// The # wildcard matches only a numeric segment, so the id read from
		// getPathSegments().get(1) in the single-row branches is always digits when it is spliced
		// into SQL.
		sUriMatcher.addURI(AUTHORITY, "bookmarks/#", INCOMING_SINGLE_BOOKMARK_URI_INDICATOR);
	}

	/**
	 * Initializes the content provider when it is created.
	 */
	@Override
	public boolean onCreate() {
		mOpenHelper = new DBHelper(getContext());
		LogUtil.v("Download Provider", "onCreate");
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Collection URIs report a dir MIME type, single-row URIs report an item type, and
		// anything else throws.
		switch (sUriMatcher.match(uri)) {
		case INCOMING_SINGLE_BOOKMARK_URI_INDICATOR:
			return BookmarkTableMetaData.CONTENT_ITEM_TYPE;

		case INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR:
			return BookmarkTableMetaData.CONTENT_TYPE;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor result = null;
		// Optional limit taken from the URI query string: ?limit=20 passes "20" as the SQL LIMIT,
		// and without it the value is null and every matching row comes back.
		String limit = uri.getQueryParameter("limit");
		switch (sUriMatcher.match(uri)) {
		case INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR:
			qb.setTables(BookmarkTableMetaData.TABLE_NAME);
			break;

		case INCOMING_SINGLE_BOOKMARK_URI_INDICATOR:
			qb.setTables(BookmarkTableMetaData.TABLE_NAME);
			// For path segments bookmarks and 7 this adds _id=7, which SQLiteQueryBuilder combines
			// with any caller selection using AND.
			qb.appendWhere(BookmarkTableMetaData._ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = BookmarkTableMetaData.DEFAULT_SORT_ORDER;

		} else {
			orderBy = sortOrder;

		}
		// 出现异常时返回null
		try {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			result = qb.query(db, projection, selection, selectionArgs, null, null, orderBy, limit);
			// Registers the cursor on the query URI so the notifyChange calls in the write methods
			// reach its observers.
			result.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			// Any failure, including failing to open the database, yields null, so callers must
			// check for a null cursor.
			result = null;
		}
		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Rows are inserted one at a time without a transaction. A failing row throws SQLException
		// from insert and stops the loop, leaving earlier rows stored, so the count is returned
		// only when every row succeeded.
		int numValues = values.length;
		for (int i = 0; i < numValues; i++) {
			insert(uri, values[i]);
		}
		// Each insert has already notified its own row URI; this adds one notification for the URI
		// passed in.
		getContext().getContentResolver().notifyChange(uri, null);
		return numValues;
	}

	private Uri doInsert(Uri uri, ContentValues values) {
		// Only the collection URI can be inserted into; a row-id URI is rejected.
		if (sUriMatcher.match(uri) != INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			long rowId = db.insert(BookmarkTableMetaData.TABLE_NAME, "", values);
			// db.insert returns -1 on failure, and any exception is swallowed, so both cases fall
			// through to the SQLException below.
			if (rowId > 0) {
				return ContentUris.withAppendedId(BookmarkTableMetaData.CONTENT_URI, rowId);
			}
		} catch (Exception e) {
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertedDownloadUri = doInsert(uri, values);
		// Observers are told about the new row's URI, not the URI that was passed in.
		getContext().getContentResolver().notifyChange(insertedDownloadUri, null);
		return insertedDownloadUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			switch (sUriMatcher.match(uri)) {
			case INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR:
				count = db.update(BookmarkTableMetaData.TABLE_NAME, values, where, whereArgs);
				break;

			case INCOMING_SINGLE_BOOKMARK_URI_INDICATOR:
				String downloadId = uri.getPathSegments().get(1);
				// A caller where clause is wrapped in parentheses and joined to the id with AND,
				// as in _id=7 AND (status=1), so an OR inside it cannot widen the match beyond
				// that row.
				String whereClause = BookmarkTableMetaData._ID + "=" + downloadId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : "");
				count = db.update(BookmarkTableMetaData.TABLE_NAME, values, whereClause, whereArgs);
				break;

			default:
				// This throw is inside the try, so an unknown URI is logged and returns 0 instead
				// of reaching the caller.
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// Notifies even when no row changed.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			LogUtil.e("BookmarkProvider", "update: " + e.getMessage());
			count = 0;
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = 0;
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();

			switch (sUriMatcher.match(uri)) {
			case INCOMING_BOOKMARK_COLLECTION_URI_INDICATOR:
				count = db.delete(BookmarkTableMetaData.TABLE_NAME, where, whereArgs);
				break;

			case INCOMING_SINGLE_BOOKMARK_URI_INDICATOR:
				String downloadId = uri.getPathSegments().get(1);
				// Builds the id and where clause the same way as update.
				String whereClause = BookmarkTableMetaData._ID + "=" + downloadId
						+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : "");
				count = db.delete(BookmarkTableMetaData.TABLE_NAME, whereClause, whereArgs);
				break;

			default:
				// As in update, the catch below turns this into a logged failure that returns 0.
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			LogUtil.e("BookmarkProvider", "delete: " + e.getMessage());
			count = 0;
		}
		return count;
	}

}
