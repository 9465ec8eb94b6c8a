/*
 * Groups the string codes used when asking for rankings. There are three sets: catalog type from
 * "0" to "5", statistics period from "1" to "4", and rank dimension from "1" to "11". Each code is
 * a String constant, so callers compare them with equals rather than as numbers.
 */
package com.quavivex.android.sfreader.data;

public final class RankConstants {
	/**
	 * 排行榜类型值，总排行
	 */
	public static final String RANK_CATALOG_ID_TOTAL = "0";
	/**
	 * 排行榜类型值，图书排行
	 */
	public static final String RANK_CATALOG_ID_BOOK = "1";
	/**
	 * 排行榜类型值，漫画排行
	 */
	public static final String RANK_CATALOG_ID_CARTOON = "2";
	/**
	 * 排行榜类型值，期刊排行
	 */
	public static final String RANK_CATALOG_ID_MAGAZINE = "3";
	/**
	 * 排行榜类型值，连载排行
	 */
	public static final String RANK_CATALOG_ID_SERIAL = "4";
	/**
	 * 排行榜类型值，听区排行
	 */
	public static final String RANK_CATALOG_ID_AERA = "5";
	
	/**
	 * 排行榜统计周期：1：日； 2：周； 3：月； 4：总）
	 */
	public static final String RANK_TIME_DAY = "1";
	public static final String RANK_TIME_WEEK = "2";
	public static final String RANK_TIME_MONTH = "3";
	public static final String RANK_TIME_TOTAL = "4";
	
	
	
	/**
	 * 排行榜类型：1：下载排行榜；2：排行榜；3.最热上架排行榜;4．最新更新排行榜，5．点评排行榜，6．点击率排行榜，7.推荐排行榜，8．搜索排行榜，9．赠花排行榜，10．收藏榜：
	 */
	public static final String RANK_TYPE_DOWNLOAD = "1";
	/**
	 * Code "2" is the second entry in the type list above, the plain ranking list.
	 */
	public static final String RANK_TYPE_SUBSCRIBE = "2";
	public static final String RANK_TYPE_NEWEST_HOT = "3";
	public static final String RANK_TYPE_NEWEST_UPDATE = "4";
	public static final String RANK_TYPE_COMMENT = "5";
	public static final String RANK_TYPE_CLICK = "6";
	public static final String RANK_TYPE_RECOMMEND = "7";
	public static final String RANK_TYPE_SEARCH = "8";
	public static final String RANK_TYPE_FLOWER = "9";
	public static final String RANK_TYPE_FAVORITE = "10";
	/**
	 * Code "11" is past the ten types listed above; RankInfo's dimension comment names it as the
	 * popularity list.
	 */
	public static final String RANK_TYPE_POP = "11";
}
