/*
 * Base for service-side actions. The constructor attaches the action as a listener on the
 * service's task service and then calls create(). Subclasses do their work in start(). finish()
 * detaches the action, disables it and drops the service. ApNotConnected sends a failure bundle to
 * a client through the service.
 */
package logic.external.base;

import android.os.Bundle;

import base.tina.core.task.AbstractListener;
import base.tina.core.task.infc.IDisposable;

import com.tgx.tina.android.ipc.framework.BaseService;

public abstract class AbstractAction<T extends BaseService> extends AbstractListener implements IDisposable {

	protected T bService;

	public AbstractAction(T s) {
		this.bService = s;
		// The listener is attached before create(), so subclass setup runs already registered. A
		// failed add is only logged, and construction goes on.
		boolean __r = bService.mAService.addListener(this);
		if (!__r) {
			System.err.println("add ITaskListener :" + this + " failed");
		}
		create();
	}

	public abstract void create();

	public abstract <E> void start(E p);

	public void finish() {
		// Order matters: removal needs bService, and dispose() nulls it, so dispose() must run
		// last. After finish(), any call that reaches bService, such as ApNotConnected, throws
		// NullPointerException.
		bService.mAService.removeListener(getBindSerial());
		enabled = false;
		dispose();
	}

	@Override
	public boolean isDisposable() {
		return !enabled;
	}

	@Override
	public void dispose() {
		bService = null;
	}

	public void ApNotConnected(int nSerial, Bundle b) {
		// A null bundle is replaced so the flags can still be sent. A bundle the caller passes in
		// is changed in place and keeps the keys it already had.
		if (b == null) {
			b = new Bundle();
		}
		b.putBoolean("ok", false);
		b.putString("code", "xxxxxxxxxx");
		b.putBoolean("apNotConnected", true);
		b.putBoolean("timeout", false);
		bService.updateClient(nSerial, b);
	}
}
