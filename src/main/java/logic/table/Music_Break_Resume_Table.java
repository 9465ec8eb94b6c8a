/*
 * Defines the SQLite schema for a table that stores a resume position per user, book and chapter,
 * and passes delete, insert, query and update straight to SQLiteDatabase on that one fixed table.
 * Each data method ignores its Uri and path index, so every caller reaches the same table.
 * createTable builds its SQL from the nested column constants, and callers use those same names as
 * ContentValues keys and in selections.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tgx.tina.android.db.api.provider.BaseTable;

public class Music_Break_Resume_Table extends BaseTable  {
	
	public static final String table = "music_break_resume";
	/**
	 * configPath returns this same array instance on every call, not a copy.
	 */
	private static final String[] path = { "surfingreader.music_break_resume"};
	
	public final class Music_Break_Resume_Columns implements BaseColumns{
		public static final String USER_ID = "user_id";
		public static final String BOOK_ID = "book_id";
		public static final String CHAPTER_ID = "chapter_id";
		public static final String RESUME_POS = "resume_pos";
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
	public String getType(int mPathIndex) {
		return null;
	}

	@Override
	public boolean createTable(SQLiteDatabase db, Context context) {
		// creation errors are ignored; this table always reports success
		boolean result = true;
		try {
			StringBuilder sql = new StringBuilder();
			// IF NOT EXISTS turns a repeat call into a no-op, so a column added to this statement
			// later is not applied to a table that already exists.
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(table + "(");
			sql.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			sql.append(Music_Break_Resume_Columns.USER_ID + " TEXT,");
			sql.append(Music_Break_Resume_Columns.BOOK_ID + " TEXT,");
			sql.append(Music_Break_Resume_Columns.CHAPTER_ID + " TEXT,");
			// With DEFAULT 0, a row inserted without resume_pos reads back as position 0.
			sql.append(Music_Break_Resume_Columns.RESUME_POS + " INTEGER DEFAULT 0");
			sql.append(");");
			db.execSQL(sql.toString());
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context mContext) {
		return true;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri uri,
			String selection, String[] selectionArgs) {
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri,
			ContentValues values) {
		// db.insert gives the new row id, or -1 when the insert fails, for example with empty
		// values because no null-column hack is passed. The Uri is only that number as text, such
		// as "7" or "-1", with no scheme or authority.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String orderBy) {
		return db.query(table, projection, selection, selectionArgs, null, null, orderBy);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table, values, selection, selectionArgs);
	}

}
