/*
 * Supplies BaseActivity with the reward center screen: newContentView sets the title from a string
 * resource and inflates the award layout without a parent.
 */
package com.pelrotra.sfreader.ui;

import android.os.Bundle;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.ui.BaseActivity;

public class AwardFragmentActivity  extends BaseActivity  {

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		setTitleContent(getString(R.string.reward_center));
		return View.inflate(this, R.layout.activity_award, null);
	}
}
