/*
 * Pulls the user ID, password, new-user flag and phone number out of a registration reply while a
 * SAX parser streams it. startElement opens a fresh buffer only for those four tags, characters
 * appends text while that buffer is open, and endElement stores the text in the matching field and
 * then closes the buffer. The getters are read after parsing ends; a field whose tag is missing or
 * empty keeps null or false.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 类描述:根据SIM和验证码注册SAX解析类<br>
 */
public class RegisterByIsmiAndCodeHandler extends DefaultHandler {

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 用户ID */
	private static final String TAG_USER_ID = "userID";
	/** 用户密码 */
	private static final String TAG_PWD = "PWD";
	/** 是否新用户 */
	private static final String TAG_IS_NEW_USER = "isNewUser";
	/** 用户手机号码 */
	private static final String TAG_MDN = "MDN";

	private byte state = STATE_NO;
	/**
	 * Null except between the start and end of one of the four tags, so the text of any other
	 * element is dropped.
	 */
	private StringBuilder sb;
	/** 用户ID */
	private String userID;
	/** 用户密码 */
	private String userPwd;
	/** 是否是新用户 */
	private boolean isNewUser;
	/** 用户手机号码 */
	private String phoneNum;

	public String getUserID() {
		return userID;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String content = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(content);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)) {

			// TextUtils.isEmpty treats a null or zero-length buffer as empty, so an empty element
			// leaves the earlier value in place.
			if (!TextUtils.isEmpty(sb)) {
				userID = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_PWD)) {

			if (!TextUtils.isEmpty(sb)) {
				userPwd = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_IS_NEW_USER)) {

			if (!TextUtils.isEmpty(sb)) {
				try {
					// Boolean.valueOf yields true only for "true" in any letter case; "1" or "yes"
					// gives false.
					isNewUser = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_MDN)) {

			if (!TextUtils.isEmpty(sb)) {
				phoneNum = sb.toString();
			}

		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)
				|| localName.equalsIgnoreCase(TAG_PWD)
				|| localName.equalsIgnoreCase(TAG_IS_NEW_USER)
				|| localName.equalsIgnoreCase(TAG_MDN)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}

	}

}
