/*
 * Collects the channel list from a channel list response. The list is created when the
 * GetEntranceChannelInfoRsp root opens, and each Channel element creates an item. The id and name
 * leaves capture text that endElement copies into the current item, and the item is appended when
 * its Channel element ends. getEntranceChannelInfo returns null if the root never appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.EntranceChannelInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取频道列表接口解析
 */
public class EntranceChannelInfoHandler extends DefaultHandler {
	/**
	 * 当前状态
	 */
	private byte state;
	/**
	 * 无状态
	 */
	private final static byte STATE_NO = 0;
	/**
	 * 获取内容状态
	 */
	private final static byte STATE_CONTENT = 1;
	
	/**
	 * 频道列表
	 */
	private ArrayList<EntranceChannelInfo> mEntranceChannelInfos = null;
	/**
	 * 频道信息
	 */
	private EntranceChannelInfo mEntranceChannelInfo = null;
	private StringBuilder sb;
	
	private static final String TAG_GET_ENTRANCE_CHANNEL_INFO_RSP = "GetEntranceChannelInfoRsp";
	private static final String TAG_CHANNEL = "Channel";
	/**
	 * Matched without case against any element named id, so an id that appears after a Channel has
	 * closed still writes to that last item, which is already in the list.
	 */
	private static final String TAG_CHANNEL_ID = "id";
	private static final String TAG_CHANNEL_NAME = "name";
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(ch, start, length);
			}
		}
	}
	
	public ArrayList<EntranceChannelInfo> getEntranceChannelInfo(){
		return mEntranceChannelInfos;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CHANNEL)) {
			// Items are added at their end tag, so a Channel that ends before the root list exists
			// is dropped.
			if (mEntranceChannelInfo != null && mEntranceChannelInfos != null) {
				mEntranceChannelInfos.add(mEntranceChannelInfo);
			}
		}else if (localName.equalsIgnoreCase(TAG_CHANNEL_ID)) {
			// An empty id or name element leaves the field unset.
			if(!TextUtils.isEmpty(sb) && mEntranceChannelInfo != null){
				mEntranceChannelInfo.channelID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
			if(!TextUtils.isEmpty(sb) && mEntranceChannelInfo != null){
				mEntranceChannelInfo.channelName = sb.toString();
			}
		}
		// Reset on every end tag so that only text inside id or name is kept.
		sb = null;
		state = STATE_NO;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CHANNEL_ID)||localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if (localName.equalsIgnoreCase(TAG_GET_ENTRANCE_CHANNEL_INFO_RSP)) {
			mEntranceChannelInfos = new ArrayList<EntranceChannelInfo>();
		}else if (localName.equalsIgnoreCase(TAG_CHANNEL)) {
			// The item stays referenced after its end tag until the next Channel start replaces
			// it.
			mEntranceChannelInfo = new EntranceChannelInfo();
		}
	}
}
