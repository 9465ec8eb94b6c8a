/*
 * Fallback task listener. It claims results with two fixed serial numbers and declines every other
 * result by returning false. exCaught logs every error before checking the serial and claims only
 * one serial.
 */
package logic.external.base;

import base.tina.core.log.LogPrinter;
import base.tina.core.task.AbstractListener;
import base.tina.core.task.TaskService;
import base.tina.core.task.infc.ITaskResult;

public class DefaultListener extends AbstractListener {
	final String tag = "defL---";

	@Override
	public boolean handleResult(final ITaskResult message, TaskService executeServer) {
		boolean ok = true;
		switch (message.getSerialNum()) {

		// For these two serials nothing is done. Returning true marks the result as consumed.
		case -8193:
		case -4095:
			break;

		default:
			ok = false;
			break;
		}
		return ok;
	}

	@Override
	public boolean exCaught(ITaskResult message, TaskService executeServer) {
		boolean ok = true;
		Exception e = message.getError();
		LogPrinter.w(tag, e);
		switch (message.getSerialNum()) {

		// This serial's error is logged as socket over, and true marks it as consumed.
		case -4095: {
			LogPrinter.d(tag, "socket over");
			break;
		}

		default:
			ok = false;
			break;
		}
		return ok;
	}

}
