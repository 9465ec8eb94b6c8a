/*
 * Collects the text of a url element from a SAX parse and keeps it as the upload result, read
 * through getFaceUrl after parsing. startElement opens a fresh buffer for that tag, characters
 * appends to it while state is STATE_CONTENT, and endElement copies it out and resets both.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 头像上传解析
 */
public class FaceUploadHandler extends DefaultHandler{
	/** 原始标签 */
	private static final String TAG_FACE_URL = "url";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private StringBuilder sb;
	private byte state;
	
	/** 解析结果 */
	private String faceUrl;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(chars);
		}
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// If several url elements appear, the last one wins; an empty element yields an empty
		// string.
		if(localName.equalsIgnoreCase(TAG_FACE_URL) && sb != null){
			faceUrl = sb.toString();
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_FACE_URL)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
}
