/*
 * Builds a list of rank channels from a SAX stream. ChannelList creates the result list, each
 * ChannelInfo becomes a Channel, and each CatalogInfo inside a CatalogList becomes a CatalogInfo
 * attached to the current channel. startElement creates the container objects and starts a text
 * buffer for the four leaf tags. characters appends text only in STATE_CONTENT, and endElement
 * stores the buffered text and links each finished object into its parent. Tag names are compared
 * case-insensitively.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.Channel;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 榜单分类总接口
 */
public class RankChannelsHandler extends DefaultHandler {

	// 一级标签	
	private final static String TAG_GET_RANK_CHANNELS_RSP = "GetRankChannelsRsp";
	
	// 二级标签	
	private final static String TAG_CHANNEL_LIST = "ChannelList";
	private final static String TAG_CHANNEL_INFO = "ChannelInfo";
	private final static String TAG_CHANNEL_ID = "channelId";
	private final static String TAG_CHANNEL_NAME = "channelName";

	// 三级标签
	private final static String TAG_CATALOG_LIST = "CatalogList";
	private final static String TAG_CATALOG_INFO = "CatalogInfo";
	private final static String TAG_CATALOG_ID = "catalogId";
	private final static String TAG_CATALOG_NAME = "catalogName";
	
	private CatalogInfo catalogInfo;
	/**
	 * Created fresh at each CatalogList start and handed to the current channel at its end, so
	 * channels do not share a catalog list.
	 */
	private ArrayList<CatalogInfo> catalogList;
	private ArrayList<Channel> channelList;
	private Channel mChannelInfo;
	private StringBuilder sb;

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private byte state;
	
	/**
	 * Null if no ChannelList element was seen.
	 */
	public ArrayList<Channel> getRankChannels() {
		return channelList;
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_CHANNEL_LIST)) {
			channelList = new ArrayList<Channel>();
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_INFO)) {
			mChannelInfo = new Channel();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_LIST)) {
			catalogList = new ArrayList<CatalogInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_INFO)) {
			catalogInfo = new CatalogInfo();
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_ID) || localName.equalsIgnoreCase(TAG_CHANNEL_NAME) || localName.equalsIgnoreCase(TAG_CATALOG_ID) || localName.equalsIgnoreCase(TAG_CATALOG_NAME)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT) {
			String str = new String(ch, start, length);
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Elements that close before ChannelList opens are ignored.
		if (channelList == null) {
			state = STATE_NO;
			return;
		}

		// Empty text leaves the field unset, so <channelName></channelName> leaves channelName as
		// it was.
		if(localName.equalsIgnoreCase(TAG_CHANNEL_ID) ) {
			if(!TextUtils.isEmpty(sb) &&  mChannelInfo != null) {
				mChannelInfo.channelID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
			if (!TextUtils.isEmpty(sb) && mChannelInfo != null) {
				mChannelInfo.channelName = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(TAG_CATALOG_LIST)) {
			// The list is attached by reference to whichever ChannelInfo was opened last, so
			// CatalogList must sit inside its channel.
			if(catalogList != null && mChannelInfo != null) {
				mChannelInfo.catalogList = catalogList;
			}
		} else if(localName.equalsIgnoreCase(TAG_CATALOG_INFO)) {
			if(catalogInfo != null && catalogList != null) {
				catalogList.add(catalogInfo);
			}
		} else if(localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			if(!TextUtils.isEmpty(sb) &&  catalogInfo != null) {
				catalogInfo.catalogID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if (!TextUtils.isEmpty(sb) && catalogInfo != null) {
				catalogInfo.catalogName= sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_INFO)) {
			// A channel is added only when its ChannelInfo closes, after its id, name and catalogs
			// have been set.
			if (mChannelInfo != null && channelList != null) {
				channelList.add(mChannelInfo);
			}
		}

		// Clearing the state at every end tag keeps text between elements out of the last buffer.
		state = STATE_NO;
	}
}
