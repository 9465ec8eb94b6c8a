/*
 * Exposes one reading-page advertisement through getters only; nothing in this class sets its
 * private fields, so whatever fills it writes them directly.
 */
package com.quavivex.android.sfreader.net.ad;

/**
 * 阅读页广告: 1 文字广告, 2/3 图片广告
 */
public class Advertisement {
	private int adType;
	private String adTextIcon;
	private String adTextTitle;
	private String adTextContent;
	private String imgUrl;
	private String clkUrl;

	public int getAdType() {
		return adType;
	}

	public String getAdTextIcon() {
		return adTextIcon;
	}

	public String getAdTextTitle() {
		return adTextTitle;
	}

	public String getAdTextContent() {
		return adTextContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getClkUrl() {
		return clkUrl;
	}
}
