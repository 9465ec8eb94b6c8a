/*
 * Holds a channel's name and id, both as plain strings.
 */
package com.quavivex.android.sfreader.data;

/***
 * 频道信息实体类
 */
public class EntranceChannelInfo {
	public String channelName;
	public String channelID;
}
