/*
 * Defines the SQLite "booklist" table, which records local books with their reading progress, for
 * a BaseTable-based provider under the path "surfingreader.booklist". The CRUD overrides go
 * directly to SQLiteDatabase on this table and ignore matchedId and uri. createTable builds the
 * schema from the GlobalBookList names. addData then seeds one sample book row.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;

import com.tgx.tina.android.db.api.provider.BaseTable;

/**   
 * @Title: BookList_Table.java 
 * @Description: 书籍列表数据库表
 */
public class BookList_Table extends BaseTable {

	public static final String table = "booklist";

	private static final String[] path = new String[] { "surfingreader" + "."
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
	public String getType(int arg0) {
		return null;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		StringBuilder sql = null;
		boolean res = true;
		try {
			sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(table);
			sql.append("(");
			// Cover, charset and last title are TEXT; type, last page and last chapter are
			// INTEGER; last time is BIGINT and, in the seed row, holds epoch milliseconds.
			sql.append(GlobalBookList._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			sql.append(GlobalBookList.COLUMN_PATH + " TEXT,");
			sql.append(GlobalBookList.COLUMN_NAME + " TEXT, ");
			sql.append(GlobalBookList.COLUMN_AUTHOR + " TEXT,");
			sql.append(GlobalBookList.COLUMN_COVER + " TEXT,");
			sql.append(GlobalBookList.COLUMN_CHARSET + " TEXT,");
			sql.append(GlobalBookList.COLUMN_TYPE + " INTEGER,");
			sql.append(GlobalBookList.COLUMN_LAST_PAGE + " INTEGER,");
			sql.append(GlobalBookList.COLUMN_LAST_TITLE + " TEXT,");
			sql.append(GlobalBookList.COLUMN_LAST_TIME + " BIGINT,");
			sql.append(GlobalBookList.COLUMN_LAST_CHAPTER + " INTEGER");
			sql.append(");");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	@Override
	public boolean addIndex(SQLiteDatabase arg0, Context arg1) {
		// Reports success without creating any index; addTrigger below does the same for triggers.
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase arg0, Context arg1) {
		return true;
	}

	@Override
	public int delete(SQLiteDatabase db, Context mContext, int matchedId,
			Uri uri, String where, String[] whereArgs) {
		return db.delete(table, where, whereArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context mContext, int matchedId,
			Uri uri, ContentValues values) {
		// A failed insert gives -1, so the returned Uri is "-1" rather than a valid row id.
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
	public boolean addData(SQLiteDatabase db, Context mContext) {
		try {
			ContentValues values = new ContentValues();
			values.put(GlobalBookList.COLUMN_AUTHOR, "佚名");
			// The path is the external storage root plus a fixed relative epub path, so it depends
			// on the device's storage location.
			values.put(GlobalBookList.COLUMN_PATH, Environment
					.getExternalStorageDirectory()
					+ "/dracomreader/books/最后一个道士1.epub");
			values.put(GlobalBookList.COLUMN_NAME, "最后一个道士1");
			// Numbers are passed as strings; SQLite's INTEGER affinity stores "1" and "0" as
			// integers. Cover, charset, last page and last title stay NULL.
			values.put(GlobalBookList.COLUMN_TYPE, "1");
			values.put(GlobalBookList.COLUMN_LAST_CHAPTER, "0");
			values.put(GlobalBookList.COLUMN_LAST_TIME, String.valueOf(System
					.currentTimeMillis()));
			db.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * @name:书籍信息表字段
	 */
	public final class GlobalBookList implements BaseColumns {
		public static final String COLUMN_PATH = "path";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_AUTHOR = "author";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_LAST_PAGE = "last_page";
		public static final String COLUMN_LAST_TITLE = "last_page_title";
		public static final String COLUMN_LAST_TIME = "last_time";
		public static final String COLUMN_LAST_CHAPTER = "last_chapter";
		public static final String COLUMN_COVER = "cover";
		public static final String COLUMN_CHARSET = "charset";
	}
}
