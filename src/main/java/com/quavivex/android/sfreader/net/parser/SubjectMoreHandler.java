/*
 * Builds one CatalogBlockInfo and its list of ContentInfo books from a SAX stream. Opening tags
 * create the block, its content list and each book, and start a new text buffer for each known
 * leaf tag. characters appends text to that buffer, and endElement copies it into the block or the
 * current book, depending on the closing tag, then clears it. The block tag must come before the
 * list, and the list before its books, for the books to be kept.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubjectMoreHandler extends DefaultHandler {

	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";// 专题总数
	private static final String TAG_CATALOG_BLOCK_INFO = "CatalogBlockInfo";
	private static final String TAG_CATALOG_BLOCK_ID = "catalogBlockId";
	private static final String TAG_CATALOG_BLOCK_NAME = "catalogBlockName";
	
	private static final String TAG_CONTENT_LIST = "ContentList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_CONTENT_ID = "contentID"; 
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_SMALL_LOGO = "smallLogo";// 图书封面
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/**
	 * Buffer for the open leaf tag; null between leaf tags, so surrounding whitespace is ignored.
	 */
	private StringBuilder sb;
	private byte state;

	private CatalogBlockInfo catalogBlockInfo;
	/**
	 * Book being filled; it remains the last book after its closing tag, so later book fields
	 * still land in it.
	 */
	private ContentInfo contentInfo;
	
	private boolean isContentInfo = false;

	/** 返回数据 */
	public CatalogBlockInfo getCatalogBlockInfo() {
		// Null if no CatalogBlockInfo tag was seen; with several blocks, only the last one opened
		// is returned.
		return catalogBlockInfo;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive split across calls, so it is appended.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {// 获取专题总数
			if (!TextUtils.isEmpty(sb) && catalogBlockInfo != null) {
				try {
					// For example "40" sets 40; text that is not a plain int, such as "4 0",
					// throws and the count keeps its previous value.
					catalogBlockInfo.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_ID)) {// 目录块ID
			if (!TextUtils.isEmpty(sb) && catalogBlockInfo != null) {
				catalogBlockInfo.catalogBlockID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_NAME)) {// 目录块名称
			if (!TextUtils.isEmpty(sb) && catalogBlockInfo != null) {
				catalogBlockInfo.catalogBlockName = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {// 作者名称
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.authorName= sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {// 书籍ID
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {// 书籍名称
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		}
		else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {// 书籍描述
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {// 书籍LOGOURL
			// Unlike the fields above, this checks only for a buffer, so an empty smallLogo
			// element stores an empty string instead of leaving the field untouched.
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {// 付费标记
			// As with smallLogo, an empty element stores an empty string here.
			if (sb != null && contentInfo != null) {
				contentInfo.copyrightMark = sb.toString();
			}
		}

		// Reset after every closing tag, so text is captured only for elements without child
		// elements.
		sb = null;
		state = STATE_NO;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_ID)
				|| localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK) ) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_BLOCK_INFO)) {
			// Each block tag replaces the previous block, whose books are then no longer reachable
			// from this handler.
			catalogBlockInfo = new CatalogBlockInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			if (catalogBlockInfo != null ) {
				catalogBlockInfo.contentInfoList = new ArrayList<ContentInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// The book joins the list before its fields are read; endElement fills it through the
			// shared reference.
			contentInfo = new ContentInfo();
			isContentInfo = true;
			if (catalogBlockInfo != null && catalogBlockInfo.contentInfoList != null ) {
				catalogBlockInfo.contentInfoList.add(contentInfo);
			}
		}
	}
}
