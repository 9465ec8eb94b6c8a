package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 作者对象
 * 
 */
public final class AuthorInfo {
	/** 作者ID */
	public String authorID;
	/**
	 * 作者名称
	 */
	public String authorName;
	/** 作者特征信息属性集,对应authorProperty结构的数组 */
	public ArrayList<Property> propertyList;
	/** 作者描述 */
	public String authorDes;
}
