/*
 * Holds app-wide state and starts shared services when the process starts. onCreate runs the
 * startup steps in order: it starts the task service, reads screen info, registers a battery
 * receiver, configures image loading, fetches the telephony manager and loads XML data. It also
 * keeps a static instance, a static handler and the last battery level for other code. night and
 * day add and remove a translucent full-screen overlay window.
 */
package com.norsavik.android.sfreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.QASNetStat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tgx.tina.android.task.ATaskService;

import logic.util.ImageUtil;

import org.geometerplus.android.util.ScreenUtil;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;

public class ZQReaderApp extends ZLAndroidApplication {
	
	/**
	 * Built once when the class loads and shared through getHandler.
	 */
	private static Handler mH = new Handler() ;
	
	public static Handler getHandler() {
		return mH ;
	}
	public ATaskService mAService;
	public static ZQReaderApp appInstance;

	/**
	 * Returns null until onCreate assigns appInstance, which happens only after ZQUtils.init and
	 * the first image loader setup.
	 */
	public static ZQReaderApp getInstance(){
		return appInstance;
	}

	/**
	 * Stays 0 until the first battery broadcast arrives. After that it holds the level extra as
	 * sent, or 100 when the extra is absent.
	 */
	public static int BatteryLevel = 0;
	
	private boolean mIsEyeMode = false;

	public boolean isEyeMode() {
		return mIsEyeMode;
	}

	/**
	 * Only stores the flag; night and day neither read nor change it.
	 */
	public void setEyeMode(boolean isEyeMode) {
		this.mIsEyeMode = isEyeMode;
	}

	private WindowManager mWindowManager;
	private TextView mTextView;

	private BroadcastReceiver myBatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 100);
			BatteryLevel = level;
		}
	};
	
	/**
	 * The overlay takes no focus or touches, so input passes through to the windows below.
	 */
	public void night() {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.y = 10;
		// Replaces the window type given to the constructor before the view is added.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		if (mWindowManager == null) {
			mWindowManager = (WindowManager) getApplicationContext()
					.getSystemService(WINDOW_SERVICE);
		}
		if (mTextView == null) {
			mTextView = new TextView(getApplicationContext());
			mTextView.setBackgroundColor(0x2a7c5c00);
		}
		// The parent check means repeated calls add the overlay only once.
		if (mTextView.getParent() == null) {
			mWindowManager.addView(mTextView, layoutParams);
		}
	}

	public void day() {
		// Does nothing if night never ran or the overlay is already detached, so extra calls are
		// harmless.
		if (mWindowManager != null && mTextView != null
				&& mTextView.getParent() != null) {
			mWindowManager.removeView(mTextView);
		}
	}

	private TelephonyManager mTelephonyManager;

	public TelephonyManager getTelephonyManager() {
		return mTelephonyManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAService = new ATaskService();
		mAService.startAService(this);
		ScreenUtil.GetInfo(this);
		ZQUtils.init(this);
		// For this sticky broadcast action, the receiver gets the current battery state right
		// after registering.
		registerReceiver(myBatteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		ImageUtil.initImageLoader_normal(this);
		appInstance = this;
		ClientInfoUtil.init(this);

		initImageLoader();
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		ZQUtils.loadDataFromXml(this);

		//初始化移动流量统计
		QASNetStat.getInstance().prepare(this);
		QASNetStat.getInstance().onError(this);
	}

	private void initImageLoader() {
		// Images are kept in memory and on disk, and each target view is cleared before a new load
		// starts.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();
		// Four low-priority threads load images in request order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(4)
				.threadPriority(Thread.MIN_PRIORITY)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public void onDestory() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; it is
		// swallowed, so a repeated call is harmless.
		try {
			unregisterReceiver(myBatteryInfoReceiver);
		} catch (IllegalArgumentException e) {
		}
	}
}
