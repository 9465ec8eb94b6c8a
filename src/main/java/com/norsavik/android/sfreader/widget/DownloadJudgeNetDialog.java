/*
 * A dialog that asks whether to continue a download, sized to its content and centred on screen.
 * The constructor inflates the layout and routes both buttons to onClick. Continue closes the
 * dialog and then calls the registered DownloadJudgeNetClickListener. Cancel only closes it.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class DownloadJudgeNetDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView btnContinueDownload;																//继续下载
	private TextView btnCancel;																			//取消
	private Context context;
	public DownloadJudgeNetDialog(Context context) {
		super(context, R.style.common_dialog);
		this.context = context;
		setCanceledOnTouchOutside(false);															//状态栏以及点击边界不消失
		findViews();
		setListeners();
		// This is called after setContentView inside findViews, so the window wraps the inflated
		// layout.
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
	}
	
	private void setListeners() {
		btnContinueDownload.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.download_judge_net_dialog, null);
		btnContinueDownload = (TextView) view.findViewById(R.id.download_judge_net_continue_download);
		btnCancel = (TextView) view.findViewById(R.id.download_judge_net_cancel);
		setContentView(view);
	}
	
	@Override
	public void show() {
		// This only passes the call to Dialog.show and adds no behaviour.
		super.show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.download_judge_net_cancel:
			dismiss();
			break;
		case R.id.download_judge_net_continue_download:				//继续下载
			dismiss();
			// The callback is called without a null check, so setDownloadJudgeNetClick must come
			// before a continue click.
			listener.DownloadJudgeNetClick();
			break;
		}
	}
	
	/**
	 * This is package-private and null until setDownloadJudgeNetClick stores a value.
	 */
	DownloadJudgeNetClickListener listener;
	public void setDownloadJudgeNetClick(DownloadJudgeNetClickListener listener) {
		this.listener = listener;
	}
	
	public interface DownloadJudgeNetClickListener {
		public void DownloadJudgeNetClick();
	}

}
