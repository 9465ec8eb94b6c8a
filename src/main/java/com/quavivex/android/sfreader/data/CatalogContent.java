/*
 * Response data for one catalog, holding its contents, description, messages, prices and the
 * user's subscription state. currentState begins as CURRENT_STATE_UNKNOW ("-1"), so a response
 * that never sets it reads as having no subscription relation.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 栏目信息
 * 
 */
public final class CatalogContent {
	/**
	 * Catalog type codes "1" to "8", stored as strings and meant for comparison against
	 * catalogType with equals.
	 */
	public static final String CATALOG_TYPE_COMMON = "1";
	public static final String CATALOG_TYPE_CATALOG = "2";
	public static final String CATALOG_TYPE_MONTH_TWO = "3";
	public static final String CATALOG_TYPE_MONTH_FIVE = "4";
	public static final String CATALOG_TYPE_THEME = "5";
	public static final String CATALOG_TYPE_PROMOTION = "6";
	public static final String CATALOG_TYPE_AREA = "7";
	public static final String CATALOG_TYPE_AREA_CRM = "8";
	
	/** 订购状态 -1 没有订购关系，1 已订购，0 未订购（需要增值订购） ，2未订购但可使用  3 欠费*/
	public static final String CURRENT_STATE_UNKNOW = "-1";
	/**
	 * Values of currentState, compared as strings; "3" marks an account in arrears, and "2" marks
	 * content that is not subscribed but still usable.
	 */
	public static final String CURRENT_STATE_ORDER = "1";
	public static final String CURRENT_STATE_UNORDER = "0";
	public static final String CURRENT_STATE_UNORDER_USE = "2";
	public static final String CURRENT_STATE_BE_CONTINUED_FEE="3";
	/** 可连续阅读的书籍资源列表 */
	public ArrayList<ContentInfo> contentInfoList;
	/** 详细介绍 */
	public String detail;
	/** 介绍 */
	public String description;
	/** 批次号 */
	public String packageOrder;
	/** 消息 */
	public ArrayList<Message> messageList;
	/** 用户订购关系信息 */
	public String currentState = CURRENT_STATE_UNKNOW;
	/** 更新时间 */
	public String updateTime;
	/** 总记录数 */
	public int totalRecordCount;
	/** 栏目类型 */
	public String catalogType;
	/** 有效期 */
	public String validperiod;
	/** 包月价格 */
	public int price;
	public String productCPName;
	public String  wholeSite;
	/** 阅读点价格*/
	public String  readPointPrice;
	/** 是否是VIP如 true VIP false 普通用户*/
	public  boolean vipFlag;
}
