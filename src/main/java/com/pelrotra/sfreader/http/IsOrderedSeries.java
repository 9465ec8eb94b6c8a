/*
 * Asks whether a user has ordered a series and reads the name and the isOrdered flag from the XML
 * reply into an OrderedSeriesInfo. The series id, series type, page and count go as parameters,
 * and the user id goes as the user-id header. IsOrderedSeriesRsp creates the result object. The
 * name and isOrdered elements collect text into sb while state is 1, and their end tags store it.
 * getOrderedSeriesInfo returns null until the root element has been seen.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class IsOrderedSeries extends BasicInfo {
	
	private String mSeriesID;
	private String mSeriesType;
	private int mPage;
	private int mCount;
	private String mUserId;
	
	private static final String TAG_NAME = "name";
	private static final String TAG_IS_ORDERED = "isOrdered";
	private static final String TAG_IS_ORDERED_SERIES_RSP = "IsOrderedSeriesRsp";
	
	private OrderedSeriesInfo orderedSeriesInfo;
	public OrderedSeriesInfo getOrderedSeriesInfo() {
		return orderedSeriesInfo;
	}
	public IsOrderedSeries(String seriesID, String seriesType, int page, int count, String userId) {
		super();
		this.mSeriesID = seriesID;
		this.mSeriesType = seriesType;
		this.mPage = page;
		this.mCount = count;
		this.mUserId = userId;
	}
	@Override
	protected void onSuccess(BasicInfo basicInfo) {
		
	}
	@Override
	protected void onError(BasicInfo basicInfo) {
		
	}
	@Override
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
		if(localName.equalsIgnoreCase(TAG_IS_ORDERED_SERIES_RSP)){
			orderedSeriesInfo = new OrderedSeriesInfo();
		}else if(localName.equalsIgnoreCase(TAG_NAME)
				|| localName.equalsIgnoreCase(TAG_IS_ORDERED)){
			state = 1;
			sb = new StringBuilder();
		}
	}
	
	@Override
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
		
		// End tags that come before the root element only reset state.
		if(orderedSeriesInfo == null){
			state = 0;
			return;
		}
		
		if(localName.equalsIgnoreCase(TAG_NAME)){
			if(!TextUtils.isEmpty(sb) && orderedSeriesInfo != null){
				orderedSeriesInfo.name = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_IS_ORDERED)){
			if(!TextUtils.isEmpty(sb) && orderedSeriesInfo != null){
				try{
				// Boolean.parseBoolean gives true only for "true" in any letter case; "1" or "yes"
				// gives false.
				orderedSeriesInfo.isOrdered = Boolean.parseBoolean(sb.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		state = 0;
	}
	
	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		// Text outside the name and isOrdered elements is dropped.
		if(state == 1){
			sb.append(ch, start, length);
		}
	}
	
	@Override
	public void fillInParams(HashMap<String, String> params) {
		// String.valueOf turns a null id or type into the text "null" rather than failing.
		params.put("seriesId", String.valueOf(mSeriesID));
		params.put("seriesType", String.valueOf(mSeriesType));
		params.put("page",String.valueOf(mPage));
		params.put("count", String.valueOf(mCount));
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "isOrderedSeries");
		headers.put("user-id", mUserId);
	}
	
	/**
	 * The parser assigns these package-private fields directly; outside callers go through the
	 * accessors.
	 */
	public class OrderedSeriesInfo {
		String name;
		boolean isOrdered;
		public boolean isOrdered() {
			return isOrdered;
		}
		public void setOrdered(boolean isOrdered) {
			this.isOrdered = isOrdered;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		
	}
}
