/*
 * Defines a table whose rows carry an enterprise id, an account, book and chapter ids and names, a
 * start time, a time length and a status text. delete, insert, query and update go directly to
 * SQLiteDatabase on that table. Each of them ignores the Uri and path index. createTable assembles
 * its SQL from the ReadTimeColumns names, which callers also use as ContentValues keys and in
 * where clauses.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tgx.tina.android.db.api.provider.BaseTable;

public class ReadTime_Table extends BaseTable {
	public static final String table = "readtime";
	private static final String[] path = { "surfingreader.readtime" };

	public final class ReadTimeColumns implements BaseColumns {
		public static final String ENTERPRISEID = "enterpriseId";
		public static final String ACCOUNT = "account";
		public static final String BOOKID = "bookid";
		public static final String BOOKNAME = "bookName";
		public static final String CHHAPTERID = "chapterid";
		public static final String CHAPTERNAME = "chaptername";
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
			sql.append(ReadTimeColumns.ENTERPRISEID + " INTEGER,");
			sql.append(ReadTimeColumns.ACCOUNT + " TEXT,");
			// SQLite matches column names without regard to case, so a ContentValues key of
			// "bookId" still reaches this "bookid" column.
			sql.append(ReadTimeColumns.BOOKID + " TEXT, ");
			sql.append(ReadTimeColumns.BOOKNAME + " TEXT,");
			sql.append(ReadTimeColumns.CHHAPTERID + " TEXT, ");
			sql.append(ReadTimeColumns.CHAPTERNAME + " TEXT,");
			// BIGINT only gives integer affinity in SQLite, the same as INTEGER. Both startTime
			// and timeLength can therefore hold 64-bit values such as millisecond timestamps.
			sql.append(ReadTimeColumns.STARTTIME + " BIGINT,");
			sql.append(ReadTimeColumns.TIMELENGTH + " INTEGER,");
			sql.append(ReadTimeColumns.STATUS + " TEXT");
			sql.append(");");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			// A failed CREATE is reported here as false, unlike the music resume table, which
			// always returns true.
			result = false;
		}
		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context mContext) {
		// No index is created and the database is not touched. The same holds for addTrigger
		// below.
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		return false;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String where, String[] whereArgs) {

		// A null where removes every row. The result is the number of rows deleted, 0 when nothing
		// matches.
		return db.delete(table, where, whereArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values) {
		// The Uri text is the decimal row id from db.insert, or "-1" if the insert failed, for
		// instance because values was empty.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String[] projection, String where, String[] whereArgs,
			String sortOrder) {
		// A null projection returns every column. Grouping and having are always null, so rows
		// come back ungrouped in sortOrder, or in SQLite's own order when that is null.
		return db.query(table, projection, where, whereArgs, null, null,
				sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values, String where, String[] whereArgs) {
		return db.update(table, values, where, whereArgs);
	}

}
