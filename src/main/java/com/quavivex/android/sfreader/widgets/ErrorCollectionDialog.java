/*
 * A dialog where a reader reports an error in a selected passage. It shows the passage and a field
 * for describing the error, then submits both, with the book and chapter names, as a correction
 * request. The passage comes from the digest given to the constructor or, if none was given, from
 * the text-select handler, which also supplies its text. The submit button stays disabled while
 * the description is empty. Closing is left to a listener that the caller sets.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.pelrotra.sfreader.http.SubmitUserCorrect;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpLoader;
import com.pelrotra.sfreader.utils.UmengUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorCollectionDialog extends AlertDialog {

	private Activity mContext;
	private View contentView;
	private AbsTextSelectHandler mTextSelectHandler;

	private EditText mTxtErrorEdit;

	private BookDigests mBookDigests;

	private BookDigestsRemarksDialog.OnCloseDialogLisenter mOnCloseDialogLisenter;

	public static final int LAYOUT_MARGIN = 5;

	public ErrorCollectionDialog(Activity context, AbsTextSelectHandler textSelectHandler) {
		super(context);
		mContext = context;
		mTextSelectHandler = textSelectHandler;
	}

	public ErrorCollectionDialog(Activity context, AbsTextSelectHandler textSelectHandler, BookDigests digests) {
		super(context);
		mContext = context;
		mTextSelectHandler = textSelectHandler;
		mBookDigests = digests;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_error_collection, null);
		setContentLayout(contentView);

		mTxtErrorEdit = (EditText) contentView.findViewById(R.id.error_info_edit);
		EditText content = (EditText) contentView.findViewById(R.id.digests_content);
		// With no digest from the constructor, the handler's current selection is used. Either way
		// the text is fetched again from the handler and stored on the digest before it is
		// displayed.
		if (mBookDigests == null) {
			mBookDigests = mTextSelectHandler.getCurrentBookDigests();
		}
		mBookDigests.setContent(mTextSelectHandler.getData(mBookDigests));
		content.setText(mBookDigests.getContent());

		initUI();

	}

	private void initUI() {
		android.view.View.OnClickListener okOnClickListener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guests are sent to the login dialog instead of submitting, unless the client is
				// on ctwap; the empty runnable means the submit is not repeated after login.
				if (!ClientInfoUtil.isClientCtwap(mContext) && ClientInfoUtil.isGuest()) {
					Runnable okRunnable = new Runnable() {
						@Override
						public void run() {
						}
					};
					CommonUtil.showUserLoginDialog(mContext, okRunnable);
					return;
				}
				if (mBookDigests != null) {
					UmengUtil.onEvent(mContext, "TextSelectorMenu_Error");
					// Both the passage and the description go through filterStringChars before
					// sending. Only success closes the dialog; on error a toast is shown and the
					// dialog stays open.
					HttpLoader.getInstance().submit(
							new SubmitUserCorrect(mBookDigests.getContentName(), mBookDigests
									.getChaptersName(), filterStringChars(mBookDigests.getContent()), filterStringChars(mTxtErrorEdit
									.getText().toString())) {
								@Override
								protected void onError(BasicInfo object) {
									ToastUtil.showLongToast(mContext, R.string.submit_error_error);
								};

								@Override
								protected void onSuccess(BasicInfo object) {
									ToastUtil.showLongToast(mContext, R.string.submit_error_success);
									closeDialog(true);
								};
							});
				}
			}
		};
		android.view.View.OnClickListener cancelOnClickListener = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog(true);
			}
		};
		this.setButton(R.string.btn_text_submit_countdown, okOnClickListener, R.string.btn_text_cancel,
				cancelOnClickListener);
		// Starts disabled; the watcher below enables it as soon as the description has one
		// character and disables it again when the field is emptied.
		setOkButtonEnabled(false);

		mTxtErrorEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					setOkButtonEnabled(true);
				} else {
					setOkButtonEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setOnCloseDialogLisenter(BookDigestsRemarksDialog.OnCloseDialogLisenter onCloseDialog) {
		mOnCloseDialogLisenter = onCloseDialog;
	}

	/**
	 * Only passes the flag on to the listener; the dialog does not dismiss itself here, so with no
	 * listener set nothing closes.
	 */
	private void closeDialog(boolean isCloseDialog) {
		if (mOnCloseDialogLisenter != null) {
			mOnCloseDialogLisenter.onCloseDialog(isCloseDialog);
		}
	}

	/**
	 * Replaces every character in the class with one space, so the length is kept: "a{b}.c"
	 * becomes "a b  c". Both half-width and full-width brackets are listed.
	 */
	private String filterStringChars(String s) {
		String regEx = "[`@#$^&*=|{}\\[\\].<>/@#……&*（）&|{}【】]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s);
		return m.replaceAll(" ");
	}
}
