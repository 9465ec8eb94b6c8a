/*
 * Parses a hot-search ranking XML response with SAX into one HotSearchRank that holds a record
 * count and a list of ContentInfo items. startElement creates the rank object at the root, the
 * list at ContentList and a fresh item at each ContentInfo, and opens a text buffer for each leaf
 * field. characters fills that buffer, and endElement copies the buffered text into the current
 * item or the count and then clears the buffer. The root and ContentList start tags must arrive
 * before any item for items to be stored. The result is read with getHotSearchRank after parsing.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.HotSearchRank;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * GetHotSearchRank命令返回解析类
 */
public class GetHotSearchRankHandler extends DefaultHandler {
	/** GetHotSearchRankRsp节点名称 */
	private static final String TAG_GET_HOT_SEARCH_RANK_RSP = "GetHotSearchRankRsp";
	/** recordCount节点名称 */
	private static final String TAG_RECORD_COUNT = "recordCount";
	/** ContentList节点名称 */
	private static final String TAG_CONTENT_INFO_LIST = "ContentList";
	/** ContentInfo节点名称 */
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	/** contentId节点名称 */
	private static final String TAG_CONTENT_ID = "contentId";
	/** 内容名称contentName */
	private static final String TAG_CONTENT_NAME = "contentName";
	/** 作者名称authorName */
	private static final String TAG_AUTHOR_NAME = "authorName";
	/** 作者ID */
	private static final String TAG_AUTHOR_ID = "authorId";
	/** 小图标url */
	private static final String TAG_SMALL_LOGO = "logoUrl";
	/** 内容描述desc */
	private static final String TAG_DESCRIPTION = "desc";
	/** 更新状态status */
	private static final String TAG_STATUS = "status";

	/**
	 * Text buffer for the leaf element being read. It is non-null only between a tracked leaf's
	 * start tag and the next end tag, and it appends because characters may deliver one element's
	 * text in several chunks.
	 */
	private StringBuilder sb;
	/**
	 * 没有特殊处理的节点
	 */
	private static final byte STATE_NO = 0;
	/**
	 * 特殊处理的节点
	 */
	private static final byte STATE_CONTENT = 1;
	/**
	 * 节点状态
	 */
	private byte state;

	/**
	 * Result object. It stays null until the GetHotSearchRankRsp start tag is seen, so
	 * getHotSearchRank returns null for a response without that root.
	 */
	private HotSearchRank hotSearchRank;

	/**
	 * Item currently being filled. It is replaced at each ContentInfo start and added to the list
	 * at its end tag, so leaf fields always land in the most recently started item.
	 */
	private ContentInfo contentInfo;

	public HotSearchRank getHotSearchRank() {
		return hotSearchRank;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside a tracked leaf element, such as whitespace between container tags, is
		// dropped because state is STATE_NO there.
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(ch, start, length);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// An item is kept only when a ContentList start has created the list; ContentInfo
			// elements that appear before it are parsed but discarded.
			if (contentInfo != null && hotSearchRank != null
					&& hotSearchRank.contentInfoList != null) {
				hotSearchRank.contentInfoList.add(contentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)) {
			// Empty or missing text leaves recordCount unchanged. Text "12" gives 12, while
			// non-numeric text such as "12a" makes valueOf throw, and the exception is swallowed.
			if (!TextUtils.isEmpty(sb) && hotSearchRank != null) {
				try {
					hotSearchRank.recordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {

				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (sb != null && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (sb != null && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_STATUS)) {
			if (sb != null && contentInfo != null) {
				contentInfo.status = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			if (sb != null && contentInfo != null) {
				contentInfo.authorID = sb.toString();
			}
		}
		// Reset after every end tag, whether container or leaf, so text following a closing tag is
		// never appended to the previous field.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_HOT_SEARCH_RANK_RSP)) {
			hotSearchRank = new HotSearchRank();
		} else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_STATUS)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)) {
			if (hotSearchRank != null) {
				hotSearchRank.contentInfoList = new ArrayList<ContentInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
		}
	}

}
