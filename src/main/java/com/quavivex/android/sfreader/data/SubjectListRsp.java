/*
 * Holds one page of special-subject entries together with the total record count.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public class SubjectListRsp {
	public int totalRecordCount;

	/**
	 * 返回内容信息列表
	 */
	public ArrayList<SpecialSubjectInfo> specialSubjectInfoList;
}
