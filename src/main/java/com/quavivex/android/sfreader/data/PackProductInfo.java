/*
 * Holds a monthly package product: its ids, prices, state and contained content. Prices stay
 * strings, and the content list is null until assigned.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 包月产品信息
 */
public class PackProductInfo implements Serializable {
	public String catalogID;
	public String catalogName;
	public String logoUrl;
	public String price;
	public String readPointPrice;
	public String description;
	public String currentState;
	public String updateTime;
	public int chargeChannel;
	public ArrayList<ContentInfo> contentInfoList;
}
