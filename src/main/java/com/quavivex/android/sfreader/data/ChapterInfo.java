/*
 * Serializable chapter record carrying booking and affordability flags and a cost type code, type,
 * taken from COST_TYPE_FREE, COST_TYPE_PAY or COST_TYPE_ORDER.
 */
package com.quavivex.android.sfreader.data;

import android.text.TextUtils;

import java.io.Serializable;

/**@功能：章节信息*/
public class ChapterInfo implements Serializable{

	private static final long serialVersionUID = 12913022025126504L;
	/** 此章是否免费0：免费；1：付费;2：需要增值包月订购 */
	public static final int COST_TYPE_FREE = 0;
	public static final int COST_TYPE_PAY = 1;
	public static final int COST_TYPE_ORDER = 2;
	
	/**是否已经预定*/
	public boolean isBespoken;
	/**
	 * 该章点数是否足够购买
	 */
	public boolean isEnough;
	/** 章节ID */
	public String chapterID;
	/**
	 * 章节名
	 */
	public String chapterName;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 几册
	 */
	public String contentNum;
	/**
	 * 该册章节的类型 0：免费；1：付费;2：包月
	 */
	public int type;
	
	
	@Override
	public String toString(){
		// Returns "" for a null or empty name, so callers that display this object never get null
		// or the text "null".
		return TextUtils.isEmpty(chapterName) ? "" : chapterName;
	}
}
