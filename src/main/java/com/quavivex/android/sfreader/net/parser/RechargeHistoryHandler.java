/*
 * Turns a recharge-history XML response, delivered as SAX callbacks, into one RechargeHistory that
 * holds summary totals and a list of RechargeRecordInfo entries. startElement creates the history
 * at the response root, its list at the record-list element, and a new record at each record
 * start. For leaf fields it also opens a fresh buffer for characters to fill. endElement writes
 * the buffered text into either the current record or the history itself, then clears the buffer
 * and state. getRechargeHistory returns the result after parsing, or null when no root element
 * appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.RechargeHistory;
import com.quavivex.android.sfreader.data.RechargeRecordInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RechargeHistoryHandler extends DefaultHandler {

	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_GET_RECHARGE_HISTORY_LIST_RSP = "GetRechargeHistoryListRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_RECHARGE_RECORD = "RechargeRecord";
	private static final String TAG_RECHARGE_RECORD_LIST = "RechargeRecordList";
	private static final String TAG_RECHARGE_WAY = "rechargeWay";
	private static final String TAG_RECHARGE_TOTAL = "rechargeTotal";
	private static final String TAG_RECHARGE_PRODUCT_NAME = "productName";
	private static final String TAG_RECHARGE_TIME = "rechargeTime";
	private static final String TAG_USER_ID = "UserID";
	private static final String TAG_TOTAL = "total";
	private static final String TAG_TICKET_TOTAL = "ticketTotal";
	private static final String TAG_OTHER_TOTAL = "otherTotal";
	
	private RechargeHistory rechargeHistory;
	/**
	 * Current record; per-record fields such as productName are written into it until the next
	 * record start replaces it.
	 */
	private RechargeRecordInfo rechargeRecordItem;
	private byte state;
	private StringBuilder sb;
	
	public RechargeHistory getRechargeHistory(){
		return rechargeHistory;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(data);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Before the root creates the history, end tags only reset the buffer and state, so
		// nothing is stored.
		if(rechargeHistory == null){
			sb = null;
			state = STATE_NO;
			return;
		}
		if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_RECORD)){
			// Records join the list when they close, and only if a record-list element created the
			// list beforehand.
			if(rechargeHistory.rechargeRecordList != null && rechargeRecordItem != null){
				rechargeHistory.rechargeRecordList.add(rechargeRecordItem);
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_WAY)){
			// Record fields accept any buffer, so an empty rechargeWay element stores an empty
			// string, whereas the summary fields below skip empty text.
			if(rechargeRecordItem != null && sb != null){
				rechargeRecordItem.rechargeWay = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_TOTAL)){
			if(rechargeRecordItem != null && sb != null){
				rechargeRecordItem.rechargeTotal = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_PRODUCT_NAME)){
			if(rechargeRecordItem != null && sb != null){
				rechargeRecordItem.productName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_TIME)){
			if(rechargeRecordItem != null && sb != null){
				rechargeRecordItem.rechargeTime = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_USER_ID)){
			if(rechargeRecordItem != null && sb != null){
				rechargeRecordItem.userID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_TOTAL_RECORD_COUNT)){
			// Summary values are kept as raw strings with no numeric parsing, and an empty or
			// missing value leaves the field untouched.
			if(rechargeHistory != null && !TextUtils.isEmpty(sb)){
				rechargeHistory.totalRecordCount = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_TOTAL)){
			if(rechargeHistory != null && !TextUtils.isEmpty(sb)){
				rechargeHistory.total = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_TICKET_TOTAL)){
			if(rechargeHistory != null && !TextUtils.isEmpty(sb)){
				rechargeHistory.ticketTotal = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_OTHER_TOTAL)){
			if(rechargeHistory != null && !TextUtils.isEmpty(sb)){
				rechargeHistory.otherTotal = sb.toString();
			}
		}
		// Clearing here after every end tag stops text that follows a closing tag, such as
		// indentation, from reaching the next field.
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_RECORD)){
			rechargeRecordItem = new RechargeRecordInfo();
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_TOTAL_RECORD_COUNT) ||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_TOTAL) ||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_TICKET_TOTAL) ||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_OTHER_TOTAL) ||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_WAY) ||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_TOTAL)||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_PRODUCT_NAME)||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_TIME)||
				localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_USER_ID)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_GET_RECHARGE_HISTORY_LIST_RSP)){
			rechargeHistory = new RechargeHistory();
		}else if(localName.equalsIgnoreCase(RechargeHistoryHandler.TAG_RECHARGE_RECORD_LIST)){
			// The root element must come before the list element, because rechargeHistory is used
			// here without a null check.
			rechargeHistory.rechargeRecordList = new ArrayList<RechargeRecordInfo>();
		}
	}
}
