/*
 * Parses a user's product list into one OrderedConentInfo. The product element sets up the list
 * and reads its total attribute, each item element appends a fresh ContentInfo, and the closing
 * tags of the leaf elements copy their text onto the latest ContentInfo. Tag names are compared
 * without regard to case on both the opening and the closing side. Read the result with
 * getOrderedConentInfo() once parsing ends.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.OrderedConentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 我的产品部分解析
 * 
 * @category com.quavivex.android.sfreader.net.voice.handler
 */
public class MyProductHandler extends DefaultHandler {
	
	/***节点*/
	/**产品信息*/
	private static final String TAG_PRODUCT = "product";
	/** 集*/
	private static final String TAG_ITEM = "item";
	/**ID*/
	private static final String TAG_ID = "id";
	/**名称*/
	private static final String TAG_NAME = "name";
	/**添加时间*/
	private static final String TAG_ADD_TIME = "addtime";
	/**价格*/
	private static final String TAG_PRICE = "price";
	
	
	/**封面*/
	private static final String TAG_COVER = "cover";
	/**作者*/
	private static final String TAG_AUTHOR = "author";
	/**摘要*/
	private static final String TAG_BRIEF = "brief";
	/**专辑所属主播*/
	private static final String TAG_ANNOUNCER = "announcer";
	
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 当前节点的状态 **/
	private byte state;
	private ContentInfo mContentInfo;
	private StringBuilder sb;
	private OrderedConentInfo mOrderedConentInfo = new OrderedConentInfo();
	
	public OrderedConentInfo getOrderedConentInfo() {
		return mOrderedConentInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Each recognised leaf tag gets a fresh buffer, so its text never mixes with the field
		// before it.
		if (localName.equalsIgnoreCase(TAG_ID) || localName.equalsIgnoreCase(TAG_NAME)|| localName.equalsIgnoreCase(TAG_ADD_TIME)
				|| localName.equalsIgnoreCase(TAG_PRICE)|| localName.equalsIgnoreCase(TAG_COVER)|| localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_BRIEF)|| localName.equalsIgnoreCase(TAG_ANNOUNCER)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_ITEM)) {
			mContentInfo = new ContentInfo();
			// This relies on contentInfoList already existing, which the product branch ensures
			// when product opens before any item.
			mOrderedConentInfo.contentInfoList.add(mContentInfo);
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT)){
			String temp =  attributes.getValue("total");
			if(mOrderedConentInfo.contentInfoList == null){
				mOrderedConentInfo.contentInfoList = new ArrayList<ContentInfo>();
			}
			try {
				// Integer.valueOf throws NumberFormatException for a missing (null) attribute as
				// well as for non-numeric text. Both are ignored, and the count keeps its prior
				// value.
				mOrderedConentInfo.totalRecordCount = Integer.valueOf(temp);
			} catch (NumberFormatException e) {
			}
		}
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			// Text is appended across chunked characters() calls.
			sb.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase(TAG_ID)) {
			// Leaf elements seen before any item have no target and are discarded.
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentID = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_NAME)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_ADD_TIME)){
			if (mContentInfo != null && sb != null) {
				// Only the add time is trimmed; the other fields keep surrounding whitespace as
				// sent.
				mContentInfo.addBookmarkTime = sb.toString().trim();
			}
		} else if(localName.equalsIgnoreCase(TAG_PRICE)){
			if (mContentInfo != null && sb != null) {
			}
		} else if(localName.equalsIgnoreCase(TAG_COVER)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.logoUrl = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_AUTHOR)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.authorName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_BRIEF)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.description = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_ANNOUNCER)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.announcer = sb.toString();
			}
		}
		// Dropping the buffer at every end tag means text that follows a nested child's closing
		// tag is not captured.
		sb = null;
		state = STATE_NO;
	}

}
