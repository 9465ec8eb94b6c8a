/*
 * Result of submitting a rating. It holds the server's code string, meant to be matched against
 * the SCORE_ constants with equals, and a commit flag that starts false until set.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 评论信息
 *
 */
public class CommentResult {
	/**
	 * 返回信息 成功
	 */
	public static final String SCORE_SUCESS = "1";
	/**
	 * 返回信息 失败
	 */
	public static final String SCORE_FAINL = "2";
	/**
	 * 返回信息 已经打分
	 */
	public static final String SCORE_OVER = "3";


	private String mCommentScore;
	private boolean mIsCommit = false;

	public String getmCommentScore() {
		return mCommentScore;
	}

	// 评分返回值 1：成功 2：失败 3：已对该产品打过分
	public void setmCommentScore(String commentScore) {
		this.mCommentScore = commentScore;
	}

	public boolean ismIsCommit() {
		return mIsCommit;
	}

	public void setmIsCommit(boolean isCommit) {
		this.mIsCommit = isCommit;
	}
}
