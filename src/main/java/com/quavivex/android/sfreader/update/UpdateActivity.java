/*
 * Shows an update offer that arrives in the launching intent and lets the user take it or refuse
 * it. With no update info in the intent, the screen finishes at once. "Update now" hands the info
 * to UpdateManager to download and closes the screen. "Later" and the back key both go through
 * onBackPressed, which tells UpdateManager the update was refused before closing.
 */
package com.quavivex.android.sfreader.update;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.update.UpdateInfo;
import com.quavivex.android.update.UpdateManager;

/** Offers the update: its version and notes, with "update now" and "later". */
public class UpdateActivity extends Activity {

	private UpdateInfo mUpdateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUpdateInfo = (UpdateInfo) getIntent().getSerializableExtra(UpdateManager.EXTRA_UPDATE_INFO);
		// Without the extra, the screen closes before any layout or listener is set.
		if (mUpdateInfo == null) {
			finish();
			return;
		}
		setContentView(R.layout.update_activity_lay);
		((TextView) findViewById(R.id.update_version_tv)).setText(
				getString(R.string.update_version_tip, AppUpdate.getVersion(mUpdateInfo.updateVersion)));
		((TextView) findViewById(R.id.update_message_tv)).setText(
				TextUtils.isEmpty(mUpdateInfo.updateMessage) ? "" : mUpdateInfo.updateMessage);
		findViewById(R.id.update_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateManager.getInstance().startDownload(mUpdateInfo);
				finish();
			}
		});
		findViewById(R.id.update_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing cancel through onBackPressed makes it report the refusal exactly as the
				// back key does.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		UpdateManager.getInstance().refuseUpdate(mUpdateInfo);
		super.onBackPressed();
	}
}
