package com.quavivex.android.sfreader.data;

/**
 * 积分查询项
 */
public class ScoreEnquireItem{
	/**
	 * 累计积分
	 */
	public String totalScore;
	
	/**
	 * 已用积分
	 */
	public String usedScore;
	
	/**
	 * 当前积分
	 */
	public String currentScore;
}
