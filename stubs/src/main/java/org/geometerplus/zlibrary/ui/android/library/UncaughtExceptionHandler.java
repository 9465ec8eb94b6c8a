// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.library;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was in place before. */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler myPrevious = Thread.getDefaultUncaughtExceptionHandler();

	public UncaughtExceptionHandler(Context context) {
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		Log.e("FBReader", "uncaught exception", exception);
		if (myPrevious != null && !(myPrevious instanceof UncaughtExceptionHandler)) {
			myPrevious.uncaughtException(thread, exception);
		}
	}
}
