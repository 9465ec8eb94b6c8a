/*
 * Keeps one process-wide login coordinator whose callback list is changed only on the main thread.
 * Stop, register and unregister calls all go through runOnUiThread. isStart and isForceGuest both
 * report whether a login task reference is held, and stopLogin cancels that task and clears it.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.os.ITerminableThread;

import java.util.ArrayList;

/**
 * 统一调度登录
 */
public final class LoginManage {
	private static LoginManage instance;
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
	 * posted it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ITerminableThread mLoginTask;
	private ArrayList<IAutoLoginCallBack> mLoginCallBacks = new ArrayList<IAutoLoginCallBack>();
	private Context mContext;
	private boolean isCancelLogin;
	private boolean isBeFound;

	/**
	 * Created lazily on the first call; every later call returns that same object.
	 */
	public static LoginManage getInstance() {
		if(instance == null) {
			instance = new LoginManage();
		}
		return instance;
	}

	private LoginManage() {
		// Takes the application object as its context, so the singleton holds no activity.
		mContext = ZQReaderApp.getInstance();
	}

	/**
	 * 是否需要登录
	 */
	public boolean checkLoginStart() {
		// In this code the answer is always false.
		return false;
	}

	/**
	 * 登录是否已经开始(非完成)
	 */
	public boolean isStart() {
		// True while a task reference is held, until stopLogin clears it.
		return mLoginTask != null;
	}

	/**
	 * 是否强制为免登陆
	 */
	public boolean isForceGuest() {
		// Gives the same value as isStart, so a login in progress counts as forced guest.
		return isStart();
	}

	/**
	 * 启动终端登录动作
	 */
	public void startLogin(){
	}

	/**
	 * 停止终端登录动作
	 */
	public void stopLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// After the first stop the reference is null, so repeated stops do nothing.
				if(mLoginTask != null && !mLoginTask.isCancel()) {
					mLoginTask.cancel();
					isCancelLogin = true;
					mLoginTask = null;
				}
			}
		});
	}

	private final void runOnUiThread(Runnable action) {
		// On the main thread the action runs at once; from any other thread it is queued, so the
		// caller returns before the change takes effect.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			mHandler.post(action);
		} else {
			action.run();
		}
	}

	/**
	 * 注册终端登录回复回调接口
	 */
	public void registerLoginCallBack(final IAutoLoginCallBack loginCallBack) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The contains check keeps each callback listed once, so a repeated registration
				// is ignored.
				if(!mLoginCallBacks.contains(loginCallBack)) {
					mLoginCallBacks.add(loginCallBack);
				}
			}
		});
	}

	/**
	 * 取消注册终端登录回复回调接口
	 */
	public void unregisterLoginCallBack(final IAutoLoginCallBack loginCallBack) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoginCallBacks.remove(loginCallBack);
			}
		});
	}

	public interface IAutoLoginCallBack {
		/**
		 * 回调处理登录结果
		 */
		public boolean onHandlerResult(boolean isLoginSuccess);
	}
}
