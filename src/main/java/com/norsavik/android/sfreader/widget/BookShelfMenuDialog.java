/*
 * Shows a full-width menu at the bottom of the screen whose entries forward a tap to the listener
 * given at construction. Of the inflated layout, only the load_local_book entry stays visible; the
 * other entries are still looked up and wired, but hidden. Every tap dismisses the dialog first
 * and then calls the matching listener method. The menu key also dismisses it.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class BookShelfMenuDialog extends Dialog implements View.OnClickListener {

	private TextView load_local_book;
	private TextView manager_book_self;
	private TextView check_book_update;
	private TextView more;
	private OnBookShelfMenuClickListener bookSelfMenuClickListener;
	private Context context;

	/**
	 * onClick calls the listener without a null check, so it must be non-null.
	 */
	public BookShelfMenuDialog(Context context, OnBookShelfMenuClickListener bookSelfMenuClickListener) {
		super(context, R.style.common_dialog);
		this.bookSelfMenuClickListener = bookSelfMenuClickListener;
		this.context = context;
		setCanceledOnTouchOutside(true);
		findViews();
		setListeners();
		Window dialogWindow = getWindow();
		// The window spans the full screen width, with a height fitting the content, and is
		// anchored at the bottom.
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
	}

	private void findViews() {
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.book_self_menu, null);

		// only the local book entry is shown
		int count = view.getChildCount();
		// Only direct children of the root are checked; views nested inside a visible child keep
		// their own visibility.
		for (int i = 0; count > i; i++) {
			View temp = view.getChildAt(i);
			if (temp.getId() != R.id.load_local_book) {
				temp.setVisibility(View.GONE);
			}
		}

		load_local_book = (TextView) view.findViewById(R.id.load_local_book);
		// Views hidden by the loop are still found and get listeners; being GONE, they cannot be
		// tapped.
		manager_book_self = (TextView) view.findViewById(R.id.manager_book_self);
		check_book_update = (TextView) view.findViewById(R.id.check_net_book_update);
		more = (TextView) view.findViewById(R.id.more_book_self);
		setContentView(view);
	}

	private void setListeners() {
		load_local_book.setOnClickListener(this);
		manager_book_self.setOnClickListener(this);
		check_book_update.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			dismiss();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before dispatch for any view id, including ids not matched
		// below.
		dismiss();
		switch (v.getId()) {
		case R.id.load_local_book:
			bookSelfMenuClickListener.loadLocalBook();
			break;
		case R.id.manager_book_self:
			bookSelfMenuClickListener.managerBookSelf();
			break;
		case R.id.check_net_book_update:
			bookSelfMenuClickListener.checkNetBookUpdate();
			break;
		case R.id.more_book_self:
			bookSelfMenuClickListener.getMore();
			break;
		}
	}

	public interface OnBookShelfMenuClickListener {
		void loadLocalBook();

		void managerBookSelf();

		void checkNetBookUpdate();

		void getMore();
	}

}
