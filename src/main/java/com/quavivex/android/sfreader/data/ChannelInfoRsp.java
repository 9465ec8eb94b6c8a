package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 频道信息的响应消息
 * 
 */
public final class ChannelInfoRsp {
	/** 栏目区块列表 */
	public ArrayList<BlockInfo> blockInfoList;
	/** 记录数，栏目区块列表的数量 */
	public int recordCount;
	/** 频道推荐内容 */
	public ChannelRecommendContent channelRecommendContent;
	/** 最新内容推荐列表 */
	public ArrayList<ContentInfo> newContentRecommendList;
	
	/** 栏目列表 */
	public ArrayList<CatalogInfo> catalogInfoList;
}
