/*
 * Asks whether to delete the note. It reuses the common_dialog layout but inflates a fresh copy
 * after CommonDialog's constructor has already set and wired its own. The fresh views are kept in
 * fields that hide the parent's, replace the dialog content, and send ok and cancel clicks to the
 * CustomAlertDialogClickListener given through setPageListener. That listener must be set before
 * either button is pressed.
 */
package com.norsavik.android.sfreader.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class DeleteNoteDialog extends CommonDialog {

	private Context context;
	
	protected TextView vTitle;
	protected TextView tvText;
	protected TextView tvOk;
	protected View vDivider;
	protected View vCancel;
	
	/**
	 * Stays null until setPageListener runs; both click handlers read it without a check.
	 */
	private CustomAlertDialogClickListener dialogListener;
	
	public DeleteNoteDialog(Context context) {
		super(context);
		this.context = context;
		setCanceledOnTouchOutside(true);
		findViews();
		// Wires the newly inflated views; a click only forwards to the listener, so closing the
		// dialog is up to the listener.
		setListeners();
	}

	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		tvText = (TextView) view.findViewById(R.id.common_dialog_text);
		tvText.setText("确认删除该条笔记吗？");
		tvOk = (TextView) view.findViewById(R.id.common_dialog_ok);
		vDivider = view.findViewById(R.id.common_dialog_divider);
		vCancel = view.findViewById(R.id.common_dialog_cancel);
		vTitle = (TextView) view.findViewById(R.id.common_dialog_title);
		setContentView(view);
	}
	
	private void setListeners() {
		tvOk.setOnClickListener(okListener);
		vCancel.setOnClickListener(cancelListener);
	}
	
	private View.OnClickListener okListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialogListener.okListener(v);
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialogListener.cancelListener(v);
		}
	};
	
	@Override
	protected void clickOk(View v) {
	}
	
	@Override
	protected void clickCancel(View v) {
		dismiss();
	}
	
	/**
	 * The listener receives whichever of the ok or cancel views was clicked.
	 */
	public void setPageListener(CustomAlertDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}
}
