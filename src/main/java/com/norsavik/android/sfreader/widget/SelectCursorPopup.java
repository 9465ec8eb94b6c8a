/*
 * Shows views registered by byte name inside one shared PopupWindow. AddPopup stores each view
 * with its click listener and a flag saying whether dismissal broadcasts "HideSelect"; the static
 * Show overloads look an item up, set the listener on each direct child, make the view at least
 * the popup size and place the window at absolute coordinates. All state is static and is created
 * by the first Instance call, which AddPopup makes when needed, so Show, Updata and PopupIs_Show
 * rely on that having happened; only Hide checks for a missing popup.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.android.util.ScreenUtil;

public class SelectCursorPopup {

    /**
     * Sole instance; its constructor fills the static fields every other method shares.
     */
    private static SelectCursorPopup SelectPopup;

    private static PopupWindow popup;

    private static Context mContext;

    /**
     * Registered items by name; an entry is replaced only when its view, listener or flag differs.
     */
    private static Map<Byte, PopupItem> Views;

    /**
     * Set only by the coordinate-based Show overload.
     */
    private static byte CurrName;

    /**
     * Flag of the item shown last, read when the popup is dismissed.
     */
    private static boolean mDismissListener;

    private SelectCursorPopup(Context context) {
        Views = new HashMap<Byte, PopupItem>();
        popup = new PopupWindow(context);
        popup = new PopupWindow(context);
        // A background together with outside touchability lets a tap outside the popup dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable()); // 设置相关
        popup.setOutsideTouchable(true);
        // 获得焦点
        popup.setFocusable(true);
        // Sends "HideSelect" through the context kept by Instance, only when the item shown last
        // asked for it.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mDismissListener) {
                    mContext.sendBroadcast(new Intent("HideSelect"));
                }
            }
        });
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static SelectCursorPopup Instance(Context context) {
        if (SelectPopup == null) {
            SelectPopup = new SelectCursorPopup(context);
            mContext = context;
        }
        return SelectPopup;
    }


    /**
     * 注册浮动View
     *
     * @param name            浮动View的名字
     * @param view            浮动View
     * @param click           按钮的监听
     * @param dismissListener 是否需要添加消失的监听事件
     */
    public static void AddPopup(byte name, View view,
                                View.OnClickListener click, boolean dismissListener) {
        // Lets registration create the shared instance from the view's own context.
        if (SelectPopup == null)
            Instance(view.getContext());
        PopupItem old = Views.get(name);
        // Registering the same view, listener and flag again keeps the existing item.
        if (old == null || old.mView != view || old.mClickListener != click
                || old.mDismiss != dismissListener) {
            PopupItem pop = new PopupItem(view, click, dismissListener);
            Views.put(name, pop);
        }
    }

    /*********************************************
     *
     * 根据布局好的窗口显示出Popupwindow
     *
     * @param v       需要显示的View
     * @param click   子控件的点击监听
     * @param x       坐标
     * @param y       坐标
     * @param Width   View的宽
     * @param Height  View的长
     * @param Root    父View
     */
    public void Show(View v, View.OnClickListener click, int x, int y, int Width,
                     int Height, View Root) {

        // 遍历获取到里面的控件然后再添加监听
        int count = ((ViewGroup) v).getChildCount();
        // Only direct children get the listener, and v must be a ViewGroup.
        for (int i = 0; i < count; i++)
            ((ViewGroup) v).getChildAt(i).setOnClickListener(click);

        // Minimum width and height make the content at least fill the popup.
        MeasureView(v, Width, Height);

        popup.setWidth(Width);
        popup.setHeight(Height);
        popup.setContentView(v);
        // x and y are offsets from the top-left of the window that holds Root.
        popup.showAtLocation(Root, Gravity.LEFT | Gravity.TOP, x, y);
    }


    /**
     * 直接调用Popup显示的View 实现显示相关View的操作
     *
     * @param name   浮动View的名字
     * @param x      表示View的显示x
     * @param y      表示View的显示y
     * @param width  表示View的显示宽
     * @param hight  表示View的显示长
     * @param Root   父View
     *
     */
    public static void Show(byte name, int x, int y, int width,
                            int hight, View Root) {
        // An unknown name shows nothing; a known one becomes CurrName and its flag decides whether
        // dismissal broadcasts.
        PopupItem pop = Views.get(name);
        if (pop != null) {
            mDismissListener = pop.is_DismissListener();
            CurrName = name;
            pop.registerListener();
            MeasureView(pop.mView, width, hight);
            popup.setWidth(width);
            popup.setHeight(hight);
            popup.setContentView(pop.mView);
            popup.showAtLocation(Root, Gravity.LEFT | Gravity.TOP, x, y);
        }
    }


    /**
     * 直接调用Popup显示的View 实现显示相关View的操作
     *
     * @param name   浮动View的名字
     * @param value  宽度占屏幕宽度的比例
     * @param y      显示y，Popup显示在其上方
     * @param height 显示的长度
     * @param Root   父View
     *
     */
    public static void Show(byte name, float value,
                            int y, int height, View Root, boolean is_key,
                            boolean Screent_Center) {
        PopupItem pop = Views.get(name);
        if (pop != null) {
            mDismissListener = pop.is_DismissListener();
            pop.registerListener();
            // Centers the popup horizontally: a 1080 wide screen with value 0.8 gives x = 108 and
            // a width of 1080 - 216 = 864.
            int x = get_X(value);
            MeasureView(pop.mView, (ScreenUtil.screenWidth - x * 2), height);
            popup.setContentView(pop.mView);
            popup.setWidth(ScreenUtil.screenWidth - x * 2);
            popup.setHeight(height);
            // y marks the popup's bottom edge; the window is placed height pixels above it.
            popup.showAtLocation(Root, Gravity.LEFT | Gravity.TOP, x, y
                    - height);
        }
    }


    /**
     * 直接调用Popup显示的View 实现显示相关View的操作
     *
     * @param name   浮动View的名字
     * @param value  宽度占屏幕宽度的比例
     * @param height 显示的长度
     * @param Root   父View
     * @param startY Y的起始点，用于计算Poppup的位置
     * @param endY   Y的结束点，用于计算Poppup的位置
     *
     */
    public static void Show(byte name, float value, int height,
                            View Root, boolean is_key, boolean Screent_Center,
                            int startY, int endY) {
        PopupItem pop = Views.get(name);
        if (pop != null) {
            pop.registerListener();
            mDismissListener = pop.is_DismissListener();
            // y comes from Compute_Y and, as in the overload above, marks the bottom edge before
            // height is subtracted.
            int y = Compute_Y(endY, startY, height);
            int x = get_X(value);
            MeasureView(pop.mView, (ScreenUtil.screenWidth - x * 2), height);
            popup.setContentView(pop.mView);
            popup.setWidth(ScreenUtil.screenWidth - x * 2);
            popup.setHeight(height);
            popup.showAtLocation(Root, Gravity.LEFT | Gravity.TOP, x, y
                    - height);
        }
    }

    /** 隐藏浮动View */
    public static void Hide() {
        // Dismissing runs the dismiss listener, so this can also broadcast "HideSelect".
        if (popup != null)
            popup.dismiss();
    }

    /** 更新浮动View的坐标 **/
    public static void Updata(int x, int y) {
        // Moves the popup while keeping its current size.
        popup.update(x, y, popup.getWidth(), popup.getHeight());
    }

    /** 判断当前浮动View是否显示 **/
    public static boolean PopupIs_Show() {
        return popup.isShowing();
    }

    /*********************************************
     * 设置View的最小宽高
     *
     */
    public static void MeasureView(View view, int x, int y) {
        // Sets only minimum sizes, so a view is never shrunk by this call.
        view.setMinimumWidth(x);
        view.setMinimumHeight(y);
    }

    /**
     * 隐藏一个输入法框
     *
     */
    public static void hideInputMethodManager(
            InputMethodManager mInputMethodManager, View mView) {
        if (mInputMethodManager != null && mView != null)
            mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(),
                    0);
    }

    /**
     * 显示一个输入法框
     *
     * @param mContext 传入上下文
     * @return 输入法管理器
     */
    public static InputMethodManager showInputMethodManager(
            Context mContext) {
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so a keyboard already showing gets hidden.
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
        return mInputMethodManager;
    }

    public static int get_X(float value) {
        // Half of the width left over after taking the fraction: a 1080 screen and value 0.5 give
        // a 540 wide popup and x = 270.
        int Width = (int) (ScreenUtil.screenWidth * value);
        return (ScreenUtil.screenWidth - Width) / 2;
    }

    /**
     * Returns the bottom edge that Show turns into a top by subtracting Height. With a 1920 high
     * screen and Height 100: endY 800 gives 1000, a popup from 900 to 1000 below the selection;
     * otherwise a selection taller than three heights, say 200 to 1800, gives 1050, a popup from
     * 950 in its middle; otherwise endY - 100, a popup ending 100 above endY.
     */
    private static int Compute_Y(int endY, int startY, int Height) {
        int y;
        // 用于判断是否可以显示Popup的底部
        if (Height * 2 + endY < ScreenUtil.screenHeight)
            y = endY + Height * 2;
            // 判断该距离能不能显示在中间
        else if (Height * 3 < (endY - startY))
            y = (startY + endY + Height) / 2;
        else
            y = endY - Height;
        return y;
    }

    /**
     * A registered view with its click listener and dismiss flag; the fields never change, so
     * AddPopup replaces the whole item instead.
     */
    static class PopupItem {

        private View mView;
        private View.OnClickListener mClickListener;
        private boolean mDismiss;

        private PopupItem(View view, View.OnClickListener clicklistener,
                          boolean dismiss) {
            mView = view;
            mClickListener = clicklistener;
            mDismiss = dismiss;
        }

        private void registerListener() {
            // Same rule as the instance Show: direct children only, and mView must be a ViewGroup.
            int count = ((ViewGroup) mView).getChildCount();
            for (int i = 0; i < count; i++)
                ((ViewGroup) mView).getChildAt(i).setOnClickListener(
                        mClickListener);
        }

        private boolean is_DismissListener() {
            return mDismiss;
        }
    }
}
