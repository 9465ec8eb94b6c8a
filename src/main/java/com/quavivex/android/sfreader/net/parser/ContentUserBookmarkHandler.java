/*
 * Parses a GetContentBookmarkRsp SAX stream into a ContentBookmark holding a total record count
 * and a list of Bookmark items. Container tags create the result, its list and each Bookmark as
 * they open. Leaf tags open a text buffer that characters fills and that endElement converts and
 * stores on the current Bookmark or on the result. A Bookmark joins the list only at its closing
 * tag, after it has been stamped with the content ID given to the constructor. The buffer and
 * state are shared across the callbacks and cleared after every closing tag.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentBookmark;
import com.quavivex.android.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentUserBookmarkHandler extends DefaultHandler {

	// 标签名称
	private static final String TAG_GET_CONTENT_BOOKMARK_RSP = "GetContentBookmarkRsp";
	private static final String TAG_BOOKMARK_LIST = "BookmarkList";
	private static final String TAG_BOOKMARK = "Bookmark";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_CHAPTER_ID = "chapterID";
	private static final String TAG_CHAPTER_NAME = "chapterName";
	private static final String TAG_BOOKMARK_ID = "bookmarkID";
	private static final String TAG_POSITION = "position";
	private static final String TAG_BOOKMARK_NAME = "bookmarkName";
	private static final String TAG_ADD_BOOKMARK_TIME = "addBookmarkTime";
	// 解析状态
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private ContentBookmark contentBookmark;
	private Bookmark bookmark;
	private StringBuilder sb;
	private byte state;
	
	/**
	 * Pattern used to turn addBookmarkTime text into epoch milliseconds; it parses in the device's
	 * default time zone.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	//写入每个书签的contentid

	private String mContentId = null;
	
	/**
	 * None of the parsed tags carries a content ID, so the one passed here is copied into every
	 * bookmark when it is added.
	 */
	public ContentUserBookmarkHandler(String contentId){
		this.mContentId = contentId;
	}
	
	/**
	 * 获取返回结果
	 */
	public ContentBookmark getContentBookmark() {
		return contentBookmark;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is gathered only while a leaf field is open; pieces from repeated calls are joined
		// in order.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_BOOKMARK)) {
			// Both the Bookmark and the response object must exist, so a Bookmark that appears
			// without the root tag is dropped.
			if(bookmark != null && contentBookmark != null){
				bookmark.contentID = mContentId;
				contentBookmark.bookmarkList.add(bookmark);
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// An empty buffer is skipped, and non-numeric text such as "12a" makes Integer.valueOf
			// throw NumberFormatException, which is swallowed so totalRecordCount keeps its
			// previous value.
			if (!TextUtils.isEmpty(sb) && contentBookmark != null) {
				try {
					contentBookmark.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			// chapterID, chapterName and bookmarkID accept an empty string, while position,
			// bookmarkName and addBookmarkTime are left untouched when their text is empty.
			if (sb != null && bookmark != null) {
				bookmark.chapterID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			if (sb != null && bookmark != null) {
				bookmark.chapterName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKMARK_ID)) {
			if (sb != null && bookmark != null) {
				bookmark.bookmarkID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_POSITION)) {
			if (!TextUtils.isEmpty(sb) && bookmark != null) {
				try {
					// Same rule as the record count: non-numeric text leaves position unchanged.
					bookmark.position = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOKMARK_NAME)) {
			if(!TextUtils.isEmpty(sb)&& bookmark != null){
				bookmark.bookmarkName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ADD_BOOKMARK_TIME)){
			if(!TextUtils.isEmpty(sb)&& bookmark != null){
				bookmark.addBookmarkTime = sb.toString();
				// showTime keeps the formatted text for display, and addBookmarkTime is then
				// replaced by its millisecond value as a decimal string; text not matching
				// yyyy-MM-dd HH:mm:ss is logged and addBookmarkTime keeps the raw text.
				bookmark.showTime = bookmark.addBookmarkTime;
				try {
					bookmark.addBookmarkTime = String.valueOf(simpleDateFormat.parse(bookmark.addBookmarkTime).getTime());
				} catch (Exception e) {
					LogUtil.e("parse data: ", e);
				}
			}
		}

		// Clearing after every closing tag keeps text from one field out of the next.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_BOOKMARK_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_POSITION)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_BOOKMARK_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_ADD_BOOKMARK_TIME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_CONTENT_BOOKMARK_RSP)) {
			contentBookmark = new ContentBookmark();
		} else if (localName.equalsIgnoreCase(TAG_BOOKMARK_LIST)) {
			contentBookmark.bookmarkList = new ArrayList<Bookmark>();
		} else if (localName.equalsIgnoreCase(TAG_BOOKMARK)) {
			// The reference is replaced only when the next Bookmark opens, so a field closing
			// between two Bookmark elements still writes into the previous one.
			bookmark = new Bookmark();
		}

	}

}
