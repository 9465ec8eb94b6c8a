/*
 * Shows a popup for the reader's text selection that holds either a magnifier image near the touch
 * point or one of two button menus, and routes each button click to the AbsTextSelectHandler. The
 * public show sets mType, chooses which panels are visible and computes a window position. The
 * private show then places or moves the window and marks the color cell that matches mBookDigests.
 * Menu one's buttons act on the handler's current digest. Menu two's buttons and the color row act
 * on the digest passed in through setmBookDigests, so that setter must run before menu two is
 * used.
 */
package com.quavivex.android.sfreader.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.BookDigestsRemarksDialog.OnCloseDialogLisenter;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler.TouchSelectRect;
import com.pelrotra.sfreader.utils.UmengUtil;

import java.util.ArrayList;
import java.util.Date;

public class BookDigestsPopWin extends PopupWindow {

	/**
	 * Vertical gap in pixels kept between the touch point or selection cursor and the popup; used
	 * by both magnifier and menu placement.
	 */
	private static final int SHOW_WIN_HIGHT = 60;
	/**
	 * Extra lift for the magnifier, applied when the touched cursor is not the top one.
	 */
	private static final int SHOW_WIN_TRIM_HIGHT = 10;

	/**
	 * Type codes passed to show; they pick the visible panels and the placement rule, and mType
	 * keeps the last one so colorClickAction knows which digest to recolor.
	 */
	public static final int VIEW_TYPE_MAGNIFIER = 1;
	public static final int VIEW_TYPE_MENU_1 = 2;
	public static final int VIEW_TYPE_MENU_2 = 3;

	/**
	 * Palette order must match the order of mColorActions built in initView, because show uses an
	 * index into mColors to pick the marker in mColorActions.
	 */
	public static final int COLOR_ORANGE = Color.rgb(255, 120, 0);
	public static final int COLOR_GREEN = Color.rgb(144, 203, 87);
	public static final int COLOR_BLUE = Color.rgb(48, 136, 255);
	public static final int COLOR_PURPLE = Color.rgb(170, 21, 255);
	public static final int COLOR_RED = Color.rgb(255, 91, 91);

	/**
	 * Digest that menu two's delete, copy, remark and color actions work on; show also reads its
	 * background color to mark the matching color cell.
	 */
	private BookDigests mBookDigests;

	/**
	 * 弹出窗口的父节点
	 */
	private View mParentView;
	private View mContentView;
	/**
	 * 全局操作辅助
	 */
	private AbsTextSelectHandler mTextSelectHandler;
	/**
	 * 弹出窗口的父Activity
	 */
	private Activity mContext;
	private View mViewMagnifier;
	private View mViewMenuOne;
	private View mViewMenuTwo;
	private LinearLayout mViewMenuColor;

	/**
	 * Made visible on every show call and hidden again only for the magnifier.
	 */
	private LinearLayout mMenuLay;

	private int mType;

	private RelativeLayout mActionOrange;
	private RelativeLayout mActionGreen;
	private RelativeLayout mActionBlue;
	private RelativeLayout mActionPurple;
	private RelativeLayout mActionRed;
	/**
	 * Color cell whose marker is shown; getHighlightActionColor turns its id into the color
	 * applied. It starts as the orange cell.
	 */
	private RelativeLayout mSelectedColorAction;

	/**
	 * Parallel lists: index i of mColorActions is the cell for color i of mColors.
	 */
	ArrayList<RelativeLayout> mColorActions;
	ArrayList<Integer> mColors;
	/**
	 * -1 means the digest's color is not in the palette, and updateColorUI then leaves the markers
	 * as they were.
	 */
	int mColorIndex = -1;

	protected BookDigestsRemarksDialog mDialog;
	protected ErrorCollectionDialog mErrorCollectionDialog;

