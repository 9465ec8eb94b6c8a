/*
 * Stores bookmarks in one SQLite table. addBookmark inserts one row per call, getBookmarks reads
 * one book's rows oldest first, and the two deleteBookmark overloads remove one row by id or all
 * rows of a book.
 */
package com.pelrotra.epub.reader.bookmark;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bookmarks of EPUB books, one row per bookmark, keyed by the book's file name.
 */
public class BookmarkDatabaseHelper extends SQLiteOpenHelper {

	private static final String TABLE = "bookmarks";

	private BookmarkDatabaseHelper(Context context) {
		super(context, "epub_bookmarks.db", null, 1);
	}

	public static BookmarkDatabaseHelper createInstance(Context context) {
		// The application context keeps the helper from holding an Activity; the database opens on
		// the first read or write.
		return new BookmarkDatabaseHelper(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT,"
				+ " name TEXT, book_index INTEGER, book_position INTEGER, date_added INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A bookmark: a chapter index and a character offset in it. */
	public static class Bookmark {
		/**
		 * The row's _id, which deleteBookmark(long) takes.
		 */
		public long id;
		public String name;
		public int index;
		public int position;
	}

	public void addBookmark(String fileName, String name, int index, int position) {
		ContentValues values = new ContentValues();
		values.put("file_name", fileName);
		values.put("name", name);
		values.put("book_index", index);
		values.put("book_position", position);
		// date_added sets the order of the list in getBookmarks.
		values.put("date_added", System.currentTimeMillis());
		getWritableDatabase().insert(TABLE, null, values);
	}

	public List<Bookmark> getBookmarks(String fileName) {
		List<Bookmark> list = new ArrayList<Bookmark>();
		// The column indexes below follow this projection's order: id, name, index, position.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "_id", "name", "book_index", "book_position" },
				"file_name = ?", new String[] { fileName }, null, null, "date_added");
		try {
			while (c.moveToNext()) {
				Bookmark b = new Bookmark();
				b.id = c.getLong(0);
				b.name = c.getString(1);
				b.index = c.getInt(2);
				b.position = c.getInt(3);
				list.add(b);
			}
		} finally {
			// Closed in finally so the cursor is released even if a read throws.
			c.close();
		}
		return list;
	}

	public void deleteBookmark(long id) {
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteBookmark(String fileName) {
		getWritableDatabase().delete(TABLE, "file_name = ?", new String[] { fileName });
	}
}
