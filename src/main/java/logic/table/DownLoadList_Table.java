/*
 * Defines the SQLite table of per-chapter download entries and registers it with BaseTable.
 * createTable builds the schema from the column constants, and the CRUD overrides forward directly
 * to SQLiteDatabase on the table named by the table field. No index or trigger is created.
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

public class DownLoadList_Table extends BaseTable {

	/**
	 * Column names shared by the schema and by callers; _ID from BaseColumns is the autoincrement
	 * key, while book, chapter and user ids are stored as TEXT.
	 */
	public class DLList_Columns implements BaseColumns {
		public static final String BOOK_ID = "book_id"; // 所属书籍ID
		public static final String CHAPTER_ID = "chapter_id"; // 所属章节ID
		public static final String CHAPTER_NAME = "chapter_name"; // 所属章节名字
		public static final String DL_URL = "dl_url"; // 资源的下载地址
		public static final String FILE_PATH = "file_path"; // 文件路径
		public static final String FILE_NAME = "file_name"; // 文件名
		public static final String EXT_NAME = "ext_name"; // 文件扩展名
		public static final String KBPS = "kbps"; // 文件码率
		public static final String TOTAL_SIZE = "total_size"; // 总下载大小
		public static final String CURRENT_SIZE = "current_size"; // 当前下载大小
		public static final String DURATION = "duration"; // 时长
		public static final String LISTEN_POS = "listen_pos"; // 收听位置
		public static final String TIME_TAMP = "time_tamp"; // 下载时间戳
		public static final String STATE = "state"; // 下载状态
		public static final String USER_ID = "user_id"; // 所属用户ID
	}

	/**
	 * Name stored in the database as spelled; renaming it would leave existing rows under the old
	 * name.
	 */
	public final static String table = "downdload_list";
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
		// Only set to true once execSQL returns; any exception is logged and false is returned.
		boolean result = false;
		
		try {
			StringBuilder create_sql_builder = new StringBuilder();
			// IF NOT EXISTS turns repeat calls into successful no-ops, so schema edits here do not
			// alter a table already created.
			create_sql_builder.append("CREATE TABLE IF NOT EXISTS " + table
					+ "(");
			create_sql_builder.append(DLList_Columns._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,");
			create_sql_builder.append(DLList_Columns.BOOK_ID + " TEXT,");
			create_sql_builder.append(DLList_Columns.CHAPTER_ID + " TEXT,");
			create_sql_builder.append(DLList_Columns.CHAPTER_NAME + " TEXT,");
			create_sql_builder.append(DLList_Columns.DL_URL + " TEXT,");
			create_sql_builder.append(DLList_Columns.FILE_PATH + " TEXT,");
			create_sql_builder.append(DLList_Columns.FILE_NAME + " TEXT,");
			create_sql_builder.append(DLList_Columns.EXT_NAME + " TEXT,");
			// The numeric columns all default to 0: a row inserted with only BOOK_ID and DL_URL
			// reads back with kbps, sizes, duration, listen position, timestamp and state all 0.
			create_sql_builder.append(DLList_Columns.KBPS
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLList_Columns.TOTAL_SIZE
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLList_Columns.CURRENT_SIZE
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLList_Columns.DURATION
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLList_Columns.LISTEN_POS
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLList_Columns.TIME_TAMP
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLList_Columns.STATE
					+ " INTEGER DEFAULT 0,");
			// Last column, with no trailing comma; a column appended after it needs one here.
			create_sql_builder.append(DLList_Columns.USER_ID + " TEXT");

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
		// Returns false without creating an index; addTrigger below does the same.
		return false;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return false;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		// Deletes matching rows in this table and returns the count; a null selection removes all
		// rows.
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values) {
		// Wraps the row id from insert, or -1 on failure, as a bare Uri, e.g. "3" or "-1".
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Group-by and having are null, so this is a plain filtered read of the table.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns how many rows were changed; a null selection updates all rows.
		return db.update(table, values, selection, selectionArgs);
	}

}
