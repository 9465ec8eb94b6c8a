/*
 * Gives each listener its own bind serial from one counter shared by all instances, starting at 1,
 * so no listener gets 0, which TaskService reads as no binding; listeners start enabled.
 */
package base.tina.core.task;

import base.tina.core.task.infc.ITaskListener;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractListener implements ITaskListener {
	private static final AtomicInteger nextSerial = new AtomicInteger(1);
	private final int bindSerial = nextSerial.getAndIncrement();
	protected boolean enabled = true;

	@Override
	public int getBindSerial() {
		return bindSerial;
	}

	@Override
	public boolean isEnable() {
		return enabled;
	}
}