	/**
	 * The sizes go straight to PopupWindow. initView runs last because it fills the two lists and
	 * reads views from mContentView.
	 */
	public BookDigestsPopWin(View contentView, View parentView, int width, int height, Activity context, AbsTextSelectHandler textSelectHandler) {
		super(contentView, width, height);
		this.mParentView = parentView;
		this.mContext = context;
		this.mTextSelectHandler = textSelectHandler;
		this.mContentView = contentView;

		mColorActions = new ArrayList<RelativeLayout>();
		mColors = new ArrayList<Integer>();

		initView();
	}

	public void show(int type, float x, float y) {
		show(type, x, y, null);
	}

	/**
	 * Example with a bitmap: x=300, y=100, bitmap 200x80 gives temp_x=200 and
	 * temp_y=100-60-80=-40. Since that is above the screen, the image goes below the point at
	 * 100+60+80=240.
	 */
	public void show(int type, float x, float y, Bitmap bitmap) {
		mType = type;
		int temp_x = 0;
		int temp_y = 0;
		if (null != bitmap) {
			int bitmapHight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();
			temp_x = (int) x - bitmapWidth / 2;
			temp_y = (int) y - SHOW_WIN_HIGHT - bitmapHight;
			if (temp_y < 0) {
				temp_y = (int) y + SHOW_WIN_HIGHT + bitmapHight;
			}
		}
		mMenuLay.setVisibility(View.VISIBLE);
		switch (type) {
		case VIEW_TYPE_MAGNIFIER:
			if (null == bitmap) {
				this.dismiss();
				return;
			}
			// If the dragged cursor is not the top one, the image is raised by 10; if that pushes
			// it off the top, it is placed 60 below the touch point instead.
			TouchSelectRect tsr = mTextSelectHandler.getTouchSelectCursor();
			if (null != tsr) {
				if (!tsr.isTop()) {
					temp_y = temp_y - SHOW_WIN_TRIM_HIGHT;
				}
				if (temp_y < 0) {
					temp_y = (int) y + SHOW_WIN_HIGHT;
				}
			}
			// Clamp to the screen: on a 720-wide screen, temp_x=600 with a 200-wide bitmap becomes
			// 520.
			if (0 > temp_x) {
				temp_x = 0;
			}
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			if ((temp_x + bitmap.getWidth()) > screenWidth) {
				temp_x = screenWidth - bitmap.getWidth();
			}
			// Only the magnifier should show, so the whole menu layout is hidden.
			mMenuLay.setVisibility(View.GONE);
			showMagnifier(bitmap);
			show(temp_x, temp_y, type);
			break;
		case VIEW_TYPE_MENU_1:
			showMenu(VIEW_TYPE_MENU_1);

			int[] xy1 = countPosition_xy((int) x, (int) y, VIEW_TYPE_MENU_1);
			if (null != xy1) {
				temp_x = xy1[0];
				temp_y = xy1[1];

				show(temp_x, temp_y, VIEW_TYPE_MENU_1);
			}
			break;
		case VIEW_TYPE_MENU_2:
			showMenu(VIEW_TYPE_MENU_2);

			int[] xy2 = countPosition_xy((int) x, (int) y, VIEW_TYPE_MENU_2);
			if (null != xy2) {
				temp_x = xy2[0];
				temp_y = xy2[1];

				show(temp_x, temp_y, VIEW_TYPE_MENU_2);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A window that is already showing is moved with update, and -1 keeps its current size;
	 * otherwise it is shown relative to mParentView. The color markers are then synced to
	 * mBookDigests.
	 */
	private void show(int x, int y, int type) {
		if (this.isShowing()) {
			update(x, y, -1, -1, false);
		} else {
			showAtLocation(mParentView, Gravity.NO_GRAVITY, x, y);
		}
		if (null != mTextSelectHandler && null != mBookDigests) {
			// The color is boxed for indexOf, which compares values and gives -1 when the color is
			// not in the palette.
			mColorIndex = mColors.indexOf(mBookDigests.getBGColor());
			updateColorUI();
		}
	}

	/**
	 * The chosen panel is measured at the fixed width book_digest_view_width with unspecified
	 * height. The popup is centered horizontally, then placed above the top cursor if it fits,
	 * else below the bottom cursor, with further fallbacks.
	 */
	private int[] countPosition_xy(int x, int y, int type) {
		int xy[] = new int[2];
		Rect top = mTextSelectHandler.getSelectCursorRect(true);
		Rect down = mTextSelectHandler.getSelectCursorRect(false);

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		int popWidth = mContext.getResources().getDimensionPixelSize(R.dimen.book_digest_view_width);
		int specW = MeasureSpec.makeMeasureSpec(popWidth, MeasureSpec.EXACTLY);
		int specH = MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.UNSPECIFIED);

		int height = 0;
		int width = 0;
		switch (type) {
		case VIEW_TYPE_MENU_1:
			mViewMenuOne.measure(specW, specH);
			height = mViewMenuOne.getMeasuredHeight();
			width = mViewMenuOne.getMeasuredWidth();
			break;
		case VIEW_TYPE_MENU_2:
			mViewMenuTwo.measure(specW, specH);
			mViewMenuColor.measure(specW, specH);
			height = mViewMenuTwo.getMeasuredHeight() + mViewMenuColor.getMeasuredHeight();
			width = mViewMenuTwo.getMeasuredWidth();
			break;
		default:
			break;
		}
		// Centered and clamped: on a 720-wide screen a 600-wide menu starts at 60.
		xy[0] = screenWidth / 2 - width / 2;
		if (xy[0] < 0) {
			xy[0] = 0;
		}
		if ((xy[0] + width) > screenWidth) {
			xy[0] = screenWidth - width;
		}

		boolean topExceeded = false;
		if (null != top) {
			// Example: with height 300 and top.centerY()=200, the result is 200-300-60=-160, so
			// the top placement is rejected and topExceeded is set.
			xy[1] = top.centerY() - height - SHOW_WIN_HIGHT;
			if (xy[1] < 0) {
				topExceeded = true;
			}
		}
		if (xy[1] < 0 || top == null) {
			if (down != null) {
				xy[1] = down.centerY() + SHOW_WIN_HIGHT;
				// Continuing the example on a 1280-high screen with down.centerY()=1100:
				// 1100+60=1160, and 1160+300 overflows. Since the top placement also failed, the
				// menu is centered vertically at (1280-300)/2=490.
				if (xy[1] + height > screenHeight && topExceeded) {
					xy[1] = (screenHeight - height) / 2;
				}
			}
			// When either cursor rect is missing, placement uses the digest under the touch point.
			// A touch in the lower half puts the menu above the digest's first character;
			// otherwise it goes below its last character. With no digest found, the raw touch y is
			// used.
			if ((top == null || down == null) && null != mTextSelectHandler) {
				BookDigests bd = mTextSelectHandler.findBookDigestsByLocal(x, y);
				if (null != bd) {
					int start = bd.getPosition();
					RectF topRect = mTextSelectHandler.computeXY(start);
					RectF bottomRect = mTextSelectHandler.computeXY(bd.getCount() + start - 1);
					if (y > (screenHeight / 2)) {
						if (null != topRect) {
							y = (int) topRect.centerY() - height - SHOW_WIN_HIGHT;
						}
					} else {
						if (null != bottomRect) {
							y = (int) bottomRect.centerY() + SHOW_WIN_HIGHT;
						}
					}
				}
				xy[1] = y;
			}
			// Final clamp: if the bottom overflows, the menu is moved up by its own height; if y
			// is negative, it is pinned to 0.
			if (xy[1] + height > screenHeight) {
				xy[1] = xy[1] - height;
			} else if (xy[1] < 0) {
				xy[1] = 0;
			}
		}
		return xy;
	}

	/**
	 * Calls super only when showing, so show can call this even when the magnifier has nothing to
	 * display.
	 */
	@Override
	public void dismiss() {
		if (this.isShowing()) {
			super.dismiss();
		}
	}

	/**
	 * One listener serves every button. Ids ending in an underscore belong to menu one and use the
	 * handler's current digest; the others belong to menu two and use mBookDigests.
	 */
	private OnClickListener choseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			BookDigests bookDigests = mTextSelectHandler.getCurrentBookDigests();
			switch (v.getId()) {
			case R.id.digest:
				UmengUtil.onEvent(mContext, "TextSelectorMenu_Highlight");
				highLightDigest(bookDigests);
				break;
			case R.id.copy_:
				UmengUtil.onEvent(mContext, "TextSelectorMenu_Copy");
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// getData supplies the digest's text; setSelect(false) then ends the selection.
				cm.setText(mTextSelectHandler.getData(bookDigests));
				mTextSelectHandler.setSelect(false);
				ToastUtil.showToastWithStatus(mContext, R.string.copy_sucess, true);
				break;
			case R.id.beizhu_:
				// Remarks dialog for the current selection; its close callback cancels the dialog.
				mDialog = new BookDigestsRemarksDialog(mContext, R.style.remark_Dialog, mTextSelectHandler);
				mDialog.show();
				mDialog.setOnCloseDialogLisenter(new OnCloseDialogLisenter() {
					@Override
					public void onCloseDialog(boolean isCloseDialog) {
						if (isCloseDialog) {
							mDialog.cancel();
						}
					}
				});
				mTextSelectHandler.setSelect(false);
				break;
			case R.id.delete:
				// Deletes the digest set through setmBookDigests, then leaves edit mode.
				mTextSelectHandler.deleteBookDigests(mBookDigests);
				mTextSelectHandler.closeEdit();
				break;
			case R.id.copy:
				UmengUtil.onEvent(mContext, "TextSelectorMenu_Copy");
				ClipboardManager cm1 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm1.setText(mTextSelectHandler.getData(mBookDigests));
				ToastUtil.showToastWithStatus(mContext, R.string.copy_sucess, true);
				mTextSelectHandler.closeEdit();
				break;
			case R.id.beizhu:
				// This dialog receives mBookDigests as well, so the remark attaches to that
				// digest; its close callback dismisses the dialog.
				mDialog = new BookDigestsRemarksDialog(mContext, R.style.remark_Dialog, mTextSelectHandler, mBookDigests);
				mDialog.show();
				mDialog.setOnCloseDialogLisenter(new OnCloseDialogLisenter() {
					@Override
					public void onCloseDialog(boolean isCloseDialog) {
						if (isCloseDialog) {
							mDialog.dismiss();
						}
					}
				});
				mTextSelectHandler.closeEdit();
				break;
			// All five color cells share one path.
			case R.id.lay_action_orange:
			case R.id.lay_action_green:
			case R.id.lay_action_blue:
			case R.id.lay_action_purple:
			case R.id.lay_action_red:
				UmengUtil.onEvent(mContext, "TextSelectorMenu_ChangeColor");
				colorClickAction(v);
				break;
			default:
				break;
			}
		}
	};

