/*
 * Drives ATaskService with Recorder listeners that collect results and errors, asserting on each
 * call that it runs on the main looper's thread. The first test queues an unbound repeating banner
 * timer before starting the service and checks that no results arrive after setDone. The second
 * binds two failing tasks to different listeners and checks that each error reaches its bound
 * listener if that one accepts it, and the recycle listener otherwise.
 */
package com.tgx.tina.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import base.tina.core.task.AbstractListener;
import base.tina.core.task.Task;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;

import java.util.ArrayList;
import java.util.List;

import logic.action.BannerAutoTimeTask;
import logic.external.base.DefaultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ATaskServiceTest {

	/**
	 * take is the serial accepted: results must match take and errors must match minus take, and a
	 * false return means this recorder did not take the item.
	 */
	static class Recorder extends AbstractListener {
		final List<ITaskResult> results = new ArrayList<ITaskResult>();
		final List<ITaskResult> errors = new ArrayList<ITaskResult>();
		final int take;

		Recorder(int take) {
			this.take = take;
		}

		@Override
		public boolean handleResult(ITaskResult r, TaskService s) {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			// ArrayList.add always returns true, so the method returns true exactly when the
			// serial matches and the result is recorded.
			return r.getSerialNum() == take && results.add(r);
		}

		@Override
		public boolean exCaught(ITaskResult r, TaskService s) {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			return r.getSerialNum() == -take && errors.add(r);
		}
	}

	/**
	 * Idles for up to 300 rounds of 20 ms, about 6 seconds, until the list reaches size; it does
	 * not fail by itself.
	 */
	private static void idleUntil(List<?> list, int size) throws InterruptedException {
		for (int i = 0; i < 300 && list.size() < size; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void unboundTimerResultsReachTheListenerOnTheMainThreadUntilDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ATaskService service = new ATaskService();
		service.addListener(new DefaultListener());
		Recorder banner = new Recorder(BannerAutoTimeTask.BannerAutoTimeResult.SerialNum);
		service.addListener(banner);
		BannerAutoTimeTask task = new BannerAutoTimeTask(app, 1, 5, 2);
		// sent before the start, as KernelService does
		service.requestService(task, false);
		service.startAService(app);
		// Two results show the timer fires more than once.
		idleUntil(banner.results, 2);
		task.setDone();
		assertEquals(2, banner.results.size());
		// After setDone, 1.3 seconds with the looper idled must bring no third result.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, banner.results.size());
		service.stopAService();
	}

	@Test
	public void failedTaskReachesOnlyItsBoundListenerElseTheRecycler() throws Exception {
		ATaskService service = new ATaskService();
		// bound and other both accept error serial -0x31 and recycle accepts -0x32, so only
		// binding decides which of the first two gets the failing task.
		Recorder bound = new Recorder(0x31), other = new Recorder(0x31), recycle = new Recorder(0x32);
		service.addListener(bound);
		service.addListener(other);
		service.setRecycle(recycle);
		service.startAService(RuntimeEnvironment.getApplication());
		Task failing = new Task(0) {
			public int getSerialNum() {
				return -0x31;
			}

			public void run() throws Exception {
				throw new IllegalStateException("db");
			}
		};
		// other would also accept -0x31, so an empty other.errors shows the error stayed with its
		// bound listener.
		assertTrue(service.requestService(failing, true, bound.getBindSerial()));
		Task unheard = new Task(0) {
			public int getSerialNum() {
				return -0x32;
			}

			public void run() throws Exception {
				throw new IllegalStateException("net");
			}
		};
		// other rejects -0x32, so this error can only end up in recycle.
		service.requestService(unheard, true, other.getBindSerial());
		// Waits on recycle first, then on bound, before checking both.
		idleUntil(recycle.errors, 1);
		idleUntil(bound.errors, 1);
		assertSame(failing, bound.errors.get(0));
		assertEquals("db", bound.errors.get(0).getError().getMessage());
		assertEquals(0, other.errors.size());
		assertSame(unheard, recycle.errors.get(0));
		service.stopAService();
	}
}
