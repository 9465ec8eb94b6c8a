/*
 * Launch target for a label page: openActivity passes the label id and name as extras, and
 * newContentView reads them back and returns null as the content view. onResume records the page
 * under "label_page" with the label name.
 */
package com.pelrotra.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.ui.BaseActivity;

public class CommonLabelWebActivity extends BaseActivity {
	private static final String TAG = CommonLabelWebActivity.class.getSimpleName();
	
	private static final String EXTRA_LEBEL_ID = "EXTRA_LEBEL_ID";
	private static final String EXTRA_LABEL_NAME = "EXTRA_LABEL_NAME";
	
	/**
	 * The empty defaults are overwritten in newContentView with getStringExtra results, which are
	 * null when an extra is absent; onResume's isEmpty covers both cases.
	 */
	private String mLabelID = "";
	private String mLabelName = "";

	public static void openActivity(Context context, String labelID, String labelName) {
		Intent i = new Intent(context, CommonLabelWebActivity.class);
		i.putExtra(EXTRA_LABEL_NAME, labelName);
		i.putExtra(EXTRA_LEBEL_ID, labelID);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mLabelName)) {
			PathManager.getInstance().setPageRecord("label_page", mLabelName);
		}
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		mLabelID = getIntent().getStringExtra(EXTRA_LEBEL_ID);
		mLabelName = getIntent().getStringExtra(EXTRA_LABEL_NAME);
		return null;
	}
}
