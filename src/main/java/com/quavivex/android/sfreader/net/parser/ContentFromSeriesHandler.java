/*
 * Builds a ContentFromSeries from a SAX stream listing the contents of a series, which
 * getContentFromSeries returns. The response root creates the result and the ConentList element
 * creates the list. Each ContentInfo is created and added to that list at its start tag, and its
 * leaf fields then fill it through a buffer that characters appends to and endElement converts and
 * clears. The list is attached to the result only when ConentList closes.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentFromSeries;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.util.PriceUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 期刊目录
 * 
 */
public class ContentFromSeriesHandler extends DefaultHandler {

	/**
	 * The current entry; fields written after it was added still appear in the list, because the
	 * list holds the same reference.
	 */
	private ContentFromSeries mContentFromSeries = null;
	private ArrayList<ContentInfo> mContentInfos = null;
	private ContentInfo mContentInfo = null;

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_GET_NEXT_FROM_SERIES_RSP = "GetContentFromSeriesRsp";
	private static final String TAG_CONTENT_LIST = "ConentList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentId";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_RELATION_SHIP = "relationship";
	private static final String TAG_AUTHOR_ID = "authorID";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_LOGO_URL = "logoUrl";
	private static final String TAG_CONTENT_TYPE = "contentType";
	private static final String TAG_MAGAZINE_TYPE = "magazineType";
	private static final String TAG_PRICE = "price";
	private static final String TAG_READ_POINTS_PRICE = "readPointPrice";
	private static final String TAG_OFFERS_PRICE = "offersPrice";

	private byte state;
	private StringBuilder sb;

	public ContentFromSeries getContentFromSeries() {
		return mContentFromSeries;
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
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// Every field skips empty or missing text, so an empty element leaves the field
			// untouched.
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.authorID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_LOGO_URL)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_TYPE)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.contentType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MAGAZINE_TYPE)) {
			// Integer fields drop text that will not parse: "2" gives 2, while "2 " throws
			// NumberFormatException, which is caught, and the field stays unchanged.
			try {
				if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
					mContentInfo.magazineType = Integer.valueOf(sb.toString());
				}
			} catch (NumberFormatException e) {
			}
		} else if (localName.equalsIgnoreCase(TAG_RELATION_SHIP)) {
			try {
				if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
					mContentInfo.relationShip = Integer.valueOf(sb.toString());
				}
			} catch (NumberFormatException e) {
			}
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				// Both price fields pass the buffer through PriceUtil.formatPrice, while
				// readPointPrice keeps the raw text.
				mContentInfo.price = PriceUtil.formatPrice(sb);
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINTS_PRICE)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.readPointPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_OFFERS_PRICE)) {
			if (!TextUtils.isEmpty(sb) && mContentInfo != null) {
				mContentInfo.offersPrice = PriceUtil.formatPrice(sb);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			// The list is attached only if both the root and the list were created, so a list seen
			// without a preceding root element is not attached.
			if (mContentFromSeries != null && mContentInfos != null) {
				mContentFromSeries.contentInfoList = mContentInfos;
			}
		}
		// Reset after each end tag so that text between container tags is not collected.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_NEXT_FROM_SERIES_RSP)) {
			mContentFromSeries = new ContentFromSeries();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			mContentInfos = new ArrayList<ContentInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			mContentInfo = new ContentInfo();
			// The entry is added at its start tag, before its fields arrive; if no list element
			// came first, the entry is never stored.
			if (mContentInfos != null && mContentInfo != null) {
				mContentInfos.add(mContentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_RELATION_SHIP)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_LOGO_URL)
				|| localName.equalsIgnoreCase(TAG_CONTENT_TYPE)
				|| localName.equalsIgnoreCase(TAG_MAGAZINE_TYPE)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_READ_POINTS_PRICE)
				|| localName.equalsIgnoreCase(TAG_OFFERS_PRICE)) {
			// Each leaf tag starts a fresh buffer, discarding any text from the previous field.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
}
