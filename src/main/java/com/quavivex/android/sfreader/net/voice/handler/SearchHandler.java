/*
 * Parses a search-result XML response into one Products object, which the constructor creates and
 * getProducts returns. Each Book start tag creates a ContentInfo and hands it to Products at once,
 * so the leaf fields parsed later fill an object Products already holds. Leaf text is gathered in
 * a buffer between a leaf's start and end tags, then written to the current book's public fields
 * on the end tag. A numeric Total attribute on the Products element sets the result count.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.entity.Products;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchHandler extends DefaultHandler {
	private static final String TAG_PRODUCTS = "Products";
	private static final String TAG_BOOK = "Book";
	private static final String TAG_ID = "ID";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_TITLE = "title";
	private static final String TAG_AUTHOR= "Author";
	private static final String TAG_ANNOUNCER= "Announcer";
	private static final String TAG_BRIEF = "Brief";
	private static final String TAG_PRODUCT_PRICE = "ProductPrice";
	private static final String TAG_STATUS = "Status";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private byte state;
	private Products mProducts;
	private ContentInfo mBookInfo;
	private StringBuilder sb;

	/**
	 * The same instance is returned on every call, and parsing fills it in place.
	 */
	public Products getProducts() {
		return mProducts;
	}

	public SearchHandler(){
		mProducts = new Products();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// This comparison is case-sensitive. A tag such as "products" fails it and is handled by
		// the case-insensitive TAG_PRODUCTS branch further down.
		if(localName.equals("Products")){
			try{
				// parseInt throws NumberFormatException for a missing or non-numeric Total, and
				// the empty catch swallows it, so the total keeps its previous value.
				mProducts.setTotal(Integer.parseInt(
						attributes.getValue("Total")));
			}catch(NumberFormatException e){
			}
		}else if(localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_TITLE)
				|| localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER)
				|| localName.equalsIgnoreCase(TAG_STATUS)
				|| localName.equalsIgnoreCase(TAG_BRIEF)
				|| localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_BOOK)){
			mBookInfo = new ContentInfo();
			// The book is registered at its start tag, before any of its fields are parsed, so the
			// end-tag assignments below update that registered object.
			mProducts.setBooks(mBookInfo);
		}else if(localName.equalsIgnoreCase(TAG_PRODUCTS)){
			String temp = attributes.getValue("Total");
			try{
				mProducts.setTotal(Integer.valueOf(temp));
			}catch(NumberFormatException e){
				
			}	
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(TAG_ID)){
			if(sb != null && mBookInfo != null){
				mBookInfo.contentID =  sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COVER)){
			if(sb != null && mBookInfo != null){
				mBookInfo.bigLogo =  sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_TITLE)){
			// A title is kept only once the book has a non-empty contentID. For example,
			// <Book><title>A</title><ID>1</ID></Book> leaves contentName unset, because the ID
			// arrives after the title.
			if(sb != null && mBookInfo != null && !TextUtils.isEmpty(mBookInfo.contentID)){
				mBookInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR)){
			if(sb != null && mBookInfo != null){
				mBookInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ANNOUNCER)){
			if(sb != null && mBookInfo != null){
				mBookInfo.announcer = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_STATUS)){
			if(sb != null){
				
			}
		}else if(localName.equalsIgnoreCase(TAG_BRIEF)){
			if(sb != null && mBookInfo != null){
				mBookInfo.description = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)){
			if(sb != null && mBookInfo != null){
				mBookInfo.price = sb.toString();
			}
		}
		// Every end tag clears the buffer, so characters ignores text between a closed leaf and
		// the next buffered start tag.
		sb = null;
		state = STATE_NO;
	}
}
