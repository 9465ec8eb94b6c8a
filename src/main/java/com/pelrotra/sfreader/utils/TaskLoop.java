/*
 * Runs queued tasks one at a time on a background thread, in the order they were added. addTask
 * and addTasks append under mLock, start the worker thread if none exists, and notify it. The
 * worker takes the head of the list and hands it to the TaskRunner outside the lock. When the list
 * is empty, it waits on mLock until notified.
 */
package com.pelrotra.sfreader.utils;

import java.util.ArrayList;
import java.util.List;

public class TaskLoop {
    private static final String TAG = "TaskLoop";
    private static final boolean SHOW_LOG = false;
    private List<Object> mTaskList;

    private Object mLock = new Object();
    private Thread mThread;

    private boolean mStop;

    public static abstract class TaskRunner {
        public abstract void run(Object task);
    }

    public TaskLoop(TaskRunner taskRunner) {
        this.mTaskList = new ArrayList<Object>();
        this.mTaskRunner = taskRunner;
    }

    private TaskRunner mTaskRunner;

    /**
     * The stop flag is read only under mLock. Tasks run outside the lock, so adding tasks does not
     * block on a running task.
     */
    private Runnable mWorkerRunnable = new Runnable() {

        @Override
        public void run() {
            boolean stop;
            synchronized (mLock) {
                stop = mStop;
            }

            while (!stop) {
                Object taskInfo = null;
                synchronized (mLock) {
                    int remainTaskNum = mTaskList.size();

                    if (remainTaskNum > 0) {
                        taskInfo = mTaskList.remove(0);
                    }
                }

                // A null entry is removed from the list but never passed to the runner.
                if (taskInfo != null) {
                    mTaskRunner.run(taskInfo);
                }

                synchronized (mLock) {
                    stop = mStop;
                    if (stop == false) {
                        if (mTaskList.size() == 0) {
                            try {
                                // An InterruptedException is printed and the loop goes on, so
                                // interrupts do not end the worker; only mStop does.
                                mLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Cleared on exit, so the next add starts a new thread.
            mThread = null;
        }

    };

    public void addTask(Object taskInfo) {
        synchronized (mLock) {
            mTaskList.add(taskInfo);

            if (mThread == null) {
                mThread = new Thread(mWorkerRunnable);
                mThread.start();
            }

            mLock.notify();
        }
    }

    public void addTasks(List<Object> list) {
        synchronized (mLock) {
            mTaskList.addAll(list);

            if (mThread == null) {
                mThread = new Thread(mWorkerRunnable);
                mThread.start();
            }

            mLock.notify();
        }
    }

    /**
     * The flag is checked only after a task finishes, so the worker exits then and any tasks still
     * queued are not run. It also notifies, so a worker blocked in wait wakes and exits.
     */
    public void stopAfterAllTasksDone() {
        synchronized (mLock) {
            mStop = true;
            mLock.notify();
        }
    }
}
