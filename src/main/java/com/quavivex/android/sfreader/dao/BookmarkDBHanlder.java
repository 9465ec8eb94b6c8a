/*
 * Maps bookmark rows behind BookmarkProvider.BookmarkTableMetaData.CONTENT_URI to Bookmark objects
 * and back, through static methods only. The newLocal factories fill in defaults and pass into the
 * full newBookmark. getBookmarkContentValues turns a Bookmark into columns for insert or update,
 * and getBookmark reads one cursor row back through newBookmark. User bookmarks are matched by
 * content id, the current ClientInfoUtil user id, type "1", chapter id and word index; soft
 * deletion only rewrites the status column, and the user-bookmark readers leave out status "4". A
 * second group reads and deletes type "2" rows for a given user together with the "00000" id.
 */
package com.quavivex.android.sfreader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.norsavik.android.sfreader.BookmarkProvider;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.util.ClientInfoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkDBHanlder {
	
	/**
	 * Upper bound on the rows getAllOldSystemBookmarks returns, sent both as the limit query
	 * parameter and as the loop cap.
	 */
	public static final int MAX_BOOK_SIZE = 100;
	
	/**
	 * Formats showTime in newBookmark from epoch milliseconds, using the device's default locale
	 * and time zone.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	
	/**
	 * Sets logo_url on every bookmark row whose content_info_id matches, for every user and type,
	 * and returns the provider's count of changed rows; when url or contentId is null or empty,
	 * nothing is sent and 0 is returned.
	 */
	public static int updateDownloadinfoLogoUrl(Context context , String url,String contentId) {
		int result = 0;
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contentId)) {
			ContentValues values = new ContentValues();
			values.put("logo_url", url);
			result = context.getContentResolver().update(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, values,"content_info_id = ?", new String[]{contentId});
		}
		return result;
	}
	
	/**
	 * Full factory used by every other builder and by getBookmark: copies each argument into its
	 * field, with createTime going to addBookmarkTime, then derives showTime.
	 */
	public static Bookmark newBookmark(String bookmarkID, String bookmarkName,
			String createTime, String contentID, String chapterID,
			String chapterName, int position, int bookmarkType,
			String contentType, String contentName, String author, int status,String logoUrl) {
		Bookmark bookmark = new Bookmark();
		bookmark.bookmarkID = bookmarkID;
		bookmark.bookmarkName = bookmarkName;
		bookmark.addBookmarkTime = createTime;
		bookmark.contentID = contentID;
		bookmark.chapterID = chapterID;
		bookmark.chapterName = chapterName;
		bookmark.position = position;
		bookmark.bookmarkType = bookmarkType;
		bookmark.contentType = contentType;
		bookmark.contentName = contentName;
		bookmark.author = author;
		bookmark.status = status;
		bookmark.logoUrl = logoUrl;
		// createTime is read as epoch milliseconds in a decimal string, such as the
		// System.currentTimeMillis() text the newLocal factories pass; "0" formats as 1970/01/01
		// 00:00:00 in UTC. A null or non-numeric value throws NumberFormatException, which is
		// caught, so showTime stays unset.
		try {
			long time = Long.valueOf(bookmark.addBookmarkTime);
			bookmark.showTime = sdf.format(new Date(time));
		} catch (NumberFormatException e) {
		}
		return bookmark;
	}
	
	/**
	 * Same as the full factory with a null logoUrl.
	 */
	public static Bookmark newBookmark(String bookmarkID, String bookmarkName,
			String createTime, String contentID, String chapterID,
			String chapterName, int position, int bookmarkType,
			String contentType, String contentName, String author, int status) {
		return newBookmark(
				bookmarkID,
				bookmarkName,
				createTime,
				contentID,
				chapterID,
				chapterName,
				position,
				bookmarkType,
				contentType,
				contentName,
				author,
				status,
				null);
	}

	/**
	 * Builds an uncommitted system bookmark stamped with the current time and the server id "-1",
	 * then sets the series fields, which only this factory fills.
	 */
	public static Bookmark newLocalSystemBookmark(String contentID,
			String chapterID, String chapterName, int position,
			String contentType, String contentName, String author,String logoUrl,String seriesId,String seriesName) {
		Bookmark bookmark = newBookmark("-1", "system bookmark", System.currentTimeMillis()
				+ "", contentID, chapterID, chapterName, position,
				Bookmark.BOOKMARK_TYPE_SYSTEM, contentType, contentName, author,
				Bookmark.BOOKMARK_STATUS_UNCOMMIT,logoUrl);
		bookmark.seriesId = seriesId;
		bookmark.seriesName = seriesName;
		return bookmark;
	}
	
	public static Bookmark newLocalVoiceSystemBookmark(String contentID,
			String chapterID, String chapterName, int position,
			 String contentName, String author,String logoUrl) {
		// Passes the literal status 3 and forces the voice content type instead of taking one from
		// the caller.
		return newBookmark("-1", "system bookmark", System.currentTimeMillis()
				+ "", contentID, chapterID, chapterName, position,
				Bookmark.BOOKMARK_TYPE_SYSTEM, ContentInfo.CONTENT_TYPE_VOICE, contentName, author,
				3,logoUrl);
	}
	
	public static Bookmark newLocalUnCEBSystemBookmark(String contentID,
			String chapterID, String chapterName, int position,
			String contentType, String contentName, String author) {
		// Like newLocalSystemBookmark but with the literal status 0 and no logo or series fields.
		return newBookmark("-1", "system bookmark", System.currentTimeMillis()
				+ "", contentID, chapterID, chapterName, position,
				Bookmark.BOOKMARK_TYPE_SYSTEM, contentType, contentName, author,
				0);
	}
	
	/**
	 * User bookmark with a caller-chosen name, status BOOKMARK_STATUS_UNCOMMIT and server id "-1".
	 */
	public static Bookmark newLocalUserBookmark(String contentID,
			String bookmarkName, String chapterID, String chapterName,
			int position, String contentType, String contentName, String author,String logourl) {
		return newBookmark("-1", bookmarkName, System.currentTimeMillis() + "",
				contentID, chapterID, chapterName, position,
				Bookmark.BOOKMARK_TYPE_USER, contentType, contentName, author,
				Bookmark.BOOKMARK_STATUS_UNCOMMIT,logourl);
	}
	
	public static Bookmark newLocalUnCEBUserBookmark(String contentID,
			String bookmarkName, String chapterID, String chapterName,
			int position, String contentType, String contentName, String author) {
		// Same as newLocalUserBookmark except for the literal status 0 and a null logoUrl.
		return newBookmark("-1", bookmarkName, System.currentTimeMillis() + "",
				contentID, chapterID, chapterName, position,
				Bookmark.BOOKMARK_TYPE_USER, contentType, contentName, author,
				0);
	}

	/**
	 * Inserts a new row; true is returned whatever the provider answers, since the Uri that insert
	 * returns is not examined.
	 */
	private static boolean saveBookmark(Context context, Bookmark bookmark) {
		ContentValues values = getBookmarkContentValues(bookmark);
		context.getContentResolver().insert(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, values);
		return true;
	}

	/**
	 * Overwrites every column of the rows sharing this bookmark's content, current user, type "1",
	 * chapter and word index, including status, so a soft-deleted row comes back with the
	 * bookmark's own status. Returns true when at least one row changed.
	 */
	private static boolean updateUserBookmark(Context context, Bookmark bookmark) {
		ContentValues values = getBookmarkContentValues(bookmark);
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ? AND "
				+ "chapter_id = ? AND "
				+ "word_index = ?";
		String[] whereArgs = new String[] { bookmark.contentID,
				ClientInfoUtil.getUserID(), "1",
				bookmark.chapterID, bookmark.position + "" };
		int result = context.getContentResolver().update(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, values, where, whereArgs);
		return result > 0;
	}

	/**
	 * Column mapping shared by insert and update; user_id comes from ClientInfoUtil.getUserID() at
	 * call time, not from the Bookmark, and position is stored as word_index.
	 */
	private static ContentValues getBookmarkContentValues(Bookmark bookmark) {
		ContentValues values = new ContentValues();
		values.put("bookmark_id_server", bookmark.bookmarkID);
		values.put("name", bookmark.bookmarkName);
		values.put("create_time",
				bookmark.addBookmarkTime);
		values.put("content_info_id", bookmark.contentID);
		values.put("chapter_id", bookmark.chapterID);
		values.put("chapter_name", bookmark.chapterName);
		values.put("word_index", bookmark.position);
		values.put("type", bookmark.bookmarkType);
		values.put("content_info_type",
				bookmark.contentType);
		values.put("content_info_name",
				bookmark.contentName);
		values.put("author", bookmark.author);
		values.put("status", bookmark.status);
		values.put("user_id", ClientInfoUtil.getUserID());
		values.put("logo_url", bookmark.logoUrl);
		return values;
	}

	/**
	 * Sets the type on the caller's object before inserting, so the passed Bookmark is changed as
	 * a side effect; null yields false without touching the provider.
	 */
	private static boolean saveBookmark(Context context, Bookmark bookmark,
			int bookmarkType) {
		if (bookmark == null) {
			return false;
		}
		bookmark.bookmarkType = bookmarkType;
		return saveBookmark(context, bookmark);
	}

	/**
	 * Saves each element in list order and drops the per-item results; a null element makes
	 * saveUserBookmark return false and is passed over.
	 */
	public static void saveUserBookmarks(Context context, ArrayList<Bookmark> bookmarks) {
		for (Bookmark bookmark : bookmarks) {
			saveUserBookmark(context, bookmark);
		}
	}

	public static boolean saveUserBookmark(Context context, Bookmark bookmark) {
		if (bookmark == null) {
			return false;
		}
		// The lookup includes soft-deleted rows, so re-adding a bookmark at a position that was
		// soft-deleted updates that row instead of inserting a second one.
		if (hasUserBookmarkAndSoftDelet(context, bookmark)) {
			return updateUserBookmark(context, bookmark);
		}
		return saveBookmark(context, bookmark, Bookmark.BOOKMARK_TYPE_USER);
	}

	/**
	 * Reads the current cursor row by column name, in the argument order of the full newBookmark,
	 * so showTime is derived here too; the cursor must be positioned on a row.
	 */
	private static Bookmark getBookmark(Cursor c) {
		Bookmark bookmark = newBookmark(c.getString(c
				.getColumnIndex("bookmark_id_server")), c
				.getString(c.getColumnIndex("name")), c
				.getString(c.getColumnIndex("create_time")),
				c.getString(c
						.getColumnIndex("content_info_id")), c
						.getString(c.getColumnIndex("chapter_id")), c
						.getString(c.getColumnIndex("chapter_name")), c
						.getInt(c.getColumnIndex("word_index")), c
						.getInt(c.getColumnIndex("type")), c
						.getString(c
								.getColumnIndex("content_info_type")), c
						.getString(c
								.getColumnIndex("content_info_name")), c
						.getString(c.getColumnIndex("author")), c
						.getInt(c.getColumnIndex("status")),c
						.getString(c.getColumnIndex("logo_url")));
		return bookmark;
	}

	public static ArrayList<Bookmark> getGuestUserBookmarks(Context context, String contentID) {
		// Reads bookmarks stored under the fixed id "00000" instead of the signed-in user's id.
		String guestUserId = "00000";
		return getUserBookmarks(context, contentID, guestUserId);
	}

	public static ArrayList<Bookmark> getUserBookmarks(Context context, String contentID) {
		return getUserBookmarks(context, contentID,
				ClientInfoUtil.getUserID());
	}
	
	public static ArrayList<Bookmark> getUserAllBookmarks(Context context) {
		return getUserAllBookmarks(context, ClientInfoUtil.getUserID());
	}

	/**
	 * Returns all of the user's type "1" rows whose status is not "4", across every content. The
	 * list is empty when nothing matches or the query returns null, and the cursor is closed
	 * before returning.
	 */
	private static ArrayList<Bookmark> getUserAllBookmarks(Context context, String userId){
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		String where = "user_id = ? AND "
				+ "type = ?" + " AND "+ "status != ?";
		String[] whereArgs = new String[] { userId, "1", "4" };
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI,
				null, where, whereArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					bookmarks.add(getBookmark(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return bookmarks;
	}
	/**
	 * Same filter as getUserAllBookmarks, narrowed to one content id.
	 */
	private static ArrayList<Bookmark> getUserBookmarks(Context context, String contentID,
			String userID) {
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ?" + " AND "
				+ "status != ?";
		String[] whereArgs = new String[] { contentID, userID,
				"1", "4" };
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI,
				null, where, whereArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					bookmarks.add(getBookmark(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return bookmarks;
	}
	
	/**
	 * The inverse filter: only the current user's type "1" rows with status "4".
	 */
	public static ArrayList<Bookmark> getAllUserSoftDeleteUserBookmarks(Context context) {
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		String where = "type = ? AND "
				+ "user_id = ?" + " AND "
				+ "status = ?";
		String[] whereArgs = new String[] { "1",
				ClientInfoUtil.getUserID(), "4" };
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, null, where,
				whereArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					bookmarks.add(getBookmark(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return bookmarks;
	}
	
	/**
	 * Same as getAllUserSoftDeleteUserBookmarks but for every user id in the table.
	 */
	public static ArrayList<Bookmark> getAllSoftDeleteUserBookmarks(Context context) {
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		String where = "type = ? AND " + "status = ?";
		String[] whereArgs = new String[] { "1", "4" };
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI,
				null, where, whereArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					bookmarks.add(getBookmark(c));
				} while (c.moveToNext());
			}
			c.close();
		}
		return bookmarks;
	}

	/**
	 * Checks for a live bookmark at the exact position (content id, current user, type "1",
	 * chapter id, word index), ignoring rows with status "4". Returns false for a null bookmark,
	 * an empty content id, or a null cursor.
	 */
	public static boolean hasUserBookmark(Context context, Bookmark bookmark) {
		if (bookmark == null || TextUtils.isEmpty(bookmark.contentID)) {
			return false;
		}
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ? AND "
				+ "chapter_id = ? AND "
				+ "word_index = ? AND "
				+ "status != ?";
		String[] whereArgs = new String[] { bookmark.contentID,
				ClientInfoUtil.getUserID(), "1",
				bookmark.chapterID, bookmark.position + "", "4" };
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI,
				null, where, whereArgs, null);		
		int count = 0;
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count > 0;
	}
	
	/**
	 * Same key as hasUserBookmark without the status filter, so soft-deleted rows count as
	 * present; saveUserBookmark uses this to choose update over insert.
	 */
	private static boolean hasUserBookmarkAndSoftDelet(Context context, Bookmark bookmark) {
		if (bookmark == null || TextUtils.isEmpty(bookmark.contentID)) {
			return false;
		}
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ? AND "
				+ "chapter_id = ? AND "
				+ "word_index = ?";
		String[] whereArgs = new String[] { bookmark.contentID,
				ClientInfoUtil.getUserID(), "1",
				bookmark.chapterID, bookmark.position + ""};
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI,
				null, where, whereArgs, null);		
		int count = 0;
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count > 0;
	}

	/**
	 * Marks matching rows by rewriting status rather than removing them. The bookmark must be
	 * non-null because its fields are read directly, and the result is true when at least one row
	 * changed.
	 */
	public static boolean softDeleteUserBookmark(Context context, Bookmark bookmark) {
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ? AND "
				+ "chapter_id = ? AND "
				+ "word_index = ?";
		String[] whereArgs = new String[] { bookmark.contentID,
				ClientInfoUtil.getUserID(), "1",
				bookmark.chapterID, bookmark.position + "" };
		int result = softDelete(context, BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, where, whereArgs);
		return result > 0;
	}

	/**
	 * Soft-deletes all of the current user's type "1" bookmarks for one content.
	 */
	public static boolean softDeleteUserBookmarks(Context context, String contentID) {
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ?";
		String[] whereArgs = new String[] { contentID,
				ClientInfoUtil.getUserID(), "1" };
		int result = softDelete(context, BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, where, whereArgs);
		return result > 0;
	}

	/**
	 * Returns true even when some or all items matched no row.
	 */
	public static boolean softDeleteUserBookmarks(Context context, ArrayList<Bookmark> bookmarks) {
		for (Bookmark bookmark : bookmarks) {
			softDeleteUserBookmark(context, bookmark);
		}
		return true;
	}
	/**
	 * Physically removes the rows at this position, unlike softDeleteUserBookmark, so they are
	 * gone from the soft-delete listings as well.
	 */
	public static boolean deleteUserBookmark(Context context, Bookmark bookmark) {
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ? AND "
				+ "chapter_id = ? AND "
				+ "word_index = ?";
		String[] whereArgs = new String[] { bookmark.contentID,
				ClientInfoUtil.getUserID(), "1",
				bookmark.chapterID, bookmark.position + "" };
		int result = context.getContentResolver().delete(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, where, whereArgs);
		return result > 0;
	}

	public static boolean deleteUserBookmarks(Context context, String contentID) {
		return deleteUserBookmarks(context, contentID,
				ClientInfoUtil.getUserID());
	}

	/**
	 * Removes every type "1" row of the given user for this content; true when anything was
	 * deleted.
	 */
	public static boolean deleteUserBookmarks(Context context, String contentID,
			String userId) {
		String where = "content_info_id = ? AND user_id = ? AND "
				+ "type = ?";
		String[] whereArgs = new String[] { contentID,
				userId, "1" };
		int result = context.getContentResolver().delete(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, where, whereArgs);
		return result > 0;
	}
	
	public static boolean deleteUserBookmarks(Context context,
			ArrayList<Bookmark> bookmarks) {
		for (Bookmark bookmark : bookmarks) {
			deleteUserBookmark(context, bookmark);
		}
		return true;
	}
	
	/**
	 * Shared by the soft-delete methods: sets status to BOOKMARK_STATUS_SOFT_DELETE on the rows
	 * matched by where and whereArgs and returns the changed-row count.
	 */
	private static int softDelete(Context context, Uri url, String where, String[] whereArgs) {
		ContentValues updateValues = new ContentValues();
		updateValues.put("status", Bookmark.BOOKMARK_STATUS_SOFT_DELETE);
		return context.getContentResolver().update(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, updateValues, where, whereArgs);
	}
	
	/**
	 * Collects type "2" rows for userId plus the "00000" id, newest first, capped at
	 * MAX_BOOK_SIZE.
	 */
	public static List<Bookmark> getAllOldSystemBookmarks(Context context, String userId) {
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		String where = "user_id IN (?,?) AND "
				+ "type = ?";
		String[] whereArgs = new String[] { userId, "00000", "2" };
		// The limit query parameter is appended for the provider, and the loop below also stops at
		// MAX_BOOK_SIZE, so 250 matching rows still yield 100. CAST makes create_time sort as a
		// number; compared as text, "999" would sort above "1000" in descending order.
		Cursor c = context.getContentResolver().query(
				BookmarkProvider.BookmarkTableMetaData.CONTENT_URI.buildUpon().appendQueryParameter("limit", MAX_BOOK_SIZE+"").build(),
				null, where, whereArgs, "CAST(create_time AS LONG) DESC");
		int size = 0;
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					if(size < MAX_BOOK_SIZE) {
						bookmarks.add(getBookmark(c));
						size++;
					}
				} while (c.moveToNext() && size < MAX_BOOK_SIZE);
			}
			c.close();
		}
		return bookmarks;
	}
	
	/**
	 * Deletes the same type "2" set that getAllOldSystemBookmarks reads, for userId and "00000",
	 * without any cap.
	 */
	public static boolean deleteAllBookSystemBookmark(Context context, String userId) {
		String where = "user_id IN (?,?) AND "
				+ "type = ?";
		String[] whereArgs = new String[] { userId, "00000", "2" };
		int result = context.getContentResolver().delete(BookmarkProvider.BookmarkTableMetaData.CONTENT_URI, where, whereArgs);
		return result > 0;
	}
}
