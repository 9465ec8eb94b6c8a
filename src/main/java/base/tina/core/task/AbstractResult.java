/*
 * Base result with no error and nothing to release. It reports itself disposable, so TaskService
 * calls dispose after delivering it without error; subclasses supply only the serial.
 */
package base.tina.core.task;

import base.tina.core.task.infc.ITaskResult;

public abstract class AbstractResult implements ITaskResult {
	@Override
	public abstract int getSerialNum();

	@Override
	public Exception getError() {
		return null;
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isDisposable() {
		return true;
	}
}
