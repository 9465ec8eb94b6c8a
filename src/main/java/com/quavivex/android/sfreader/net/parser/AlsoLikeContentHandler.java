/*
 * Parses a guess-you-like response into one AlsoLikeInfo holding a list of ContentInfo and an
 * optional SeriesNextBookInfo. The root element creates the AlsoLikeInfo and ContentList creates
 * the list. Each ContentInfo is added to the list as soon as it opens, then filled in place as its
 * field tags close. While SeriesNextBook is open, a flag sends contentID and contentName to the
 * series object and blocks the ContentInfo-only fields. Closing ContentList or SeriesNextBook
 * attaches that part to the AlsoLikeInfo, so the root must have opened before them.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.AlsoLikeInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.SeriesNextBookInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 根据contentID查看猜你喜欢的解析器
 */
public class AlsoLikeContentHandler extends DefaultHandler {
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_GET_ALSO_LIKE_CONTENT_RSP = "GetAlsoLikeContentRsp";
	private static final String TAG_CONTENT_LIST = "ContentList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
	private static final String TAG_SERIES_NEXT_BOOK = "SeriesNextBook";
	private static final String TAG_BIG_LOGO = "bigLogo";
	private static final String TAG_REC_SENTENCE = "recSentence";
	
	private StringBuilder sb;
	
	private ContentInfo contentInfo;
	private ArrayList<ContentInfo> contentInfoList;
	

	private SeriesNextBookInfo seriesNextBookInfo;
	private AlsoLikeInfo mAlsoLikeInfo;
	
	/**
	 * This flag is true from the opening to the closing SeriesNextBook tag, and it decides which
	 * object contentID and contentName fill.
	 */
	private boolean isSeriesNextBookInfo;
	
	private byte state = STATE_NO;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = new String(ch, start, length);
		if(state == STATE_CONTENT && (sb != null)) {
			sb.append(s);
		}
	}
	
	/**
	 * 获取contentInfo列表
	 */
	public ArrayList<ContentInfo> getConInfoList() {
		// The list is available even when the root element was missing and the list was never
		// attached to AlsoLikeInfo.
		return contentInfoList;
	}
	
	/**
	 * 获取猜你喜欢的集合
	 */
	public AlsoLikeInfo getAlsoLikeInfo() {
		// Returns null when the response had no GetAlsoLikeContentRsp element.
		return mAlsoLikeInfo;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Matching ignores case, so both contentID and contentId close this branch.
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// Only the contentInfo branch needs contentInfo to exist; a SeriesNextBook id or name
			// is kept even before any ContentInfo has started.
			if (! TextUtils.isEmpty(sb) && (isSeriesNextBookInfo || contentInfo != null)) {
				// 内容Id
				if (isSeriesNextBookInfo) {
					seriesNextBookInfo.contentId = sb.toString();
				} else {
					contentInfo.contentID = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (! TextUtils.isEmpty(sb) && (isSeriesNextBookInfo || contentInfo != null)) {
				// 内容名称
				if (isSeriesNextBookInfo) {
					seriesNextBookInfo.contentName = sb.toString();
				} else {
					contentInfo.contentName = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			// Skipped inside SeriesNextBook so they do not land on the most recent
			// ContentInfo.
			if (! TextUtils.isEmpty(sb) && contentInfo != null && !isSeriesNextBookInfo) {
				// 作者名
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (! TextUtils.isEmpty(sb) && contentInfo != null && !isSeriesNextBookInfo) {
				// 描述
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (! TextUtils.isEmpty(sb) && contentInfo != null && !isSeriesNextBookInfo) {
				// 小图
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			if (! TextUtils.isEmpty(sb) && contentInfo != null && !isSeriesNextBookInfo) {
				// 版权标识
				contentInfo.copyrightMark = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BIG_LOGO)) {
			// Only the series object's existence is checked, not the flag, so a bigLogo that
			// closes after SeriesNextBook has ended still writes into the last series object.
			if (! TextUtils.isEmpty(sb) && seriesNextBookInfo != null) {
				// 大图
				seriesNextBookInfo.bigLogo = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_REC_SENTENCE)) {
			if (! TextUtils.isEmpty(sb) && seriesNextBookInfo != null) {
				// 推荐语
				seriesNextBookInfo.recSentence = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIES_NEXT_BOOK)) {
			// The flag is cleared even when mAlsoLikeInfo is null, so later contentID tags go back
			// to ContentInfo.
			isSeriesNextBookInfo = false;
			if (mAlsoLikeInfo != null && seriesNextBookInfo != null) {
				mAlsoLikeInfo.seriesNextBookInfo = seriesNextBookInfo;
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			if (mAlsoLikeInfo != null && contentInfoList != null) {
				// The list is attached by reference, so entries already added stay visible through
				// AlsoLikeInfo.
				mAlsoLikeInfo.contentInfos = contentInfoList;
			}
		}
		
		// 置空
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
				|| localName.equalsIgnoreCase(TAG_BIG_LOGO)
				|| localName.equalsIgnoreCase(TAG_REC_SENTENCE) ) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			// A second ContentList replaces the working list; the earlier one remains on
			// AlsoLikeInfo only if it had already closed.
			contentInfoList = new ArrayList<ContentInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Each ContentInfo is added before its fields are parsed, which is why endElement has
			// no ContentInfo branch. A ContentInfo outside any ContentList is filled but lands in
			// no list.
			contentInfo = new ContentInfo();
			if (contentInfoList != null) {
				contentInfoList.add(contentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIES_NEXT_BOOK)) {
			seriesNextBookInfo = new SeriesNextBookInfo();
			// A new SeriesNextBookInfo is created for each such element, and only the last one
			// closed ends up in AlsoLikeInfo.
			isSeriesNextBookInfo = true;
		} else if (localName.equalsIgnoreCase(TAG_GET_ALSO_LIKE_CONTENT_RSP)) {
			mAlsoLikeInfo = new AlsoLikeInfo();
		}
	}

}
