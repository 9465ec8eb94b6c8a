/*
 * Keeps a capped, recency-ordered list of search words in a local SQLite table, shared through
 * static fields by every caller. Each public method opens the database lazily, so callers need no
 * setup, and uninit closes it. Adding a word first tries to refresh the time of a matching row;
 * only when no row matched is a new row inserted, and once the per-user count kept in shared
 * preferences reaches the cap the row with the oldest time is deleted. Reading returns words
 * newest first, limited to the cap, and clearing empties the table and resets the stored count.
 */
package com.norsavik.android.sfreader.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarovan.httpsdk.constant.ActionConstant;

import java.util.ArrayList;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class ZQSearchHistoryDb
{
    /** database version */
    private static final int ZQSEARCH_DATABASE_VERSION = 1;
    /** database name */
    public static final String ZQSEARCH_DATABASE_NAME = "searchhistory.db";
    /** search history table name */
    public static final String ZQSEARCH_DATABASE_TABLE = "searchhistory";
    /** max hisoty search history in the db */
    private static int MAX_HISTORY= 30;
	/** database field keys */
	public static final String SEARCH_ID = "_id";
	public static final String SEARCH_WORD = "word";
	public static final String SEARCH_TIME = "stime";
	/** database create sql */
	private static final String ZQSEARCH_DATABASE_CREATE = 
		"create table if not exists " + ZQSEARCH_DATABASE_TABLE
		+ " ( "
		+ SEARCH_ID + " integer primary key autoincrement, "
		+ SEARCH_WORD + " text not null, "
		+ SEARCH_TIME + " long not null "
		+ "); ";
	/**
	 * Columns fetched by both queries; each loop reads only the one column it needs.
	 */
	private static String[] searchColumns = { SEARCH_ID, SEARCH_WORD, SEARCH_TIME };
	/** database objects */
	private static SQLiteDatabase mTheDb = null;
	/**
	 * Shared by all static methods; both stay null until the first public call, and uninit sets
	 * mTheDb back to null so the next call reopens.
	 */
	private static DatabaseHelper mTheDbHelper = null;
	
	/* database helper class */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context)
		{
			super(context, ZQSEARCH_DATABASE_NAME, null, ZQSEARCH_DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(ZQSEARCH_DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 目前不考虑版本升级问题
		}
	}
	
	/**
	 * Opens on the first call only; later calls reuse the open handle until uninit clears it.
	 */
	private static void ensureDataBaseOpen(Context ctx)
	{
		if (mTheDb == null)
		{
			mTheDbHelper = new DatabaseHelper(ctx);
			mTheDb = mTheDbHelper.getWritableDatabase();
		}
	}
	
	public static void uninit()
	{
		if (mTheDb != null)
		{
			mTheDb.close();
			mTheDbHelper.close();
		}
		mTheDb = null;
	}
	
	public static void addHistroy(Context ctx, String word)
	{
		ensureDataBaseOpen(ctx);
		// The row count lives in per-user preferences rather than being read from the table, so
		// trimming is driven by that stored number.
		SESharedPerferencesUtil pref = SESharedPerferencesUtil.getInstance(ctx, ActionConstant.user_id);
		// Words longer than 64 characters are cut to their first 64, so a 70-character query is
		// stored and matched as its 64-character prefix.
		if (word.length() > 64)
			word = word.substring(0, 64);
		// A positive count means the word was already stored and only its time changed; 0, or the
		// -1 error value, falls through to an insert.
		if (updateByWord(word) > 0)
		{
			//exists, no need to go on
			return;
		}
		else
		{
			//does not exist, to insert that row
			int nHistory = pref.getSearchHistoryCount();
			if (nHistory < MAX_HISTORY)
			{
				insertRow(word);
				pref.setSearchHistoryCount(nHistory+1);
			}
			else
			{
				// At the cap the new row is inserted first and then the row with the smallest time
				// is removed, so the table stays at the cap and the stored count is left
				// unchanged.
				insertRow(word);
				deleteOldData();
			}
			return;
		}
	}
	
	/**
	 * Sets the time of every row equal to word to now and returns how many rows changed, or -1 if
	 * the update throws.
	 */
	private static long updateByWord(String word)
	{
		String where = SEARCH_WORD + " = ? ";
		String[] whereArgs = { "" + word };
		ContentValues values = new ContentValues();
		values.put(SEARCH_TIME, System.currentTimeMillis());
		try{
			return mTheDb.update(ZQSEARCH_DATABASE_TABLE, values, where, whereArgs);
		}
		catch (Exception e)
		{
			return -1;
		}
	}
	
	/**
	 * Errors from the insert are caught and ignored, so the caller gets no signal of a failed
	 * insert.
	 */
	private static void insertRow(String word)
	{
		ContentValues values = new ContentValues();
		values.put(SEARCH_WORD, word);
		values.put(SEARCH_TIME, System.currentTimeMillis());
		try{
			mTheDb.insert(ZQSEARCH_DATABASE_TABLE, null, values);
		}
		catch (Exception e)
		{
		}
	}
	
	private static void deleteOldData()
	{
		// When no row is found the id is -1 and the delete below matches nothing.
		int _id = getDeleteId();
		String where = SEARCH_ID + " = ? ";
		String[] whereArgs = { "" + _id };
		try {
			mTheDb.delete(ZQSEARCH_DATABASE_TABLE, where, whereArgs);
		}
		catch (Exception e)
		{
			
		}
	}
	
	private static int getDeleteId()
	{
		Cursor c = null;
		String orderBy = SEARCH_TIME + " ASC ";
		
		try {
			// Ascending time with a limit of "1" yields at most the single oldest row; the loop
			// then reads its id.
			c = mTheDb.query(ZQSEARCH_DATABASE_TABLE, searchColumns, null, null, null, null, orderBy, "1");
		} catch (Exception e) { }
		int _id = -1;
		if (c != null)
		{
		  while (c.moveToNext()) 
		  {
			  int colIndex = c.getColumnIndex(SEARCH_ID);
			  _id= c.getInt(colIndex);
		  }
		  c.close();
		}
		
		return _id;
	}
	
	public static ArrayList<String> getAllHistroy(Context ctx) {
		ensureDataBaseOpen(ctx);
		Cursor c = null;
		//sorted by time, latest at top
		String orderBy = SEARCH_TIME +" DESC ";
		ArrayList<String> histroy = new ArrayList<String>();
		try {
			// At most MAX_HISTORY rows, newest first; a failed query leaves c null and an empty
			// list is returned.
			c = mTheDb.query(ZQSEARCH_DATABASE_TABLE, searchColumns, null, null, null, null, orderBy, "" + MAX_HISTORY);
		} catch (Exception e) { }
		if (c != null)
		{
		  while (c.moveToNext()) {
			  int colIndex = c.getColumnIndex(SEARCH_WORD);
			  String word = c.getString(colIndex);
			  histroy.add(word);
		  }
		  c.close();
		}
		return histroy;
	}

	public static void cleanAllHistory(Context ctx)
	{
		ensureDataBaseOpen(ctx);
		try{
			mTheDb.delete(ZQSEARCH_DATABASE_TABLE, null, null);
		}
		catch (Exception e)
		{ }
		// The stored count is reset to 0 even if the delete threw, so later adds count up from
		// empty.
		SESharedPerferencesUtil.getInstance(ctx, ActionConstant.user_id).setSearchHistoryCount(0);
	}
}
