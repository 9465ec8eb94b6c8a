package com.tgx.tina.android.db.api.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One table of a BaseProvider: it creates itself and answers the URIs of its configPath(); the
 * pathIndex given to the CRUD methods is the index of the matched path.
 */
public abstract class BaseTable {
	protected abstract String configTableName();

	protected abstract String[] configPath();

	public abstract boolean createTable(SQLiteDatabase db, Context context);

	public abstract boolean addIndex(SQLiteDatabase db, Context context);

	public abstract boolean addTrigger(SQLiteDatabase db, Context context);

	/** fills a newly created table */
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}

	public abstract String getType(int pathIndex);

	public abstract Cursor query(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder);

	public abstract Uri insert(SQLiteDatabase db, Context context, int pathIndex, Uri uri, ContentValues values);

	public abstract int update(SQLiteDatabase db, Context context, int pathIndex, Uri uri, ContentValues values,
			String selection, String[] selectionArgs);

	public abstract int delete(SQLiteDatabase db, Context context, int pathIndex, Uri uri, String selection,
			String[] selectionArgs);

	final void create(SQLiteDatabase db, Context context) {
		if (createTable(db, context)) {
			addIndex(db, context);
			addTrigger(db, context);
			addData(db, context);
		}
	}
}
