/*
 * Keeps the transfer key in a private SharedPreferences file, read by the web server's check.
 * getSingleton builds one instance under the class lock, and later calls ignore their context.
 */
package com.quavivex.android.transfer.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the transfer: the extra key a browser must send ("" for none). */
public class SaverUtil {

	private static SaverUtil instance;

	private final SharedPreferences mPrefs;

	private SaverUtil(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("transfer", Context.MODE_PRIVATE);
	}

	public static synchronized SaverUtil getSingleton(Context context) {
		if (instance == null) {
			instance = new SaverUtil(context);
		}
		return instance;
	}

	public void setExtraKey(String key) {
		// apply writes to disk in the background, but getExtraKey sees the new value at once.
		mPrefs.edit().putString("extra_key", key).apply();
	}

	public String getExtraKey() {
		return mPrefs.getString("extra_key", "");
	}
}
