/*
 * Passes messages to android.util.Log only while the public DEBUG flag is true, and callers can
 * change that flag at runtime. The forms without a tag use "sfreader".
 */
package com.quavivex.android.util;

import android.util.Log;

/** Logging with a default tag; nothing is logged unless DEBUG is set. */
public class LogUtil {

	public static boolean DEBUG = false;

	private static final String TAG = "sfreader";

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		if (DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, Throwable tr) {
		if (DEBUG) Log.w(tag, tr);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable tr) {
		// Logs the throwable with an empty message.
		e(tag, "", tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) Log.e(tag, String.valueOf(msg), tr);
	}
}
