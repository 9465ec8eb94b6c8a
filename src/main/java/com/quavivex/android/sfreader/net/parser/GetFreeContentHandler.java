/*
 * Builds one CatalogContent from a GetFreeContentRsp response using SAX callbacks. startElement
 * creates the catalog on the root tag, its list on ContentInfoList and a fresh ContentInfo on each
 * item tag, and it opens a text buffer for the record count and each leaf field. characters
 * appends text only while a buffer is open. endElement writes the text into the current item or
 * the catalog's count, adds a finished item to the list, and then clears the buffer and state.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取免费内容列表
 * @classname GetFreeContentHandler
 */
public class GetFreeContentHandler extends DefaultHandler {

	private static final String TAG_GET_FREE_CONTENT_RSP = "GetFreeContentRsp";
	/**
	 * Its text is parsed into CatalogContent.totalRecordCount.
	 */
	private final static String TAG_RECORD_COUNT = "recordCount";
	private final static String TAG_CONTENT_INFO_LIST = "ContentInfoList";
	private final static String TAG_CONTENT_INFO = "ContentInfo";

	private StringBuilder sb;
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	//ContentInfo tag
	private final static String TAG_CONTENT_ID = "contentID";
	private final static String TAG_CONTENT_NAME = "contentName";
	private final static String TAG_AUTHOR_NAME = "authorName";
	private final static String TAG_DESCRIPTION = "description";
	private final static String TAG_SMALL_LOGO = "smallLogo";
	private final static String TAG_CHANNEL_NAME = "channelName";
	private final static String TAG_CATALOG_NAME = "catalogName";

	/**
	 * Current item; it is replaced at each ContentInfo start and added to the catalog list only at
	 * its end tag.
	 */
	private ContentInfo contentInfo;
	
	private CatalogContent catalogContent;
	
	/**
	 * Returns null until the root tag has been seen; read it after parsing finishes.
	 */
	public CatalogContent getCatalogContent(){
		return catalogContent;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String result = new String(ch, start, length);
		// Text for one element may arrive in several chunks, so the chunks are appended.
		if(state == STATE_CONTENT && sb != null){
			sb.append(result);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			// The item is not kept if ContentInfoList never started, since the list is then null.
			if(contentInfo != null && catalogContent != null && catalogContent.contentInfoList != null){
				catalogContent.contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_RECORD_COUNT)){
			// TextUtils.isEmpty treats a null buffer and empty text alike, and both leave the
			// count unchanged; "25" sets 25, while "abc" throws inside the try and is ignored.
			if(!TextUtils.isEmpty(sb) && catalogContent != null){
				try {
					catalogContent.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {// 内容id
			if (sb != null && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {// 内容名称
			if (sb != null && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {// 作者名称
			if (sb != null && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {// 小logo
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {// 简介
			if (sb != null && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {// 频道名称
			if (sb != null && contentInfo != null) {
				contentInfo.channelName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {// 目录名称
			if (sb != null && contentInfo != null) {
				contentInfo.catalogName = sb.toString();
			}
		}

		// Cleared after every end tag so that text between elements is not buffered.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// The root tag starts a new catalog and replaces any catalog left from an earlier parse.
		if(localName.equalsIgnoreCase(TAG_GET_FREE_CONTENT_RSP)){
			catalogContent = new CatalogContent();
		}else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_CHANNEL_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}

		// Expects GetFreeContentRsp to have started earlier, because the list is stored on that
		// catalog.
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)) {
			catalogContent.contentInfoList = new ArrayList<ContentInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
		}
	}
}
