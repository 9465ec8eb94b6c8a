/*
 * Describes one ranking list: its ID, name, dimension code, total count and the RankContent
 * entries it holds.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 排行榜内容信息
 */
public class RankInfo{
	/**
	 * 排行榜Id
	 */
	public String rankId;
	/**
	 * 排行榜名称
	 */
	public String rankName;
	/**
	 * 排行榜维度（1：下载排行榜；2：排行榜（总人气数）；3.最热上架排行榜;4．最新更新排行榜，5．点评排行榜，6．点击率排行榜，7.推荐排行榜，8．搜索排行榜，9．赠花排行榜，10．收藏榜，11．人气榜）
	 */
	public String rankContentType;
	/**
	 * These book and author codes reuse the values "1" and "2" of the dimension codes, so a
	 * value's meaning depends on which field it came from.
	 */
	public static final String RANK_CONTENT_TYPE_BOOK = "1";
	public static final String RANK_CONTENT_TYPE_AUTHOR = "2";
	
	/**
	 * 总记录数
	 */
	public int totalRecordCount;
	
	/**
	 * 排行榜内容列表
	 */
	public ArrayList<RankContent> rankContentList;
}
