/*
 * Parses an activity list response into ActiveInfo objects, defined here as a nested class,
 * through SAX callbacks. An ActiveInfoList start creates the list, each ActiveInfo start creates a
 * record, and field starts open a buffer that characters fills and endElement copies into the
 * current record. Until the list start has been seen, endElement ignores every tag, so the list
 * element must enclose the records; without it getActiveInfoList returns null.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 返回活动信息解析
 */
public class GetActiveiteInfoHandler extends DefaultHandler{
	/** 列表标签 */
	private static final String TAG_ACTIVEINFOLIST = "ActiveInfoList";
	/** 信息标签 */
	private static final String TAG_ACTIVEINFO = "ActiveInfo";
	/** 字段tag */
	private static final String TAG_ACTIVEID = "activeId";
	private static final String TAG_ACTIVENAME = "activeName";
	private static final String TAG_ACTIVETYPE = "activeType";
	private static final String TAG_READCURRENCYTICKETRULEID = "readCurrencyTicketRuleId";
	private static final String TAG_READCURRENCYTICKETPRICE = "readCurrencyTicketPrice";
	private static final String TAG_READCURRENCYTICKETNAME = "readCurrencyTicketName";
	private static final String TAG_ACTIVEBEGINTIME = "activeBeginTime";
	private static final String TAG_ACTIVEENDTIME = "activeEndTime";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * Buffer for the open field element; a new one is created at each field start.
	 */
	private StringBuilder sb;
	private byte state;
	
	/** 解析结果 */
	private ArrayList<ActiveInfo> mActiveInfoList;
	private ActiveInfo mActiveInfo;
	
	/**
	 * 返回活动相关信息
	 */
	public ArrayList<ActiveInfo> getActiveInfoList() {
		return mActiveInfoList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(chars);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Before ActiveInfoList has started, end tags only reset the state; nothing is stored or
		// added.
		if(mActiveInfoList == null){
			state = STATE_NO;
			return;
		}
		if(localName.equalsIgnoreCase(TAG_ACTIVEINFO)){
			// A record joins the list at its end tag; all fields are kept as strings, including
			// the price and times.
			if(mActiveInfo != null && mActiveInfoList != null){
				mActiveInfoList.add(mActiveInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_ACTIVEID)){
			// Empty text leaves the field unchanged, so an empty activeId element keeps null.
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.activeId = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ACTIVENAME)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.activeName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ACTIVETYPE)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.activeType = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_READCURRENCYTICKETRULEID)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.readCurrencyTicketRuleId = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_READCURRENCYTICKETPRICE)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.readCurrencyTicketPrice = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_READCURRENCYTICKETNAME)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.readCurrencyTicketName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ACTIVEBEGINTIME)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.activeBeginTime = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ACTIVEENDTIME)){
			if(!TextUtils.isEmpty(sb) && mActiveInfo != null){
				mActiveInfo.activeEndTime = sb.toString();
			}
		}
		// Resetting state stops characters from appending text that follows the element's end,
		// such as whitespace before the next tag.
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_ACTIVEINFOLIST)){
			mActiveInfoList = new ArrayList<ActiveInfo>();
		}else if(localName.equalsIgnoreCase(TAG_ACTIVEINFO)){
			// Each ActiveInfo start replaces the record being filled; the previous one is kept
			// only if its end tag already added it.
			mActiveInfo = new ActiveInfo();
		}else if(localName.equalsIgnoreCase(TAG_ACTIVEID) ||
				localName.equalsIgnoreCase(TAG_ACTIVENAME) ||
				localName.equalsIgnoreCase(TAG_ACTIVETYPE) ||
				localName.equalsIgnoreCase(TAG_READCURRENCYTICKETRULEID) ||
				localName.equalsIgnoreCase(TAG_READCURRENCYTICKETPRICE) ||
				localName.equalsIgnoreCase(TAG_READCURRENCYTICKETNAME) ||
				localName.equalsIgnoreCase(TAG_ACTIVEBEGINTIME) ||
				localName.equalsIgnoreCase(TAG_ACTIVEENDTIME)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	/**
	 * Plain holder for one activity; every field is the raw element text, or null when absent or
	 * empty.
	 */
	public static class ActiveInfo{
		public String activeId;
		public String activeName;
		public String activeType;
		public String readCurrencyTicketRuleId;
		public String readCurrencyTicketPrice;
		public String readCurrencyTicketName;
		public String activeBeginTime;
		public String activeEndTime;
		
		@Override
		public String toString() {
			// Joins the fields after Object's default string with & separators; a null field
			// prints as "null", as in "...&null&...".
			return super.toString() + activeId + "&" + activeName
					+ "&" + activeType + "&" + readCurrencyTicketRuleId
					+ "&" + readCurrencyTicketPrice + "&" + readCurrencyTicketName
					+ "&" + activeBeginTime + "&" + activeEndTime;
		}
	}
}
