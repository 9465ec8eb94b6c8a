/*
 * Defines the SQLite table that keeps book download records and plugs it into BaseTable. A
 * column-name inner class supplies the names, and createTable assembles them into the schema.
 * delete, insert, query and update hand their arguments directly to SQLiteDatabase on the table
 * named by the table field. The index and trigger hooks create nothing and return false.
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
 * 
 * 保存书籍下载信息的表
 * 
 */
public class DownLoadBooks_Table extends BaseTable {

	/**
	 * Column names used by the schema and by callers' ContentValues; _ID from BaseColumns is the
	 * autoincrement key. DATA0 through DATA11 are plain TEXT columns with no further meaning in
	 * this code.
	 */
	public class DLBooks_Columns implements BaseColumns {
		public static final String DOWNLOAD_URL = "download_url"; // 资源的地址
		public static final String FILE_PATH = "file_path"; // 文件路径
		public static final String FILE_NAME = "file_name"; // 文件名
		public static final String STATE = "state"; // 在队列中的状态
		public static final String FILE_BYTE_SIZE = "file_byte_size"; // 文件字节大小
		public static final String FILE_BYTE_CURRENT_SIZE = "file_byte_current_size"; // 文件当前下载字节大小
		public static final String TIME_TAMP = "time_tamp"; // 文件时间戳
		public static final String DELETE = "_DELETE"; // 是否被删除

		public static final String DATA0 = "data0";
		public static final String DATA1 = "data1";
		public static final String DATA2 = "data2";
		public static final String DATA3 = "data3";
		public static final String DATA4 = "data4";
		public static final String DATA5 = "data5";
		public static final String DATA6 = "data6";
		public static final String DATA7 = "data7";
		public static final String DATA8 = "data8";
		public static final String DATA9 = "data9";
		public static final String DATA10 = "data10";
		public static final String DATA11 = "data11";
		
	}

	/**
	 * Name stored in the database exactly as spelled; renaming it would strand rows already on the
	 * device under the old name.
	 */
	public final static String table = "downdload_book";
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
		// Remains false unless the statement runs without throwing; failures are logged and
		// returned as false.
		boolean result = false;
		try {
			StringBuilder create_sql_builder = new StringBuilder();
			// IF NOT EXISTS makes later calls no-ops that return true, so a column added here does
			// not appear in an existing table.
			create_sql_builder.append("CREATE TABLE IF NOT EXISTS " + table
					+ "(");
			create_sql_builder.append(DLBooks_Columns._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,");
			create_sql_builder.append(DLBooks_Columns.DOWNLOAD_URL + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.FILE_PATH + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.FILE_NAME + " TEXT,");
			// STATE and DELETE default to 0, so a row inserted with only the URL, path and name
			// starts with state 0 and _DELETE 0.
			create_sql_builder.append(DLBooks_Columns.STATE
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLBooks_Columns.FILE_BYTE_SIZE
					+ " INTEGER,");
			create_sql_builder.append(DLBooks_Columns.FILE_BYTE_CURRENT_SIZE
					+ " INTEGER,");
			create_sql_builder.append(DLBooks_Columns.TIME_TAMP + " INTEGER,");
			create_sql_builder.append(DLBooks_Columns.DELETE
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLBooks_Columns.DATA0 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA1 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA2 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA3 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA4 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA5 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA6 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA7 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA8 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA9 + " TEXT,");
			create_sql_builder.append(DLBooks_Columns.DATA10 + " TEXT,");
			// Final column without a trailing comma; appending another column means adding the
			// comma here or the statement fails.
			create_sql_builder.append(DLBooks_Columns.DATA11 + " TEXT");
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
		// No index is added, and the same holds for addTrigger below; both return false.
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return false;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		// Deletes rows in this table matched by selection and returns the count; a null selection
		// empties the table.
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values) {
		// The row id from SQLiteDatabase.insert, or -1 on failure, is turned into a bare Uri such
		// as "5" or "-1".
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Group-by and having are fixed to null; projection, selection and sort order are passed
		// on unchanged.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns the number of rows changed; a null selection updates every row.
		return db.update(table, values, selection, selectionArgs);
	}

}
