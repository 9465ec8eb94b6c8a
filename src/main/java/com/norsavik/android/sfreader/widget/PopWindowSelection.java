/*
 * Shows a floating toolbar over the reading view while text is selected, and turns its button taps
 * into named actions run by the activity's myFBReaderApp. A single static instance is kept. Its
 * layout and PopupWindow are built once, with the first context. Later getInstance calls only swap
 * the stored context, which clearSelection, onClick and hide cast to ReadingBookActivity. show2
 * places the window above or below the selection, an outside tap dismisses it and clears the
 * selection, and hide dismisses it and clears the app's reference to the popup.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

import org.geometerplus.zlibrary.ui.android.view.LQReadingView;

public class PopWindowSelection implements OnClickListener {
  private Context context;
  private int screenWidth;
  private int screenHeight;
  private volatile PopupWindow popupWindow;
  private TextView mCopyBtn;
  private TextView mHightLightBtn;
  private TextView mRemarkBtn;
  private TextView mShareBtn;
  private TextView mDictionaryBtn;
  private LinearLayout mPopRl;
  private volatile View curMyView;
  private static PopWindowSelection instance;

  public static PopWindowSelection getInstance(Context context) {
    if (instance == null) {
      instance = new PopWindowSelection(context);
    }
    // Rebinding the context on every call keeps the casts in onClick and hide pointing at the
    // current activity. The views stay those inflated from the first context.
    instance.context = context;
    return instance;
  }

  private PopWindowSelection(Context context) {

    curMyView =
        LayoutInflater.from(context).inflate(R.layout.reading__readingselect_alertdialog_0, null);
    init(context, curMyView);
  }

  private void init(Context context, View contentView) {
    this.context = context;
    DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.common_balck_transparent));
    // Outside-touchable lets ACTION_OUTSIDE events reach the touch interceptor below. The
    // background drawable set just above matters too, because on older platform levels a
    // PopupWindow without a background does not deliver outside touches.
    popupWindow.setOutsideTouchable(true);

    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        // An outside tap closes the toolbar, drops the text selection and consumes the event.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          popupWindow.dismiss();
          clearSelection();
          flag = true;
        }
        return flag;
      }
    });

    initView(contentView);
    addListener();

    popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
  }

  private void clearSelection() {
    ((ReadingBookActivity) context).myFBReaderApp.getTextView().clearSelection();
  }

  public boolean isShow() {
    return popupWindow.isShowing();
  }

  /**
   * Dismisses only when flag is true, so a caller can pass its condition straight in. False leaves
   * the window showing and the app's reference unchanged.
   */
  public void hidePop(boolean flag) {
    if (flag) {
      popupWindow.dismiss();
    }
  }

  protected void addListener() {
    mCopyBtn.setOnClickListener(this);
    mHightLightBtn.setOnClickListener(this);
    mRemarkBtn.setOnClickListener(this);
    mShareBtn.setOnClickListener(this);
    mDictionaryBtn.setOnClickListener(this);
  }

  protected void initView(View parentView) {
    mPopRl = (LinearLayout) parentView.findViewById(R.id.pop_rl);
    mCopyBtn = (TextView) parentView.findViewById(R.id.pop_copy);
    mHightLightBtn = (TextView) parentView.findViewById(R.id.pop_highlight);
    mRemarkBtn = (TextView) parentView.findViewById(R.id.pop_remark);
    mShareBtn = (TextView) parentView.findViewById(R.id.pop_share);
    mDictionaryBtn = (TextView) parentView.findViewById(R.id.pop_dic);
  }

  @Override
  public void onClick(View v) {
    // Each handled button runs its named action on the current activity's app and then calls hide,
    // so the app also drops its popup reference.
    switch (v.getId()) {
      case R.id.pop_copy:
        ((ReadingBookActivity) context).myFBReaderApp.runAction("selectionCopyToClipboard");
        hide();
        break;
      case R.id.pop_highlight:
        ((ReadingBookActivity) context).myFBReaderApp.runAction("selectionHighLight");
        hide();
        break;
      case R.id.pop_remark:
        ((ReadingBookActivity) context).myFBReaderApp.runAction("selectionBookRemark");
        hide();
        break;
      case R.id.pop_share:
        ((ReadingBookActivity) context).myFBReaderApp.runAction("selectionShare");
        hide();
        break;


      default:
        break;
    }
  }

  /**
   * Chooses the side by the selection's vertical position y. In the top half the window hangs from
   * the top edge at y + ICON_HEIGHT, just below the selection. Otherwise it is anchored to the
   * bottom edge with offset screenHeight - startY, which puts its lower edge at startY. For
   * screenHeight 1920 and startY 1400 the bottom offset is 520.
   */
  public void show2(View viewParent, int y, int startY) {
    int screenCenterX = screenWidth / 2;
    if (y < (screenHeight / 2)) {
      int realPopHeight = y + LQReadingView.ICON_HEIGHT;
      popupWindow.showAtLocation(viewParent, Gravity.TOP, 0, realPopHeight);
    } else {
      popupWindow.showAtLocation(viewParent, Gravity.BOTTOM, 0, screenHeight - startY);
    }
  }

  /**
   * Unlike the outside-tap path, this also hands null to setPopWindowSelection, but it leaves the
   * text selection in place.
   */
  public void hide() {
    popupWindow.dismiss();
    ((ReadingBookActivity) context).myFBReaderApp.setPopWindowSelection(null);
  }
}
