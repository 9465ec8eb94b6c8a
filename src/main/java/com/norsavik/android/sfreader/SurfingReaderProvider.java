/*
 * Sets up the reader's SQLite content provider: it names the database file, declares schema
 * version 8 and registers every table class for fresh installs. When an older database is opened,
 * upgrade brings it to the current schema. It enters a fall-through switch at the stored version,
 * adds tables through the config and alters existing tables with raw SQL.
 */
package com.norsavik.android.sfreader;

import android.database.sqlite.SQLiteDatabase;

import com.tgx.tina.android.db.api.provider.BaseProvider;
import com.tgx.tina.android.db.api.provider.BaseProviderConfig;

import logic.table.BookMarks_Table;
import logic.table.DownLoadBooks_Table;
import logic.table.DownLoadList_Table;
import logic.table.Downloads_Table;
import logic.table.Drm_Table;
import logic.table.Message_Table;
import logic.table.Music_Break_Resume_Table;
import logic.table.ReadTime_Table;
import logic.table.SoundRead_Table;
import logic.table.User_Table;
import logic.util.logutil.LogUtil;

public class SurfingReaderProvider extends BaseProvider {
	
	@Override
	protected void customsTable(BaseProviderConfig baseProviderConfig) throws Exception {
		// A change to the version number here is what makes the base provider call upgrade for
		// existing databases.
		baseProviderConfig.setDdName("surfingreader.db");
		baseProviderConfig.setDdVersion(8);
		// A failing table class only prints a stack trace, so setup continues with the remaining
		// tables.
		try {
			baseProviderConfig.addNewTable(BookMarks_Table.class);
			baseProviderConfig.addNewTable(Downloads_Table.class);
			baseProviderConfig.addNewTable(DownLoadBooks_Table.class);
			baseProviderConfig.addNewTable(User_Table.class);
			baseProviderConfig.addNewTable(Message_Table.class);
			baseProviderConfig.addNewTable(Drm_Table.class);
			baseProviderConfig.addNewTable(ReadTime_Table.class);
			baseProviderConfig.addNewTable(DownLoadList_Table.class);
			baseProviderConfig.addNewTable(Music_Break_Resume_Table.class);
			baseProviderConfig.addNewTable(SoundRead_Table.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getAuthority() {
		// The base provider uses this string as the authority under which it is published.
		return "com.norsavik.android.sfreader10000492.PROVIDER_READER";
	}
	
	@Override
	protected boolean upgrade(SQLiteDatabase db, int oldV, int newV, BaseProviderConfig baseProviderConfig) {
		
		LogUtil.d("upgrade", "db version" + db.getVersion() +"|| oldV:"+oldV + "|| newV:" +newV);
		
		try {
			// each step falls through so older databases receive all later migrations
			switch (oldV){
			case 1:
				baseProviderConfig.addNewTable(Message_Table.class);
				baseProviderConfig.addNewTable(Drm_Table.class);
				baseProviderConfig.addNewTable(ReadTime_Table.class);
			case 3:
				update3(db);
			case 4:
				update4(db);
			case 5:
				update5(db);
			case 6:
				baseProviderConfig.addNewTable(DownLoadList_Table.class);
			case 7:
				baseProviderConfig.addNewTable(Music_Break_Resume_Table.class);
				baseProviderConfig.addNewTable(SoundRead_Table.class);
				break;
			default:
				break;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		// The method reports success whenever it finishes, including after a caught reflection
		// failure.
		return true;
	}
	
	/**
	 * Rows already in bookmarks get the column defaults: isOnline becomes 1 and the other five
	 * columns become 0.
	 */
	private void update3(SQLiteDatabase db){
		db.execSQL("ALTER TABLE bookmarks ADD COLUMN isOnline INTEGER DEFAULT 1");
		db.execSQL("ALTER TABLE bookmarks ADD COLUMN syncStatus INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE bookmarks ADD COLUMN server_id BIGINT DEFAULT 0");
		db.execSQL("ALTER TABLE bookmarks ADD COLUMN server_chapterid BIGINT DEFAULT 0");
		db.execSQL("ALTER TABLE bookmarks ADD COLUMN startTime BIGINT DEFAULT 0");
		db.execSQL("ALTER TABLE bookmarks ADD COLUMN endTime BIGINT DEFAULT 0");
	}
	
	private void update4(SQLiteDatabase db){
		// The new status column is left NULL for existing readtime rows.
		db.execSQL("ALTER TABLE readtime ADD COLUMN status TEXT");
	}
	
	private void update5(SQLiteDatabase db){
		db.execSQL("ALTER TABLE user ADD COLUMN login_token TEXT");
	}

}
