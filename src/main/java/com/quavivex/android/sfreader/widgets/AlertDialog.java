/*
 * A dialog built on BaseDialog with the dialog_alert_common layout. Its content area shows either
 * a text message or a caller-supplied view, above a bar with OK and Cancel buttons. Construction
 * inflates the layout and hides the button bar, so callers reveal it with setButton or
 * setButtonVisible(true). Each button runs its stored listener, if one is set, and then dismisses
 * the dialog. setContent and setContentLayout switch between the text and the custom layout by
 * hiding the other one.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.widget.BaseDialog;

public class AlertDialog extends BaseDialog
{

	private Button mBtnOk;
	private Button mBtnCancel;
	private TextView mContentTV;
	private LinearLayout mContentLay;

	private View.OnClickListener mOkOnClickListener;
	private View.OnClickListener mCancelOnClickListener;
	private View.OnClickListener mBackOnClickListener;

	public AlertDialog(Context context, int theme)
	{
		super(context, theme);
		init();
	}

	public AlertDialog(Context context)
	{
		super(context, R.style.CustomDialogNoPadding);
		init();
	}

	/**
	 * Both constructors call this. The views found here are kept in fields that every other method
	 * uses, so setContentView must come before any lookup.
	 */
	private void init()
	{
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_alert_common);
		mContentTV = (TextView) findViewById(R.id.dialog_content);
		mBtnOk = (Button) findViewById(R.id.dialog_ok);
		mBtnCancel = (Button) findViewById(R.id.dialog_cancel);
		findViewById(R.id.btn_lay).setVisibility(View.GONE);
		mContentLay = (LinearLayout) findViewById(R.id.dialog_content_lay);

		mBtnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOkOnClickListener != null)
				{
					mOkOnClickListener.onClick(v);
				}
				// The caller's listener runs first and then the dialog closes, whether or not a
				// listener was set.
				dismiss();
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mCancelOnClickListener != null)
				{
					mCancelOnClickListener.onClick(v);
				}
				dismiss();
			}
		});
		// Returning false leaves every key, Back included, to the dialog's default handling.
		setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return false;
			}
		});
	}

	@Override
	public void setTitle(int resId)
	{
	}

	public void setTitle(String title)
	{
		if (TextUtils.isEmpty(title))
		{
		}
	}

	/**
	 * Short messages are centred and long ones left-aligned. The trimmed text "Delete?" has 7
	 * characters and is centred, while text of 11 or more characters gets left and vertical-centre
	 * gravity. Empty or blank text leaves the gravity unchanged.
	 */
	private void resetContentGravity()
	{
		String str = mContentTV.getText().toString().trim();
		if (!TextUtils.isEmpty(str))
		{
			if (str.length() <= 10)
			{
				mContentTV.setGravity(Gravity.CENTER);
			} else
			{
				mContentTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
		}
	}

	/**
	 * 内容区域的layout
	 */
	public void showContentLayout(boolean show)
	{
		if (show)
		{
			mContentLay.setVisibility(View.VISIBLE);
		} else
		{
			mContentLay.setVisibility(View.GONE);
		}
	}

	/**
	 * 内容区域的文本
	 */
	public void showContent(boolean show)
	{
		if (show)
		{
			mContentTV.setVisibility(View.VISIBLE);
		} else
		{
			mContentTV.setVisibility(View.GONE);
		}
	}

	public void setContent(int resId)
	{
		mContentTV.setText(resId);
		resetContentGravity();
		// Hiding the content layout means a view added earlier through setContentLayout is no
		// longer shown.
		mContentLay.setVisibility(View.GONE);
	}

	public void setContent(String content)
	{
		mContentTV.setText(content);
		resetContentGravity();
		mContentLay.setVisibility(View.GONE);
	}

	/**
	 * 设置内容区域
	 */
	public void setContentLayout(View view)
	{
		if (view != null)
		{
			// Views are appended, so repeated calls stack several views in the content layout. A
			// null view changes nothing.
			mContentLay.addView(view);
			mContentTV.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置内容区域
	 */
	public void setContentLayout(int resId)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing mContentLay as the root attaches the inflated views to it directly.
		inflater.inflate(resId, mContentLay);
		mContentTV.setVisibility(View.GONE);
	}

	public void setButton(int okBtnTextId, View.OnClickListener okOnClickListener, int cancelBtnTextId,
			View.OnClickListener cancelOnClickListener)
	{
		mBackOnClickListener = cancelOnClickListener;
		mBtnOk.setText(okBtnTextId);
		mBtnCancel.setText(cancelBtnTextId);
		mOkOnClickListener = okOnClickListener;
		mCancelOnClickListener = cancelOnClickListener;
		// Only the button bar is shown here; the divider line is switched only by
		// setButtonVisible.
		findViewById(R.id.btn_lay).setVisibility(View.VISIBLE);
	}

	/**
	 * 设置按钮显示或隐藏
	 */
	public void setButtonVisible(boolean visible)
	{
		findViewById(R.id.divid_line_iv).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_lay).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOkButtonEnabled(boolean enabled)
	{
		if (mBtnOk != null)
		{
			mBtnOk.setEnabled(enabled);
		}
	}

	@Override
	public void setOnShowListener(OnShowListener onShowListener)
	{
		super.setOnShowListener(onShowListener);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}
}
