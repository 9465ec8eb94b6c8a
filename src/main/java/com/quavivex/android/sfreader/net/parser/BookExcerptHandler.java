/*
 * Reads a user's book excerpts from an XML response, streamed through SAX callbacks, into one
 * UserBookExcerpt. The root element creates the result, and the list element gives it an empty
 * list. Each ExcerptInfo element starts a new BookExcerptInfo, which is appended only when its
 * closing tag arrives. Between those tags, each leaf tag opens a buffer that characters fills.
 * endElement then copies the text into the current excerpt, or into the result for the record
 * count, and clears the buffer and the capture state. getBookExcerpt returns the result after
 * parsing.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.BookExcerptInfo;
import com.quavivex.android.sfreader.data.UserBookExcerpt;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BookExcerptHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	private byte state;

	private static final String TAG_GET_EXCERPT_RSP = "GetExcerptRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_EXCERPT_INFO = "ExcerptInfo";
	private static final String TAG_EXCERPT_LIST = "ExcerptList";
	private static final String TAG_CHAPTER_ID = "chapterId";
	private static final String TAG_CHAPTER_NAME = "chapterName";
	private static final String TAG_START_POSITION = "startPosition";
	private static final String TAG_LENGTH = "length";
	private static final String TAG_TYPE = "type";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_ADD_TIME = "addTime";
	private static final String TAG_COLOR = "color";
	private static final String TAG_NOTE = "note";

	/**
	 * Non-null only while a recognised leaf tag is open; endElement tests it to tell a captured
	 * empty value apart from a tag that was never captured.
	 */
	private StringBuilder sb;
	/**
	 * Current excerpt; field tags write into it until the next ExcerptInfo start replaces it.
	 */
	private BookExcerptInfo bookExcerptInfo;
	private UserBookExcerpt userBookExcerpt;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The pieces of one text node are joined in order; characters outside a leaf tag are
		// dropped because state is STATE_NO.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(value);
			}
		}
	}

	public UserBookExcerpt getBookExcerpt() {
		return userBookExcerpt;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_EXCERPT_INFO)) {
			// An excerpt is kept only if the root and list elements opened earlier; otherwise it
			// is discarded here.
			if (bookExcerptInfo != null && userBookExcerpt != null) {
				if (userBookExcerpt.bookExcerptInfos != null) {
					userBookExcerpt.bookExcerptInfos.add(bookExcerptInfo);
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// Non-numeric text makes Integer.valueOf throw; the exception is swallowed and
			// totalRecordCount keeps its previous value.
			if (!TextUtils.isEmpty(sb) && userBookExcerpt != null) {
				try {
					userBookExcerpt.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			// Unlike totalRecordCount and color, these fields are set even when the text is empty,
			// so <note/> stores an empty string.
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.chapterID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.chapterName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_START_POSITION)) {
			if (sb != null && bookExcerptInfo != null) {
				// Position and length stay as strings; for example
				// <startPosition>120</startPosition> stores "120", with no numeric parsing.
				bookExcerptInfo.startPosition = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_LENGTH)) {
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.length = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.type = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.content = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ADD_TIME)) {
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.addTime = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COLOR)) {
			// An empty color tag leaves the previous color value unchanged.
			if (!TextUtils.isEmpty(sb) && bookExcerptInfo != null) {
				bookExcerptInfo.color = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_NOTE)) {
			if (sb != null && bookExcerptInfo != null) {
				bookExcerptInfo.note = sb.toString();
			}
		}
		// Cleared after every closing tag, so the next leaf starts a fresh buffer and text between
		// tags is ignored.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_EXCERPT_RSP)) {
			userBookExcerpt = new UserBookExcerpt();
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME)
				|| localName.equalsIgnoreCase(TAG_START_POSITION)
				|| localName.equalsIgnoreCase(TAG_LENGTH)
				|| localName.equalsIgnoreCase(TAG_TYPE)
				|| localName.equalsIgnoreCase(TAG_CONTENT)
				|| localName.equalsIgnoreCase(TAG_ADD_TIME)
				|| localName.equalsIgnoreCase(TAG_COLOR)
				|| localName.equalsIgnoreCase(TAG_NOTE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_EXCERPT_LIST)) {
			// Expects the root element to have opened first, because the result object is
			// dereferenced here.
			userBookExcerpt.bookExcerptInfos = new ArrayList<BookExcerptInfo>();
		} else if (localName.equalsIgnoreCase(TAG_EXCERPT_INFO)) {
			// Not added to the list here; the ExcerptInfo branch of endElement does that once the
			// fields are filled.
			bookExcerptInfo = new BookExcerptInfo();
		}
	}

}
