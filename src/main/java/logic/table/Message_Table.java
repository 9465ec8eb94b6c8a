/*
 * Defines the SQLite table of pushed messages and registers it with BaseTable. createTable builds
 * the schema from the column constants. delete, insert, query and update forward unchanged to
 * SQLiteDatabase on the table named by the table field, and no index or trigger is created.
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

public class Message_Table extends BaseTable {

	/**
	 * Column names used by the schema and by callers' ContentValues and selections.
	 */
	public class DLMessage_Columns implements BaseColumns {

		public static final String BookId = "bookId";// 书籍ID
		public static final String MsgID = "msgID";// 消息ID
		public static final String MsgType = "msgType";// 消息类型
		public static final String MsgId = "msgId";// 消息Id
		public static final String MsgImgUrl = "msgImgUrl";// 图片Url
		public static final String MsgContent = "msgContent";// 消息内容
		public static final String Delete = "isdelete";// 删除
		public static final String Read = "isread";// 是否已读
		public static final String AddressUrl = "addressUrl"; // 消息Url给阅读器解析
		public static final String LastMsgTime = "lastMsgTime"; // 消息最新推送时间
		public static final String Title = "title"; // 消息标题
		public static final String ShortMsg = "shortMsg"; // 消息概述
		public static final String Phone_number = "phone_number"; // 短信接收方号码
	}

	/**
	 * Table name stored in the database; renaming it would leave existing rows under the old name.
	 */
	public final static String table = "message";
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
		// Set to true only once execSQL returns; any exception is logged and false is returned.
		boolean result = false;

		try {
			StringBuilder create_sql_builder = new StringBuilder();
			// No _ID column is declared, so SQLite's implicit rowid is the only row identifier,
			// and it is what insert returns. With IF NOT EXISTS, repeat calls leave the table
			// unchanged.
			create_sql_builder.append("CREATE TABLE IF NOT EXISTS " + table
					+ "(");
			create_sql_builder.append(DLMessage_Columns.BookId + " INTEGER,");
			create_sql_builder.append(DLMessage_Columns.MsgId + " INTEGER,");
			// The delete and read flags default to 0, so a newly inserted message counts as
			// neither deleted nor read unless the caller sets them.
			create_sql_builder.append(DLMessage_Columns.Delete
					+ " INTEGER DEFAULT 0,");
			create_sql_builder
					.append(DLMessage_Columns.Read + " INTEGER DEFAULT 0,");
			create_sql_builder.append(DLMessage_Columns.MsgType + " INTEGER,");
			create_sql_builder.append(DLMessage_Columns.AddressUrl + " TEXT,");
			// The latest push time is kept as TEXT, so ordering by it compares strings rather than
			// numbers.
			create_sql_builder
					.append(DLMessage_Columns.LastMsgTime + " TEXT,");
			create_sql_builder
					.append(DLMessage_Columns.MsgContent + " TEXT,");
			create_sql_builder.append(DLMessage_Columns.MsgImgUrl + " TEXT,");
			create_sql_builder.append(DLMessage_Columns.ShortMsg + " TEXT,");
			create_sql_builder
					.append(DLMessage_Columns.Phone_number + " TEXT,");
			// Final column with no trailing comma; a column added after it needs one here.
			create_sql_builder.append(DLMessage_Columns.Title + " TEXT");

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
		// Returns the number of rows deleted; a null selection removes all messages.
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values) {
		// The rowid from insert, or -1 on failure, becomes a bare Uri such as "4" or "-1".
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Group-by and having are fixed to null; projection, selection and sort order pass
		// straight through.
		return db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int pathIndex,
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns how many rows changed; a null selection updates every message.
		return db.update(table, values, selection, selectionArgs);
	}

}
