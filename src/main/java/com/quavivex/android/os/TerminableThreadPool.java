/*
 * Runs a TerminableThread's task on a shared cached pool instead of a new thread each start;
 * execute still binds the job for AsyncTaskManage.
 */
package com.quavivex.android.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A TerminableThread that runs on a shared pool of threads. */
public class TerminableThreadPool extends TerminableThread {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public TerminableThreadPool() {
	}

	public TerminableThreadPool(Runnable task) {
		super(task);
	}

	@Override
	public void start() {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		});
	}
}
