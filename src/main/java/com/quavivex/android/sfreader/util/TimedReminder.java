/*
 * Counts down a period picked by a stored preference index and, when it runs out, calls the finish
 * listener on the thread that built the object. prepare, run from the constructor, reads the
 * index, turns it into a total time and starts a Timer. The TimerTask only posts a message, and
 * the Handler turns it into the listener call. pause keeps the unspent time in mTotalTime, so
 * resume, a plain start, schedules only the remainder.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norsavik.android.sfreader10000492.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimedReminder {
	private Timer mTimer;
	private MyTimerTask mTimerTask;
	private Context mContext;
	private int mIndex;//选择类型
	private long mTotalTime;//总时间 1*10^2 = 毫秒
	private boolean isRun = false;

	private OnFinishLisenter mOnFinishLisenter;//总时间结束监听者
	/**
	 * Set on every start; pause measures elapsed time from it.
	 */
	private long mStartTime;

	public TimedReminder(Context context){
		mIndex = -1;
		mContext = context;
		prepare();
	}

	/**
	 * 设置时间数据
	 */
	public void setTimeData() {
		setTimedType();
		setTotalTime();
	}

	/**
	 * 准备
	 */
	public void prepare() {
		if (mIndex==-1) {//（首次建立该对象）
			setTimeData();
			start();
		}else{
			PreferencesUtil pu = PreferencesUtil.getInstance(mContext);
			// A changed preference drops any remaining time and restarts from the new full period;
			// otherwise a stopped timer restarts with what is left.
			if(pu.getTiemdType()!=getTimedType()){
				cancel();// 偏好设定已改变，重新计时
				setTimeData();
				start();
			}else if(!isRun){
				start();
			}
		}
	}
	
	/**
	 * 开始计时
	 */
	public void start() {
		if (mTimerTask!=null) {
			mTimerTask =null;
		}
		mTimerTask = new MyTimerTask();
		
		if (mTimer!=null) {
			mTimer =null;
		}
		mTimer = new Timer(true);
		
		mTimer.schedule(mTimerTask, mTotalTime);//在剩余总时间后执行该操作
		
		isRun = true;
		mStartTime = System.currentTimeMillis();
	}

	/**
	 * 取消计时
	 */
	public void cancel() {
		mTimerTask.cancel();
		mTimer.cancel();
		isRun = false;
	}
	
	/**
	 * 恢复计时
	 */
	public void resume(){
		start();
	}
	
	/**
	 * 暂停计时
	 */
	public void pause(){
		// Example: a 3000 ms total paused 1200 ms after start leaves 1800; the clamp at 0 keeps
		// schedule from getting a negative delay, which Timer rejects.
		mTotalTime = Math.max(0, mTotalTime - (System.currentTimeMillis()-mStartTime));
		cancel();
	}

	/**
	 * 设定总时间
	 */
	private void setTotalTime() {
		String [] timedType = mContext.getResources().getStringArray(R.array.timed_type);
		// Reads the first two characters of the chosen entry as a number and multiplies by 100, so
		// an entry beginning with "15" gives 1500 ms.
		mTotalTime = new Integer(timedType[mIndex].substring(0, 2)).intValue()*100;
	}

	/**
	 * 读取时间偏好设定
	 */
	private void setTimedType() {
		PreferencesUtil pu = PreferencesUtil.getInstance(mContext);
		mIndex= pu.getTiemdType();
	}
	
	/**
	 * 获取时间偏好设定
	 * @return
	 */
	public int getTimedType() {
		return mIndex;
	}

	/**
	 * 任务结束监听者
	 *
	 */
	public interface OnFinishLisenter{
		/**
		 * 执行
		 */
		public void onFinish();
	}

	/**
	 * 设置监听者
	 * @param onFinish
	 */
	public void setOnFinishLisenter(OnFinishLisenter onFinish) {
		mOnFinishLisenter = onFinish;
	}

	/**
	 * 执行监听者
	 */
	private void finish() {
		if (mOnFinishLisenter!=null) {
			mOnFinishLisenter.onFinish();
		}
	}

	private class MyTimerTask extends TimerTask {
		public void run() {
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that constructs this object; as a field initializer it exists before the constructor calls
	 * prepare and start.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			}
			super.handleMessage(msg);
		}

	};
}
