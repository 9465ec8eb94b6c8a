/*
 * Collects the text of every Key element into a list of HotSearchItem objects, each tagged with
 * keywordType 2. Read the list with getList() after parsing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.HotSearchItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KeyWordHandler extends DefaultHandler {
	
	private static final String TAG_KEY = "Key";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private byte state; 
	private ArrayList<HotSearchItem> itemList; 
	private HotSearchItem item; 
	private String value;
	
	public KeyWordHandler() {
		state = STATE_NO;
		itemList = null;
		item = null;
		value = null;
		
		itemList = new ArrayList<HotSearchItem>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		if(localName.equalsIgnoreCase(TAG_KEY))
		{
			state = STATE_CONTENT;
			// A new item is made for each Key, and its value is set only when the matching end tag
			// arrives.
			item = new HotSearchItem();
			item.keywordType = 2;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(state == STATE_CONTENT)
		{
			// Text can arrive in several characters() calls, so the chunks are concatenated until
			// the Key closes.
			value = (value == null) ? new String(ch , start, length) : value + new String(ch , start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		if(localName.equalsIgnoreCase(TAG_KEY))
		{
			if(item != null)
			{
				item.value = value;
				itemList.add(item);
			}
			// Reset so the next Key starts with empty text; a Key with no text stores a null
			// value.
			value = null;
		}
		
		state = STATE_NO;
	}
	
	public ArrayList<HotSearchItem> getList() {
		return itemList;
	}

}
