/*
 * Declares ten logging methods in five pairs, one pair per single-letter name; each takes a tag
 * and a message, one overload of each pair adds a Throwable, and all return an int.
 */
package com.norsavik.android.sfreader.curstom.photoview.log;

public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

}
