/*
 * One row of a catalog listing, holding text fields plus two Bitmap fields that keep decoded logo
 * images next to the logoUrl they came from.
 */
package com.quavivex.android.sfreader.data;

import android.graphics.Bitmap;

/** <b>功能：</b>栏目的一项 */
public class CatalogItem {
	/** 参考ContentInfo.java类 */
	public String contentID;
	/** 参考ContentInfo.java类 */
	public String contentName;
	/** 作者 */
	public String authorName;
	/** 最新章节数或介绍等 */
	public String des;
	/** 推荐说明 */
	public String recommend;
	/** 更新标识 */
	public String mark;
	/** 图片地址 */
	public String image;
	/** 发行日期 */
	public String onlineDate;
	/** 图标地址 */
	public String  logoUrl;
	/**
	 * Each item holds its decoded bitmaps directly, so a list of items keeps all of its logos in
	 * memory.
	 */
	public Bitmap logoBitmap;
	
	public Bitmap bigLogoBitmap;
}
