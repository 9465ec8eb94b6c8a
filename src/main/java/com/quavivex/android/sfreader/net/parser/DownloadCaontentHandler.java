/*
 * Parses a download content response into a single DownloadInfo. The object is created when the
 * DownloadInfo element opens. The url, tickerURL, size and mimeType leaves then start text capture
 * in startElement, characters appends the text, and endElement stores it. getDownloadInfo returns
 * null if no DownloadInfo element appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.DownloadInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 下载内容接口解析
 */
public class DownloadCaontentHandler extends DefaultHandler {
	/**
	 * 当前状态
	 */
	private byte state;
	/**
	 * 无状态
	 */
	private final static byte STATE_NO = 0;
	/**
	 * 获取内容状态
	 */
	private final static byte STATE_CONTENT = 1;

	private DownloadInfo downloadInfo;
	private StringBuilder sb;
	
	private static final String TAG_DOWNLOAD_INFO = "DownloadInfo";
	private static final String TAG_URL = "url";
	private static final String TAG_TICKER_URL = "tickerURL";
	private static final String TAG_SIZE = "size";
	private static final String TAG_MIME_TYPE = "mimeType";
	
	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(ch, start, length);
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
	    // Leaf elements seen before DownloadInfo opens are dropped rather than stored.
	    if (downloadInfo == null) {
	        sb = null;
	        state = STATE_NO;
	        return;
	    }
		if (localName.equalsIgnoreCase(TAG_URL)) {
			if(!TextUtils.isEmpty(sb)){
				downloadInfo.url = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_TICKER_URL)) {
			if(!TextUtils.isEmpty(sb)){
				// The tickerURL element fills the ticketURL field; an empty element leaves it
				// unset.
				downloadInfo.ticketURL = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_SIZE)) {
			if(!TextUtils.isEmpty(sb)){
				try {
					// A size that is not a valid long, such as "10KB", is skipped, and size keeps
					// its earlier value.
					downloadInfo.size = Long.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_MIME_TYPE)) {
			if(!TextUtils.isEmpty(sb)){
				downloadInfo.mimeType = sb.toString();
			}
		}
		// Cleared after every element end so that text between elements is ignored.
		sb = null;
		state = STATE_NO;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_URL)||localName.equalsIgnoreCase(TAG_TICKER_URL)
				||localName.equalsIgnoreCase(TAG_SIZE)||localName.equalsIgnoreCase(TAG_MIME_TYPE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if (localName.equalsIgnoreCase(TAG_DOWNLOAD_INFO)) {
			// A second DownloadInfo element replaces the first, so only the last one is returned.
			downloadInfo = new DownloadInfo();
		}
	}
}
