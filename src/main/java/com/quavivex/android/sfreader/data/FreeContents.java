/*
 * Free-content result: a reported record count and the ContentInfo entries.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public class FreeContents {
	public int recordCount; //记录的总数	
	public ArrayList<ContentInfo> contentInfoList; //承载授权内容基本信息的数组集合	
}
