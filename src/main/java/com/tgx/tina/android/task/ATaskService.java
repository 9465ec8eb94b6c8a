package com.tgx.tina.android.task;

import android.content.Context;
import android.os.Handler;

import base.tina.core.task.TaskService;

/**
 * The Android runner of the task service: tasks run on the service's threads, and results,
 * errors, progress and timeouts reach the listeners on the main thread.
 */
public class ATaskService extends TaskService {
	private Handler mainHandler;

	public void startAService(Context context) {
		mainHandler = new Handler(context.getMainLooper());
		startService();
	}

	public void stopAService() {
		stopService();
	}

	@Override
	protected void deliver(Runnable r) {
		mainHandler.post(r);
	}
}
