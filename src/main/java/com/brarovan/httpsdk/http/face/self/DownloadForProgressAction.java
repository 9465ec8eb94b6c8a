/*
 * Streams a URL into a file on a separate thread once start is called, reporting each stage to an
 * IoTaskProgress. Any failure from connecting to writing lands in one catch that deletes the file
 * and reports error, so a file is left only after complete is reported.
 */
package com.brarovan.httpsdk.http.face.self;

import android.content.Context;

import base.tina.core.task.infc.ITaskProgress.TaskProgressType;

import com.brarovan.httpsdk.http.callback.IoTaskProgress;
import com.brarovan.httpsdk.http.callback.IoTaskProgress.HttpType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into filePath on its own thread, telling progress: createProgress, updateProgress
 * per chunk, finishProgress complete or error (the partial file is then deleted).
 */
public class DownloadForProgressAction extends Thread {
	private String contentId;
	private String url;
	private String filePath;
	private IoTaskProgress progress;

	public DownloadForProgressAction(Context context, String contentId, String url, String filePath, IoTaskProgress progress) {
		this.contentId = contentId;
		this.url = url;
		this.filePath = filePath;
		this.progress = progress;
	}

	@Override
	public void run() {
		File file = new File(filePath);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// 20 s to connect and 30 s of silence allowed between reads.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				// A non-200 status is turned into an exception so it takes the same
				// delete-and-error path as a network failure.
				throw new java.io.IOException("http " + conn.getResponseCode());
			}
			// -1 when the server gives no length; it is passed on unchanged.
			long total = conn.getContentLength();
			progress.createProgress(HttpType.Download, TaskProgressType.start, total);
			// A filePath without a parent directory makes getParentFile null, and the resulting
			// exception ends in the error branch.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(file);
			} catch (java.io.IOException e) {
				// Closing here keeps the network stream from staying open when the file cannot be
				// created.
				in.close();
				conn.disconnect();
				throw e;
			}
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					// done is cumulative: for a 20000-byte body read in full buffers, updates
					// report 8192, 16384 and 20000.
					progress.updateProgress(contentId, HttpType.Download, TaskProgressType.update, done, total);
				}
			} finally {
				out.close();
				in.close();
			}
			progress.finishProgress(contentId, HttpType.Download, TaskProgressType.complete);
		} catch (Exception e) {
			// Removes whatever was written; if the failure came before the file was opened there
			// is nothing to remove.
			file.delete();
			progress.finishProgress(contentId, HttpType.Download, TaskProgressType.error);
		}
	}
}
