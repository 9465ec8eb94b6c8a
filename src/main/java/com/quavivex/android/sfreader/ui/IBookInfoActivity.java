/*
 * Collects the screen methods that other code needs, so that code can work through this interface
 * rather than a concrete class. Most signatures match android.app.Activity methods, which an
 * implementing Activity inherits.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

public interface IBookInfoActivity {
	public void finish();
	public Activity getActivity();
	public View getCurrentFocus();
	public LayoutInflater getLayoutInflater();
	public String getString(int resId);
	public String getString(int resId, Object ... formatArgs);
	public boolean isFinishing();
	/**
	 * getActivity, onLoadDataSucceed, showGuideGift and showGuideRemind are not Activity methods,
	 * so each implementer must write them.
	 */
	public void onLoadDataSucceed(String resId);
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);
	public void sendBroadcast(Intent intent);
	public void unregisterReceiver(BroadcastReceiver receiver);
	public void startActivity(Intent intent);
	public void startActivityForResult(Intent intent, int requestCode);
	public void runOnUiThread(Runnable action);
	public void showGuideGift(boolean isShow);
	public void showGuideRemind(boolean isShow);
}
