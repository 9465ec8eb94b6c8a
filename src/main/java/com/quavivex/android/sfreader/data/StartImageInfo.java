/*
 * Describes a launch image: its URL, a display window whose start and end are -1 until set, and a
 * state of "1" for online or "2" for offline.
 */
package com.quavivex.android.sfreader.data;

public final class StartImageInfo {
	public static final String START_IMAGE_STATE_ONLINE = "1";
	public static final String START_IMAGE_STATE_OFFLINE = "2";

	/**
	 * 启动图片URL
	 */
	public String imageUrl;
	/**
	 * 启动图片开始播放时间
	 */
	public long startTime = -1;

	/**
	 * 启动图片结束播放时间
	 */
	public long endTime = -1;
	/**
	 * 启动图片状态 1：上线 2：下线
	 */
	public String state;

}
