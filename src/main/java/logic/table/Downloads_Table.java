/*
 * Defines the SQLite table of download file records, including book details, and registers it with
 * BaseTable. createTable builds the schema from the column constants, and the CRUD overrides
 * forward unchanged to SQLiteDatabase on the table named by the table field. The index and trigger
 * hooks create nothing and return false.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tgx.tina.android.db.api.provider.BaseTable;

/***
 * 下载文件信息表
 * 
 */
public class Downloads_Table extends BaseTable {

	/**
	 * Column names for the schema and for callers' ContentValues; _ID from BaseColumns becomes the
	 * autoincrement key.
	 */
	public class DownLoads_Colums implements BaseColumns {
		public static final String UID = "uid";
		public static final String URI = "uri";
		public static final String HINT = "hint";
		public static final String _DATE = "_date";
		public static final String MIMETYPE = "mimetype";
		public static final String VISIBILITY = "visibility";
		public static final String STATUS = "status";
		public static final String LASTMOD = "lastmod";
		public static final String COOKIEDATA = "cookiedata";
		public static final String TOTAL_BYTES = "total_bytes";
		public static final String CURRENT_BYTES = "current_bytes";
		// 书籍信息
		public static final String TITLE = "title";
		public static final String AUTHOR = "author";
		public static final String IS_ORDER = "is_order";
		public static final String PRICE = "price";
		public static final String CONTENT_TYPE = "content_type";
		public static final String TICKET_URL = "ticket_url";
		public static final String DESCRIPTION = "description";
	}

	/**
	 * Name stored in the database; renaming it would leave rows already on the device under the
	 * old name.
	 */
	public final static String table = "downloads";
	private final static String[] path = new String[] { "surfingreader."
			+ table };

	@Override
	protected String configTableName() {
		return table;
	}

	@Override
	protected String[] configPath() {
		return path;
	}

	@Override
	public String getType(int pathIndex) {
		return null;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		// Stays false unless execSQL completes.
		boolean result = false;
		// Any exception leaves result false and is dropped without logging, so a failure shows up
		// only as the false return value.
		try {
			StringBuilder create_sql_builder = new StringBuilder();
			// IF NOT EXISTS makes a second call a no-op that still returns true, so columns added
			// here later do not reach an existing table.
			create_sql_builder.append("CREATE TABLE IF NOT EXISTS " + table
					+ "(");
			create_sql_builder.append(DownLoads_Colums._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,");
			create_sql_builder.append(DownLoads_Colums.UID + " TEXT,");
			// The extra space after the comma is harmless to SQLite.
			create_sql_builder.append(DownLoads_Colums.URI + " TEXT, ");
			create_sql_builder.append(DownLoads_Colums.HINT + " TEXT,");
			create_sql_builder.append(DownLoads_Colums._DATE + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.MIMETYPE + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.VISIBILITY + " INTEGER,");
			create_sql_builder.append(DownLoads_Colums.STATUS + " INTEGER,");
			create_sql_builder.append(DownLoads_Colums.LASTMOD + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.COOKIEDATA + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.TOTAL_BYTES
					+ " INTEGER,");
			create_sql_builder.append(DownLoads_Colums.CURRENT_BYTES
					+ " INTEGER,");
			create_sql_builder.append(DownLoads_Colums.TITLE + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.AUTHOR + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.IS_ORDER + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.PRICE + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.CONTENT_TYPE + " TEXT,");
			create_sql_builder.append(DownLoads_Colums.TICKET_URL + " TEXT,");
			// Final column with no trailing comma; a column appended after it needs one here or
			// the statement fails.
			create_sql_builder.append(DownLoads_Colums.DESCRIPTION + " INTEGER");
			create_sql_builder.append(");");
			db.execSQL(create_sql_builder.toString());
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		// Returns false without creating an index; addTrigger below likewise.
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return false;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows deleted; a null selection deletes every row.
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values) {
		// Insert yields the new row id, or -1 on failure, wrapped as a bare Uri such as "8" or
		// "-1".
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Group-by and having are fixed to null; everything else is passed through.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns how many rows changed; a null selection updates all rows.
		return db.update(table, values, selection, selectionArgs);
	}

}
