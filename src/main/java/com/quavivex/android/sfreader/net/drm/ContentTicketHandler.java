/*
 * SAX handler that builds a ContentTicket from decrypted ticket XML. The root ContentTicket
 * element creates the object, and each recognised field element opens a fresh buffer. Text is
 * collected while that buffer is open, and the closing tag copies it into the matching field. Tag
 * names are matched case-insensitively on localName, which is populated because
 * DRMProcess.parserXml makes the parser namespace-aware.
 */
package com.quavivex.android.sfreader.net.drm;

import com.quavivex.android.sfreader.data.drm.ContentTicket;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentTicketHandler extends DefaultHandler {
	private static final String TAG_CONTENT_TICKET = "ContentTicket";			//根标签
	private static final String TAG_ACTION = "action";
	private static final String TAG_DRM_CONTENT_ID = "drmcontentid";
	private static final String TAG_KEY_VALUE = "KeyValue";
	private static final String TAG_CID = "cid";
	private static final String TAG_PID = "pid";
	private ContentTicket contentTicket;
	private StringBuilder sb;
	private byte state;
	private static final byte STATE_CONTENT = 1;
	private static final byte STATE_NO = 0;
	
	public ContentTicket getContentTicket(){
		return contentTicket;
	}
	
	/**
	 * A parser may split one element's text across several calls, so the chunks are appended: for
	 * <cid>12</cid> delivered as "1" then "2", the buffer ends up holding "12".
	 */
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		String tmp = new String(ch,start,length);
		switch(state){
		case STATE_CONTENT:
			if(sb != null){
				sb.append(tmp);
			}
			break;
		case STATE_NO:
			default:
				break;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_ACTION)){
			if(sb!=null){
				contentTicket.action = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CID)){
			if(sb!=null){
				contentTicket.cid = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_DRM_CONTENT_ID)){
			if(sb!=null){
				contentTicket.drmcontentid = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_KEY_VALUE)){
			if(sb!=null){
				contentTicket.keyValue = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PID)){
			if(sb!=null){
				contentTicket.pid = sb.toString();
			}
		}
		// The buffer is reset after every closing tag, including the root and unknown elements, so
		// whitespace between fields is never collected.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_ACTION) || 
				localName.equalsIgnoreCase(TAG_CID) ||
				localName.equalsIgnoreCase(TAG_DRM_CONTENT_ID) ||
				localName.equalsIgnoreCase(TAG_KEY_VALUE) ||
				localName.equalsIgnoreCase(TAG_PID)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_TICKET)){
			// Field elements must sit inside this root, because a field closed before any
			// ContentTicket start has no object to write into.
			contentTicket = new ContentTicket();
		}
	}
}
