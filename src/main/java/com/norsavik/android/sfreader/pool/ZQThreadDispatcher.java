/*
 * Runs submitted tasks in the background on one shared, fixed pool of eight threads, which is
 * created when the class loads.
 */
package com.norsavik.android.sfreader.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ZQThreadDispatcher {
    private static final int THREAD_POOL_SIZE = 8;
    private static ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    public static void dispatch(Runnable task) {
        mExecutor.execute(task);
    }
}
