/*
 * Pages through the ordered series list: start and count go out as parameters under the
 * getOrderedSeriesInfo action. Each SAX callback first runs the BasicInfo version and then hands
 * the same event to an OrderedContentInfoHandler. getOrderedConentInfo returns whatever that
 * handler has built.
 */
package com.pelrotra.sfreader.http;

import com.quavivex.android.sfreader.data.OrderedConentInfo;
import com.quavivex.android.sfreader.net.parser.OrderedContentInfoHandler;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class GetOrderedSeriesInfo extends BasicInfo{

	private String TAG_START = "start";
	private String TAG_COUNT = "count";
	
	private int mStart;
	private int mCount;

	private OrderedContentInfoHandler  mHandler = new OrderedContentInfoHandler();

	public GetOrderedSeriesInfo(int start,int count) {
		this.mStart = start;
		this.mCount = count;
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "getOrderedSeriesInfo");
	}
	
	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		// This does not call super.fillInParams, so only these two entries are added here. For
		// example, start 0 and count 20 are sent as "0" and "20".
		paramMap.put(TAG_START, String.valueOf(mStart));
		paramMap.put(TAG_COUNT, String.valueOf(mCount));
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		// The base callback runs before the handler, so BasicInfo sees each event first. A
		// SAXException from the handler is printed and parsing goes on; the end and characters
		// callbacks follow the same order.
		super.onStartElement(uri, localName, qName, attributes);
		try {
			mHandler.startElement(uri, localName, qName, attributes);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onEndElement(String uri, String localName, String qName) throws NumberFormatException {
		super.onEndElement(uri, localName, qName);
		try {
			mHandler.endElement(uri, localName, qName);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		super.onCharacters(ch, start, length);
		try {
			mHandler.characters(ch, start, length);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	public OrderedConentInfo getOrderedConentInfo() {
		return mHandler.getOrderedConentInfo();
	}
}
