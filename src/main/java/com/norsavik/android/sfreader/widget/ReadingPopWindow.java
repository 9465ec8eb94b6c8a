/*
 * Base for popups over the reading page. A subclass passes its content view to init, which builds
 * a full-width popup closed by an outside touch, then calls the initView and addListener hooks in
 * that order. showSelection places the popup above or below a selected range, and showBottom
 * anchors it to the bottom edge.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader10000492.R;

/**
 * 类描述：阅读相关POPWINDOW
 */
public abstract class ReadingPopWindow {

    protected volatile PopupWindow popupWindow;
    protected Context context;

    protected void init(Context context, View contentView) {
        this.context = context;

        // Full width, and as tall as the content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.common_transparent));
        popupWindow.setOutsideTouchable(true);

        // A touch outside dismisses the popup and is consumed; every other event passes through.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹框外部时关闭弹框
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The popup already exists when the hooks run, so subclasses may use popupWindow inside
        // them.
        initView(contentView);

        addListener();
    }

    public void showSelection(View viewParent, int selectionStartY, int selectionEndY){
        RelativeLayout.LayoutParams dropParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dropParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Used when neither side of the selection has enough room.
        int offset = 15;

        // Free space is measured against the parent of viewParent, in the same coordinates as the
        // selection's Y values.
        int parentViewHeight = ((View)viewParent.getParent()).getHeight();

        int bottomHide = parentViewHeight - selectionEndY;

        int topHide = selectionStartY;

        View contentView = popupWindow.getContentView();
        // UNSPECIFIED lets the content report its natural height before it is first shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = contentView.getMeasuredHeight();

        // The side with more free space wins if it fits the popup plus 20: parent 1000 high,
        // selection 600 to 700, popup 200 gives topHide 600 over bottomHide 300, and 600 > 220, so
        // offset = 600 - 200 - 10 = 390.
        if(bottomHide <= topHide) {
            if (topHide > popupHeight + 20) {
                offset = selectionStartY - popupHeight - 10;
            }
        } else {
            // Below the selection the popup starts 12 under its end.
            if (bottomHide > popupHeight + 20) {
                offset = selectionEndY + 12;
            }
        }

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, offset);
    }

    public void showBottom(View viewParent){
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(viewParent, Gravity.BOTTOM,
                0, 0);
    }

    protected abstract void initView(View contentView);

    protected abstract void addListener();
}
