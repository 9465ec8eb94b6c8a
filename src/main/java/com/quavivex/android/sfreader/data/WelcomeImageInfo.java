/*
 * Pairs the launch image saved locally now with the one to be swapped in later.
 */
package com.quavivex.android.sfreader.data;

public class WelcomeImageInfo {
	/**
	 * 本地保存版本
	 */
	public StartImageInfo currentImageInfo;
	/**
	 * 将来交替要保存的版本
	 */
	public StartImageInfo futureImageInfo;
}
