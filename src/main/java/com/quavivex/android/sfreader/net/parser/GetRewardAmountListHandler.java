/*
 * Parses a list of selectable reward amounts from XML with SAX into RewardAmountData items
 * returned by getResult. A SelectedRewardAmount element starts a new item, and its leaf fields are
 * buffered and stored as they close. The item is appended to the result only when its own closing
 * tag arrives.
 */
package com.quavivex.android.sfreader.net.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetRewardAmountListHandler extends DefaultHandler {

	/** 赋值 */
	private static final byte STATE_CONTENT = 1;
	/** 未赋值 */
	private static final byte STATE_NO = 0;

	/**列表结点*/
	private static final String TAG_LIST_ITEM = "SelectedRewardAmount";
	
	private static final String TAG_REWARD_ID = "rewardAmountId";//rewardAmountId 标识ID 字符串
	private static final String TAG_REWARD_AMOUNT = "rewardAmount";//rewardAmount 打赏金额 字符串
	private static final String TAG_MEMO = "rewardMemo";//NULL rewardMemo 打赏记录说明 字符串
	private static final String TAG_PIC_URL = "picUrl";//picUrl 图片URL 字符串
	private static final String TAG_ATTRIBUTE = "attribute";//是否默认图标，如果是默认的值为1，否则用其它值代表。
	
	/**
	 * Initialized at declaration, so getResult returns an empty list when the response holds no
	 * items.
	 */
	private List<RewardAmountData> result = new ArrayList<RewardAmountData>();
	private RewardAmountData listItem;
	private StringBuilder sb;
	private byte state;
	
	public List<RewardAmountData> getResult(){
		return result;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		if(localName.equalsIgnoreCase(TAG_REWARD_ID)){
			// A zero-length value is skipped, so the field keeps null, or 0 for the amount.
			if (sb != null && sb.length() > 0 && listItem != null) {
				listItem.rewardId = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)) {
			if (sb != null && sb.length() > 0 && listItem != null) {
				try {
					// "50" becomes 50; a value such as "5.0" throws, the trace is printed, and the
					// fresh item's amount stays 0.
					listItem.rewardAmount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_MEMO)) {
			if (sb != null && sb.length() > 0 && listItem != null) {
				listItem.memo = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_PIC_URL)) {
			if (sb != null && sb.length() > 0 && listItem != null) {
				listItem.picUrl = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_ATTRIBUTE)) {
			if (sb != null && sb.length() > 0 && listItem != null) {
				listItem.attribute = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_LIST_ITEM)) {
			if (result != null) {
				// Adding at close rather than at open means an item is listed only once its
				// element is complete, with every field already set.
				result.add(listItem);
			}
		} 
		state = STATE_NO;
		sb = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_REWARD_ID)
				||localName.equalsIgnoreCase(TAG_REWARD_AMOUNT)
				||localName.equalsIgnoreCase(TAG_MEMO)
				||localName.equalsIgnoreCase(TAG_PIC_URL)
				||localName.equalsIgnoreCase(TAG_ATTRIBUTE)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_LIST_ITEM)){
			listItem = new RewardAmountData();
			// Clearing the buffer here keeps whitespace inside the item but outside any field from
			// being collected.
			state = STATE_NO;
			sb = null;
		} 
	}

	public static class RewardAmountData {
		public String rewardId;
		public String picUrl;
		public String memo;
		public int rewardAmount;
		public String attribute;
	}

}
