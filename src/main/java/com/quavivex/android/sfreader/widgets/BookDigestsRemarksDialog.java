/*
 * Edits the remark of a book digest: on OK the typed text becomes the digest's message, and a
 * digest made from the current selection gets its content and time and is saved through the text
 * select handler, while an existing one is updated. Both buttons end in the same close step, which
 * lets an outside listener decide how the dialog closes.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;

/**
 * 书摘备注：为选中的文字新建带备注的书摘，或修改已有书摘的备注
 */
public class BookDigestsRemarksDialog extends Dialog {

	public interface OnCloseDialogLisenter {
		void onCloseDialog(boolean isCloseDialog);
	}

	private AbsTextSelectHandler mTextSelectHandler;
	private BookDigests mBookDigests;
	private boolean mIsNew;
	private OnCloseDialogLisenter mOnCloseDialogLisenter;

	/** 为当前选中的文字新建书摘（选中内容在此时取得） */
	public BookDigestsRemarksDialog(Context context, int theme, AbsTextSelectHandler textSelectHandler) {
		this(context, theme, textSelectHandler, textSelectHandler.getCurrentBookDigests());
		// Set after the delegating call because the other constructor leaves it false, which marks
		// an existing digest.
		mIsNew = true;
	}

	public BookDigestsRemarksDialog(Context context, int theme, AbsTextSelectHandler textSelectHandler,
			BookDigests bookDigests) {
		super(context, theme);
		mTextSelectHandler = textSelectHandler;
		mBookDigests = bookDigests;
	}

	public void setOnCloseDialogLisenter(OnCloseDialogLisenter lisenter) {
		mOnCloseDialogLisenter = lisenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_book_digests_remarks);
		final EditText edit = (EditText) findViewById(R.id.remarks_edit);
		if (mBookDigests != null && mBookDigests.getMsg() != null) {
			edit.setText(mBookDigests.getMsg());
		}
		findViewById(R.id.remarks_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null digest skips saving entirely, so OK then only closes.
				if (mBookDigests != null) {
					mBookDigests.setMsg(edit.getText().toString());
					if (mIsNew) {
						mBookDigests.setContent(mTextSelectHandler.getData(mBookDigests));
						// The creation time is the moment OK is pressed, not when the dialog
						// opened.
						mBookDigests.setDate(System.currentTimeMillis());
						mTextSelectHandler.saveBookDigests(mBookDigests);
					} else {
						mTextSelectHandler.updateBookDigests(mBookDigests);
					}
				}
				close();
			}
		});
		findViewById(R.id.remarks_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		// With a listener set the dialog is not dismissed here; the listener must close it.
		if (mOnCloseDialogLisenter != null) {
			mOnCloseDialogLisenter.onCloseDialog(true);
		} else {
			dismiss();
		}
	}
}
