/*
 * Parses a free-content offer response from XML with SAX and exposes, through getters after
 * parsing, a new-user flag, an end time, a description, a cover URL and a list of FreeContentInfo
 * entries. Leaf elements are buffered between startElement and endElement. Top-level values go
 * into handler fields, while values inside a FreeContentInfo element go into the entry that
 * element created. An entry is added to the list only when its FreeContentInfo element closes.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetSevenFreeContentHandler extends DefaultHandler {

	/** 未赋值 */
	private static final byte STATE_NO = 0;
	/**赋值 */
	private static final byte STATE_CONTENT = 1;

	//TAG定义
	/**是否新用户*/
	private static final String TAG_IS_NEW_USER = "isNewUser";
	/**活动结束时间*/
	private static final String TAG_FREE_END_TIME = "freeEndTime";
	/**免费内容包信息*/
	private static final String TAG_FREE_CONTENT_INFO = "FreeContentInfo";
	/**内容id*/
	private static final String TAG_CONTENT_ID = "contentId";
	/**内容名称*/
	private static final String TAG_CONTENT_NAME = "contentName";
	/**内容tag*/
	private static final String TAG_CONTENT_TYPE = "contentType";
	/**logo地址*/
	private static final String TAG_BIG_LOGO = "bigLogo";
	/**logo地址*/
	private static final String TAG_SMALL_LOGO = "smallLogo";
	/**作者名称*/
	private static final String TAG_AUTHOR_NAME = "authorName";
	/**描述*/
	private static final String TAG_SPEC_DESCRIPTION = "specDescription";
	/**专题地址*/
	private static final String TAG_SPEC_LOGO = "specLogo";

	/**
	 * False until an isNewUser element is parsed.
	 */
	private boolean mIsNewUser;
	private String mEndTime;
	private List<FreeContentInfo> mContentList = new ArrayList<FreeContentInfo>();
	/**
	 * Entry being filled; it is created when a FreeContentInfo element starts and stays referenced
	 * after it ends, until the next one replaces it.
	 */
	private FreeContentInfo mFreeContentInfo;
	private String mDescription;
	private String mCoverUrl;

	private byte state;
	private StringBuilder sb;

	public boolean getIsNewUser() {
		return mIsNewUser;
	}

	public String getEndTime() {
		return mEndTime;
	}
	public String getCoverUrl(){
		return mCoverUrl;
	}
	public String getDescription(){
		return mDescription;
	}

	public List<FreeContentInfo> getContentList() {
		return mContentList;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (TAG_IS_NEW_USER.equalsIgnoreCase(localName)) {
			if (sb != null) {
				// Boolean.valueOf: "true" or "TRUE" gives true; "1" or any other text gives false.
				mIsNewUser = Boolean.valueOf(sb.toString());
			}
		} else if (TAG_FREE_END_TIME.equalsIgnoreCase(localName)) {
			if (sb != null) {
				mEndTime = sb.toString();
			}
		}else if(TAG_CONTENT_ID.equalsIgnoreCase(localName)){
			if (mFreeContentInfo != null) {
				// sb is not null here because startElement opened a buffer for this same element
				// name.
				mFreeContentInfo.contentId = sb.toString();
			}
		}else if(TAG_CONTENT_NAME.equalsIgnoreCase(localName)){
			if (mFreeContentInfo != null) {
				mFreeContentInfo.contentName = sb.toString();
			}
		}else if(TAG_CONTENT_TYPE.equalsIgnoreCase(localName)){
			if (mFreeContentInfo != null) {
				mFreeContentInfo.contentType = sb.toString();
			}
		}else if(TAG_BIG_LOGO.equalsIgnoreCase(localName)){
			// logoUrl is written only while still null or empty, so the first non-empty value of
			// bigLogo and smallLogo wins whichever comes first: smallLogo "a" then bigLogo "b"
			// keeps "a", and an empty bigLogo followed by smallLogo "s" keeps "s".
			if (mFreeContentInfo != null && TextUtils.isEmpty(mFreeContentInfo.logoUrl)) {
				mFreeContentInfo.logoUrl = sb.toString();
			}
		}else if(TAG_SMALL_LOGO.equalsIgnoreCase(localName)){
			if (mFreeContentInfo != null && TextUtils.isEmpty(mFreeContentInfo.logoUrl)) {
				mFreeContentInfo.logoUrl = sb.toString();
			}
		}else if(TAG_AUTHOR_NAME.equalsIgnoreCase(localName)){
			if (mFreeContentInfo != null) {
				mFreeContentInfo.authorName = sb.toString();
			}
		}else if(TAG_FREE_CONTENT_INFO.equalsIgnoreCase(localName)){
			if (mFreeContentInfo != null) {
				// Added at close, so an entry reaches the list after all its fields are parsed.
				mContentList.add(mFreeContentInfo);
			}
		}else if (TAG_SPEC_DESCRIPTION.equalsIgnoreCase(localName)) {
			if(sb != null){
				mDescription = sb.toString();
			}
		}else if(TAG_SPEC_LOGO.equalsIgnoreCase(localName)){
			if(sb != null){
				mCoverUrl = sb.toString();
			}
		}
		// Every closing tag ends text collection, so whitespace between elements is ignored.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (TAG_IS_NEW_USER.equalsIgnoreCase(localName)
				|| TAG_FREE_END_TIME.equalsIgnoreCase(localName) 
				|| TAG_CONTENT_ID.equalsIgnoreCase(localName) 
				|| TAG_CONTENT_NAME.equalsIgnoreCase(localName) 
				|| TAG_CONTENT_TYPE.equalsIgnoreCase(localName) 
				|| TAG_BIG_LOGO.equalsIgnoreCase(localName) 
				|| TAG_SMALL_LOGO.equalsIgnoreCase(localName) 
				|| TAG_AUTHOR_NAME.equalsIgnoreCase(localName) 
				|| TAG_SPEC_DESCRIPTION.equalsIgnoreCase(localName) 
				|| TAG_SPEC_LOGO.equalsIgnoreCase(localName) 
				) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if(TAG_FREE_CONTENT_INFO.equalsIgnoreCase(localName)){
			// Not added to the list here; that happens when this element closes.
			mFreeContentInfo = new FreeContentInfo();
		}

	}

	public static class FreeContentInfo{
		/** 推荐libraryId，存放到 freeCode*/
		public String contentId;
		/** logo地址，优先用大的*/
		public String logoUrl;
		/** 分类名称 显示到 名称下面*/
		public String contentType;
		/** 月票本名称 */
		public String contentName;
		/** 作者名称 显示到【月票本名称】下面，用斜杠“/”区分*/
		public String authorName;
	}
}
