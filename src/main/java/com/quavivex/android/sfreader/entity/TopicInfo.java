/*
 * Holds one topic's id, image URL, name and introduction as strings, each set and read through a
 * matching accessor with no checks.
 */
package com.quavivex.android.sfreader.entity;

/** 首页专题 */
public class TopicInfo {
	/** 专题ID */
	private String ID;

	/** 专题图片 */
	private String imgurl;

	/** 专题名称 */
	private String topicname;

	/** 专题介绍 */
	private String introduce;

	public String getID() {
		return ID;
	}

	/**
	 * Parameter iD writes field ID; the two differ only in case, so no this. qualifier is needed.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTopicname() {
		return topicname;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	public String getIntroduce() {
		return introduce;
	} 

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

}
