/*
 * Creates and versions the SQLite file that stores download tasks and their per-thread byte
 * ranges, in two tables keyed by an autoincrement _id.
 */
package cn.aigestudio.downloader.daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 *
 */
public final class DBOpenHelper extends SQLiteOpenHelper {

    private final static String DB_NAME = "dl.db";
    private final static int DB_VERSION = 8;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, base_url CHAR, real_url CHAR, file_path CHAR, onThreadProgress INTEGER, file_length INTEGER)");
        db.execSQL("CREATE TABLE thread_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, base_url CHAR, real_url CHAR, file_path CHAR, start INTEGER, end INTEGER, id CHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every old version falls to default, so any upgrade drops both tables and recreates them
        // empty; raising DB_VERSION therefore discards all saved task and thread rows.
        switch (oldVersion) {
            default:
                db.execSQL("DROP TABLE IF EXISTS task_info");
                db.execSQL("DROP TABLE IF EXISTS thread_info");
                onCreate(db);
        }
    }

}
