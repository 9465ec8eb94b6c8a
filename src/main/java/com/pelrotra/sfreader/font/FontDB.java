/*
 * Stores font records in one SQLite table through a process-wide helper from getInstance.
 * updateRecord looks up a row by the URL-encoded name and then either updates it or inserts a new
 * one. deleteRecord removes rows by the same encoded name, and queryAllRecords reads every row
 * back. recordToContentValues encodes the name on the way in and cursorToRecord decodes it on the
 * way out. The entry methods are synchronized on the instance, so reads and writes through it run
 * one at a time.
 */
package com.pelrotra.sfreader.font;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FontDB extends SQLiteOpenHelper {

    /**
     * Integer values for FontRecord.state, written as-is to the state column.
     */
    public static final int STATE_REMOTE = 0;
    public static final int STATE_LOCAL = 1;
    public static final int STATE_DOWNLOADING = 2;

    private static FontDB sInstance;

    /**
     * Lazily builds the single helper for the database file "Font.records" at version 1 with the
     * application context; the class lock means concurrent first calls create only one instance.
     */
    static FontDB getInstance() {
        synchronized (FontDB.class) {
            if (sInstance == null) {
                sInstance = new FontDB(ZQReaderApp.getInstance(),
                        "Font.records", null, 1);
            }
        }

        return sInstance;
    }

    public FontDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The statement uses IF NOT EXISTS, so running it against an existing table has no
            // effect; a failure is only printed, and the table stays absent.
            db.execSQL(CREATE_TABLE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized List<FontRecord> queryAllRecords() {
        return innerQueryRecordList(null);
    }

    /**
     * Returns -1 for a null or nameless record or on a database error. Otherwise it returns the
     * count of updated rows when the encoded name already exists, or the new row id from
     * insertRecord. For example, a record named "My Font" is stored as "My+Font", and both the
     * lookup and the update match on that string.
     */
    synchronized long updateRecord(FontRecord info) {
        long ret = -1;
        if (info == null || !info.isValid()) {
            return ret;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                recordToContentValues(values, info);
                // The selector uses the name already encoded in values, so it matches rows written
                // by earlier calls.
                List<FontRecord> list = innerQueryRecordList(NAME
                        + "='" + values.getAsString(NAME) + "'");
                if (list != null && !list.isEmpty()) {
                    ret = db.update(TABLE_NAME, values,
                            NAME + "='" + values.getAsString(NAME) + "'", null);
                } else {
                    ret = insertRecord(info);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            // Closing drops the current connection; the next getWritableDatabase call reopens it.
            close();
        }
        return ret;
    }

    synchronized void deleteRecord(FontRecord info) {
        if (info == null || !info.isValid()) {
            return;
        }

        try {
            // Encodes the name the same way recordToContentValues does, so the where clause
            // matches the stored value; here an encoding failure skips the delete entirely.
            String name = URLEncoder.encode(info.name, "utf-8");
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME, NAME + "='" + name + "'", null);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private long insertRecord(FontRecord info) {
        long ret = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                recordToContentValues(values, info);
                // insert yields the new row id, or -1 if the row could not be added.
                ret = db.insert(TABLE_NAME, null, values);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            close();
        }
        return ret;
    }

    /**
     * If UTF-8 encoding is unavailable, the raw name is stored instead; downloadRatio is never
     * written.
     */
    private void recordToContentValues(ContentValues values, FontRecord info) {
        values.put(URL, info.url);
        try {
            String name = URLEncoder.encode(info.name, "utf-8");
            values.put(NAME, name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            values.put(NAME, info.name);
        }
        values.put(PREVIEW_DAY, info.previewDayUrl);
        values.put(PREVIEW_NIGHT, info.previewNightUrl);
        values.put(STATE, info.state);
        values.put(ORDER, info.order);
        values.put(SIZE, info.size);
    }

    /**
     * A null selector reads all rows. The method returns null rather than an empty list when
     * nothing matches or a read fails, which is why updateRecord checks for both.
     */
    private List<FontRecord> innerQueryRecordList(String selector) {
        Cursor cur = null;
        boolean closeDB = false;

        List<FontRecord> appList = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cur = db.query(TABLE_NAME, null, selector, null, null, null, null);
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    if (appList == null) {
                        appList = new ArrayList<FontRecord>();
                    }
                    FontRecord s = cursorToRecord(cur);
                    if (s != null) {
                        appList.add(s);
                    }
                    cur.moveToNext();
                }
                // Marking success keeps the connection open in the finally block; after an
                // exception the flag stays false and the helper is closed.
                closeDB = true;
            }
        } catch (SQLException e) {
            closeDB = false;
            appList = null;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            appList = null;
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
            if(!closeDB) {
                close();
            }
        }

        return appList;
    }

    private FontRecord cursorToRecord(Cursor cursor)
            throws IllegalArgumentException {
        FontRecord record = new FontRecord();
        // getColumnIndexOrThrow raises IllegalArgumentException for a missing column, which
        // innerQueryRecordList catches; the preview and size lookups use getColumnIndex instead.
        record.url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
        String name = cursor.getString(cursor.getColumnIndexOrThrow(NAME));
        try {
            record.name = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            record.name = name;
        }
        record.previewDayUrl = cursor
                .getString(cursor.getColumnIndex(PREVIEW_DAY));
        record.previewNightUrl = cursor
                .getString(cursor.getColumnIndex(PREVIEW_NIGHT));
        record.state = cursor.getInt(cursor.getColumnIndexOrThrow(STATE));
        record.order = cursor.getInt(cursor.getColumnIndexOrThrow(ORDER));
        record.size = cursor.getInt(cursor.getColumnIndex(SIZE));
        return record;
    }

    /**
     * In-memory form of one row; downloadRatio has no column and exists only in memory.
     */
    public static class FontRecord {
        public String url;
        public String name;
        public String previewDayUrl;
        public String previewNightUrl;
        public int state;
        public int size;
        public int order;
        public float downloadRatio;

        /**
         * The name is the key for update and delete, so a record without one cannot be stored or
         * removed.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(name);
        }

        /**
         * Copies url, name, state, order and downloadRatio only; the preview URLs and size keep
         * their defaults of null and 0.
         */
        public FontRecord clone() {
            FontRecord record = new FontRecord();
            record.url = url;
            record.name = name;
            record.state = state;
            record.order = order;
            record.downloadRatio = downloadRatio;
            return record;
        }
    }

    private static final String TABLE_NAME = "FontRecords";
    private static final String URL = "url";
    private static final String NAME = "name";
    private static final String PREVIEW_DAY = "prevd";
    private static final String PREVIEW_NIGHT = "prevn";
    private static final String STATE = "state";
    /**
     * The order field is stored in a column named "position".
     */
    private static final String ORDER = "position";
    private static final String SIZE = "size";

    /**
     * _ID is assigned by SQLite as the integer primary key; name carries no unique constraint, and
     * rows are matched by name only in code.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + BaseColumns._ID
            + " INTEGER PRIMARY KEY," + URL + " TEXT," + NAME + " TEXT,"
            + PREVIEW_DAY + " TEXT," + PREVIEW_NIGHT + " TEXT," + STATE
            + " INTEGER," + SIZE + " INTEGER," + ORDER + " INTEGER);";
}
