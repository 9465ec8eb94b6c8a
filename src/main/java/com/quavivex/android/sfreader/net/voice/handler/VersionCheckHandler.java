/*
 * Reads one user record from an XML response into a UserInfo. Seven leaf elements (Result, UserID,
 * TEL, NickName, sex, age and Province) are matched by localName, case-insensitively, wherever
 * they appear. Their text is collected in sb between start and end tag, and endElement passes it
 * to the matching setter. The UserInfo is made in the constructor and never replaced, so one
 * handler serves one document and is read with getmUserInfo after parsing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.UserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VersionCheckHandler extends DefaultHandler {
	private String TAG_RESULT = "Result";		
	private String TAG_USER_ID = "UserID";
	private String TAG_TEL = "TEL";
	private String TAG_NICKNAME = "NickName";
	private String TAG_SEX = "sex";
	private String TAG_AGE = "age";
	private String TAG_PROVINCE = "Province";
	
	// 无内容
	private static final byte STATE_NO = 0;
	// 元素标志节点，有文本
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * Text buffer for the current listed element: a new builder at its start tag, cleared after
	 * every end tag.
	 */
	private StringBuilder sb;
	private byte state;
	
	private UserInfo mUserInfo;
	
	public VersionCheckHandler() {
		mUserInfo = new UserInfo();
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// Only these elements open a buffer, so characters() ignores text of any other element.
		if (localName.equalsIgnoreCase(TAG_RESULT) 
				|| localName.equalsIgnoreCase(TAG_USER_ID)
				|| localName.equalsIgnoreCase(TAG_TEL)
				|| localName.equalsIgnoreCase(TAG_NICKNAME)
				|| localName.equalsIgnoreCase(TAG_SEX)
				|| localName.equalsIgnoreCase(TAG_AGE)
				|| localName.equalsIgnoreCase(TAG_PROVINCE)) { 
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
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
		if (mUserInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		
		// A repeated element overwrites the earlier value, and an element with no text passes an
		// empty string.
		if (localName.equalsIgnoreCase(TAG_RESULT)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setResult(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_USER_ID)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setUserID(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_TEL)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setTel(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_NICKNAME)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setNickName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_SEX)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setSex(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_AGE)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setAge(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_PROVINCE)) {
			if (mUserInfo != null && sb != null) {
				mUserInfo.setProvince(sb.toString());
			}
		}
		// Resetting after every end tag keeps whitespace between elements out of the next buffer.
		sb = null;
		state = STATE_NO;
	}
}
