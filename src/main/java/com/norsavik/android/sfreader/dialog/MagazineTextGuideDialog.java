/*
 * Full-screen guide overlay for the magazine text mode, closed by its ensure button. The layout is
 * inflated in onCreate, and after setContentView the window is stretched to match the parent in
 * both directions.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.norsavik.android.sfreader10000492.R;

/**
 * 杂志文字模式下导读对话框
 *
 */
public class MagazineTextGuideDialog extends Dialog implements android.view.View.OnClickListener{
	private Button btnEnsure;
	private Context context;
	public MagazineTextGuideDialog(Context context) {
		super(context, R.style.magazine_guide_dialog_style);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		// Set after the content view so the themed dialog covers the whole screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}
	
	private void findView(){
		View view = LayoutInflater.from(context).inflate(R.layout.magazine_text_guide_dialog, null);
		btnEnsure = (Button) view.findViewById(R.id.magazine_text_guide_dialog_ensure_btn);
		btnEnsure.setOnClickListener(this);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Only the ensure button is wired to this listener; other ids fall through to the default
		// case.
		switch (v.getId()) {
		case R.id.magazine_text_guide_dialog_ensure_btn:
			this.dismiss();
			break;
		default:
			break;
		}
		
	}
}
