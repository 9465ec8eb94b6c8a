/*
 * Parses a GetOrderedConentInfo reply, in either its plain or New root form, with SAX into one
 * OrderedConentInfo holding a total record count and a list of ContentInfo items, each of which
 * may carry a Bookmark. startElement creates the reply, the list, each item and its bookmark, and
 * opens a text buffer for each leaf tag. endElement writes the buffered text into the current
 * item, its bookmark or the reply, and appends the item to the list when its ContentInfo element
 * closes. The calls rely on document order: the list must open before its items, and
 * SystemBookmarkInfo must come after a ContentInfo has opened.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.OrderedConentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * GetOrderedConentInfo接口解析
 */
public class OrderedContentInfoHandler extends DefaultHandler {

	private static final String TAG_GET_ORDERED_CONTENT_INFO_RSP = "GetOrderedConentInfoRsp";
	private static final String TAG_GET_ORDERED_CONTENT_INFO_NEW_RSP = "GetOrderedConentInfoNewRsp";
	private static final String TAG_CONTENT_INFO_LIST = "ContentInfoList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_SYSTEM_BOOKMARK_INFO = "SystemBookmarkInfo";

	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_NAME = "authorName";

	private static final String TAG_HAS_NEW_CHAPTER = "hasNewChapter";
	private static final String TAG_SMALL_LOGO = "smallLogo";

	private static final String TAG_ADD_BOOKMARK_TIME = "addBookmarkTime";
	private static final String TAG_BOOKMARK_ID = "bookmarkID";
	private static final String TAG_CHAPTER_ID = "chapterID";
	private static final String TAG_CHAPTER_NAME = "chapterName";
	private static final String TAG_POSITION = "position";

	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";

	private static final String TAG_MIMETYPE = "mimeType";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	private static final String TAG_EXPIRY_DATE = "expiryDate";

	private static final String TAG_SUBSCRIBE_TIME = "subscribeTime";

	private static final String TAG_SERIES_ID = "seriesId";

	private static final String TAG_SERIES_NAME = "seriesName";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private OrderedConentInfo orderedConentInfo;
	/**
	 * The item being filled. It is replaced at each ContentInfo start and is not cleared at its
	 * end.
	 */
	private ContentInfo contentInfo;

	private byte state;

	private StringBuilder sb;

	public OrderedConentInfo getOrderedConentInfo() {
		return orderedConentInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			// Appends the char range directly, so several calls for one element are joined.
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// Plain text fields check only for null, so an empty element stores an empty string.
			if (sb != null && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUBSCRIBE_TIME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.subscribeTime = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MIMETYPE)) {
			// Numeric and boolean fields skip empty text and swallow parse errors, leaving the
			// field unchanged. For example, a mimeType of "abc" throws NumberFormatException
			// inside the try, and mimeType keeps its old value.
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				try {
					contentInfo.mimeType = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_HAS_NEW_CHAPTER)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				try {
					// Boolean.valueOf never throws and gives true only for "true" in any case, so
					// "True" becomes true while "1" or "yes" become false.
					contentInfo.hasNewChapter = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			if (sb != null && contentInfo != null) {
				contentInfo.copyrightMark = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_POSITION)) {
			// Bookmark fields are written only after a SystemBookmarkInfo element has created the
			// bookmark; otherwise their values are dropped.
			if (!TextUtils.isEmpty(sb) && contentInfo != null
					&& contentInfo.systemBookmarkInfo != null) {

				try {
					// Integer.valueOf does not trim, so a value such as " 12" with a leading space
					// fails to parse and position stays as it was.
					contentInfo.systemBookmarkInfo.position = Integer
							.valueOf(sb.toString());

				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKMARK_ID)) {
			if (sb != null && contentInfo != null
					&& contentInfo.systemBookmarkInfo != null) {
				contentInfo.systemBookmarkInfo.bookmarkID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			if (sb != null && contentInfo != null
					&& contentInfo.systemBookmarkInfo != null) {
				contentInfo.systemBookmarkInfo.chapterID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			if (sb != null && contentInfo != null
					&& contentInfo.systemBookmarkInfo != null) {
				contentInfo.systemBookmarkInfo.chapterName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ADD_BOOKMARK_TIME)) {
			if (sb != null && contentInfo != null
					&& contentInfo.systemBookmarkInfo != null) {
				contentInfo.systemBookmarkInfo.addBookmarkTime = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_EXPIRY_DATE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.expiryDate = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIES_ID)) {
			if (sb != null && contentInfo != null) {
				contentInfo.serialID = sb.toString();
				// A literal "null" text, in any case, is turned into a real null so that callers
				// see no series.
				if ("null".equalsIgnoreCase(contentInfo.serialID)) {
					contentInfo.serialID = null;
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIES_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.serialName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// Counts toward the reply object, not the current item, so it is kept only if a root
			// or ContentInfoList tag has already created the reply.
			if (!TextUtils.isEmpty(sb) && orderedConentInfo != null) {
				try {
					orderedConentInfo.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Items are added when they close, so a ContentInfo outside any ContentInfoList, or
			// one that closes before the list exists, is parsed but not kept.
			if (contentInfo != null && orderedConentInfo != null
					&& orderedConentInfo.contentInfoList != null) {
				orderedConentInfo.contentInfoList.add(contentInfo);
			}
		}
		// Runs for every end tag, container ones included, which ends the leaf buffer.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_SUBSCRIBE_TIME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_MIMETYPE)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_HAS_NEW_CHAPTER)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
				|| localName.equalsIgnoreCase(TAG_ADD_BOOKMARK_TIME)
				|| localName.equalsIgnoreCase(TAG_BOOKMARK_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME)
				|| localName.equalsIgnoreCase(TAG_POSITION)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_EXPIRY_DATE)
				|| localName.equalsIgnoreCase(TAG_SERIES_ID)
				|| localName.equalsIgnoreCase(TAG_SERIES_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SYSTEM_BOOKMARK_INFO)) {
			// Assumes a ContentInfo has already opened. If none has, contentInfo is null, this
			// throws NullPointerException and the parse stops.
			contentInfo.systemBookmarkInfo = new Bookmark();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)) {
			// Creates the reply object if no root tag was seen first, then gives it a new empty
			// list, replacing any list from an earlier ContentInfoList.
			if (orderedConentInfo == null) {
				orderedConentInfo = new OrderedConentInfo();
			}
			orderedConentInfo.contentInfoList = new ArrayList<ContentInfo>();
		} else if (localName.equalsIgnoreCase(TAG_GET_ORDERED_CONTENT_INFO_RSP)
				|| localName
						.equalsIgnoreCase(TAG_GET_ORDERED_CONTENT_INFO_NEW_RSP)) {
			// Replaces any earlier reply, so only data gathered after the last root start tag is
			// returned.
			orderedConentInfo = new OrderedConentInfo();
		}
	}
}
