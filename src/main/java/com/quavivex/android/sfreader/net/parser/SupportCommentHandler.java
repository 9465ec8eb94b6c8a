/*
 * SAX handler that reads the supportValue element as an integer into a new SupportComment,
 * buffering its text between the start and end tags.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.SupportComment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 支持评论，返回支持度
 */
public class SupportCommentHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_SUPPORT_VALUE = "supportValue";

	private byte state = STATE_NO;
	private StringBuilder sb;
	private SupportComment supportComment;

	public SupportComment getSupportComment() {
		return supportComment;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_SUPPORT_VALUE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text is appended because one number may arrive in several chunks.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Missing or empty supportValue leaves the getter returning null.
		if (localName.equalsIgnoreCase(TAG_SUPPORT_VALUE) && sb != null && sb.length() > 0) {
			supportComment = new SupportComment();
			// Text " 42 " trims to 42; non-integer text such as "4.5" makes Integer.valueOf throw
			// NumberFormatException, which escapes the parse.
			supportComment.supportValue = Integer.valueOf(sb.toString().trim());
		}
		state = STATE_NO;
		sb = null;
	}
}
