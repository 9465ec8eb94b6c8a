package com.quavivex.android.sfreader.widgets.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.widgets.BookDigestsPopWin;

/**
 * Shows the selection popup: the magnifier while a cursor is dragged, the selection menu when a
 * selection is made, the digest menu when a digest is opened, and hides it otherwise.
 */
public class SelectorControlView implements AbsTextSelectHandler.ISelectorLocationListener {
	private Activity mActivity;
	private View mReadView;
	private BookDigestsPopWin mPopWin;

	public SelectorControlView(View readView, Activity activity) {
		mReadView = readView;
		mActivity = activity;
	}

	@Override
	public void onInit(float x, float y, Bitmap bitmap, AbsTextSelectHandler textSelectHandler) {
		if (mPopWin == null) {
			View content = LayoutInflater.from(mActivity).inflate(R.layout.book_digests_view, null);
			mPopWin = new BookDigestsPopWin(content, mReadView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, mActivity, textSelectHandler);
		}
		if (bitmap != null) {
			mPopWin.show(BookDigestsPopWin.VIEW_TYPE_MAGNIFIER, x, y, bitmap);
		} else if (textSelectHandler.isEdit()) {
			mPopWin.setmBookDigests(textSelectHandler.getCurrentBookDigests());
			mPopWin.show(BookDigestsPopWin.VIEW_TYPE_MENU_2, x, y);
		} else if (textSelectHandler.isSelect()) {
			mPopWin.show(BookDigestsPopWin.VIEW_TYPE_MENU_1, x, y);
		} else {
			mPopWin.dismiss();
		}
	}
}
