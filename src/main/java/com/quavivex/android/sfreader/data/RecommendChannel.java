package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 多栏目智能推荐返回栏目
 */
public final class RecommendChannel {
	
	/**
	 * 返回栏目ID
	 */
	public String channelID;
	
	/**
	 * 返回栏目名称
	 */
	public String channelName;
	
	/**
	 * 内容信息对象列表
	 */
	public ArrayList<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
}
