/*
 * Collects the userID, phoneNumber and password strings from a SAX-parsed registration-check
 * response; the getters read them once parsing finishes. Each of those tags opens a fresh buffer
 * at its start, characters fills it, and the end tag stores the text. Any other end tag only
 * clears the buffer.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 查询所提交的手机号码是否已被注册过的解析器
 * 
 */
public class CheckRegisterInfoHandler extends DefaultHandler {
	private final static String TAG_USER_INFO = "UserInfo";
	private final static String TAG_USER_ID = "userID";
	private final static String TAG_PHONE_NUMBER = "phoneNumber";
	private final static String TAG_PASSWORD = "password";

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private StringBuilder sb;
	/**
	 * Each value stays null when its tag is absent or empty, because endElement stores only
	 * non-empty text.
	 */
	private String userId;
	private String phoneNumber;
	private String psw;
	private byte state;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside the three tags is dropped, because state is STATE_NO there.
		String s = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(s);
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public String getUserPwd()
	{
		return psw;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)) {
			if (!TextUtils.isEmpty(sb)) {
				userId = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_PHONE_NUMBER)) {
			if (!TextUtils.isEmpty(sb)) {
			    phoneNumber=sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_PASSWORD)) {
			if (!TextUtils.isEmpty(sb)) {
				psw = sb.toString();
			}
		}
		// Cleared after each end tag, so a later tag cannot reuse earlier text.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)
				|| localName.equalsIgnoreCase(TAG_PHONE_NUMBER)
				|| localName.equalsIgnoreCase(TAG_PASSWORD)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else
			if (localName.equalsIgnoreCase(TAG_USER_INFO)) {

		}

	}

}
