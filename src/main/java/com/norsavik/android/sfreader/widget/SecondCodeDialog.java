/*
 * A centered dialog with the common_dialog style that shows the er_image layout and closes when
 * its tv_ok button is tapped. setCanceledOnTouchOutside(false) keeps taps outside the window from
 * closing it.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class SecondCodeDialog extends Dialog implements View.OnClickListener {

	private TextView btnOk;
	private Context context;

	public SecondCodeDialog(Context context) {
		super(context, R.style.common_dialog);
		this.context = context;
		setCanceledOnTouchOutside(false);
		this.findViews();

		// 设置对话框窗口
		Window dialogWindow = this.getWindow();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The window takes 90 percent of the screen width, truncated to an int: a 1080-pixel-wide
		// screen gives 972.
		p.width = (int) (width * 0.9); // 宽度
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);// 在dialog显示的时候加上动画
	}

	private void findViews() {

		View view = LayoutInflater.from(context).inflate(R.layout.er_image, null);

		btnOk = (TextView) view.findViewById(R.id.tv_ok);
		setContentView(view);
		btnOk.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		this.dismiss();
		switch (v.getId()) {
		case R.id.tv_ok:
			dismiss();
			break;

		default:
			break;
		}
	}
}
