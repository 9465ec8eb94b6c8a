package com.norsavik.android.sfreader.play;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.util.LinkedList;

import logic.util.Utils;

/**
 * 倒计时观察者
 */
public class CountDownObserver {
	/** 一分钟 */
	private static final int MINUTE = 60000;
	/** 刷新频率 */
	private static final int REFRESH_FREQUENCY = 500;
	/** 时间类型 */
	public static final int TYPE_TIME = 0x01;
	/** 计时器单例类 */
	private static CountDownObserver sInstance;

	/** 设置的倒计时时间 */
	private long mCountDownTime = 0;
	/** 设置的时间点 */
	private long mSetTime = 0;
	/** 时间消耗的任务Runable */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
			long currTime = SystemClock.elapsedRealtime();
			// The gap since the last tick includes any time the handler did not run, such as
			// deep sleep, so that time is subtracted at once on the next tick.
			long diff = currTime - mSetTime;
			/** 扣除已经流逝的时间 */
			mCountDownTime = mCountDownTime - diff;
			mSetTime = currTime;
			callObserver();
			checkRunObserver();
		}
	};
	/** 页面观察者列表 */
	private LinkedList<IObserver> mObserver = new LinkedList<IObserver>();
	private Handler mHandler = new Handler();

	private Context mContext;

	/**
	 * 获取计时器对象
	 * @param context 取其中的context做全局变量用，不做内存泄漏变量引用
	 * @return
	 */
	public static CountDownObserver getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new CountDownObserver(context);
		}
		return sInstance;
	}

	private CountDownObserver(Context context) {
		// The application context keeps the singleton from holding an activity.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * 注册计时器观察者
	 * @param ob 计时器观察者
	 */
	public void registerObserver(IObserver ob) {
		if (null != ob) {
			synchronized (mObserver) {
				if (!mObserver.contains(ob)) {
					mObserver.add(ob);
				}
			}
			checkRunObserver();
		}
	}

	/**
	 * 注销计时器观察者
	 * @param ob 计时器观察者
	 */
	public void unRegisterObserver(IObserver ob) {
		if (null != ob) {
			mObserver.remove(ob);
			checkRunObserver();
		}
	}

	/**
	 * 开始计时任务
	 * @param time 计时任务时间时间(毫秒示)
	 */
	public void startTask(long time) {
		mCountDownTime = time;
		mSetTime = SystemClock.elapsedRealtime();
		checkRunObserver();
	}

	/**
	 * 停止计时任务
	 */
	public void cancelTask() {
		mCountDownTime = 0;
		mSetTime = 0;
		if (null != mHandler && null != mRunnable) {
			mHandler.removeCallbacks(mRunnable);
		}
	}

	/**
	 * 判断是否开启了定时关闭
	 * @return true:已开启  false:未开启
	 */
	public boolean isOpen() {
		return mCountDownTime > 0;
	}

	/**
	 * 动态监控计时器
	 */
	private void checkRunObserver() {
		mHandler.removeCallbacks(mRunnable);
		/** 有计时任务时继续计时，否则直接通知观察者 */
		if (mCountDownTime > 0) {
			mHandler.postDelayed(mRunnable, REFRESH_FREQUENCY);
		} else {
			callObserver();
			/** 倒计时结束 关闭播放 并提示用户关闭原因 */
			if (mCountDownTime < 0) {
				mCountDownTime = 0;
				PlayService.cancelService();
				PlayManager.getInstance(mContext).sendPauseCommand();
				Utils.showToast(mContext, "您设定的定时关闭已完成");
			}
		}
	}

	/**
	 * 通知页面更新计时器
	 */
	private void callObserver() {
		String time = timeFormat();
		for (IObserver observer : mObserver) {
			observer.onChanged(TYPE_TIME, time);
		}
	}

	/**
	 * 将剩余毫秒数转变格式为"XX:XX"的形式
	 */
	private String timeFormat() {
		if (mCountDownTime <= 0) {
			// Observers receive null when no countdown is running.
			return null;
		}
		// For example, 125000 ms gives "02:05"; minutes are not capped at 59.
		return String.format("%02d", mCountDownTime / MINUTE) + ":" + String.format("%02d", (mCountDownTime % MINUTE) / 1000);
	}

	public interface IObserver {
		/**
		 * 页面倒计时改动，页面需更新时回调(如有需要可转到主线执行)
		 * 
		 * @param type 更新内容类型
		 * @param countDownTime 内容
		 */
		public void onChanged(int type, String countDownTime);
	}
}
