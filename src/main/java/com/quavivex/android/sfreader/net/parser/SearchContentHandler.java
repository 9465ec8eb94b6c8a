package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.SearchContent;
import com.quavivex.android.util.LogUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchContentHandler extends DefaultHandler {
	private byte state = STATE_NO;
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;
	private static String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static String TAG_CONTENT_INFO_LIST = "ContentInfoList";
	private static String TAG_CONTENTINFO = "ContentInfo";
	private static String TAG_CONTENTID = "contentID";
	private static String TAG_NAME = "name";
	private static String TAG_AUTHORID = "authorID";
	private static String TAG_AUTHORNAME = "authorName";
	private static String TAG_DESCRIPTION = "description";
	private static String TAG_ONLINEDATE = "onlineDate";
	private static String TAG_BIGIMAGE = "bigImage";
	private static String TAG_SMALLIMAGE = "smallImage";

	private static String TAG_CLICKCOUNT = "clickCount";
	private static String TAG_FAVORCOUNT = "favoriteCount";
	private static String TAG_POPULARITYCOUNT = "popularityCount";
	private static String TAG_SEARCHCOUNT = "searchCount";
	private static String TAG_COPYRIGHT_MARK = "copyrightMark";
	/**
	 * The entry being filled; field tags seen before the first ContentInfo starts are dropped
	 * because it is still null.
	 */
	ContentInfo item = null;
	String value = null;

	/**
	 * Reused for the whole parse instead of being created per element, so it has to be cleared at
	 * each start tag.
	 */
	private StringBuilder sb = new StringBuilder();
	/**
	 * Created with the handler, so getSearchContent never returns null; its list is set here only
	 * when a ContentInfoList tag starts.
	 */
	private SearchContent searchContent = new SearchContent();

	public SearchContent getSearchContent() {
		return searchContent;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing first, before any tag check, drops the previous element's text, so each field
		// tag starts from an empty buffer.
		sb.setLength(0);
		if (localName.equalsIgnoreCase(TAG_CONTENTINFO)) {
			item = new ContentInfo();
		} else if (localName.equalsIgnoreCase(TAG_AUTHORID)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_AUTHORNAME)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_BIGIMAGE)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_CLICKCOUNT)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_CONTENTID)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_FAVORCOUNT)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_NAME)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_ONLINEDATE)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_POPULARITYCOUNT)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_SEARCHCOUNT)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_SMALLIMAGE)) {
			state = STATE_CONTENT;
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			state = STATE_CONTENT;
		} else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)){
			// A second ContentInfoList tag replaces the list and loses the entries already added.
			searchContent.contentInfoList = new ArrayList<ContentInfo>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT) {
			// The parser may split one element's text over several calls, and each piece is
			// appended here.
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Read at every end tag, though only the field branches use it; the ContentInfo branch
		// resets it to null.
		value = sb.toString();

		if (localName.equalsIgnoreCase(TAG_CONTENTINFO)) {
			// If no list exists yet, the finished entry is not kept.
			if (searchContent.contentInfoList != null) {
				searchContent.contentInfoList.add(item);
			}
			value = null;
		} else if (localName.equalsIgnoreCase(TAG_AUTHORID)) {
			if (item != null) {
				item.authorID = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHORNAME)) {
			if (item != null) {
				item.authorName = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_BIGIMAGE)) {
			if (item != null) {
				item.bigLogo = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_CLICKCOUNT)) {
			if (item != null) {
				try {
					// parseInt accepts only plain digits with an optional sign, so empty text,
					// spaces or "1,024" throw and leave clickValue unchanged.
					item.clickValue = Integer.parseInt(value);
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENTID)) {
			if (item != null) {
				item.contentID = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			if (item != null) {
				item.copyrightMark = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			LogUtil.e("parse result content >>>>>"+value);
			if (item != null) {
				item.description = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_FAVORCOUNT)) {
			try {
				if (item != null) {
					item.favoriteValue = Integer.parseInt(value);
				}
			} catch (Exception e) {
			}
		} else if (localName.equalsIgnoreCase(TAG_NAME)) {
			LogUtil.e("parse result name >>>>>"+value);
			if (item != null) {
				item.contentName = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_ONLINEDATE)) {
			if (item != null) {
				item.onlineDate = value;
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// Empty text is skipped before conversion; non-numeric text such as "12a" fails in
			// Integer.valueOf and leaves the previous count.
			if (!TextUtils.isEmpty(value)) {
				try {
					searchContent.totalRecordCount = Integer.valueOf(value);
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALLIMAGE)) {
			if (item != null) {
				item.logoUrl = value;
			}
		}

		// Resetting at every end tag stops text that falls between a closed field and the next tag
		// from being collected.
		state = STATE_NO;
	}

}
