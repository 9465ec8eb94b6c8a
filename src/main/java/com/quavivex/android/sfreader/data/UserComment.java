/*
 * Holds one page of the current user's reviews and the total review count.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class UserComment {
	/**
	 * 返回记录数量
	 */
	public int totalRecordCount;

	/**
	 * 当前用户点评
	 */
	public ArrayList<CommentItem> commentList;

}
