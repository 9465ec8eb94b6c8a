/*
 * Uses the same singleton pattern as the network pool to give a separate BitmapLoadThreadPool for
 * loading images from external storage, so these tasks queue apart from network ones.
 */
package com.quavivex.android.util;

/**
 * 从SDcard上加载图片的线程池, 该类是单例
 */
public final class BitmapLoadSdcardThreadPool extends BitmapLoadThreadPool {

	/* 类变量 */

	/** 单例对象 */
	private static BitmapLoadSdcardThreadPool instance = new BitmapLoadSdcardThreadPool();

	/**
	 * 构造函数
	 */
	private BitmapLoadSdcardThreadPool(){
		
	}
	
	/**
	 * 获取单例对象
	 */
	public synchronized static BitmapLoadSdcardThreadPool getInstance() {
		if (instance == null) {
			return new BitmapLoadSdcardThreadPool();
		}
		return instance;
	}
}
