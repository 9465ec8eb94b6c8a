/*
 * Builds tasks from an attachment, a session with a filter, or a session with a type, and
 * classifies given tasks.
 */
package base.tina.core.task.infc;

public interface ITaskFactory<A, S, F, T> {
	T createTask(A attach, int type, Class<F> filterType);

	T createTask(S session, F filter, Object param);

	T createTask(S session, int type);

	boolean isSurport(T task);

	byte getType(T task);
}
