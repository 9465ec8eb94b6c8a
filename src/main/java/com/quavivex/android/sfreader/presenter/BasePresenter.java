package com.quavivex.android.sfreader.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norsavik.android.sfreader.ZQReaderApp;

/** Base of the presenters: the application context and posting results to the UI thread. */
public abstract class BasePresenter {

	/** Callbacks of a load, all on the UI thread. */
	public interface ILoadDataUIRunnadle {
		boolean onPreRun();

		void onPostRun(Object... objs);

		void onFailUI(Object... objs);
	}

	public static abstract class LoadDataUIRunnadle implements ILoadDataUIRunnadle {
	}

	public interface ILoadPostRunnable {
		void run(boolean isSuccess);
	}

	private static final Handler sUIHandler = new Handler(Looper.getMainLooper());

	protected static Context getContext() {
		return ZQReaderApp.getInstance();
	}

	protected static ContentResolver getContentResolver() {
		return getContext().getContentResolver();
	}

	protected static void runInUI(Runnable runnable) {
		sUIHandler.post(runnable);
	}

	/** The presenters keep their state on the UI thread only. */
	protected static void check() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("must be called on the UI thread");
		}
	}
}
