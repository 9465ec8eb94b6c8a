// Stand-in for the AigeStudio downloader library (cn.aigestudio.downloader), which no registry serves.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public class DLTaskListener {

    public void onStart(String fileName, String realUrl) {
    }

    /** Returning false stops the download before it reads the body. */
    public boolean onConnect(int type, String msg) {
        return true;
    }

    /** progress: percent of the file written, 0..100. */
    public void onProgress(int progress) {
    }

    public void onFinish(File file) {
    }

    public void onError(String error) {
    }
}
