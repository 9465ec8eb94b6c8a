/*
 * Holds a user's custom column: record count, custom state and catalogs.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 用户定制栏目信息
 */
public class ColumnInfo {
	public int recordCount;
	public boolean customState;
	public ArrayList<CatalogInfo> catalogInfoList;
}
