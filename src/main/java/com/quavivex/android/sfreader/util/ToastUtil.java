/*
 * Shows toasts built from one shared layout, with an optional title, a content line and a
 * background chosen by status. Each createToast call reuses one static Toast and gives it a fresh
 * view, so a new message takes over the previous one and dismissToast can cancel it.
 * showPropertyChangeToast instead builds its own centered Toast from another layout, which
 * dismissToast does not reach.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;

/**
 * 类说明 ：toast工具类
 */
public final class ToastUtil {
	private static final int TOAST_BG_COMMON = 0;
	private static final int TOAST_BG_SUCCESS = 1;
	private static final int TOAST_BG_FAIL = 2;
	private static Toast toast;

	public static void showToast(Context context, int resID) {
		showToast(context, context.getString(resID));
	}

	public static void showLongToast(Context context, int resID) {
		createToast(context, null, context.getString(resID), Gravity.CENTER_HORIZONTAL,
				Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, int titleId, int contentId) {
		showToast(context, context.getString(titleId),
				context.getString(contentId));
	}

	/**
	 * Empty or null messages are dropped here, unlike the title-and-content overload, which shows
	 * whatever it gets.
	 */
	public static void showToast(Context context, String message) {
		if (!TextUtils.isEmpty(message)) {
			showToast(context, null, message);
		}
	}

	public static void showToastWithStatus(Context context, int resID,
			boolean isSuccess) {
		showToastWithStatus(context, context.getString(resID), isSuccess);
	}

	public static void showToastWithStatus(Context context, String message,
			boolean isSuccess) {
		if (!TextUtils.isEmpty(message)) {
			int toastBg = TOAST_BG_COMMON;
			if (isSuccess) {
				toastBg = TOAST_BG_SUCCESS;
			} else {
				toastBg = TOAST_BG_FAIL;
			}
			createToast(context, null, message, Gravity.CENTER_HORIZONTAL,
					Toast.LENGTH_SHORT, toastBg).show();
		}
	}

	public static void showToast(Context context, String title, String content) {
		createToast(context, title, content, Gravity.CENTER_HORIZONTAL).show();
	}

	private static Toast createToast(Context context, String title,
			String content, int gravity) {
		return createToast(context, title, content, gravity,
				Toast.LENGTH_SHORT);
	}

	private static Toast createToast(Context context, String titleStr,
			String contentStr, int gravity, int duration) {
		return createToast(context, titleStr, contentStr, gravity, duration,
				TOAST_BG_COMMON);
	}

	private static Toast createToast(Context context, String titleStr,
			String contentStr, int gravity, int duration, int toastBG) {
		if (toast == null) {
			// Built from the application context, so the static field holds no Activity.
			toast = new Toast(context.getApplicationContext());
		}
		toast.setDuration(duration);
		//满行
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, context
				.getResources().getDimensionPixelSize(R.dimen.head_bar_bg_height));
		// A new view is inflated on every call, so no title, text or background from an earlier
		// toast carries over.
		View view = LayoutInflater.from(context.getApplicationContext())
				.inflate(R.layout.toast_common_layout, null);
		toast.setView(view);
		//文本内容
		TextView content = (TextView) view.findViewById(R.id.toast_content);
		//toastbg
		switch (toastBG) {
		// Common and success share one background; only failure gets its own.
		case TOAST_BG_COMMON:
		case TOAST_BG_SUCCESS:
			view.setBackgroundResource(R.drawable.toast_bg);
			break;
		case TOAST_BG_FAIL:
			view.setBackgroundResource(R.drawable.toast_fail_bg);
			break;
		}
		//标题
		TextView title = (TextView) view.findViewById(R.id.toast_title);
		// An empty title is set to GONE so it takes no space.
		if (!TextUtils.isEmpty(titleStr)) {
			title.setVisibility(View.VISIBLE);
			title.setText(titleStr);
		} else {
			title.setVisibility(View.GONE);
		}
		//文本对齐方式
		content.setGravity(gravity);
		// The gravity argument only aligns the content text; the toast itself is always full-width
		// at the top, offset by the head bar height. Empty content is hidden like the title.
		if (!TextUtils.isEmpty(contentStr)) {
			content.setVisibility(View.VISIBLE);
			content.setText(contentStr);
		} else {
			content.setVisibility(View.GONE);
		}
		return toast;
	}

	/**
	 * Cancels only the shared toast.
	 */
	public static void dismissToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 自定义的Toast形式展示
	 *
	 * @param msg
	 */
	public static void showPropertyChangeToast(String msg) {
		Context context = ZQReaderApp.getInstance();
		int resid = R.layout.icon_text_toast;
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup layout = (ViewGroup) inflater.inflate(resid, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setText(msg);
		Toast t = new Toast(context);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setView(layout);
		t.show();
	}
}
