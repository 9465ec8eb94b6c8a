/*
 * Defines the SQLite table of analytics records for a BaseTable-based provider. configTableName
 * and configPath supply the table name and its "analytics.AnalyticsDate" path. The query, insert,
 * update and delete overrides pass straight to SQLiteDatabase on this one table and ignore
 * matchedId and uri. createTable builds the schema from the AnalyticsColumns names, and addIndex
 * and addTrigger create nothing.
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

public class AnalyticsTable extends BaseTable {
	public static final String table = "AnalyticsDate";

	@Override
	protected String[] configPath() {
		return path;
	}

	/**
	 * The only path this table is registered under; configPath returns this same array instance.
	 */
	private static final String[] path = new String[] { "analytics" + "." + table };

	@Override
	protected String configTableName() {
		return table;
	}

	@Override
	public String getType(int arg0) {
		// No MIME type is given for any match id.
		return null;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		return false;
	}

	@Override
	public int delete(SQLiteDatabase db, Context mContext, int matchedId,
			Uri uri, String where, String[] whereArgs) {
		return db.delete(table, where, whereArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context mContext, int matchedId,
			Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, so the Uri then holds "-1"; otherwise it is
		// the bare row id, e.g. row 7 gives the Uri "7".
		long rowId = db.insert(table, null, values);
		return Uri.parse(String.valueOf(rowId));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context mContext, int matchedId,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		cursor = db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
		return cursor;
	}

	@Override
	public int update(SQLiteDatabase db, Context mContext, int matchedId,
			Uri uri, ContentValues values, String where, String[] whereArgs) {
		return db.update(table, values, where, whereArgs);
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		StringBuilder sql = null;
		boolean res = true;
		try {
			sql = new StringBuilder();
			// IF NOT EXISTS lets this run again on an existing database without error.
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(table);
			sql.append("(");
			// _ID comes from BaseColumns; the nine analytics fields after it are all TEXT with no
			// constraints, so values are stored as given.
			sql.append(AnalyticsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			sql.append(AnalyticsColumns.ANALYTICS_ISID + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_KEY + " TEXT, ");
			sql.append(AnalyticsColumns.ANALYTICS_VALUE + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_OBJECTID + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_INOBJECTKEY + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_TYPE + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_SESSIONID + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_CLASS + " TEXT,");
			sql.append(AnalyticsColumns.ANALYTICS_EXTEND + " TEXT");
			sql.append(");");
			db.execSQL(sql.toString());
			LogPrinter.d("db", sql.toString());
		} catch (Exception e) {
			res = false;
			LogPrinter.e("db", e);
		}
		return res;
	}

	/**
	 * @name:统计信息表字段
	 */
	public final class AnalyticsColumns implements BaseColumns {
		public static final String ANALYTICS_ISID = "IsId";
		public static final String ANALYTICS_KEY = "key";
		public static final String ANALYTICS_VALUE = "value";
		public static final String ANALYTICS_OBJECTID = "objectid";
		public static final String ANALYTICS_INOBJECTKEY = "inObjectKey";
		public static final String ANALYTICS_TYPE = "type";
		public static final String ANALYTICS_SESSIONID = "sessionId";
		public static final String ANALYTICS_CLASS = "class";
		public static final String ANALYTICS_EXTEND = "extend";
	}
}
