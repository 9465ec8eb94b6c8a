/*
 * Stores book digests (notes) as rows in their own SQLite file through a single helper bound to
 * the application context. Rows are written from a BookDigests object through values() and read
 * back through query(), which maps columns by position, so COLUMNS, the table schema and query()
 * must list the columns in the same order. Each public method is synchronized on the one instance,
 * so reads and writes never overlap within the process.
 */
package com.quavivex.android.sfreader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivex.android.sfreader.entity.BookDigests;

import java.util.ArrayList;

/**
 * 书摘（笔记）表：一行一条书摘
 */
public class BookDigestsDB extends SQLiteOpenHelper {
	public static final String DB_NAME = "book_digests.db";
	public static final String TABLE_NAME = "book_digests";
	private static final int DB_VERSION = 1;

	/**
	 * Order matters: query() reads these columns by index 0 to 15, and join() emits them in this
	 * order.
	 */
	private static final String[] COLUMNS = { "_id", "note_id", "note_info_id", "content_id", "content_name",
			"chapters_id", "chapters_name", "position", "count", "content", "msg", "date", "author", "url",
			"bg_color", "text_color" };

	private static BookDigestsDB mBookDigestsDB;

	public static synchronized BookDigestsDB getInstance(Context context) {
		if (mBookDigestsDB == null) {
			// Holds the application context, so the singleton does not keep a short-lived Activity
			// alive.
			mBookDigestsDB = new BookDigestsDB(context.getApplicationContext());
		}
		return mBookDigestsDB;
	}

	private BookDigestsDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is AUTOINCREMENT, so deleted ids are not handed out again.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_id TEXT, "
				+ "note_info_id TEXT, content_id TEXT, content_name TEXT, chapters_id INTEGER, chapters_name TEXT, "
				+ "position INTEGER, count INTEGER, content TEXT, msg TEXT, date INTEGER, author TEXT, url TEXT, "
				+ "bg_color INTEGER, text_color INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 每本书一条（取最新的书摘），供“我的笔记”列表 */
	public synchronized ArrayList<BookDigests> getListBookDigests() {
		// With MAX(date) in the select list, SQLite takes the other columns of each content_id
		// group from the row with the latest date. The extra MAX(date) column at index 16 is not
		// read by query().
		return query("SELECT " + join() + ", MAX(date) FROM " + TABLE_NAME + " GROUP BY content_id ORDER BY date DESC", null);
	}

	public synchronized ArrayList<BookDigests> getListBookDigests(String contentId) {
		// Sorts the book's digests by chapter, then by position within the chapter.
		return query("SELECT " + join() + " FROM " + TABLE_NAME + " WHERE content_id = ? ORDER BY chapters_id, position",
				new String[] { contentId });
	}

	/** @return 新行 id，失败为 -1 */
	public synchronized long saveBookDigest(BookDigests b) {
		// values() leaves out _id, so SQLite assigns the new row id.
		return getWritableDatabase().insert(TABLE_NAME, null, values(b));
	}

	public synchronized int updateBookDigest(BookDigests b) {
		// Matches on the row id only. The return value is the number of rows changed, 0 when no
		// row has that id.
		return getWritableDatabase().update(TABLE_NAME, values(b), "_id = ?", new String[] { String.valueOf(b.getId()) });
	}

	public synchronized long saveOrUpdateBookDigest(BookDigests b) {
		// Trace: an id of 0 skips straight to insert; an id of 5 whose row was deleted gets 0 from
		// the update, so it is inserted as a new row and b takes the new id.
		if (b.getId() > 0 && updateBookDigest(b) > 0) {
			return b.getId();
		}
		long id = saveBookDigest(b);
		// On a failed insert this sets the id to -1, which later fails the id > 0 test and leads
		// to another insert.
		b.setId(id);
		return id;
	}

	public synchronized int deleteBookDigest(BookDigests b) {
		return getWritableDatabase().delete(TABLE_NAME, "_id = ?", new String[] { String.valueOf(b.getId()) });
	}

	public synchronized void deleteBookDigestAll(ArrayList<BookDigests> list) {
		// Each item is deleted in its own statement with no transaction, so a failure part way
		// leaves the earlier deletes done.
		for (BookDigests b : list) {
			deleteBookDigest(b);
		}
	}

	public synchronized int updateBookDigestWithNoteId(String noteId, String noteInfoId, String msg) {
		// Changes only msg; every row matching both note ids is updated, so the count may be
		// greater than 1.
		ContentValues cv = new ContentValues();
		cv.put("msg", msg);
		return getWritableDatabase().update(TABLE_NAME, cv, "note_id = ? AND note_info_id = ?", new String[] { noteId, noteInfoId });
	}

	public synchronized int deleteBookDigestWithNoteId(String noteId, String noteInfoId) {
		return getWritableDatabase().delete(TABLE_NAME, "note_id = ? AND note_info_id = ?", new String[] { noteId, noteInfoId });
	}

	private static String join() {
		StringBuilder sb = new StringBuilder();
		for (String c : COLUMNS) {
			// Example: with the columns _id and note_id this yields "_id, note_id"; the separator
			// is added before every column but the first.
			sb.append(sb.length() == 0 ? "" : ", ").append(c);
		}
		return sb.toString();
	}

	private ArrayList<BookDigests> query(String sql, String[] args) {
		ArrayList<BookDigests> list = new ArrayList<BookDigests>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			BookDigests b = new BookDigests();
			b.setId(c.getLong(0));
			b.setNoteId(c.getString(1));
			b.setNoteInfoId(c.getString(2));
			b.setContentId(c.getString(3));
			b.setContentName(c.getString(4));
			b.setChaptersId(c.getInt(5));
			b.setChaptersName(c.getString(6));
			b.setPosition(c.getInt(7));
			b.setCount(c.getInt(8));
			b.setContent(c.getString(9));
			b.setMsg(c.getString(10));
			b.setDate(c.getLong(11));
			b.setAuthor(c.getString(12));
			b.setUrl(c.getString(13));
			b.setBGColor(c.getInt(14));
			b.setTextColor(c.getInt(15));
			list.add(b);
		}
		// Closed only after the loop ends, so if a getter throws, the cursor stays open.
		c.close();
		return list;
	}

	/**
	 * Leaves out _id, so the same values serve an insert, where SQLite assigns it, and an update,
	 * which must not change it.
	 */
	private static ContentValues values(BookDigests b) {
		ContentValues cv = new ContentValues();
		cv.put("note_id", b.getNoteId());
		cv.put("note_info_id", b.getNoteInfoId());
		cv.put("content_id", b.getContentId());
		cv.put("content_name", b.getContentName());
		cv.put("chapters_id", b.getChaptersId());
		cv.put("chapters_name", b.getChaptersName());
		cv.put("position", b.getPosition());
		cv.put("count", b.getCount());
		cv.put("content", b.getContent());
		cv.put("msg", b.getMsg());
		cv.put("date", b.getDate());
		cv.put("author", b.getAuthor());
		cv.put("url", b.getUrl());
		cv.put("bg_color", b.getBGColor());
		cv.put("text_color", b.getTextColor());
		return cv;
	}
}
