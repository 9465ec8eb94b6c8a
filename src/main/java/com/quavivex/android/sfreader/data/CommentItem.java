/*
 * One entry in a user's list of comments; currentState holds a review code from 1 to 3, matching
 * the CURRENT_STATE_ constants.
 */
package com.quavivex.android.sfreader.data;

/**
 * 评论列表item的信息
 *
 */
public class CommentItem {
	/** 评论未通过 */
	public static final int CURRENT_STATE_UNPASS = 1;
	/** 评论通过，并进入系统细评专区供用户浏览 */
	public static final int CURRENT_STATE_PASSED_SUCCESS = 2;
	/** 评论通过，但审核未通过，不进入系统细评专区供用户浏览 */
	public static final int CURRENT_STATE_PASSED_FAULT = 3;
	
	public String commentID;
	/** 点赞数 */
	public int supportValue;
	/** 评论正文 */
	public String content;
	/** 评论时间 */
	public String commentTime;
	/** 书名 */
	public String bookName;
	/** 评论审核的处理状态：1未处理；2人工审核通过，进入评论专区； 3人工审核未通过，不会进入评论专区 */
	public int currentState;
}
