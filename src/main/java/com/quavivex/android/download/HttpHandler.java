package com.quavivex.android.download;

import com.quavivex.android.sfreader.net.DownloadInputStream;

/** Opens the stream of a download from the given byte on; the app supplies the subclass. */
public abstract class HttpHandler {

	/** Null when the download cannot be fetched now. */
	public abstract DownloadInputStream getDownloadFileStream(String url, long beginPos, long downloadId);
}
