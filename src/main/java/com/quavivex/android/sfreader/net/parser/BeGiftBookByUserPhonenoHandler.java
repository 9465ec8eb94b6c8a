/*
 * Parses a gift-book reply with SAX into one GiftBookByUserPhone holding a total record count and
 * a list of ContentInfo entries. Either of two root element names creates the result, and either
 * of two list element names creates its list. startElement opens a buffer for each recognised leaf
 * and starts a new ContentInfo for each ContentInfo element. endElement copies the buffer into the
 * current entry, or the count into the result, and appends the entry when it closes. Until a root
 * element has opened, endElement stores nothing.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.GiftBookByUserPhone;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 查询受赠书籍解析
 * 
 * 
 */
public class BeGiftBookByUserPhonenoHandler extends DefaultHandler {

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_GET_BE_GIFT_BOOK_BY_USER_PHONENO_RSP = "GetBeGiftBookByUserPhonenoRsp";
	private static final String TAG_GET_GIFT_BOOK_BY_USER_PHONENO_RSP = "GetGiftBookByUserPhonenoRsp";

	private static final String TAG_CONTENT_INFO_LIST = "BeGiftContentInfoList";
	private static final String TAG_CONTENT_INFO_LIST2 = "GiftContentInfoList";

	private static final String TAG_CONTENT_INFO = "ContentInfo";

	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_USER_MOBILE = "userMobile";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_GIFT_DATE = "giftDate";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_BIG_LOGO = "bigLogo";
	private static final String TAG_GIFT_STATUS = "giftStatus";
	private static final String TAG_GIFT_MESSAGE = "giftMessage";
	private static final String TAG_MIME_TYPE = "mimeType";
	/**所属期刊的id  */
	private static final String TAG_SERIES_ID = "seriesId";
	/**所属期刊的name  */
	private static final String TAG_SERIES_NAME = "seriesName";

	/** 当前状态 */
	private byte state = STATE_NO;
	// 要返回的数据
	private GiftBookByUserPhone giftBookByUserPhone;

	// 临时变量
	private StringBuilder sb;
	/**
	 * The entry being filled; it is not cleared after being added, so a field tag after a
	 * ContentInfo closes still writes into the entry already in the list.
	 */
	private ContentInfo contentInfo;

	public GiftBookByUserPhone getGiftBookByUserPhone() {
		return giftBookByUserPhone;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks of one element's text are appended together; text outside a recognised leaf is
		// skipped.
		String tmp = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(tmp);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// With no result there is nowhere to store data, so end tags before the root only reset
		// the buffer and state, the same reset done at the bottom.
		if (giftBookByUserPhone == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Entries reach the result only when a list element opened first; a ContentInfo
			// outside any list is parsed but not added.
			if (giftBookByUserPhone.contentInfoList != null
					&& contentInfo != null) {
				giftBookByUserPhone.contentInfoList.add(contentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// These entry fields check only that the buffer exists, so an empty element such as
			// <giftDate/> sets the field to an empty string.
			if (contentInfo != null && sb != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (contentInfo != null && sb != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (contentInfo != null && sb != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_GIFT_DATE)) {
			if (contentInfo != null && sb != null) {
				contentInfo.giftDate = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (contentInfo != null && sb != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BIG_LOGO)) {
			if (contentInfo != null && sb != null) {
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// The count belongs to the result, not the current entry, and needs non-empty text;
			// "7" becomes 7, while unparsable text is caught and the earlier value stays.
			if (!TextUtils.isEmpty(sb)) {
				try {
					giftBookByUserPhone.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_USER_MOBILE)) {
			if (contentInfo != null && sb != null) {
				contentInfo.userMobile = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_GIFT_STATUS)) {
			if (contentInfo != null && sb != null) {
				contentInfo.giftStatus = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_GIFT_MESSAGE)) {
			if (contentInfo != null && sb != null) {
				contentInfo.giftMessage = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MIME_TYPE)) {
			if (contentInfo != null && sb != null) {
				try {
					// "2" becomes 2; non-numeric text throws NumberFormatException, which is
					// caught, so the entry keeps its previous mimeType.
					contentInfo.mimeType =Integer.parseInt( sb.toString() );
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIES_ID)) {
			if (contentInfo != null && sb != null) {
				contentInfo.serialID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SERIES_NAME)) {
			if (contentInfo != null && sb != null) {
				contentInfo.serialName = sb.toString();
			}
		}
		// Every end tag, recognised or not, clears the buffer, so text is kept only for the
		// innermost recognised leaf.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// ContentInfo is tested first; each one starts a fresh entry, and the previous one stays
		// in the list only if it was added when it closed.
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_GIFT_DATE)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_USER_MOBILE)
				|| localName.equalsIgnoreCase(TAG_GIFT_STATUS)
				|| localName.equalsIgnoreCase(TAG_GIFT_MESSAGE)
				|| localName.equalsIgnoreCase(TAG_MIME_TYPE)
				|| localName.equalsIgnoreCase(TAG_SERIES_ID)
				|| localName.equalsIgnoreCase(TAG_SERIES_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_BE_GIFT_BOOK_BY_USER_PHONENO_RSP)
				|| localName.equalsIgnoreCase(TAG_GET_GIFT_BOOK_BY_USER_PHONENO_RSP)) {
			// Either root name creates a new result, so a second root drops everything gathered
			// under the first.
			giftBookByUserPhone = new GiftBookByUserPhone();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)
				|| localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST2)) {
			// The list is stored straight onto the result, so a root element must have opened
			// before this list element; a second list element replaces the first along with its
			// entries.
			giftBookByUserPhone.contentInfoList = new ArrayList<ContentInfo>();
		}

	}

}
