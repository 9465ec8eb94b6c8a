/*
 * Fetches a URL with a GET and streams the body into a file, returning false on a non-200 status
 * and true once the body is copied; I/O errors propagate to the caller.
 */
package com.quavivex.android.alipay;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file with a plain GET. */
public class NetworkManager {

	/**
	 * Thirty seconds, applied both to connecting and to each read.
	 */
	private static final int TIMEOUT = 30 * 1000;

	public NetworkManager(Context context) {
	}

	/** True when the whole body was saved. */
	public boolean urlDownloadToFile(Context context, String url, String file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// getResponseCode sends the request; on a non-200 reply no file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} finally {
			// Disconnects on the early return and on exceptions too.
			conn.disconnect();
		}
	}
}
