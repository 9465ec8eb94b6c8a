/*
 * Holds one shared BitmapLoadThreadPool for loading images from the network, reached through
 * getInstance; the private constructor stops code outside the class from making more instances.
 */
package com.quavivex.android.util;

/**
 * 图片下载线程池, 该类是单例
 */
public final class BitmapLoadNetThreadPool extends BitmapLoadThreadPool {

	/* 类变量 */

	/** 单例对象 */
	private static BitmapLoadNetThreadPool instance = new BitmapLoadNetThreadPool();

	
	private BitmapLoadNetThreadPool(){
		
	}
	
	/**
	 * 获取单例对象
	 */
	public synchronized static BitmapLoadNetThreadPool getInstance() {
		if (instance == null) {
			return new BitmapLoadNetThreadPool();
		}
		return instance;
	}
}
