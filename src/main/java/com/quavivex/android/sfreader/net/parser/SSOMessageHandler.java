/*
 * SAX handler that fills one SSOMessage from the resultCode and seqID elements, sharing a single
 * buffer that the start of either tag opens and its end tag flushes into the matching field.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.SSOMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 统一登录下单结果解析，getSSOMessage不会返回null
 */
public class SSOMessageHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_RESULT_CODE = "resultCode";
	private static final String TAG_SEQ_ID = "seqID";

	private byte state = STATE_NO;
	private StringBuilder sb;
	/**
	 * Created up front, so the getter is never null; a field stays null when its element is
	 * missing or empty.
	 */
	private SSOMessage ssoMessage = new SSOMessage();

	public SSOMessage getSSOMessage() {
		return ssoMessage;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_RESULT_CODE) || localName.equalsIgnoreCase(TAG_SEQ_ID)) {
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
		// The end tag's name decides which field the buffered text goes to; any end tag then
		// clears the buffer.
		if (sb != null && sb.length() > 0) {
			if (localName.equalsIgnoreCase(TAG_RESULT_CODE)) {
				ssoMessage.resultCode = sb.toString().trim();
			} else if (localName.equalsIgnoreCase(TAG_SEQ_ID)) {
				ssoMessage.seqID = sb.toString().trim();
			}
		}
		state = STATE_NO;
		sb = null;
	}
}
