/*
 * Parses a chapter-list response with SAX into a ChapterListData that holds volumes, their
 * chapters and an optional bookmark. startElement creates the container objects as their tags open
 * and starts a fresh text buffer for each leaf tag. characters fills that buffer, and endElement
 * converts the text, stores it on whichever object is current, and links finished chapters into
 * their volume and volumes into the response. Containers must open root first, because the list
 * tags assign onto objects created by earlier tags. The isBookmark and isChapterInfo flags decide
 * which object a shared chapterID belongs to.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ChapterListData;
import com.quavivex.android.sfreader.data.VolumnInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 目录解析器
 * 
 */
public class ChapterListHandler extends DefaultHandler {

	private final static String TAG_GET_CHAPTER_LIST_RSP = "GetChapterListRsp";
	private final static String TAG_CONTENT_ID = "contentID";
	private final static String TAG_POSITION = "position";
	private final static String TAG_VOLUMN_INFO_LIST = "VolumnInfoList";
	private final static String TAG_VOLUMN_INFO = "VolumnInfo";
	private final static String TAG_VOLUMN_NAME = "volumnName";
	private final static String TAG_VOLUMN_ID = "volumnID";
	private final static String TAG_CHAPTER_INFO_LIST = "ChapterInfoList";
	private final static String TAG_CHAPTER_INFO = "ChapterInfo";
	private final static String TAG_CHAPTER_ID = "chapterID";
	private final static String TAG_CHAPTER_NAME = "chapterName";
	private final static String TAG_TYPE = "type";
	private final static String TAG_BOOK_MARK="Bookmark";
	private final static String TAG_TOTAL_CHAPTER_COUNT="totalChapterCount";
	private final static String TAG_CONTENT_NUM = "contentNum";
	private final static String TAG_GET_NO_ORDER_CHAPTER_LIST_RSP = "GetNoOrderChapterListR";
	private final static byte STATE_NO=0;
	private final static byte STATE_CONTENT=1;
	/**
	 * Set to STATE_CONTENT only between a leaf start tag and the next end tag, because any end tag
	 * resets it.
	 */
	private byte state;
	/**
	 * True between Bookmark start and end. While it is true, chapterID goes to the bookmark ahead
	 * of any chapter.
	 */
	private boolean isBookmark;
	/**
	 * True between ChapterInfo start and end, so chapterID and chapterName outside a chapter are
	 * ignored.
	 */
	private boolean isChapterInfo;
	private StringBuilder sb;
	private ChapterListData chapterListData;
	/**
	 * Never cleared after a VolumnInfo closes. A volumnName, volumnID or type that comes after it
	 * still writes to the last volume until the next VolumnInfo opens.
	 */
	private VolumnInfo volumnInfo;
	private ChapterInfo chapterInfo;
	/**
	 * Kept after the Bookmark closes, so a later contentID or position still lands on it.
	 */
	private Bookmark bookmark;
	/**
	 * @return the chapterListData
	 */
	public ChapterListData getChapterListData() {
		return chapterListData;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(ch, start, length);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_VOLUMN_NAME)) {
			if (sb != null && volumnInfo != null) {
				volumnInfo.volumnName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_ID)) {
			if (sb != null && volumnInfo != null) {
				volumnInfo.volumnID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO)) {
			isChapterInfo = false;
			// A chapter is dropped if its volume had no ChapterInfoList started before it.
			if(chapterInfo != null && volumnInfo != null && volumnInfo.chapterInfoList != null){
				volumnInfo.chapterInfoList.add(chapterInfo);
			}
			chapterInfo = null;
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_ID)) {
			if (sb != null) {
				// Inside a Bookmark the ID belongs to the bookmark, even if a ChapterInfo is also
				// open.
				if (isBookmark) {
					if (bookmark != null) {
						bookmark.chapterID = sb.toString();
					}
				} else if(isChapterInfo){
					if (chapterInfo != null) {
						chapterInfo.chapterID = sb.toString();
					}
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_NAME)) {
			if (sb != null) {
				if (isChapterInfo) {
					if (chapterInfo != null) {
						chapterInfo.chapterName = sb.toString();
					}
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb != null) {
				try {
					// chapterInfo is cleared when a ChapterInfo closes, so a type outside any
					// chapter goes to the volume. A type before any VolumnInfo throws inside the
					// try and is ignored.
					if (chapterInfo != null) {
						chapterInfo.type = Integer.valueOf(sb.toString());
					} else {
						volumnInfo.type = Integer.valueOf(sb.toString());
					}
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_INFO)) {
			// Volumes outside a VolumnInfoList are not added, since the list stays null until that
			// tag opens.
			if(volumnInfo != null && chapterListData != null && chapterListData.volumnInfoList != null){
				chapterListData.volumnInfoList.add(volumnInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_MARK)) {
			isBookmark = false;
			if(bookmark != null && chapterListData != null){
				chapterListData.bookmark = bookmark;
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (sb != null) {
				if (bookmark != null) {
					bookmark.contentID = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_POSITION)) {
			// TextUtils.isEmpty is true for a null or zero-length buffer, so an empty position
			// keeps the old value. Non-numeric text such as "12a" is skipped by the catch.
			if (!TextUtils.isEmpty(sb) && bookmark != null) {
				try {
					bookmark.position = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_TOTAL_CHAPTER_COUNT)) {
			// Same rule as position: "250" becomes 250, while empty or non-numeric text leaves
			// totalChapterCount unchanged.
			if (!TextUtils.isEmpty(sb) && chapterListData != null) {
				try {
					chapterListData.totalChapterCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_NUM)) {
			if (sb != null) {
				if (chapterListData != null) {
					// Stored as text without parsing, even when the element is empty.
					chapterListData.contentNum = sb.toString();
				}
			}
		}
			// Cleared on every end tag, so text is only collected for the innermost leaf element.
			sb = null;
			state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_VOLUMN_NAME)
				|| localName.equalsIgnoreCase(TAG_VOLUMN_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME)
				|| localName.equalsIgnoreCase(TAG_TYPE)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_POSITION)
				|| localName.equalsIgnoreCase(TAG_TOTAL_CHAPTER_COUNT)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NUM)) {
				state = STATE_CONTENT;
				sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_INFO)) {
			volumnInfo=new VolumnInfo();
		}else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO_LIST)) {
			// Dereferences volumnInfo, so a ChapterInfoList must sit inside a VolumnInfo or
			// parsing throws NullPointerException.
			volumnInfo.chapterInfoList = new ArrayList<ChapterInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_INFO)) {
			chapterInfo = new ChapterInfo();
			isChapterInfo = true;
		} else if (localName.equalsIgnoreCase(TAG_VOLUMN_INFO_LIST)) {
			// Needs a response root opened earlier, because chapterListData is used here without a
			// null check.
			chapterListData.volumnInfoList = new ArrayList<VolumnInfo>();
		}else if(localName.equalsIgnoreCase(TAG_BOOK_MARK)){
			bookmark = new Bookmark();
			isBookmark = true;
		}else if (localName.equalsIgnoreCase(TAG_GET_CHAPTER_LIST_RSP)) {
			chapterListData = new ChapterListData();
		}else if (localName.equalsIgnoreCase(TAG_GET_NO_ORDER_CHAPTER_LIST_RSP)) {
			// Both root names create the same ChapterListData, so both responses are read by this
			// handler.
			chapterListData = new ChapterListData();
		}
	}

}
