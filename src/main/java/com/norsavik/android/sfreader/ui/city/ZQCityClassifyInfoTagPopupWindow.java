/*
 * Keeps one static popup for the full list of category tags. The popup spans the screen width and
 * opens at the top, below the title bar, status bar and category header.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norsavik.android.sfreader.main.ZQUtils;

public class ZQCityClassifyInfoTagPopupWindow {

    /**
     * Holds only the most recently shown window, which is the one dismiss closes.
     */
    static PopupWindow mWindow = null;

    public static void dismiss() {
        if (mWindow != null)
            mWindow.dismiss();
    }
    /**
     * A new window is built on each call. The background drawable together with outside-touchable
     * lets a tap outside close it. The y offset adds the anchor height, status bar height and
     * toolbarHeight, so 100 + 50 + 80 puts the popup's top 230 pixels down.
     */
    public static void show(View anchorView, Context context, View contentView, int toolbarHeight) {
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0xfff7f7f7));
        mWindow.showAtLocation(
                anchorView,
                Gravity.TOP,
                0,
                //标题栏高度 + 状态栏高度 + 分类头部高度
                anchorView.getMeasuredHeight() + ZQUtils.getStatusBarHeight() + toolbarHeight);
    }

}
