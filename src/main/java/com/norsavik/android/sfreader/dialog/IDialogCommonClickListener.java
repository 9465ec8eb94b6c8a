package com.norsavik.android.sfreader.dialog;

/**
 * Ok and cancel callbacks with no arguments, as ActivityDialog's two icons call them.
 */
public interface IDialogCommonClickListener {

	void ok();

	void cancel();

}
