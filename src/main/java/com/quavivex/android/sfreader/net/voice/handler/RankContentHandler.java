/*
 * SAX handler that builds a RankInfo from a product list. The list element's total attribute
 * becomes totalRecordCount, and each Product inside the list becomes a RankContent appended in
 * document order. Leaf elements such as ID or Title fill the most recent entry: their text is
 * buffered in sb while state is STATE_CONTENT and stored on the end tag. Read getRankInfo after
 * parsing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RankContentHandler extends DefaultHandler{
	private final static String TAG_LIST = "ProductInfoList";
	private final static String TAG_PRODUCT = "Product";
	private final static String TAG_ID = "ID";
	private final static String TAG_TITLE = "Title";
	private final static String TAG_COVER = "Cover";
	private final static String TAG_BRIEF = "Brief";
	private final static String TAG_AUTHOR = "Author";
	private final static String TAG_ANNOUNCER = "Announcer";
	private final static String TAG_PRICE = "Price";
	
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;
	private byte state;
	
	private RankContent rankContent;
	/**
	 * Created together with the handler, so getRankInfo never returns null; its list is replaced
	 * each time a ProductInfoList starts.
	 */
	private RankInfo rankInfo = new RankInfo();
	public RankInfo getRankInfo(){
		return rankInfo;
	}
	
	@Override
public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(TAG_PRODUCT)) { // 每个书籍的开始
			// A Product outside a list is ignored. The entry is added before its fields are
			// filled, so it stays in the list even if some fields never appear.
			if(tag_product_list){
				rankContent = new RankContent();
				if(rankInfo.rankContentList != null)rankInfo.rankContentList.add(rankContent);
			}
		} else if (localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_TITLE)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_BRIEF)
				|| localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER)
				|| localName.equalsIgnoreCase(TAG_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_LIST)) {
			if(rankInfo != null)rankInfo.rankContentList = new ArrayList<RankContent>();
		    // A missing attribute gives null, and Integer.valueOf(null) throws
		    // NumberFormatException, which is caught so the count keeps its earlier value;
		    // total="25" sets 25.
		    String yearStr = attributes.getValue("total");
		    try {
				rankInfo.totalRecordCount = Integer.valueOf(yearStr);
			} catch (NumberFormatException e) {
			}
		    tag_product_list = true;
		}
	}
	/**
	 * True only between the ProductInfoList start and end tags; leaf text outside that range is
	 * discarded in endElement.
	 */
	boolean tag_product_list = false;
	@Override
public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT) {
			if(sb != null)sb.append(ch, start, length);
		}
	}

	@Override
public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase(TAG_LIST)) {
			tag_product_list = false;
		}
		// Once outside the list, end tags only clear the buffer, so fields there never reach a
		// RankContent.
		if(tag_product_list == false){
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_ID)) {
			if(rankContent != null && sb != null)rankContent.contentID = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if(rankContent != null && sb != null)rankContent.contentName = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_BRIEF)) {
			if(rankContent != null && sb != null)rankContent.description = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_COVER)) {
			if(rankContent != null && sb != null)rankContent.logoUrl = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR)) {
			if(rankContent != null && sb != null)rankContent.authorName = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_ANNOUNCER)) {
			if(rankContent != null && sb != null)rankContent.announcer = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			if(rankContent != null && sb != null)rankContent.price = sb.toString();
		}
		// Cleared after each stored field so the next leaf starts with an empty buffer.
		sb = null;
		state = STATE_NO;
	}
	private StringBuilder sb;
}
