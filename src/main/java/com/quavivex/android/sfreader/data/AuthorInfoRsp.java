package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 作者信息的响应消息
 * 
 */
public final class AuthorInfoRsp {
	/** 作者信息 */
	public AuthorInfo authorInfo;
	/** 作品列表 */
	public ArrayList<ContentInfo> contentInfoList;
	/** 该作者书籍总数 */
	public int totalRecordCount;
}
