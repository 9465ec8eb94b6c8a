/*
 * Turns serial-update notices for one content item on or off. The request is sent only when the
 * device is online and the user is not a guest; otherwise a toast or a login dialog is shown and
 * no callbacks run. Otherwise onPreRun is posted to the UI thread, a background thread calls the
 * parser, and the outcome is posted back.
 */
package com.quavivex.android.sfreader.presenter;

import android.app.Activity;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.util.ApnUtil;

/**
 * 连载提醒功能
 * 
 */
public class RemindUpdatePresenter extends BasePresenter{
	
	/**
	 * 关闭或开启连载提醒
	 * @param mActivity
	 * @param isOpen
	 * @param contentID
	 * @param mLoadDataUIRunnadle
	 */
	public static void changeSerialNoticeStatus(Activity mActivity, final boolean isOpen, final String contentID,
			final ILoadDataUIRunnadle mLoadDataUIRunnadle, Runnable loginRunnable){
		
		// Offline: only a toast is shown, and no callback runs.
		if(!ApnUtil.isConnected(getContext())){
			ToastUtil.showToastWithStatus(getContext(), getContext().getString(R.string.err_tip_server_buy), false);
			return;
		}
		
		// A guest gets the login dialog with loginRunnable instead of the request.
		if( ClientInfoUtil.isGuest() ){
			CommonUtil.showUserLoginDialog(mActivity, loginRunnable);
			return;
		}
		
		// Posted to the UI thread, so that it runs there like the later callbacks.
		runInUI(new Runnable() {
			@Override
			public void run() {
				if( mLoadDataUIRunnadle!=null ){
					mLoadDataUIRunnadle.onPreRun();
				}
			}
		});
		
		Thread thread = new Thread(){
			boolean isSuccess = false;
			public void run() {
				try {
					if( isOpen ){
						isSuccess = DataSaxParser.getInstance(getContext()).bespeakSerialNotice(contentID);
					}else{
						isSuccess = DataSaxParser.getInstance(getContext()).cancelSerialNotice(contentID);
					}
				} catch (final Exception e) {
					// On an exception, onFailUI is posted, and the finally block then posts
					// onPostRun(false), so the caller receives both, in that order.
					runInUI(new Runnable() {
						@Override
						public void run() {
							if( mLoadDataUIRunnadle!=null ){
								mLoadDataUIRunnadle.onFailUI( e.getMessage() );
							}
						}
					});
					return;
				} finally{
					runInUI(new Runnable() {
						@Override
						public void run() {
							if( mLoadDataUIRunnadle!=null ){
								mLoadDataUIRunnadle.onPostRun( isSuccess );
							}
						}
					});
				}
			}
		};
		thread.start();
		
	}
	

}
