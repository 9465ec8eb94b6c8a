/*
 * Keeps a SQLite table of per-user favorite rows, each holding a content id, a user id, author and
 * content names, a logo URL, a date and an update counter. getInstance hands out one shared
 * helper, and onCreate builds the table the first time the database file is opened. The public
 * methods check whether a content id is saved for a user, count a user's rows and delete one or
 * many rows. Each builds its WHERE clause with getWhere or getWitchUser and its argument array
 * with getWhereArgs, and the two must agree: a null value becomes a literal NULL in the clause and
 * is dropped from the arguments, so the remaining ? marks line up with the remaining strings.
 */
package com.quavivex.android.sfreader.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceFavoriteDB extends SQLiteOpenHelper {

	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	public static final int EXIST = 0;
	public static final String TABLE_NAME ="voice_favorite";
	public static final String DB_NAME = "voice_favorite.db";
	public static final String _ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String CONTENT_ID = "content_id";
	public static final String AUTHOR_NAME = "author_name";
	public static final String CONTENT_NAME = "content_name";
	public static final String LOGO_URL = "logo_url";
	public static final String DATE ="date";
	public static final String UPATE_COUNT ="upate_count";
	private static final int DB_VERSION = 1;

	/** 不需要更新升级的数据库版本，从该版本开始到DB_VERSION_NOP_UPGRADE_TO的数据库版本均不需要更新升级 */
	private static final int DB_VERSION_NOP_UPGRADE_FROM = -1;
	/** 不需要更新升级的数据库版本，从DB_VERSION_NOP_UPGRADE_FROM开始到该版本的数据库版本均不需要更新升级 */
	private static final int DB_VERSION_NOP_UPGRADE_TO = -1;
	
	/**
	 * Shared helper returned by getInstance, created on the first call with the Context passed
	 * then; later calls ignore their Context argument.
	 */
	private static VoiceFavoriteDB mVoiceFavoriteDB;
	
	public static VoiceFavoriteDB getInstance(Context context){
		if(mVoiceFavoriteDB == null){
			mVoiceFavoriteDB = new VoiceFavoriteDB(context);
		}
		return mVoiceFavoriteDB;
	}

	public VoiceFavoriteDB(Context context) {
		// A null CursorFactory selects the default cursors, and with DB_VERSION 1 onCreate runs
		// when the database file does not exist yet.
		super(context, DB_NAME, null, DB_VERSION);
	}

	 /**
     * 创建新表时使用
     * 
     * @param db
     */
    private void createDB(SQLiteDatabase db) {
    	StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(TABLE_NAME)
		.append(" ("); 
		// _id auto-increments, date is stored as an integer, and upate_count starts at 0 when an
		// insert leaves it out.
		sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(USER_ID).append(" TEXT, ")
		.append(CONTENT_ID).append(" TEXT, ")
		.append(AUTHOR_NAME).append(" TEXT, ")
		.append(CONTENT_NAME).append(" TEXT, ")
		.append(LOGO_URL).append(" TEXT, ")
		.append(DATE).append(" INTEGER, ")
		.append(UPATE_COUNT).append(" INTEGER DEFAULT 0")
		.append(");");
		
		String sql = sb.toString();
		db.execSQL(sql);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * 判断是否已经收藏
	 * 
	 * @param contentId
	 * @param userId
	 * @return
	 */
	public boolean isExistVoiceFavorite(String contentId, String userId) {
		// Reads every column of the matching rows but uses only their count, so any count above
		// zero means the pair is saved; the cursor is closed on both branches before returning.
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, null,
				getWhere(contentId, userId), getWhereArgs(contentId, userId), null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}else{
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * 插入SQL语句条件
	 * 
	 * @param contentId
	 * @param userId
	 * @return
	 */
	private String getWhere(String contentId, String userId) {
		StringBuilder sb = new StringBuilder();
		// Example: contentId "a" and userId null give "content_id=? AND user_id IS NULL" with args
		// ["a"].
		sb.append(CONTENT_ID).append("=").append(placeholder(contentId))
				.append(" AND ").append(USER_ID).append(" IS ").append(placeholder(userId));
		return sb.toString();
	}

	private static String placeholder(String value) {
		// Android's string binding rejects null arguments, so a null value is written into the SQL
		// as NULL; combined with IS, "user_id IS NULL" matches rows whose user id is null.
		return value == null ? "NULL" : "?";
	}

	private static String[] getWhereArgs(String... values) {
		List<String> args = new ArrayList<String>();
		// Skips nulls so the array length equals the number of ? marks that placeholder wrote for
		// the same values in the same order; for example, ("7", null) gives ["7"].
		for (String value : values) {
			if (value != null) {
				args.add(value);
			}
		}
		return args.toArray(new String[args.size()]);
	}
	
	
	/**
	 * 查询条件
	 * 
	 * @param userId
	 * @return
	 */
	private String getWitchUser(String userId) {
		StringBuilder sb = new StringBuilder();
		// A null userId gives "user_id IS NULL" with no arguments, and any other value gives
		// "user_id IS ?" with that value as the one argument.
		sb.append(USER_ID).append(" IS ").append(placeholder(userId));
		return sb.toString();
	}
	
	/**
	 * 删除(收藏列表中一次删除多个选中的收藏)
	 * @param articleIdList  多个已选中的ID
	 * @param userId
	 * @return	
	 */
	public int deleteVoiceFavoriteInfoAll(ArrayList<String> articleIdList, String userId) {
		// A null or empty list returns 0 without opening the database, because the list form of
		// getWhere would return an empty clause.
		if (articleIdList == null || articleIdList.size()==0) {
			return 0;
		}

		// Copies the ids so that appending userId leaves the caller's list unchanged; the user id
		// goes last because the clause puts the id marks first and the user mark after them.
		ArrayList<String> values = new ArrayList<String>(articleIdList);
		values.add(userId);
		return getWritableDatabase().delete(TABLE_NAME,
				getWhere(articleIdList, userId),
				getWhereArgs(values.toArray(new String[values.size()])));
	}
	/**
	 * 单个删除
	 * @param articleId
	 * @param userId
	 * @return
	 */
	public boolean deleteVoiceFavoriteInfo(String articleId, String userId) {
		// delete returns the number of rows removed, so zero means no matching favorite existed
		// and is reported as false.
		int num = getWritableDatabase().delete(TABLE_NAME,
				getWhere(articleId, userId), getWhereArgs(articleId, userId));
		if(num==0)return false;
		return true;
	}
	
	/**
	 * 构建删除条件
	 * @param articleIdList
	 * @param userId
	 * @return
	 */
	private String getWhere(ArrayList<String> articleIdList, String userId) {
		StringBuilder sb = new StringBuilder();
		if (articleIdList != null && articleIdList.size()!=0) {
			sb.append(CONTENT_ID)
			.append(" IN (");
			for (String articleId : articleIdList) {
				sb.append(placeholder(articleId)).append(",");
			}
			// The "-1" closes the list after the trailing comma. Example: ids ["7","9"] and user
			// "u" give "content_id IN (?,?,-1) AND user_id IS ?" with args ["7","9","u"].
			sb.append("-1)").append(" AND ")
			.append(USER_ID).append(" IS ").append(placeholder(userId));
		}
		return sb.toString();
	}
	
	/**
	 * 获取用户条件下的总数
	 * @param userId
	 * @return
	 */
	public int getCountByUserId(String userId) {
		// Counts through the cursor's row count rather than a COUNT query, and returns 0 when the
		// cursor is null.
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, null,
				getWitchUser(userId), getWhereArgs(userId), null, null, null);
		int ret = 0;
		if (cursor != null) {
			ret = cursor.getCount();
			cursor.close();
		}
		return ret;
	}
}
