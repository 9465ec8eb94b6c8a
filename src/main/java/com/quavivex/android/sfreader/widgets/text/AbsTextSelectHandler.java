/*
 * Tracks text selection and book digests (highlights) on the reading page, and draws each text
 * line with its highlights. During drawing, preDrawSelectText, drawSelectText per line and
 * postDrawSelectText record each character's rectangle into mBookRectInfo. Touch handling later
 * reads those rectangles to map finger positions to character offsets. A long press starts a
 * one-character selection that is extended by dragging. Handles can then be moved, and a tap on an
 * existing digest opens edit mode. Digests are kept per chapter in SelectData, and subclasses
 * supply the handle bitmaps and persistence.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quavivex.android.sfreader.entity.BookDigests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面文字选择：长按选中文字，拖动上下选择笔调整范围，点击已有书摘进入编辑；
 * 同时负责逐行绘制文字（含书摘与选中的高亮），并记录每个字符的区域供点击定位
 */
public abstract class AbsTextSelectHandler {

	/**
	 * Supplied by the page renderer on each line. computeTextRect must return a map from character
	 * position to rectangle for the line, and drawTextContent draws the glyphs.
	 */
	public interface IDrawHandler {
		void drawTextContent(Canvas canvas, String text, int start, int end, int x, int y, Paint paint,
				HashMap<Integer, RectF> bookRectInfo);

		TextDrawUtil.TextRowRect computeTextRect(String text, int start, int end, int x, int y, Paint paint,
				int textWidth);
	}

	public interface IViewInformer {
		void reLoadView();

		/** 从 0 开始的当前页 */
		int getCurrentPage();

		/** 当前章节的全部文字 */
		StringBuilder getData();

		void onInvalidate();
	}

	public interface ITouchEventDispatcher {
		void dispatchTouchEvent(MotionEvent ev);
	}

	public interface ICommentTipListener {
		void onInit(float x, float y, AbsTextSelectHandler textSelectHandler);

		void onOpenTipView(float startX, float startY, String commentTip, AbsTextSelectHandler textSelectHandler);

		void onCloseTipView(AbsTextSelectHandler textSelectHandler);

		boolean isOpened();
	}

	/** 选择位置的监听：bitmap 不为空时为拖动中的放大镜，为空时表示选择完成或点中书摘，应显示菜单 */
	public interface ISelectorLocationListener {
		void onInit(float x, float y, Bitmap bitmap, AbsTextSelectHandler textSelectHandler);
	}

	/** 选择笔 */
	public static class TouchSelectRect {
		/**
		 * True for the start handle, false for the end handle.
		 */
		private final boolean top;

		TouchSelectRect(boolean top) {
			this.top = top;
		}

		public boolean isTop() {
			return top;
		}
	}

	/** 按章节保存的书摘 */
	public static class SelectData {
		/**
		 * Maps chapter id to that chapter's digests. getBookDigestsList returns the stored list
		 * itself, so callers' edits change it.
		 */
		private HashMap<Integer, ArrayList<BookDigests>> mData = new HashMap<Integer, ArrayList<BookDigests>>();

		public ArrayList<BookDigests> getBookDigestsList(int chapterId) {
			return mData.get(chapterId);
		}

		public void setBookDigestsList(int chapterId, ArrayList<BookDigests> list) {
			mData.put(chapterId, list);
		}

		public void addBookDigests(BookDigests b) {
			ArrayList<BookDigests> list = mData.get(b.getChaptersId());
			if (list == null) {
				list = new ArrayList<BookDigests>();
				mData.put(b.getChaptersId(), list);
			}
			list.add(b);
		}

