/*
 * One consumption record. chargemode and seriesType are string codes matched against the constants
 * above, while chargeChannel is an int code. readPoint, score and fee start as "-1" rather than
 * null, so they stay non-null even when never assigned.
 */
package com.quavivex.android.sfreader.data;

/**
 * 消费历史记录列表的项
 */
public class ConsumeRecordItem
{
	/** 按册订购 */
	public static final String CHARGE_MODE_BOOK_BUY = "1";
	/** 按区域订购 */
	public static final String CHARGE_MODE_BOOK_AREA_ORDER = "2";
	/** 按册订购听书 */
	public static final String CHARGE_MODE_VOICE_BUY = "21";
	/** 按区域订购听书 */
	public static final String CHARGE_MODE_VOICE_AREA_ORDER = "22";
	/** WAP扣费 */
	public static final int CHARGE_CHANNEL_WAP = 1;
	/** 扣阅读点 */
	public static final int CHARGE_CHANNEL_READPOINT = 2;
	/** 短信形式扣费*/
	public static final int CHARGE_CHANNEL_SMS = 3;
	
	/** 批量系列为杂志 */
	public static final String SERIES_TYPE_ZAZHI = "1";
	/** 批量系列为漫画 */
	public static final String SERIES_TYPE_MANHUA = "2";
	/** chargemode 产品计费类型 */
	public String chargemode = null;
	public String catalogID = null;
	public String contentID = null;
	/** 内容名称 */
	public String contentName = null;
	public String readPoint = "-1";
	public String score = "-1";
	public String fee = "-1";
	/** 订购时间 */
	public String time = null;
	/** 系列ID */
	public String seriesId = null;
	/** 系列名称 */
	public String seriesName = null;
	/** 0=非系列 1=杂志系列 2=漫画系列 */
	public String seriesType = null;
	/**按期按月包月的有效期 */
	public String expiryDate = null;
	/**是否听书*/
	public boolean isAudio;
	
	
	/**
	 * Takes a CHARGE_CHANNEL_ value from 1 to 3 and defaults to 0, which matches none of them.
	 */
	public int chargeChannel;	//消费阅读点渠道
	
}
