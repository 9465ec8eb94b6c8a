/*
 * Parses a LoginPageRecommend XML reply with SAX into one LoginPageRecommend that holds a list of
 * ContentInfo items. startElement creates the container objects and opens a fresh text buffer for
 * each known leaf tag. characters fills that buffer. endElement copies the buffered text into the
 * field named by the closing tag, then clears the buffer. Tag names match case-insensitively, and
 * leaf values go to the most recently created ContentInfo.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.LoginPageRecommend;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *@Description: LoginPageRecommend接口解析
 */
public class NewBooksHandler extends DefaultHandler {
	private static final String TAG_LOGIN_PAGE_RECOMMEND = "LoginPageRecommend";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	
	private static final String TAG_RECOMMEND_NAME = "recommendName";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NANE = "contentName";
	private static final String TAG_AUTHOR_NANE = "authorName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private LoginPageRecommend loginPageRecommend;
	/**
	 * The item being filled. It is never cleared, so a leaf tag that comes after a ContentInfo
	 * closes still writes into that last item.
	 */
	private ContentInfo contentInfo;
	
	private byte state;

	/**
	 * Holds text only between the start and end of one leaf tag and is null otherwise, so text
	 * directly inside container elements is dropped.
	 */
	private StringBuilder sb;
	
	/**
	 * Returns null if no LoginPageRecommend start tag was seen.
	 */
	public LoginPageRecommend getLoginPageRecommend() {
		return loginPageRecommend;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// SAX may deliver one element's text in several calls, so the chunks are appended rather
		// than assigned.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_RECOMMEND_NAME)) {
			// An empty body leaves the field unchanged, and recommendName is stored only once the
			// LoginPageRecommend object exists.
			if (!TextUtils.isEmpty(sb) && loginPageRecommend != null) {
				loginPageRecommend.recommendName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CONTENT_ID)){
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CONTENT_NANE)){
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_AUTHOR_NANE)){
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_DESCRIPTION)){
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
		// Runs for every end tag, container ones included, so each leaf starts with no leftover
		// text.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_RECOMMEND_NAME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NANE)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NANE)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_LOGIN_PAGE_RECOMMEND)) {
			loginPageRecommend = new LoginPageRecommend();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
			// The item is added to the list as soon as it opens and is filled in afterwards. If
			// the list is null, the item is still parsed but not kept.
			if(loginPageRecommend != null && loginPageRecommend.contentInfoList != null){
				loginPageRecommend.contentInfoList.add(contentInfo);
			}
		}
	}

}
