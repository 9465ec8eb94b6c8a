/*
 * Holds one catalog entry as public fields: string ids, names and states, int counts and channel
 * numbers, and two flags. It is Serializable, so a whole entry can be passed where Java
 * serialization is used.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

/**
 * 目录(分类)信息
 */
public class CatalogInfo implements Serializable {
	public String catalogID;
	public String catalogName;
	public String catalogType;
	public String image;
	public String logoUrl;
	public String parentCatalogID;
	public String parentCatalogName;
	public String fee;
	public String subscribeTime;
	public String state;
	public String contentID;
	public String contentName;
	public String authorID;
	public String authorName;
	public String channelName;
	public String description;
	public int contentCount;
	public int chargeChannel;
	public int serialNum;
	public int itemDownloadState;
	public boolean hasChildCatalog;
	public boolean isRecommend;
}
