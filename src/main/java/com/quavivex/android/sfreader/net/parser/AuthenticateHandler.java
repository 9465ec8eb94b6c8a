/*
 * Parses an authentication reply with SAX into a user ID, a ClientInfo of update details, a phone
 * number, a new-user flag and guest ID, name and password, all read through the getters after
 * parsing. startElement starts an empty buffer for each recognised leaf and builds a new
 * ClientInfo when that element opens. characters appends text only while a leaf is open, and
 * endElement moves the non-empty buffer into its field before clearing the buffer and state.
 * Because each end tag clears the buffer, text belongs only to the innermost recognised leaf. Tag
 * names are compared ignoring case.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ClientInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 认证解析
 * 
 * 
 */
public class AuthenticateHandler extends DefaultHandler {

	/**
	 * STATE_CONTENT is set while a recognised leaf is open and cleared by the next end tag.
	 */
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_USER_ID = "userID";
	private static final String TAG_CLIENT_INFO = "ClientInfo";
	private static final String TAG_UPDATE_VERSION = "updateVersion";
	private static final String TAG_MUST_UPDATE = "mustUpdate";
	private static final String TAG_UPDATE_URL = "updateURL";
	private static final String TAG_MD5_CODE = "MD5Code";
	private static final String TAG_UPDATE_MESSAGE = "updateMessage";
	private static final String TAG_PHONE_NUMBER = "phoneNumber";
	private static final String TAG_IS_NEW_USER = "isNewUser";
	private static final String TAG_GUEST_ID = "guestId";
	private static final String TAG_GUEST_NAME = "guestName";
	private static final String TAG_PASSWORD = "password";
	/** 当前状态 */
	private byte state = STATE_NO;

	private String userId;
	private ClientInfo clientInfo;
	private StringBuilder sb;

	private String phoneNumber;
	/**
	 * Stays false unless an isNewUser element with the text "true", in any letter case, is parsed.
	 */
	private boolean isNewUser;
	private String guestId;
	private String guestName;
	private String psw;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several chunks; each chunk is appended to the same
		// buffer.
		String tmp = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(tmp);
		}
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public String getUserId() {
		return userId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public boolean isNewUser() {
		return isNewUser;
	}

	
	
	public String getGuestId() {
		return guestId;
	}

	public String getGuestName() {
		return guestName;
	}
	
	
	public String getPsw() {
		return psw;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)) {
			// Every branch in this method skips an empty buffer, so an element like <userID/>
			// leaves the earlier value in place; TextUtils.isEmpty is true for a null or
			// zero-length buffer.
			if (!TextUtils.isEmpty(sb)) {
				userId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_VERSION)) {
			// ClientInfo fields need a ClientInfo element to have opened first; a second
			// ClientInfo element replaces the object and any fields set on the first.
			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.updateVersion = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_URL)) {
			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.updateURL = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MD5_CODE)) {
			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.MD5Code = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MUST_UPDATE)) {
			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				try {
					clientInfo.mustUpdate = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)) {
			if (!TextUtils.isEmpty(sb) && clientInfo != null) {
				clientInfo.updateMessage = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PHONE_NUMBER)) {
			if (!TextUtils.isEmpty(sb)) {
				phoneNumber = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_NEW_USER)) {
			if (!TextUtils.isEmpty(sb)) {
				try {
					// Boolean.valueOf does not fail on bad text: "True" gives true, while "1" or
					// "yes" gives false.
					isNewUser = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_GUEST_ID)) {
			if (!TextUtils.isEmpty(sb)) {
				guestId = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_GUEST_NAME)) {
			if (!TextUtils.isEmpty(sb)) {
				guestName = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_PASSWORD)) {
			if (!TextUtils.isEmpty(sb)) {
				psw = sb.toString();
			}
		}
		// Clearing on every end tag keeps one element's text out of the next; a recognised element
		// that contains a child element ends with no buffer and keeps nothing.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Only these leaf names start a buffer; ClientInfo itself collects no text.
		if (localName.equalsIgnoreCase(TAG_USER_ID)
				|| localName.equalsIgnoreCase(TAG_UPDATE_VERSION)
				|| localName.equalsIgnoreCase(TAG_MUST_UPDATE)
				|| localName.equalsIgnoreCase(TAG_UPDATE_URL)
				|| localName.equalsIgnoreCase(TAG_MD5_CODE)
				|| localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)
				|| localName.equalsIgnoreCase(TAG_PHONE_NUMBER)
				|| localName.equalsIgnoreCase(TAG_IS_NEW_USER)
				|| localName.equalsIgnoreCase(TAG_GUEST_ID)||localName.equalsIgnoreCase(TAG_GUEST_NAME)||localName.equalsIgnoreCase(TAG_PASSWORD)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CLIENT_INFO)) {
			clientInfo = new ClientInfo();
		}

	}

}
