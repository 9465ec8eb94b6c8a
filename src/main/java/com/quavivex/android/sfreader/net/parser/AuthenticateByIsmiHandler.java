/*
 * Parses an authentication reply with SAX into a user ID, a phone number, an account and a
 * ClientInfo of update details, which callers read through the getters once parsing ends.
 * startElement opens a fresh text buffer for each recognised leaf element and creates the
 * ClientInfo when that element opens. characters fills the buffer only while such a leaf is open.
 * endElement copies the buffer into the matching field, then drops the buffer and resets the state
 * on every end tag, whatever its name. Tag names are matched ignoring case.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ClientInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 根据手机号认证解析
 * 
 *
 */
public class AuthenticateByIsmiHandler extends DefaultHandler {
	
	/**
	 * STATE_CONTENT marks that a recognised leaf is open, so whitespace and text between elements
	 * are never collected.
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
	private static final String TAG_MDN ="MDN";
	private static final String TAG_ACCOUNT = "account";
	
	
	
	/** 当前状态 */
	private byte state = STATE_NO;
	
	private String userId;
	private ClientInfo clientInfo;
	private StringBuilder sb;
	private String phoneNum;
	private String account;
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one element's text over several calls, so the pieces are appended; "12"
		// then "34" end up as "1234".
		String tmp = new String(ch,start,length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(tmp);
		}
	}
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getUserId() {
		return userId;
	}
	public String getAccount() {
		return account;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_USER_ID)) {
			if(!TextUtils.isEmpty(sb)) {
				userId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_VERSION)) {
			// Update fields are stored only after a ClientInfo element has opened; before that
			// their text is dropped.
			if(!TextUtils.isEmpty(sb)&&clientInfo!=null) {
				clientInfo.updateVersion = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_URL)) {
			if(!TextUtils.isEmpty(sb)&&clientInfo!=null) {
				clientInfo.updateURL = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MD5_CODE)) {
			if(!TextUtils.isEmpty(sb)&&clientInfo!=null) {
				clientInfo.MD5Code = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MUST_UPDATE)) {
			if(!TextUtils.isEmpty(sb)&&clientInfo!=null) {
				try {
					// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE"
					// gives true while "1" or "yes" gives false.
					clientInfo.mustUpdate= Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)) {
			if(!TextUtils.isEmpty(sb)&&clientInfo!=null) {
				clientInfo.updateMessage = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MDN)){
			// Unlike the branches above, an empty MDN or account element still sets the field, to
			// an empty string, instead of leaving it null.
			if(sb!=null) {
				phoneNum = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_ACCOUNT)){
			if(sb!=null) {
				account = sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equalsIgnoreCase(TAG_USER_ID)||localName.equalsIgnoreCase(TAG_UPDATE_VERSION)
				||localName.equalsIgnoreCase(TAG_MUST_UPDATE)||localName.equalsIgnoreCase(TAG_UPDATE_URL)
				||localName.equalsIgnoreCase(TAG_MD5_CODE)||localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)
				||localName.equalsIgnoreCase(TAG_MDN)||localName.equalsIgnoreCase(TAG_ACCOUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if (localName.equalsIgnoreCase(TAG_CLIENT_INFO)){
			clientInfo = new ClientInfo();
		}
		
	}

}
