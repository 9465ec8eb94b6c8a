/*
 * Keeps the download table behind DownloadAPI.CONTENT_URI for books, serial chapters and audio
 * tracks. It inserts rows, changes their state column, deletes rows and their files, and reads
 * rows back into DownloadInfo objects. Rows typed VALUE_DOWNLOAD_TYPE_VOICE or
 * VALUE_DOWNLOAD_TYPE_SERIALISE are folded into group entries whose tag holds the child list, and
 * each group's progress and state are worked out from its children. bulkDownload is the main
 * entry: it checks storage on the caller's thread, then runs an AsyncTask from the UI thread that
 * matches the requested items to existing rows, queues inserts, restarts stopped rows and sends a
 * broadcast. Side files under Constants.BOOKS_DOWNLOAD hold serial catalogs, manhua series
 * catalogs and per-chapter authentication hashes, and one static memo keeps the last parsed manhua
 * series. The static initializer fills DownloadAPI.Setting, so those settings are only in place
 * once this class has been loaded.
 */
package com.quavivex.android.sfreader.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.download.DownloadAPI;
import com.quavivex.android.download.DownloadService;
import com.quavivex.android.sfreader.dao.DownloadProviderMetaData;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.entity.Audio;
import com.quavivex.android.sfreader.entity.AudioInfos;
import com.quavivex.android.sfreader.entity.AudioPlayInfo;
import com.quavivex.android.sfreader.entity.DownLoadStatistics;
import com.quavivex.android.sfreader.entity.PlayInfo;
import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.DownloadHttpEngine;
import com.quavivex.android.sfreader.net.data.DataProcess;
import com.quavivex.android.sfreader.net.data.ResponseData;
import com.quavivex.android.sfreader.net.parser.ContentInfoHandler;
import com.quavivex.android.sfreader.notification.DownloadNotification;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.DownLoadUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.sfreader.util.ImportCEBUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.MD5;
import com.quavivex.bookformats.PluginManager;
import com.pelrotra.sfreader.shelf.ShelfManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 下载表示器
 */
public class DownloadPresenter extends BasePresenter {
    /**
     * Search modes for searchBook. BOOK_NAME matches data2 and AUTHOR matches data3. KEYWORD and
     * ALL match either column. Any other value leaves the selection null, so searchBook returns an
     * empty list without running a query.
     */
    public static final int SEARCH_TYPE_BOOK_NAME = 1;
    public static final int SEARCH_TYPE_AUTHOR = 2;
    public static final int SEARCH_TYPE_KEYWORD = 3;
    public static final int SEARCH_TYPE_ALL = 6;

    /**
     * Suffixes and file names used by the path helpers further down. ".catalog" ends the serial,
     * manhua series and voice catalog paths, ".mp3" ends a voice track file, ".content" ends a
     * serial chapter file, and the authenticate file sits inside a serial's own folder.
     */
    public static final String CATALOG_POST_PATH = ".catalog";
    public static final String VOICE_POST_PATH = ".mp3";
    public static final String CONTENT_PATH = ".content";
    public static final String AUTHENTICATE_PATH = "authenticate.authenticate";

    public static interface DeleteDownloadsUIRunnadle {
        boolean onPreRun();

        void onPostRun(int count);
    }

    public static interface DownloadTipRunnable {
        void postTip(int successSize, int hasSize, int finishedSize);
    }

    /**
     * Callbacks for bulkDownload. onSDcardNotExist and onFreeNotEnough run on the caller's thread,
     * and after either one no task is started. The two pre-run hooks use true to mean stop, which
     * is the opposite of LoadDataUIRunnadle.onPreRun.
     */
    public static interface IDatchDownloadsUIRunnadle {
        /**
         * Negative codes that doInBackground can return. onPostExecute sends any negative result
         * as all three onPostRun arguments. A null query cursor in doInBackground also returns -1,
         * so the callback then gets the same value as RESULT_STOP.
         */
        public static final int RESULT_PRE_RUN_IN_THREAD_FAIL = -2;
        public static final int RESULT_STOP = -1;

        /**
         * Called when FileUtil.isSDcardExist() is false. bulkDownload returns right after it, so
         * nothing is written and no side file is fetched.
         */
        void onSDcardNotExist();

        /**
         * Called when the smallest fileSize in the list is larger than FileUtil.getStorageSize().
         * bulkDownload returns right after it.
         */
        void onFreeNotEnough();

        /**
         * Runs on the UI thread in onPreExecute. Returning true sets isStop and cancels the task
         * before doInBackground starts.
         */
        boolean onPreRun();

        /**
         * Runs on the worker thread before any query. Returning true makes the result
         * RESULT_PRE_RUN_IN_THREAD_FAIL and skips all database work, the purchase hook and the
         * broadcast.
         */
        boolean onPreRunInThread();

        /**
         * 任务被中止时，三个参数都是 RESULT_STOP 或 RESULT_PRE_RUN_IN_THREAD_FAIL
         */
        void onPostRun(int successSize, int hasSize, int finishedSize);
    }

    /**
     * Callbacks for the threaded loadDownLoadUnits. onPreRun must return true for the load to
     * start. onPostRun gets the grouped list on the UI thread, after the caller's id map has been
     * refilled.
     */
    public static interface LoadDataUIRunnadle {
        boolean onPreRun();

        void onPostRun(ArrayList<DownloadInfo> datas);
    }

    /**
     * Default bulkDownload callbacks. They only show toasts for the two storage failures. Both
     * pre-run hooks return false, so the batch always goes ahead. onPostRun does nothing, so a
     * caller who needs the counts must override it.
     */
    public static class DatchDownloadsUIRunnadle implements IDatchDownloadsUIRunnadle {
        private Context mContext;

        public DatchDownloadsUIRunnadle(Context context) {
            mContext = context;
        }

        @Override
        public void onSDcardNotExist() {
            // Toast text comes from string resources, so the message follows the app's locale.
            ToastUtil.showToast(mContext, R.string.sdcard_no_exist_download_tip);
        }

        @Override
        public void onFreeNotEnough() {
            ToastUtil.showToast(mContext, R.string.sdcard_no_exist_Free_Not_Enough_tip);
        }

        @Override
        public boolean onPreRun() {
            // false means the batch is not stopped in onPreExecute.
            return false;
        }

        @Override
        public boolean onPreRunInThread() {
            // false means the worker goes on to the database work.
            return false;
        }

        @Override
        public void onPostRun(int successSize, int hasSize, int finishedSize) {
        }
    }


    static {
        // Sets up the download module once, when this class is first loaded: the notification
        // object, the HTTP handler class, and a value of 3 for mMaxThreadSize.
        DownloadAPI.Setting.mDownloadNotification = new DownloadNotification();
        DownloadAPI.Setting.mHttpHandler = DownloadHttpEngine.class;
        DownloadAPI.Setting.mMaxThreadSize = 3;
        // Table hooks handed to DownloadAPI. They receive the open database and the name of the
        // download table.
        DownloadAPI.Setting.mDBUpdateRunnable = new DownloadAPI.DBUpdateRunnable() {
            @Override
            public void onCreate(SQLiteDatabase db, String table) {
                // On creation, the rows that updateDB reads from the older table are copied into
                // the new one. A null array, which updateDB returns when the old query gives no
                // cursor, makes the loop insert nothing.
                ContentValues[] contentValuess = updateDB();
                for (int i = 0; contentValuess != null && i < contentValuess.length; i++) {
                    ContentValues contentValues = contentValuess[i];
                    db.insert(table, "", contentValues);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, String table) {
                // Every row whose data7 is still null is marked as a book. After this, the type
                // checks in deleteDB, loadDownLoadUnits and getDownloadBooks all see an explicit
                // type.
                ContentValues values = new ContentValues();
                values.put("data7", "VALUE_DOWNLOAD_TYPE_BOOK");
                db.update(table, values, "data7 is null ", null);
            }
        };
    }

    /**
     * One-entry memo of the last parsed manhua series catalog. loadManhuaSeriesInfos returns
     * contentInfo when filePath equals the requested cache path. saveManhuaSeriesInfos clears both
     * fields after it rewrites a file.
     */
    public static class ManhuaSeriesInfoCache {
        public String filePath;
        public ContentInfo contentInfo;
    }

    /**
     * Static, so one cached entry is shared by every caller in the process.
     */
    public static ManhuaSeriesInfoCache sManhuaSeriesCache = new ManhuaSeriesInfoCache();

    /**
     * 启动下载功能模块，使得启动以后可以允许应用下载文件
     */
    public static void startDownloadModule(Context context) {
        // Sends ACTION_START_DOWNLOAD to DownloadService through startService. It must be called
        // before queued rows can be expected to download.
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadAPI.ACTION_START_DOWNLOAD);
        context.startService(intent);
    }

