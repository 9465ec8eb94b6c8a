package com.quavivex.android.sfreader.data;

/**
 * 营销活动
 *
 */
public class NoticeActivity {
	/** 营销活动id**/
	public String activityId;
	/** 营销活动名称**/
	public String activityName;
	/** 图片地址**/
	public String activityImage;
	/** 活动描述**/
	public String activityContent;
	/** 资源链接**/
	public String resourceURL;
	/**是否需要调用资源链接**/
	public boolean isInvokeLink;
}
