/*
 * Reads the user ID, the new-user flag and an optional client update block from a phone-and-code
 * registration reply as a SAX parser streams it. startElement opens a fresh text buffer for each
 * value tag and creates a ClientInfo object when the ClientInfo tag starts. characters fills the
 * buffer, and endElement copies the text into the handler's own fields or into that object, then
 * closes the buffer. Update values are stored only once a ClientInfo object exists, so
 * getClientInfo returns null when the reply has no ClientInfo element.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ClientInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 类描述:根据手机号和验证码注册SAX解析类<br>
 */
public class RegisterByUserPhoneCodeHandler extends DefaultHandler {

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 用户ID */
	private static final String TAG_USER_ID = "userID";

	/** 是否新用户 */
	private static final String TAG_IS_NEW_USER = "isNewUser";

	private static final String TAG_CLIENT_INFO = "ClientInfo";
	/** 更新版本号 */
	private static final String TAG_UPDATE_VERSION = "updateVersion";
	/** 更新地址 */
	private static final String TAG_UPDATE_URL = "updateURL";
	/** 文件MD5校验码 */
	private static final String TAG_MD5_CODE = "MD5Code";
	/** 是否是强制更新*/
	private static final String TAG_MUST_UPDATE = "mustUpdate";
	/** 更新信息*/
	private static final String TAG_UPDATE_MESSAGE = "updateMessage";

	private byte state = STATE_NO;
	private StringBuilder sb;
	/** 用户ID */
	private String userID;
	/** 是否是新用户 */
	private boolean isNewUser;

	/**
	 * Created when a ClientInfo element starts; a second such element replaces it, and the values
	 * read into the first are lost.
	 */
	private ClientInfo clientInfo;

	public String getUserID() {
		return userID;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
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

			if (!TextUtils.isEmpty(sb)) {
				userID = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_IS_NEW_USER)) {

			if (!TextUtils.isEmpty(sb)) {
				try {
					isNewUser = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_UPDATE_VERSION)) {//更新版本号

			// Update tags met before any ClientInfo element starts are dropped, since there is no
			// object to hold them.
			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.updateVersion = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_UPDATE_URL)) {//更新地址

			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.updateURL = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_MD5_CODE)) {//文件MD5校验码

			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.MD5Code = sb.toString();
			}

		} else if (localName.equalsIgnoreCase(TAG_MUST_UPDATE)) {//是否强制更新

			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				try {
					// Only "true" in any letter case sets the forced-update flag; any other
					// non-empty text sets it to false.
					clientInfo.mustUpdate = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)) {//更新信息

			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.updateMessage = sb.toString();
			}

		}

		// Every end tag, the ClientInfo end included, closes the buffer, so text lying between
		// value tags is never gathered.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)
				|| localName.equalsIgnoreCase(TAG_IS_NEW_USER)
				|| localName.equalsIgnoreCase(TAG_UPDATE_VERSION)
				|| localName.equalsIgnoreCase(TAG_MUST_UPDATE)
				|| localName.equalsIgnoreCase(TAG_UPDATE_URL)
				|| localName.equalsIgnoreCase(TAG_MD5_CODE)
				|| localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CLIENT_INFO)) {
			clientInfo = new ClientInfo();
		}
	}
}
