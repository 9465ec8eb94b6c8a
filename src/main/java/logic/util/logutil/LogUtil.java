package logic.util.logutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** Logs only while the app is debuggable (isApplicationDebug); onError logs crashes. */
public class LogUtil {
    private static boolean debug = false;
    private static Thread.UncaughtExceptionHandler previous;

    public static void isApplicationDebug(Context context) {
        // FLAG_DEBUGGABLE is one bit of the flags mask, so the result is true only when that bit
        // is set.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** logs an uncaught exception before the previous handler gets it */
    public static synchronized void onError(Context context) {
        // Once an earlier handler has been captured, the wrapper is already installed, and
        // returning stops it from being wrapped a second time.
        if (previous != null) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("LogUtil", "crash in " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void destroy() {
        debug = false;
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void I(String msg) {
        i("LogUtil", msg);
    }
}
