package base.tina.core.task.infc;

public interface ITaskTimeout<T> {
	/** called on the service's delivery thread when the task has not finished in its time */
	void doTimeout(T task);
}
