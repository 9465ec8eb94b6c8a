/*
 * Fills a caller-supplied list with one RankInfo per rankInfo element. Each RankInfo holds a
 * totalRecordCount and RankContent entries. startElement creates objects and opens a text buffer
 * for leaf elements, characters appends to it, and endElement copies the text into rankInfo or
 * rankContent. A rankInfo is added to the list when it closes, and a RankContent is added to the
 * current rankInfo's list when it closes. Element names are matched on localName, ignoring case.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MultiSpecifiedRankHandler extends DefaultHandler {

	private static final String TAG_RANK_INFO = "rankInfo";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_RANK_CONTENT_LIST = "RankContentList";
	private static final String TAG_RANK_CONTENT = "RankContent";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_CLICK_COUNT = "clickCount";
	private static final String TAG_PRICE = "price";
	private static final String TAG_READ_POINT_PRICE = "readPointPrice";
	private static final String TAG_BIG_LOGO = "bigLogo";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_DESCRIPTION = "description";

	private byte state;

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private StringBuilder sb;

	private RankInfo rankInfo;

	private RankContent rankContent;

	private ArrayList<RankInfo> list;

	/**
	 * The list is owned by the caller and only appended to, never cleared, so reusing it across
	 * parses accumulates results. With a null list, nothing is kept.
	 */
	public MultiSpecifiedRankHandler(ArrayList<RankInfo> list) {
		this.list = list;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		String tmp = new String(ch, start, length);

		// SAX may split text across calls, so pieces are appended until the element ends.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(tmp);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_RANK_INFO)) {
			// Added at its end, after totalRecordCount and its content list have been filled.
			if (rankInfo != null && list != null) {
				list.add(rankInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (sb != null && rankInfo != null) {
				try {
					// Integer.valueOf throws on empty, non-numeric or out-of-range text. For
					// example, "30" stores 30, while "" throws, is caught, and leaves the field's
					// default.
					rankInfo.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (sb != null && rankContent != null) {
				rankContent.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (sb != null && rankContent != null) {
				rankContent.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (sb != null && rankContent != null) {
				rankContent.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CLICK_COUNT)) {
			if (sb != null && rankContent != null) {
				rankContent.clickCount = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			if (sb != null && rankContent != null) {
				rankContent.price = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RANK_CONTENT)) {
			if (rankContent != null && rankInfo != null) {
				// rankContentList is created when RankContentList starts, so each entry lands in
				// the list of the rankInfo that contains it.
				rankInfo.rankContentList.add(rankContent);
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			if (sb != null && rankContent != null) {
				rankContent.readPointPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (sb != null && rankContent != null) {
				rankContent.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (sb != null && rankContent != null) {
				rankContent.description = sb.toString();
			}
		}
		// Cleared after every end tag, so only leaf elements listed in startElement collect text.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_RANK_INFO)) {
			// rankContent is not reset here; it is replaced only when the next RankContent starts.
			rankInfo = new RankInfo();
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_CLICK_COUNT)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_BIG_LOGO)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO) 
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_RANK_CONTENT_LIST)) {
			// Dereferences rankInfo, so a RankContentList must appear inside a rankInfo that has
			// already started.
			rankInfo.rankContentList = new ArrayList<RankContent>();
		} else if (localName.equalsIgnoreCase(TAG_RANK_CONTENT)) {
			rankContent = new RankContent();
		}
	}
}
