/*
 * Describes one serialized work shown in a list, as public string fields and a latest flag. It
 * implements Serializable without an explicit serialVersionUID, so the runtime derives one from
 * the class's fields.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

/**
 * 连载内容列表
 */
public class SerialContent implements Serializable{
	public String contentID;
	public String authorId;
	public String authorName;
	public String contentName;
	public boolean isLastest;
	public String logoUrl;
	public String channelName;
	public String desc;
}
