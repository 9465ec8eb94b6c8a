/*
 * Fetches read-point records on a background thread and hands them to the caller on the UI thread.
 * onPreRun is called on the calling thread before the thread starts, and the parser call runs on
 * the new thread. The finally block posts onPostRun even when the call throws, and in that case
 * the list it passes is null.
 */
package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.sfreader.data.ReadPointRecord;
import com.quavivex.android.sfreader.net.DataSaxParser;

import java.util.ArrayList;

/**
 * 读点赚逻辑控制中心
 *
 */
public class OverReadPointPresenter extends BasePresenter{
	
	/**
	 * 获取读点赚数据
	 */
	public static void OverReadPoint( final ILoadDataUIRunnadle mLoadDataRunUI ){
		if( null!=mLoadDataRunUI ){
			mLoadDataRunUI.onPreRun();
		}
		Thread thread = new Thread(){
			ArrayList<ReadPointRecord> readPointList = null;
			public void run(){
				try {
					readPointList = DataSaxParser.getInstance(getContext()).getSysGiftReadPointInfo();
				} finally{
					runInUI( new Runnable(){
						public void run() {
							if( null!=mLoadDataRunUI ){
								mLoadDataRunUI.onPostRun( readPointList );
							}
						}
					});
				}
			}
		};
		thread.start();
	}
	
}
