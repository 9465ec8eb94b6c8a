/*
 * Builds a ReadPointCard from a SAX event stream. startElement creates the card at the response
 * root, creates its list at the record-list element and starts a new ReadPointCardItem at each
 * record. characters collects text only while a leaf field is open, and endElement copies that
 * text into the current item or the card. The fields readPointCard, readPointCardItem, state and
 * sb are shared across callbacks, so events must come in document order from a single parse.
 * getReadPointCard returns the result afterwards, or null if no root element was seen.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ReadPointCard;
import com.quavivex.android.sfreader.data.ReadPointCardItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadPointCardHandler extends DefaultHandler {

	
	/**
	 * STATE_CONTENT means a leaf field is open and its text should be buffered; STATE_NO makes
	 * characters ignore text, such as whitespace between container tags.
	 */
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_GET_READ_POINT_CARD_LIST_RSP = "GetReadPointCardListRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_READ_POINT_CARD_RECORD = "ReadPointCardRecord";
	private static final String TAG_READ_POINT_CARD_RECORD_LIST = "ReadPointCardRecordList";
	private static final String TAG_RECHARGE_WAY = "rechargeWay";
	private static final String TAG_RECHARGE_TOTAL = "rechargeTotal";
	private static final String TAG_RECHARGE_TIME = "rechargeTime";
	private static final String TAG_USER_ID = "UserID";
	private static final String TAG_CARD_NUMBER = "cardNumber";
	private static final String TAG_PASSWORD = "password";
	private static final String TAG_CARDID = "cardID";
	
	private ReadPointCard readPointCard;
	private ReadPointCardItem readPointCardItem;
	private byte state;
	private StringBuilder sb;
	
	public ReadPointCard getReadPointCard(){
		return readPointCard;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		// The parser may split one element's text over several calls, so chunks are appended; "12"
		// arriving as "1" then "2" still yields "12".
		if(state == STATE_CONTENT && sb != null){
			sb.append(data);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Until the root element has created the card, every end tag only clears the buffer and
		// state, so text outside the root is dropped.
		if(readPointCard == null){
			sb = null;
			state = STATE_NO;
			return;
		}
		if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_READ_POINT_CARD_RECORD)){
			// A record is added only when it closes and the record list exists, so records seen
			// without a record-list element are discarded.
			if(readPointCard.readPointCardList != null && readPointCardItem != null){
				readPointCard.readPointCardList.add(readPointCardItem);
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_RECHARGE_WAY)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.rechargeWay = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_RECHARGE_TOTAL)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.rechargeTotal = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_RECHARGE_TIME)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.rechargeTime = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_USER_ID)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.userID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_CARD_NUMBER)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.cardNumber = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_PASSWORD)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.password = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_CARDID)){
			if(readPointCardItem != null && sb != null){
				readPointCardItem.cardID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_TOTAL_RECORD_COUNT)){
			if(!TextUtils.isEmpty(sb)){
				try{
					if(readPointCard != null){
						// A value such as "25" stores 25, while "abc" throws
						// NumberFormatException, which the empty catch swallows, leaving the count
						// unchanged.
						readPointCard.totalRecordCount = Integer.valueOf(sb.toString());
					}
				} catch (Exception e) {
				}
			}
		}
		// Resetting after every end tag, container tags included, keeps text that follows a
		// closing leaf tag from leaking into the next field.
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_READ_POINT_CARD_RECORD)){
			readPointCardItem = new ReadPointCardItem();
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_TOTAL_RECORD_COUNT) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_RECHARGE_WAY) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_RECHARGE_TOTAL) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_RECHARGE_TIME) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_USER_ID) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_CARD_NUMBER) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_PASSWORD) ||
				localName.equalsIgnoreCase(ReadPointCardHandler.TAG_CARDID)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_GET_READ_POINT_CARD_LIST_RSP)){
			readPointCard = new ReadPointCard();
		}else if(localName.equalsIgnoreCase(ReadPointCardHandler.TAG_READ_POINT_CARD_RECORD_LIST)){
			readPointCard.readPointCardList = new ArrayList<ReadPointCardItem>();
		}
	}
}
