/*
 * Parses an author or announcer search result into the AuthorInfoRsp made by the constructor and
 * read with getAuhorInfo. The text of an AuthorInfo or AnnouncerInfo element becomes the
 * description of a new AuthorInfo. ProductList starts the product list and reads its Total
 * attribute, and each ProductInfo appends a ContentInfo whose fields are filled in endElement from
 * text gathered by characters. Each end tag clears the buffer, so text is kept only for elements
 * with no listed child.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.AuthorInfo;
import com.quavivex.android.sfreader.data.AuthorInfoRsp;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 作者 包月列表 解析
 */
public class RefineSearchHandler extends DefaultHandler {
	private static final String TAG_AUTHOR_INFO = "AuthorInfo";
	private static final String TAG_ANNOUNCER_INFO = "AnnouncerInfo";

	private static final String TAG_PRODUCT_LIST = "ProductList";
	private static final String TAG_PRODUCT_INFO = "ProductInfo";
	private static final String TAG_ID = "ID";
	private static final String TAG_COVER = "Cover";
	/**
	 * Written in lower case, but matching ignores case, so Title also matches.
	 */
	private static final String TAG_TITLE = "title";
	private static final String TAG_STATUS = "Status";
	private static final String TAG_PRODUCT_PRICE = "ProductPrice";
	private static final String TAG_AUTHOR = "Author";
	private static final String TAG_ANNOUNCER = "Announcer";
	private static final String TAG_BRIEF = "Brief";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	private byte state;

	private StringBuilder sb;
	/**
	 * The latest ProductInfo; every field end tag writes to it until the next ProductInfo starts.
	 */
	private ContentInfo mContentInfo;
	private AuthorInfoRsp mAuthorInfoRsp;

	public AuthorInfoRsp getAuhorInfo() {
		return mAuthorInfoRsp;
	}

	public RefineSearchHandler() {
		this.mAuthorInfoRsp = new AuthorInfoRsp();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase(TAG_ID) || localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_TITLE) || localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER) || localName.equalsIgnoreCase(TAG_BRIEF)
				|| localName.equalsIgnoreCase(TAG_STATUS) || localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER_INFO) || localName.equalsIgnoreCase(TAG_AUTHOR_INFO)) {
			this.state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_LIST)) {
			String temp = attributes.getValue("Total");
			try {
				// A missing or non-numeric Total throws NumberFormatException, which is swallowed;
				// Total="8" gives 8.
				mAuthorInfoRsp.totalRecordCount = Integer.valueOf(temp);
			} catch (NumberFormatException e) {
			}
			// Opening ProductList again replaces the list and drops products added earlier.
			mAuthorInfoRsp.contentInfoList = new ArrayList<ContentInfo>();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_INFO)) {
			mContentInfo = new ContentInfo();
			// A ProductInfo before any ProductList is still created and filled, but it is left out
			// of the result.
			if (mAuthorInfoRsp.contentInfoList != null) {
				mAuthorInfoRsp.contentInfoList.add(mContentInfo);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (this.state == STATE_CONTENT && this.sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equalsIgnoreCase(TAG_AUTHOR_INFO) || localName.equalsIgnoreCase(TAG_ANNOUNCER_INFO)) {
			if (sb != null) {
				// A fresh AuthorInfo is made for each element, so a later AnnouncerInfo replaces
				// an earlier AuthorInfo; both write authorDes.
				mAuthorInfoRsp.authorInfo = new AuthorInfo();
				mAuthorInfoRsp.authorInfo.authorDes = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ID)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COVER)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.logoUrl = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ANNOUNCER)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.announcer = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BRIEF)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_STATUS)) {
			if (mContentInfo != null && sb != null) {
				// The status text is stored verbatim, with no parsing.
				mContentInfo.status = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.price = sb.toString();
			}
		}
		// Reset after every end tag so text between elements is not appended.
		sb = null;
		this.state = STATE_NO;
	}
}
