/*
 * AlertDialog saying that downloading is not supported yet, with a single ok button that closes
 * it. Its views are inflated in show, after super.show(), so each show builds the content again.
 * Outside touches are disabled, and the back key is consumed, so only ok closes it.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class NotCanDownLoadDialog extends AlertDialog implements View.OnClickListener{
	private Context mContext;
	protected TextView tvTitle;
	protected TextView tvText;
	protected TextView tvOk;
	
	public NotCanDownLoadDialog(Context context) {
		super(context, R.style.common_dialog);
		mContext = context;
		setCanceledOnTouchOutside(false);
	}
	
	private void findViews() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.restore_network_dialog, null);
		tvTitle = (TextView) view.findViewById(R.id.common_dialog_title);
		tvText = (TextView) view.findViewById(R.id.common_dialog_text);
		tvOk = (TextView) view.findViewById(R.id.common_dialog_ok);
		// The message text is set in code, not taken from the shared layout.
		tvText.setText("暂不支持下载");
		tvOk.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.common_dialog_ok:
			dismiss();
		}
	}
	
	/**
	 * 
	 *         点返回键只消费该键不做任何响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void show() {
		// Inflating after super.show() lets the AlertDialog finish its own content setup first, so
		// this layout replaces that setup instead of being overwritten by it.
		super.show();
		findViews();
	}

}
