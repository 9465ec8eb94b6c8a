/*
 * Checks how AsyncTaskManage ties HTTP requests to a running TerminableThreadPool. Registering
 * from inside the task returns 1, cancel calls the registered request's onCancel once, and
 * registering again after the cancel returns 2. Three latches order the steps: the main thread
 * cancels only after the first registration, and the task registers again only after the cancel.
 */
package com.quavivex.android.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TerminableThreadTest {

	@Test
	public void cancelAbortsTheRequestOfTheRunningTaskAndLaterRequestsAreRefused() throws Exception {
		final CountDownLatch registered = new CountDownLatch(1);
		final CountDownLatch cancelled = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicInteger firstState = new AtomicInteger();
		final AtomicInteger secondState = new AtomicInteger();
		final AtomicInteger aborts = new AtomicInteger();
		final AsyncTaskManage.IAsyncTask request = new AsyncTaskManage.IAsyncTask() {
			@Override
			public void onCancel() {
				aborts.incrementAndGet();
			}
		};
		TerminableThreadPool task = new TerminableThreadPool() {
			@Override
			public void run() {
				firstState.set(AsyncTaskManage.getInstance().registerHttpTask(request));
				registered.countDown();
				try {
					// The wait is capped at 5 seconds and an interrupt is ignored, so the second
					// registration still runs either way.
					cancelled.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				secondState.set(AsyncTaskManage.getInstance().registerHttpTask(request));
				done.countDown();
			}
		};
		task.start();
		assertTrue(registered.await(5, TimeUnit.SECONDS));
		// The cancel falls between the two registrations; counting down the latch below then lets
		// the task go on.
		task.cancel();
		cancelled.countDown();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(1, firstState.get());
		assertEquals(1, aborts.get());
		assertEquals(2, secondState.get());
		// Off a terminable task a request is not tied to anything.
		assertEquals(0, AsyncTaskManage.getInstance().registerHttpTask(request));
	}
}
