/*
 * Callback pair that receives the clicked ok or cancel view from a dialog.
 */
package com.norsavik.android.sfreader.dialog;

import android.view.View;

public interface CustomAlertDialogClickListener {

	void okListener(View okView);
	
	void cancelListener(View cancelView);
	
	
}
