package base.tina.core.task.infc;

public interface ITaskProgress {
	/** callers compare name() with these lower-case names */
	enum TaskProgressType {
		start, update, complete, cancel, error
	}

	void onProgress(TaskProgressType type, long progress, long total);
}
