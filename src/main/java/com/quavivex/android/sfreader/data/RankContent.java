package com.quavivex.android.sfreader.data;

import android.graphics.Bitmap;

/**
 * 排行榜内容
 */
public class RankContent {
	public String contentID;// 内容ID
	public String authorId;// 作者ID
	public String authorName;// 作者名称
	public String logoUrl;// 内容logo
	/**
	 * The logo is kept twice: as a URL and as a decoded Bitmap. Either may be set without the
	 * other.
	 */
	public Bitmap logoBitmap;//logo的bitmap
	public String announcer; // 听区评书男声
	public String contentName;// 内容名称
	public String price;// 一口价（点）
	public String clickCount;// 点击次数
	public int popularityCount;// 人气数
	/**
	 * Starts as "" rather than null, so it is safe to display even when unset.
	 */
	public String description = "";// 点评——仅最新点评显示有值
	public int rankValue;// 推荐值
	public int searchCount;// 搜索次数
	public int favoriteCount;// 收藏数
    public String readPointPrice;// 新增阅点价格
}
