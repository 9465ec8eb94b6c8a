/*
 * Shows a caller-supplied message with one confirm button for a QyCardNoLoginActivity. Pressing
 * the button sends message 4204 to that activity's UI handler and closes the dialog. The
 * two-argument constructor builds the views and sizes the window to wrap its content, centered
 * vertically.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.QyCardNoLoginActivity;
import com.norsavik.android.sfreader10000492.R;

import logic.external.base.BaseBusinessActivity;

public class QyCardActivateDialog extends Dialog implements View.OnClickListener {

	private QyCardNoLoginActivity baActivity;
	private String content;
	
	private Button btnEnsure;
	private TextView tvContent;
	
	/**
	 * Only calls the Dialog constructor, so no layout, button or activity is set, and onClick has
	 * no button to fire from.
	 */
	public QyCardActivateDialog(BaseBusinessActivity b) {
		super(b);
	}

	public QyCardActivateDialog(QyCardNoLoginActivity baActivity, String content) {
		super(baActivity, R.style.common_dialog);
		this.baActivity = baActivity;
		this.content = content;
		// findViews must run before setOnClick, which needs btnEnsure.
		findViews();
		setOnClick();
		// Size and gravity are set here, so they apply from the first show.
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
	
	}
	
	private void setOnClick(){
		btnEnsure.setOnClickListener(this);
	}
	
	private void findViews(){
        LayoutInflater inflater = LayoutInflater.from(baActivity); 
		View view = inflater.inflate(R.layout.qycard_activate_dialog, null);
		btnEnsure = (Button)view.findViewById(R.id.qycard_activate_dialog_btn);
		tvContent = (TextView)view.findViewById(R.id.qycard_activate_dialog_tv);
		tvContent.setText(content);
		setContentView(view);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.qycard_activate_dialog_btn :
			// Sends only the what code, with no arguments, before closing the dialog.
			baActivity.getUIHandler().sendEmptyMessage(4204);
			dismiss();
			break;
		}	
	}

}
