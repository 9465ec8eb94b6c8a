/*
 * Holds a comment list and a separate total count that addComment() does not update.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

/**
 * 有声书评论列表
 */
public class CommentInfos {
	private int totalRecordCount;
	/**
	 * Starts empty rather than null, so addComment() works without any setup.
	 */
	private ArrayList<Comment> commentList = new ArrayList<Comment>();

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public void addComment(Comment comment) {
		commentList.add(comment);
	}
}
