package base.tina.core.task.infc;

/**
 * A task's result has the positive twin of its task's (negative) serial; a failed task is handed to
 * the listeners itself, with getError() set.
 */
public interface ITaskResult extends IDisposable {
	int getSerialNum();

	Exception getError();
}
