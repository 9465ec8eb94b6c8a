/*
 * Opens or creates surfingReader.db at schema version 8 and holds its table layouts. onCreate
 * builds the downloads, drm_data and bookmarks tables, taking drm_data's statement from DRMDataDB
 * so both use one definition. onUpgrade branches on the target version; for older files it first
 * drops retired tables through dealDatabaseFor2, then rebuilds or extends bookmarks.
 */
package com.quavivex.android.sfreader.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "surfingReader.db";
	private static final int DATABASE_VERSION2 = 5;
	private static final int DATABASE_VERSION6 = 6;
	private static final int DATABASE_VERSION7 = 7;
	private static final int DATABASE_VERSION8 = 8;
	public DBHelper(Context context) {
		// Passing 8 here makes SQLiteOpenHelper call onUpgrade with newVersion 8 for an older
		// file, so the DATABASE_VERSION8 branch is the one taken.
		super(context, DATABASE_NAME, null, DATABASE_VERSION8);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table downloads (" +
                "_id integer primary key autoincrement, " +
                "uid text, " +
                "uri text, " +
                "hint text, " +
                "_data text, " +
                "mimetype text, " +
                "visibility integer, " +
                "status integer, " +
                "lastmod text, " +
                "cookiedata text, " +
                "total_bytes integer, " +
                "current_bytes integer, " +
                "title text, " +
                "author text, " +
                "is_order text, " +
                "price text, " +
                "content_type text, " +
                "ticket_url text, " +
                "description text);");
        db.execSQL(DRMDataDB.CREATE_TABLE_DRM);
        // These bookmarks columns are the ones BookmarkDBHanlder reads and writes by name.
        db.execSQL("create table bookmarks (_id integer primary key autoincrement, name VARCHAR(50), type INTEGER, content_info_id VARCHAR(50), content_info_name VARCHAR(50), content_info_type VARCHAR(2), author VARCHAR(50), chapter_id INTEGER, chapter_name VARCHAR(50), word_index INTEGER, bookmark_id_server VARCHAR(50), user_id VARCHAR(50), create_time VARCHAR(50), status INTEGER, logo_url VARCHAR(50) );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A target version other than 7 or 8 falls through the switch with no change.
		switch (newVersion) {
			case DATABASE_VERSION7:
				if(oldVersion < DATABASE_VERSION6) {
					dealDatabaseFor2(db);
				}
				// Dropping first is needed because the plain create below fails if the table still
				// exists; it also discards every stored bookmark.
				db.execSQL("DROP TABLE IF EXISTS bookmarks");
				db.execSQL("create table bookmarks (_id integer primary key autoincrement, name VARCHAR(50), type INTEGER, content_info_id VARCHAR(50), content_info_name VARCHAR(50), content_info_type VARCHAR(2), author VARCHAR(50), chapter_id INTEGER, chapter_name VARCHAR(50), word_index INTEGER, bookmark_id_server VARCHAR(50), user_id VARCHAR(50), create_time VARCHAR(50), status INTEGER, logo_url VARCHAR(50) );");
				break;
			case DATABASE_VERSION8:
				// 低于版本7时重建书签表，否则只补上 logo_url 列
				if(oldVersion < DATABASE_VERSION7) {
					// Files older than version 6 also lose the retired tables and get a fresh
					// drm_data before the bookmark rebuild.
					if(oldVersion < DATABASE_VERSION6) {
						dealDatabaseFor2(db);
					}
					db.execSQL("DROP TABLE IF EXISTS bookmarks");
					db.execSQL("create table bookmarks (_id integer primary key autoincrement, name VARCHAR(50), type INTEGER, content_info_id VARCHAR(50), content_info_name VARCHAR(50), content_info_type VARCHAR(2), author VARCHAR(50), chapter_id INTEGER, chapter_name VARCHAR(50), word_index INTEGER, bookmark_id_server VARCHAR(50), user_id VARCHAR(50), create_time VARCHAR(50), status INTEGER, logo_url VARCHAR(50) );");
				}else {
					db.execSQL("alter table bookmarks ADD COLUMN logo_url VARCHAR(50) DEFAULT null");
				}
				break;
		}
	}
	
	/**
	 * 删除弃用的表 books sorts book_sort bookshelf_latest bookshelf_areas，并重建 drm_data 表
	 */
	private void dealDatabaseFor2(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS books");
		db.execSQL("DROP TABLE IF EXISTS sorts");
		db.execSQL("DROP TABLE IF EXISTS book_sort");
		db.execSQL("DROP TABLE IF EXISTS bookshelf_latest");
		db.execSQL("DROP TABLE IF EXISTS bookshelf_areas");
		// Plain DROP TABLE requires drm_data to exist, or execSQL throws; recreating it discards
		// every stored ticket and applies the current column set.
		db.execSQL("DROP TABLE " + DRMDataDB.TABLE_NAME );
		db.execSQL(DRMDataDB.CREATE_TABLE_DRM);
	}

}
