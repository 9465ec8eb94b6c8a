/*
 * Reads and writes typed preference values for the embedded page module through the app's
 * SharedPreferencesProvider content provider rather than a SharedPreferences object, so each typed
 * accessor is a ContentResolver query or update. getInstance returns one shared object bound to
 * the application context. Each get/put pair builds a provider URI with
 * SharedPreferencesProvider.getUri, passes the key as the selection and the value or default as
 * the single selection argument, and reads any answer from a FIELD_VALUE column. Of the typed
 * accessors, only the default-channel pair is public; getSharedPreferences separately opens a
 * private preferences file directly.
 */
package com.pelrotra.sfreader.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.norsavik.android.sfreader.SharedPreferencesProvider;

public class EmbeddedWapPreferencesUtil {

    private static final String PREFS_MODULE_INFO = "embedded_wap_info_prefs";
    private static final String TAG_YUANCHUANG_DEFAULT_CHANNEL = "tag_yuanchuang_default_channel";

    private Context context;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EmbeddedWapPreferencesUtil instance;

    private EmbeddedWapPreferencesUtil(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the object built on the first call,
     * which holds the application context rather than the caller's context.
     */
    public static EmbeddedWapPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EmbeddedWapPreferencesUtil(context.getApplicationContext());
        }

        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFS_MODULE_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 获取原创模板默认频道 (默认频道：1)
     */
    public int getYuanchuangDefaultChannel() {
        // Falls back to channel 1 when the provider returns no row or a null value.
        return getInt(TAG_YUANCHUANG_DEFAULT_CHANNEL, 1);
    }

    /**
     * Returns true only when the provider reports at least one updated row.
     */
    public boolean setYuanchuangDefaultChannel(int defaultChannel) {
        return putInt(TAG_YUANCHUANG_DEFAULT_CHANNEL, defaultChannel) > 0;
    }

    /**
     * The number passed to getUri selects the value type: 0 here for int, and 1 string, 2 long, 3
     * float in the methods below. The default travels as a decimal string, so def 1 is sent as
     * "1". def is returned when the cursor is null or empty, or when FIELD_VALUE is null.
     */
    private int getInt(String key, int def) {
        int v = def;

        Cursor c = context.getContentResolver().query(
                SharedPreferencesProvider.getUri(0), null,
                key, new String[] { String.format("%d", def) }, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && !c.isNull(c.getColumnIndex("FIELD_VALUE")))
                    v = c.getInt(c.getColumnIndex("FIELD_VALUE"));
            } finally {
                // Closed in finally so the cursor is released even if reading the column throws.
                c.close();
            }
        }

        return v;
    }

    /**
     * The ContentValues is empty; the value itself goes in the selection argument. The result is
     * the row count the provider reports.
     */
    private int putInt(String key, int v) {
        return context.getContentResolver().update(
                SharedPreferencesProvider.getUri(0), new ContentValues(),
                key, new String[] { String.format("%d", v) });
    }

    private String getString(String key, String def) {
        String v = def;

        // A null default sends no selection arguments at all; putString does the same for a null
        // value.
        Cursor c = context.getContentResolver().query(
                SharedPreferencesProvider.getUri(1), null,
                key, (def == null) ? null : (new String[] { def }), null);
        if (c != null){
            try {
                if (c.moveToFirst() && !c.isNull(c.getColumnIndex("FIELD_VALUE")))
                    v = c.getString(c.getColumnIndex("FIELD_VALUE"));
            } finally {
                c.close();
            }
        }

        return v;
    }

    private int putString(String key, String v) {
        return context.getContentResolver().update(
                SharedPreferencesProvider.getUri(1),
                new ContentValues(), key, (v == null) ? null : (new String[] { v }));
    }

    /**
     * Booleans are stored as ints, with 0 meaning true and -1 false. Any stored value other than 0
     * reads as false, so a stored 1 yields false. A missing value yields def, because def is first
     * mapped to 0 or -1.
     */
    private boolean getBoolean(String key, boolean def) {
        return (getInt(key, (def ? 0 : -1)) == 0);
    }

    private int putBoolean(String key, boolean v) {
        return putInt(key, ((v == true) ? 0 : -1));
    }

    private long getLong(String key, long def) {
        long v = def;

        Cursor c = context.getContentResolver().query(
                SharedPreferencesProvider.getUri(2), null,
                key, new String[] { String.valueOf(def) }, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && !c.isNull(c.getColumnIndex("FIELD_VALUE")))
                    v = c.getLong(c.getColumnIndex("FIELD_VALUE"));
            } finally {
                c.close();
            }
        }

        return v;
    }

    private int putLong(String key, long defValue) {
        return context.getContentResolver().update(
                SharedPreferencesProvider.getUri(2), new ContentValues(),
                key, new String[] { String.valueOf(defValue) });
    }

    private float getFloat(String key, float def) {
        float v = def;

        Cursor c = context.getContentResolver().query(
                SharedPreferencesProvider.getUri(3), null,
                key, new String[] { String.valueOf(def) }, null);
        if (c != null){
            try {
                if (c.moveToFirst() && !c.isNull(c.getColumnIndex("FIELD_VALUE")))
                    v = c.getFloat(c.getColumnIndex("FIELD_VALUE"));
            } finally {
                c.close();
            }
        }

        return v;
    }

    private int putFloat(String key, float defValue) {
        return context.getContentResolver().update(
                SharedPreferencesProvider.getUri(3), new ContentValues(),
                key, new String[] { String.valueOf(defValue) });
    }
}
