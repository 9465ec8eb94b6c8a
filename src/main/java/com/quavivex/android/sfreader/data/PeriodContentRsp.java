package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 期刊内容推荐
 */
public final class PeriodContentRsp{
	/**
	 * 返回内容信息列表
	 */
	public ArrayList<ContentInfo> contentInfoList;
	
	/**
	 * 返回总记录数
	 */
	public int totalRecordCount;
	
}
