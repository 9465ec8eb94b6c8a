/*
 * Pulls the text of the point element out of a sign-in response and exposes it through getPoint.
 * If several point elements appear, the last one wins. If none appears, getPoint returns null.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserSignInHandler extends DefaultHandler {
	private static final byte STATE_CONTENT = 1, STATE_NO = 0;
	private static final String TAG_USER_SIGNIN_RSP = "UserSignInRsp";
	private static final String TAG_POINT = "point";
	private String point = null;

	private StringBuilder sb;
	private byte state;

	public String getPoint() {
		return point;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The sb null check skips end tags that arrive while no point buffer is open.
		if (localName.equalsIgnoreCase(TAG_POINT) && sb != null) {
			point = sb.toString();
		}
		// Dropping the buffer at every end tag means only text inside a point element is ever
		// collected.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_POINT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_USER_SIGNIN_RSP)) {

		}
	}

}
