/*
 * Parses a free voice-content reply into a CatalogContent with SAX. The
 * GetFreeContentWithVoiceReadRsp element creates the CatalogContent, ContentInfoList gives it an
 * empty list, and each ContentInfo element builds a voice ContentInfo that is added to that list
 * when it closes. startElement opens a text buffer for the field elements, characters appends to
 * it, and endElement copies the text into the current item or, for recordCount, into the catalog
 * total. Tags are matched by localName, ignoring case.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FreeContentHandler extends DefaultHandler {
	
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/**
	 * 免费内容
	 */
	private static final String TAG_GET_FREE_CONTENT_WITH_VOICE_READ_RSP = "GetFreeContentWithVoiceReadRsp";
	
	
	private static final String TAG_CONTENT_INFO_LIST = "ContentInfoList";
	/**
	 * 一条内容信息
	 */
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	/**
	 * 书籍id
	 */
	private static final String TAG_CONTENT_ID = "contentID";

	/**
	 * 书籍名字
	 */
	private static final String TAG_CONTENT_NAME = "contentName";
	
	/**
	 * 作者
	 */
	private static final String TAG_AUTHOR_NAME = "authorName";
	
	/**
	 * 播音员
	 */
	private static final String TAG_ANNOUNCER_NAME = "announcerName";
	
	/**
	 * 小图标
	 */
	private static final String TAG_SMALL_LOGO= "smallLogo";
	
	/**
	 * 大图标
	 */
	private static final String TAG_BIG_LOGO = "bigLogo";
	
	/**
	 * 描述
	 */
	private static final String TAG_DESCRIPTION = "description";
	
	/**
	 * 书籍总数
	 */
	private static final String TAG_TOTAL_RECORD_COUNT = "recordCount";

	/**
	 * 所属渠道名称
	 */
	private static final String TAG_CHANNEL_NAME = "channelName";
	
	/**
	 * 所属栏目名称
	 */
	private static final String TAG_CATALOG_NAME = "catalogName";

	/**
	 * 所属栏目id
	 */
	private static final String TAG_CATALOG_ID = "ClassID";
	
	
	/**
	 * Null until the root response element starts, so getCatalogContent returns null for a reply
	 * without that element.
	 */
	private CatalogContent catalogContent;
	/**
	 * The item currently being filled; it is not cleared when its element ends, so stray field
	 * tags afterwards still write into it.
	 */
	private ContentInfo catalogItem;
	
	private StringBuilder sb;
	
	public CatalogContent getCatalogContent(){
		return catalogContent;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Before the root element exists, end tags only reset the buffer and nothing is recorded.
		if(catalogContent==null){
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
				// Without a ContentInfoList element the list stays null and the items are not
				// added.
				if (catalogContent.contentInfoList!= null && catalogItem != null) {
					catalogContent.contentInfoList.add(catalogItem);
				}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (catalogItem != null && sb != null) {
				catalogItem.contentID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (catalogItem != null && sb != null) {
				catalogItem.contentName= sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (catalogItem != null && sb != null) {
				catalogItem.authorName = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_ANNOUNCER_NAME)) {
			if (catalogItem != null && sb != null) {
				catalogItem.announcer = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (catalogItem != null && sb != null) {
				catalogItem.logoUrl = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_BIG_LOGO)) {
			if (sb != null) {
			}
		}else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (sb != null && catalogItem != null) {
				catalogItem.description= sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CHANNEL_NAME)){
			if(sb != null && catalogItem != null){
				catalogItem.channelName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_NAME)){
			if(sb != null && catalogItem != null){
				catalogItem.catalogName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_ID)){
			if(sb != null && catalogItem != null){
				catalogItem.catalogID= sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// recordCount is stored whatever element encloses it; an empty value skips parsing and
			// a non-numeric one is caught, so the previous total stays. Example: "42" sets
			// totalRecordCount to 42.
			if (!TextUtils.isEmpty(sb)) {
				try{
					catalogContent.totalRecordCount = Integer.valueOf(sb.toString());
				}catch (Exception e) {
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_GET_FREE_CONTENT_WITH_VOICE_READ_RSP)){
		}
			
		// Resetting on every end tag means only a field's text before its first nested end tag is
		// kept.
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			catalogItem = new ContentInfo();
			catalogItem.contentType = ContentInfo.CONTENT_TYPE_VOICE;
			// voiceContentType is null when the element has no type attribute.
			catalogItem.voiceContentType = attributes.getValue("type");
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CHANNEL_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_FREE_CONTENT_WITH_VOICE_READ_RSP)){
			// A second root element replaces the catalog, discarding its items and total.
			catalogContent = new CatalogContent();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)){
			// A ContentInfoList that appears before the root element is ignored.
			if(catalogContent!=null){
				catalogContent.contentInfoList = new ArrayList<ContentInfo>();
			}
		}
	}
	
}
