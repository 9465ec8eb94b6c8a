/*
 * Fills one SubscribeContent from a SAX stream of a subscription response. startElement opens a
 * text buffer for each of five leaf tags, and characters appends text to it. endElement copies
 * non-empty text into the matching field and clears the buffer. The result object exists from
 * construction and is not replaced, so it is returned even if none of the tags appear.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.SubscribeContent;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubscribeContentHandler extends DefaultHandler {

	
	private static final String TAG_IS_PRESENT = "isPresent";
	private static final String TAG_IS_ORDERED = "isOrdered";
	private static final String TAG_REQUEST_URL = "requestURL"; 
	private static final String TAG_BILLING_URL = "billingURL";
	private static final String TAG_SSO_URL = "SSOURL";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private StringBuilder sb;
	private byte state;

	/**
	 * Shared by all callbacks; reusing the handler for a second document keeps values from the
	 * first unless they are overwritten.
	 */
	private SubscribeContent subscribeContent = new SubscribeContent();

	/** 返回数据 */
	public SubscribeContent getSubscribeContent() {
		return subscribeContent;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_IS_PRESENT)) {
			// An empty element leaves the field at its previous value, since isEmpty is true for
			// both null and zero-length text.
			if (!TextUtils.isEmpty(sb)) {
				subscribeContent.isPresent = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_ORDERED)) {
				if (!TextUtils.isEmpty(sb)) {
					subscribeContent.isOrdered = sb.toString();
				}
		} else if(localName.equalsIgnoreCase(TAG_REQUEST_URL) || localName.equalsIgnoreCase(TAG_SSO_URL)){// SSOURL 也存入 requestURL
			// Whichever of the two tags closes last sets the value.
			if (!TextUtils.isEmpty(sb)) {
				subscribeContent.requestURL = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_BILLING_URL) ){
			if (!TextUtils.isEmpty(sb)) {
				subscribeContent.billingURL = sb.toString();
			}
		}

		// Any closing tag ends capture, so text after it is ignored.
		sb = null;
		state = STATE_NO;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_IS_PRESENT)
				|| localName.equalsIgnoreCase(TAG_IS_ORDERED)
				|| localName.equalsIgnoreCase(TAG_REQUEST_URL)
				|| localName.equalsIgnoreCase(TAG_BILLING_URL)
				|| localName.equalsIgnoreCase(TAG_SSO_URL) ) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} 
	}
}
