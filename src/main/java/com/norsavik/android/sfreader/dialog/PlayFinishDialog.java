/*
 * Asks, after the last chapter has played, whether to close the playback screen. It builds the
 * common_dialog layout itself, makes the title visible, and forwards each button to the optional
 * CustomAlertDialogClickListener before closing the dialog. The caller decides what ok and cancel
 * mean.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class PlayFinishDialog extends Dialog {

	private Context context;
	private CustomAlertDialogClickListener dialogListener;
	
	protected TextView tvTitle;
	protected TextView tvText;
	protected TextView tvOk;
	protected View vDivider;
	protected View vCancel;

	public PlayFinishDialog(Context context, CustomAlertDialogClickListener dialogListener) {
		super(context, R.style.common_dialog);
		this.context = context;
		this.dialogListener = dialogListener;
		// Back key and outside touches do not dismiss it, which leaves the two buttons.
		setCancelable(false);
		findViews();
		setListeners();
	}

	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		tvTitle = (TextView) view.findViewById(R.id.common_dialog_title);
		tvText = (TextView) view.findViewById(R.id.common_dialog_text);
		tvOk = (TextView) view.findViewById(R.id.common_dialog_ok);
		vDivider = view.findViewById(R.id.common_dialog_divider);
		vCancel = view.findViewById(R.id.common_dialog_cancel);
		setContentView(view);
		
		// The title is made visible explicitly and given a short notice label.
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("提示");
		tvText.setText("已经播放完最后一章，是否关闭播放界面");
	}
	
	private void setListeners() {
		ClickListener l = new ClickListener();
		tvOk.setOnClickListener(l);
		vCancel.setOnClickListener(l);
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Clicks on other ids are ignored.
			switch (v.getId()) {
			case R.id.common_dialog_ok:
				clickOk(v);
				break;
			case R.id.common_dialog_cancel:
				clickCancel(v);
				break;
			}
		}
	}
	
	/**
	 * The listener runs before dismiss, so it is called while the dialog is still showing; with no
	 * listener the button only closes the dialog.
	 */
	protected void clickOk(View v) {
		if(dialogListener != null){
			dialogListener.okListener(v);
		}
		dismiss();
	}
	
	/**
	 * Same order as ok: the callback first, then dismiss, whether or not a listener exists.
	 */
	protected void clickCancel(View v) {
		if(dialogListener != null){
			dialogListener.cancelListener(v);
		}
		dismiss();
	}
}
