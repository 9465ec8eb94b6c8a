/*
 * Holds the state of the stat reporter in static fields. prepare and init fill those fields, and
 * the long work is queued on one daemon thread, so the tasks run one at a time in the order they
 * were submitted. Page and event records are dropped until both a context is set and markStarted
 * has run. After that, each record goes to the executor as its own report task. onError puts a
 * crash reporter in front of the previous default handler, and exit queues a task that saves
 * traffic.
 */
package com.mellerex.network.stat;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

import com.mellerex.network.db.StatDatabase;
import com.mellerex.network.model.RequestBuilder;
import com.mellerex.network.model.StatRecord;
import com.mellerex.network.preference.SdkPreference;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Usage statistics: page visits and events are reported to the stat server as they happen
 * (reportMode 2) or kept in StatDatabase when that fails; traffic is saved on exit and crashes
 * are reported.
 */
public class NetStat {
    /**
     * This is the application context. It stays null until prepare or init runs, and while it is
     * null, record and exit do nothing.
     */
    static Context context;
    /**
     * Only logInitDone reads this flag.
     */
    static boolean debug = false;
    static int uid;
    /**
     * TrafficStats returns a negative value when it cannot count, so prepare clamps these two
     * baselines at 0.
     */
    static long startTxBytes;
    static long startRxBytes;
    /**
     * Holds a uid-to-bytes snapshot taken by prepare.
     */
    static Map startUidFlow;
    static int reportMode;
    static StatRecord statRecord;
    static String deviceId;
    static String appKey;
    static String appVersion;
    static int defaultReportInterval = 60;
    /**
     * init sets this to true when its interval is positive. setIntervalChanged can change it
     * later.
     */
    static boolean intervalChanged;
    static boolean started;
    /**
     * Only one page is timed at a time. A second onResumePage call restarts the clock for whatever
     * page pauses next.
     */
    private static long pageStart;
    /**
     * Once reporter is set, the crash handler is installed. previous holds whatever default
     * handler existed before it.
     */
    private static Thread.UncaughtExceptionHandler previous, reporter;
    /**
     * A single thread runs the tasks one by one in the order they were submitted. Because it is a
     * daemon thread, it does not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NetStat");
            t.setDaemon(true);
            return t;
        }
    });

    /** at app start: traffic so far, and the server's report settings */
    public static void prepare(Context ctx) {
        context = ctx.getApplicationContext();
        uid = Process.myUid();
        // Math.max turns an unsupported -1 into 0.
        startTxBytes = Math.max(0, TrafficStats.getUidTxBytes(uid));
        startRxBytes = Math.max(0, TrafficStats.getUidRxBytes(uid));
        startUidFlow = com.mellerex.network.util.MyTrafficStats.getAlllUidFlow();
        // The loader is queued first, so it runs before any task that init, record or exit submits
        // later.
        executor.execute(new BasicDataLoader(SdkPreference.getInstance(context)));
    }

    public static void init(Context ctx, short appId, int mode, int reportPolicy, int interval) {
        context = ctx.getApplicationContext();
        // The short is stored as decimal text, so appId 42 becomes "42".
        appKey = String.valueOf(appId);
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        reportMode = mode;
        // An interval of 0 or less leaves intervalChanged false.
        intervalChanged = interval > 0;
        executor.execute(new StatInitTask(interval));
    }

    /** the server's closeHM "0": reporting may start */
    static void markStarted() {
        started = true;
    }

    static void setIntervalChanged(boolean changed) {
        intervalChanged = changed;
    }

    /** the stored record is of another app version or device: store this one's */
    static void saveCurrentStatRecord() {
        // Requires statRecord to be set already. The shared object is changed in place and then
        // replaces the stored "stat" row.
        statRecord.appVersion = appVersion;
        statRecord.deviceId = deviceId;
        StatDatabase.getInstance(context).save(statRecord);
    }

    /** init done */
    static void logInitDone() {
        if (debug) {
            android.util.Log.i("NetStat", "init done, reportMode " + reportMode);
        }
    }

    public static void onResumePage() {
        pageStart = System.currentTimeMillis();
    }

    public static void onPausePage(String page) {
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("page", page);
        r.put("start", pageStart);
        // For example, resuming at 1000 ms and pausing at 4500 ms gives a duration of 3500.
        r.put("duration", System.currentTimeMillis() - pageStart);
        record(r);
    }

    public static void onEvent(String eventId, String remark1, String remark2) {
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("eventId", eventId);
        r.put("remark1", remark1);
        r.put("remark2", remark2);
        r.put("time", System.currentTimeMillis());
        record(r);
    }

    private static void record(Map<String, Object> r) {
        // A record made before init or prepare, or before markStarted, is dropped, not queued.
        if (context == null || !started) {
            return;
        }
        // Each record goes out alone in a one-item list. The same list is handed to
        // RequestBuilder, so the task can keep it if the report fails.
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        records.add(r);
        executor.execute(new ReportRecordTask(records, new RequestBuilder(records)));
    }

    /** reports an uncaught exception before the previous handler gets it (installed once: previous may be null) */
    public static synchronized void onError(final Context ctx) {
        // A second call returns here, so the handler chain is never wrapped twice.
        if (reporter != null) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(reporter = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // The task runs directly on the crashing thread, not on the executor. That way the
                // report is attempted before the previous handler, which may end the process, gets
                // the exception.
                new CrashReportTask(new UploadTarget(ctx.getApplicationContext(),
                        SdkPreference.getInstance(ctx).getBaseUrl()), trace.toString()).run();
                // previous is null when no default handler was set before.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /** saves this run's traffic */
    public static void exit() {
        if (context != null) {
            // The app's label and version are sent along. The task is queued behind any work still
            // pending.
            executor.execute(new AppExitTask(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), appVersion));
        }
    }
}
