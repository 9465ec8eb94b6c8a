/*
 * Holds a channel's id, name, content count and catalog list.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 频道信息
 */
public class Channel {
	public String channelID;
	public String channelName;
	public int contentCount;
	public ArrayList<CatalogInfo> catalogList;
}
