/*
 * Builds its table list and URI routes from customsTable in onCreate, then sends each call to the
 * table that owns the matched path, along with the path's index. The SQLite helper opens the
 * database on first use and creates every configured table then. On a version change it runs
 * upgrade() with config.upgrading set, so tables added during the upgrade are created at once.
 */
package com.tgx.tina.android.db.api.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A ContentProvider over one SQLite database made of the tables that customsTable() configures;
 * content://AUTHORITY/<path> goes to the table whose configPath() holds the path.
 */
public abstract class BaseProvider extends ContentProvider {
	private final BaseProviderConfig config = new BaseProviderConfig();
	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteOpenHelper helper;

	protected abstract void customsTable(BaseProviderConfig config) throws Exception;

	protected abstract String getAuthority();

	/**
	 * Moves a database from oldV to newV; tables added to the config here are created. Returning false
	 * creates the configured tables that are missing.
	 */
	protected boolean upgrade(SQLiteDatabase db, int oldV, int newV, BaseProviderConfig config) {
		return false;
	}

	@Override
	public boolean onCreate() {
		// Set before customsTable, so addNewTable has a context if it creates a table during an
		// upgrade.
		config.context = getContext();
		try {
			customsTable(config);
		} catch (Exception e) {
			// If the configuration throws, the provider fails to create.
			return false;
		}
		for (int i = 0; i < config.tables.size(); i++) {
			String[] paths = config.tables.get(i).configPath();
			// The code puts the table index above the low 8 bits and the path index in them: table
			// 2, path 1 gives 513. A table needs fewer than 256 paths for code & 0xFF to recover
			// the index.
			for (int j = 0; j < paths.length; j++)
				matcher.addURI(getAuthority(), paths[j], i << 8 | j);
		}
		helper = new SQLiteOpenHelper(getContext(), config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (BaseTable t : config.tables)
					t.create(db, getContext());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
				config.upgrading = db;
				try {
					// When upgrade returns false, every configured table runs its create step;
					// each createTable decides what to do with a table that already exists.
					if (!upgrade(db, oldV, newV, config)) onCreate(db);
				} finally {
					// Cleared even when upgrade throws, so later addNewTable calls do not create
					// tables.
					config.upgrading = null;
				}
			}
		};
		return true;
	}

	private int match(Uri uri) {
		int code = matcher.match(uri);
		// An unknown URI makes every CRUD call throw IllegalArgumentException.
		if (code == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
		return code;
	}

	private BaseTable table(int code) {
		return config.tables.get(code >> 8);
	}

	@Override
	public String getType(Uri uri) {
		int code = match(uri);
		return table(code).getType(code & 0xFF);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = match(uri);
		// Queries also open the writable database, so the first call of any kind triggers creation
		// or upgrade.
		return table(code).query(helper.getWritableDatabase(), getContext(), code & 0xFF, uri, projection, selection,
				selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		return table(code).insert(helper.getWritableDatabase(), getContext(), code & 0xFF, uri, values);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		return table(code).update(helper.getWritableDatabase(), getContext(), code & 0xFF, uri, values, selection,
				selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		return table(code).delete(helper.getWritableDatabase(), getContext(), code & 0xFF, uri, selection,
				selectionArgs);
	}
}
