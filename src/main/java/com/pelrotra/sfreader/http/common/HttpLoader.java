/*
 * Keeps one process-wide loader that queues request tasks on a fixed pool of three threads and
 * hands out two separately held IgnitedHttp clients, each built on first request. A pause flag is
 * shared through getPause with whatever code reads it.
 */
package com.pelrotra.sfreader.http.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import com.github.ignition.support.http.IgnitedHttp;
import com.norsavik.android.sfreader.ZQReaderApp;

/**
 * Runs the portal requests (BasicInfo tasks) on a small thread pool.
 */
public class HttpLoader {
	/**
	 * Created by the first getInstance call; the synchronized getter keeps two threads from
	 * building two loaders.
	 */
	private static HttpLoader sInstance;

	/**
	 * With three workers, a fourth submitted task waits in the executor's queue until a thread
	 * frees.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final AtomicBoolean mPause = new AtomicBoolean(false);
	/**
	 * Both clients are built lazily by synchronized getters, so concurrent callers get the same
	 * instance.
	 */
	private IgnitedHttp mIgnitedHttp;
	private IgnitedHttp mIgnitedHttpPost;

	public static synchronized HttpLoader getInstance() {
		if (sInstance == null) {
			sInstance = new HttpLoader();
		}
		return sInstance;
	}

	/**
	 * Returns at once; the task runs later on a pool thread, wrapped in HttpRunnable.
	 */
	public void submit(BasicInfo task) {
		mExecutor.execute(new HttpRunnable(task));
	}

	public synchronized IgnitedHttp getIgnitedHttp() {
		if (mIgnitedHttp == null) {
			mIgnitedHttp = new IgnitedHttp(ZQReaderApp.getInstance());
		}
		return mIgnitedHttp;
	}

	public synchronized IgnitedHttp getIgnitedHttpPost() {
		if (mIgnitedHttpPost == null) {
			mIgnitedHttpPost = new IgnitedHttp(ZQReaderApp.getInstance());
		}
		return mIgnitedHttpPost;
	}

	/**
	 * The same AtomicBoolean is returned each time, so a set() by one caller is seen by every
	 * thread reading it.
	 */
	public AtomicBoolean getPause() {
		return mPause;
	}
}
