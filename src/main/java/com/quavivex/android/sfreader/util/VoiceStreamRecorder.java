package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Records how many bytes the streams of the app download. */
public class VoiceStreamRecorder {

	private static final String PREFS_NAME = "stream_recorder";

	/** Passes a stream on and adds the bytes read to the count of its name when closed. */
	public static class ByteStreamRecorder extends FilterInputStream {
		private final Context mContext;
		private final String mName;
		private long mCount;

		public ByteStreamRecorder(Context context, InputStream in, String name) {
			super(in);
			mContext = context.getApplicationContext();
			mName = name;
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			if (b != -1) {
				mCount++;
			}
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int n = super.read(buffer, offset, count);
			if (n > 0) {
				mCount += n;
			}
			return n;
		}

		@Override
		public void close() throws IOException {
			super.close();
			SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			prefs.edit().putLong(mName, prefs.getLong(mName, 0) + mCount).apply();
			mCount = 0;
		}
	}
}
