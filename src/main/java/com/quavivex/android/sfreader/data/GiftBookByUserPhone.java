/*
 * Result of books gifted by phone number: a total count and the ContentInfo entries.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class GiftBookByUserPhone {

    public int totalRecordCount; //记录的总数
    public ArrayList<ContentInfo> contentInfoList; //承载授权内容基本信息的数组集合	
    
}
