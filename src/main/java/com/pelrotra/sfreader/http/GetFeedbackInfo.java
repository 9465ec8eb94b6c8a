/*
 * Fetches one page of feedback entries. The start offset and count given to the constructor go out
 * as request parameters, and the reply's SAX events are forwarded to a FeedbackInfoHandler, whose
 * list getFeedbackInfos returns. setValidTime gets 0 here, whereas the other requests in this
 * package that call it pass larger values.
 */
package com.pelrotra.sfreader.http;

import com.quavivex.android.sfreader.data.FeedbackInfo;
import com.quavivex.android.sfreader.net.parser.FeedbackInfoHandler;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetFeedbackInfo extends BasicInfo {

	FeedbackInfoHandler handler = new FeedbackInfoHandler();

	private int mStart;
	private int mCount;
	
	public GetFeedbackInfo(int start,int count) {
		mStart = start;
		mCount = count;
		setValidTime(0);
	}
	
	public List<FeedbackInfo> getFeedbackInfos(){
		return handler.getFeedbackInfoList();
	}

	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		// The base parameters go in first, so start and count replace any entry with the same key
		// that it put in the map.
		super.fillInParams(paramMap);
		// The ints become decimal strings by concatenation; for example, start 20 and count 10 are
		// sent as "20" and "10".
		paramMap.put("start", mStart+"");
		paramMap.put("count", mCount+"");
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "getFeedbackInfo");
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		// SAXExceptions are printed and dropped so that one failing event does not end the parse.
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

	@Override
	protected void onSuccess(BasicInfo info) {
	}

	@Override
	protected void onError(BasicInfo info) {
	}
}
