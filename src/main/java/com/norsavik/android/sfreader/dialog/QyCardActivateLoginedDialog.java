/*
 * Same single-button message dialog as QyCardActivateDialog, but bound to a QyCardLoginedActivity.
 * Confirming posts message 4205 to that activity's UI handler and then closes the dialog. The
 * two-argument constructor inflates qycard_activate_dialog, fills in the given text, and wraps the
 * window to its content, centered vertically.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.QyCardLoginedActivity;
import com.norsavik.android.sfreader10000492.R;

import logic.external.base.BaseBusinessActivity;

public class QyCardActivateLoginedDialog extends Dialog implements View.OnClickListener {

	private QyCardLoginedActivity baActivity;
	private String content;
	
	private Button btnEnsure;
	private TextView tvContent;
	
	/**
	 * Builds a bare Dialog; no views, listener or activity are set in this form.
	 */
	public QyCardActivateLoginedDialog(BaseBusinessActivity b) {
		super(b);
	}

	public QyCardActivateLoginedDialog(QyCardLoginedActivity baActivity, String content) {
		super(baActivity, R.style.common_dialog);
		this.baActivity = baActivity;
		this.content = content;
		// The order matters: setOnClick uses the btnEnsure that findViews assigns.
		findViews();
		setOnClick();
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
			// The handler message goes out first, then the dialog closes; other ids are ignored.
			baActivity.getUIHandler().sendEmptyMessage(4205);
			dismiss();
			break;
		}	
	}

}
