/*
 * Requests the getFontInfoList action and streams the reply's SAX events into a
 * FontInfoListHandler, from which getFontInfoList returns the parsed FontDB records. It adds
 * nothing to the parameters BasicInfo supplies. It overrides neither onSuccess nor onError,
 * leaving them to subclasses or the base class.
 */
package com.pelrotra.sfreader.http;

import com.quavivex.android.sfreader.net.parser.FontInfoListHandler;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class GetFontInfoList extends BasicInfo {

	FontInfoListHandler handler = new FontInfoListHandler();

	public GetFontInfoList() {
		setValidTime(86400000L);
	}
	
	public List<FontDB.FontRecord> getFontInfoList(){
		return handler.getFontInfoList();
	}

	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		super.fillInParams(paramMap);
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "getFontInfoList");
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		// Each of the three callbacks catches the handler's SAXException and prints it, so parsing
		// continues with the next event.
		try {
			handler.startElement(uri, localName, qName, attributes);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName) throws NumberFormatException {
		try {
			handler.endElement(uri, localName, qName);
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
