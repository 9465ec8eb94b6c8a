/*
 * Parses a GetNextFromSeries reply with SAX into a single ContentInfo describing one item. The
 * object is created when the GetNextFromSeriesRsp element opens. Each recognised leaf tag then
 * opens a fresh buffer in startElement, characters appends its text, and endElement stores it in
 * the matching field before clearing the buffer and the state. Tag names match case-insensitively,
 * and leaf tags seen before the root is opened are discarded.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.util.PriceUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *@Description:GetNextFromSeries接口解析
 */
public class NextFromSeriesHandler extends DefaultHandler{

	private static final String TAG_GET_NEXT_FROM_SERIES_RSP = "GetNextFromSeriesRsp";
	
	private static final String TAG_CONTENT_ID = "contentId";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_ID = "authorID";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_LOGO_URL = "logoUrl";
	private static final String TAG_CONTENT_TYPE = "contentType";
	private static final String TAG_TYPE = "type";
	private static final String TAG_PRICE = "price";
	private static final String TAG_READ_POINTS_PRICE = "readPointPrice";
	private static final String TAG_OFFERS_PRICE = "offersPrice";
	
	/**
	 * Stays null until a GetNextFromSeriesRsp start tag is seen, and getContentInfo returns null
	 * in that case. A second such tag replaces it with a new, empty object.
	 */
	private ContentInfo contentInfo = null;
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/**
	 * STATE_CONTENT only between a leaf start tag and its end tag; characters ignores text in any
	 * other state.
	 */
	private byte state;

	private StringBuilder sb;
	
	public ContentInfo getContentInfo(){
		return contentInfo;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// One element's text may arrive in several chunks, so it is appended; for example, "Vol"
		// and "ume 2" end up as "Volume 2".
		if (state == STATE_CONTENT && sb != null) {
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)){//内容id
			// Every branch requires a non-empty body, so an empty element such as an empty
			// authorID leaves the earlier value of that field in place.
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.contentID = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CONTENT_NAME)){//内容名称
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.contentName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_AUTHOR_ID)){//作者id
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.authorID = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){//作者名称
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.authorName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_LOGO_URL)){//logo url
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CONTENT_TYPE)){//内容类型
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.contentType = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_TYPE)){
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.type = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_PRICE)){//原价
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				// The two money fields pass the raw buffer to PriceUtil.formatPrice, while
				// readPointPrice below is stored as the text received.
				contentInfo.price = PriceUtil.formatPrice(sb);
			}
		} else if(localName.equalsIgnoreCase(TAG_READ_POINTS_PRICE)){//积分
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.readPointPrice = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_OFFERS_PRICE)){//折扣价
			if (contentInfo != null && !TextUtils.isEmpty(sb)) {
				contentInfo.offersPrice = PriceUtil.formatPrice(sb);
			}
		}
		// Cleared on every end tag, so text that follows a closed leaf is never added to the next
		// field.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_LOGO_URL)
				|| localName.equalsIgnoreCase(TAG_CONTENT_TYPE)
				|| localName.equalsIgnoreCase(TAG_TYPE)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_READ_POINTS_PRICE)
				|| localName.equalsIgnoreCase(TAG_OFFERS_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if(localName.equalsIgnoreCase(TAG_GET_NEXT_FROM_SERIES_RSP)){
			contentInfo = new ContentInfo();
		}
	}

	
	
}
