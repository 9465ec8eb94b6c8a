/*
 * Serializable record of one advertisement. advertisingType holds one of the ADVERTISING_TYPE_
 * codes, which pair with groups of fields: subject id and name, activity URL and its embedded or
 * external flag, monthly product, content, or software download and package. coverType tells
 * whether cover is an image URL or text to show on the cover.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

public class AdvertisingInfo implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets serialized copies still load after the class changes, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 951551703582004612L;
	
	/**
	 * 具体指定专题
	 */
	public static final int ADVERTISING_TYPE_SUBJECT  = 1;
	/**
	 * 指定活动
	 */
	public static final int ADVERTISING_TYPE_ACTIVITIES  = 2;
	
	/**
	 * Type code 3, paired with the monthProductId and monthProductName fields.
	 */
	public static final int ADVERTISING_TYPE_MONTH_PRODUCT = 3;
	/**
	 * 具体内容
	 */
	public static final int ADVERTISING_TYPE_CONTENT = 4;
	/**
	 * 软件
	 */
	public static final int ADVERTISING_TYPE_SOFTWARE = 5;
	/**
	 * 运营活动外链
	 */
	public static final String ADVERTISING_ACTIVITIES_TYPE_OUTSIDE = "2";
	
	/**
	 * 运营活动内嵌
	 */
	public static final String ADVERTISING_ACTIVITIES_TYPE_EMBEDEDE = "1";
	/**
	 * 封面类型为URL
	 */
	public static final int ADVERTISING_COVERTYPE_URL = 1;
	
	/**
	 * 封面类型为TEXT(具体封面中文字)
	 */
	public static final int ADVERTISING_COVERTYPE_TEXT = 2;
	
	public String advertisingId;
	public String adTitle;
	/**
	 * 广告封面地址
	 */
	public String cover;
	
	/**
	  * 任务类型 { 专题、活动、包月、内容、软件}
	  * {@see #ADVERTISING_TYPE_ACTIVITIES}
	  * {@see #ADVERTISING_TYPE_MONTH_PRODUCT}
	  * {@see #ADVERTISING_TYPE_CONTENT}
	  */
	public int advertisingType;
	
	/**
	 * 运营活动地址
	 */
	public String activitiesUrl;
	/**
	 * 运营活动类型
	 * {1:内嵌，2：外链}
	 */
	public String activitiesType;
	
	/**
	 *包月产品ID
	 */
	public String monthProductId;
	/**
	 * 包月产品名称
	 */
	public String monthProductName;
	
	
	/**
	 * 内容ID
	 */
	public String contentId;
	
	/**
	 * 内容名称
	 */
	public String contentName;
	
	public String recContent;
	
	/**
	  * 封面类型 {1：URL、2：具体封面中文字}
	  */
	public int coverType;
	
	public String subjectId;
	public String subjectName;
	
	/**
	 * 指定运行的应用类
	 */
	public String runClassName;
	
	/**
	 * 下载的APK文件的地址
	 */
	public String softwareUrl;
	
	/**
	 * 安装包名称
	 */
	public String softwarePackName;
	
	public String iconFile;
	
	public String pictureUrl;
	
	//专区广告是否支持听书
	public boolean isVoiceRead;
	
}
