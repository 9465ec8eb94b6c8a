package com.quavivex.android.sfreader.data;

/**
 * 软件消息
 *
 */
public class NoticeSoftwave {
	/** 软件icon**/
	public String icon;
	/** 软件名字**/
	public String name;
	/** 软件描述**/
	public String desc;
	/** 软件下载地址**/
	public String downloadURL;
	/** 软件包名**/
	public String packName;
}
