package com.quavivex.android.sfreader.data;

/**
 * 套餐
 *
 */
public class NoticePack {
	/** 套餐id**/
	public String packId;
	/** 套餐名称**/
	public String packName;
	/** 套餐图片**/
	public String packImage;
	/** 套餐描述**/
	public String packContent;
	/**
	 * 是否是套餐语音书
	 */
	public boolean isVoiceRead;
}
