/*
 * Holds a platform name and a list of recommendation items. The list starts empty, and
 * addRecommendInfo appends to it.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public class RecommendInfos {
	private String platformName;
	private ArrayList<RecommendInfoItem> recommendInfos = new ArrayList<RecommendInfoItem>();
	
	public ArrayList<RecommendInfoItem> getRecommendInfos() {
		return recommendInfos;
	}

	/**
	 * Clears the old list before swapping it out. Passing in the list from getRecommendInfos
	 * keeps its items.
	 */
	public void setRecommendInfos(ArrayList<RecommendInfoItem> recommendInfos) {
		// The old list is emptied in place, so any caller still holding it from getRecommendInfos
		// sees it become empty. A null argument is stored as is, after which addRecommendInfo
		// throws NullPointerException.
		if(this.recommendInfos != null && this.recommendInfos != recommendInfos) {
			this.recommendInfos.clear();
			this.recommendInfos = null;
		}
		this.recommendInfos = recommendInfos;
	}
	/**
	 * 添加一个推荐信息
	 */
	public boolean addRecommendInfo(RecommendInfoItem recommendInfoItem) {
		return recommendInfos.add(recommendInfoItem);
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
}