	private void showMagnifier(Bitmap bitmap) {
		ImageView magnifierLv = (ImageView) mContentView.findViewById(R.id.book_digests_view_magnifier_lv);
		magnifierLv.setImageBitmap(bitmap);

		setMeumVisible(VIEW_TYPE_MAGNIFIER);
	}

	private void showMenu(int type) {
		setMeumVisible(type);
	}

	/**
	 * Each known type leaves exactly one view group visible: the magnifier, menu one, or menu two
	 * together with the color row.
	 */
	private void setMeumVisible(int type) {
		switch (type) {
		case VIEW_TYPE_MAGNIFIER:
			mViewMenuOne.setVisibility(View.GONE);
			mViewMenuTwo.setVisibility(View.GONE);
			mViewMenuColor.setVisibility(View.GONE);
			mViewMagnifier.setVisibility(View.VISIBLE);
			break;
		case VIEW_TYPE_MENU_1:
			mViewMenuOne.setVisibility(View.VISIBLE);
			mViewMenuColor.setVisibility(View.GONE);
			mViewMenuTwo.setVisibility(View.GONE);
			mViewMagnifier.setVisibility(View.GONE);
			break;
		case VIEW_TYPE_MENU_2:
			mViewMenuOne.setVisibility(View.GONE);
			mViewMenuColor.setVisibility(View.VISIBLE);
			mViewMenuTwo.setVisibility(View.VISIBLE);
			mViewMagnifier.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void initView() {
		mViewMenuOne = mContentView.findViewById(R.id.book_digests_meum1);
		mViewMenuTwo = mContentView.findViewById(R.id.book_digests_meum2);
		mViewMagnifier = mContentView.findViewById(R.id.book_digests_view_magnifier_lay);
		mViewMenuColor = (LinearLayout) mContentView.findViewById(R.id.book_digests_meum_color);
		mMenuLay = (LinearLayout) mContentView.findViewById(R.id.menu_lay);

		Resources res = mContext.getResources();
		// Button labels come from resource string arrays: for menu one, index 0 labels digest, 1
		// labels copy_ and 2 labels beizhu_.
		String[] item = res.getStringArray(R.array.book_digests_menu_one);
		((Button) mContentView.findViewById(R.id.copy_)).setText(item[1]);
		((Button) mContentView.findViewById(R.id.digest)).setText(item[0]);
		((Button) mContentView.findViewById(R.id.beizhu_)).setText(item[2]);
		((Button) mContentView.findViewById(R.id.copy_)).setOnClickListener(choseListener);
		((Button) mContentView.findViewById(R.id.digest)).setOnClickListener(choseListener);
		((Button) mContentView.findViewById(R.id.beizhu_)).setOnClickListener(choseListener);

		// For menu two, index 0 labels delete, 1 labels copy and 2 labels beizhu.
		item = res.getStringArray(R.array.book_digests_menu_two);
		((Button) mContentView.findViewById(R.id.delete)).setText(item[0]);
		((Button) mContentView.findViewById(R.id.copy)).setText(item[1]);
		((Button) mContentView.findViewById(R.id.beizhu)).setText(item[2]);
		((Button) mContentView.findViewById(R.id.beizhu)).setOnClickListener(choseListener);
		((Button) mContentView.findViewById(R.id.copy)).setOnClickListener(choseListener);
		((Button) mContentView.findViewById(R.id.delete)).setOnClickListener(choseListener);
		// 作用颜色
		mActionOrange = (RelativeLayout) mContentView.findViewById(R.id.lay_action_orange);
		mActionGreen = (RelativeLayout) mContentView.findViewById(R.id.lay_action_green);
		mActionBlue = (RelativeLayout) mContentView.findViewById(R.id.lay_action_blue);
		mActionPurple = (RelativeLayout) mContentView.findViewById(R.id.lay_action_purple);
		mActionRed = (RelativeLayout) mContentView.findViewById(R.id.lay_action_red);

		mActionOrange.setOnClickListener(choseListener);
		mActionGreen.setOnClickListener(choseListener);
		mActionBlue.setOnClickListener(choseListener);
		mActionPurple.setOnClickListener(choseListener);
		mActionRed.setOnClickListener(choseListener);

		// Same order as mColors below, which the index lookup in show relies on.
		mColorActions.add(mActionOrange);
		mColorActions.add(mActionGreen);
		mColorActions.add(mActionBlue);
		mColorActions.add(mActionPurple);
		mColorActions.add(mActionRed);

		mColors.add(COLOR_ORANGE);
		mColors.add(COLOR_GREEN);
		mColors.add(COLOR_BLUE);
		mColors.add(COLOR_PURPLE);
		mColors.add(COLOR_RED);

		// Child 1 of each color cell is its marker. Orange starts marked, so a highlight made
		// before any color is picked is orange.
		mActionOrange.getChildAt(1).setVisibility(View.VISIBLE);
		mSelectedColorAction = mActionOrange;
	}

	/**
	 * Moves the marker to the clicked cell and then applies its color. On menu one the handler's
	 * current digest is recolored and saved through highLightDigest. On menu two mBookDigests is
	 * recolored, passed to updateBookDigests, and edit mode is closed.
	 */
	protected void colorClickAction(View v) {
		BookDigests bookDigests = mTextSelectHandler.getCurrentBookDigests();
		for (RelativeLayout action : mColorActions) {
			if (action.equals(v)) {
				mSelectedColorAction = (RelativeLayout) v;
				action.getChildAt(1).setVisibility(View.VISIBLE);
			} else {
				action.getChildAt(1).setVisibility(View.INVISIBLE);
			}
		}
		int actionColor = getHighlightActionColor();
		if (mType == VIEW_TYPE_MENU_1) {
			if (null != bookDigests) {
				bookDigests.setBGColor(actionColor);
			}
			highLightDigest(bookDigests);
		} else if (mType == VIEW_TYPE_MENU_2) {
			if (null != mBookDigests) {
				mBookDigests.setBGColor(actionColor);
			}
			mTextSelectHandler.updateBookDigests(mBookDigests);
			mTextSelectHandler.closeEdit();
		}
	}

	/**
	 * Maps the marked cell's id to its palette color; an unmatched id falls back to blue.
	 */
	private int getHighlightActionColor() {
		int actionColor;
		switch ((mSelectedColorAction).getId()) {
		case R.id.lay_action_orange:
			actionColor = COLOR_ORANGE;
			break;
		case R.id.lay_action_green:
			actionColor = COLOR_GREEN;
			break;
		case R.id.lay_action_blue:
			actionColor = COLOR_BLUE;
			break;
		case R.id.lay_action_purple:
			actionColor = COLOR_PURPLE;
			break;
		case R.id.lay_action_red:
			actionColor = COLOR_RED;
			break;
		default:
			actionColor = COLOR_BLUE;
			break;
		}
		return actionColor;
	}

	/**
	 * A null digest does nothing. Otherwise the digest gets the marked color, the current time in
	 * milliseconds and the selected text, the selection is ended, and the digest is saved.
	 */
	private void highLightDigest(BookDigests bookDigests) {
		if (null == bookDigests) {
			return;
		}
		bookDigests.setBGColor(getHighlightActionColor());
		bookDigests.setDate(new Date().getTime());
		bookDigests.setContent(mTextSelectHandler.getData(bookDigests));
		mTextSelectHandler.setSelect(false);
		mTextSelectHandler.saveBookDigests(bookDigests);
	}

	public BookDigests getmBookDigests() {
		return mBookDigests;
	}

	/**
	 * Must be set before menu two is shown or clicked, since its actions and the color sync in
	 * show read this field.
	 */
	public void setmBookDigests(BookDigests mBookDigests) {
		this.mBookDigests = mBookDigests;
	}

	public void setmTextSelectHandler(AbsTextSelectHandler mTextSelectHandler) {
		this.mTextSelectHandler = mTextSelectHandler;
	}

	/**
	 * Shows only the marker at mColorIndex; a negative index leaves every marker unchanged.
	 */
	private void updateColorUI() {
		if (mColorIndex >= 0) {
			for (int i = 0; i < mColorActions.size(); i++) {
				if (i == mColorIndex) {
					mColorActions.get(i).getChildAt(1).setVisibility(View.VISIBLE);
				} else {
					mColorActions.get(i).getChildAt(1).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
