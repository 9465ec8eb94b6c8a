/*
 * Shows a full-width, vertically centered dialog that holds a supplied bitmap, a close icon and an
 * action icon. The bitmap is kept from construction until dismiss, which recycles it, so the
 * caller must not draw it anywhere else once the dialog closes. Either icon first reports to the
 * optional IDialogCommonClickListener, the action icon to ok and the close icon to cancel, and
 * then closes the dialog.
 */
package com.norsavik.android.sfreader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norsavik.android.sfreader10000492.R;

@SuppressLint("HandlerLeak")
public class ActivityDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;
	private IDialogCommonClickListener listener;

	private ImageView ivClose;
	private ImageView ivBtn;
	private ImageView img;

	private Bitmap bitmap;

	public ActivityDialog(Context c, Bitmap bitmap, IDialogCommonClickListener listener) {
		super(c, R.style.no_title_dialog);
		mInflater = LayoutInflater.from(c);
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mInflater.inflate(R.layout.activity_dialog, null);
		img = (ImageView) view.findViewById(R.id.activity_dialog_img);
		ivClose = (ImageView) view.findViewById(R.id.activity_dialog_close);
		ivBtn = (ImageView) view.findViewById(R.id.activity_dialog_btn);
		ivClose.setOnClickListener(this);
		ivBtn.setOnClickListener(this);
		// A null bitmap leaves the image view with whatever the layout gives it.
		if(bitmap != null){
			img.setImageBitmap(bitmap);
		}
		setContentView(view);
		// Back key and outside touches do not close this dialog.
		setCancelable(false);
		// Runs after setContentView so the window spans the screen width and wraps its height.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Recycling once and clearing the field means a second dismiss skips the freed bitmap.
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.activity_dialog_btn:
				if(listener != null){
					listener.ok();
				}
				break;
			case R.id.activity_dialog_close:
				if(listener != null){
					listener.cancel();
				}
				break;
			default:
				break;
		}

		// Every click closes the dialog after the listener call, including clicks on an id neither
		// case matches.
		dismiss();
	}
	
}
