/*
 * SAX handler that takes the trimmed text of the requestURL element as the unsubscribe address;
 * the start tag opens a buffer, chunks are appended and the end tag stores it.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 退订包月产品，返回退订地址
 */
public class UnsubscribepackproductHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_REQUEST_URL = "requestURL";

	private byte state = STATE_NO;
	private StringBuilder sb;
	private String requestURL;

	public String getRequestURL() {
		return requestURL;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_REQUEST_URL)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Only text inside requestURL is kept, over as many calls as the parser makes.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// An empty or missing element leaves the URL null; a later non-empty one replaces an
		// earlier one.
		if (localName.equalsIgnoreCase(TAG_REQUEST_URL) && sb != null && sb.length() > 0) {
			requestURL = sb.toString().trim();
		}
		state = STATE_NO;
		sb = null;
	}
}
