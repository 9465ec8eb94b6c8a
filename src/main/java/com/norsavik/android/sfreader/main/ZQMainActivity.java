package com.norsavik.android.sfreader.main;

import android.os.Bundle;

import logic.external.base.BaseBusinessActivity;

/**
 * The app's main screen. While it runs, ZQUtils.getMainActivity() returns it.
 */
public class ZQMainActivity extends BaseBusinessActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZQUtils.setMainActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ZQUtils.getMainActivity() == this) {
			ZQUtils.setMainActivity(null);
		}
	}
}
