/*
 * Holds an image int and a name for a share option, set once in the constructor.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 分享条目
 */
public class ShareItem {
	private int shareImg;
	private String shareName;

	public ShareItem(int shareImg, String shareName) {
		this.shareImg = shareImg;
		this.shareName = shareName;
	}

	public int getShareImg() {
		return shareImg;
	}

	public String getShareName() {
		return shareName;
	}
}
