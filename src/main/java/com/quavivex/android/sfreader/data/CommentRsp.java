/*
 * A list of comments plus totalRecordCount, the total number of records reported for them.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class CommentRsp
{
	public int totalRecordCount;
	public ArrayList<Comment> commentList;
}
