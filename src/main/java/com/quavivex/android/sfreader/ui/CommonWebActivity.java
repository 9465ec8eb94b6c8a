/*
 * Hosts an HTML5 web page that openActivity starts with the URL and an optional title as intent
 * extras. newContentView reads the extras, onResume passes the URL to PathRecordUtil.getWapTag,
 * and a receiver for the recharge-centre return action is registered from onCreate to onDestroy.
 * Back presses are ignored, and a lock-guarded flag makes EventBus unregistering happen at most
 * once.
 */
package com.quavivex.android.sfreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.pelrotra.sfreader.utils.UIEvent;

import de.greenrobot.event.EventBus;

/**
 * 类描述：通用html5弹出网页界面
 */
public class CommonWebActivity extends BaseActivity {
	private static final String TAG  = CommonWebActivity.class.getSimpleName();
	public static final String EXTRA_NAME_URL = "url";
	public static final String EXTRA_TITLE_NAME="title";
	public static final String EXTRA_USE_CACHE="useCache";
	private String url = null;
	private String mTitleName;
	private boolean isUseCache;
	/**
	 * Leaves the title extra unset, so mTitleName stays null.
	 */
	public static void openActivity(Context c,String url){
		Intent intent = new Intent(c, CommonWebActivity.class);
		intent.putExtra(EXTRA_NAME_URL, url);
		c.startActivity(intent);
	}
	
	public static void openActivity(Context c,String url,String title){
		Intent intent = new Intent(c, CommonWebActivity.class);
		intent.putExtra(EXTRA_NAME_URL, url);
		intent.putExtra(EXTRA_TITLE_NAME, title);
		c.startActivity(intent);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		url = getIntent().getStringExtra(EXTRA_NAME_URL);
		if(!TextUtils.isEmpty(url)){
			mTitleName =getIntent().getStringExtra(EXTRA_TITLE_NAME);
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registRechargeBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(url != null){
			PathRecordUtil.getWapTag(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unSubcribeWXYXShareCompleteEvent();
		unregistRechargeBroadcast();
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.app_label);
	}

	@Override
	public void onBackPressed() {
		//屏蔽返回键
	}


	private BroadcastReceiver rechargeBrocast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};
	private void registRechargeBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quavivex.android.action.ACTION_BACK_FROM_RECHARGE_CENTER");
		registerReceiver(rechargeBrocast, intentFilter);
	}

	/**
	 * Must pair with the registration in onCreate; unregistering a receiver that is not registered
	 * throws IllegalArgumentException.
	 */
	private void unregistRechargeBroadcast() {
		unregisterReceiver(rechargeBrocast);
	}

	/**
	 * Lock and flag keep register and unregister calls from running twice or racing.
	 */
	Object subSyncObj = new Object();
	boolean isSubcribedWXYXShareEvent = false;
	private void subcribeWXYXShareCompleteEvent(){
		synchronized (subSyncObj) {
			if (!isSubcribedWXYXShareEvent) {
				isSubcribedWXYXShareEvent = true;
				Log.d("wxyxshare", "register");
				EventBus.getDefault().register(this);
			}
		}
	}

	private void unSubcribeWXYXShareCompleteEvent(){
		synchronized (subSyncObj) {
			if (isSubcribedWXYXShareEvent) {
				isSubcribedWXYXShareEvent = false;
				Log.d("wxyxshare", "unregister");
				EventBus.getDefault().unregister(this);
			}
		}
	}
	
	public void onEventMainThread(UIEvent uiEvent) {
	}

}
