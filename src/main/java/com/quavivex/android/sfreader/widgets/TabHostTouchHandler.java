/*
 * Recognises a one-finger horizontal swipe in the area below the tab strip and reports its
 * direction to a callback. handleTouch must receive both the DOWN and the UP of each gesture: DOWN
 * stores the start point and UP measures the travel. Sizes are fixed at construction.
 */
package com.quavivex.android.sfreader.widgets;

import android.view.MotionEvent;

public class TabHostTouchHandler {

    private TabHostTouchCallBack mTouchCallBack;
    private int mHeight;
    private int mWidth;
    private int mEffectiveHeight;
    private int mEffectiveWidth;
    private int mTabHeight;
    private float mDownX;
    private float mDownY;

    public TabHostTouchHandler(int width, int height, int tabHeight, TabHostTouchCallBack touchCallBack) {
        mWidth = width;
        mHeight = height;
        mTabHeight = tabHeight;
        mTouchCallBack = touchCallBack;

        intParams();
    }

    private void intParams() {
        // A swipe must travel more than a third of the width, e.g. over 300 px on a 900 px view.
        mEffectiveWidth = mWidth / 3;
        mEffectiveHeight = mHeight;
    }

    public boolean handleTouch(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:

            mDownX = event.getX();
            mDownY = event.getY();

            break;

        case MotionEvent.ACTION_UP:

            // Counts only if it started below the tab height and above the full height, travelled
            // far enough, and moved more than twice as far sideways as vertically. Example: dx 350
            // and dy 100 qualify on that view.
            if (mDownY < mEffectiveHeight && mDownY > mTabHeight) {
                int dx = (int) Math.abs(event.getX() - mDownX);
                int dy = (int) Math.abs(event.getY() - mDownY);
                int sigdx = (int) (event.getX() - mDownX);

                if (dx > mEffectiveWidth && dx > 2 * dy) {

                    // A rightward finger motion reports onOneFinger2Left and a leftward one
                    // onOneFinger2Right. True is returned only for a recognised swipe.
                    if (sigdx > 0) {
                        // 左滑
                        if (mTouchCallBack != null) {
                            mTouchCallBack.onOneFinger2Left();
                        }
                    } else {
                        // 右滑
                        if (mTouchCallBack != null) {
                            mTouchCallBack.onOneFinger2Right();
                        }
                    }
                    return true;
                }
            }
            break;
        }
        return false;
    }

    public interface TabHostTouchCallBack {
        void onOneFinger2Left();

        void onOneFinger2Right();
    }

}
