package com.pelrotra.epub.reader.bookmark;

import android.content.Context;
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

	public void deleteBookmark(String fileName) {
		getWritableDatabase().delete(TABLE, "file_name = ?", new String[] { fileName });
	}
}
