// Stand-in for the AigeStudio downloader library (cn.aigestudio.downloader), which no registry serves.
package cn.aigestudio.downloader.bizs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import cn.aigestudio.downloader.daos.DBOpenHelper;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

/**
 * One thread per URL. A stopped download keeps its file and its task_info row, and the next
 * dlStart of the same URL and path goes on from the file's end; cancel drops both.
 * Callbacks other than onConnect run on the main thread.
 */
public final class DLManager {
    private static DLManager sManager;

    private final DBOpenHelper mDb;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ConcurrentHashMap<String, Task> mTasks = new ConcurrentHashMap<String, Task>();

    private DLManager(Context context) {
        mDb = new DBOpenHelper(context.getApplicationContext());
    }

    public static synchronized DLManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DLManager(context);
        }
        return sManager;
    }

    public void dlStart(String url, String path, DLTaskListener listener) {
        Task task = new Task(url, path, listener);
        // a URL already being fetched is not started twice
        if (mTasks.putIfAbsent(url, task) == null) {
            new Thread(task, "DLManager").start();
        }
    }

    public void dlStop(String url) {
        Task task = mTasks.get(url);
        if (task != null) {
            task.stop = true;
        }
    }

    public void dlCancel(String url) {
        Task task = mTasks.get(url);
        if (task != null) {
            task.cancel = true;
            task.stop = true;
        } else {
            String[] rec = record(url);
            if (rec != null) {
                new File(rec[0]).delete();
            }
            mDb.getWritableDatabase().delete("task_info", "base_url=?", new String[]{url});
        }
    }

    /** {file_path, file_length} of the URL's unfinished download, or null. */
    private String[] record(String url) {
        Cursor c = mDb.getReadableDatabase().query("task_info", new String[]{"file_path", "file_length"},
                "base_url=?", new String[]{url}, null, null, null);
        try {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        } finally {
            c.close();
        }
    }

    private class Task implements Runnable {
        final String url;
        final String path;
        final DLTaskListener listener;
        volatile boolean stop;
        volatile boolean cancel;

        Task(String url, String path, DLTaskListener listener) {
            this.url = url;
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            final File file = new File(path);
            HttpURLConnection conn = null;
            try {
                long done = 0;
                String[] rec = record(url);
                if (rec != null && path.equals(rec[0]) && file.length() < Long.parseLong(rec[1])) {
                    done = file.length();
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                }
                final String realUrl = conn.getURL().toString();
                if (!listener.onConnect(code, realUrl)) {
                    return;
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onStart(file.getName(), realUrl);
                    }
                });
                long total = done + conn.getContentLength();
                SQLiteDatabase db = mDb.getWritableDatabase();
                db.delete("task_info", "base_url=?", new String[]{url});
                ContentValues cv = new ContentValues();
                cv.put("base_url", url);
                cv.put("real_url", realUrl);
                cv.put("file_path", path);
                cv.put("file_length", total);
                db.insert("task_info", null, cv);

                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, done > 0);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    int last = -1;
                    while (!stop && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        final int p = total > 0 ? (int) (done * 100 / total) : 0;
                        if (p != last) {
                            last = p;
                            mHandler.post(new Runnable() {
                                public void run() {
                                    listener.onProgress(p);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (cancel) {
                    file.delete();
                }
                if (!stop || cancel) {
                    db.delete("task_info", "base_url=?", new String[]{url});
                }
                if (!stop) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            listener.onFinish(file);
                        }
                    });
                }
            } catch (final IOException e) {
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                mTasks.remove(url);
            }
        }
    }
}
