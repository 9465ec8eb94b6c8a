/*
 * Pulls the coverUrl text out of a SAX stream: only the coverUrl element opens a buffer, and
 * getCoverUrl returns its raw, untrimmed text, or null if no such element appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentCoverHandler extends DefaultHandler {

	private static final String TAG_GET_CONTENT_COVER_RSP = "GetContentCoverRsp";
	private static final String TAG_COVER_URL = "coverUrl";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private byte state;
	private StringBuilder sb;
	private String coverUrl = null;

	public String getCoverUrl() {
		return coverUrl;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// With several coverUrl elements the last one wins; an empty element yields an empty
		// string.
		if (localName.equalsIgnoreCase(TAG_COVER_URL)) {
			if (sb != null) {
				coverUrl = sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_CONTENT_COVER_RSP)) {
			// root element carries no text
		} else if (localName.equalsIgnoreCase(TAG_COVER_URL)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
}
