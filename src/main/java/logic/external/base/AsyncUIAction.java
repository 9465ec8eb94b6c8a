/*
 * Base for UI actions bound to a business activity. The constructor requires the activity's task
 * service, can register the instance in a static registry keyed by class name, attaches it as a
 * task listener and then calls create(). getSelf returns the registered instance. start(p, a)
 * rebinds to another activity before starting. finish() detaches the action, disables it and drops
 * the activity.
 */
package logic.external.base;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.AbstractListener;
import base.tina.core.task.infc.IDisposable;

import java.util.HashMap;

public abstract class AsyncUIAction<T extends BaseBusinessActivity> extends AbstractListener implements IDisposable {
	protected T bActivity;
	/**
	 * Holds at most one single-mode instance per concrete class, keyed by getClass().getName().
	 * finish() leaves entries in place, so getSelf can still return a finished instance.
	 */
	private final static HashMap<String, AsyncUIAction<? extends BaseBusinessActivity>> gUiActions = new HashMap<String, AsyncUIAction<? extends BaseBusinessActivity>>();

	public static final AsyncUIAction<?> getSelf(Class<? extends AsyncUIAction<?>> clazz) {
		return gUiActions.get(clazz.getName());
	}

	public static final AsyncUIAction<?> getSelf(String className) {
		return gUiActions.get(className);
	}
	public AsyncUIAction(T a) {
		this(a, false);
	}

	public AsyncUIAction(T a, boolean single) {
		this.bActivity = a;
		// Fails before anything is registered if the activity has no task service yet.
		if (bActivity.mAService == null) {
			throw new NullPointerException();
		}
		if (single) {
			final AsyncUIAction<? extends BaseBusinessActivity> __ap;
			// A second single-mode instance of the same class detaches the earlier one from the
			// task service and replaces it here, with a warning. The earlier instance is not
			// finished.
			if ((__ap = gUiActions.get(getClass().getName())) != null) {
				bActivity.mAService.removeListener(__ap.getBindSerial());
				LogPrinter.w(null, getClass().getName() + " reentrant add! plz check your logic~");
			}
			gUiActions.put(getClass().getName(), this);
		}
		boolean __r = bActivity.mAService.addListener(this);
		if (!__r) {
			System.err.println("add ITaskListener :" + this + " failed");
		}
		create();
	}

	public abstract void create();

	public abstract <E> void start(E p);

	public <E> void start(E p, T a) {
		// Lets a kept instance report to a newer activity. The listener stays on whichever task
		// service it was first added to.
		this.bActivity = a;
		start(p);
	}

	public void finish() {
		bActivity.mAService.removeListener(getBindSerial());
		enabled = false;
		dispose();
	}

	@Override
	public boolean isDisposable() {
		return !enabled;
	}

	@Override
	public void dispose() {
		bActivity = null;
	}
}
