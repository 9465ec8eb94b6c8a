/*
 * Keeps an in-memory list of font records, loaded from FontDB and sorted by order, and reconciles
 * it with a remote font list. It downloads font files with resume support and stores the chosen
 * and target font paths in shared preferences. Download threads do not touch the list themselves.
 * They post progress and failure messages to a Handler, whose handleMessage updates the matching
 * record and broadcasts a UI event over EventBus. Each record change is written to FontDB on its
 * own short-lived thread.
 */
package com.pelrotra.sfreader.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.util.Constants;
import com.pelrotra.sfreader.font.FontDB.FontRecord;
import com.pelrotra.sfreader.http.GetFontInfoList;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpLoader;
import com.pelrotra.sfreader.utils.UIEvent;
import com.pelrotra.sfreader.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FontManager {
    private static final String TAG = FontManager.class.getSimpleName();
    /**
     * Message codes for the handler: for updates arg1 holds bytes written so far and arg2 the
     * expected total; for both codes obj holds the font name.
     */
    private static final int WHAT_DOWNLOAD_UPDATED = 1;
    private static final int WHAT_DOWNLOAD_FAILED = 2;
    private static FontManager sInstance;
    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that first creates the singleton, and list changes from download threads happen
     * there.
     */
    private Handler mHandler = new MyHandler();

    /**
     * Sorted by order and shared with callers only through copies of the list; the FontRecord
     * objects themselves are shared, so state and downloadRatio changes show up in any list handed
     * out earlier.
     */
    private List<FontRecord> mList;


    /**
     * Static nested class holds no manager reference and reaches it through getInstance on each
     * message.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case WHAT_DOWNLOAD_UPDATED:
                    int now = msg.arg1;
                    int total = msg.arg2;
                    String name = (String) msg.obj;

                    // Completion test: a message with arg1 5242880 and arg2 5242880 marks the font
                    // STATE_LOCAL, while anything smaller only refreshes the ratio.
                    if (now >= total) {
                        FontManager.getInstance().updateFontRecord(name, FontDB.STATE_LOCAL);
                    } else {
                        FontManager.getInstance().updateFontDownloadRatio(name, now, total);
                    }
                    EventBus.getDefault().post(new UIEvent("EVT_FONT_DOWNLOAD_INFO_CHANGE", null));

                    break;
                case WHAT_DOWNLOAD_FAILED:
                    // A failed download goes back to STATE_REMOTE, which downloadFont accepts
                    // again, so the user can retry.
                    name = (String) msg.obj;
                    FontManager.getInstance().updateFontRecord(name, FontDB.STATE_REMOTE);
                    EventBus.getDefault().post(new UIEvent("EVT_FONT_DOWNLOAD_INFO_CHANGE", null));
                    break;
            }
        }
    }

    /**
     * Ascending by order with ties returning 0; Collections.sort is stable, so records with equal
     * order keep their relative position.
     */
    private static final Comparator<FontRecord> sOrderComparator = new Comparator<FontRecord>() {
        @Override
        public int compare(FontRecord object1, FontRecord object2) {
            int ret = 0;
            if (object1.order > object2.order) {
                ret = 1;
            } else if (object1.order < object2.order) {
                ret = -1;
            }
            return ret;
        }
    };

    /**
     * Lazily creates the singleton on first call; construction reads every record from FontDB on
     * the calling thread.
     */
    public static FontManager getInstance() {
        if (sInstance == null) {
            synchronized (FontManager.class) {
                if (sInstance == null) {
                    sInstance = new FontManager();
                }
            }
        }
        return sInstance;
    }

    private FontManager() {
        // A null result from the database is replaced by an empty list, so later loops never see
        // null.
        mList = FontDB.getInstance().queryAllRecords();
        if (mList == null) {
            mList = new ArrayList<FontRecord>();
        }
        Collections.sort(mList, sOrderComparator);
        // No download thread exists when the singleton is built, so a record still marked
        // DOWNLOADING is reset to REMOTE; otherwise downloadFont would refuse it forever.
        for (FontRecord fr : mList) {
            if (fr.state == FontDB.STATE_DOWNLOADING) {
                updateFontRecord(fr.name, FontDB.STATE_REMOTE);
            }
        }
    }

    /**
     * Returns a fresh list so callers cannot reorder or resize mList.
     */
    public List<FontRecord> getFontRecordList() {
        return new ArrayList<FontRecord>(mList);
    }

    /**
     * update font list
     */
    public void updateFontRecordList() {
        final GetFontInfoList task = new GetFontInfoList() {
            @Override
            protected void onSuccess(BasicInfo info) {
                final List<FontRecord> list = getFontInfoList();
                //初始化
                for (int i = 0; i < list.size(); i++) {
                    FontRecord tempFr = list.get(i);
                    tempFr.order = i;
                }
                final List<FontRecord> newList = new ArrayList<FontDB.FontRecord>();
                final List<FontRecord> removeList = new ArrayList<FontDB.FontRecord>();
                final List<FontRecord> changedList = new ArrayList<FontDB.FontRecord>();
                //找出被删掉的描述符
                for (FontRecord localFr : mList) {
                    boolean found = false;
                    for (FontRecord remoteFr : list) {
                        if (remoteFr.isValid() && remoteFr.name.equals(localFr.name)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        removeList.add(localFr);
                    }
                }
                if (removeList.size() > 0) {
                    mList.removeAll(removeList);
                }
                //找出新增的描述符
                for (FontRecord remoteFr : list) {
                    if (remoteFr.isValid()) {
                        boolean found = false;
                        for (FontRecord localFr : mList) {
                            if (remoteFr.name.equals(localFr.name)) {
                                found = true;
                                //更新位置
                                if (remoteFr.order != localFr.order) {
                                    localFr.order = remoteFr.order;
                                    changedList.add(localFr);
                                } else {
                                    //更新URL
                                    if (!TextUtils.isEmpty(remoteFr.url)
                                            && !remoteFr.url.equals(localFr.url)
                                            ) {
                                        localFr.url = remoteFr.url;
                                        changedList.add(localFr);
                                    }

                                }
                                break;
                            }
                        }
                        if (!found) {
                            newList.add(remoteFr);
                        }
                    }
                }
                if (newList.size() > 0) {
                    mList.addAll(newList);
                }
                // Re-sorted after order changes and additions so the list follows the remote
                // order.
                Collections.sort(mList, sOrderComparator);

                // 保存更新
                if (removeList.size() > 0
                        || newList.size() > 0
                        || changedList.size() > 0) {
                    // Database writes run off the calling thread, and only when something changed;
                    // deletions run before inserts, and updateRecord stores both new and changed
                    // records.
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            //删除描述符
                            for (FontRecord removeFr : removeList) {
                                FontDB.getInstance().deleteRecord(removeFr);
                            }
                            //插入描述符
                            for (FontRecord saveFr : newList) {
                                FontDB.getInstance().updateRecord(saveFr);
                            }
                            for (FontRecord saveFr : changedList) {
                                FontDB.getInstance().updateRecord(saveFr);
                            }
                        }
                    });
                    t.start();
                }
            }

            // Errors are ignored, leaving the list as it was.
            @Override
            protected void onError(BasicInfo info) {

            }
        };
        HttpLoader.getInstance().submit(task);
    }


    /**
     * 下载字体
     */
    public void downloadFont(FontRecord fontRecord) {
        if (fontRecord != null) {
            // The background thread reads name and url from this clone; state changes are applied
            // to mList by name through updateFontRecord.
            final FontRecord fr = fontRecord.clone();
            // Only a font that is neither local nor already downloading is started; a record
            // without a URL is skipped without any event.
            if (fr.state != FontDB.STATE_LOCAL && fr.state != FontDB.STATE_DOWNLOADING) { //未下载且未在下载中
                //修改描述符
                if (!TextUtils.isEmpty(fr.url)) {
                    // The state is set before the thread starts, so a repeated call with the same
                    // shared list record fails the check above.
                    updateFontRecord(fr.name, FontDB.STATE_DOWNLOADING);
                    EventBus.getDefault().post(new UIEvent("EVT_FONT_DOWNLOAD_INFO_CHANGE", null));
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            InputStream is = null;
                            InputStream sizeIs = null;
                            RandomAccessFile raf = null;
                            try {
                                Utils.ensureFolder(Constants.BOOKS_FONTS);
                                String path = getFontPathByUrl(fr);
                                int nowSize = 0;
                                File f = new File(path);
                                // The length of an existing file is the resume offset; a directory
                                // at that path is deleted and the download starts at 0.
                                if (f.exists()) {
                                    if (!f.isDirectory()) {
                                        nowSize = (int) f.length();
                                    } else {
                                        f.delete();
                                    }
                                }

                                String url = fr.url;
                                URL fontUrl = new URL(url);

                                // With a partial file on disk, a plain request is made first only
                                // to learn the full size, and its stream is closed at once.
                                if (nowSize > 0) {
                                    //取得URLConnection对象
                                    URLConnection sizeCon = fontUrl.openConnection();
                                    //取得InputStream
                                    sizeIs = sizeCon.getInputStream();

                                    int totalLen = sizeCon.getContentLength();

                                    sizeIs.close();
                                    sizeIs = null;

                                    // Local size equals remote size (for example 3000000 and
                                    // 3000000), so the font is reported complete without reading
                                    // any data.
                                    if (totalLen == nowSize) { //已经下载完，直接返回
                                        Message m = mHandler.obtainMessage(WHAT_DOWNLOAD_UPDATED, nowSize, totalLen, fr.name);
                                        mHandler.sendMessage(m);
                                        return;
                                    } else if (nowSize > totalLen) { //异常了，从头来过
                                        nowSize = 0;
                                        if (f.exists()) {
                                            f.delete();

                                        }
                                    }
                                }

                                URLConnection con = fontUrl.openConnection();
                                // Asks for the rest of the file: with 1048576 bytes on disk the
                                // header is "bytes=1048576-".
                                if (nowSize > 0) {
                                    con.setRequestProperty("Range", "bytes=" + nowSize + "-");
                                }

                                is = con.getInputStream();
                                // A server that ignores Range replies with the full body instead
                                // of 206; resetting the offset makes the file get truncated and
                                // rewritten instead of having the whole body appended after the
                                // old bytes.
                                if (nowSize > 0 && con instanceof HttpURLConnection
                                        && ((HttpURLConnection) con).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                                    // The whole file was sent, so it is written from the start.
                                    nowSize = 0;
                                }

                                // For a 206 reply this is the remaining byte count, so total =
                                // offset + remaining, for example 1048576 + 2097152 = 3145728.
                                int contentLenNow = con.getContentLength(); //本次下载的数据量
                                int totalLen = nowSize + contentLenNow;

                                byte[] buffer = new byte[4096];

                                raf = new RandomAccessFile(f, "rw");
                                // Truncates the file to the offset, dropping any bytes past it,
                                // and empties it when the offset is 0.
                                raf.setLength(nowSize);

                                if (nowSize > 0) {
                                    raf.seek(nowSize);
                                }
                                // 写入到文件
                                int len = 0;
                                // A progress message is sent each time more than 400 KB have
                                // accumulated since the last one, which limits handler traffic.
                                int notifyLen = 0;
                                while ((len = is.read(buffer)) != -1) {
                                    raf.write(buffer, 0, len);
                                    nowSize += len;
                                    notifyLen += len;
                                    if (notifyLen > 400 * 1024) {
                                        notifyLen = 0;
                                        Message m = mHandler.obtainMessage(WHAT_DOWNLOAD_UPDATED, nowSize, totalLen, fr.name);
                                        mHandler.sendMessage(m);
                                    }
                                }
                                // A stream that ends early counts as a failure, so the font is not
                                // marked local; the bytes already written stay on disk and become
                                // the resume offset next time.
                                if (nowSize < totalLen) {
                                    throw new IOException("stream ended before content length");
                                }
                                // Final message has now >= total, which the handler turns into
                                // STATE_LOCAL.
                                Message m = mHandler.obtainMessage(WHAT_DOWNLOAD_UPDATED, nowSize, totalLen, fr.name);
                                mHandler.sendMessage(m);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                Message m = mHandler.obtainMessage(WHAT_DOWNLOAD_FAILED, fr.name);
                                mHandler.sendMessage(m);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Message m = mHandler.obtainMessage(WHAT_DOWNLOAD_FAILED, fr.name);
                                mHandler.sendMessage(m);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message m = mHandler.obtainMessage(WHAT_DOWNLOAD_FAILED, fr.name);
                                mHandler.sendMessage(m);
                            } finally {
                                // sizeIs is non-null here only if an exception came between
                                // opening the size request and its close above.
                                if (sizeIs != null) {
                                    try {
                                        sizeIs.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (raf != null) {
                                    try {
                                        raf.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                    t.start();
                }
            }
        }
    }

    /**
     * 获取本地字体文件地址
     */
    public static String getFontPathByUrl(FontDB.FontRecord fr) {
        // Returns "" when the record, its URL or its name is missing, or when the name holds a
        // path separator.
        if (fr != null && !TextUtils.isEmpty(fr.url) && !TextUtils.isEmpty(fr.name)
                && isPlainFileName(fr.name)) {
            return Constants.BOOKS_FONTS + fr.name + ".ttf";
        } else {
            return "";
        }
    }

    /**
     * Rejects '/', '\\' and the platform separator so the name cannot point outside the font
     * folder.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * 设置字体描述符状态
     */
    public void updateFontRecord(String fontName, int state) {
        // Updates the first record with that name in memory at once, then writes it to FontDB on a
        // new thread; an unknown name does nothing.
        if (!TextUtils.isEmpty(fontName)) {
            for (FontRecord record : mList) {
                if (fontName.equals(record.name)) {
                    record.state = state;
                    final FontRecord fr = record;
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FontDB.getInstance().updateRecord(fr);
                        }
                    });
                    t.start();
                    break;
                }
            }
        }
    }

    /**
     * 更新字体下载进度
     */
    public void updateFontDownloadRatio(String fontName, int nowSize, int totalSize) {
        if (!TextUtils.isEmpty(fontName)) {
            for (FontRecord record : mList) {
                if (fontName.equals(record.name)) {
                    // Fraction between 0 and 1: 409600 of 4096000 bytes gives 0.1; the value is
                    // kept in memory only and not written to FontDB.
                    record.downloadRatio = (nowSize * 1.0f) / totalSize;
                    break;
                }
            }
        }
    }

    private static final String PREF_FONT = "PREF_FONT";
    private static final String PREF_FONT_KEY_PATH = "PREF_FONT_KEY_PATH";
    private static final String PREF_FONT_KEY_TARGET_FONT = "PREF_FONT_KEY_TARGET_FONT";

    /**
     * A null cache means not yet read from preferences; the setters store "" for null, so the
     * getters read preferences at most once per process.
     */
    private static String sFontPath;
    private static String sFontTarget;

    /**
     * set selected font
     */
    public static void setPreferedFont(String fontPath) {
        sFontPath = fontPath;
        if (sFontPath == null) {
            sFontPath = "";
        }
        SharedPreferences sp = ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT, Context.MODE_PRIVATE);
        // The cache gets "" for null, while putString with null removes the key, so a later fresh
        // read also falls back to "".
        sp.edit().putString(PREF_FONT_KEY_PATH, fontPath).apply();
    }

    /**
     * get selected font
     */
    public static String getPreferedFont() {
        // Lazy read with "" as the default when nothing was saved.
        if (sFontPath == null) {
            sFontPath = ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT, Context.MODE_PRIVATE)
                    .getString(PREF_FONT_KEY_PATH, "");
        }
        return sFontPath;
    }

    /**
     * set target font
     */
    public static void setTargetFont(String fontPath) {
        sFontTarget = fontPath;
        if (sFontTarget == null) {
            sFontTarget = "";
        }
        SharedPreferences sp = ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT, Context.MODE_PRIVATE);
        // Same null handling as setPreferedFont, under the target-font key.
        sp.edit().putString(PREF_FONT_KEY_TARGET_FONT, fontPath).apply();
    }

    /**
     * get target font
     */
    public static String getTargetFont() {
        if (sFontTarget == null) {
            sFontTarget = ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT, Context.MODE_PRIVATE)
                    .getString(PREF_FONT_KEY_TARGET_FONT, "");
        }
        return sFontTarget;

    }


    /**
     * Linear search that compares each record's derived path; returns the first match or null, and
     * an empty path never matches.
     */
    public FontRecord findFontRecordByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (FontRecord record : mList) {
                if (path.equals(getFontPathByUrl(record))) {
                    return record;
                }
            }
        }
        return null;
    }

    public void onLoadFontError(FontRecord fr) {
        if (fr != null) {
            // The preferred font is cleared first, even when storage is not mounted and the file
            // and record are left untouched.
            setPreferedFont(null);
            if (isSDCardExists()) {
                File folder = new File(Constants.BOOKS_FONTS);
                if (folder.exists()) {
                    // The broken file is deleted and the record reset to REMOTE, so it can be
                    // downloaded again; this happens only when storage is mounted and the font
                    // folder exists.
                    File file = new File(getFontPathByUrl(fr));
                    if (file.exists()) {
                        file.delete();
                    }
                    updateFontRecord(fr.name, FontDB.STATE_REMOTE);
                }
            }
        }

    }

    private static boolean isSDCardExists() {
        // Only fully mounted storage counts; MEDIA_MOUNTED_READ_ONLY is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
