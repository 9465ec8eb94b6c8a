package com.quavivex.android.sfreader.data;

/**
 * 获取某条点评信息对应的评论信息，包括支持度信息
 */
public class SupportComment {
	/**
	 * 支持度
	 */
	public int supportValue;
}
