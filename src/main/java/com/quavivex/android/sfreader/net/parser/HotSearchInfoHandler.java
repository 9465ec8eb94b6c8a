/*
 * Collects hot-search terms into a flat list of HotSearchItem. Each item is tagged with the
 * section, HotContentSearch or HotAuthorSearch, that encloses it. startElement records the current
 * section and starts an item per searchContent, and characters accumulates its text into value.
 * endElement stamps type and value onto the item, adds it, and clears type when a section closes.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.HotSearchItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HotSearchInfoHandler extends DefaultHandler {

	public static final String TAG_HOTCONTENTSEARCH = "HotContentSearch";

	public static final String TAG_HOTAUTHORSEARCH = "HotAuthorSearch";

	private static final String TAG_SEARCHCONTENT = "searchContent";

	private static final byte STATE_NO = 0;

	private static final byte STATE_CONTENT = 1;

	private byte state = STATE_NO;

	private String type = "";

	ArrayList<HotSearchItem> itemList = null;
	HotSearchItem item = null;
	
	String value = null;

	public HotSearchInfoHandler() {
		itemList = new ArrayList<HotSearchItem>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_HOTCONTENTSEARCH)) {
			type = TAG_HOTCONTENTSEARCH;
		} else if (localName.equalsIgnoreCase(TAG_HOTAUTHORSEARCH)) {
			type = TAG_HOTAUTHORSEARCH;
		} else if (localName.equalsIgnoreCase(TAG_SEARCHCONTENT)) {
			state = STATE_CONTENT;
			// item is not reset at end, so the null check in endElement only guards against a
			// searchContent end with no start.
			item = new HotSearchItem();
		} 
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT) {
			String tmp = new String(ch, start, length);
			// Concatenates because SAX can deliver one text node in pieces. value stays null for
			// an empty searchContent, so that item's value is null.
			value = (value == null) ? tmp : value + tmp;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_HOTCONTENTSEARCH)
				|| localName.equalsIgnoreCase(TAG_HOTAUTHORSEARCH)) {
			type = "";
		} else if (localName.equalsIgnoreCase(TAG_SEARCHCONTENT)) {
			if(item != null){
				item.type = type;
				item.value = value;
				itemList.add(item);
			}
			value = null;
		}
		state = STATE_NO;
	}

	public ArrayList<HotSearchItem> getList() {
		return itemList;
	}

}
