/*
 * Serves as the base for classes that work on tables of the database DBHelper opens. A subclass
 * calls open() to get a writable database into db, uses db, then calls close(). close() clears db,
 * so calling it twice does nothing more.
 */
package com.quavivex.android.sfreader.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 基于 surfingReader.db 的表操作基类：先 open，用完 close
 */
public abstract class DBHandler {
	protected Context context;
	protected SQLiteDatabase db;

	public DBHandler(Context context) {
		this.context = context;
	}

	public void open() {
		// Builds a new DBHelper on each call; calling open() again before close() replaces the db
		// reference.
		db = new DBHelper(context).getWritableDatabase();
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
