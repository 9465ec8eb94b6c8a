/*
 * Wraps a download's input stream and passes every read straight through, adding the total byte
 * count and whether the content is a book.
 */
package com.quavivex.android.sfreader.net;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * 下载流：下载内容的输入流及其总字节数
 */
public class DownloadInputStream extends FilterInputStream {
	/** 总字节数，未知时为-1 */
	private final long total;
	/** 是否为书籍(需要DRM) */
	private final boolean isBook;

	public DownloadInputStream(InputStream in, long total, boolean isBook) {
		super(in);
		this.total = total;
		this.isBook = isBook;
	}

	public long getTotal() {
		return total;
	}

	public boolean isBook() {
		return isBook;
	}
}
