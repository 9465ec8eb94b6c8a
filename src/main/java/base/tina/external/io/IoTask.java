/*
 * Base of tasks tied to one IoSession, carrying the value to write plus the IoService and the task
 * factory set after construction. Disposing it marks it disabled and drops those references before
 * Task's own cleanup.
 */
package base.tina.external.io;

import base.tina.core.task.Task;
import base.tina.core.task.infc.ITaskFactory;

public abstract class IoTask<I extends IConnection, F extends IoFilter> extends Task {
	public IoSession<I> ioSession;
	public Object toWrite;
	protected IoService ioService;
	protected ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> factory;
	private boolean disable;

	public IoTask(IoSession<I> session) {
		super(0);
		ioSession = session;
	}

	/**
	 * Only trims whitespace; a null url throws NullPointerException.
	 */
	public static String formatUrl(String url) {
		return url.trim();
	}

	public boolean isDisable() {
		return disable;
	}

	public void setAttrService(IoService service) {
		ioService = service;
	}

	public void setAttrFactory(ITaskFactory<String, IoSession<I>, F, IoTask<I, F>> factory) {
		this.factory = factory;
	}

	@Override
	public void dispose() {
		// From here on isDisable returns true.
		disable = true;
		ioService = null;
		factory = null;
		super.dispose();
	}
}
