/*
 * Builds a one-line comment bar in code, an input field beside a send button, and posts the
 * trimmed text through an AddCommentAction run by ZQThreadDispatcher. setCommentParams must be
 * called first with the activity and the target; until then send does nothing. The action's
 * listener clears the field on success and reports either outcome to the activity's UI handler.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.AddCommentAction;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;

import logic.external.base.BaseBusinessActivity;

/**
 * The comment box under a comment list: posts the text as a comment on the target and tells the
 * activity's UI handler 4213 (posted) or 4214 (failed).
 */
public class CommentView extends LinearLayout {

	private EditText mInput;
	private BaseBusinessActivity mActivity;
	private String mTargetType;
	private String mTargetValue;

	public CommentView(Context context) {
		super(context);
		init(context);
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mInput = new EditText(context);
		// Width 0 with weight 1 lets the input take all the width the button leaves.
		addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText(R.string.zq_book_comment_send);
		addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		setDefaultHint();
	}

	/**
	 * The activity receives the result messages; type and value name the commented target and go
	 * unchanged into AddCommentAction.
	 */
	public void setCommentParams(BaseBusinessActivity activity, String targetType, String targetValue) {
		mActivity = activity;
		mTargetType = targetType;
		mTargetValue = targetValue;
	}

	public void setDefaultHint() {
		mInput.setHint(R.string.zq_book_comment_hint);
	}

	public void showInputMethod() {
		mInput.requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideInputMethod() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
	}

	private void send() {
		// Trimming makes input of only spaces count as empty, so nothing is sent for it.
		final String content = mInput.getText().toString().trim();
		if (content.length() == 0 || mActivity == null) {
			return;
		}
		ZQThreadDispatcher.dispatch(new AddCommentAction(mActivity, mTargetType, mTargetValue, content, null, null, null,
				new ActionListenerStub() {
					@Override
					public void OK(Object result) {
						// post queues the clearing on the input's UI thread, whichever thread
						// calls OK; on failure the typed text stays so it can be sent again.
						mInput.post(new Runnable() {
							public void run() {
								mInput.setText("");
							}
						});
						mActivity.getUIHandler().sendEmptyMessage(4213);
					}

					@Override
					public void ERROR(int resultCode, String errorString) {
						// A server error and an HTTP error both map to the same failure message.
						mActivity.getUIHandler().sendEmptyMessage(4214);
					}

					@Override
					public void HTTPERROR(int code) {
						mActivity.getUIHandler().sendEmptyMessage(4214);
					}
				}));
	}
}
