/*
 * Defines the SQLite table of per-user content tickets and registers it with BaseTable.
 * createTable builds a five-column schema from the constants, and delete, insert, query and update
 * forward directly to SQLiteDatabase on the table named by the table field. No index or trigger is
 * created.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import base.tina.core.log.LogPrinter;

import com.tgx.tina.android.db.api.provider.BaseTable;

/**
 * 记录用户解密密钥的表
 * 
 */
public class Drm_Table extends BaseTable {
	/**
	 * Column names used by the schema and by callers; _ID from BaseColumns is the autoincrement
	 * key.
	 */
	public final class DrmColums implements BaseColumns {
		public final static String USERID = "user_id";
		public final static String CONTENTID = "content_id";
		public final static String CONTETNTICKET = "content_ticket";
		public final static String PRODUCTTICKET = "product_ticket";
	}

	public final static String table = "drm_data";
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
	public boolean createTable(SQLiteDatabase db, Context context) {
		// True only after the statement runs without throwing; failures are logged and reported as
		// false.
		boolean result = false;
		try {
			StringBuilder create_sql_builder = new StringBuilder();
			// IF NOT EXISTS leaves an existing table unchanged and still reports success.
			create_sql_builder.append("CREATE TABLE IF NOT EXISTS " + table
					+ "(");
			create_sql_builder.append(DrmColums._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,");
			// Both id columns have INTEGER affinity, so a numeric string such as "42" is stored as
			// the integer 42.
			create_sql_builder.append(DrmColums.CONTENTID + " INTEGER,");
			create_sql_builder.append(DrmColums.USERID + " INTEGER,");
			create_sql_builder.append(DrmColums.CONTETNTICKET + " TEXT,");
			// Last column, so no trailing comma.
			create_sql_builder.append(DrmColums.PRODUCTTICKET + " TEXT");
			create_sql_builder.append(");");

			db.execSQL(create_sql_builder.toString());
			LogPrinter.d("db", create_sql_builder.toString());
			result = true;
		} catch (Exception e) {
			LogPrinter.e("db", e);
		}
		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		// No index or trigger is created; both hooks return false.
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return false;
	}

	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues initialValues) {
		// The row id, or -1 on failure, becomes a bare Uri such as "2" or "-1".
		return Uri.parse(String.valueOf(db.insert(table, null, initialValues)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Group-by and having are null, so this is a plain filtered read; a null projection
		// returns all columns.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return db.update(table, values, selection, selectionArgs);
	}

}
