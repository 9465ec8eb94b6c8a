/*
 * Reads three new-item counts (recommendations, my updates and system notices) from a SAX-parsed
 * response into int fields, which the getters return after parsing. A count tag's start opens a
 * text buffer, characters appends to it, and the matching end tag parses the text.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CheckMessageUpdateHandler extends DefaultHandler{
	private final static String TAG_NEW_RECOMMEND_COUNT = "newRecommendCount";
	private final static String TAG_NEW_MY_UPDATE_COUNT = "newMyUpdateCount";
	private final static String TAG_NEW_SYSTEM_NOTICE_COUNT = "newSystemNoticeCount";
	
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private StringBuilder sb;
	/**
	 * Each count stays 0 when its tag is missing, empty or not a plain integer.
	 */
	private int newRecommendCount;
	private int newMyUpdateCount;
	private int newSystemNoticeCount;
	private byte state;

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// Text may arrive in several calls, and each piece is appended while a count tag is open.
		String s = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(s);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NEW_RECOMMEND_COUNT)) {
			if (!TextUtils.isEmpty(sb)){
				try{
					// Integer.valueOf does not trim, so "7" gives 7, while " 7" or "7.0" throws
					// and is ignored.
					newRecommendCount=Integer.valueOf(sb.toString());
				}catch(Exception e){
					
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_NEW_MY_UPDATE_COUNT)) {
			if (!TextUtils.isEmpty(sb)){
				try{
					newMyUpdateCount=Integer.valueOf(sb.toString());
				}catch(Exception e){
					
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_NEW_SYSTEM_NOTICE_COUNT)) {
			if (!TextUtils.isEmpty(sb)){
				try{
					newSystemNoticeCount=Integer.valueOf(sb.toString());
				}catch(Exception e){
					
				}
			}
		}
		// Reset at every end tag, so text outside a count element is never gathered.
		sb = null;
		state = STATE_NO;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NEW_RECOMMEND_COUNT)
				|| localName.equalsIgnoreCase(TAG_NEW_SYSTEM_NOTICE_COUNT)
				|| localName.equalsIgnoreCase(TAG_NEW_MY_UPDATE_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	/**
	 * @return the newRecommendCount
	 */
	public int getNewRecommendCount() {
		return newRecommendCount;
	}

	/**
	 * @return the newMyUpdateCount
	 */
	public int getNewMyUpdateCount() {
		return newMyUpdateCount;
	}

	/**
	 * @return the newSystemNoticeCount
	 */
	public int getNewSystemNoticeCount() {
		return newSystemNoticeCount;
	}
	
	

}
