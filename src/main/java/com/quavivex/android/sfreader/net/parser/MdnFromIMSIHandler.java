/*
 * Reads the text of the MDN element into phoneNum: startElement opens a buffer, characters appends
 * to it, and endElement copies it. If MDN is absent, getPhoneNum returns null. If MDN is empty, it
 * returns an empty string, and if MDN repeats, the last one wins.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MdnFromIMSIHandler extends DefaultHandler {

	private static final String TAG_MDN = "MDN";

	private static final byte STATE_NO = 0;

	private static final byte STATE_CONTENT = 1;

	private byte state;

	private StringBuilder sb;

	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		String tmp = new String(ch, start, length);

		// Text outside MDN is ignored because state and sb are reset at every end tag.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(tmp);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_MDN) && sb != null) {
			phoneNum = sb.toString();
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_MDN)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

}
