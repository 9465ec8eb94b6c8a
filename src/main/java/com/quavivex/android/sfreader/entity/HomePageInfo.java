/*
 * Aggregates the home page feed: recommendation groups, a package type holding product packages,
 * and two topic lists with different element types. The fields are package-private, so code in
 * this package can fill them without the setters. The setters store the given references as they
 * are, and toString reads into the first element of each list.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

public class HomePageInfo {

	List<SunRecommend> sunRecommendList;
	PackageType packageType;
	List<TopicInfo> topicInfo;
	List<TopicInfo_> topicInfo_;

	public List<SunRecommend> getSunRecommendList() {
		return sunRecommendList;
	}

	public void setSunRecommendList(List<SunRecommend> sunRecommendList) {
		this.sunRecommendList = sunRecommendList;
	}

	public PackageType getPackageType() {
		return packageType;
	}

	public void setPackageType(PackageType packageType) {
		this.packageType = packageType;
	}

	public List<TopicInfo> getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(List<TopicInfo> topicInfo) {
		this.topicInfo = topicInfo;
	}

	public List<TopicInfo_> getTopicInfo_() {
		return topicInfo_;
	}

	public void setTopicInfo_(List<TopicInfo_> topicInfo_) {
		this.topicInfo_ = topicInfo_;
	}

	@Override
	public String toString() {
		// Needs every list non-null and non-empty, and the first recommendation and package list
		// to hold an entry.
		return "HomePageInfo [sunRecommendList0_Name="
				+ sunRecommendList.get(0).getName() + ",sunRecommendList0_ID"
				+ sunRecommendList.get(0).getID()
				+ ", sunRecommendList0_BookInfoList0_Title="
				+ sunRecommendList.get(0).getBookInfoList().get(0).getTitle()
				+ ", packageType_ProductPackageList0_PackageName="
				+ packageType.getProductPackageList().get(0).getPackageName()
				+ ", topicInfo_topname=" + topicInfo.get(0).getTopicname()
				+ ", topicInfo_Mtopname=" + topicInfo_.get(0).getTopicname()
				+ "]";
	}

}
