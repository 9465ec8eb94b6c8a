/*
 * Defines a table with the same nine data columns as the readtime table but named soundread, and
 * forwards delete, insert, query and update unchanged to SQLiteDatabase on it. Its column names
 * differ from readtime's only in letter case, for example bookId against bookid. Because SQLite
 * compares identifiers case-insensitively, the two schemas behave alike. Each data method ignores
 * the Uri and path index it receives.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tgx.tina.android.db.api.provider.BaseTable;

public class SoundRead_Table extends BaseTable {
	public static final String table = "soundread";
	/**
	 * This single-entry path array is handed out as-is by configPath.
	 */
	private static final String[] path = { "surfingreader.soundread" };

	public final class SoundReadColumns implements BaseColumns {
		public static final String ENTERPRISEID = "enterpriseId";
		public static final String ACCOUNT = "account";
		public static final String BOOKID = "bookId";
		public static final String BOOKNAME = "bookName";
		public static final String CHHAPTERID = "chapterId";
		public static final String CHAPTERNAME = "chapterName";
		public static final String STARTTIME = "startTime";
		public static final String TIMELENGTH = "timeLength";
		public static final String STATUS = "status";
	}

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
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		boolean result = true;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(table + "(");
			sql.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			sql.append(SoundReadColumns.ENTERPRISEID + " INTEGER,");
			sql.append(SoundReadColumns.ACCOUNT + " TEXT,");
			// The stray space after the comma is harmless in SQL. Each column is TEXT apart from
			// enterpriseId, startTime and timeLength, which have integer affinity and so keep
			// numbers as 64-bit integers.
			sql.append(SoundReadColumns.BOOKID + " TEXT, ");
			sql.append(SoundReadColumns.BOOKNAME + " TEXT,");
			sql.append(SoundReadColumns.CHHAPTERID + " TEXT, ");
			sql.append(SoundReadColumns.CHAPTERNAME + " TEXT,");
			sql.append(SoundReadColumns.STARTTIME + " BIGINT,");
			sql.append(SoundReadColumns.TIMELENGTH + " INTEGER,");
			sql.append(SoundReadColumns.STATUS + " TEXT");
			sql.append(");");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			// Any exception from building or executing the statement makes createTable report
			// false instead of propagating.
			result = false;
		}
		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		// Creates nothing and returns false. addTrigger behaves the same way.
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		return false;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String where, String[] whereArgs) {

		// Passing a null where clears the whole table. The return value counts the deleted rows.
		return db.delete(table, where, whereArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values) {
		// Yields a Uri such as "12" for the new row id, or "-1" when SQLiteDatabase.insert fails,
		// for instance on empty ContentValues with no null-column hack.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String[] projection, String where, String[] whereArgs,
			String sortOrder) {
		return db.query(table, projection, where, whereArgs, null, null,
				sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values, String where, String[] whereArgs) {
		// Only the keys present in values are changed on the matching rows. The return value is
		// how many rows were affected, 0 when the where clause matches none.
		return db.update(table, values, where, whereArgs);
	}
}
