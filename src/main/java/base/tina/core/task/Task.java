package base.tina.core.task;

import base.tina.core.task.infc.ITaskProgress;
import base.tina.core.task.infc.ITaskResult;
import base.tina.core.task.infc.ITaskRun;

/**
 * A unit of work run by a TaskService. Its serial is negative; the results it commits carry the
 * positive twin. If run() throws, the task itself reaches the listeners' exCaught.
 */
public abstract class Task implements ITaskRun, ITaskResult {
	/** a task that blocks (I/O) runs on a pool thread instead of the service's own thread */
	protected boolean isBloker;
	/** seconds to wait before the first run */
	protected final int delaySecond;
	TaskService service;
	int listenSerial;
	ITaskProgress taskProgress;
	private volatile boolean done;
	volatile Exception error;

	public Task(int delaySecond) {
		this.delaySecond = delaySecond;
	}

	/** called by the service when it takes the task */
	public void initTask() {
		done = false;
		error = null;
	}

	protected void commitResult(ITaskResult result, CommitAction action) {
		service.commit(result, listenSerial, false);
	}

	protected void progress(ITaskProgress.TaskProgressType type, long progress, long total) {
		if (taskProgress != null) service.progress(taskProgress, type, progress, total);
	}

	/** milliseconds until the next run, or -1 when the task runs once */
	protected long nextDelay() {
		return -1;
	}

	public int getListenSerial() {
		return listenSerial;
	}

	@Override
	public Exception getError() {
		return error;
	}

	public void setDone() {
		done = true;
	}

	boolean isDone() {
		return done;
	}

	@Override
	public boolean isDisposable() {
		return true;
	}

	@Override
	public void dispose() {
		service = null;
		taskProgress = null;
	}
}
