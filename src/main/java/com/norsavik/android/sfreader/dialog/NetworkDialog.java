/*
 * Tells the user no network is available; ok closes the dialog and opens the system wireless
 * settings. With the three-argument constructor the cancel button shows the caller's text, and
 * pressing it also marks the app offline through ZQUtils and sends message 0 to the given handler.
 */
package com.norsavik.android.sfreader.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.norsavik.android.sfreader.main.ZQUtils;

public class NetworkDialog extends CommonDialog {

	Context mContext;
	/**
	 * Only the three-argument constructor sets this flag and mH, so clickCancel uses the handler
	 * only when both are set.
	 */
	boolean mbIsOffRead = false;
	Handler mH;

	public NetworkDialog(Context c) {
		super(c);
		mContext = c;
		tvText.setText("没有可用网络, 请检查网络设置！");
	}
	
	public NetworkDialog(Context c, String text, Handler h) {
		super(c);
		mH = h;
		mContext = c;
		mbIsOffRead = true;
		tvText.setText("没有可用网络, 请检查网络设置！");
		((Button) vCancel).setText(text);
	}

	@Override
	protected void clickOk(View v) {
		super.clickOk(v);
		startWirelessSettingsActivity(mContext);
	}
	
	@Override
	protected void clickCancel(View v) {
		super.clickCancel(v);
		if (mbIsOffRead) {
			ZQUtils.setOnLineStatus(false);
			mH.sendEmptyMessage(0);
		}
	}
	
	public static void startWirelessSettingsActivity(Context c) {
		// A device with no wireless settings screen throws ActivityNotFoundException, which is
		// ignored, so the click then does nothing more. NO_HISTORY keeps the settings screen off
		// the back stack once the user leaves it.
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			c.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