    /**
     * 停止下载功能模块，停止可以使得应用不会占用网络
     */
    public static void stopDownloadModule(Context context) {
        // Counterpart of startDownloadModule. The service is stopped through stopService and is
        // not sent a command.
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadAPI.ACTION_STOP_DOWNLOAD);
        context.stopService(intent);
    }

    /**
     * 批量下载连载
     */
    public static void bulkDownloadSerialise(final ArrayList<ContentInfo> audioList, final boolean isAutoStart, final IDatchDownloadsUIRunnadle datchDownloadsUIRunnadle) {
        // Same flow as bulkDownload with the serial type. Items match existing rows by contentID
        // and position, and afterwards the serial's catalog file is fetched if it is missing or
        // empty.
        bulkDownload(audioList, isAutoStart, datchDownloadsUIRunnadle, "VALUE_DOWNLOAD_TYPE_SERIALISE", null);
    }

    /**
     * 批量下载有声读物
     */
    public static void bulkDownloadAudio(final ArrayList<ContentInfo> audioList, final boolean isAutoStart, final IDatchDownloadsUIRunnadle datchDownloadsUIRunnadle) {
        // Voice type. Existing rows are looked up by data4 equal to the first item's contentType
        // (the group id), new rows get .mp3 paths, and there is no purchase hook.
        bulkDownload(audioList, isAutoStart, datchDownloadsUIRunnadle, "VALUE_DOWNLOAD_TYPE_VOICE", null);
    }

    /**
     * 批量下载图书
     */
    public static void bulkDownloadBooks(final ArrayList<ContentInfo> contentInfoList, final boolean isAutoStart, final IDatchDownloadsUIRunnadle datchDownloadsUIRunnadle, final DownLoadUtil.IZeroPointBuy zeroPointBuy) {
        // Book type. zeroPointBuy, if given, runs on the worker thread before any row is written.
        // Items with a serialID and contentType "2" get their manhua series catalog cached.
        bulkDownload(contentInfoList, isAutoStart, datchDownloadsUIRunnadle, "VALUE_DOWNLOAD_TYPE_BOOK", zeroPointBuy);
    }

    /**
     * 批量下载图书&连载
     */
    public static void bulkDownload(final ArrayList<ContentInfo> contentInfoList, final boolean isAutoStart, final IDatchDownloadsUIRunnadle datchDownloadsUIRunnadle, final String type, final DownLoadUtil.IZeroPointBuy zeroPointBuy) {
        // The whole setup is inside a catch-all, so an exception here ends the call quietly with
        // no callback. Exceptions thrown inside the AsyncTask are not covered by this try.
        try {
            // A null or empty list returns at once, without calling any callback.
            if (contentInfoList == null || contentInfoList.size() == 0) {
                return;
            }
            if (!FileUtil.isSDcardExist()) {
                if (datchDownloadsUIRunnadle != null) {
                    datchDownloadsUIRunnadle.onSDcardNotExist();
                }
                return;
            }
            // The smallest fileSize in the list is what gets compared with free storage. For
            // example, sizes of 5 MB, 2 MB and 9 MB give 2 MB, so the check passes whenever 2 MB
            // is free.
            long fileSize = 0;
            if (contentInfoList.size() >= 1) {
                fileSize = contentInfoList.get(0).fileSize;
                for (ContentInfo contentInfo : contentInfoList) {
                    fileSize = Math.min(fileSize, contentInfo.fileSize);
                }
            }
            if (fileSize > FileUtil.getStorageSize()) {
                if (datchDownloadsUIRunnadle != null) {
                    datchDownloadsUIRunnadle.onFreeNotEnough();
                }
                return;
            }
            // The AsyncTask is built and executed inside runInUI, so it starts from the UI thread,
            // where onPreExecute and onPostExecute then run.
            runInUI(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask<Integer, Integer, Integer>() {
                        // Fields of the task rather than locals, so doInBackground can fill them
                        // and onPostExecute can read them. successSize counts new rows queued,
                        // hasSize counts existing rows not in state 3, and finishedSize counts
                        // existing rows in state 3.
                        int successSize = 0;
                        int hasSize = 0;
                        int finishedSize = 0;
                        boolean isStop = false;

                        @Override
                        protected void onPostExecute(Integer result) {
                            // A negative result is sent as all three arguments. Otherwise the
                            // three counters are sent.
                            if (result < 0) {
                                if (datchDownloadsUIRunnadle != null) {
                                    datchDownloadsUIRunnadle.onPostRun(result, result, result);
                                }
                            } else {
                                if (datchDownloadsUIRunnadle != null) {
                                    datchDownloadsUIRunnadle.onPostRun(successSize, hasSize, finishedSize);
                                }
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            successSize = 0;
                            hasSize = 0;
                            finishedSize = 0;
                            if (datchDownloadsUIRunnadle != null) {
                                // A true onPreRun cancels the task here, before doInBackground
                                // runs.
                                isStop = datchDownloadsUIRunnadle.onPreRun();
                            }
                            if (isStop) {
                                cancel(true);
                            }
                        }

                        @Override
                        protected Integer doInBackground(Integer... params) {
                            int result = 0;
                            // onPreRunInThread is checked first. isStop is only looked at when
                            // that hook returns false or there is no callback.
                            if (datchDownloadsUIRunnadle != null && datchDownloadsUIRunnadle.onPreRunInThread()) {
                                result = IDatchDownloadsUIRunnadle.RESULT_PRE_RUN_IN_THREAD_FAIL;
                            } else if (isStop) {
                                result = IDatchDownloadsUIRunnadle.RESULT_STOP;
                            } else {
                                if (zeroPointBuy != null) {
                                    zeroPointBuy.onZeroPointBuy();
                                }
                                ContentResolver resolver = getContentResolver();
                                final ArrayList<DownloadInfo> taskList = new ArrayList<>();
                                final ArrayList<ContentValues> contentValuesList = new ArrayList<>();
                                String where;
                                String[] whereArgs;
                                String contentId;
                                // Voice rows are grouped by data4, which holds the first item's
                                // contentType, so for voice the existence query fetches every row
                                // of that one group. Books and serials are looked up by their own
                                // data0 values.
                                boolean isVoice = "VALUE_DOWNLOAD_TYPE_VOICE".equals(type);
                                ContentInfo sample = contentInfoList.get(0);
                                // ShelfManager is told about the first item only, before any row
                                // is written.
                                ShelfManager.noticeDownloadStarted(sample, isVoice);
                                if (isVoice) {
                                    contentId = sample.contentType;
                                    //如果存在一条下载的记录，则不能再次插入数据
                                    where = "data4=?";
                                    whereArgs = new String[]{String.valueOf(contentId)};
                                } else {
                                    // Every distinct non-empty contentID is collected, the first
                                    // item's id first, and bound into an IN clause with one
                                    // placeholder per id. For example, ids A, B, A give "data0 IN
                                    // (?,?)" with arguments A and B.
                                    contentId = sample.contentID;
                                    ArrayList<String> ids = new ArrayList<>();
                                    ids.add(String.valueOf(contentId));
                                    for (ContentInfo ci : contentInfoList) {
                                        if (ci != null && !TextUtils.isEmpty(ci.contentID) && !ids.contains(ci.contentID)) {
                                            ids.add(ci.contentID);
                                        }
                                    }
                                    where = "data0 IN (" + buildPlaceholders(ids.size()) + ")";
                                    whereArgs = ids.toArray(new String[ids.size()]);
                                }
                                // One query fetches every existing row that could match. The loop
                                // below then matches items in memory instead of querying once per
                                // item.
                                Cursor cursor = resolver.query(DownloadAPI.CONTENT_URI, null, where,
                                        whereArgs, null);
                                // Ends the task with -1, which onPostExecute reports like
                                // RESULT_STOP, and skips the side-file work inside the task.
                                if (cursor == null) {
                                    return -1;
                                }
                                List<DownloadInfo> existedList = new ArrayList<>();
                                while (cursor.moveToNext()) {
                                    DownloadInfo di = getDownloadUnit(cursor);
                                    existedList.add(di);
                                }
                                cursor.close();
                                boolean isSerielise = "VALUE_DOWNLOAD_TYPE_SERIALISE".equals(type);
                                {
                                    //倒序添加下载
                                    for (int i = contentInfoList.size() - 1; i >= 0; i--) {
                                        ContentInfo contentInfo = contentInfoList.get(i);
                                        // Items that are null or have no contentID are skipped and
                                        // are not counted in any counter.
                                        if (contentInfo == null || TextUtils.isEmpty(contentInfo.contentID)) {
                                            continue;
                                        }
                                        DownloadInfo downloadInfo = null;
                                        // All chapters of a serial share one contentID, so a match
                                        // also needs the same position. Other types match on
                                        // contentID alone. For voice, each item's own contentID is
                                        // compared with the rows of its group.
                                        if (isSerielise) {
                                            for (DownloadInfo di : existedList) {
                                                if (contentInfo.contentID.equals(di.contentID) && contentInfo.position == di.position) {
                                                    downloadInfo = di;
                                                    break;
                                                }
                                            }
                                        } else {
                                            for (DownloadInfo di : existedList) {
                                                if (contentInfo.contentID.equals(di.contentID)) {
                                                    downloadInfo = di;
                                                    break;
                                                }
                                            }
                                        }
                                        // New item: a DownloadInfo is built and turned into insert
                                        // values for its type, then counted in successSize. The
                                        // rows are not inserted here; all of them are inserted
                                        // together further down.
                                        if (downloadInfo == null) {
                                            ContentValues values;
                                            if ("VALUE_DOWNLOAD_TYPE_VOICE".equals(type)) {
                                                downloadInfo = getDownloadInfo(contentInfo);
                                                values = getVoiceDownloadContentValues(downloadInfo);
                                            } else if ("VALUE_DOWNLOAD_TYPE_SERIALISE".equals(type)) {
                                                downloadInfo = getDownloadInfo(contentInfo);
                                                values = getSerialiseDownloadContentValues(downloadInfo);
                                            } else {
                                                downloadInfo = getDownloadInfo(contentInfo);
                                                values = getBookDownloadContentValues(downloadInfo);
                                            }
                                            // Sets the in-memory type to the batch type. The
                                            // insert values carry the same type in data7.
                                            downloadInfo.mimeType = type;
                                            taskList.add(downloadInfo);
                                            contentValuesList.add(values);
                                            successSize++;
                                        } else {
                                            // Existing row: with isAutoStart, rows in states 2, 4
                                            // or 5 are set back to 0 in the database straight
                                            // away. The counters use the state read before that
                                            // reset, so a restarted row still counts in hasSize,
                                            // and a row in state 3 always counts in finishedSize.
                                            int state = downloadInfo.state;
                                            if (isAutoStart) {
                                                int newState = state;
                                                if (state == 2
                                                        || state == 4
                                                        || state == 5
                                                        ) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("state", 0);
                                                    newState = 0;
                                                    downloadInfo.state = newState;
                                                    taskList.add(downloadInfo);
                                                    // The row is updated by its own id, so only the
                                                    // matched row changes, not the other chapters or
                                                    // tracks that share its data0.
                                                    resolver.update(DownloadAPI.CONTENT_URI, values, "id = ?", new String[]{String.valueOf(downloadInfo.id)});
                                                }
                                            }
                                            if (state == 3) {
                                                ++finishedSize;
                                            } else {
                                                ++hasSize;
                                            }
                                        }
                                    }
                                    // The collected values are copied into an array and passed to
                                    // bulkInsert on a separate plain thread. doInBackground does
                                    // not wait for that thread, so the broadcast below is sent
                                    // without waiting for the insert to finish.
                                    final ContentValues[] arrayValues = new ContentValues[contentValuesList.size()];
                                    contentValuesList.toArray(arrayValues);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty array skips the insert, for example when
                                            // every item already had a row.
                                            if (arrayValues != null && arrayValues.length > 0) {
                                                ContentResolver r = getContentResolver();
                                                r.bulkInsert(DownloadAPI.CONTENT_URI, arrayValues);
                                            }
                                        }
                                    }).start();
                                    // ACTION_ON_DOWNLOAD_TASK_CHANGE is sent through the
                                    // application instance. Its "Tasks" extra is the group or
                                    // content id followed by the current time in milliseconds, so
                                    // two broadcasts for the same id carry different values. It is
                                    // sent even when nothing was added or restarted.
                                    Intent i = new Intent(DownloadAPI.ACTION_ON_DOWNLOAD_TASK_CHANGE);
                                    long time = System.currentTimeMillis();
                                    String sign = contentId + time;
                                    i.putExtra("Tasks", sign);
                                    ZQReaderApp.getInstance().sendBroadcast(i);
                                }
                            }
                            // 0 on the normal path, which makes onPostExecute report the three
                            // counters.
                            return result;
                        }
                    }.execute();
                }
            });
            //保存目录文件
            if ("VALUE_DOWNLOAD_TYPE_SERIALISE".equals(type) && contentInfoList.size() > 0) {
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String contentId = contentInfoList.get(0).contentID;
                        File f = new File(getSerialiseDownloadCatalogPath(contentId));
                        if (!f.exists() || !f.isFile() || f.length() <= 0) {
                            loadAndSaveSerialiseInfos(contentId, false);
                        }
                    }
                });
                t.start();
            } else if ("VALUE_DOWNLOAD_TYPE_BOOK".equals(type) && contentInfoList.size() > 0) {
                // For books, a thread is started only when at least one item has a serialID and
                // contentType "2". That thread then fetches, one after another, each such series
                // catalog whose cache file is missing or empty.
                boolean isNeedCacheSeries = false;
                for (ContentInfo info : contentInfoList) {
                    if (!TextUtils.isEmpty(info.serialID) && "2".equals(info.contentType)) {
                        isNeedCacheSeries = true;
                        break;
                    }
                }
                if (isNeedCacheSeries) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (ContentInfo info : contentInfoList) {
                                if (!TextUtils.isEmpty(info.serialID) && "2".equals(info.contentType)) {
                                    String seriesId = info.serialID;
                                    File f = new File(getManhuaSeriesCachePath(seriesId));
                                    if (!f.exists() || !f.isFile() || f.length() <= 0) {
                                        loadAndSaveManhuaSeriesInfos(seriesId, info.contentID, false);
                                    }
                                }
                            }
                        }
                    });
                    t.start();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 计算整组信息
     */
    public static DownLoadStatistics computeDownLoadUnitsState(Collection<DownloadInfo> datas) {
        // Counts state 3 as finished and every other state as unfinished. A null collection gives
        // 0 and 0. For example, states 3, 0 and 2 give unfinished 2 and finished 1, passed to
        // DownLoadStatistics in that order.
        int unDownFinishSize = 0;
        int downFinishSize = 0;
        if (datas != null) {
            for (DownloadInfo downloadInfo : datas) {
                if (downloadInfo.state == 3) {
                    ++downFinishSize;
                } else {
                    ++unDownFinishSize;
                }
            }
        }
        return new DownLoadStatistics(unDownFinishSize, downFinishSize);
    }

    /**
     * Loads on a new thread and hands the results to the UI thread. Unlike
     * IDatchDownloadsUIRunnadle, onPreRun must return true to proceed. With a null callback the
     * load still runs and only the caller's idMap gets filled.
     */
    public static void loadDownLoadUnits(final String where, final HashMap<Long, DownloadInfo> idMap, final LoadDataUIRunnadle loadDataUIRunnadle) {
        if (loadDataUIRunnadle == null || loadDataUIRunnadle.onPreRun()) {
            Thread t = new Thread() {
                private long delay = 0;
                // Filled by the worker with row id mapped to entry, then copied into the caller's
                // idMap on the UI thread, so the caller's map is only changed on that thread.
                private SparseArray<DownloadInfo> idTempMap = new SparseArray<DownloadInfo>();

                @Override
                public void run() {
                    delay = System.currentTimeMillis();
                    final ArrayList<DownloadInfo> datas = loadDownLoadUnits(where, idTempMap);
                    delay = System.currentTimeMillis() - delay;
                    // Stretches the load to at least 500 ms. A 120 ms query sleeps 380 ms more. A
                    // measured 0 ms or 500 ms and above skips the sleep.
                    if (delay < 500 && delay > 0) {
                        try {
                            sleep(500 - delay);
                        } catch (InterruptedException e) {
                        }
                    }
                    runInUI(new Runnable() {
                        @Override
                        public void run() {
                            // The caller's map is emptied and refilled from the worker's map, with
                            // the int keys widened back to long.
                            if (idMap != null) {
                                idMap.clear();
                                int count = idTempMap.size();
                                for (int i = 0; i < count; i++) {
                                    idMap.put((long) idTempMap.keyAt(i), idTempMap.get(idTempMap.keyAt(i)));
                                }
                            }
                            if (loadDataUIRunnadle != null) {
                                loadDataUIRunnadle.onPostRun(datas);
                            }
                        }
                    });
                }
            };
            t.start();
        }
    }

    /**
     * 重新下载
     *
     * @param contentID
     */
    public static void reDownload(String contentID) {
        // Looks up the first row for the id. reDownload(DownloadInfo) then resets every row whose
        // data0 equals that id.
        DownloadInfo downloadUnit = getDownloadInfoById(contentID);
        reDownload(downloadUnit);
    }

    /**
     * 开始下载
     *
     * @param contentID
     */
    public static void resumeDownload(String contentID) {
        // Resolves the first row for the id. resumeDownload(DownloadInfo) then sets state 0 on
        // every row with that data0.
        DownloadInfo downloadUnit = getDownloadInfoById(contentID);
        resumeDownload(downloadUnit);
    }

    /**
     * 读取旧下载表的数据，转换为新下载表的记录
     */
    public static ContentValues[] updateDB() {
        // Reads the older table through DownloadProviderMetaData and maps each row onto the new
        // columns. uid becomes both data0 and file_name, title becomes data2, author data3,
        // content_type data4, uri data1 and _data file_path. The byte counts carry over, and every
        // row is typed as a book.
        Cursor cursor = getContentResolver().query(DownloadProviderMetaData.DownloadTableMetaData.CONTENT_URI, null, null, null, null);
        ContentValues[] valuess = null;
        if (cursor != null) {
            ArrayList<ContentValues> contentValuesArr = new ArrayList<>();
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("data0", cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                values.put("data2", cursor.getString(cursor.getColumnIndexOrThrow("title")));
                values.put("file_name", cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                values.put("data3", cursor.getString(cursor.getColumnIndexOrThrow("author")));
                values.put("data4", cursor.getString(cursor.getColumnIndexOrThrow("content_type")));
                values.put("data1", cursor.getString(cursor.getColumnIndexOrThrow("uri")));
                values.put("file_path", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                values.put("file_byte_size", cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")));
                values.put("file_byte_current_size", cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes")));
                values.put("data7", "VALUE_DOWNLOAD_TYPE_BOOK");
                // An old status of 200 becomes state 3, and any other status becomes 2. For
                // example, 190 and 404 both map to 2.
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                int allStauts = status;
                if (status != 200) {
                    allStauts = 2;
                } else {
                    allStauts = 3;
                }
                values.put("state", allStauts);
                contentValuesArr.add(values);
            }
            cursor.close();
            valuess = new ContentValues[contentValuesArr.size()];
            contentValuesArr.toArray(valuess);
        }
        // Returns null when the old query gives no cursor, and an empty array when the old table
        // has no rows.
        return valuess;
    }

    /**
     * 判断是否存在下载任务
     *
     * @param contentId
     * @return
     */
    public static boolean hasDownloadInfo(String contentId) {
        // True when at least one row has this data0. A null cursor counts as false.
        boolean result = false;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null, "data0=?",
                new String[]{contentId}, null);
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    /***
     * 通过uid删除
     *
     * @param contentID
     */
    public static boolean deleteById(String contentID) {
        // Deletes every row with this data0 and leaves the files in place. An empty id issues no
        // delete and returns false.
        boolean isDeleted = false;
        if (!TextUtils.isEmpty(contentID)) {
            isDeleted = getContentResolver().delete(DownloadAPI.CONTENT_URI, "data0 = ?",
                    new String[]{contentID}) > 0;
        }
        return isDeleted;
    }

    /***
     * 批量删除
     *
     * @param curSelect
     * @return
     */
    public static int deleteDB(List<DownloadInfo> curSelect, boolean isDeleteFile) {
        // Splits the selection into voice entries, which are deleted by data4, and everything
        // else, which is deleted by data0. Because group entries carry the group id in contentID,
        // selecting one group removes all rows in that group. Returns the total number of rows
        // removed by both deletes.
        int successSize = 0;
        if (curSelect != null && curSelect.size() != 0) {
            List<String> contentIds = new ArrayList<String>();
            List<String> voiceContentIds = new ArrayList<String>();
            //连载和语音是合并成组的，需要查出组内的条目来删除文件
            SparseArray<DownloadInfo> idTempMap = new SparseArray<DownloadInfo>();
            for (int i = 0; i < curSelect.size(); i++) {
                DownloadInfo downloadUnit = curSelect.get(i);
                if (downloadUnit != null) {
                    if ("VALUE_DOWNLOAD_TYPE_VOICE".equals(downloadUnit.mimeType)) {
                        voiceContentIds.add(downloadUnit.contentID);
                    } else {
                        contentIds.add(downloadUnit.contentID);
                    }
                    // With isDeleteFile, files are removed before the rows. Group entries have
                    // their children reloaded from the database to find each file path, while
                    // single entries delete their own file.
                    if (isDeleteFile) {
                        boolean isVoice = "VALUE_DOWNLOAD_TYPE_VOICE".equals(downloadUnit.mimeType);
                        boolean isSerialize = "VALUE_DOWNLOAD_TYPE_SERIALISE".equals(downloadUnit.mimeType);
                        if (isSerialize || isVoice) {
                            idTempMap.clear();
                            String where;
                            // A serial group is keyed by data0 and a voice group by data4. The id
                            // is escaped with sqlEscapeString because loadDownLoadUnits takes a
                            // raw where clause with no argument array.
                            if (isSerialize) {
                                where = "data0 =" + DatabaseUtils.sqlEscapeString(String.valueOf(downloadUnit.contentID));
                            } else {
                                where = "data4 =" + DatabaseUtils.sqlEscapeString(String.valueOf(downloadUnit.contentID));
                            }
                            ArrayList<DownloadInfo> downloadInfoList = loadDownLoadUnits(where, idTempMap);
                            if (downloadInfoList != null) {
                                for (DownloadInfo di : downloadInfoList) {
                                    // Only group entries in the reloaded list carry child lists,
                                    // and each child's file is deleted. A result without a child
                                    // list deletes no file.
                                    if (di.tag instanceof ArrayList) {
                                        ArrayList<DownloadInfo> childList = (ArrayList<DownloadInfo>) di.tag;
                                        for (DownloadInfo childDi : childList) {
                                            deleteFile(childDi.filePathLocation);
                                        }
                                    }
                                }
                            }
                        } else {
                            deleteFile(downloadUnit.filePathLocation);
                        }
                    }
                }
            }
            {
                List<String> ids = new ArrayList<String>();
                // Empty ids are dropped so the IN list only binds real values. If none are left,
                // no delete is issued and this part adds 0.
                for (int i = 0; i < contentIds.size(); i++) {
                    String contentId = contentIds.get(i);
                    if (!TextUtils.isEmpty(contentId)) {
                        ids.add(contentId);
                    }
                }
                if (!ids.isEmpty()) {
                    successSize = getContentResolver().delete(DownloadAPI.CONTENT_URI, "data0 IN (" + buildPlaceholders(ids.size()) + ")",
                            ids.toArray(new String[ids.size()]));
                }
            }
            {
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < voiceContentIds.size(); i++) {
                    String contentId = voiceContentIds.get(i);
                    if (!TextUtils.isEmpty(contentId)) {
                        ids.add(contentId);
                    }
                }
                if (!ids.isEmpty()) {
                    // Added to the count from the data0 delete, so the return value is the sum of
                    // both deletes.
                    successSize += getContentResolver().delete(DownloadAPI.CONTENT_URI, "data4 IN (" + buildPlaceholders(ids.size()) + ")",
                            ids.toArray(new String[ids.size()]));
                }
            }
        }
        return successSize;
    }

    /**
     * Builds one placeholder per value, joined by commas. For example, 3 gives "?,?,?". 0 gives an
     * empty string, which the callers avoid by checking for an empty id list first.
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Empty paths and missing files are ignored. The boolean returned by File.delete is not
     * checked.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /***
     * 通过id删除连载对应数据和库存
     *
     * @param contentID
     * @param position
     */

    public static int deleteSerialiseById(String contentID, int position) {
        // Deletes the row for one chapter. data0 is bound as an argument and the position is
        // written into the clause as a number. For example, ("abc", 7) gives "data0 = ? AND data11
        // =7".
        int successSize = 0;
        if (!TextUtils.isEmpty(contentID)) {
            successSize = getContentResolver().delete(DownloadAPI.CONTENT_URI,
                    "data0 = ?" + " AND " + "data11 =" + position,
                    new String[]{contentID});
        }
        return successSize;
    }

    /***
     * 通过DownloadUnit来删除连载对应数据和库存
     *
     * @param donwloadUnit
     */

    public static int deleteSerialiseById(DownloadInfo donwloadUnit, boolean isDeleteFile) {
        // The file is removed only when at least one row was deleted and isDeleteFile is true. Its
        // path comes from the entry passed in, not from the database.
        int successSize = 0;
        if (donwloadUnit == null) {
            return successSize;
        }
        successSize = deleteSerialiseById(donwloadUnit.contentID, donwloadUnit.position);
        if (successSize > 0 && isDeleteFile) {
            File file = null;
            file = new File(donwloadUnit.filePathLocation);
            if (file.exists()) {
                file.delete();
            }
        }
        return successSize;
    }

    /***
     * 删除语音下载记录，需要时同时删除文件
     *
     * @param donwloadUnit
     * @return 删除的条数
     */
    public static int deleteVoiceByAudioId(DownloadInfo donwloadUnit, boolean isDeleteFile) {
        // Deletes by the entry's own contentID, the track id in data0, so only that track's rows
        // go. deleteDB, by contrast, removes a whole voice group by data4.
        int successSize = 0;
        if (donwloadUnit == null) {
            return successSize;
        }
        successSize = deleteVoiceByAudioId(donwloadUnit.contentID);
        if (successSize > 0 && isDeleteFile) {
            File file = null;
            file = new File(donwloadUnit.filePathLocation);
            if (file.exists()) {
                file.delete();
            }
        }
        return successSize;
    }

    /***
     * 通过音频id删除下载记录
     */
    public static int deleteVoiceByAudioId(String audioId) {
        // An empty id returns 0 without running a query.
        int successSize = 0;
        if (TextUtils.isEmpty(audioId)) {
            return successSize;
        }
        successSize = getContentResolver().delete(DownloadAPI.CONTENT_URI, "data0 = ?",
                new String[]{audioId});
        return successSize;
    }

    /***
     * 添加下载中已完成的书籍
     *
     * @param contentID
     * @param contentName
     * @param authorName
     * @param contentType
     * @param path
     * @return
     */
    public static DownloadInfo addFinishBookDownload(String contentID, String contentName, String authorName, String contentType, String logoUrl, String path) {
        // Inserts a row that is already in state 3, unless some row with this data0 exists. In
        // that case, or when the insert gives no Uri, it returns null. The returned entry carries
        // the new row id parsed from the insert Uri, with both byte counts set to 0.
        boolean isExist = false;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null, "data0 = ?",
                new String[]{contentID}, null);
        if (cursor != null) {
            isExist = cursor.moveToFirst();
            cursor.close();
        }
        if (!isExist) {
            ContentValues values = new ContentValues();
            values.put("state", 3);
            values.put("data0", contentID);
            values.put("data2", contentName);
            values.put("file_name", contentName);
            values.put("data3", authorName);
            values.put("data4", contentType);
            values.put("data6", logoUrl);
            String downloadType = "";
            // The type is book when PluginManager recognises the file at the path as CEB, and text
            // file otherwise. This data7 value decides how the rest of this file treats the row.
            if (PluginManager.isCEBFormatAtFilePath(path)) {
                //ceb文档
                downloadType = "VALUE_DOWNLOAD_TYPE_BOOK";
            } else {
                //text文档
                downloadType = "VALUE_DOWNLOAD_TYPE_TEXT_FILE";
            }
            values.put("data7", downloadType);
            values.put("file_path", path);
            Uri uri = getContentResolver().insert(DownloadAPI.CONTENT_URI, values);
            if (uri != null) {
                long id = ContentUris.parseId(uri);
                return new DownloadInfo(id, 3, logoUrl, 0,
                        0, contentName, contentID, path, authorName);
            }
        }
        return null;
    }

    /***
     * 添加下载
     *
     * @param contentInfo
     */
    public static void addBookDownload(DownloadInfo contentInfo) {
        // Inserts without a duplicate check and without setting state. The file path is always
        // Constants.BOOKS_DOWNLOAD plus the id plus ".ceb".
        ContentValues values = getBookDownloadContentValues(contentInfo);
        getContentResolver().insert(DownloadAPI.CONTENT_URI, values);
    }

    /**
     * 更新封面
     *
     * @param url
     * @param contentID
     */
    public static int updateDownloadinfoLogoUrl(String url, String contentID) {
        // Returns the number of rows updated, or 0 without a query when either argument is empty.
        // Every row with this data0 gets the new cover URL.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contentID)) {
            ContentValues values = new ContentValues();
            values.put("data6", url);
            return getContentResolver().update(DownloadAPI.CONTENT_URI, values, "data0 = ?",
                    new String[]{contentID});
        }
        return 0;
    }

    /**
     * 更新名字
     *
     * @param contentName
     * @param contentID
     */
    public static void updateDownloadinfoContentName(String contentName, String contentID) {
        // Sends ACTION_DOWNLOAD_DATA_CHANGE after the update, even when no row matched. Nothing is
        // sent when either argument is empty.
        if (!TextUtils.isEmpty(contentName) && !TextUtils.isEmpty(contentID)) {
            ContentValues values = new ContentValues();
            values.put("data2", contentName);
            getContentResolver().update(DownloadAPI.CONTENT_URI, values, "data0 = ?",
                    new String[]{contentID});
            getContext().sendBroadcast(new Intent("ACTION_DOWNLOAD_DATA_CHANGE"));
        }
    }

    /***
     * 添加已下载完成的作品
     *
     * @param contentInfo
     */
    public static void addBookHadDownloaded(DownloadInfo contentInfo) {
        // Skips the insert when any row has this data0. Otherwise it writes a state 3 row whose
        // size and current size both equal contentInfo.size, and whose file_path is dataPath
        // instead of the default .ceb path.
        boolean isExist = false;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null, "data0 = ?",
                new String[]{contentInfo.contentID}, null);
        if (cursor != null) {
            isExist = cursor.moveToFirst();
            cursor.close();
        }
        if (!isExist) {
            ContentValues values = getBookHadDownloadedContentValues(contentInfo);
            getContentResolver().insert(DownloadAPI.CONTENT_URI, values);
        }
    }

    /**
     * 根据contentid判断是否存在下载任务
     *
     * @param contentId
     * @return
     */
    public static boolean IsDownLoadByContentId(String contentId) {
        // Same test as hasDownloadInfo, done with moveToFirst instead of getCount.
        boolean isExist = false;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null, "data0 = ?",
                new String[]{contentId}, null);
        if (cursor != null) {
            isExist = cursor.moveToFirst();
            cursor.close();
        }
        return isExist;
    }

    /**
     * 查询已经存在的ceb书籍
     *
     * @param contentIDs ceb书籍id 字符串
     * @param filePaths  ceb文件路径 字符串
     * @return count : 数量 existCEBID : 以 contentID为key ,value =true 的键值对
     */
    public static ImportCEBUtil.FindCEBResult queryExistNum(String contentIDs, String filePaths) {
        // contentIDs and filePaths go into the IN lists as they are, so callers must pass them
        // already quoted and comma separated, for example 'a','b'. count is the number of matching
        // rows, which can be larger than the number of keys in existCEBID when one id has several
        // rows.
        LogUtil.i("DwonloadPresenter", "contentd ids: " + contentIDs);
        String contentID = null;
        ImportCEBUtil.FindCEBResult result = new ImportCEBUtil.FindCEBResult();
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0 in (" + contentIDs + ") OR " + "file_path" + " in (" + filePaths + ")", null,
                null);
        if (cursor != null) {
            result.count = cursor.getCount();
            while (cursor.moveToNext()) {
                contentID = cursor.getString(cursor
                        .getColumnIndexOrThrow("data0"));
                result.existCEBID.put(contentID, true);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 转换 ContentInfo -> DownloadUnit
     *
     * @param contentInfo
     * @return
     */
    private static DownloadInfo getDownloadInfo(ContentInfo contentInfo) {
        // Copies the fields that the insert-value builders read. chapterName becomes chapterTitle,
        // and position is kept for serial and voice rows.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.contentID = contentInfo.contentID;
        downloadInfo.contentName = contentInfo.contentName;
        downloadInfo.authorName = contentInfo.authorName;
        downloadInfo.contentType = contentInfo.contentType;
        downloadInfo.logoUrl = contentInfo.logoUrl;
        downloadInfo.position = contentInfo.position;
        downloadInfo.chapterTitle = contentInfo.chapterName;
        return downloadInfo;
    }

    /**
     * Takes the title, author and cover from the product and passes them on to the five-argument
     * overload.
     */
    public static ContentInfo getContentInfo(String productID, ProductInfo productInfo, Audio audio) {
        return getContentInfo(productID, productInfo.getTitle(), productInfo.getAuthor(),
                productInfo.getCover(), audio);
    }

    /**
     * Reuses name, author and logo from an existing ContentInfo for one audio track.
     */
    public static ContentInfo getContentInfo(String productID, ContentInfo contentInfo,
                                             Audio audio) {
        return getContentInfo(productID, contentInfo.contentName, contentInfo.authorName,
                contentInfo.logoUrl, audio);
    }

    /**
     * Builds a ContentInfo for one audio track. The audio id becomes contentID, and productID goes
     * into contentType, which voice rows store in data4 and use as the group id. position comes
     * from the track's absolute position.
     */
    public static ContentInfo getContentInfo(String productID, String contentName, String authorName,
                                             String logoUrl, Audio audio) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.contentID = audio.getID();
        contentInfo.contentName = contentName;
        contentInfo.authorName = authorName;
        contentInfo.contentType = productID;
        contentInfo.logoUrl = logoUrl;
        contentInfo.position = audio.getAbsolutePosition();
        contentInfo.chapterName = audio.getAudioName();
        return contentInfo;
    }

    /***
     * 该方法只负责加载下载完成的书籍，请勿调用该方法来加载其他状态下的对象
     *
     * @param audioId
     * @return
     */
    public static PlayInfo loadFinishAudioPlayInfo(String audioId) {
        // Only the first row with this data0 is read. A PlayInfo is returned only when that row is
        // in state 3; otherwise the result is null.
        PlayInfo playInfo = null;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{String.valueOf(audioId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //只允许下载完成的播放
                int state = cursor.getInt(cursor
                        .getColumnIndex("state"));
                if (state == 3) {
                    playInfo = new PlayInfo();
                    playInfo.setAudioPlayInfo(getAudioPlayInfo(cursor));
                }
            }
            cursor.close();
        }
        return playInfo;
    }

    /***
     * 判断是否有连载下载任务
     *
     * @param contentId
     * @return
     */
    public static boolean hasSerializeDownloadInfo(String contentId) {
        // True only when the first matching row has data4 "4". The cursor is closed on both return
        // paths.
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{contentId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String contentType = cursor.getString(cursor.getColumnIndex("data4"));
                if ("4".equals(contentType)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }


    /**
     * Returns the row id when the first row for the contentId is in state 3. It returns -1 when
     * there is no cursor, no row, or a different state.
     */
    public static int loadFinishId(String contentId) {
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{contentId}, null);
        if (cursor == null) {
            return -1;
        } else {
            int result = -1;
            if (cursor.moveToFirst()) {
                int state = cursor.getInt(cursor
                        .getColumnIndex("state"));
                if (state == 3) {
                    result = cursor.getInt(cursor.getColumnIndex("id"));
                }
            }
            cursor.close();
            return result;
        }
    }

    /***
     * 转换
     *
     * @param cursor
     * @return
     */
    private static AudioPlayInfo getAudioPlayInfo(Cursor cursor) {
        AudioPlayInfo audioPlayInfo = new AudioPlayInfo();
        audioPlayInfo.setAuthor(cursor.getString(cursor
                .getColumnIndex("data3")));//author
        audioPlayInfo.setTitle(cursor
                .getString(cursor.getColumnIndex("data2")));//title
        audioPlayInfo.setCover(cursor.getString(cursor
                .getColumnIndex("data6")));//logourl
        audioPlayInfo.setLinkurl("file://" + cursor.getString(cursor
                .getColumnIndex("file_path")));//filepath
        audioPlayInfo.setFree(true);
        audioPlayInfo.setAudioName(cursor.getString(cursor
                .getColumnIndex("data9")));
        audioPlayInfo
                .setNextTitle(cursor.getString(cursor
                        .getColumnIndex("data8")));
        audioPlayInfo.setLength(cursor.getString(cursor
                .getColumnIndex("data10")));
        return audioPlayInfo;
    }

    /**
     * Insert values for a book row. The file always goes to Constants.BOOKS_DOWNLOAD plus
     * contentID plus ".ceb", and state and byte counts are left unset.
     */
    private static ContentValues getBookDownloadContentValues(DownloadInfo contentInfo) {
        ContentValues values = new ContentValues();
        values.put("data0", contentInfo.contentID);
        values.put("data2", contentInfo.contentName);
        values.put("file_name", contentInfo.contentName);
        values.put("data3", contentInfo.authorName);
        values.put("data4", contentInfo.contentType);
        values.put("data6", contentInfo.logoUrl);
        values.put("data7", "VALUE_DOWNLOAD_TYPE_BOOK");
        values.put("file_path", Constants.BOOKS_DOWNLOAD
                + contentInfo.contentID + ".ceb");
        return values;
    }

    /**
     * Starts from the book values, then overrides file_path with dataPath, marks state 3 and sets
     * both byte counts to size.
     */
    private static ContentValues getBookHadDownloadedContentValues(DownloadInfo contentInfo) {
        ContentValues contentValues = getBookDownloadContentValues(contentInfo);
        contentValues.put("file_byte_size", contentInfo.size);
        contentValues.put("file_byte_current_size",
                contentInfo.size);
        contentValues.put("state", 3);
        contentValues.put("file_path", contentInfo.dataPath);
        contentValues.put("data6", contentInfo.logoUrl);
        return contentValues;
    }

    /**
     * Each chapter is its own row, keyed by data0 plus data11 equal to position. Its file is
     * <contentID>/<position>.content under the download folder; for example, id 12 and position 3
     * give BOOKS_DOWNLOAD + "12/3.content".
     */
    private static ContentValues getSerialiseDownloadContentValues(DownloadInfo contentInfo) {
        ContentValues values = new ContentValues();
        values.put("data0", contentInfo.contentID);
        values.put("data2", contentInfo.contentName);
        values.put("file_name", contentInfo.contentName);
        values.put("data3", contentInfo.authorName);
        values.put("data4", contentInfo.contentType);
        values.put("data6", contentInfo.logoUrl);
        values.put("data7", "VALUE_DOWNLOAD_TYPE_SERIALISE");
        values.put("file_path",
                getSerialiseDownloadPath(contentInfo.contentID, contentInfo.position + ""));
        values.put("data11", contentInfo.position);
        values.put("data9", contentInfo.chapterTitle);
        return values;
    }

    /**
     * data0 holds the track id and data4 the group id. The file name is the type string, then the
     * track id, then .mp3; for example, id 55 gives BOOKS_DOWNLOAD +
     * "VALUE_DOWNLOAD_TYPE_VOICE55.mp3".
     */
    private static ContentValues getVoiceDownloadContentValues(DownloadInfo contentInfo) {
        ContentValues values = new ContentValues();
        values.put("data0", contentInfo.contentID);
        values.put("data2", contentInfo.contentName);
        values.put("file_name", contentInfo.contentName);
        values.put("data3", contentInfo.authorName);
        values.put("data4", contentInfo.contentType);
        values.put("data6", contentInfo.logoUrl);
        values.put("data7", "VALUE_DOWNLOAD_TYPE_VOICE");
        values.put("file_path",
                getVoiceDownloadPath(contentInfo.contentID));
        values.put("data11", contentInfo.position);
        values.put("data9", contentInfo.chapterTitle);
        return values;
    }

    public static String getVoiceDownloadPath(String id) {
        return Constants.BOOKS_DOWNLOAD + "VALUE_DOWNLOAD_TYPE_VOICE" + id + VOICE_POST_PATH;
    }

    /**
     * Catalog path for a voice group, in the same flat folder as the track files, with .catalog in
     * place of .mp3.
     */
    public static String getVoiceDownloadCatalogPath(String bookId) {
        return Constants.BOOKS_DOWNLOAD + "VALUE_DOWNLOAD_TYPE_VOICE" + bookId
                + CATALOG_POST_PATH;
    }

    /***
     * 获取连载组缓存路径
     *
     * @param contentId
     * @return
     */
    public static String getSerialiseDownloadCatalogPath(String contentId) {
        return Constants.BOOKS_DOWNLOAD + contentId + "/"
                + "VALUE_DOWNLOAD_TYPE_SERIALISE" + CATALOG_POST_PATH;
    }

    /***
     * 获取系列漫画缓存路径
     *
     * @param seriesId
     * @return
     */
    public static String getManhuaSeriesCachePath(String seriesId) {
        return Constants.BOOKS_DOWNLOAD + "manhuaSeries" + seriesId + "/"
                + "VALUE_CACHE_TYPE_MANHUA_SERIES" + CATALOG_POST_PATH;
    }

    /**
     * One authentication file per serial, in the serial's folder, shared by all its chapters.
     */
    public static String getSerialiseAuthenticatePath(String contentId) {
        return Constants.BOOKS_DOWNLOAD + contentId + "/" + AUTHENTICATE_PATH;
    }

    public static String getSerialiseDownloadPath(String contentId, String chapterId) {
        return Constants.BOOKS_DOWNLOAD + contentId + "/" + chapterId + CONTENT_PATH;
    }

    /**
     * Returns null when the catalog file is missing; otherwise it returns whatever
     * loadAudioInfos(File) gives.
     */
    public static AudioInfos loadAudioInfos(String contentId) {
        String catalogPath = getVoiceDownloadCatalogPath(contentId);
        File file = new File(catalogPath);
        if (file.exists()) {
            return loadAudioInfos(file);
        } else return null;
    }

    public static AudioInfos loadAudioInfos(File file) {
        return null;
    }

    public static boolean downloadAudioInfos(String productID, int total) {
        return false;
    }


    /***
     * 获取对应连载信息
     *
     * @param contentID
     */
    public static ContentInfo loadAndSaveSerialiseInfos(String contentID, boolean parse) {
        // Fetches the content info response. It is saved as the catalog file only when the
        // response is valid and the first row for this id has data4 "4". With parse false the
        // result is always null. With parse true the same response is parsed.
        ResponseData responseData = DataSaxParser.getInstance(getContext()).getContentInfoResponseData(contentID);
        if (responseData != null && DataProcess.isValid(responseData)) {
            if (hasSerializeDownloadInfo(contentID)) {
                saveSerialiseInfos(contentID, responseData);
            }
        }
        ContentInfo contentInfo = null;
        if (parse) {
            ContentInfoHandler handler = new ContentInfoHandler();
            if (responseData != null) {
                DataSaxParser.getInstance(getContext()).parserXml(handler, responseData.resultContent);
            }
            contentInfo = handler.getContentInfo();
        }
        return contentInfo;
    }

    /**
     * Overwrites the catalog file (append false) with the raw response bytes, once checkPathDir
     * succeeds. Any exception is logged and the result is false.
     */
    public static boolean saveSerialiseInfos(String contentID, ResponseData responseData) {
        boolean result = false;
        try {
            String catalogPath = getSerialiseDownloadCatalogPath(contentID);
            if (responseData != null && FileUtil.checkPathDir(catalogPath)) {
                File file = new File(catalogPath);
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                try {
                    fileOutputStream.write(responseData.resultContent.toByteArray());
                } finally {
                    fileOutputStream.close();
                }
                result = true;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }


    public static ContentInfo loadAndSaveManhuaSeriesInfos(String seriesId, String contentID, boolean parse) {
        // Uses the request variant without a catalog and saves whenever the response is valid.
        // Unlike loadAndSaveSerialiseInfos, it does not check for an existing row.
        ResponseData responseData = DataSaxParser.getInstance(getContext()).getContentInfoResponseDataNoCatalog(contentID);
        if (responseData != null && DataProcess.isValid(responseData)) {
            saveManhuaSeriesInfos(seriesId, responseData);
        }
        ContentInfo contentInfo = null;
        if (parse) {
            ContentInfoHandler handler = new ContentInfoHandler();
            if (responseData != null) {
                DataSaxParser.getInstance(getContext()).parserXml(handler, responseData.resultContent);
            }
            contentInfo = handler.getContentInfo();
        }
        return contentInfo;
    }

    private static boolean saveManhuaSeriesInfos(String seriesId, ResponseData responseData) {
        boolean result = false;
        try {
            String catalogPath = getManhuaSeriesCachePath(seriesId);
            if (responseData != null && FileUtil.checkPathDir(catalogPath)) {
                File file = new File(catalogPath);
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                try {
                    fileOutputStream.write(responseData.resultContent.toByteArray());
                } finally {
                    fileOutputStream.close();
                }
                // Clearing the memo after a rewrite makes loadManhuaSeriesInfos parse the new file
                // instead of returning the old parsed result.
                sManhuaSeriesCache.filePath = null;
                sManhuaSeriesCache.contentInfo = null;
                result = true;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    public static void deleteManhuaSeriesInfo(String seriesId) {
        try {
            // Removes only a regular file at the cache path. Errors are logged, and the memo is
            // left as it is.
            String catalogPath = getManhuaSeriesCachePath(seriesId);
            File f = new File(catalogPath);
            if (f.exists() && f.isFile()) {
                f.delete();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }


    /**
     * Appends the MD5.getMD5 string of userId, an underscore and chapterID, followed by a comma,
     * unless checkSerialiseAuthenticateInfos already finds it. Each user and chapter pair is
     * therefore written at most once; for user u1 and chapter 9 the hashed text is "u1_9".
     */
    public static void saveSerialiseAuthenticateInfos(String contentID, String chapterID, String userId) {
        if (!checkSerialiseAuthenticateInfos(contentID, chapterID, userId)) {
            try {
                String authenticatePath = getSerialiseAuthenticatePath(contentID);
                if (FileUtil.checkPathDir(authenticatePath)) {
                    File file = new File(authenticatePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                    fileOutputStream.write((MD5.getMD5(userId + "_" + chapterID) + ",").getBytes());
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * Reads the whole file in 10240-byte chunks and checks whether the hash appears anywhere in it
     * as a substring. A missing file or a read error gives false.
     */
    public static boolean checkSerialiseAuthenticateInfos(String contentID, String chapterID, String userId) {
        boolean result = false;
        String authenticatePath = getSerialiseAuthenticatePath(contentID);
        File file = new File(authenticatePath);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                ByteArrayBuffer byteArrayBuffer = null;
                int line;
                byte[] responseByteArray = new byte[10240];
                byteArrayBuffer = new ByteArrayBuffer(10240);
                while (true) {
                    line = fileInputStream.read(responseByteArray);
                    if (line != -1) {
                        byteArrayBuffer.append(responseByteArray, 0, line);
                        continue;
                    } else {
                        break;
                    }
                }
                fileInputStream.close();
                String authenticate = new String(byteArrayBuffer.toByteArray());
                result = authenticate.indexOf(MD5.getMD5(userId + "_" + chapterID)) != -1;
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Parses the saved catalog. It returns null when the file is missing or when reading throws
     * before the handler is created. If parsing throws after that, whatever the handler collected
     * so far is returned.
     */
    public static ContentInfo loadSerialiseInfos(String contentID) {
        ContentInfo info = null;
        String catalogPath = getSerialiseDownloadCatalogPath(contentID);
        File file = new File(catalogPath);
        if (file.exists()) {
            ContentInfoHandler handler = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                int line;
                byte[] responseByteArray = new byte[10240];
                ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(10240);
                while (true) {
                    line = fileInputStream.read(responseByteArray);
                    if (line != -1) {
                        byteArrayBuffer.append(responseByteArray, 0, line);
                        continue;
                    } else {
                        break;
                    }
                }
                fileInputStream.close();
                handler = new ContentInfoHandler();
                DataSaxParser.getInstance(getContext()).parserXml(handler, byteArrayBuffer);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            if (handler != null) {
                info = handler.getContentInfo();
            }
        }
        return info;
    }

    /**
     * 加载系列漫画信息
     *
     * @param seriesId
     * @return
     */
    public static ContentInfo loadManhuaSeriesInfos(String seriesId) {
        // Returns the memo when it belongs to the same path and holds a result. Otherwise it reads
        // and parses the file and stores the result in the memo, even when that result is null. A
        // null result is never reused, so a failed parse is tried again on the next call.
        ContentInfo info = null;
        String catalogPath = getManhuaSeriesCachePath(seriesId);
        if (catalogPath.equals(sManhuaSeriesCache.filePath) && sManhuaSeriesCache.contentInfo != null) {
            info = sManhuaSeriesCache.contentInfo;
        } else {
            File file = new File(catalogPath);
            if (file.exists()) {
                ContentInfoHandler handler = null;
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    int line;
                    byte[] responseByteArray = new byte[10240];
                    ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(10240);
                    while (true) {
                        line = fileInputStream.read(responseByteArray);
                        if (line != -1) {
                            byteArrayBuffer.append(responseByteArray, 0, line);
                            continue;
                        } else {
                            break;
                        }
                    }
                    fileInputStream.close();
                    handler = new ContentInfoHandler();
                    DataSaxParser.getInstance(getContext()).parserXml(handler, byteArrayBuffer);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                if (handler != null) {
                    info = handler.getContentInfo();
                    sManhuaSeriesCache.filePath = catalogPath;
                    sManhuaSeriesCache.contentInfo = info;
                }
            }
        }
        return info;
    }

    /**
     * Sets state and both byte counts to 0, on the object passed in and on every row that shares
     * its data0.
     */
    public static void reDownload(DownloadInfo contentInfo) {
        contentInfo.state = 0;
        contentInfo.size = 0;
        contentInfo.current_size = 0;
        ContentValues values = new ContentValues();
        values.put("state", contentInfo.state);
        values.put("file_byte_size", contentInfo.size);
        values.put("file_byte_current_size", contentInfo.current_size);
        getContentResolver().update(DownloadAPI.CONTENT_URI, values, "data0 = ?",
                new String[]{String.valueOf(contentInfo.contentID)});
    }

    /***
     * 开始下载
     *
     * @param contentInfo
     */
    public static int resumeDownload(DownloadInfo contentInfo) {
        // Changes only state, so the byte counts stay and the download can continue from them.
        // Returns the number of rows updated, which replaces the starting -1.
        int successSize = -1;
        ContentValues values = new ContentValues();
        values.put("state", 0);
        successSize = getContentResolver().update(DownloadAPI.CONTENT_URI, values,
                "data0 = ?", new String[]{String.valueOf(contentInfo.contentID)});
        return successSize;
    }

    /**
     * Newest rows first, by id. The caller owns the returned cursor and must close it.
     */
    public static Cursor getDownloadBooks(String selection, String[] selectionArgs) {
        String order = "id DESC";
        return getContentResolver().query(DownloadAPI.CONTENT_URI,
                null, selection, selectionArgs, order);
    }

    /**
     * Map keyed by data0, or by data4 for voice rows. Rows are read newest first, so when keys
     * repeat the oldest row is stored last and stays. For example, voice rows with ids 9 and 4 in
     * group G leave row 4 under G.
     */
    public static HashMap<String, DownloadInfo> getDownloadBooks() {
        HashMap<String, DownloadInfo> result = new HashMap<String, DownloadInfo>();
        Cursor cursor = getDownloadBooks(null, null);
        if (cursor != null) {
            int bookIdIndex = cursor.getColumnIndex("data0");
            int mimeTypeIndex = cursor.getColumnIndex("data7");
            int contentTypeIndex = cursor.getColumnIndex("data4");
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                String mimeType = cursor.getString(mimeTypeIndex);
                String contentId = cursor.getString(bookIdIndex);
                if ("VALUE_DOWNLOAD_TYPE_VOICE".equals(mimeType)) {
                    contentId = cursor.getString(contentTypeIndex);
                }
                DownloadInfo downloadInfo = getDownloadUnit(cursor);
                result.put(contentId, downloadInfo);
            }
            cursor.close();
        }
        return result;
    }

    /***
     * 加载下载中的条目
     *
     * @param where
     * @param idMap
     * @return
     */
    public static ArrayList<DownloadInfo> loadDownLoadUnits(String where, SparseArray<DownloadInfo> idMap) {
        // Queries newest first, then walks the cursor from the last row back to the first, oldest
        // to newest, and inserts each entry at the head of the list. The list therefore ends up
        // newest first. The where clause is raw SQL with no argument array.
        LinkedList<DownloadInfo> list = new LinkedList<DownloadInfo>();
        String order = "id DESC";
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI,
                null, where, null, order);
        HashMap<String, DownloadInfo> groupDownloadInfos = new HashMap<String, DownloadInfo>();//以组id为key的组条目
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (idMap != null) {
                    // The caller's map is cleared only when rows exist. With an empty result it
                    // keeps whatever it held before.
                    idMap.clear();
                }
                DownloadInfo downloadUnitInfo;
                cursor.moveToLast();
                do {
                    downloadUnitInfo = getDownloadUnit(cursor);
                    if (idMap != null) {
                        // Cast to int because the SparseArray key is an int.
                        idMap.put((int) downloadUnitInfo.id, downloadUnitInfo);
                    }
                    //添加组
                    if ("VALUE_DOWNLOAD_TYPE_VOICE".equals(downloadUnitInfo.mimeType)
                            || "VALUE_DOWNLOAD_TYPE_SERIALISE".equals(downloadUnitInfo.mimeType)) {
                        String id = getGroupDownloadInfoId(downloadUnitInfo);
                        DownloadInfo groupDownloadUnitInfo = groupDownloadInfos.get(id);
                        if (groupDownloadUnitInfo == null) {
                            groupDownloadUnitInfo = newGroupDownloadInfo(downloadUnitInfo, id);
                            groupDownloadInfos.put(id, groupDownloadUnitInfo);
                            list.add(0, groupDownloadUnitInfo);
                        }
                        // Two-way link: the child's tag is the group and the group's tag is the
                        // child list. isGroupDownloadInfo relies on only group entries holding an
                        // ArrayList tag.
                        downloadUnitInfo.tag = groupDownloadUnitInfo;
                        ((ArrayList<DownloadInfo>) groupDownloadUnitInfo.tag).add(downloadUnitInfo);
                    } else {
                        list.add(0, downloadUnitInfo);
                    }
                } while (cursor.moveToPrevious());
                // After every row is read, each group's progress and state are computed and its
                // children are sorted by position.
                for (DownloadInfo downloadInfo : groupDownloadInfos.values()) {
                    if (isGroupDownloadInfo(downloadInfo)) {
                        computeGroupDownloadInfo(downloadInfo);
                        sortGroupDownloadInfo(downloadInfo);
                    }
                }
            }
            cursor.close();
        }
        return new ArrayList<DownloadInfo>(list);
    }

    /**
     * 重新排序组
     *
     * @param groupdownloadUnitInfo
     */
    public static void sortGroupDownloadInfo(DownloadInfo groupdownloadUnitInfo) {
        // Sorts children by ascending position. Collections.sort is stable, so children with equal
        // positions keep their order.
        if (isGroupDownloadInfo(groupdownloadUnitInfo)) {
            ArrayList<DownloadInfo> downloadUnitInfoList = (ArrayList<DownloadInfo>) groupdownloadUnitInfo.tag;
            Collections.sort(downloadUnitInfoList, new Comparator<DownloadInfo>() {

                @Override
                public int compare(DownloadInfo object1, DownloadInfo object2) {
                    return object1.position < object2.position ? -1
                            : object1.position == object2.position ? 0 : 1;
                }

            });
        }
    }

    /**
     * 计算组信息
     *
     * @param groupdownloadUnitInfo
     */
    public static void computeGroupDownloadInfo(DownloadInfo groupdownloadUnitInfo) {
        // Progress is counted in percent points, with each child worth 100. For example, with
        // three children where one is finished and its file exists, one is at 50 of 200 bytes, and
        // one has size 0, size is 300 and current is 100 + 25 = 125.
        if (isGroupDownloadInfo(groupdownloadUnitInfo)) {
            ArrayList<DownloadInfo> downloadUnitInfoList = (ArrayList<DownloadInfo>) groupdownloadUnitInfo.tag;
            boolean hasFinish = false;
            boolean hasStarting = false;
            boolean hasErr = false;
            boolean hasPause = false;
            long currentSize = 0;
            long size = 100 * downloadUnitInfoList.size();
            for (DownloadInfo downloadInfo : downloadUnitInfoList) {
                // A child in state 3 whose file is gone is set to 2 in memory only. Its database
                // row is not changed, and it adds nothing to the progress.
                if (downloadInfo.state == 3) {
                    if (FileUtil.isFileExists(downloadInfo.filePathLocation)) {
                        currentSize += 100;
                        hasFinish = true;
                    } else {
                        //文件不存在时标记为暂停
                        downloadInfo.state = 2;
                    }
                } else if (downloadInfo.size > 0) {
                    // The share is computed as a float and the sum is cut to long. For example, 1
                    // of 3 bytes adds 33 when currentSize starts at 0.
                    currentSize = (long) (currentSize + 1f * downloadInfo.current_size / downloadInfo.size * 100);
                }
                if (downloadInfo.state == 0
                        || downloadInfo.state == 1) {
                    hasStarting = true;
                }
                if (downloadInfo.state == 4
                        || downloadInfo.state == 5) {
                    hasErr = true;
                }
                if (downloadInfo.state == 2) {
                    hasPause = true;
                }
            }
            groupdownloadUnitInfo.current_size = currentSize;
            groupdownloadUnitInfo.size = size;
            // Priority order: any finished child makes the group 3. Otherwise any child in state 0
            // or 1 makes it 1, then 4 or 5 makes it 4, then 2 makes it 2. A group with none of
            // these, for example only unlisted states, becomes 3.
            if (hasFinish) {
                groupdownloadUnitInfo.state = 3;
            } else if (hasStarting) {
                groupdownloadUnitInfo.state = 1;
            } else if (hasErr) {
                groupdownloadUnitInfo.state = 4;
            } else if (hasPause) {
                groupdownloadUnitInfo.state = 2;
            } else {
                groupdownloadUnitInfo.state = 3;
            }
        }
    }

    /**
     * 给定部分内容进行 获取组 downloadUnitInfo
     * 只能搜索出语音跟连载下载的数据
     *
     * @param id
     * @param allDownloadUnitInfoList
     * @return
     */
    public static DownloadInfo findGroupDownloadInfoById(long id, List<DownloadInfo> allDownloadUnitInfoList) {
        // Searches only the children of group entries for the row id and returns the group that
        // holds it. Plain entries are never matched, and null or empty input gives null.
        if (allDownloadUnitInfoList == null || allDownloadUnitInfoList.size() == 0) {
            return null;
        }
        for (DownloadInfo downloadInfo : allDownloadUnitInfoList) {
            if (isGroupDownloadInfo(downloadInfo)) {
                ArrayList<DownloadInfo> downloadUnitInfoList = (ArrayList<DownloadInfo>) downloadInfo.tag;
                for (DownloadInfo cdi : downloadUnitInfoList) {
                    if (cdi.id == id) {
                        return downloadInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Voice entries are grouped by contentType, which holds data4. Serial entries and all others
     * are grouped by contentID. A group entry built by newGroupDownloadInfo already has the group
     * id in contentID.
     */
    public static String getGroupDownloadInfoId(DownloadInfo downloadInfo) {
        String id;
        if ("VALUE_DOWNLOAD_TYPE_VOICE".equals(downloadInfo.mimeType)) {
            id = downloadInfo.contentType;
        } else {
            id = downloadInfo.contentID;
        }
        return id;
    }

    /**
     * 判断是否相同的组
     *
     * @param downloadUnitInfo
     * @param groupdownloadUnitInfo
     * @return
     */
    public static boolean equalsGroupDownloadInfo(DownloadInfo downloadUnitInfo,
                                                  DownloadInfo groupdownloadUnitInfo) {
        // False when the second argument is not a group or the first entry's group id is empty.
        if (isGroupDownloadInfo(groupdownloadUnitInfo)) {
            String groupId = getGroupDownloadInfoId(groupdownloadUnitInfo);
            String id = getGroupDownloadInfoId(downloadUnitInfo);
            if (!TextUtils.isEmpty(id) && id.equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是组
     *
     * @param groupdownloadUnitInfo
     * @return
     */
    public static boolean isGroupDownloadInfo(DownloadInfo groupdownloadUnitInfo) {
        return groupdownloadUnitInfo != null && groupdownloadUnitInfo.tag instanceof ArrayList;
    }

    /**
     * Copies the id and display fields from the first child it is given, puts the group id in
     * contentID and starts an empty child list as its tag. State and sizes are later replaced by
     * computeGroupDownloadInfo.
     */
    public static DownloadInfo newGroupDownloadInfo(DownloadInfo downloadUnitInfo, String id) {
        DownloadInfo voiceDownloadUnitInfo = new DownloadInfo();
        voiceDownloadUnitInfo.id = downloadUnitInfo.id;
        voiceDownloadUnitInfo.state = downloadUnitInfo.state;
        voiceDownloadUnitInfo.logoUrl = downloadUnitInfo.logoUrl;
        voiceDownloadUnitInfo.contentName = downloadUnitInfo.contentName;
        voiceDownloadUnitInfo.contentID = id;//这里是使用组的id
        voiceDownloadUnitInfo.authorName = downloadUnitInfo.authorName;
        voiceDownloadUnitInfo.position = downloadUnitInfo.position;
        voiceDownloadUnitInfo.mimeType = downloadUnitInfo.mimeType;
        voiceDownloadUnitInfo.contentType = downloadUnitInfo.contentType;
        voiceDownloadUnitInfo.tag = new ArrayList<DownloadInfo>();
        return voiceDownloadUnitInfo;
    }

    /**
     * The numeric id is written straight into the clause. Returns the first matching row, or null.
     */
    public static DownloadInfo getDownloadUnitById(long id) {
        DownloadInfo downloadUnitInfo = null;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "id=" + id, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                downloadUnitInfo = getDownloadUnit(cursor);
            }
            cursor.close();
        }
        return downloadUnitInfo;
    }

    /***
     * 通过有声书id查找一条语音下载条目
     *
     * @param contentId
     * @return
     */
    public static DownloadInfo getDownloadVoiceUnitById(String contentId) {
        // Matches data4 together with the voice type, so the id here is the group id, not a track
        // id. Returns the first row of the group, or null.
        DownloadInfo downloadUnitInfo = null;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data4=? AND data7='VALUE_DOWNLOAD_TYPE_VOICE'",
                new String[]{String.valueOf(contentId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                downloadUnitInfo = getDownloadUnit(cursor);
            }
            cursor.close();
        }
        return downloadUnitInfo;
    }

    /**
     * @param contentId 连载id
     * @param chapterID 连载章节id，
     * @return 如果存在对应唯一的条目则返回，如果不存在则返回为null
     */
    public static DownloadInfo getSerialiseDownloadInfoById(String contentId, String chapterID) {
        // chapterID must parse as a long, or Long.parseLong throws NumberFormatException. It is
        // compared with the position stored in data11.
        DownloadInfo downloadUnitInfo = null;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0 = ?" + " AND " + "data11 =" + Long.parseLong(chapterID),
                new String[]{String.valueOf(contentId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                downloadUnitInfo = getDownloadUnit(cursor);
            }
            cursor.close();
        }
        return downloadUnitInfo;
    }

    /***
     * 通过contentId查找第一条下载条目
     *
     * @param contentId
     * @return
     */
    public static DownloadInfo getDownloadInfoById(String contentId) {
        // No sort order is given, so when several rows share this data0 the order is not specified
        // by this query.
        DownloadInfo downloadUnitInfo = null;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{String.valueOf(contentId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                downloadUnitInfo = getDownloadUnit(cursor);
            }
            cursor.close();
        }
        return downloadUnitInfo;
    }

    /**
     * Sorted by id descending, so this returns the row with the highest id for this data0.
     */
    public static DownloadInfo getDownloadInfoByIdAsc(String contentId) {
        DownloadInfo downloadUnitInfo = null;
        String order = "id DESC";
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{String.valueOf(contentId)}, order);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                downloadUnitInfo = getDownloadUnit(cursor);
            }
            cursor.close();
        }
        return downloadUnitInfo;
    }

    /**
     * 0 when there is no cursor or no row.
     */
    public static long getDownloadUnitIdById(String contentId) {
        long id = 0;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{String.valueOf(contentId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * -1 when there is no cursor or no row.
     */
    public static int getDownloadUnitStateById(String contentId) {
        int state = -1;
        Cursor cursor = getContentResolver().query(DownloadAPI.CONTENT_URI, null,
                "data0=?", new String[]{String.valueOf(contentId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
            }
            cursor.close();
        }
        return state;
    }

    /**
     * Builds an entry from the current cursor row. data2 and data3 pass through
     * ChangeLanguageUtil.changeLocalString, so the name and author can differ from the stored
     * text. getColumnIndexOrThrow makes a missing column throw IllegalArgumentException.
     */
    public static DownloadInfo getDownloadUnit(Cursor cursor) {
        DownloadInfo downloadInfo = new DownloadInfo(cursor.getLong(cursor
                .getColumnIndexOrThrow("id")), cursor.getInt(cursor
                .getColumnIndexOrThrow("state")), cursor
                .getString(cursor.getColumnIndexOrThrow("data6")),
                cursor.getLong(cursor
                        .getColumnIndexOrThrow("file_byte_current_size")),
                cursor.getLong(cursor
                        .getColumnIndexOrThrow("file_byte_size")),
                ChangeLanguageUtil.changeLocalString(cursor.getString(cursor.getColumnIndexOrThrow("data2"))),
                cursor.getString(cursor.getColumnIndexOrThrow("data0")),
                cursor.getString(cursor.getColumnIndexOrThrow("file_path")),
                ChangeLanguageUtil.changeLocalString(cursor.getString(cursor.getColumnIndexOrThrow("data3"))));
        downloadInfo.position = cursor.getInt(cursor
                .getColumnIndexOrThrow("data11"));
        downloadInfo.mimeType = cursor.getString(cursor
                .getColumnIndexOrThrow("data7"));
        downloadInfo.contentType = cursor.getString(cursor
                .getColumnIndexOrThrow("data4"));
        downloadInfo.chapterTitle = cursor.getString(cursor
                .getColumnIndexOrThrow("data9"));
        return downloadInfo;
    }

    public static ArrayList<ContentInfo> searchBook(String keyWord, int searchType) {
        ArrayList<ContentInfo> list = new ArrayList<ContentInfo>();
        if (keyWord != null) {
            String selection = null;
            String[] selectionArgs = null;
            // keyWord is wrapped as %keyWord% and bound as an argument, so % or _ inside it still
            // act as LIKE wildcards. A null keyWord or an unknown search type gives an empty list.
            if (searchType == SEARCH_TYPE_ALL || searchType == SEARCH_TYPE_KEYWORD) {
                selection = "data2 like ? OR "
                        + "data3 like ?";
                selectionArgs = new String[]{"%" + keyWord + "%", "%" + keyWord + "%"};
            } else if (searchType == SEARCH_TYPE_BOOK_NAME) {
                selection = "data2 like ?";
                selectionArgs = new String[]{"%" + keyWord + "%"};
            } else if (searchType == SEARCH_TYPE_AUTHOR) {
                selection = "data3 like ?";
                selectionArgs = new String[]{"%" + keyWord + "%"};
            }
            if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
                Cursor cursor = getContentResolver().query(
                        DownloadAPI.CONTENT_URI, null, selection, selectionArgs, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(getContentInfo(cursor));
                    }
                    cursor.close();
                }
                cursor = null;
            }
        }
        return list;
    }

    /**
     * Carries only id, name and author over from the row, and always sets the same fixed
     * description string.
     */
    public static ContentInfo getContentInfo(Cursor cursor) {
        DownloadInfo downloadInfo = getDownloadUnit(cursor);
        ContentInfo contentInfo;
        contentInfo = new ContentInfo();
        contentInfo.contentID = downloadInfo.contentID;
        contentInfo.contentName = downloadInfo.contentName;
        contentInfo.authorName = downloadInfo.authorName;
        contentInfo.description = "无";
        return contentInfo;
    }
}
