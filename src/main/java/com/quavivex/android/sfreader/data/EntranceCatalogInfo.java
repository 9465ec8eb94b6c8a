/*
 * Pairs a catalog's display name with its ID.
 */
package com.quavivex.android.sfreader.data;

/***
 * 目录信息实体类
 *
 */
public class EntranceCatalogInfo {
	public String catalogName;
	public String catalogID;
}
