package com.quavivex.android.sfreader.data;

/**
 * 更新消息
 *
 */
public class NoticeUpdate {
	/** 版本号**/
	public String updateVersion;	
	/** 大小KB**/
	public String size;	
	/** 描述**/
	public String updateContent;	
	/** 更新地址**/
	public String downloadURL;
}
