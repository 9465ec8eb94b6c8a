/*
 * Keeps stat data in one SQLite table named record, one row per saved object. Each row holds a
 * kind tag and the object as Gson JSON. The kinds are "stat", "flow", "crash" and "records". Only
 * the "stat" kind is replaced on save and read back here; the other kinds are appended. There is
 * one instance per process, built on the application context.
 */
package com.mellerex.network.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.mellerex.network.model.CrashRecord;
import com.mellerex.network.model.FlowRecord;
import com.mellerex.network.model.RequestBuilder;
import com.mellerex.network.model.StatRecord;

/** Stat data kept until it is reported: rows of (kind, JSON); one "stat" row. */
public class StatDatabase extends SQLiteOpenHelper {
    private static StatDatabase instance;
    private final Gson gson = new Gson();

    private StatDatabase(Context context) {
        super(context, "mellerex_stat.db", null, 1);
    }

    public static synchronized StatDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the process-wide instance does not hold on
            // to an Activity.
            instance = new StatDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * This takes the same instance lock as save(StatRecord). Java locks are reentrant, so that
     * method can call it while it holds the lock.
     */
    private synchronized void insert(String kind, Object o) {
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        v.put("data", gson.toJson(o));
        getWritableDatabase().insert("record", null, v);
    }

    public synchronized StatRecord getStatRecord() {
        Cursor c = getReadableDatabase().query("record", new String[]{"data"}, "kind=?", new String[]{"stat"}, null, null, null);
        try {
            // Returns null when no "stat" row exists. Otherwise it parses only the first row the
            // cursor gives.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), StatRecord.class) : null;
        } finally {
            c.close();
        }
    }

    public synchronized void save(StatRecord record) {
        // The old row is deleted before the insert, under the instance lock, so at most one "stat"
        // row stays.
        getWritableDatabase().delete("record", "kind=?", new String[]{"stat"});
        insert("stat", record);
    }

    public void save(FlowRecord record) {
        insert("flow", record);
    }

    public void save(CrashRecord record) {
        insert("crash", record);
    }

    public void save(RequestBuilder builder) {
        // The whole list is stored as one JSON array in a single row, not as one row per record.
        insert("records", builder.records);
    }
}
