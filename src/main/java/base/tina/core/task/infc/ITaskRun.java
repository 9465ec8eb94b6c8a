package base.tina.core.task.infc;

public interface ITaskRun {
	enum CommitAction {
		/** hand the result to the listeners now */
		WAKE_UP
	}

	void run() throws Exception;
}
