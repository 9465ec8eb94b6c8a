/*
 * A channel's recommendation, made of a display name and its list of contents.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 频道推荐内容
 * 
 */
public final class ChannelRecommendContent {
	public String recommendName;
	public ArrayList<ContentInfo> contentInfoList;
}
