/*
 * Asks whether to continue the download, on top of CommonDialog. The base constructor first
 * inflates and wires common_dialog. This constructor then inflates cancel_load_dialog, which
 * replaces that content, and sends its ok and cancel clicks straight to a
 * CustomAlertDialogClickListener. Call setPageListener before either button can be pressed,
 * because both handlers call the listener without checking for null.
 */
package com.norsavik.android.sfreader.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class CancelLoadDialog extends CommonDialog {

	private Context context;
	
	protected TextView vTitle;
	protected TextView tvText;
	protected TextView tvOk;
	protected View vDivider;
	protected View vCancel;
	/**
	 * The click target for both buttons; it stays null until setPageListener runs.
	 */
	private CustomAlertDialogClickListener dialogListener;
	
	public CancelLoadDialog(Context context) {
		super(context);
		this.context = context;
		setCanceledOnTouchOutside(true);
		// Runs after super() has set the common layout, so this setContentView wins, and these
		// fields hide the parent's fields of the same names.
		findViews();
		setListeners();
	}

	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.cancel_load_dialog, null);
		tvText = (TextView) view.findViewById(R.id.load_dialog_text);
		tvText.setText("继续下载？");
		tvOk = (TextView) view.findViewById(R.id.load_dialog_ok);
		vDivider = view.findViewById(R.id.load_dialog_divider);
		vCancel = view.findViewById(R.id.load_dialog_cancel);
		vTitle = (TextView) view.findViewById(R.id.load_dialog_title);
		setContentView(view);
	}
	
	private void setListeners() {
		// Clicks on these views only forward to dialogListener, so the dialog does not close by
		// itself; the listener must dismiss it if needed.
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
	 * Stores the listener that both click handlers forward to; the clicked view is passed on
	 * unchanged.
	 */
	public void setPageListener(CustomAlertDialogClickListener dialogListener) {
		this.dialogListener = dialogListener;
	}
}
