/*
 * SAX handler that reads the smsOrderState element into a new BusinessState; start tag opens a
 * buffer, text chunks are appended while inside it, and the end tag converts the trimmed text.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.BusinessState;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 查询业务(验证码包月)定制状态
 */
public class CheckBusinessStateHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_SMS_ORDER_STATE = "smsOrderState";

	private byte state = STATE_NO;
	private StringBuilder sb;
	private BusinessState businessState;

	public BusinessState getBusinessState() {
		return businessState;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_SMS_ORDER_STATE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Without a non-empty smsOrderState the getter returns null, so callers must handle null
		// as well as false.
		if (localName.equalsIgnoreCase(TAG_SMS_ORDER_STATE) && sb != null && sb.length() > 0) {
			businessState = new BusinessState();
			// Boolean.valueOf is true only for "true" in any letter case; any other text, such as
			// "1" or "yes", gives false.
			businessState.smsOrderState = Boolean.valueOf(sb.toString().trim());
		}
		// Every end tag, matching or not, ends collection and drops the buffer.
		state = STATE_NO;
		sb = null;
	}
}
