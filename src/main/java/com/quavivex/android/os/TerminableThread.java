package com.quavivex.android.os;

import java.util.ArrayList;

/**
 * Runs its task on a new thread. While the task runs, HTTP requests register with it through
 * AsyncTaskManage, and cancel() aborts them.
 */
public class TerminableThread implements ITerminableThread {

	private Runnable mTask;
	private volatile boolean isCancel = false;
	private final ArrayList<AsyncTaskManage.IAsyncTask> mHttpTasks = new ArrayList<AsyncTaskManage.IAsyncTask>();

	public TerminableThread() {
	}

	public TerminableThread(Runnable task) {
		mTask = task;
	}

	public void setTask(Runnable task) {
		mTask = task;
	}

	@Override
	public void start() {
		new Thread() {
			@Override
			public void run() {
				execute();
			}
		}.start();
	}

	/** Runs the task bound to this thread; subclasses override it with their work. */
	public void run() {
		if (mTask != null) {
			mTask.run();
		}
	}

	final void execute() {
		AsyncTaskManage.getInstance().bind(this);
		try {
			if (!isCancel) {
				run();
			}
		} finally {
			AsyncTaskManage.getInstance().bind(null);
		}
	}

	@Override
	public void cancel() {
		ArrayList<AsyncTaskManage.IAsyncTask> tasks;
		synchronized (mHttpTasks) {
			isCancel = true;
			tasks = new ArrayList<AsyncTaskManage.IAsyncTask>(mHttpTasks);
			mHttpTasks.clear();
		}
		for (AsyncTaskManage.IAsyncTask task : tasks) {
			task.onCancel();
		}
	}

	@Override
	public boolean isCancel() {
		return isCancel;
	}

	/** False when already cancelled. */
	boolean addHttpTask(AsyncTaskManage.IAsyncTask task) {
		synchronized (mHttpTasks) {
			if (isCancel) {
				return false;
			}
			mHttpTasks.add(task);
			return true;
		}
	}
}
