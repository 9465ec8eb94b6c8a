/*
 * Defines the SQLite table that stores bookmarks and annotations and hooks it into the BaseTable
 * framework through overrides. The column-name constants live in an inner class. createTable turns
 * those constants into one CREATE TABLE statement. delete, insert, query and update pass their
 * selection, values, projection and sort order straight to SQLiteDatabase, always on the single
 * table named by the table field. The index, trigger and seed-data hooks touch nothing and report
 * true.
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

public class BookMarks_Table extends BaseTable {
	/**
	 * Column names shared by the schema below and by callers that build ContentValues or
	 * selections. _ID comes from BaseColumns and becomes the autoincrement key. A constant
	 * declared here only gets a real column if createTable also appends it.
	 */
	public final class BookMarksColums implements BaseColumns {
		public final static String BOOKMARK_ID = "bookmark_id";// 书签ID
		public final static String NAME = "name";// 书签名称
		public final static String TYPE = "type";// 书签类型
		public final static String PATH = "path";// 书签对应的文件路径
		public final static String CONTENT_INFO_ID = "content_info_id";// 内容ID
		public final static String CONTENT_INFO_NAME = "content_info_name";// 内容名称
		public final static String CONTENT_INFO_TYPE = "content_info_type";// 内容类型
		public final static String AUTHOR = "author";// 作者
		public final static String CHAPTER_ID = "chapter_id";// 章节ID
		public final static String CHAPTER_NAME = "chapter_name";// 章节名称
		public final static String WORD_INDEX = "word_index";// 本地文本索引
		public final static String BOOKMARK_ID_SERVER = "bookmark_id_server";// 服务器ID
		public final static String USER_ID = "user_id";// 用户ID
		public final static String CREATE_TIME = "create_time";// 创建时间
		public final static String STATUS = "status";// 状态
		public final static String LOGO_URL = "logo_url";// 服务器书签图标地址
		public final static String ACCESS_COUNTER = "access_counter";// 访问计数
		public final static String BOOKMARK_TEXT = "bookmark_text";// 书签选中文本
		public final static String BOOKNOTE_TEXT = "booknote_text"; // 批注文本
		public final static String PARAGRAPH = "paragraph"; // 段落
		public final static String END_PARAGRAPH = "end_paragraph"; // 结束段落
		public final static String BOOK_WORD = "word"; // 精确定位字
		public final static String BOOK_ENDWORD = "end_word"; // 结束精确定位字
		public final static String CHAR = "char"; // 偏移
		public final static String VISIBLE = "visible";// 是否可见
		public final static String STYLE_ID = "style_id";// 批注样式ID
		public final static String ISONLINE = "isOnline";// 书签是否在线
		public static final String SYNCSTATUS = "syncStatus";// 同步状态
		public static final String SERVER_ID = "server_id";// 服务器id
		public final static String SERVER_CHAPTERID = "server_chapterid"; // 服务器章节信息ID
		public final static String STARTTIME = "startTime";// 书签或批注的锚点时间位置
		public final static String ENDTIME = "endTime";
	}

	/**
	 * Table name used by every statement in this class and joined to a fixed prefix to form the
	 * single path entry; changing it would leave rows already on the device under the old name.
	 */
	public final static String table = "bookmarks";
	/**
	 * One-element path array, built once when the class loads and returned as-is by configPath.
	 */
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
		// Stays false unless execSQL returns without throwing, so any failure to run the statement
		// is logged and reported as false.
		boolean result = false;
		try {
			StringBuilder create_sql_builder = new StringBuilder();
			// IF NOT EXISTS turns a repeat call into a no-op that still returns true, so columns
			// added to this statement later never reach a table that already exists on the device.
			create_sql_builder.append("CREATE TABLE IF NOT EXISTS " + table
					+ "(");
			create_sql_builder.append(BookMarksColums._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,");
			create_sql_builder.append(BookMarksColums.BOOKMARK_ID
					+ " INTEGER,");
			create_sql_builder.append(BookMarksColums.NAME + " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.TYPE + " INTEGER,");
			create_sql_builder.append(BookMarksColums.PATH + " TEXT,");
			create_sql_builder.append(BookMarksColums.CONTENT_INFO_ID
					+ " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.CONTENT_INFO_NAME
					+ " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.CONTENT_INFO_TYPE
					+ " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.AUTHOR + " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.CHAPTER_ID
					+ " INTEGER,");
			create_sql_builder.append(BookMarksColums.CHAPTER_NAME
					+ " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.WORD_INDEX
					+ " INTEGER,");
			create_sql_builder
					.append(BookMarksColums.BOOKMARK_ID_SERVER + " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.USER_ID + " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.CREATE_TIME
					+ " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.STATUS + " INTEGER,");
			create_sql_builder.append(BookMarksColums.LOGO_URL + " VARCHAR(50),");
			create_sql_builder.append(BookMarksColums.ACCESS_COUNTER
					+ " INTEGER,");
			create_sql_builder.append(BookMarksColums.BOOKMARK_TEXT + " TEXT,");
			create_sql_builder.append(BookMarksColums.BOOKNOTE_TEXT + " TEXT,");
			create_sql_builder.append(BookMarksColums.PARAGRAPH + " TEXT,");
			create_sql_builder.append(BookMarksColums.END_PARAGRAPH
					+ " INTEGER,");
			create_sql_builder.append(BookMarksColums.BOOK_WORD + " INTEGER,"); 
			create_sql_builder
					.append(BookMarksColums.BOOK_ENDWORD + " INTEGER,"); 
			// Defaults apply when an insert omits these columns: a row inserted with only NAME and
			// PATH reads back with visible=0, isOnline=1 and syncStatus=0.
			create_sql_builder.append(BookMarksColums.VISIBLE
					+ " INTEGER DEFAULT 0,");
			create_sql_builder.append(BookMarksColums.STYLE_ID + " INTEGER,");
			create_sql_builder
					.append(BookMarksColums.ISONLINE + " INTEGER DEFAULT 1,");
			create_sql_builder.append(BookMarksColums.SYNCSTATUS
					+ " INTEGER DEFAULT 0,");
			// These BIGINT columns get integer affinity in SQLite and default to 0, so an unset
			// server id, server chapter id or time anchor reads back as 0 rather than null.
			create_sql_builder.append(BookMarksColums.SERVER_ID
					+ " BIGINT DEFAULT 0,");
			create_sql_builder.append(BookMarksColums.SERVER_CHAPTERID + " BIGINT DEFAULT 0,");
			create_sql_builder.append(BookMarksColums.STARTTIME + " BIGINT DEFAULT 0,");
			// Last column, so it carries no trailing comma. Anything appended after it needs the
			// comma moved here, or SQLite rejects the statement and createTable returns false.
			create_sql_builder.append(BookMarksColums.ENDTIME + " BIGINT DEFAULT 0");
			create_sql_builder.append(");");

			db.execSQL(create_sql_builder.toString());
			// The statement is logged only after it ran without an exception.
			LogPrinter.d("db", create_sql_builder.toString());
			result = true;
		} catch (Exception e) {
			LogPrinter.e("db", e);
		}
		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		// No index is created here, and addTrigger and addData below likewise return true without
		// touching the database.
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public String getType(int mPathIndex) {
		// Reports null for every path index, so no MIME type is given for this table.
		return null;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String selection, String[] selectionArgs) {
		// Removes the rows in this table matched by selection and returns how many went; a null
		// selection removes every row.
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues initialValues) {
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that number becomes
		// a bare Uri: a row with id 12 gives the Uri "12", a failed insert gives "-1". With a null
		// column hack, empty values cannot be inserted.
		return Uri.parse(String.valueOf(db.insert(table, null, initialValues)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Group-by and having are fixed to null, so the cursor is a plain filtered, projected and
		// ordered read of this one table; a null projection returns all columns.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Writes values into the rows matched by selection and returns how many changed; a null
		// selection updates every row.
		return db.update(table, values, selection, selectionArgs);
	}
}
