/*
 * Shows a full-width dialog pinned to the bottom of the screen with two choices, camera or local,
 * and reports the chosen one to the listener given at construction. The constructor inflates the
 * layout and wires both views before sizing the window. Any click dismisses the dialog before the
 * matching listener method runs.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.norsavik.android.sfreader10000492.R;

public class UserInfoMenuDialog extends Dialog implements View.OnClickListener {
	private View btnCamera, btnLocal;
	private OnUserinfoMenuClickListener menuClickListener;
	private Context context;

	public UserInfoMenuDialog(Context context,
			OnUserinfoMenuClickListener menuClickListener) {
		super(context, R.style.common_dialog);
		this.menuClickListener = menuClickListener;
		this.context = context;
		setCanceledOnTouchOutside(true);
		findViews();
		setListeners();
		// The window spans the screen width and wraps its content height; with bottom gravity and
		// the input-method animation it slides up from the bottom edge.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
		
	}

	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.userinfo_change_logo_dialog,
				null);
		btnCamera = view.findViewById(R.id.userinfo_dialog_camera);
		btnLocal = view.findViewById(R.id.userinfo_dialog_local);
		setContentView(view);
	}

	private void setListeners() {
		btnCamera.setOnClickListener(this);
		btnLocal.setOnClickListener(this);
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			dismiss();
			break;

		default:
			break;
		}
		// The menu key closes the dialog but is still passed on to the default key handling
		// afterwards.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.userinfo_dialog_camera:
			dismiss();
			menuClickListener.openCamera();
			break;
		case R.id.userinfo_dialog_local:
			dismiss();
			menuClickListener.openLocal();
			break;

		}
	}

	public interface OnUserinfoMenuClickListener {
		public void openLocal();

		public void openCamera();
	}
}
