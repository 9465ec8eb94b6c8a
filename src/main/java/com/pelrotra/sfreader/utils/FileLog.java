/*
 * Appends timestamped debug lines to a plain text file named filelog at the root of external
 * storage. d takes a lock, opens the file in append mode through getLogFileWriter, and writes one
 * line with the current time and a short network-state tag. It then closes the writer. Failures
 * are printed and swallowed, so logging never throws to the caller.
 */
package com.pelrotra.sfreader.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLog {

    private static final String FILE_LOG_PATH = "/filelog";
    private static Object sLock = new Object();

    /**
     * Maps WIFI to "wf", MOBILE to "mb" and any other state to "no".
     */
    private static String getNetworkStateString(Utils.NETWORK_STATE state) {
        String netStateStr = "no";
        switch (state) {
        case WIFI:
            netStateStr = "wf";
            break;
        case MOBILE:
            netStateStr = "mb";
            break;
        default:
            break;
        }
        return netStateStr;
    }

    /**
     * Null or empty data writes nothing. A written line is the time, the tag, then " : " and the
     * message, ending in CRLF.
     */
    public static void d(String data) {
        if (!TextUtils.isEmpty(data)) {
            synchronized (sLock) {
                FileWriter fw = null;
                try {
                    fw = getLogFileWriter();
                    if (null != fw) {
                        Utils.NETWORK_STATE state = Utils
                                .getNetworkState(ZQReaderApp.getInstance());
                        fw.write(Utils.getNowFormattedDateString() + " "
                                + getNetworkStateString(state) + " : " + data
                                + "\r\n");
                        fw.flush();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates the file if it is missing and returns null when that or opening fails; d then skips
     * writing.
     */
    private static FileWriter getLogFileWriter() {
        FileWriter fw = null;
        File file = new File(getFileLogPath(ZQReaderApp.getInstance()));
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(file, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fw;
    }

    /**
     * The context argument is not read; the path depends only on the external storage directory.
     */
    private static String getFileLogPath(Context context) {
        return Environment.getExternalStorageDirectory() + FILE_LOG_PATH;
    }
}
