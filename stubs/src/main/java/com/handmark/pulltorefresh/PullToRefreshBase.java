// Stand-in for Handmark's Android-PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header line over the refreshable view. A downward drag that starts while
 * the view is at its top pulls the whole layout down: the listener hears PULL_TO_REFRESH when the
 * pull begins and RELEASE_TO_REFRESH when the finger lifts past the header's height.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START
    }

    public enum State {
        PULL_TO_REFRESH, RELEASE_TO_REFRESH
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final int mTouchSlop;
    private OnPullEventListener<T> mOnPullEventListener;
    private String mPullLabel = "";
    private String mReleaseLabel = "";
    private float mDownY;
    private boolean mPulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, pad, 0, pad);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /** Header texts shown while pulling, before and past the release point. */
    public void setHeaderUI(String pullLabel, String releaseLabel) {
        mPullLabel = pullLabel;
        mReleaseLabel = releaseLabel;
        mHeader.setText(mPullLabel);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the header sits above the top edge until pulled into sight
        if (!mPulling) {
            scrollTo(0, mHeader.getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        mRefreshableView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop && isReadyForPullStart()) {
                    mPulling = true;
                    mHeader.setText(mPullLabel);
                    if (mOnPullEventListener != null) {
                        mOnPullEventListener.onPullEvent(this, State.PULL_TO_REFRESH, Mode.PULL_FROM_START);
                    }
                }
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return false;
        }
        int pull = (int) Math.max(0, (ev.getY() - mDownY) / 2);
        boolean past = pull >= mHeader.getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, Math.max(0, mHeader.getHeight() - pull));
                mHeader.setText(past ? mReleaseLabel : mPullLabel);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                scrollTo(0, mHeader.getHeight());
                if (past && ev.getAction() == MotionEvent.ACTION_UP && mOnPullEventListener != null) {
                    mOnPullEventListener.onPullEvent(this, State.RELEASE_TO_REFRESH, Mode.PULL_FROM_START);
                }
                break;
        }
        return true;
    }
}
