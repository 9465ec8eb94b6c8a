/*
 * Home page data: a custom-layout flag, a count, and lists of contents, special subjects and
 * blocks.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class LoginPageInfo {

	/**是否是用户定制*/
	public boolean customState;
	public int recordCount;
	public ArrayList<ContentInfo> contentInfoList;
	public ArrayList<SpecialSubjectInfo> specialSubjectList;
	public ArrayList<BlockInfo> blockInfoList;
}
