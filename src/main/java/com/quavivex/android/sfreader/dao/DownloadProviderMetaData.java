/*
 * Holds the provider authority and table name, which combine into the content URI used to reach
 * the downloads table.
 */
package com.quavivex.android.sfreader.dao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 旧下载表（surfingReader.db 中的 downloads）的访问地址
 */
public class DownloadProviderMetaData {
	public static final String AUTHORITY = "com.norsavik.android.sfreader10000492.DownloadProvider";

	public static final class DownloadTableMetaData implements BaseColumns {
		public static final String TABLE_NAME = "downloads";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
}
