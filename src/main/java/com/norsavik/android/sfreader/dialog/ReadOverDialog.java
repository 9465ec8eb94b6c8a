/*
 * Shows the book-read-over text; ok closes the dialog and then finishes the hosting Activity, and
 * cancel only closes the dialog.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;

public class ReadOverDialog extends CommonDialog {

	private Activity activity;
	
	public ReadOverDialog(Context context) {
		super(context);
		// Throws ClassCastException if the context is not an Activity.
		this.activity = (Activity) context;
		
		tvText.setText(R.string.dialog_book_readover_text);
	}
	
	@Override
	protected void clickOk(View v) {
		super.clickOk(v);
		activity.finish();
	}
	
	@Override
	protected void clickCancel(View v) {
		super.clickCancel(v);
		
	}
}
