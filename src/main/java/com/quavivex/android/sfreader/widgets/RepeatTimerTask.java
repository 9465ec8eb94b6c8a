/*
 * Calls a callback repeatedly on the main thread, once every cycle milliseconds, by re-posting
 * itself to a main-looper Handler after each run. stop() sets a flag and removes the pending post,
 * and scheduleAtFixedRate restarts the chain.
 */
package com.quavivex.android.sfreader.widgets;

import android.os.Handler;
import android.os.Looper;

/**
 * 延迟重复任务
 */
public class RepeatTimerTask implements Runnable{
	private Handler mHandler;
	private IActionCallback mActionCallback;
	private boolean isStop;
	/**
	 * The default is 4000 ms.
	 */
	private long cycle = 1000 * 4;

	public interface IActionCallback{
		public void repeat();
	}

	public RepeatTimerTask(IActionCallback callbackAction){
		this.mActionCallback = callbackAction;
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	public void setCycle(long cycle){
		this.cycle = cycle;
	}

	public void scheduleAtFixedRate(long cycleTime){
		// Any pending post is removed first, so repeated scheduling keeps a single chain running.
		mHandler.removeCallbacks(this);
		isStop = false;
		cycle = cycleTime;
		mHandler.postDelayed(this, cycle);
	}

	public void stop(){
		isStop = true;
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if(!isStop){
			if(mActionCallback != null){
				mActionCallback.repeat();
			}
			// Checked again because the callback may have called stop(), which must not be undone
			// by re-posting.
			if(!isStop){
				mHandler.postDelayed(this, cycle);
			}
		}
	}
}