		public void updateBookDigests(BookDigests b) {
			ArrayList<BookDigests> list = mData.get(b.getChaptersId());
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Matches by id, and every entry with that id is replaced, not just the first.
					if (list.get(i).getId() == b.getId()) {
						list.set(i, b);
					}
				}
			}
		}

		public void removeBookDigests(BookDigests b) {
			ArrayList<BookDigests> list = mData.get(b.getChaptersId());
			if (list != null) {
				// Walks backwards so removals don't shift indexes still to be checked. An entry
				// matches if it is the same object or has the same id.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i) == b || list.get(i).getId() == b.getId()) {
						list.remove(i);
					}
				}
			}
		}

		/**
		 * Flattens all chapters into a new list, in HashMap iteration order, so chapters come in
		 * no guaranteed order.
		 */
		ArrayList<BookDigests> getAll() {
			ArrayList<BookDigests> all = new ArrayList<BookDigests>();
			for (ArrayList<BookDigests> list : mData.values()) {
				all.addAll(list);
			}
			return all;
		}

		void clear() {
			mData.clear();
		}
	}

	/**
	 * ARGB fill drawn behind the current selection.
	 */
	private static final int SELECT_COLOR = 0x663088ff;

	/**
	 * Map from character position to rectangle for each page. It is filled while drawing and read
	 * by the hit tests below.
	 */
	protected TextDrawUtil.BookRectInfo mBookRectInfo = new TextDrawUtil.BookRectInfo();
	protected SelectData mSelectData = new SelectData();

	private int mWidth, mHeight;
	private int mOffsetX, mOffsetY;
	private IViewInformer mViewInformer;
	private ITouchEventDispatcher mTouchEventDispatcher;
	private ISelectorLocationListener mSelectorLocationListener;
	private ICommentTipListener mCommentTipListener;
	private IDrawHandler mDrawHandler;

	private String mContentId, mBookName, mChapterName, mAuthor, mLogoUrl;
	/**
	 * Stays -1 until the first updateSelectTexts call.
	 */
	private int mChapterId = -1;
	private int mFromType;

	/**
	 * mSelect means a selection range is showing; mEdit means an existing digest is open.
	 */
	private boolean mSelect, mEdit;
	/**
	 * Inclusive character offsets into the chapter text. moveCursor keeps mSelStart at or below
	 * mSelEnd.
	 */
	private int mSelStart, mSelEnd;
	private BookDigests mEditBookDigests;
	private float mTextHeight;
	private Rect mTopCursorRect, mBottomCursorRect;
	private TouchSelectRect mTouchSelectCursor;
	/**
	 * mTouching means a handle is being dragged. mMoved means the finger passed touch slop since
	 * the down, which cancels both long press and tap-to-edit.
	 */
	private boolean mTouching, mMoved;
	private float mDownX, mDownY, mTouchX, mTouchY;
	private BookDigests mDownBookDigests;
	private final Paint mBgPaint = new Paint();
	/**
	 * The long-press timer is posted to the main looper.
	 */
	private final Handler mLongPressHandler = new Handler(Looper.getMainLooper());
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			onLongPress();
		}
	};

	public AbsTextSelectHandler(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	protected abstract Context getContext();

	protected abstract Bitmap getTopSelectCursorBitmap(float textHeight);

	protected abstract Bitmap getBottomSelectCursorBitmap(float textHeight);

	protected abstract void loadData(String contentId);

	public abstract void updateBookDigests(BookDigests bookDigests);

	public abstract void saveBookDigests(BookDigests bookDigests);

	public abstract void deleteBookDigests(BookDigests bookDigests);

	public abstract void deleteBookDigestsAll(ArrayList<BookDigests> bookDigestsList);

	public void setViewInformer(IViewInformer viewInformer) {
		mViewInformer = viewInformer;
	}

	public void setTouchEventDispatcher(ITouchEventDispatcher dispatcher) {
		mTouchEventDispatcher = dispatcher;
	}

	public void setSelectorLocationListener(ISelectorLocationListener listener) {
		mSelectorLocationListener = listener;
	}

	public void SetCommentTipListener(ICommentTipListener listener) {
		mCommentTipListener = listener;
	}

	/** 阅读视图在触摸坐标系中的偏移 */
	public void setRectOffset(int x, int y) {
		mOffsetX = x;
		mOffsetY = y;
	}

	public void setBasicInfo(String bookName, String author, String logoUrl) {
		mBookName = bookName;
		mAuthor = author;
		mLogoUrl = logoUrl;
	}

	/** 切换到某书某章：换书时重新载入该书的书摘 */
	public void updateSelectTexts(String contentId, int chapterId, String bookName, String chapterName, int fromType,
			String author, String logoUrl) {
		// Digests reload only when the book changes, and a null id keeps the current data.
		// Changing chapter within the same book keeps them.
		if (contentId != null && !contentId.equals(mContentId)) {
			mSelectData.clear();
			loadData(contentId);
		}
		mContentId = contentId;
		mChapterId = chapterId;
		mChapterName = chapterName;
		mFromType = fromType;
		setBasicInfo(bookName, author, logoUrl);
		// Selection, edit state and stored rectangles describe the old text, so they are dropped.
		mSelect = false;
		mEdit = false;
		mBookRectInfo.clear();
	}

	protected void reLoadView() {
		if (mViewInformer != null) {
			mViewInformer.reLoadView();
		}
	}

	private void invalidate() {
		if (mViewInformer != null) {
			mViewInformer.onInvalidate();
		}
	}

	public boolean isSelect() {
		return mSelect;
	}

	public void setSelect(boolean select) {
		// The prior state is kept so the listener hears a finished selection (null bitmap) only
		// when one actually ends.
		boolean was = mSelect;
		mSelect = select;
		if (!select) {
			if (was && mSelectorLocationListener != null) {
				mSelectorLocationListener.onInit(mTouchX, mTouchY, null, this);
			}
			// Clearing the handle rectangles stops hitCursor from matching old positions.
			mTouching = false;
			mTouchSelectCursor = null;
			mTopCursorRect = null;
			mBottomCursorRect = null;
		}
		invalidate();
	}

	public boolean isEdit() {
		return mEdit;
	}

	public void closeEdit() {
		// As in setSelect, the listener is told only if an edit was really open; the tip view is
		// closed either way.
		boolean was = mEdit;
		mEdit = false;
		mEditBookDigests = null;
		if (mCommentTipListener != null) {
			mCommentTipListener.onCloseTipView(this);
		}
		if (was && mSelectorLocationListener != null) {
			mSelectorLocationListener.onInit(mTouchX, mTouchY, null, this);
		}
		invalidate();
	}

	// ---------------- 绘制 ----------------

	public void preDrawSelectText(Paint paint, int page) {
		mBookRectInfo.setCurrentPage(page);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The line height sizes the handle bitmaps and the magnifier crop.
		mTextHeight = fm.bottom - fm.top;
	}

	/** 绘制一行文字 [start, end]，先画书摘和选中的底色 */
	public void drawSelectText(Canvas canvas, String text, int start, int end, int x, int y, Paint paint,
			int textWidth, IDrawHandler drawHandler) {
		// A line with end before start draws nothing and records no rectangles.
		if (end < start) {
			return;
		}
		// The handler is kept for drawTextContent, so that method works only after a
		// drawSelectText call.
		mDrawHandler = drawHandler;
		TextDrawUtil.TextRowRect row = drawHandler.computeTextRect(text, start, end, x, y, paint, textWidth);
		// Rectangles are stored before drawing, so later hit tests see every drawn line.
		mBookRectInfo.put(row.rowRect);
		ArrayList<BookDigests> list = mSelectData.getBookDigestsList(mChapterId);
		if (list != null) {
			for (BookDigests b : list) {
				// Digest fills go first, the selection on top, then the text, so highlights sit
				// behind the glyphs.
				drawBackground(canvas, row.rowRect, computeIntersect(b, start, end), b.getBGColor());
			}
		}
		if (mSelect) {
			drawBackground(canvas, row.rowRect, intersect(mSelStart, mSelEnd, start, end), SELECT_COLOR);
		}
		drawTextContent(canvas, text, start, end, x, y, paint);
	}

	private void drawBackground(Canvas canvas, HashMap<Integer, RectF> rects, int[] range, int color) {
		// Color 0 means the digest has no fill.
		if (range == null || color == 0) {
			return;
		}
		// Fills from the first character's left-top to the last character's right-bottom. If
		// either end has no rectangle in this line, nothing is drawn.
		RectF first = rects.get(range[0]), last = rects.get(range[1]);
		if (first != null && last != null) {
			mBgPaint.setColor(color);
			canvas.drawRect(first.left, first.top, last.right, last.bottom, mBgPaint);
		}
	}

	protected void drawTextContent(Canvas canvas, String text, int begin, int end, float x, float y, Paint paint) {
		mDrawHandler.drawTextContent(canvas, text, begin, end, (int) x, (int) y, paint, mBookRectInfo.getMap());
	}

	/** 画选择笔；正在拖动时把页面的一块放大交给监听 */
	public void postDrawSelectText(Canvas canvas, Paint paint, Bitmap bitmap) {
		if (!mSelect) {
			return;
		}
		// Handles are drawn after all lines because they need the final rectangles. Their
		// touch-space rectangles are kept for hitCursor.
		mTopCursorRect = drawCursor(canvas, getTopSelectCursorBitmap(mTextHeight), mSelStart, true);
		mBottomCursorRect = drawCursor(canvas, getBottomSelectCursorBitmap(mTextHeight), mSelEnd, false);
		if (mTouching && bitmap != null && mSelectorLocationListener != null) {
			int w = Math.min(bitmap.getWidth(), Math.max(1, mWidth / 3));
			int h = Math.min(bitmap.getHeight(), Math.max(1, (int) mTextHeight * 2));
			int left = Math.max(0, Math.min(bitmap.getWidth() - w, (int) mTouchX - mOffsetX - w / 2));
			int top = Math.max(0, Math.min(bitmap.getHeight() - h, (int) (mTouchY - mOffsetY - h / 2)));
			Bitmap part = Bitmap.createBitmap(bitmap, left, top, w, h);
			mSelectorLocationListener.onInit(mTouchX, mTouchY, Bitmap.createScaledBitmap(part, w * 3 / 2, h * 3 / 2, true), this);
		}
	}

	private Rect drawCursor(Canvas canvas, Bitmap cursor, int pos, boolean top) {
		RectF r = mBookRectInfo.getF(pos);
		if (r == null || cursor == null) {
			return null;
		}
		// The start handle sits above the first character, centred on its left edge. The end
		// handle hangs below the last character, centred on its right edge.
		float x = top ? r.left - cursor.getWidth() / 2f : r.right - cursor.getWidth() / 2f;
		float y = top ? r.top - cursor.getHeight() : r.bottom;
		canvas.drawBitmap(cursor, x, y, null);
		// Converted to touch coordinates by adding the view offset.
		return new Rect((int) x + mOffsetX, (int) y + mOffsetY, (int) x + cursor.getWidth() + mOffsetX,
				(int) y + cursor.getHeight() + mOffsetY);
	}

	/** 书摘与 [begin, end] 的交集，无交集为 null */
	protected int[] computeIntersect(BookDigests bookDigests, int begin, int end) {
		return intersect(bookDigests.getPosition(), bookDigests.getPosition() + bookDigests.getCount() - 1, begin, end);
	}

	private static int[] intersect(int s1, int e1, int s2, int e2) {
		int s = Math.max(s1, s2), e = Math.min(e1, e2);
		return s <= e ? new int[] { s, e } : null;
	}

	// ---------------- 触摸 ----------------

	/** @return 是否已处理（处理过的事件不再交给阅读视图） */
	public boolean handlerTouch(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		mTouchX = x;
		// The last touch point is kept for the listener callbacks in setSelect and closeEdit.
		mTouchY = y;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mMoved = false;
			// While selecting, a down on a handle starts a drag and a down anywhere else ends the
			// selection; either way the event is consumed.
			if (mSelect) {
				mTouchSelectCursor = hitCursor(x, y);
				mTouching = mTouchSelectCursor != null;
				if (!mTouching) {
					setSelect(false);
				}
				return true;
			}
			// A down during editing only closes the edit.
			if (mEdit) {
				closeEdit();
				return true;
			}
			// Otherwise any digest under the finger is remembered for tap-to-edit and the long
			// press is armed. Returning false lets the reading view also handle the touch.
			mDownBookDigests = findBookDigestsByLocal(x, y);
			mLongPressHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			return false;
		case MotionEvent.ACTION_MOVE:
			// Manhattan distance against touch slop. Example: dx 5 and dy 4 give 9.
			if (Math.abs(x - mDownX) + Math.abs(y - mDownY) > ViewConfiguration.getTouchSlop()) {
				mMoved = true;
				mLongPressHandler.removeCallbacks(mLongPress);
			}
			if (mSelect && mTouching) {
				moveCursor(x, y);
				invalidate();
				return true;
			}
			// While a selection is showing, moves are consumed even without a handle drag.
			return mSelect;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLongPressHandler.removeCallbacks(mLongPress);
			if (mSelect && mTouching) {
				mTouching = false;
				invalidate();
				// A cancel ends the drag without reporting a finished selection.
				if (mSelectorLocationListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
					mSelectorLocationListener.onInit(x, y, null, this);
				}
				return true;
			}
			// A tap on a digest (no movement, real up) opens it for editing. The reading view's
			// touch is cancelled so the tap does not turn the page.
			if (mDownBookDigests != null && !mMoved && ev.getAction() == MotionEvent.ACTION_UP) {
				openEdit(mDownBookDigests, x, y);
				mDownBookDigests = null;
				cancelUnderlyingTouch(ev);
				return true;
			}
			return mSelect;
		default:
			return mSelect;
		}
	}

	private void openEdit(BookDigests b, float x, float y) {
		mEdit = true;
		mEditBookDigests = b;
		// The tip view opens only for a digest with a non-empty note. The selector listener is
		// always told, with a null bitmap.
		if (mCommentTipListener != null && b.getMsg() != null && b.getMsg().length() > 0) {
			mCommentTipListener.onInit(x, y, this);
			mCommentTipListener.onOpenTipView(x, y, b.getMsg(), this);
		}
		if (mSelectorLocationListener != null) {
			mSelectorLocationListener.onInit(x, y, null, this);
		}
		invalidate();
	}

	private void onLongPress() {
		// Runs after the long-press timeout; it does nothing if the finger moved or a selection
		// already exists.
		if (mMoved || mSelect) {
			return;
		}
		int pos = findPosition(mDownX, mDownY);
		if (pos < 0) {
			return;
		}
		// A long press overrides tap-to-edit on the same touch.
		mDownBookDigests = null;
		mSelStart = pos;
		mSelEnd = pos;
		mSelect = true;
		mTouching = true;
		// The drag starts on the end handle, so moving the finger extends the selection forward
		// from the pressed character.
		mTouchSelectCursor = new TouchSelectRect(false);
		// Sends a cancel at the down position so the reading view drops its own gesture.
		cancelUnderlyingTouch(null);
		invalidate();
	}

	/** 让阅读视图放弃这次触摸，避免翻页 */
	private void cancelUnderlyingTouch(MotionEvent ev) {
		if (mTouchEventDispatcher != null) {
			long now = SystemClock.uptimeMillis();
			// obtain takes an event from a pool, so it is recycled after dispatch.
			MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
			mTouchEventDispatcher.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
	}

	private TouchSelectRect hitCursor(float x, float y) {
		if (contains(mTopCursorRect, x, y)) {
			return new TouchSelectRect(true);
		}
		if (contains(mBottomCursorRect, x, y)) {
			return new TouchSelectRect(false);
		}
		return null;
	}

	private boolean contains(Rect r, float x, float y) {
		if (r == null) {
			return false;
		}
		Rect big = new Rect(r);
		// The hit area grows by half the handle size on each side, doubling it. Example: a 40x60
		// handle accepts touches in an 80x120 box.
		big.inset(-r.width() / 2, -r.height() / 2);
		return big.contains((int) x, (int) y);
	}

	private void moveCursor(float x, float y) {
		int pos = findPosition(x, y);
		if (pos < 0 || mTouchSelectCursor == null) {
			return;
		}
		if (mTouchSelectCursor.isTop()) {
			// Handles can't cross. Example: dragging the start to 50 while the end is at 30 sets
			// the start to 30.
			mSelStart = Math.min(pos, mSelEnd);
		} else {
			mSelEnd = Math.max(pos, mSelStart);
		}
	}

	private HashMap<Integer, RectF> currentMap() {
		return mViewInformer == null ? mBookRectInfo.getMap() : mBookRectInfo.getMap(mViewInformer.getCurrentPage());
	}

	/** 触摸点所在（或同一行最近）的字符位置，-1 表示不在文字上 */
	private int findPosition(float x, float y) {
		HashMap<Integer, RectF> map = currentMap();
		if (map == null) {
			return -1;
		}
		// Touch coordinates are shifted into page coordinates before comparing with the stored
		// rectangles.
		x -= mOffsetX;
		y -= mOffsetY;
		int best = -1;
		float bestDist = Float.MAX_VALUE;
		for (Map.Entry<Integer, RectF> e : map.entrySet()) {
			RectF r = e.getValue();
			// Only rows whose vertical span contains the point are considered. Among them, the
			// character with the smallest horizontal gap wins, with a gap of 0 when the point is
			// inside. A point between lines gives -1.
			if (y >= r.top && y <= r.bottom) {
				float d = x < r.left ? r.left - x : x > r.right ? x - r.right : 0;
				if (d < bestDist) {
					bestDist = d;
					best = e.getKey();
				}
			}
		}
		return best;
	}

	// ---------------- 数据 ----------------

	public TouchSelectRect getTouchSelectCursor() {
		return mTouchSelectCursor;
	}

	public Rect getSelectCursorRect(boolean top) {
		return top ? mTopCursorRect : mBottomCursorRect;
	}

	/** 触摸点上的书摘（当前章） */
	public BookDigests findBookDigestsByLocal(float x, float y) {
		int pos = findPosition(x, y);
		ArrayList<BookDigests> list = mSelectData.getBookDigestsList(mChapterId);
		if (pos < 0 || list == null) {
			return null;
		}
		for (BookDigests b : list) {
			// The digest range is half-open: position up to but not including position+count.
			if (pos >= b.getPosition() && pos < b.getPosition() + b.getCount()) {
				return b;
			}
		}
		return null;
	}

	/** 字符在屏幕上的区域，不在当前页时为 null */
	public RectF computeXY(int pos) {
		HashMap<Integer, RectF> map = currentMap();
		RectF r = map == null ? null : map.get(pos);
		if (r == null) {
			return null;
		}
		// A copy is returned so the stored rectangle is not moved by the offset.
		RectF out = new RectF(r);
		out.offset(mOffsetX, mOffsetY);
		return out;
	}

	/** 编辑中的书摘，或由当前选中文字新建的书摘 */
	public BookDigests getCurrentBookDigests() {
		if (mEdit) {
			// While editing, this returns the stored digest object itself, so changes to it affect
			// SelectData's entry.
			return mEditBookDigests;
		}
		if (!mSelect) {
			return null;
		}
		BookDigests b = new BookDigests();
		b.setContentId(mContentId);
		b.setContentName(mBookName);
		b.setChaptersId(mChapterId);
		b.setChaptersName(mChapterName);
		b.setPosition(mSelStart);
		// Inclusive range, so one is added. Example: 12..14 gives 3.
		b.setCount(mSelEnd - mSelStart + 1);
		b.setAuthor(mAuthor);
		b.setUrl(mLogoUrl);
		b.setDate(System.currentTimeMillis());
		return b;
	}

	/** 书摘对应的文字：当前章取正文，其他章取已保存的内容 */
	public String getData(BookDigests bookDigests) {
		if (bookDigests.getChaptersId() == mChapterId && mViewInformer != null) {
			StringBuilder sb = mViewInformer.getData();
			if (sb != null) {
				// Clamped to the text bounds; an empty result falls back to the saved content.
				int s = Math.max(0, bookDigests.getPosition());
				int e = Math.min(sb.length(), bookDigests.getPosition() + bookDigests.getCount());
				if (s < e) {
					return sb.substring(s, e);
				}
			}
		}
		return bookDigests.getContent();
	}

	/** 本书全部书摘 */
	public ArrayList<BookDigests> getBookDigestsData() {
		return mSelectData.getAll();
	}
}
