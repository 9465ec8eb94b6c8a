/*
 * Stores the stat server's report settings as strings in the private "mellerex_sdk"
 * SharedPreferences file. There is one instance per process, built on the application context.
 * Each setting's key gets a prefix chosen by the caller, so one file can hold the same setting for
 * several keys.
 */
package com.mellerex.network.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarovan.httpsdk.constant.ActionConstant;

/** The stat server's report settings, as its initBasicData reply gives them. */
public class SdkPreference {
    private static SdkPreference instance;
    private final SharedPreferences prefs;

    private SdkPreference(Context context) {
        prefs = context.getSharedPreferences("mellerex_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreference getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreference(context.getApplicationContext());
        }
        return instance;
    }

    public String getBaseUrl() {
        // The URL is rebuilt on every call from ActionConstant.server with "/stat" added to the
        // end.
        return ActionConstant.server + "/stat";
    }

    /** value stored under key + the setting's name */
    private void set(String name, String value, String key) {
        // For example, key "A" with name "reportPeriod" gives the preference key "AreportPeriod".
        // apply writes to disk in the background, but the new value can be read at once.
        prefs.edit().putString(key + name, value).apply();
    }

    public void setReportPriority(String value, String key) {
        set("reportPriority", value, key);
    }

    public void setReportPolicy(String value, String key) {
        set("reportPolicy", value, key);
    }

    public void setReportPeriod(String value, String key) {
        set("reportPeriod", value, key);
    }
}
