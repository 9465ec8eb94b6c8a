/*
 * Builds an AuthorInfoRsp from an author reply: one AuthorInfo with its list of Property name and
 * value pairs, a list of ContentInfo entries and a total record count. startElement creates each
 * container object when its element opens and a text buffer for each recognised leaf. endElement
 * writes the buffer into whichever object is current and, when a Property or ContentInfo closes,
 * appends it to its list. Objects link only downward: an AuthorInfo is attached, and a property or
 * content list created, only if the element owning it opened earlier. getAuthorInfoRsp returns
 * null if the GetAuthorInfoRsp root never opened.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.AuthorInfo;
import com.quavivex.android.sfreader.data.AuthorInfoRsp;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.Property;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取作者信息解析
 * 
 * 
 */
public class AuthorInfoHandler extends DefaultHandler {

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_GET_AUTHOR_INFO_RSP = "GetAuthorInfoRsp";

	private static final String TAG_AUTHOR_INFO = "AuthorInfo";
	private static final String TAG_AUTHOR_ID = "authorID";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_PROPERTY_LIST = "PropertyList";
	private static final String TAG_PROPERTY = "Property";
	private static final String TAG_PROPERTY_NAME = "propertyName";
	private static final String TAG_PROPERTY_VALUE = "propertyValue";
	private static final String TAG_AUTHOR_DES = "introduction";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	
	private static final String TAG_CONTENT_INFO_LIST = "ContentInfoList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	/** 当前状态 */
	private byte state = STATE_NO;
	// 要返回的数据
	private AuthorInfoRsp authorInfoRsp;

	// 临时变量
	private StringBuilder sb;
	/**
	 * The current AuthorInfo, Property and ContentInfo are replaced when their element opens and
	 * are not cleared when it closes, so a later stray field tag still writes into the last one.
	 */
	private AuthorInfo authorInfo;
	private Property property;
	private ContentInfo contentInfo;

	public AuthorInfoRsp getAuthorInfoRsp() {
		return authorInfoRsp;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several chunks; it is kept only while a recognised leaf is open.
		String tmp = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(tmp);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_AUTHOR_INFO)) {
			// The AuthorInfo is attached when it closes, so one that appears before the response
			// root is never attached.
			if (authorInfo != null && authorInfoRsp != null) {
				authorInfoRsp.authorInfo = authorInfo;
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			// Any authorID or authorName element, including one nested inside a ContentInfo, is
			// stored on the current AuthorInfo.
			if (!TextUtils.isEmpty(sb) && authorInfo != null) {
				authorInfo.authorID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (!TextUtils.isEmpty(sb) && authorInfo != null) {
				authorInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PROPERTY)) {
			// A Property is kept only if a PropertyList opened inside an AuthorInfo, because
			// startElement creates the list only then.
			if (property != null && authorInfo != null
					&& authorInfo.propertyList != null) {
				authorInfo.propertyList.add(property);
			}
		} else if (localName.equalsIgnoreCase(TAG_PROPERTY_NAME)) {
			if (!TextUtils.isEmpty(sb) && property != null) {
				property.propertyName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PROPERTY_VALUE)) {
			if (!TextUtils.isEmpty(sb) && property != null) {
				property.propertyValue = sb.toString();
				// Relies on propertyName closing before propertyValue: for a Property named
				// "introduction" the value is also copied to authorDes. The name check is
				// case-sensitive, unlike the tag matching.
				if (TAG_AUTHOR_DES.equals(property.propertyName) && authorInfo != null) {
					authorInfo.authorDes = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (!TextUtils.isEmpty(sb) && authorInfoRsp != null) {
				try {
					// "25" becomes 25; text like "25 " or "n/a" throws NumberFormatException,
					// which is caught, leaving the earlier count.
					authorInfoRsp.totalRecordCount = Integer.valueOf(sb
							.toString());
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Entries are appended only if a ContentInfoList opened under the response root;
			// otherwise the ContentInfo is built and then left out.
			if (contentInfo != null && authorInfoRsp != null
					&& authorInfoRsp.contentInfoList != null) {
				authorInfoRsp.contentInfoList.add(contentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			if (sb != null && contentInfo != null) {
				contentInfo.copyrightMark = sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// These leaves start a fresh buffer; the container elements below create objects instead
		// and collect no text.
		if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_PROPERTY_NAME)
				|| localName.equalsIgnoreCase(TAG_PROPERTY_VALUE)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_AUTHOR_INFO_RSP)) {
			authorInfoRsp = new AuthorInfoRsp();
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_INFO)) {
			authorInfo = new AuthorInfo();
		} else if (localName.equalsIgnoreCase(TAG_PROPERTY_LIST)) {
			// The list hangs on the current AuthorInfo only; a second PropertyList replaces the
			// first list along with its entries.
			if (authorInfo != null) {
				authorInfo.propertyList = new ArrayList<Property>();
			}
		} else if (localName.equalsIgnoreCase(TAG_PROPERTY)) {
			property = new Property();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)) {
			if (authorInfoRsp != null) {
				authorInfoRsp.contentInfoList = new ArrayList<ContentInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
		}

	}

}
