/*
 * Wraps a ThreadPoolExecutor that runs submitted Runnables in the background. init builds the
 * pool, addTask rebuilds it whenever it is missing or shut down, and destroy shuts it down and
 * drops it, so addTask also works before init and again after destroy.
 */
package com.quavivex.android.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片下载线程池
 */
public class BitmapLoadThreadPool {

	/* 常量 */

	/** LOG TAG */
	private final static String TAG = BitmapLoadThreadPool.class
			.getSimpleName();

	/* 类变量 */

	/** 工作任务数 */
	public static int WORKER_NUM = 5;

	/** 外部是否繁忙 */
	public static boolean systemIsBusy = false;

	/* 数据对象 */
	
	/** 线程池 */
	private ThreadPoolExecutor executor = null;

	/** 阻塞队列 */
	private BlockingQueue<Runnable> queue = null;

	/**
	 * 初始化线程池
	 */
	public void init(){
		queue = new LinkedBlockingQueue<Runnable>();
		// Three core threads, five at most, one second keep-alive; with an unbounded
		// LinkedBlockingQueue no more than three threads start, and extra tasks wait in the queue.
		executor = new ThreadPoolExecutor(3, 5, 1l, 
				TimeUnit.SECONDS, queue);
	}
	
	/**
	 * 添加新的任务
	 */
	synchronized public void addTask(Runnable newTask) {
		LogUtil.v(TAG, "new task start ");
		if (executor == null || executor.isShutdown()) {
			queue = new LinkedBlockingQueue<Runnable>();
			executor = new ThreadPoolExecutor(3, 5, 1l, 
					TimeUnit.SECONDS, queue);
		}
		if (executor != null && !executor.isShutdown() && queue != null) {
			LogUtil.v(TAG, "new task ");
			executor.execute(newTask);
		}
	}
	
	/**
	 * 杀掉所有线程
	 */
	synchronized public void destroy() {
		if(executor != null && !executor.isShutdown()) {
			// shutdown lets running and queued tasks finish but accepts no new ones; nulling the
			// field makes the next addTask build a fresh pool.
			executor.shutdown();
			executor = null;
		}
	}
}
