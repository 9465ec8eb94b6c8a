/*
 * Holds the SQLite schema and constant values for a user table with ids, account, password,
 * profile fields, a login token and three integer flag columns. delete, insert, query and update
 * forward directly to SQLiteDatabase on that one table and ignore the Uri and path index. The
 * static int constants are the values written to and compared against the login_status and
 * is_last_login columns, and those columns' defaults match the logged-out and not-last-login
 * values.
 */
package logic.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tgx.tina.android.db.api.provider.BaseTable;

/**
 * 用户信息表操作类 <br>
 * {@link #table table} 表名<br>
 * {@link #createTable(SQLiteDatabase db, Context mContext) 创建表}<br>
 * {@link #addIndex(SQLiteDatabase db, Context context) 创建索引} <br>
 * {@link #addTrigger(SQLiteDatabase db, Context mContext) 创建触发器} <br>
 * {@link #addData(SQLiteDatabase db, Context mContext) 默认数据}<br>
 */
public class User_Table extends BaseTable {
	public static final String table = "user";
	private static final String[] path = { "surfingreader.user" };
	/**
	 * These values go into login_status. Its column default of 0 equals LOGIN_STATUS_LOGOUT, so an
	 * inserted row that lacks this key counts as logged out.
	 */
	public static final int LOGIN_STATUS_LOGIN = 1;
	public static final int LOGIN_STATUS_LOGOUT = 0;


	public final class UserColumns implements BaseColumns {
		public static final String COLUMN_USER_ID = "userid";
		public static final String COLUMN_SOUND_ID = "soundid";
		public static final String COLUMN_ACCOUNT = "account";
		public static final String COLUMN_PASSWORD = "password";
		public static final String COLUMN_IMSI = "imsi";
		public static final String COLUMN_HEAD_URL = "head_url";
		public static final String COLUMN_NICK_NAME = "nick_name";
		public static final String COLUMN_SEX = "sex";
		public static final String COLUMN_BIRTHDAY = "birthday";
		public static final String COLUMN_IS_LAST_LOGIN = "is_last_login";
		//是否保存密码
		public static final String COLUMN_IS_KEEEP_PWD = "is_keep_pwd";
		public static final String COLUMN_LOGIN_STATUS = "login_status";
		public static final String COLUMN_LOGIN_TOKEN = "login_token";
	}
	@Override
	public boolean createTable(SQLiteDatabase db, Context mContext) {
		boolean result = true;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ");
			sql.append(table + "(");
			sql.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
			// BIGINT has integer affinity in SQLite, so userid holds 64-bit whole numbers.
			sql.append(UserColumns.COLUMN_USER_ID + " BIGINT,");
			sql.append(UserColumns.COLUMN_SOUND_ID + " TEXT,");
			sql.append(UserColumns.COLUMN_ACCOUNT + " TEXT, ");
			sql.append(UserColumns.COLUMN_PASSWORD + " TEXT,");
			sql.append(UserColumns.COLUMN_IMSI + " TEXT,");
			sql.append(UserColumns.COLUMN_HEAD_URL + " TEXT,");
			sql.append(UserColumns.COLUMN_NICK_NAME + " TEXT,");
			sql.append(UserColumns.COLUMN_SEX + " TEXT,");
			sql.append(UserColumns.COLUMN_BIRTHDAY + " TEXT,");
			// The defaults are is_last_login 0, is_keep_pwd 1 and login_status 0. An insert that
			// only sets, say, account and userid yields a row that is not the last login, keeps
			// its password and is logged out.
			sql.append(UserColumns.COLUMN_IS_LAST_LOGIN + " INTEGER DEFAULT 0 ,");
			sql.append(UserColumns.COLUMN_IS_KEEEP_PWD + " INTEGER DEFAULT 1 ,");
			sql.append(UserColumns.COLUMN_LOGIN_STATUS + " INTEGER DEFAULT 0,");
			sql.append(UserColumns.COLUMN_LOGIN_TOKEN + " TEXT");
			sql.append(");");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			// Errors from execSQL turn into a false result instead of an exception.
			result = false;
		}
		return result;
	}

	@Override
	public boolean addIndex(SQLiteDatabase db, Context context) {
		return true;
	}

	@Override
	public boolean addTrigger(SQLiteDatabase db, Context mContext) {
		return true;
	}

	@Override
	public boolean addData(SQLiteDatabase db, Context mContext) {
		return true;
	}

	@Override
	public int delete(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes all user rows. The count of removed rows is returned.
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public Uri insert(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values) {
		// The returned Uri is just the decimal row id, for example "3", or "-1" when the insert
		// fails, such as with empty values.
		return Uri.parse(String.valueOf(db.insert(table, null, values)));
	}

	@Override
	public Cursor query(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection selects all columns. Grouping and having are never applied.
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Context context, int mPathIndex, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Only columns named in values change, and only on rows matching selection. The result is
		// the number of rows updated.
		return db.update(table, values, selection, selectionArgs);
	}

	@Override
	public String getType(int mPathIndex) {
		return null;
	}

	@Override
	protected String configTableName() {
		return table;
	}

	@Override
	protected String[] configPath() {
		return path;
	}

    //是最后一次登录的用户
    public static final int IS_LAST_LOGIN = 1;
    /**
     * 0 matches the is_last_login column default, so a row inserted without that key reads as not
     * the last login.
     */
    public static final int IS_NOT_LAST_LOGIN = 0;
}
