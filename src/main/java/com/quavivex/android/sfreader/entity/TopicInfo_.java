/*
 * Keeps the same id, image URL and name as TopicInfo but no introduction. It is a separate class,
 * not a subtype, so neither type can stand in for the other.
 */
package com.quavivex.android.sfreader.entity;

public class TopicInfo_
{
	/** 专题ID*/
	private String ID;
	
	/** 专题图片*/
	private String imgurl;
	
	/** 专题名称*/
	private String topicname;

	public String getID() {
		return ID;
	}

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
	
}
