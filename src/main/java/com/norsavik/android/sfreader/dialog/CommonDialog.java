/*
 * Abstract base for two-button prompts. The constructor inflates common_dialog, exposes its title,
 * text, ok, divider and cancel views to subclasses, and routes both buttons through one listener
 * to clickOk and clickCancel. Subclasses set their text after super() returns and override those
 * two hooks; the default hooks only dismiss.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public abstract class CommonDialog extends Dialog {

	private Context context;

	protected TextView tvTitle;
	protected TextView tvText;
	protected TextView tvOk;
	protected View vDivider;
	protected View vCancel;

	public CommonDialog(Context context) {
		super(context, R.style.common_dialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
		// The views must exist before setListeners attaches to them and before subclass
		// constructors set their text.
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
	}
	
	private void setListeners() {
		ClickListener l = new ClickListener();
		tvOk.setOnClickListener(l);
		vCancel.setOnClickListener(l);
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ids other than ok and cancel fall through with no action.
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
	 * Default hook that only closes the dialog; a subclass that calls super first closes the
	 * dialog and then runs its own action.
	 */
	protected void clickOk(View v) {
		dismiss();
	}
	
	protected void clickCancel(View v) {
		dismiss();
	}
}
