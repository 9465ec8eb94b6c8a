/*
 * Collects the text of every catalogName element into a list and reads the totalRecordCount
 * element as an int, using SAX callbacks. startElement starts a fresh buffer for those two tags,
 * characters appends text, and endElement stores the value and resets. Results are read through
 * the getters after parsing.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects catalog names and the total record count.
 */
public class CatalogNameHandler extends DefaultHandler {

	private static final String TAG_CATALOG_NAME = "catalogName";
	
	private static final String TAG_CATALOG_RECORD_COUNT = "totalRecordCount";
	
	/**
	 * state : if state no other tag is to be processed
	 */
	private static final byte STATE_NO = 0;

	/**
	 * state : if state content then it stores the character values
	 */
	private static final byte STATE_CONTENT = 1;

	private byte state;

	/* contain the character content during reading from xml */
	private StringBuilder sb;

	private ArrayList<String> catalogNameList;
	private int catalogRecordCount;
	
	public int getCatalogRecordCount() {
		return catalogRecordCount;
	}
	
	public ArrayList<String> getCatalogNameList() {
		return catalogNameList;
	}
	
	public CatalogNameHandler(){
		// Created here so getCatalogNameList never returns null; it is empty if no names were
		// found.
		catalogNameList = new ArrayList<String>();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(value);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_CATALOG_RECORD_COUNT)){
			// TextUtils.isEmpty is true for a null or zero-length buffer, so an empty element
			// leaves the count at 0; text like "3a" fails to parse and is ignored.
			if(!TextUtils.isEmpty(sb)){
				try {
					catalogRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if (!TextUtils.isEmpty(sb)) {
				// Duplicate names are kept, in document order.
				catalogNameList.add(sb.toString());
			}
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_RECORD_COUNT)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
	
}
