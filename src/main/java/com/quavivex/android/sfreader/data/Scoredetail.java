package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 积分记录 getscoredetail:用户积分记录
 */
public final class Scoredetail {
	/**
	 * 总记录数
	 */
	public int totalRecord;
	/**
	 * 积分记录详细信息
	 */
	public ArrayList<String> detailList;

}
