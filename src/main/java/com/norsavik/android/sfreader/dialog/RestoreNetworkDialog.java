/*
 * AlertDialog for when the network drops, with one ok button. Pressing ok stops playback if it is
 * active, calls finishAll on the hosting activity, dispatches event 11 through ZQBinder and closes
 * the dialog. Its views are inflated in show, after super.show(), and neither the back key nor
 * outside touches close it.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader10000492.R;

import logic.external.base.BaseBusinessActivity;

/**
 * 
 *         断网弹出的Dialog
 */
public class RestoreNetworkDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * Must be a BaseBusinessActivity, because onClick casts it to call finishAll.
	 */
	private Context mContext;
	protected TextView tvTitle;
	protected TextView tvText;
	protected TextView tvOk;
	
	public RestoreNetworkDialog(Context context) {
		super(context, R.style.common_dialog);
		mContext = context;
		setCanceledOnTouchOutside(false);
	}
	
	private void findViews() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.restore_network_dialog, null);
		tvTitle = (TextView) view.findViewById(R.id.common_dialog_title);
		tvText = (TextView) view.findViewById(R.id.common_dialog_text);
		tvOk = (TextView) view.findViewById(R.id.common_dialog_ok);
		// This click handler, the only one here, is reattached each time show inflates new views.
		tvOk.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		final Context c = mContext;
		switch (v.getId()){
		case R.id.common_dialog_ok:
			// The stop command is sent only when PlayManager reports playback as active.
			if (PlayManager.getPlayStatus()) {
				PlayManager.getInstance(c).sendStopCommand();
			}
			((BaseBusinessActivity) c).finishAll();
			// The event goes out after finishAll, through the same context.
			ZQBinder.dispatchPopEvent(c, 11, null, 0L);
			dismiss();
		}
	}
	
	/**
	 * 
	 *         弹出断网Dialog后，点返回键只消费该键不做任何响应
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
		super.show();
		// Runs after super.show(), so this layout replaces the content the AlertDialog set up
		// while showing.
		findViews();
	}

}
