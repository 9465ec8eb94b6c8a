package base.tina.core.task.infc;

import base.tina.core.task.TaskService;

/**
 * handleResult/exCaught return true when they take the result; an untaken result goes on to the
 * next listener (unbound tasks) or to the recycle listener.
 */
public interface ITaskListener {
	int getBindSerial();

	boolean isEnable();

	boolean handleResult(ITaskResult result, TaskService service);

	boolean exCaught(ITaskResult result, TaskService service);
}
