/*
 * Requests the seven-day free content listing and passes every SAX event on to a
 * GetSevenFreeContentHandler. The getters read their results back from that handler, so they are
 * only meaningful after parsing. The class stays abstract, and its responses are cached for six
 * hours.
 */
package com.pelrotra.sfreader.http;

import com.quavivex.android.sfreader.net.parser.GetSevenFreeContentHandler;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class GetSevenFreeContent extends BasicInfo {

	/**
	 * One handler per request holds all of the parsed state that the getters return.
	 */
	GetSevenFreeContentHandler handler = new GetSevenFreeContentHandler();

	public boolean getIsNewUser() {
		return handler.getIsNewUser();
	}

	public String getEndTime() {
		return handler.getEndTime();
	}

	public String getCoverUrl() {
		return handler.getCoverUrl();
	}

	public String getDescription() {
		return handler.getDescription();
	}

	public List<GetSevenFreeContentHandler.FreeContentInfo> getContentList() {
		return handler.getContentList();
	}
	
	public GetSevenFreeContent() {
		super();
		// 6小时缓存
		setValidTime(21600000L);
	}
	
	@Override
	public void fillInParams(HashMap<String, String> params) {
		super.fillInParams(params);
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "getSevenFreeContent");
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		try {
			// A SAXException from the handler is printed and swallowed, so parsing goes on with
			// the next event. The end and characters callbacks do the same.
			handler.startElement(uri, localName, name, attributes);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		try {
			handler.endElement(uri, localName, name);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		try {
			handler.characters(ch, start, length);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
}
