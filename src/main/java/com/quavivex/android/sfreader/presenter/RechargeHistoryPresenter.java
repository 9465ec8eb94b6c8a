/*
 * Fetches the recharge history in one request on a TerminableThreadPool and returns that thread,
 * so the caller can keep a handle to it. onPreRun is called on the calling thread, and the result
 * or error message is posted back to the UI thread through onPostRun.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.RechargeHistory;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;

/**
 * <p>标题: RechargeHistoryPresenter</p>
 * <p>功能: 充值记录</p>
 */
public class RechargeHistoryPresenter extends BasePresenter {
	
	public static ITerminableThread getRechargeHistoryList( final ILoadDataUIRunnadle mLoadDataUIRunnadle){

		// With no listener, nothing is fetched and null is returned.
		if( mLoadDataUIRunnadle==null ){
			return null;
		}
		mLoadDataUIRunnadle.onPreRun();
		TerminableThreadPool thread = new TerminableThreadPool() {
			
			String resultMsg = null;
			RechargeHistory rechargeHistory = null;
			
			@Override
			public void run() {
				try {
					// Asks for page 1 with a page size of 1000, so a single request returns the
					// whole list.
					rechargeHistory = DataSaxParser.getInstance(getContext()).getRechargeHistoryList(1, 1000);
				} catch (ResultCodeException e) {
					resultMsg = e.getMessage();
				} catch (ServerErrException e) {
					resultMsg = e.getMessage();
				}

				// Posted after success and after the two caught exceptions. On failure
				// rechargeHistory is null and resultMsg holds the message; any other exception
				// ends the thread without a post.
				runInUI(new Runnable() {
					@Override
					public void run() {
						if( mLoadDataUIRunnadle!=null ){
							mLoadDataUIRunnadle.onPostRun(rechargeHistory, resultMsg);
						}
					}
				});
			}
		};
		thread.start();
		return thread;
	
	}

}
