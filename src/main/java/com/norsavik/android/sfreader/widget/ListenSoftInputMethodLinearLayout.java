package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes: the window shrinks or grows
 * its height by the keyboard.
 */
public class ListenSoftInputMethodLinearLayout extends LinearLayout {

	public interface OnSoftInputMethodListener {
		void OnSoftInputMethodChanged(boolean isShow);
	}

	private OnSoftInputMethodListener mListener;

	public ListenSoftInputMethodLinearLayout(Context context) {
		super(context);
	}

	public ListenSoftInputMethodLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftInputMethodListener(OnSoftInputMethodListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null && oldh != 0 && h != oldh) {
			mListener.OnSoftInputMethodChanged(h < oldh);
		}
	}
}
