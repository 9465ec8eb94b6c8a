package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 排行榜信息
 */
public class RankListInfo{
	/**
	 * 总记录条数
	 */
	public int totalRecordCount;
	
	/**
	 * 排行榜列表
	 */
	public ArrayList<RankInfo> rankInfoList;
}
