/*
 * Runs user-tag network calls on new background threads and reports to an ILoadDataUIRunnadle
 * callback on the UI thread. Each method calls onPreRun on the calling thread, starts a Thread
 * that queries DataSaxParser, and in a finally block posts onPostRun with the result through
 * runInUI. syncUserTag uploads a tag list and also posts onFailUI with the exception message on a
 * result-code or server error, while getUserTag and getAllTag fetch lists. Every callback use is
 * null-checked, so a null callback lets the request run with nothing reported.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.data.ReadTag;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

import java.util.ArrayList;

/**
 * <li>类型：</li>Presenter
 * <li>说明：同步用户标签Presenter</li>
 */
public class UserTagPresenter extends BasePresenter{
	
	/**
	 * 同步用户标签
	 */
	public static void syncUserTag(final ILoadDataUIRunnadle mLoadDataRunUI, final ArrayList<ReadTag> readTagList) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			// Held as a field of the thread so the UI runnable can read it; it stays false when
			// the sync throws.
			boolean isSyncTag;
			@Override
			public void run() {
				try {
					isSyncTag = DataSaxParser.getInstance(getContext()).syncUserTags(readTagList);
				} catch (final ResultCodeException e) {
					// On failure onFailUI is posted before the finally block posts onPostRun with
					// false.
					runInUI(new Runnable() {
						@Override
						public void run() {
							if(mLoadDataRunUI != null){
								mLoadDataRunUI.onFailUI(e.getMessage());
							}
						}
					});
				} catch (final ServerErrException e) {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if(mLoadDataRunUI != null){
								mLoadDataRunUI.onFailUI(e.getMessage());
							}
						}
					});
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun(isSyncTag);
							}
						}
					});
				}
			}
		};
		thread.start();
	}
	/**
	 * 请求用户标签
	 */
	@SuppressWarnings("unchecked")
	public static void getUserTag(final ILoadDataUIRunnadle mLoadDataRunUI) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			// Stays null if getUserTags throws; with no catch, the exception still leaves run
			// after the finally has posted onPostRun with null.
			ArrayList<ReadTag> readTagList = null;
			@Override
			public void run() {
				try {
					readTagList = DataSaxParser.getInstance(getContext()).getUserTags();
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun(readTagList);
							}
						}
					});
				}
			}
		};
		thread.start();
	}
	/**
	 * 请求所有标签
	 */
	@SuppressWarnings("unchecked")
	public static void getAllTag(final ILoadDataUIRunnadle mLoadDataRunUI) {
		if (mLoadDataRunUI != null) {
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread() {
			// Same pattern as getUserTag: onPostRun gets null if getAllTags throws.
			ArrayList<ReadTag> allReadTagList = null;
			@Override
			public void run() {
				try {
					allReadTagList = DataSaxParser.getInstance(getContext()).getAllTags();
				} finally {
					runInUI(new Runnable() {
						@Override
						public void run() {
							if (mLoadDataRunUI != null) {
								mLoadDataRunUI.onPostRun(allReadTagList);
							}
						}
					});
				}
			}
		};
		thread.start();
	}
}
