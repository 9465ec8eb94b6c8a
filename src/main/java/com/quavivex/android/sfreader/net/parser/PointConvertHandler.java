/*
 * SAX handler that keeps the trimmed text of the readCurrencyPeriod element as a string, unparsed;
 * buffering starts at the element's start tag and the value is stored at its end tag.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 积分兑换阅点，返回阅点有效期
 */
public class PointConvertHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_READ_CURRENCY_PERIOD = "readCurrencyPeriod";

	private byte state = STATE_NO;
	private StringBuilder sb;
	private String readCurrencyPeriod;

	public String getReadCurrencyPeriod() {
		return readCurrencyPeriod;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_READ_CURRENCY_PERIOD)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text chunks are appended only while inside the element.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The period is returned exactly as sent after trimming; an empty or missing element
		// leaves it null, and a later non-empty one replaces an earlier one.
		if (localName.equalsIgnoreCase(TAG_READ_CURRENCY_PERIOD) && sb != null && sb.length() > 0) {
			readCurrencyPeriod = sb.toString().trim();
		}
		state = STATE_NO;
		sb = null;
	}
}
