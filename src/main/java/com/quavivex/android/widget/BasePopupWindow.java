package com.quavivex.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A focusable popup over a parent view. Its content is made by onCreateContentView on the first
 * show; the back key dismisses it, and onDismiss runs whenever it closes.
 */
public abstract class BasePopupWindow extends PopupWindow {

	public interface OnShowListener {
		void onShow();
	}

	private final View mParent;
	private OnShowListener mOnShowListener;

	public BasePopupWindow(View parent, int width, int height) {
		super(width, height);
		mParent = parent;
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				BasePopupWindow.this.onDismiss();
			}
		});
	}

	protected abstract View onCreateContentView();

	/** Runs before each show. */
	protected void onPreShow() {
	}

	protected void onDismiss() {
	}

	/** The back key closes the popup; subclasses may take other keys. */
	protected boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dismiss();
			return true;
		}
		return false;
	}

	public void setOnShowListener(OnShowListener listener) {
		mOnShowListener = listener;
	}

	/** Shows over the whole parent. */
	public void showAtLocation() {
		showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (getContentView() == null) {
			FrameLayout frame = new FrameLayout(getContext()) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					return BasePopupWindow.this.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
				}
			};
			frame.addView(onCreateContentView());
			setContentView(frame);
		}
		onPreShow();
		super.showAtLocation(parent, gravity, x, y);
		if (mOnShowListener != null) {
			mOnShowListener.onShow();
		}
	}

	public Context getContext() {
		return mParent.getContext();
	}

	public Resources getResources() {
		return getContext().getResources();
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(getContext());
	}

	public String getString(int resId, Object... formatArgs) {
		return getResources().getString(resId, formatArgs);
	}
}
