package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.widget.BaseDialog;

/** The waiting dialog, the confirm dialog and the buttons of the app's dialogs. */
public class DialogUtil {

	public static Dialog getWaittingDialog(Context context) {
		return getWaittingDialog(context, -1);
	}

	/** msgId -1 shows the default waiting text. */
	public static Dialog getWaittingDialog(Context context, int msgId) {
		return getWaittingDialog(context, context.getString(msgId > 0 ? msgId : R.string.waitting_dialog_default_tip));
	}

	public static Dialog getWaittingDialog(Context context, String msg) {
		Dialog dialog = new BaseDialog(context, R.style.CustomDialogNoPadding);
		dialog.setContentView(R.layout.dialog_waitting_lay);
		((TextView) dialog.findViewById(R.id.dialog_waitting_tv)).setText(msg);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** Sets the two buttons' texts and clicks; a button whose text id is not above 0 is hidden. */
	public static void dealDialogBtn(Button okBtn, int okResId, OnClickListener okListener, Button cancelBtn,
			int cancelResId, OnClickListener cancelListener) {
		dealButton(okBtn, okResId, okListener);
		dealButton(cancelBtn, cancelResId, cancelListener);
	}

	public static void dealDialogBtnNoAutoChange(Button okBtn, int okResId, OnClickListener okListener,
			Button cancelBtn, int cancelResId, OnClickListener cancelListener) {
		dealDialogBtn(okBtn, okResId, okListener, cancelBtn, cancelResId, cancelListener);
	}

	/** As dealDialogBtn, with the ok button styled as the main one. */
	public static void dealDialogBtnWithPrimarySecondary(Button okBtn, int okResId, OnClickListener okListener,
			Button cancelBtn, int cancelResId, OnClickListener cancelListener) {
		dealDialogBtn(okBtn, okResId, okListener, cancelBtn, cancelResId, cancelListener);
		okBtn.setBackgroundResource(R.drawable.dialog_btn_primary);
		cancelBtn.setBackgroundResource(R.drawable.dialog_btn_secondary);
	}

	private static void dealButton(Button button, int resId, OnClickListener listener) {
		if (resId <= 0) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setText(resId);
		button.setOnClickListener(listener);
	}

	/** A confirm dialog with only a confirm button. */
	public static void showAlertDialog(Activity activity, String title, String msg, OnClickListener okListener) {
		showAlertDialog(activity, title, msg, R.string.btn_text_confirm, okListener, -1, null);
	}

	/** A confirm dialog; either button runs its listener (if any) and closes the dialog. */
	public static void showAlertDialog(Activity activity, String title, String msg, int okResId,
			final OnClickListener okListener, int cancelResId, final OnClickListener cancelListener) {
		final Dialog dialog = new BaseDialog(activity, R.style.CustomDialogNoPadding);
		dialog.setContentView(R.layout.dialog_common_confirm);
		TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_title);
		titleTV.setVisibility(title == null ? View.GONE : View.VISIBLE);
		titleTV.setText(title);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(msg);
		dealDialogBtnWithPrimarySecondary((Button) dialog.findViewById(R.id.dialog_ok), okResId, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
			}
		}, (Button) dialog.findViewById(R.id.dialog_cancel), cancelResId, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/** True when the network is up; otherwise offers the network settings and returns false. */
	public static boolean showNetworkSettingDialogWhenInvalid(final Activity activity) {
		if (ApnUtil.isNetAvailable(activity)) {
			return true;
		}
		showAlertDialog(activity, activity.getString(R.string.alert_dialog_common_title),
				activity.getString(R.string.network_invalid_tip), R.string.network_setting, new OnClickListener() {
					@Override
					public void onClick(View v) {
						ClientInfoUtil.gotoSettingActivity(activity);
					}
				}, R.string.btn_text_cancel, null);
		return false;
	}
}
