/*
 * Parses a SAX stream for one ranking into the RankInfo created by the constructor and returned by
 * getRankInfo. A Week element starts a fresh content list and reads its Total attribute. Each Book
 * inside Week appends a new RankContent, and the text of each listed field, gathered by characters
 * into a per-element buffer, is copied into that latest RankContent when the field closes. Books
 * and fields outside Week are not stored; their text is discarded.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 排行榜内容解析
 */
public class RankingHandler extends DefaultHandler {
	
	private static final String TAG_WEEK = "Week";
	private static final String TAG_WEEK_BOOK = "Book";
	private static final String TAG_ALL = "All";
	/**
	 * Week, All and Month books share the tag Book, so startElement tells them apart only through
	 * tag_week.
	 */
	private static final String TAG_ALL_BOOK = "Book";
	private static final String TAG_MONTH = "Month";
	private static final String TAG_MONTH_BOOK = "Book";
	private static final String TAG_ID = "ID";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_AUTHOR = "Author";
	private static final String TAG_ANNOUNCER = "Announcer";
	/**
	 * The DBCount text is stored as RankContent.clickCount.
	 */
	private static final String TAG_DBCOUNT = "DBCount";
	private static final String TAG_PRODUCT_PRICE = "ProductPrice";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	/**
	 * STATE_CONTENT only while a listed field element is open, so characters ignores whitespace
	 * between elements.
	 */
	private byte state;

	private StringBuilder sb;
	private RankContent rankContent;
	private RankInfo rankInfo;
	/**
	 * Set by the Week start tag and cleared by its end tag; it gates both adding books and storing
	 * their fields.
	 */
	boolean tag_week = false;
	boolean tag_all = false;
	boolean tag_month = false;
	
	public RankInfo getRankInfo() {
		return rankInfo;
	}
	
	public RankingHandler(){
		this.rankInfo = new RankInfo();
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase(TAG_WEEK)) {
			if(rankInfo != null){
				// Opening Week again replaces the list, so books from an earlier Week element are
				// dropped from the result.
				rankInfo.rankContentList = new ArrayList<RankContent>();
			}
			// A missing or non-numeric Total throws NumberFormatException, which is swallowed and
			// leaves the count unchanged; Total="30" gives 30.
			String tmp = attributes.getValue("Total");
			try{
				rankInfo.totalRecordCount = Integer.valueOf(tmp);
			}catch (NumberFormatException e){}
			tag_week = true;
		} else if (localName.equalsIgnoreCase(TAG_WEEK_BOOK)) {
			if(tag_week){
				rankContent = new RankContent();
				if(rankInfo.rankContentList != null){
					rankInfo.rankContentList.add(rankContent);
				}
			}
		} else if(
				localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_TITLE)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER)
				|| localName.equalsIgnoreCase(TAG_DBCOUNT)
				|| localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)
				){
			this.state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	} 
	 
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(this.state == STATE_CONTENT && this.sb != null){ 
			// Text may arrive in several chunks per element, so it is appended.
			sb.append(ch,start, length);
		}
	}
 
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		// The flag is cleared before the check, so the closing Week tag only resets the buffer.
		if(localName.equalsIgnoreCase(TAG_WEEK)){
			tag_week = false;
		}
		if(tag_week){
			if (localName.equalsIgnoreCase(TAG_ID)){
				// Fields go to the most recent Book. On a fresh handler, a field in Week before
				// any Book is dropped because rankContent is still null.
				if(rankContent != null && sb != null){
					rankContent.contentID = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_TITLE)){
				if(rankContent != null && sb != null){
					rankContent.contentName = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_COVER)){
				if(rankContent != null && sb != null){
					rankContent.logoUrl = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_AUTHOR)){
				if(rankContent != null && sb != null){
					rankContent.authorName = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_ANNOUNCER)){
				if(rankContent != null && sb != null){
					rankContent.announcer = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_DBCOUNT)){
				if(rankContent != null && sb != null){
					// The count and the price below are kept as raw text and are not parsed.
					rankContent.clickCount = sb.toString();
				}
			} else if (localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)){
				if(rankContent != null && sb != null){
					rankContent.price = sb.toString();
				}
			}
		}else{
			// Text outside Week is discarded, but the buffer is still cleared.
			sb = null;
			this.state = STATE_NO;
			return;
		} 
		sb = null;
		this.state = STATE_NO;
	}
	
	

}
