/*
 * Something that can release what it holds; isDisposable tells the caller whether to call dispose.
 */
package base.tina.core.task.infc;

public interface IDisposable {
	void dispose();

	boolean isDisposable();
}
