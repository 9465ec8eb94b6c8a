package com.quavivex.android.os;

/** Ties an HTTP request to the TerminableThread running on the calling thread. */
public class AsyncTaskManage {

	public static final int STATE_NO_TASK = 0;
	public static final int STATE_REGISTERED = 1;
	public static final int STATE_CANCELLED = 2;

	public interface IAsyncTask {
		void onCancel();
	}

	private static final AsyncTaskManage instance = new AsyncTaskManage();

	private final ThreadLocal<TerminableThread> mCurrent = new ThreadLocal<TerminableThread>();

	public static AsyncTaskManage getInstance() {
		return instance;
	}

	void bind(TerminableThread thread) {
		mCurrent.set(thread);
	}

	/**
	 * Registers the request with the current terminable task, whose cancel() then calls onCancel.
	 * Returns STATE_CANCELLED when that task is already cancelled, STATE_NO_TASK off such a task.
	 */
	public int registerHttpTask(IAsyncTask task) {
		TerminableThread current = mCurrent.get();
		if (current == null) {
			return STATE_NO_TASK;
		}
		return current.addHttpTask(task) ? STATE_REGISTERED : STATE_CANCELLED;
	}
}
