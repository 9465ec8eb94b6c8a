/*
 * A horizontal strip of adapter views that scrolls by drag, snaps to item slots on release and
 * enlarges the centre item. Every adapter change, reported through AdapterDataSetObserver,
 * rebuilds all children in reLoad and reuses old views by position through RecycleBin. onMeasure
 * splits the width into mColumnNum equal columns, and onLayout pins child i to fixed slot
 * rectangle i, so scrolling is done purely through scrollX. Touches feed a GestureDetector; on up
 * or cancel a Scroller animates to the nearest slot. computeScroll runs each frame to derive the
 * centre and next index and their scales and to notify listeners, and getChildStaticTransformation
 * draws those two children scaled.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class CustomCoverFlow extends ViewGroup {
	private static final int DEFAULT_COLUMN_NUM = 3;// 默认列数
	/**
	 * Lower bound for every scale; 1 means no enlargement.
	 */
	private static final float DEFAULT_MAX_SCALE = 1;

	private BaseAdapter mAdapter;
	/**
	 * Scale the centre child has while at rest; setScaleFactor keeps it at 1 or more.
	 */
	private float mScaledFactor = DEFAULT_MAX_SCALE;

	private boolean mBlockLayoutRequests;
	private int mFirstPosition = 0;
	/**
	 * Index of the child the drag is heading toward, or -1 while scrollX equals the value recorded
	 * at touch down.
	 */
	private int mNextCenterPosition = -1;
	/**
	 * Current centre-child scale, kept between 1 and mScaledFactor.
	 */
	private float mCenterPositionScale = 1.0f;
	private Scroller mScroller;
	/**
	 * True while the Scroller still runs; refreshed in computeScroll.
	 */
	private boolean mAnimating;

	private OnZoomInOutListener mListener;
	private IndicatorListener mIndicatorListener;

	private int mColumnNum;
	/**
	 * Centre index captured at the last touch down; mCenterPosition is this plus the whole slots
	 * scrolled since.
	 */
	private int mOldCenterPosition;
	private int mCenterPosition;
	/**
	 * One rectangle per slot (left, top, right, bottom) in content coordinates, with at least
	 * mColumnNum entries.
	 */
	private float[][] mSlotRects;
	private DataSetObserver mDataSetObserver;

	private final RecycleBin mRecycler = new RecycleBin();

	private int mItemWidth;
	private int mItemHeight;
	private int mSpace;
	private GestureDetector mGestureDetector;
	/**
	 * scrollX at the last touch down, the baseline for the drag distance used in computeScroll.
	 */
	private float mDownScrollX;
	private Rect mHitRect = new Rect();
	private OnItemClickListener mItemClickListener;
    /**
     * Last child reported as centre; when the centre moves on, this view gets onZoomOut with 0 to
     * reset it.
     */
    private View mCenterView;
	/**
	 * Hides the book_shelf_item_tv label inside a child; reLoad calls this for every adapter view
	 * it adds.
	 */
	public void hideTextView(View currentView){
		if (currentView!=null) {
			TextView textView=(TextView)currentView.findViewById(R.id.book_shelf_item_tv);
			if (textView!=null) {
				textView.setVisibility(View.GONE);
			}
		}
	}
	
	public CustomCoverFlow(Context context) {
		super(context);
		init(context);
	}

	public CustomCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		mGestureDetector = new GestureDetector(context, SimpleOnGestureListener);
		setColumnNum(DEFAULT_COLUMN_NUM);
		mScroller = new Scroller(context);
		// Required so getChildStaticTransformation is consulted for each child while drawing.
		setStaticTransformationsEnabled(true);
	}

	public void setOnZoomInOutListener(OnZoomInOutListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is refused while the snap animation runs.
		if (mAnimating) {
			return false;
		} else {
			if (MotionEvent.ACTION_UP == ev.getAction()
					|| MotionEvent.ACTION_CANCEL == ev.getAction()) {
				onUp();
			}
			return mGestureDetector.onTouchEvent(ev);
		}
	}

	private void onUp() {
		if (!mAnimating) {
			scrollToClosedSlot();
		}
	}

	private void scrollToClosedSlot(){		
		// Nearest slot is scrollX over the slot pitch, rounded. For example, with width 100, space
		// 10 and scrollX 160, 160/110 = 1.45 gives slot 1. Math.max(1, …) avoids dividing by zero
		// before measuring.
		int childrenPos = Math.round(getScrollX() / (float)Math.max(1, mItemWidth + mSpace));
		childrenPos = Math.min(childrenPos, mSlotRects.length - 1);
		int targetX = 0;
		// A negative index, from dragging past the left edge, and strips with no more children
		// than columns both snap to 0.
		if (childrenPos >= 0 && childrenPos < mSlotRects.length) {
			if (getChildCount() > mColumnNum) {
				targetX = (int) mSlotRects[childrenPos][0];
				// The target is clamped to the left edge of the child mColumnNum from the end, so
				// the last screen stays full; with 8 children and 3 columns that is child 5.
				targetX = Math.min(getChildAt(getChildCount() - mColumnNum).getLeft(), targetX);
			}
		}
		// Only starts the animation; computeScroll applies each step to the view.
		mScroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		mAnimating = mScroller.computeScrollOffset();

		if (mAnimating) {
			scrollTo(mScroller.getCurrX(), 0);
			this.invalidate();
		}
		
		int oldCenterPosition = mCenterPosition;
		// The fraction of the current slot scrolled since touch down shrinks the centre from
		// mScaledFactor toward 1. For example, with scale 1.5, pitch 110 and a drag of 55, the
		// fraction is 0.5 and the scale is 1.25.
		mCenterPositionScale = Math.max(DEFAULT_MAX_SCALE, mScaledFactor
				- (Math.abs(getScrollX() - mDownScrollX)
						% Math.max(DEFAULT_MAX_SCALE, mItemWidth + mSpace) / Math.max(1, mItemWidth + mSpace))
				* (mScaledFactor - DEFAULT_MAX_SCALE));
		
		// Integer division truncates toward zero: with pitch 110, a drag of 150 moves one slot and
		// a drag of -150 moves minus one.
		int nowItemSpace = (getScrollX() - (int)mDownScrollX) / Math.max(1, mItemWidth + mSpace);
		mCenterPosition = mOldCenterPosition + nowItemSpace;
		// The next index is one past the centre in the drag direction; for example, old centre 1
		// and drag +150 give centre 2 and next 3.
		mNextCenterPosition = (getScrollX() - (int)mDownScrollX) == 0 ? -1 : (mCenterPosition + (int)Math.signum(getScrollX() - (int)mDownScrollX));
		if(oldCenterPosition != mCenterPosition && mIndicatorListener != null) {
			mIndicatorListener.onChange(mCenterPosition);
		}
		
		View centerView = findCenterChild();
		if(centerView != null){
			if(mListener != null){
				// The fraction passed is 1 at rest and falls toward 0 as the slot is crossed; it
				// is 0 when the scale factor is 1, which avoids dividing by zero.
				mListener.onZoomOut(centerView, mScaledFactor > DEFAULT_MAX_SCALE ? (mCenterPositionScale - 1) / (mScaledFactor - 1) : 0f);
			}
			
			if (!centerView.equals(mCenterView)) {
				if (mCenterView!=null) {
				    if(mListener != null){
				        mListener.onZoomOut(mCenterView, 0f);
				    }
				}
				mCenterView=centerView;
			}
		}
		
		View nextView = findNextChild();
		if(nextView != null){
			if(mListener != null){
				// The child being approached gets the complement of the centre's fraction.
				mListener.onZoomIn(nextView, mScaledFactor > DEFAULT_MAX_SCALE ? (mScaledFactor - mCenterPositionScale) / (mScaledFactor - 1) : 0f);
			}
		}
	}

	/**
	 * Returns the child at mCenterPosition, or null when the index is out of range, because
	 * getChildAt then yields null and matches nothing.
	 */
	private View findCenterChild(){
		for(int i = 0 ; i < getChildCount() ; i++){
			View child = getChildAt(i);
			View centerView = getChildAt(mCenterPosition);
			if(child.equals(centerView))
				return child;
		}
		return null;
	}
		
	private View findNextChild(){
		for(int i = 0 ; i < getChildCount() ; i++){
			View child = getChildAt(i);
			View nextView = getChildAt(mNextCenterPosition);
			if(child.equals(nextView))
				return child;
		}
		return null;
	}
	
	public void setScaleFactor(float mScaledFactor) {
		this.mScaledFactor = Math.max(DEFAULT_MAX_SCALE, mScaledFactor);
	}

	/**
	 * Values below 3 become 3, and even counts throw. The centre starts at the middle column (5
	 * columns gives index 2), and scrolling resets to 0.
	 */
	public void setColumnNum(int mColumnNum) {
		this.mColumnNum = Math.max(DEFAULT_COLUMN_NUM, mColumnNum);
		if (this.mColumnNum % 2 == 0)
			throw new IllegalArgumentException(
					"Illegal column num, Must be odd number!");
		mCenterPosition = this.mColumnNum / 2;
		mOldCenterPosition = this.mCenterPosition;
		scrollTo(0, 0);
	}

	protected int getSlotNum() {
		return mColumnNum;
	}

	protected void setSlotFactor(int fator) {

	}

	public void setSpacing(int space){
		this.mSpace = Math.max(0, space);
	}

	/**
	 * Unregisters from the previous adapter so it no longer triggers reLoad. Children are built
	 * only when an adapter reports a change through the observer; this call itself only requests a
	 * layout.
	 */
	public void setAdapter(BaseAdapter mAdapter) {
		if (this.mAdapter != null) {
			this.mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		this.mAdapter = mAdapter;

		if (this.mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			this.mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		requestLayout();
	}

	@Override
	public void requestLayout() {
		if (!mBlockLayoutRequests) {
			super.requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Column width is (width - horizontal padding - (n-1)*space) / n; for example, 360 wide,
		// no padding, 3 columns and space 12 give (360-24)/3 = 112.
		mItemWidth = (resolveSize(getSuggestedMinimumWidth(),
				widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight() - (mColumnNum - 1) * mSpace)
				/ mColumnNum;
		
		int count = this.getChildCount();
		for (int x = 0; x < count; x++) {
			View child = getChildAt(x);
			if (child.getVisibility() != View.GONE) {
				// Children get exactly the column width and an unbounded height.
				measureChild(child, MeasureSpec.makeMeasureSpec(mItemWidth,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));
			}
		}
		
		// Height comes from the first child plus vertical padding, and that child's height is used
		// for every slot.
		int measureHeightSize = 0;
		if (count > 0) {
            measureHeightSize = getChildAt(0).getMeasuredHeight()
                    + getPaddingTop() + getPaddingBottom();
            mItemHeight = getChildAt(0).getMeasuredHeight();
        }
		
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                Math.max(
                        measureHeightSize,
                        resolveSize(getSuggestedMinimumHeight(),
                                heightMeasureSpec)));
	}

	/**
	 * 计算每个slot的rect
	 */
	private void updateSlotRect(boolean force) {
		// Slots run left to right from paddingLeft at a pitch of item width plus space; for
		// example, paddingLeft 8, width 112 and space 12 give lefts 8, 132 and 256.
		if (mSlotRects == null || force) {
			mSlotRects = new float[Math.max(getSlotNum(), mAdapter == null ? 0 : mAdapter.getCount())][4];

			int x = getPaddingLeft();
			int y = getPaddingTop();
			int w = mItemWidth;
			int h = mItemHeight;

			for (int i = 0; i < mSlotRects.length; i++) {
				mSlotRects[i][0] = x;
				mSlotRects[i][1] = y;
				mSlotRects[i][2] = x + w;
				mSlotRects[i][3] = y + h;
				x = x + w + mSpace;
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
		updateSlotRect(true);
		
		// Children beyond the slot count are not laid out.
		int childNum = Math.min(getChildCount(), mSlotRects.length);
		for (int i = 0; i < childNum; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != View.GONE) {
				child.layout((int) mSlotRects[i][0], (int) mSlotRects[i][1], (int) mSlotRects[i][2], (int) mSlotRects[i][3]);
			}
		}
		
		if(mIndicatorListener != null) {
			mIndicatorListener.onChange(mCenterPosition);
		}
	}

	/**
	 * Stores each child under mFirstPosition + i, so reLoad can hand the same view back to getView
	 * for the same position.
	 */
	private void recycleAllViews() {
		int childCount = getChildCount();
		RecycleBin recycleBin = mRecycler;
		int position = mFirstPosition;

		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			int index = position + i;
			recycleBin.put(index, v);
		}
	}

	/**
	 * Order matters: stash the old views, detach them all, ask the adapter for each position with
	 * its old view as convertView, then discard whatever was not reused. Requires a non-null
	 * adapter.
	 */
	private void reLoad() {
		recycleAllViews();
		removeAllViews();
		this.clearDisappearingChildren();
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = mAdapter.getView(i, mRecycler.get(i), this);
			LayoutParams p = view.getLayoutParams();
			if (p == null) {
				p = this.generateDefaultLayoutParams();
			}
			hideTextView(view);
			addView(view, i, p);
		}
		// Views left here belong to positions that no longer exist; for example, a count shrinking
		// from 10 to 6 leaves 4.
		mRecycler.clear();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// The centre child is scaled about its own centre and then shifted by left*(scale-1),
		// top*(scale-1). The next child uses mScaledFactor - scale + 1, so as the centre shrinks
		// from S to 1 the next grows from 1 to S. Every other child is drawn unchanged.
		if(mCenterPosition >= 0 && mCenterPosition < getChildCount() && child.equals(getChildAt(mCenterPosition))) {
			t.getMatrix()
					.postScale(
							mCenterPositionScale,
							mCenterPositionScale,
							child.getLeft() + (float) child.getWidth() / 2,
							child.getTop() + (float) child.getHeight() / 2);
			t.getMatrix().postTranslate(
					child.getLeft() * (mCenterPositionScale - 1),
					child.getTop() * (mCenterPositionScale - 1));
			return true;
		}else if(mNextCenterPosition >= 0 && mNextCenterPosition < getChildCount() && child.equals(getChildAt(mNextCenterPosition))){
			t.getMatrix()
					.preScale(
							mScaledFactor - mCenterPositionScale + 1,
							mScaledFactor - mCenterPositionScale + 1,
							child.getLeft() + (float) child.getWidth() / 2,
							child.getTop() + (float) child.getHeight() / 2);
			t.getMatrix().postTranslate(
					child.getLeft() * (mScaledFactor - mCenterPositionScale),
					child.getTop() * (mScaledFactor - mCenterPositionScale));
			return true;
		}
		return false;
	}

	public static interface OnZoomInOutListener {
		public void onZoomIn(View child, float positionScale);

		public void onZoomOut(View child, float positionScale);
	}

	class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			// Both callbacks rebuild all children and report the new count to the indicator.
			reLoad();
			if(mIndicatorListener != null) {
				mIndicatorListener.onSetCount(mAdapter == null ? 0 : mAdapter.getCount());
			}
		}

		@Override
		public void onInvalidated() {
			reLoad();
			if(mIndicatorListener != null) {
				mIndicatorListener.onSetCount(mAdapter == null ? 0 : mAdapter.getCount());
			}
		}

		public void clearSavedState() {

		}

	}

	/**
	 * Scrap views keyed by adapter position; get removes an entry, so each view is handed out at
	 * most once.
	 */
	class RecycleBin {
		private final SparseArray<View> mScrapHeap = new SparseArray<View>();

		public void put(int position, View v) {
			mScrapHeap.put(position, v);
		}

		/**
		 * Returns the scrap view stored for the position and removes it from the heap.
		 */
		View get(int position) {
			View result = mScrapHeap.get(position);
			if (result != null) {
				mScrapHeap.delete(position);
			}
			return result;
		}

		/**
		 * Views still stashed were detached by removeAllViews, so removeDetachedView finishes
		 * removing them before the map is emptied.
		 */
		void clear() {
			final SparseArray<View> scrap = mScrapHeap;
			final int scrapCount = scrap.size();
			for (int i = 0; i < scrapCount; i++) {
				final View victim = scrap.valueAt(i);
				if (victim != null) {
					removeDetachedView(victim, true);
				}
			}
			scrap.clear();
		}
	}

	public void setIndicatorListener(IndicatorListener mIndicatorListener) {
		this.mIndicatorListener = mIndicatorListener;
	}

	public static interface IndicatorListener {
		public void onChange(int centerPosition);
		public void onSetCount(int count);
	}

	private GestureDetector.SimpleOnGestureListener SimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onDown(MotionEvent evt) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			
			// This baseline and the saved centre are what computeScroll measures the drag from;
			// returning true lets the detector deliver the rest of the gesture.
			mDownScrollX = getScrollX();
			mOldCenterPosition = mCenterPosition;
			return true;
		};

		public boolean onSingleTapUp(MotionEvent evt) {
			// First visible index is scrollX over the pitch, and only the next mColumnNum children
			// are tested. Touch x is shifted by scrollX because hit rects are in content
			// coordinates. Returns true only when a listener receives the click.
			int firstVisibileItem = getScrollX()
					/ Math.max(1, mItemWidth + mSpace);
			for (int i = firstVisibileItem; i < firstVisibileItem + mColumnNum; i++) {
				View child = getChildAt(i);
				if (child == null) {
					continue;
				}
				child.getHitRect(mHitRect);
				if (mHitRect.contains((int) evt.getX() + getScrollX(),
						(int) evt.getY())) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(i, CustomCoverFlow.this);
						return true;
					}
				}
			}
			return false;
		}
		
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Once a drag starts, parents may no longer intercept this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (getChildCount() > 0) {
				// Unbounded here; the snap on release pulls scrollX back within the slots.
				scrollTo(getScrollX() + (int)distanceX, 0);
			}
			invalidate();		
			return true;
		};
	};

	public static interface OnItemClickListener {
		public void onItemClick(int position, ViewGroup parent);
	}

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

}
