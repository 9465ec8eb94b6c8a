package com.quavivex.android.os;

/** A screen's network load, started and retried by its host. */
public interface INetAsyncTask {
	/** True while the data is not loaded yet. */
	boolean isNeedReStart();

	/** True when no load is running. */
	boolean isStop();

	void start();
}
