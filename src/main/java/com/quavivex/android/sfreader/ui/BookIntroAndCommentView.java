/*
 * Defines the intro-and-comment panel of the book detail screen and the callback interface a host
 * implements for comment actions, such as supplying the comment list adapter, hiding the comment
 * box, switching to the comment page and refreshing the UI. The two tab methods switch the
 * highlighted tab by swapping backgrounds between the left and right buttons.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.data.Comment;

import java.util.ArrayList;

/**
 * 详情界面简介 + 评论View
 */

public class BookIntroAndCommentView extends BasePanelView {

	private Activity mContext;
	private RelativeLayout leftBtn;
	private RelativeLayout rightBtn;

	/**
	 * 评论页面相关回调
	 */
	public interface IGotoCommentPage {
		/*
		 * 获取评论ListView的适配器。
		 */
		public BaseAdapter listAdapter(Object... args);

		/*
		 * 隐藏评论框。
		 */
		public void hideCommentView();

		/*
		 * 切换到评论页面。
		 */
		public void gotoCommentPage();

		/*
		 * 刷新UI
		 */
		public void refreshUI();

		public void commitScroll();
	}

	public BookIntroAndCommentView(Activity context, String contentId, int commentValue, boolean isReadComment,
			boolean isOutSideSwitchLeft, String bookIntro, ArrayList<Comment> commentList, float mark, String contentType,
			IGotoCommentPage gotoCommentPage, boolean showRatingBar, boolean isVoice) {
		super(context);
		mContext = context;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Marks the left tab as current: the left button gets a plain white background and the right
	 * one the book_info_tab drawable; showRightTagView does the mirror image.
	 */
	protected void showLeftTagView() {
		leftBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		rightBtn.setBackgroundResource(R.drawable.book_info_tab);
	}

	protected void showRightTagView() {
		leftBtn.setBackgroundResource(R.drawable.book_info_tab);
		rightBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	}
}
