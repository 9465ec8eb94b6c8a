/*
 * Shows a bookmark's note text in a popup whose arrow points at the tapped spot on the page. One
 * instance is kept per context: getInstance rebuilds it when the context changes and always stores
 * the bookmark and the shared padding width, so it must run before show2. show2 measures the note,
 * sizes the window, picks the screen quarter from startX and startY, aligns the arrow and scroll
 * area to match, then shows the window. Tapping the note passes the bookmark to the activity's
 * changeBooKRemark and dismisses; an outside tap only dismisses.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.ui.android.view.LQReadingView;

public class ShowBookNotePOPUP implements OnClickListener {
	private Context context;
	private int screenWidth;
	private int screenHeight;
	private volatile PopupWindow popupWindow;
	private ImageView ivUpArrow;
	private ImageView ivDownArrow;
	private TextView tvNoteText;
	private View contentView;
	private Bookmark bookmark;
	private static ShowBookNotePOPUP instance;
	private ScrollView scrollView;
	/**
	 * Lower bound for the popup width in show2, used when the note text is short.
	 */
	private final static int TEXT_BG_WIDTH = 122;
	/**
	 * Smallest right margin the arrow may get when the popup is aligned to the right.
	 */
	private final static int WHITE_LINE_TO_BG_RIGHT_SIDE = 14;
	/**
	 * Added to the measured text width along with Padding_Width.
	 */
	private final static int UNEDIT_WIDTH = 48;
	/**
	 * Static, so every instance shares the value last set in getInstance: twice the
	 * note_text_padding_width dimension.
	 */
	private static int Padding_Width;

	public static ShowBookNotePOPUP getInstance(Context context, Bookmark bookmark) {
		if (instance == null || instance.context != context) {
			instance = new ShowBookNotePOPUP(context);
		}

		instance.context = context;
		instance.bookmark = bookmark;
		Padding_Width = (int) context.getResources().getDimension(R.dimen.note_text_padding_width) * 2;
		return instance;
	}


	private ShowBookNotePOPUP(Context context) {

		contentView = LayoutInflater.from(context).inflate(R.layout.page_popup_container, null);
		init(context, contentView);
	}

	private void init(Context context, View contentView) {
		this.context = context;
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.common_transparent));
		popupWindow.setOutsideTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				// An outside tap dismisses the popup and consumes the event.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

					flag = true;
				}
				return flag;
			}
		});

		initView(contentView);
		addListener();

		popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
	}

	private void addListener() {
		tvNoteText.setOnClickListener(this);

	}

	private void initView(View parentView) {
		tvNoteText = (TextView) parentView.findViewById(R.id.note_popup_content);
		ivUpArrow = (ImageView) parentView.findViewById(R.id.note_popup_note_uparrow);
		ivDownArrow = (ImageView) parentView.findViewById(R.id.note_popup_note_downarrow);
		scrollView = (ScrollView) parentView.findViewById(R.id.note_popup_scroll);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.note_popup_content:
				((ReadingBookActivity) context).changeBooKRemark(bookmark);
				popupWindow.dismiss();
				break;
		}
	}


	public void show2(View viewParent, int startX, int startY) {
		LogUtil.d("notepopup", "show" + "   [" + startX + "," + startY + "]");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Display metrics are read again on every show, so any change in screen size since
		// construction is picked up.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Paint paint = tvNoteText.getPaint();
		float textWidth = paint.measureText(bookmark.getBookNote().trim());
		int extraWidth = Padding_Width + UNEDIT_WIDTH;
		// The width is text width plus padding plus UNEDIT_WIDTH, at least TEXT_BG_WIDTH and at
		// most the screen width. With textWidth 300 and Padding_Width 40 it is 388.
		int popWidth = (int) Math.max(textWidth + extraWidth, TEXT_BG_WIDTH);
		popWidth = Math.min(popWidth, screenWidth);
		int leftMargin = 0;
		// leftMargin is the x offset given to showAtLocation, measured from the left edge in the
		// left half and from the right edge in the right half. It centers the popup on startX
		// where it fits and pins it to the edge otherwise. On a 1080 screen with width 388, startX
		// 200 gives 6, and startX 900 gives max(1080 - 900 - 194, 0) = 0.
		if (startX < (screenWidth / 2)) {
			leftMargin = Math.max(startX - (popWidth / 2), 0);
		} else {
			leftMargin = Math.max(screenWidth - startX - (popWidth / 2), 0);
		}
		// Once the width reaches the screen width, the window uses MATCH_PARENT instead of a fixed
		// size.
		popupWindow.setWidth(popWidth >= screenWidth ? LayoutParams.MATCH_PARENT : popWidth);
		tvNoteText.setText(bookmark.getBookNote());
		RelativeLayout.LayoutParams scrlLp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		// In the top half the up arrow shows and the window opens below the point, at startY +
		// ICON_HEIGHT. In the bottom half the down arrow shows and the window is anchored to the
		// bottom edge with offset screenHeight - startY, so its lower edge sits at startY.
		if (startY < (screenHeight / 2)) {
			//显示上箭头，popup在下
			ivUpArrow.setVisibility(View.VISIBLE);
			ivDownArrow.setVisibility(View.GONE);
			int realPopHeight = startY + LQReadingView.ICON_HEIGHT;
			LayoutParams lp = (LayoutParams) ivUpArrow.getLayoutParams();

			if (startX < (screenWidth / 2)) {
				// The arrow's left margin is startX relative to the popup's left edge, minus half
				// the arrow bitmap width, which centers the arrow on startX. With leftMargin 6 and
				// a 30-wide arrow, startX 200 gives 179.
				int arrowCenter = startX - leftMargin - (Utils.getBitMapWidth(R.drawable.arrow_up, context) / 2);
				lp.leftMargin = arrowCenter;
				lp.rightMargin = 0;
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// The LayoutParams objects are reused across calls, so the opposite alignment rule
				// is cleared with 0. Otherwise a rule set for the other side during an earlier
				// show would stay in effect.
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				ivUpArrow.setLayoutParams(lp);

				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				scrollView.setLayoutParams(scrlLp);

				popupWindow.showAtLocation(viewParent, Gravity.TOP | Gravity.LEFT, leftMargin, realPopHeight);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.leftMargin = 0;
				// Mirrors the left case from the right edge. For startX 900, leftMargin 0 and a
				// 30-wide arrow, the margin is 165, and it never drops below
				// WHITE_LINE_TO_BG_RIGHT_SIDE.
				int arrowRightMargin = screenWidth - startX - leftMargin - (Utils.getBitMapWidth(R.drawable.arrow_up, context) / 2);
				lp.rightMargin = Math.max(arrowRightMargin, WHITE_LINE_TO_BG_RIGHT_SIDE);
				ivUpArrow.setLayoutParams(lp);

				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				scrollView.setLayoutParams(scrlLp);

				popupWindow.showAtLocation(viewParent, Gravity.TOP | Gravity.RIGHT, leftMargin, realPopHeight);
			}
		} else {
			ivUpArrow.setVisibility(View.GONE);
			ivDownArrow.setVisibility(View.VISIBLE);
			LayoutParams lp = (LayoutParams) ivDownArrow.getLayoutParams();
			// Same arrow and scroll-area alignment as the top-half branch, using the down-arrow
			// bitmap width.
			if (startX < (screenWidth / 2)) {
				int arrowCenter = startX - leftMargin - (Utils.getBitMapWidth(R.drawable.arrow_down, context) / 2);
				lp.leftMargin = arrowCenter;
				lp.rightMargin = 0;
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				ivDownArrow.setLayoutParams(lp);

				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				scrollView.setLayoutParams(scrlLp);
				popupWindow.showAtLocation(viewParent, Gravity.BOTTOM | Gravity.LEFT, leftMargin, screenHeight - startY);
			} else {

				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.leftMargin = 0;
				int arrowRightMargin = screenWidth - startX - leftMargin - (Utils.getBitMapWidth(R.drawable.arrow_down, context) / 2);
				lp.rightMargin = Math.max(arrowRightMargin, WHITE_LINE_TO_BG_RIGHT_SIDE);
				ivDownArrow.setLayoutParams(lp);
				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				scrlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				scrollView.setLayoutParams(scrlLp);
				popupWindow.showAtLocation(viewParent, Gravity.BOTTOM | Gravity.RIGHT, leftMargin, screenHeight - startY);
			}
		}

	}
}
