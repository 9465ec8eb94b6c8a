package base.tina.core.task.timer;

import base.tina.core.task.Task;

/**
 * Runs doTimeMethod every delaySecond seconds (the first time after one delay) until it returns
 * true or setDone() is called.
 */
public abstract class TimerTask extends Task {
	public TimerTask(int delaySecond) {
		super(delaySecond);
	}

	/** @return true to stop, false to run again after the delay */
	protected abstract boolean doTimeMethod();

	@Override
	public void run() throws Exception {
		if (doTimeMethod()) setDone();
	}

	@Override
	protected long nextDelay() {
		return delaySecond * 1000L;
	}
}
