/*
 * Parses an update-check response with SAX into a ClientInfo that describes the offered client
 * version, its download URL, checksum, size and flags. The ClientInfo tag creates the object. Each
 * known leaf tag starts a fresh text buffer, characters fills it, and endElement converts the text
 * and stores it. End tags seen before ClientInfo opens are dropped, and getClientInfo returns null
 * if ClientInfo never opens.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ClientInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 检查更新解析器
 * 
 */
public class CheckUpdateHandler extends DefaultHandler {
	private final static String TAG_CLIENT_INFO = "ClientInfo";
	private final static String TAG_UPDATE_VERSION = "updateVersion";
	private final static String TAG_UPDATE_URL = "updateURL";
	private final static String TAG_MD5_CODE = "MD5Code";
	private final static String TAG_MUST_UPDATE = "mustUpdate";
	private final static String TAG_UPDATE_MESSAGE = "updateMessage";
	private final static String TAG_SILENCE_UPDATE = "silenceUpdate";
	private final static String TAG_UPDATE_SIZE = "updateSize";

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private StringBuilder sb;
	private ClientInfo clientInfo;
	private byte state;

	/**
	 * @return the clientInfo
	 */
	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Leaf values that arrive before a ClientInfo element have nowhere to go, so the buffer is
		// discarded.
		if (clientInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_UPDATE_VERSION)) {
			// String fields accept empty text, whereas the boolean and number fields below require
			// non-empty text.
			if (sb != null) {
				clientInfo.updateVersion = sb.toString();
			}
		} 
		else if(localName.equalsIgnoreCase(TAG_UPDATE_URL)) {
			if (sb != null) {
				clientInfo.updateURL = sb.toString();
			}
		}
		else if(localName.equalsIgnoreCase(TAG_MD5_CODE)) {
			if (sb != null) {
				clientInfo.MD5Code = sb.toString();
			}
		}
		else if (localName.equalsIgnoreCase(TAG_MUST_UPDATE)) {
			if (!TextUtils.isEmpty(sb)) {
				try {
					// Boolean.valueOf yields true only for "true" in any letter case, so "1" or
					// "yes" give false.
					clientInfo.mustUpdate = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)) {
			if (sb != null) {
				clientInfo.updateMessage = sb.toString();
			}
		}
		else if (localName.equalsIgnoreCase(TAG_SILENCE_UPDATE)) {
			if (!TextUtils.isEmpty(sb)) {
				try {
					clientInfo.silenceUpdate = Boolean.valueOf(sb.toString());;
				} catch (Exception e) {
				}
			}
		}
		else if (localName.equalsIgnoreCase(TAG_UPDATE_SIZE)) {
			if (!TextUtils.isEmpty(sb)) {
				try {
					// For example, "204800" becomes 204800, while text that is not a plain integer
					// throws and leaves updateSize unchanged.
					clientInfo.updateSize = Integer.valueOf(sb.toString());;
				} catch (Exception e) {
				}
			}
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_UPDATE_VERSION)
				|| localName.equalsIgnoreCase(TAG_UPDATE_URL)
				|| localName.equalsIgnoreCase(TAG_MD5_CODE)
				|| localName.equalsIgnoreCase(TAG_MUST_UPDATE)
				|| localName.equalsIgnoreCase(TAG_UPDATE_MESSAGE)
				|| localName.equalsIgnoreCase(TAG_SILENCE_UPDATE)
				|| localName.equalsIgnoreCase(TAG_UPDATE_SIZE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CLIENT_INFO)) {
			// A second ClientInfo element replaces the object and discards its earlier values.
			clientInfo = new ClientInfo();
		}
	}

}
