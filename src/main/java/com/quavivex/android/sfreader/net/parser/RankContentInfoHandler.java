/*
 * Builds a RankInfo from a SAX stream holding one rank's contents. The GetRankContentInfoRsp start
 * creates the result, ContentList gives it an empty list, and each ContentInfo becomes a
 * RankContent that is appended when it closes. recordCount and rankContentType fill the RankInfo
 * itself, and six leaf tags fill the current RankContent. Leaf tags start a text buffer in
 * startElement, characters appends while in STATE_CONTENT, and endElement copies non-empty text
 * before clearing the buffer and state.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取榜单详情 
 */
public class RankContentInfoHandler extends DefaultHandler {

	// 一级标签	
	private final static String TAG_GET_RANK_CONTENT_INFO_RSP = "GetRankContentInfoRsp";
	
	// 二级标签	
	private final static String TAG_CONTENT_INFO = "ContentInfo";
	private final static String TAG_TOTAL_RECORD_COUNT = "recordCount";
	private final static String TAG_CONTENT_LIST = "ContentList";
	private final static String TAG_RANK_CONTENT_TYPE = "rankContentType";
	private final static String TAG_CONTENT_ID = "contentId";
	private final static String TAG_CONTENT_NAME = "contentName";
	private final static String TAG_LOGO_URL = "logoUrl";
	private final static String TAG_AUTHOR_ID = "authorId";
	private final static String TAG_AUTHOR_NAME = "authorName";
	private final static String TAG_CONTENT_DESC = "desc";

	/**
	 * The current content entry, replaced at each ContentInfo start.
	 */
	private RankContent rankContent;
	private RankInfo rankInfo;
	private StringBuilder sb;

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private byte state;

	/**
	 * Null if the response root element never opened.
	 */
	public RankInfo getRankInfo() {
		return rankInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);

		if (state == STATE_CONTENT) {
			if (sb == null)
				return;
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Elements that close before the root element are ignored.
		if (rankInfo == null) {
			state = STATE_NO;
			return;
		}
		
		// The text "12" sets totalRecordCount to 12. Non-numeric text makes Integer.valueOf throw;
		// the exception is swallowed and the count keeps its previous value.
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (!TextUtils.isEmpty(sb) && rankInfo != null) {
				try {
					rankInfo.totalRecordCount= Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_RANK_CONTENT_TYPE)) {
			if (!TextUtils.isEmpty(sb) && rankInfo != null) {
				rankInfo.rankContentType= sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// Empty text is skipped, so an empty contentId leaves the field unchanged rather than
			// setting it to "".
			if (!TextUtils.isEmpty(sb) && rankContent != null) {
				rankContent.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (!TextUtils.isEmpty(sb) && rankContent != null) {
				rankContent.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_LOGO_URL)) {
			if (!TextUtils.isEmpty(sb) && rankContent != null) {
				rankContent.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			if (!TextUtils.isEmpty(sb) && rankContent != null) {
				rankContent.authorId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (!TextUtils.isEmpty(sb) && rankContent != null) {
				rankContent.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_DESC)) {
			if (!TextUtils.isEmpty(sb) && rankContent != null) {
				rankContent.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// An entry is added only if a ContentList was opened before it; entries outside a
			// ContentList are dropped.
			if (rankContent != null && rankInfo != null && rankInfo.rankContentList != null ) {
				rankInfo.rankContentList.add(rankContent);
			}
		}
		
		// The buffer is nulled at every end tag, container tags included, so text between tags is
		// not appended.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The desc tag fills the description field. Matching is case-insensitive, so contentID
		// also matches contentId.
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				||localName.equalsIgnoreCase(TAG_RANK_CONTENT_TYPE)
				||localName.equalsIgnoreCase(TAG_CONTENT_ID)
				||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				||localName.equalsIgnoreCase(TAG_LOGO_URL)
				||localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				||localName.equalsIgnoreCase(TAG_CONTENT_DESC)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_RANK_CONTENT_INFO_RSP)) {
			rankInfo = new RankInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			rankInfo.rankContentList = new ArrayList<RankContent>();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			rankContent = new RankContent();
		}
	}
}
