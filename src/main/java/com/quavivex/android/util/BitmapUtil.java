/*
 * Loads bitmaps from app resources or from a URL. Bytes that BitmapFactory cannot decode give
 * null.
 */
package com.quavivex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Downloads and decodes the image; null on failure or when it is larger than maxSize bytes. */
	public static Bitmap downloadBitmap(String url, long maxSize) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				// The size is checked after each chunk, so reading stops once the total passes
				// maxSize, at most 4 KB beyond it.
				if (out.size() > maxSize) {
					return null;
				}
			}
			in.close();
			byte[] data = out.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			LogUtil.e("downloadBitmap", e);
			return null;
		} finally {
			if (conn != null) {
				// The connection is disconnected on every path, including the early null return.
				conn.disconnect();
			}
		}
	}
}
