package base.tina.core.task;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.infc.ITaskListener;
import base.tina.core.task.infc.ITaskProgress;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskTimeout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks it is given on its own threads and hands their results to the listener bound by
 * serial; results of tasks sent without a bind serial are offered to every listener until one takes
 * them. What nobody takes goes to the recycle listener. Tasks sent before the service starts wait
 * for it.
 */
public class TaskService {
	private final Map<Integer, ITaskListener> listeners = new ConcurrentHashMap<Integer, ITaskListener>();
	private final Map<Task, Long> waiting = new LinkedHashMap<Task, Long>();
	private ITaskListener recycle;
	private ScheduledExecutorService timer;
	private ExecutorService pool;
	private boolean stopped;

	public boolean addListener(ITaskListener listener) {
		return listener != null && listeners.putIfAbsent(listener.getBindSerial(), listener) == null;
	}

	public void removeListener(int bindSerial) {
		listeners.remove(bindSerial);
	}

	public void setRecycle(ITaskListener listener) {
		recycle = listener;
	}

	public boolean requestService(Task task, int bindSerial) {
		return requestService(task, false, bindSerial);
	}

	public boolean requestService(Task task, boolean isRoutine) {
		return requestService(task, isRoutine, 0);
	}

	public boolean requestService(Task task, boolean isRoutine, int bindSerial) {
		return requestService(task, isRoutine, 0, 0, (byte) 0, null, null, 0, null, bindSerial);
	}

	/**
	 * isRoutine, limit, retry and attach are taken for the callers' signature; delay (ms) is added to
	 * the task's own delay. A timeout handler is called if the task has not finished in timeoutSecond.
	 */
	public synchronized boolean requestService(final Task task, boolean isRoutine, int limit, long delay, byte retry,
			Object attach, ITaskProgress progress, int timeoutSecond, final ITaskTimeout<?> timeout, int bindSerial) {
		if (task == null || stopped) return false;
		task.service = this;
		task.listenSerial = bindSerial;
		task.taskProgress = progress;
		task.initTask();
		schedule(task, task.delaySecond * 1000L + delay);
		if (timeout != null && timeoutSecond > 0) schedule(new Task(timeoutSecond) {
			public int getSerialNum() {
				return 0;
			}

			public void run() {
				if (!task.isDone()) {
					task.setDone();
					deliver(new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							((ITaskTimeout<Task>) timeout).doTimeout(task);
						}
					});
				}
			}
		}, timeoutSecond * 1000L);
		return true;
	}

	protected synchronized void startService() {
		ThreadFactory daemon = new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "tina-task");
				t.setDaemon(true);
				return t;
			}
		};
		timer = Executors.newSingleThreadScheduledExecutor(daemon);
		pool = Executors.newCachedThreadPool(daemon);
		for (Map.Entry<Task, Long> e : waiting.entrySet())
			schedule(e.getKey(), e.getValue());
		waiting.clear();
	}

	protected synchronized void stopService() {
		stopped = true;
		if (timer != null) {
			timer.shutdownNow();
			pool.shutdownNow();
		}
		waiting.clear();
	}

	/** hands a callback to the thread that delivers results; here the task's own thread */
	protected void deliver(Runnable r) {
		r.run();
	}

	private synchronized void schedule(final Task task, long delay) {
		if (stopped) return;
		if (timer == null) {
			waiting.put(task, delay);
			return;
		}
		Runnable r = new Runnable() {
			public void run() {
				if (task.isBloker) pool.execute(new Runnable() {
					public void run() {
						runTask(task);
					}
				});
				else runTask(task);
			}
		};
		if (delay > 0) timer.schedule(r, delay, TimeUnit.MILLISECONDS);
		else if (task.isBloker) r.run();
		else timer.execute(r);
	}

	private void runTask(final Task task) {
		if (!task.isDone()) try {
			task.run();
		} catch (Exception e) {
			task.error = e;
			commit(task, task.listenSerial, true);
		}
		long next = task.isDone() ? -1 : task.nextDelay();
		if (next >= 0) schedule(task, next);
		else {
			task.setDone();
			deliver(new Runnable() {
				public void run() {
					task.dispose();
				}
			});
		}
	}

	void commit(final ITaskResult result, final int bindSerial, final boolean error) {
		deliver(new Runnable() {
			public void run() {
				boolean taken = false;
				if (bindSerial != 0) taken = offer(listeners.get(bindSerial), result, error);
				else for (ITaskListener l : listeners.values())
					if (l != recycle && (taken = offer(l, result, error))) break;
				if (!taken && !offer(recycle, result, error) && error)
					LogPrinter.w("TaskService", result.getError());
				if (!error && result.isDisposable()) result.dispose();
			}
		});
	}

	void progress(final ITaskProgress progress, final ITaskProgress.TaskProgressType type, final long value,
			final long total) {
		deliver(new Runnable() {
			public void run() {
				progress.onProgress(type, value, total);
			}
		});
	}

	private boolean offer(ITaskListener l, ITaskResult result, boolean error) {
		return l != null && l.isEnable() && (error ? l.exCaught(result, this) : l.handleResult(result, this));
	}
}
