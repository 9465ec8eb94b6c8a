/*
 * Reads three server configuration values from a SAX stream: whether logs must be uploaded, an
 * access mode number and a reward-amount string. Each recognised tag starts a fresh buffer,
 * characters fills it, and endElement converts and stores the value before dropping the buffer.
 * Values missing from the response keep their defaults of false, 0 and null.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 服务器参数配置项的handler
 */
public class AppConfigHandler extends DefaultHandler {

	private static final String TAG_NEED_UPLOAD_LOGS = "needUploadLogs";
	private static final String TAG_ACCESS_MODE = "accessMode";
	private static final String TAG_REWARD_AMOUNT_LIST = "rewardAmountList";

	private boolean needUploadLogs;
	private int accessMode;
	private String rewardAmountList;

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	private byte state = STATE_NO;

	private StringBuilder sb;

	public boolean needUploadLogs() {
		return needUploadLogs;
	}
	public int getSSOAccessMode() {
		return accessMode;
	}
	public String getRewardAmountList() {
		return rewardAmountList;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && (sb != null)) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NEED_UPLOAD_LOGS)) {
			if (sb != null && sb.length() > 0) {
				// This yields true only for "true" in any letter case; an empty element is skipped
				// and keeps the earlier value.
				needUploadLogs = Boolean.valueOf(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_ACCESS_MODE)) {
			if (sb != null && sb.length() > 0) {
				try {
					// A non-numeric value such as "a" prints the stack trace and sets accessMode
					// to 0, the same as its default.
					accessMode = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
					accessMode = 0;
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT_LIST)) {
			if (sb != null && sb.length() > 0) {
				// The value is stored as the raw collected text, without trimming.
				rewardAmountList = sb.toString();
			}
		}
		state = STATE_NO;
		sb = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NEED_UPLOAD_LOGS)
				|| localName.equalsIgnoreCase(TAG_ACCESS_MODE)
				|| localName.equalsIgnoreCase(TAG_REWARD_AMOUNT_LIST)
				) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

}
