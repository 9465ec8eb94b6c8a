/*
 * Builds and runs the reader's in-page menu popup: a top bar, a bottom grid of menu items, a
 * page-jump slider panel, an interaction panel, and dialogs for brightness, fonts, line spacing,
 * background color, page-turn animation, screen timeout and font downloads. onCreateContentView
 * inflates the layout and fills the grid according to the book type. onPreShow refreshes state and
 * rebuilds the jump panel before each display. Grid taps go through handlerMenuItemAction to
 * IActionCallback, which does the actual reading work. Style id 1 selects night colors, and
 * resetRes and the reset* helpers repaint the views.
 */
package com.quavivex.android.sfreader.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chiralcode.colorpicker.ColorPicker;
import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.model.MenuItem;
import com.quavivex.android.sfreader.model.ReadStyleItem;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.presenter.RemindUpdatePresenter;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.DensityUtil;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.widget.BasePopupWindow;
import com.quavivex.android.widget.CheckedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.font.FontManager;
import com.pelrotra.sfreader.utils.UIEvent;
import com.pelrotra.sfreader.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：在线、本地阅读设置框
 */
public class ReaderMenuPopWin extends BasePopupWindow {
    /**
     * Milliseconds passed to setUserScreenOffTime and compared with the saved user timeout when
     * the more-settings dialog opens. 1000*60*15*1000 is 900,000,000 ms, about 250 hours, which
     * still fits in an int (limit about 2.1 billion). The 15-minute value below is 900,000 and the
     * 5-minute value is 300,000.
     */
    private static final int SCREEN_TIMEOUT_ALWAYS = 1000 * 60 * 15 * 1000;
    private static final int SCREEN_TIMEOUT_15 = 1000 * 60 * 15;
    private static final int SCREEN_TIMEOUT_5 = 1000 * 60 * 5;
    /**
     * When the bottom grid for a type other than "2" or "3" reaches this many entries,
     * onCreateContentView keeps the first MAX_MENU_SIZE - 2 = 3 of them and appends a settings
     * item, so the grid ends up with four columns.
     */
    private static final int MAX_MENU_SIZE = 5;
    // 字号调节单位
    private static final int FONT_INCREASE_UNIT = 1;
    private ViewGroup mChildMenuLayout;// 阅读设置2级菜单
    private ViewGroup mInteractiveLayout;// 阅读设置3级菜单
    /**
     * Top bar view, assigned in onCreateContentView; showAnimation slides it in and resetRes
     * repaints it for day or night.
     */
    private View mHeaderbar;
    /**
     * Anchor view passed to the constructor; resetRes also paints its background with the day or
     * night color.
     */
    View mParent;
    private View mInteractiveView;// 阅读交互界面
    /**
     * The disabled state of a spacing button marks it as the current choice; the shared click
     * listener swaps which button is disabled.
     */
    private View mOldLineSpacingBut;// 记录当前选中的行间距按钮
    private Activity mActivity;
    private View mJumpPageView;// 翻页视图
    private ImageView mBookInfoBtn;
    private ImageView mUpdateNotify;
    private ImageView mAddComment;
    private ImageView mMoreView;// 更多
    private IActionCallback mActionCallback;
    /**
     * Seeded from isAutoStart in updateState and showSettingsDialog, and set true by the
     * auto-browse button just before its delayed runnable reads it.
     */
    private boolean mAnimAutoIsOpen = false;
    /**
     * Created on the first more-settings dialog and reused afterward through updateList;
     * onEventMainThread also refreshes it.
     */
    private FontListAdapter mFontListAdapter;
    /**
     * Image loader options for day-mode font preview rows: the same placeholder drawable shows
     * while loading, for an empty URI and on failure, and loaded previews are cached in memory and
     * on disk.
     */
    static DisplayImageOptions defaultOptionsDay = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.font_default_day)
            .showImageOnFail(R.drawable.font_default_day)
            .showImageOnLoading(R.drawable.font_default_day)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * Night-mode counterpart of the options above, using the night placeholder drawable for all
     * three cases.
     */
    static DisplayImageOptions defaultOptionsNight = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.font_default_night)
            .showImageOnFail(R.drawable.font_default_night)
            .showImageOnLoading(R.drawable.font_default_night)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * Last page-turn type chosen in the more-settings dialog; the same value is written to
     * PreferencesUtil at the same time.
     */
    private int mAnimType;// 翻页效果
    private MenuItemAdapter mMenuAdapter;
    private SeekBar mJumpSeekBar;// 全局跳转滚动条
    private TextView mJumpPageProgress;// 进度提示框
    private Dialog mWaittingDialog;// 数据加载等待框
    /**
     * Bound to the main looper, so mFullScreenRunnable posted from onDismiss runs on the UI thread
     * and onPreShow or a later onDismiss can remove it.
     */
    private Handler mHandler;
    private CheckedGridView mGridView;// 菜单项
    /**
     * Backing list of the bottom grid adapter. updateLightState replaces index 2 in place, so the
     * order built in onCreateContentView must keep the day/night entry third.
     */
    private ArrayList<MenuItem> mMenuItems;
    /**
     * Font size step from 0 to 10, read from FontUtil when the settings dialog opens and moved by
     * FONT_INCREASE_UNIT on each plus or minus tap.
     */
    private int mCurrentFontProgress;
    /**
     * Root of the inflated menu. resetRes and showAnimation look up line_bottom through it, so
     * onCreateContentView must set it first.
     */
    View contentView;
    /**
     * Bookmark flag supplied through validateBookmarkState; it decides whether the bookmark row
     * saves or deletes and which label that row shows.
     */
    private boolean mHasBookmark;
    /**
     * Real page count captured by showJumpPageView, used by the slider listener when it prints
     * current page of total.
     */
    private int mTotalPageNums;
    private Book mBook;
    private boolean mIsNeedShowFullScreen = true;// 隐藏时是否需要显示全屏
    private Dialog mDeleteBookDialog;// 下载字体确认弹窗
    private FontDB.FontRecord mFontRecordToDownload;// 待下载字库
    private TextView mJumpNextBut;// 下一章
    private TextView mJumpPreBut;// 上一章
    private View mJumpPreDivider;// 上一章分隔符
    private View mJumpNextDivider;// 下一章分隔符
    private boolean mIsLocal = false;// 是否是本地书

    /**
     * Sizes the popup to fill its parent in both directions and keeps the book, activity and
     * callback; no views exist yet, since onCreateContentView builds them later.
     */
    public ReaderMenuPopWin(View parent, Activity activity, Book book, IActionCallback callback, boolean isLocal) {
        super(parent, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mParent = parent;
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
        mBook = book;
        mActionCallback = callback;
        mIsLocal = isLocal;
    }

    /**
     * Starts the entry animation right after the base class has shown the window.
     */
    @Override
    public void showAtLocation() {
        super.showAtLocation();
        showAnimation();
    }

    /**
     * Slides three regions in over 300 ms, with offsets relative to each view's own height: the
     * header from -1 (one height above) to 0, the grid and bottom line from 2 heights below, and
     * the child menu from 1.8 heights below. Each end callback clears the finished animation from
     * its views. Null checks let this run before the views exist, in which case nothing moves.
     */
    public void showAnimation() {
        int duration = 300;
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        trans.setDuration(duration);
        trans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mHeaderbar != null) {
                    mHeaderbar.clearAnimation();
                }
            }
        });

        if (mHeaderbar != null) {
            mHeaderbar.startAnimation(trans);
        }

        // One animation instance is shared by the grid and the bottom line, so both start and end
        // together, and its end callback clears both.
        TranslateAnimation transBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0);
        transBottom.setDuration(duration);
        transBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mGridView != null) {
                    mGridView.clearAnimation();
                }
                if (contentView != null) {
                    contentView.findViewById(R.id.line_bottom).clearAnimation();
                }
            }
        });

        if (mGridView != null) {
            mGridView.startAnimation(transBottom);
        }
        if (contentView != null) {
            contentView.findViewById(R.id.line_bottom).startAnimation(transBottom);
        }

        TranslateAnimation transOther = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.8f, Animation.RELATIVE_TO_SELF, 0);
        transOther.setDuration(duration);
        transOther.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mChildMenuLayout != null) {
                    mChildMenuLayout.clearAnimation();
                }
            }
        });

        if (mChildMenuLayout != null) {
            mChildMenuLayout.startAnimation(transOther);
        }
    }

    /**
     * 重置样式
     */
    private void resetRes() {
        // Night colors are used when the book type is one counted by isCartoonOrMagazine, whatever
        // the reading style, or when the callback reports style id 1; otherwise day colors apply.
        // mBookInfoBtn and contentView are used without null checks, so this must run only after
        // onCreateContentView.
        if (isCartoonOrMagazine() || mActionCallback.getReaderStyleId() == 1) {
            mBookInfoBtn.setImageResource(R.drawable.btn_back_night);
            if (mHeaderbar != null)
                mHeaderbar.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));
            if (mUpdateNotify != null) {
                // With no callback the 'on' icon is shown; otherwise the icon follows whether
                // update reminders are currently enabled.
                boolean isHadUpdateTip = true;
                if (mActionCallback != null) {
                    isHadUpdateTip = mActionCallback.isHadUpdateTip();
                }
                if (!isHadUpdateTip) {
                    mUpdateNotify.setImageResource(R.drawable.reader_menu_update_notify_night);
                } else {
                    mUpdateNotify.setImageResource(R.drawable.reader_menu_update_notify_night_on);
                }
            }
            if (mMoreView != null) {
                mMoreView.setImageResource(R.drawable.reader_menu_more_night);
            }
            if (mAddComment != null) {
                mAddComment.setImageResource(R.drawable.reader_menu_add_comment_night);
            }
            if (mJumpPageProgress != null) {
                mJumpPageProgress.setTextColor(getResources().getColor(R.color.white));
            }
            if (mJumpPageView != null) {
                mJumpPageView.setBackgroundColor(getResources().
                        getColor(R.color.reading_night_bg));
            }
            if (mChildMenuLayout != null) {
                mChildMenuLayout.setBackgroundColor(getResources().
                        getColor(R.color.reading_night_bg));
            }
            if (mParent != null) {
                mParent.setBackgroundColor(getResources().
                        getColor(R.color.reading_night_bg));
            }
            // The bottom divider gets dark grey (77,77,77) in night mode and light grey
            // (204,204,204) in day mode, the same pair onCreateContentView uses.
            contentView.findViewById(R.id.line_bottom).setBackgroundColor(Color.rgb(77, 77, 77));
            if (mJumpPreBut != null) {
                mJumpPreBut.setTextColor(Color.WHITE);
                mJumpPreBut.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));
            }
            if (mJumpNextBut != null) {
                mJumpNextBut.setTextColor(Color.WHITE);
                mJumpNextBut.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));
            }
            if (mMenuAdapter != null) {
                mMenuAdapter.setNightMode(true);
            }
            if (mGridView != null) {
                mGridView.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));
            }
        } else {
            mBookInfoBtn.setImageResource(R.drawable.btn_back);
            if (mHeaderbar != null)
                mHeaderbar.setBackgroundColor(Color.WHITE);
            if (mUpdateNotify != null) {
                boolean isHadUpdateTip = true;
                if (mActionCallback != null) {
                    isHadUpdateTip = mActionCallback.isHadUpdateTip();
                }
                if (!isHadUpdateTip) {
                    mUpdateNotify.setImageResource(R.drawable.reader_menu_update_notify_day);
                } else {
                    mUpdateNotify.setImageResource(R.drawable.reader_menu_update_notify_day_on);
                }
            }
            if (mMoreView != null) {
                mMoreView.setImageResource(R.drawable.reader_menu_more_day);
            }
            if (mAddComment != null) {
                mAddComment.setImageResource(R.drawable.reader_menu_add_comment_day);
            }
            if (mJumpPageProgress != null) {
                mJumpPageProgress.setTextColor(getResources().getColor(R.color.font_color_808080));
            }
            if (mJumpPageView != null) {
                mJumpPageView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            if (mChildMenuLayout != null) {
                mChildMenuLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            if (mParent != null) {
                mParent.setBackgroundColor(getResources().getColor(R.color.white));
            }
            contentView.findViewById(R.id.line_bottom).setBackgroundColor(Color.rgb(204, 204, 204));
            if (mJumpPreBut != null) {
                mJumpPreBut.setTextColor(Color.BLACK);
                mJumpPreBut.setBackgroundColor(Color.WHITE);
            }
            if (mJumpNextBut != null) {
                mJumpNextBut.setTextColor(Color.BLACK);
                mJumpNextBut.setBackgroundColor(Color.WHITE);
            }
            if (mMenuAdapter != null) {
                mMenuAdapter.setNightMode(false);
            }
            if (mGridView != null) {
                mGridView.setBackgroundColor(Color.WHITE);
            }
        }
        // The interaction panel gets only the style check here; resetInteractiveViewColor adds the
        // cartoon or magazine check itself.
        resetInteractiveViewColor(mActionCallback.getReaderStyleId() == 1);
        // The adapter's night flag only shows once the grid redraws, hence the notify after the
        // mode is set.
        if (mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否是漫画或杂志
     *
     * @return
     */
    private boolean isCartoonOrMagazine() {
        // Types "2", "3" and "6" count here. resetBtnText and showJumpPageView test the same three
        // strings, while onCreateContentView and showSettingsDialog test only "2" and "3" in
        // several places.
        return "2".equals(mBook.type) || "3".equals(mBook.type) ||
                "6".equals(mBook.type);
    }

    /**
     * Inflates the menu layout, wires the top bar and builds the bottom items from the book type.
     * A tap on the transparent area dismisses the popup. The item ids built here are the ones
     * handlerMenuItemAction switches on: 3 and 16 for catalog, 2 for brightness, 12 for day/night,
     * 7 for comment, 8 for share and 4 for settings.
     */
    @SuppressLint("NewApi")
    @Override
    protected View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.reader_menu, null);
        mChildMenuLayout = (ViewGroup) contentView.findViewById(R.id.menu_child_layout);
        mInteractiveLayout = (ViewGroup) contentView.findViewById(R.id.menu_child_interaction);
        contentView.findViewById(R.id.transparent_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mUpdateNotify = (ImageView) contentView.findViewById(R.id.menu_read_top_update_notify);
        mAddComment = (ImageView) contentView.findViewById(R.id.menu_read_top_add_comment);
        mMoreView = (ImageView) contentView.findViewById(R.id.menu_read_top_more);
        // The update-reminder toggle appears only for type "4" books that are not finished; a tap
        // requests the opposite of the state the callback currently reports.
        if ("4".equals(mBook.type)) {// 连载type
            if (!mBook.isFinished) {// 连载未完结
                mUpdateNotify.setVisibility(View.VISIBLE);
                mUpdateNotify.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        boolean remindStatus = mActionCallback.isHadUpdateTip();
                        changeRemindUpdateStatus(!remindStatus);
                    }
                });
            } else {
                mUpdateNotify.setVisibility(View.GONE);
            }
        } else {
            mUpdateNotify.setVisibility(View.GONE);
        }
        // 发布评论
        mAddComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mActionCallback.onGotoComment();
                dismiss();
            }
        });
        // 阅读更多设置
        mMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showInteractiveView();
            }
        });
        mBookInfoBtn = (ImageView) contentView.findViewById(R.id.menu_bookinfo_btn);
        mBookInfoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionCallback != null) {
                    mActionCallback.onBackPress();
                }
                dismiss();
            }
        });

        View header = contentView.findViewById(R.id.menu_header_layout);
        header.setVisibility(View.VISIBLE);
        // The same header view is the top bar that showAnimation slides and resetRes repaints.
        mHeaderbar = header;
        // 右上角去大会员标签
        if ("10".equals(mBook.type)) {
            header.findViewById(R.id.menu_buy_but).setVisibility(View.GONE);
        }

        mMenuItems = new ArrayList<MenuItem>();
        String catalogStr = getString(R.string.reader_menu_title_catalog);
        if (!"1".equals(mBook.type) && !"4".equals(mBook.type)) {
            catalogStr = getString(R.string.reader_menu_title_catalog);
        }
        // For types other than "2" and "3", catalog, brightness and day/night take positions 0, 1
        // and 2, and updateLightState later depends on day/night being at index 2.
        if (!"2".equals(mBook.type) && !"3".equals(mBook.type)) {
            // 目录或章节号
            mMenuItems.add(new MenuItem(3,
                    R.drawable.reader_menu_mulu_day, catalogStr,
                    102));
            // 亮度
            mMenuItems.add(new MenuItem(2,
                    R.drawable.reader_menu_brightness_day,
                    getString(R.string.reader_menu_title_brightness),
                    102));
            // 日夜间
            if (mActionCallback.getReaderStyleId() != 1) {
                mMenuItems.add(new MenuItem(12,
                        R.drawable.reader_menu_daynight_day,
                        getString(R.string.reader_menu_title_day),
                        102));

            } else {
                mMenuItems.add(new MenuItem(12,
                        R.drawable.reader_menu_daynight_night,
                        getString(R.string.reader_menu_title_night),
                        102));
            }

        }
        if (mActionCallback.getReaderStyleId() == 1) {
            contentView.findViewById(R.id.line_bottom).setBackgroundColor(Color.rgb(77, 77, 77));
        } else {
            contentView.findViewById(R.id.line_bottom).setBackgroundColor(Color.rgb(204, 204, 204));
        }
        // resetRes runs before the adapter and grid exist, so its null checks skip them; both are
        // set to the right mode just below.
        resetRes();
        // Type "2" gets one catalog item with id 16, type "3" gets none here, and type "6" keeps
        // only the three items above. Every type not counted by isCartoonOrMagazine adds comment
        // (7) and share (8).
        if (isCartoonOrMagazine()) {
            if ("2".equals(mBook.type)) {
                mMenuItems.add(new MenuItem(16,
                        R.drawable.menu_icon_catalog, catalogStr, 102));
            }
        } else {
            // 评论
            mMenuItems.add(new MenuItem(7,
                    R.drawable.menu_icon_settings,
                    getString(R.string.reader_menu_title_comment),
                    101));
            // 分享
            mMenuItems.add(new MenuItem(8,
                    R.drawable.menu_icon_settings,
                    getString(R.string.reader_menu_title_share),
                    101));
        }

        // Trace for a type "1" book: catalog, brightness, day/night, comment and share make 5,
        // which reaches MAX_MENU_SIZE, so the first 3 are kept and settings (id 4) is appended,
        // giving 4 items. A type "6" book stops at 3 items and is left unchanged.
        if (!"2".equals(mBook.type) && !"3".equals(mBook.type) && mMenuItems.size() >= MAX_MENU_SIZE) {
            // Copying the sublist into a new ArrayList detaches it from the original list before
            // settings is appended.
            mMenuItems = new ArrayList<MenuItem>(mMenuItems.subList(0, MAX_MENU_SIZE - 2));
            // 设置
            mMenuItems.add(new MenuItem(4, R.drawable.button_more,
                    getString(R.string.setting),
                    102));
        }

        mMenuAdapter = new MenuItemAdapter(getContext(), mMenuItems);
        if (mActionCallback.getReaderStyleId() == 1) {
            mMenuAdapter.setNightMode(true);
        } else {
            mMenuAdapter.setNightMode(false);
        }
        mGridView = (CheckedGridView) contentView.findViewById(R.id.reader_menu_gv);
        // 1 is the list views' single-choice mode, so at most one grid item is checked at a time.
        mGridView.setChoiceMode(1);
        mGridView.setAdapter(mMenuAdapter);
        // One column per item lays all items out in a single row.
        mGridView.setNumColumns(mMenuAdapter.getCount());
        mGridView.setOnItemCheckedStateChangeListener(new CheckedGridView.OnItemCheckedStateChangeListener() {

            @Override
            public void onItemCheckedStateChange(AdapterView<?> parent, int position,
                    boolean checked) {

            }

            // A newly checked item goes to handlerMenuItemAction and its boolean result is handed
            // back to the grid; an unchecked item rebuilds the page-jump panel instead.
            @Override
            public boolean onPreItemCheckedStateChange(AdapterView<?> parent,
                    int position, boolean checked) {
                boolean result = false;
                MenuItem item = (MenuItem) parent.getItemAtPosition(position);
                if (checked) {
                    result = handlerMenuItemAction(item);
                } else {
                    showJumpPageView();
                }
                return result;
            }
        });

        // Local books hide the comment and more buttons, so the interaction panel cannot be opened
        // for them.
        if (mIsLocal) {
            mMoreView.setVisibility(View.GONE);
            mAddComment.setVisibility(View.GONE);
        } else {
            mMoreView.setVisibility(View.VISIBLE);
            mAddComment.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    /**
     * Does nothing until the content view exists. Otherwise it re-syncs the day/night item with
     * the stored style, reapplies the current bookmark flag and refreshes the auto-browse flag;
     * onPreShow calls it before each display.
     */
    public void updateState() {
        if (mChildMenuLayout != null) {
            int styleId = ReadStyleUtil.getStyle(getContext());
            updateLightState(styleId);
            validateBookmarkState(mHasBookmark);
            mAnimAutoIsOpen = mActionCallback.isAutoStart();
        }
    }

    /**
     * Replaces the entry at index 2, the day/night item for types other than "2" and "3", with a
     * new one chosen by styleId, then refreshes the grid. The size check keeps an empty list out,
     * but the list must hold at least three items for the remove at index 2.
     */
    public void updateLightState(int styleId) {
        if (!"2".equals(mBook.type) && !"3".equals(mBook.type) && mMenuItems != null && mMenuItems.size() > 0) {
            mMenuItems.remove(2);
            if (styleId != 1) {
                mMenuItems.add(2, new MenuItem(12,
                        R.drawable.button_night, getString(R.string.reader_menu_title_night),
                        102));
            } else {
                mMenuItems.add(2, new MenuItem(12, R.drawable.button_day,
                        getString(R.string.reader_menu_title_day),
                        102));
            }
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置全局跳转seekbar位置
     */
    public void setJumpSeekBarProgress(int progress) {
        // 由于显示的页码是从1开始的，所以减一
        if (progress > 0) {
            // Example: page 5 becomes progress 4. Values of 0 and below pass through unchanged, so
            // 0 stays 0.
            progress = progress - 1;
        }
        if (mJumpSeekBar != null) {
            mJumpSeekBar.setProgress(progress);
        }
    }

    /**
     * Formats fast_seek_view_page with the current and total page, both 1-based, then makes the
     * label visible and enabled.
     */
    private void showPageNum(int curPage, int pageNums) {
        if (mJumpPageProgress != null) {
            mJumpPageProgress.setText(getString(R.string.fast_seek_view_page,
                    curPage, pageNums));
            mJumpPageProgress.setVisibility(View.VISIBLE);
            mJumpPageProgress.setEnabled(true);
        }
    }

    /**
     * Type "2" gets the cartoon labels, "3" and "6" the magazine labels, and anything else the
     * chapter labels; showJumpPageView calls this both before and after its enable logic.
     */
    private void resetBtnText() {
        if ("2".equals(mBook.type)) {
            if (mJumpPreBut != null) {
                mJumpPreBut.setText(getString(R.string.prev_cartoon));
            }
            if (mJumpNextBut != null) {
                mJumpNextBut.setText(getString(R.string.next_cartoon));
            }
        } else if ("3".equals(mBook.type) || "6".equals(mBook.type)) {
            if (mJumpPreBut != null) {
                mJumpPreBut.setText(getString(R.string.prev_magazine));
            }
            if (mJumpNextBut != null) {
                mJumpNextBut.setText(getString(R.string.next_magazine));
            }
        } else {
            if (mJumpPreBut != null) {
                mJumpPreBut.setText(getString(R.string.prev_chapter));
            }
            if (mJumpNextBut != null) {
                mJumpNextBut.setText(getString(R.string.next_chapter));
            }
        }
    }

    /**
     * 页码直接跳转
     */
    private void showJumpPageView() {
        // Trace: with 120 pages and current page 37 the slider max becomes 119 and its progress
        // 36, and the label reads 37 of 120; both slider listeners add 1 back before showing or
        // jumping.
        int pageNums = mActionCallback.getPageNums();
        int curPage = mActionCallback.getCurPage();
        mTotalPageNums = pageNums;
        // pageNums is reduced only to size the slider, while mTotalPageNums keeps the real total
        // for the label.
        if (pageNums >= 1) {
            pageNums = pageNums - 1;
        }
        // A new panel is inflated on each call after the previous one is removed. showChildMenu
        // adds it to mChildMenuLayout and hides the other children.
        if (mJumpPageView != null) {
            mChildMenuLayout.removeView(mJumpPageView);
        }
        mJumpPageView = getLayoutInflater().inflate(R.layout.menu_jump_page, null);
        // The new panel is colored at once so it matches the mode, and resetRes at the end paints
        // it again together with the other jump views.
        if (mActionCallback.getReaderStyleId() == 1) {
            mJumpPageView.setBackgroundColor(getResources().
                    getColor(R.color.reading_night_bg));
        } else {
            mJumpPageView.setBackgroundColor(0xffffffff);
        }
        mJumpSeekBar = (SeekBar) mJumpPageView.findViewById(R.id.jump_page_seek);
        mJumpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The reader jumps only on release; while dragging, onProgressChanged updates only the
            // label.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 由于是从0开始的，所以要加1
                int pageNum = seekBar.getProgress() + 1;
                showPageNum(pageNum, mTotalPageNums);
                mActionCallback.onGotoPage(pageNum);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mJumpPageProgress != null) {
                    mJumpPageProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // 由于是从0开始，所以要加1
                int pageNum = progress + 1;
                showPageNum(pageNum, mTotalPageNums);
            }
        });

        mJumpPreBut = (TextView) mJumpPageView.findViewById(R.id.jump_pre_but);
        mJumpNextBut = (TextView) mJumpPageView.findViewById(R.id.jump_next_but);

        mJumpNextDivider = mJumpPageView.findViewById(R.id.jump_next_divider);
        mJumpPreDivider = mJumpPageView.findViewById(R.id.jump_pre_divider);
        mJumpPageProgress = (TextView) mJumpPageView.findViewById(R.id.menu_page_text);
        // Types "2", "3" and "6" step by set through onGotoSetAction, and types "1" and "4" step
        // by chapter. Other types keep the listeners and visibility the layout gives them.
        if ("2".equals(mBook.type) || "3".equals(mBook.type) || "6".equals(mBook.type)) {
            mJumpPreBut.setVisibility(View.VISIBLE);
            mJumpPreDivider.setVisibility(View.VISIBLE);
            mJumpNextBut.setVisibility(View.VISIBLE);
            mJumpNextDivider.setVisibility(View.VISIBLE);
            mJumpPreBut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mActionCallback.onGotoSetAction(false);
                }
            });
            mJumpNextBut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mActionCallback.onGotoSetAction(true);
                }
            });
        } else if ("1".equals(mBook.type) || "4".equals(mBook.type)) {
            mJumpPreBut.setVisibility(View.VISIBLE);
            mJumpPreDivider.setVisibility(View.VISIBLE);
            mJumpNextBut.setVisibility(View.VISIBLE);
            mJumpNextDivider.setVisibility(View.VISIBLE);
            mJumpPreBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionCallback.onGoToChapterAction(false);
                }
            });
            mJumpNextBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionCallback.onGoToChapterAction(true);
                }
            });
        }
        resetBtnText();
        // A missing neighbor makes its button and divider INVISIBLE rather than GONE, so the row
        // keeps its spacing.
        if ("2".equals(mBook.type) || "3".equals(mBook.type) || "6".equals(mBook.type)) {
            if (mActionCallback.hasPreSet()) {
                mJumpPreBut.setEnabled(true);
                mJumpPreBut.setVisibility(View.VISIBLE);
                mJumpPreDivider.setVisibility(View.VISIBLE);
            } else {
                mJumpPreBut.setEnabled(false);
                mJumpPreBut.setVisibility(View.INVISIBLE);
                mJumpPreDivider.setVisibility(View.INVISIBLE);
            }
            if (mActionCallback.hasNextSet()) {
                mJumpNextBut.setEnabled(true);
                mJumpNextBut.setVisibility(View.VISIBLE);
                mJumpNextDivider.setVisibility(View.VISIBLE);
            } else {
                mJumpNextBut.setEnabled(false);
                mJumpNextBut.setVisibility(View.INVISIBLE);
                mJumpNextDivider.setVisibility(View.INVISIBLE);
            }
        } else if ("1".equals(mBook.type) || "4".equals(mBook.type)) {
            if (mActionCallback.hasPreChapter()) {
                mJumpPreBut.setEnabled(true);
                mJumpPreBut.setVisibility(View.VISIBLE);
                mJumpPreDivider.setVisibility(View.VISIBLE);
            } else {
                mJumpPreBut.setEnabled(false);
                mJumpPreBut.setVisibility(View.INVISIBLE);
                mJumpPreDivider.setVisibility(View.INVISIBLE);
            }
            if (mActionCallback.hasNextChapter()) {
                mJumpNextBut.setEnabled(true);
                mJumpNextBut.setVisibility(View.VISIBLE);
                mJumpNextDivider.setVisibility(View.VISIBLE);
            } else {
                mJumpNextBut.setEnabled(false);
                mJumpNextBut.setVisibility(View.INVISIBLE);
                mJumpNextDivider.setVisibility(View.INVISIBLE);
            }
        }
        resetBtnText();
        mJumpSeekBar.setMax(pageNums);
        showPageNum(curPage, mTotalPageNums);
        if (curPage > 0) {
            curPage = curPage - 1;
        }
        mJumpSeekBar.setProgress(curPage);
        // With one page the slider max is 0, so the thumb is swapped for a disabled drawable whose
        // bounds are set to its intrinsic size before it becomes the thumb.
        if (mTotalPageNums == 1) {
            //总数为1时禁用滑动
            Drawable thumbDisabledDrawable = mActivity.getResources().getDrawable(R.drawable.reader_seek_thumb_disabled);
            thumbDisabledDrawable.setBounds(new Rect(0, 0, thumbDisabledDrawable.getIntrinsicWidth(), thumbDisabledDrawable.getIntrinsicHeight()));
            mJumpSeekBar.setThumb(thumbDisabledDrawable);
        }
        // showChildMenu attaches the freshly inflated panel, then resetRes repaints the jump views
        // just assigned.
        showChildMenu(mJumpPageView);
        resetRes();
    }

    /**
     * 改变交互界面文本选中效果
     */
    private void resetInteractiveViewColor(boolean isNight) {
        // Returns at once until showInteractiveView has inflated the panel. Night or
        // cartoon/magazine gives the night background, grey text (128,128,128) and a dark divider;
        // otherwise the panel is white with fragment_level_color text and a light divider.
        if (mInteractiveView != null) {
            TextView interactionBookInfo = (TextView) mInteractiveView.findViewById(R.id.interaction_bookInfo);
            TextView interactionBookmark = (TextView) mInteractiveView.findViewById(R.id.interaction_bookmark);
            if (isNight || isCartoonOrMagazine()) {
                if (mInteractiveView != null) {
                    mInteractiveView.setBackgroundColor(getResources().
                            getColor(R.color.reading_night_bg));

                    int color808080 = Color.rgb(128, 128, 128);
                    interactionBookInfo.setTextColor(color808080);
                    interactionBookmark.setTextColor(color808080);
                    mInteractiveView.findViewById(R.id.menu_devider_1).setBackgroundColor(Color.rgb(77, 77, 77));
                }

                if (mInteractiveLayout != null) {
                    mInteractiveLayout.setBackgroundColor(getResources().
                            getColor(R.color.reading_night_bg));
                }
            } else {
                if (mInteractiveView != null) {
                    int color = getResources().getColor(R.color.fragment_level_color);

                    mInteractiveView.setBackgroundColor(Color.WHITE);
                    interactionBookInfo.setTextColor(color);
                    interactionBookmark.setTextColor(color);
                    mInteractiveView.findViewById(R.id.menu_devider_1).setBackgroundColor(Color.rgb(204, 204, 204));
                }

                if (mInteractiveLayout != null) {
                    mInteractiveLayout.setBackgroundColor(Color.WHITE);
                }
            }
        }

    }

    /**
     * Inflates the interaction panel once and reuses it. Each call rewires its listeners, shows
     * the bookmark row only if canAddUserBookmark allows it, labels the row from mHasBookmark,
     * repaints the panel and passes it to setInteractiveContentView, which toggles it.
     */
    private void showInteractiveView() {
        if (mInteractiveView == null) {
            mInteractiveView = getLayoutInflater().inflate(R.layout.reader_menu_interaction, null);
        }

        LinearLayout bookInfoLay = (LinearLayout) mInteractiveView.findViewById(R.id.interaction_bookInfo_lay);

        LinearLayout bookmarkLay = (LinearLayout) mInteractiveView.findViewById(R.id.interaction_bookmark_lay);

        TextView txtBookmark = (TextView) mInteractiveView.findViewById(R.id.interaction_bookmark);

        // Both rows are first made visible, then the bookmark row is hidden if bookmarks cannot be
        // added.
        bookmarkLay.setVisibility(View.VISIBLE);
        bookInfoLay.setVisibility(View.VISIBLE);
        if (mActionCallback.canAddUserBookmark()) {
            bookmarkLay.setVisibility(View.VISIBLE);
        } else {
            bookmarkLay.setVisibility(View.GONE);
        }
        bookmarkLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so a later validateBookmarkState changes what this
                // same listener does.
                if (!mHasBookmark) {// 添加书签
                    mActionCallback.onSaveUserBookmark();
                } else {// 删除书签
                    mActionCallback.onDeleteUserBookmark();
                }

            }
        });
        if (!mHasBookmark) {// 添加书签
            txtBookmark.setText(R.string.reader_menu_title_add_bookmark);
        } else {// 删除书签
            txtBookmark.setText(R.string.reader_menu_title_remove_bookmark);
        }

        bookInfoLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mActionCallback.onGotoBookInfo();
            }
        });
        resetInteractiveViewColor(mActionCallback.getReaderStyleId() == 1);
        setInteractiveContentView(mInteractiveView);
    }

    // 更新提醒
    private void changeRemindUpdateStatus(final boolean isHadUpdateTip) {
        // Sends the requested reminder state for mBook.contentID through RemindUpdatePresenter,
        // with a waiting dialog in between. On success it broadcasts ACTION_UPDATE_REMAIN_MESSAGE
        // with the new state, swaps the icon for the mode, shows a toast and stores the state in
        // the callback. A false result or a failure only shows a toast. isHadUpdateTip is the
        // requested state, the inverse of the one the icon showed.
        RemindUpdatePresenter.changeSerialNoticeStatus(mActivity, isHadUpdateTip, mBook.contentID,
                new BasePresenter.ILoadDataUIRunnadle() {

                    @Override
                    public boolean onPreRun() {
                        showWaittingDialog();
                        return false;
                    }

                    @Override
                    public void onPostRun(Object... params) {
                        dismissWaittingDialog();
                        // params[0] is unboxed as a Boolean here, while onFailUI casts its
                        // params[0] to the message String.
                        boolean isSuccess = (Boolean) params[0];
                        if (isSuccess) {
                            Intent intent = new Intent("ACTION_UPDATE_REMAIN_MESSAGE");
                            intent.putExtra("EXTRA_NAME_UPDATE_REMAIN_RESULT",
                                    isHadUpdateTip);
                            mActivity.sendBroadcast(intent);
                            if (mActionCallback != null) {
                                if (!isHadUpdateTip) {// 关闭
                                    mUpdateNotify.setImageResource(isCartoonOrMagazine() || mActionCallback.getReaderStyleId() == 1
                                            ? R.drawable.reader_menu_update_notify_night : R.drawable.reader_menu_update_notify_day);
                                    ToastUtil.showToastWithStatus(getContext(),
                                            mActivity.getString(R.string.reader_close_update_remind),
                                            true);
                                } else {// 开启
                                    mUpdateNotify.setImageResource(isCartoonOrMagazine() || mActionCallback.getReaderStyleId() == 1
                                            ? R.drawable.reader_menu_update_notify_night_on : R.drawable.reader_menu_update_notify_day_on);
                                    ToastUtil.showToastWithStatus(getContext(),
                                            mActivity.getString(R.string.reader_open_update_remind),
                                            true);
                                }
                                mActionCallback.setHadUpdateTip(isHadUpdateTip);

                            }
                        } else {
                            ToastUtil.showToastWithStatus(mActivity,
                                    mActivity.getString(R.string.remind_err_tip), false);
                        }
                    }

                    @Override
                    public void onFailUI(Object... params) {
                        ToastUtil.showToastWithStatus(mActivity, (String) params[0], false);
                    }

                }
                , null);
    }

    /**
     * Clears the field after dismissing, so the next showWaittingDialog builds a fresh dialog;
     * while the activity is finishing the dialog is neither dismissed nor cleared.
     */
    private void dismissWaittingDialog() {
        if (mWaittingDialog != null && !mActivity.isFinishing()) {
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    /**
     * Only one waiting dialog exists at a time; a call while one is still held does nothing.
     */
    private void showWaittingDialog() {
        if (mWaittingDialog == null && !mActivity.isFinishing()) {
            mWaittingDialog = CommonUtil
                    .getWaittingDialog(mActivity);
            mWaittingDialog.show();
        }
    }

    /**
     * Works as a toggle. If the third-level layout already has children they are all removed,
     * leaving it empty; otherwise it is shown with push_down_in and the view is attached. Trace:
     * the first tap on more adds the panel, the second removes it, and the third adds it again
     * because removal cleared its parent.
     */
    private void setInteractiveContentView(View interactiveContentView) {
        if (mInteractiveLayout.getChildCount() > 0) {
            mInteractiveLayout.removeAllViews();
        } else {
            mInteractiveLayout.setVisibility(View.VISIBLE);
            mInteractiveLayout.setAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.push_down_in));
            if (interactiveContentView.getParent() == null) {
                mInteractiveLayout.addView(interactiveContentView);
            } else {
                interactiveContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示子菜单布局
     */
    private void showChildMenu(View childContentView) {
        // Hides the interaction layer first so only one second-level panel shows. It then hides
        // every existing child and either attaches the given view or shows it again if it is
        // already attached.
        mInteractiveLayout.setVisibility(View.GONE);
        mChildMenuLayout.setVisibility(View.VISIBLE);
        hideAllViews();
        if (childContentView.getParent() == null) {
            mChildMenuLayout.addView(childContentView);
        } else {
            childContentView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllViews() {
        // Each child's animation is dropped too, so a hidden child does not replay a leftover
        // animation when shown again.
        final int count = mChildMenuLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mChildMenuLayout.getChildAt(i);
            child.setVisibility(View.GONE);
            child.setAnimation(null);
        }
    }

    /**
     * Maps a 0-100 slider value to window brightness 0.0-1.0 with a floor of 0.17. Example: 60
     * gives 0.6, and 10 gives 0.1, which is raised to 0.17. Only this activity's window is
     * changed.
     */
    private void setScreenBrightess(int value) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.screenBrightness = value * 1.0f / 100;
        if (lp.screenBrightness < 0.17f) {
            lp.screenBrightness = 0.17f;
        }
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * A negative screenBrightness means no override in WindowManager, so the window follows the
     * system brightness again.
     */
    private void turnOffScreenBrightess() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.screenBrightness = -1;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 如果一般模式，则切换到夜间模式；如果夜间模式，则切换到用户自己选择的模式
     */
    protected int switchReaderStyle() {
        // Style 1 is treated as night throughout this class. From night it goes to the saved user
        // style, or 3 if none is saved (-1); from any other style it goes to 1. Trace: current 4
        // with saved -1 gives 1 and saves 4 as the user style; the next call from 1 with saved 4
        // gives 4 and then overwrites the saved style with 3. If saveStyle fails, the old id is
        // returned and nothing else changes.
        int styleId = ReadStyleUtil.getStyle(getContext());
        int tempStyleId = styleId;
        int userStyleId = PreferencesUtil.getInstance(getContext()).getUserReadStyle();
        if (styleId == 1) {
            if (userStyleId != -1) {
                styleId = userStyleId;
            } else {
                styleId = 3;
            }
        } else {
            styleId = 1;
        }
        if (ReadStyleUtil.saveStyle(getContext(), styleId)) {
            mActionCallback.onChangleReadStyle();
            // 如果当前不处于夜间模式，则保存当前模式
            if (tempStyleId != 1) {
                if (userStyleId != tempStyleId) {
                    PreferencesUtil.getInstance(getContext()).setUserReadStyle(tempStyleId);
                }
            } else {
                PreferencesUtil.getInstance(getContext()).setUserReadStyle(3);
            }
        } else {
            styleId = tempStyleId;
        }
        return styleId;
    }

    /**
     * Runs before every show: hides old child panels, cancels a full-screen switch still pending
     * from the last dismiss, refreshes state, clears the grid's checked item so any item can be
     * tapped again, and rebuilds the jump panel.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onPreShow() {
        hideAllViews();
        mHandler.removeCallbacks(mFullScreenRunnable);
        updateState();
        mGridView.clearChoices();
        showJumpPageView();
        super.onPreShow();
    }

    /**
     * After 500 ms the window goes back to full screen, unless the catalog item cleared
     * mIsNeedShowFullScreen; the flag is then set true again so the next dismiss restores full
     * screen.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        mHandler.removeCallbacks(mFullScreenRunnable);
        if (mIsNeedShowFullScreen) {
            mHandler.postDelayed(mFullScreenRunnable, 500);
        }
        mIsNeedShowFullScreen = true;
    }

    /**
     * 验证或设置书签状态
     *
     * @param hasBookmark
     */
    public void validateBookmarkState(boolean hasBookmark) {
        // 添加或删除书签
        mHasBookmark = hasBookmark;
        // The label changes only while the popup is showing and the panel exists; otherwise the
        // stored flag is read the next time showInteractiveView runs.
        if (isShowing() && mInteractiveView != null) {
            TextView txtBookmark = (TextView) mInteractiveView.findViewById(R.id.interaction_bookmark);
            if (!mHasBookmark) {// 添加书签
                txtBookmark.setText(R.string.reader_menu_title_add_bookmark);
            } else {// 删除书签
                txtBookmark.setText(R.string.reader_menu_title_remove_bookmark);
            }
        }
    }

    /**
     * 是否存在用户书签
     *
     * @return
     */
    public boolean hasUserBookmark() {
        return mHasBookmark;
    }

    /**
     * The menu key closes the popup on key-up, and that event is reported as consumed; every other
     * key event goes to the base class.
     */
    @Override
    protected boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * This and the four-argument showAtLocation skip the base call while the activity is
     * finishing.
     */
    @Override
    public void dismiss() {
        if (!mActivity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!mActivity.isFinishing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * 处理菜单子项动作
     *
     * @param item
     * @return
     */
    private boolean handlerMenuItemAction(MenuItem item) {
        // Returns true for the cases that return inside the switch (comment, day/night, share,
        // catalog and gift) and false for brightness, settings, unknown ids and a null item.
        // Brightness and settings open a dialog and close the menu. Any visible toast is cleared
        // first.
        boolean result = true;
        if (item != null) {
            ToastUtil.dismissToast();
            switch (item.id) {
                case 2:// 亮度调节
                    showBrightnessDialog();
                    dismiss();
                    break;
                case 7:// 评论
                    mActionCallback.onGotoComment();
                    return result;
                case 12: {// 日夜模式
                    // The callback returns the new style id, which updateLightState and resetRes
                    // then use to repaint.
                    int styleId = mActionCallback.onChangeDayNightStyle();
                    updateLightState(styleId);
                    resetRes();
                    return result;
                }
                case 8:// 分享
                    mActionCallback.onGotoShare();
                    return result;
                case 3:// 阅读菜单点击跳章
                case 16:// 漫画等
                    mActionCallback.onShowReaderCatalog();
                    // Clearing the flag keeps onDismiss from restoring full screen while the
                    // catalog opens.
                    mIsNeedShowFullScreen = false;
                    dismiss();
                    return result;
                case 4:// 设置
                    showSettingsDialog();
                    dismiss();
                    break;
                case 6:// 打赏
                    mActionCallback.onGotoGift();
                    return result;
                default:
                    break;
            }
        }
        return false;
    }


    /**
     * Seeds the slider from the window's current brightness: a negative value (following the
     * system) shows 50, 0.17 or below shows 0, and otherwise the value times 100, so 0.45 gives
     * 45. These setProgress calls run before the listener is attached.
     */
    private void showBrightnessDialog() {

        final AlertDialog dialog = new AlertDialog(mActivity, R.style.ReaderSettingsDialogStyle);
        dialog.setButtonVisible(false);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_brightness_settings_view, null);
        dialog.setContentLayout(view);

        final TextView mBrightnessSystem = (TextView) view.findViewById(R.id.system_brightness);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.brightness_seek);
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        float oldValue = lp.screenBrightness;
        if (oldValue < 0) {
            seekBar.setProgress(50);
        } else if (oldValue <= 0.17f) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress((int) (oldValue * 100));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only drags by the user apply the level, save it and turn the system-brightness
                // option off.
                if (fromUser) {
                    setScreenBrightess(progress);
                    PreferencesUtil.getInstance(getContext()).setReadLight(progress);
                    turnOffSystemBrightness(mBrightnessSystem);
                }
            }
        });
        if (PreferencesUtil.getInstance(getContext()).getUseSystemBrightness()) {
            mBrightnessSystem.setSelected(true);
        }
        mBrightnessSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system button toggles. When it is on, it turns off and the saved level is
                // applied again; when it is off, the window override is removed and the preference
                // is set.
                if (PreferencesUtil.getInstance(getContext()).getUseSystemBrightness()) {
                    turnOffSystemBrightness(mBrightnessSystem);
                    setScreenBrightess(PreferencesUtil.getInstance(getContext()).getReadLight());
                } else {
                    turnOffScreenBrightess();
                    mBrightnessSystem.setSelected(true);
                    PreferencesUtil.getInstance(getContext()).setUseSystemBrightness(true);
                }
            }
        });
        setBrightnessDialogStyle(view);
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Only a night branch exists: style 1 or cartoon/magazine types get the night icons and
     * background, and day mode keeps the layout's own look.
     */
    private void setBrightnessDialogStyle(View settingView) {
        if (settingView != null) {
            if (mActionCallback.getReaderStyleId() == 1
                    || isCartoonOrMagazine()) {
                ImageView imgSub = (ImageView) settingView.findViewById(R.id.brightness_off_iv);
                if (imgSub != null) {
                    imgSub.setImageResource(R.drawable.icon_liangdutiaojiean_night);
                }

                ImageView imgPlus = (ImageView) settingView.findViewById(R.id.brightness_on_iv);
                if (imgPlus != null) {
                    imgPlus.setImageResource(R.drawable.icon_liangdutiaojieliang_night);
                }
                settingView.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));

            }
        }
    }

    /**
     * 阅读设置界面
     */
    private void showSettingsDialog() {
        // Builds a new settings dialog on each call, wiring TTS, auto browse, font size, line
        // spacing, background color and font choice, then restores the current values and colors.
        // More config, more fonts and a font not yet downloaded all close this dialog and open
        // showMoreSettingsDialog.
        final AlertDialog dialog = new AlertDialog(mActivity, R.style.ReaderSettingsDialogStyle);
        dialog.setButtonVisible(false);
        final View fontSettingView = getLayoutInflater().inflate(R.layout.reader_menu_settings, null);
        dialog.setContentLayout(fontSettingView);
        Button btnTTS = (Button) fontSettingView.findViewById(R.id.menu_reader_tts_read);
        Button btnAutoBrowse = (Button) fontSettingView.findViewById(R.id.menu_reader_auto_browse);
        Button btnMoreConfigView = (Button) fontSettingView.findViewById(R.id.menu_reader_other_more_config);
        btnMoreConfigView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showMoreSettingsDialog();
            }
        });
        // TTS is enabled only when ClientInfoUtil.isTTSOpen is set and the book type is "1";
        // otherwise the button keeps no listener.
        btnTTS.setEnabled(false);
        if (ClientInfoUtil.isTTSOpen && "1".equals(mBook.type)) {
            btnTTS.setEnabled(true);
            //TTS朗读
            btnTTS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionCallback.onGotoTTS();
                    dismiss();
                }
            });
        }

        //======自动浏览start======//
        mAnimAutoIsOpen = mActionCallback.isAutoStart();
        btnAutoBrowse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAnimAutoIsOpen = true;
                // The dialog closes and auto mode starts 50 ms after the tap, inside the posted
                // runnable, which checks the callback and flag again; a stored auto type of 0 adds
                // a hint toast.
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (mActionCallback != null && mAnimAutoIsOpen) {
                            mActionCallback.onAnimTypeChange(mAnimAutoIsOpen);
                            int autoType = PreferencesUtil.getInstance(mActivity).getAutoType();
                            if (autoType == 0) {
                                ToastUtil.showToast(mActivity, getString(R.string.reader_menu_auto_tip));
                            }
                        }
                    }
                }, 50);
            }
        });
        //字体大小
        final ImageView mCutFontSizeBut = (ImageView) fontSettingView.findViewById(R.id.menu_settings_font_size_cut_but);
        final ImageView mAddFontSizeBut = (ImageView) fontSettingView.findViewById(R.id.menu_settings_font_size_add_but);
        mAddFontSizeBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps up by FONT_INCREASE_UNIT with a cap of 10. Trace: 9 becomes 10, plus is
                // disabled, minus is re-enabled if needed, and FontUtil turns step 10 into the
                // size passed to onSetFontSize.
                int newFontProgress = mCurrentFontProgress;
                newFontProgress += FONT_INCREASE_UNIT;
                if (newFontProgress > 10) {
                    newFontProgress = 10;
                }
                if (newFontProgress == 10) {
                    v.setEnabled(false);
                }
                mCurrentFontProgress = newFontProgress;
                int fontSize = FontUtil.setFontSize(getContext(), mCurrentFontProgress);
                mActionCallback.onSetFontSize(fontSize);
                if (!mCutFontSizeBut.isEnabled()) {
                    mCutFontSizeBut.setEnabled(true);
                }
            }
        });
        mCutFontSizeBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the plus button, with a floor of 0 that disables minus.
                int newFontProgress = mCurrentFontProgress;
                newFontProgress -= FONT_INCREASE_UNIT;
                if (newFontProgress < 0) {
                    newFontProgress = 0;
                }
                if (newFontProgress == 0) {
                    v.setEnabled(false);
                }
                mCurrentFontProgress = newFontProgress;
                int fontSize = FontUtil.setFontSize(getContext(), mCurrentFontProgress);
                mActionCallback.onSetFontSize(fontSize);
                if (!mAddFontSizeBut.isEnabled()) {
                    mAddFontSizeBut.setEnabled(true);
                }
            }
        });
        //行间距
        ImageView lineSpacingBut1 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_1);
        // Each spacing button carries its spacing value as a Float tag, and the click listener
        // passes that tag straight to FontUtil.setReadLineSpaceType.
        lineSpacingBut1.setTag(Float.valueOf(0.0f));
        ImageView lineSpacingBut2 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_2);
        lineSpacingBut2.setTag(Float.valueOf(0.5f));
        ImageView lineSpacingBut3 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_3);
        lineSpacingBut3.setTag(Float.valueOf(1.0f));
        View.OnClickListener lineSpacingButClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the button that is already disabled (selected) does nothing; tapping
                // another swaps the enabled states, saves its value and notifies the callback.
                if (!mOldLineSpacingBut.equals(v)) {
                    mOldLineSpacingBut.setEnabled(true);
                    mOldLineSpacingBut = v;
                    mOldLineSpacingBut.setEnabled(false);
                    FontUtil.setReadLineSpaceType(getContext(), (Float) v.getTag());
                    mActionCallback.onLineSpacingChange();
                }
            }
        };
        lineSpacingBut1.setOnClickListener(lineSpacingButClickListener);
        lineSpacingBut2.setOnClickListener(lineSpacingButClickListener);
        lineSpacingBut3.setOnClickListener(lineSpacingButClickListener);
        //颜色选择
        GridView gridView = (GridView) fontSettingView.findViewById(R.id.menu_settings_bg_gv);
        // Ids are not in numeric order. The order of this list is the order of the grid, and the
        // entry whose id equals the stored style starts selected.
        ArrayList<ReadStyleItem> readStyleItems = new ArrayList<ReadStyleItem>();
        final int style = ReadStyleUtil.getStyle(getContext());
        readStyleItems.add(new ReadStyleItem(0, R.drawable.icon_white, style == 0));
        readStyleItems.add(new ReadStyleItem(2, R.drawable.icon_green, style == 2));
        readStyleItems.add(new ReadStyleItem(4, R.drawable.icon_pink, style == 4));
        readStyleItems.add(new ReadStyleItem(3, R.drawable.icon_mihuang, style == 3));
        readStyleItems.add(new ReadStyleItem(6, R.drawable.icon_blue, style == 6));
        readStyleItems.add(new ReadStyleItem(8, R.drawable.icon_darkgrey, style == 8));
        readStyleItems.add(new ReadStyleItem(10, R.drawable.icon_darkgreen, style == 10));
        readStyleItems.add(new ReadStyleItem(9, R.drawable.icon_darkblue, style == 9));
        readStyleItems.add(new ReadStyleItem(7, R.drawable.icon_brown, style == 7));
        // 自定义背景颜色
        readStyleItems.add(new ReadStyleItem(ReadStyleUtil.STYLE_CUSTOM, R.drawable.icon_zidingyi, style == ReadStyleUtil.STYLE_CUSTOM));

        final HorizontalScrollView colorScroll = (HorizontalScrollView) fontSettingView.findViewById(R.id.menu_reader_bg_scorller);
        int size = readStyleItems.size();
        // The width covers every column exactly: each item is 34 dp plus 25 dp of spacing, minus
        // the trailing spacing. With 10 items that is 10*59-25 = 565 dp, the same as 10*34 + 9*25.
        final int gridviewWidth = DensityUtil.dip2px(mActivity, size * 59 - 25);
        int itemWidth = DensityUtil.dip2px(mActivity, 34);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        gridView.setHorizontalSpacing(DensityUtil.dip2px(mActivity, 25)); // 设置列表项水平间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 设置列数量=列表集合数
        final ReadStytleItemAdapter adapter = new ReadStytleItemAdapter(getContext(), readStyleItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadStyleItem item = (ReadStyleItem) parent.getItemAtPosition(position);
                if (item != null) {
                    final int styleId = item.id;
                    // Custom opens the color picker and closes this dialog. Any other id is saved
                    // at once, and if the old style was 1 the dialog is repainted, because its
                    // colors followed night mode.
                    if (ReadStyleUtil.STYLE_CUSTOM == styleId) {//自定义背景颜色
                        openColorSelectorDialog();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        adapter.setSeleted(position);
                        int oldStyle = ReadStyleUtil.getStyle(mActivity);
                        if (ReadStyleUtil.saveStyle(getContext(), styleId)) {
                            mActionCallback.onChangleReadStyle();
                        }
                        updateLightState(styleId);
                        resetRes();
                        if (oldStyle == 1) {//前一状态为夜间模式，需要更改设置界面基础颜色
                            resetSettingView(fontSettingView);
                        }
                    }
                }
            }
        });
        //设置之前状态，并置可响应状态
        mCurrentFontProgress = FontUtil.getFontSizeProgress(getContext());
        // The size buttons start enabled or disabled from the stored step, so taps cannot move
        // past 0 or 10.
        if (mCurrentFontProgress == 10) {
            mAddFontSizeBut.setEnabled(false);
            mCutFontSizeBut.setEnabled(true);
        } else if (mCurrentFontProgress == 0) {
            mCutFontSizeBut.setEnabled(false);
            mAddFontSizeBut.setEnabled(true);
        } else {
            mAddFontSizeBut.setEnabled(true);
            mCutFontSizeBut.setEnabled(true);
        }
        float lineSpaceType = FontUtil.getReadLineSpaceType(getContext());
        lineSpacingBut1.setEnabled(true);
        lineSpacingBut2.setEnabled(true);
        lineSpacingBut3.setEnabled(true);
        // The button matching the stored spacing is disabled below to mark it as the chosen one.
        if (lineSpaceType == 0.0f) {
            mOldLineSpacingBut = lineSpacingBut1;
        } else if (lineSpaceType == 0.5f) {
            mOldLineSpacingBut = lineSpacingBut2;
        } else if (lineSpaceType == 1.0f) {
            mOldLineSpacingBut = lineSpacingBut3;
        }
        if (mOldLineSpacingBut != null) {
            mOldLineSpacingBut.setEnabled(false);
        }

        // 系统默认字体
        final TextView fontSystemDefault = (TextView) fontSettingView.findViewById(R.id.font_system_default);
        // 字体选项一
        final View font1 = fontSettingView.findViewById(R.id.font_option_1);
        TextView font1Text = (TextView) font1.findViewById(R.id.font_option_1_text);
        ImageView font1Image = (ImageView) font1.findViewById(R.id.font_option_1_image);
        // 字体选项二
        final View font2 = fontSettingView.findViewById(R.id.font_option_2);
        TextView font2Text = (TextView) font2.findViewById(R.id.font_option_2_text);
        ImageView font2Image = (ImageView) font2.findViewById(R.id.font_option_2_image);
        String fangzhengshusong = getContext().getResources().getString(R.string.font_fangzhengshusong);
        String siyuanheiti = getContext().getResources().getString(R.string.font_siyuanheiti);

        // Only the first two font records get shortcut slots. A slot shows an image when the
        // record name equals the matching font string resource, and otherwise shows the record
        // name as text.
        final List<FontDB.FontRecord> fontList = FontManager.getInstance().getFontRecordList();
        if (fontList != null && fontList.size() >= 1) {
            FontDB.FontRecord fr = fontList.get(0);
            if (siyuanheiti.equals(fr.name)) {
                font1Text.setVisibility(View.GONE);
                font1Image.setVisibility(View.VISIBLE);
            } else {
                font1Text.setVisibility(View.VISIBLE);
                font1Text.setText(fr.name);
                font1Image.setVisibility(View.GONE);
            }

        }
        if (fontList != null && fontList.size() >= 2) {
            FontDB.FontRecord fr = fontList.get(1);
            if (fangzhengshusong.equals(fr.name)) {
                font2Text.setVisibility(View.GONE);
                font2Image.setVisibility(View.VISIBLE);
            } else {
                font2Text.setVisibility(View.VISIBLE);
                font2Text.setText(fr.name);
                font2Image.setVisibility(View.GONE);
            }
        }
        fontSystemDefault.setSelected(false);
        font1.setSelected(false);
        font2.setSelected(false);
        // The preferred font path is looked up as a record: no record marks the system default,
        // and order 0 or 1 marks the matching slot.
        FontDB.FontRecord fr = FontManager.getInstance().findFontRecordByPath(FontManager.getPreferedFont());
        if (fr == null) {
            fontSystemDefault.setSelected(true);
        } else if (fr.order == 0) {
            font1.setSelected(true);
        } else if (fr.order == 1) {
            font2.setSelected(true);
        }

        fontSystemDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only when the callback reports that the typeface was
                // applied.
                if (mActionCallback.onSetFontTypeface(null)) {
                    fontSystemDefault.setSelected(true);
                    font1.setSelected(false);
                    font2.setSelected(false);
                }
            }
        });

        font1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontList != null && fontList.size() >= 1) {
                    FontDB.FontRecord fr = fontList.get(0);
                    // A font that is not local cannot be applied here, so the tap leads to the
                    // full font list, where it can be downloaded.
                    if (fr.state == FontDB.STATE_LOCAL) {
                        if (mActionCallback.onSetFontTypeface(fr)) {
                            fontSystemDefault.setSelected(false);
                            font1.setSelected(true);
                            font2.setSelected(false);
                        }
                    } else {
                        dialog.dismiss();
                        showMoreSettingsDialog();
                    }
                } else {
                    dialog.dismiss();
                    showMoreSettingsDialog();
                }
            }
        });

        font2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontList != null && fontList.size() >= 2) {
                    FontDB.FontRecord fr = fontList.get(1);
                    if (fr.state == FontDB.STATE_LOCAL) {
                        if (mActionCallback.onSetFontTypeface(fr)) {
                            fontSystemDefault.setSelected(false);
                            font1.setSelected(false);
                            font2.setSelected(true);
                        }
                    } else {
                        dialog.dismiss();
                        showMoreSettingsDialog();
                    }
                } else {
                    dialog.dismiss();
                    showMoreSettingsDialog();
                }
            }
        });

        View moreFonts = fontSettingView.findViewById(R.id.menu_rader_more_fonts);
        moreFonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showMoreSettingsDialog();
            }
        });

        // 如果是漫画或杂志
        if ("2".equals(mBook.type) || "3".equals(mBook.type)) {
            // Types "2" and "3" hide the font size, spacing and background sections and disable
            // auto browse; type "6" keeps them.
            View fontSizeContainer = fontSettingView.findViewById(R.id.menu_font_size_container);
            fontSizeContainer.setVisibility(View.GONE);
            View lineSpacingContainer = fontSettingView.findViewById(R.id.menu_line_spacing_container);
            lineSpacingContainer.setVisibility(View.GONE);
            View readerBgContainer = fontSettingView.findViewById(R.id.menu_reader_bg_container);
            readerBgContainer.setVisibility(View.GONE);
            btnAutoBrowse.setEnabled(false);
        }
        resetSettingView(fontSettingView);
        if (!mActivity.isFinishing()) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // For a stored style of 7 or above, the strip is scrolled by the full grid
                    // width once the dialog is shown, bringing its right end into view.
                    if (style >= 7) {
                        colorScroll.scrollBy(gridviewWidth, 0);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 阅读设置   重设三个皮肤的点击态
     *
     * @param fontSettingView
     */
    private void resetSettingView(View fontSettingView) {
        // Repaints the settings dialog for the current mode. Night (style 1 or cartoon/magazine)
        // uses night drawables and grey text on the night background. Day uses white with dark
        // grey (64,64,64) text, and lighter grey (178,178,178) for the TTS button when it is
        // disabled.
        if (fontSettingView != null) {
            ImageView lineSpacingBut1 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_1);
            ImageView lineSpacingBut2 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_2);
            ImageView lineSpacingBut3 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_3);
            TextView fontSystemDefault = (TextView) fontSettingView.findViewById(R.id.font_system_default);
            View font1 = fontSettingView.findViewById(R.id.font_option_1);
            TextView font1Text = (TextView) font1.findViewById(R.id.font_option_1_text);
            ImageView font1Image = (ImageView) font1.findViewById(R.id.font_option_1_image);
            View font2 = fontSettingView.findViewById(R.id.font_option_2);
            TextView font2Text = (TextView) font2.findViewById(R.id.font_option_2_text);
            ImageView font2Image = (ImageView) font2.findViewById(R.id.font_option_2_image);
            Button moreFonts = (Button) fontSettingView.findViewById(R.id.menu_rader_more_fonts);
            Button ttsRead = (Button) fontSettingView.findViewById(R.id.menu_reader_tts_read);
            Button autoBrowser = (Button) fontSettingView.findViewById(R.id.menu_reader_auto_browse);
            Button moreConfig = (Button) fontSettingView.findViewById(R.id.menu_reader_other_more_config);
            if (mActionCallback.getReaderStyleId() == 1
                    || isCartoonOrMagazine()) {
                fontSettingView.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));
                if (lineSpacingBut1 != null) {
                    lineSpacingBut1.setImageResource(R.drawable.menu_line_spacing_background1_night);
                }
                if (lineSpacingBut2 != null) {
                    lineSpacingBut2.setImageResource(R.drawable.menu_line_spacing_background2_night);
                }
                if (lineSpacingBut3 != null) {
                    lineSpacingBut3.setImageResource(R.drawable.menu_line_spacing_background3_night);
                }
                if (fontSystemDefault != null) {
                    fontSystemDefault.setTextColor(getContext().getResources().getColorStateList(R.color.font_settings_text_color_selector_night));
                }
                if (font1Text != null) {
                    font1Text.setTextColor(getContext().getResources().getColorStateList(R.color.font_settings_text_color_selector_night));
                }
                if (font1Image != null) {
                    font1Image.setImageResource(R.drawable.font_prev_siyuanheiti_selector_night);
                }
                if (font2Text != null) {
                    font2Text.setTextColor(getContext().getResources().getColorStateList(R.color.font_settings_text_color_selector_night));
                }
                if (font2Image != null) {
                    font2Image.setImageResource(R.drawable.font_prev_fangzhengshusong_selector_night);
                }
                if (moreFonts != null) {
                    moreFonts.setBackgroundResource(R.drawable.btn_reader_menu_night);
                    moreFonts.setTextColor(Color.rgb(128, 128, 128));
                }
                if (ttsRead != null) {
                    ttsRead.setBackgroundResource(R.drawable.btn_reader_menu_night);
                    ttsRead.setTextColor(Color.rgb(128, 128, 128));
                }
                if (autoBrowser != null) {
                    autoBrowser.setBackgroundResource(R.drawable.btn_reader_menu_night);
                    autoBrowser.setTextColor(Color.rgb(128, 128, 128));
                }
                if (moreConfig != null) {
                    moreConfig.setBackgroundResource(R.drawable.btn_reader_menu_night);
                    moreConfig.setTextColor(Color.rgb(128, 128, 128));
                }
                fontSettingView.findViewById(R.id.menu_reader_settings_divider).setBackgroundColor(Color.rgb(77, 77, 77));
            } else {
                fontSettingView.setBackgroundColor(Color.WHITE);
                if (lineSpacingBut1 != null) {
                    lineSpacingBut1.setImageResource(R.drawable.menu_line_spacing_background1);
                }
                if (lineSpacingBut2 != null) {
                    lineSpacingBut2.setImageResource(R.drawable.menu_line_spacing_background2);
                }
                if (lineSpacingBut3 != null) {
                    lineSpacingBut3.setImageResource(R.drawable.menu_line_spacing_background3);
                }
                if (fontSystemDefault != null) {
                    fontSystemDefault.setTextColor(getContext().getResources().getColorStateList(R.color.font_settings_text_color_selector));
                }
                if (font1Text != null) {
                    font1Text.setTextColor(getContext().getResources().getColorStateList(R.color.font_settings_text_color_selector));
                }
                if (font1Image != null) {
                    font1Image.setImageResource(R.drawable.font_prev_siyuanheiti_selector);
                }
                if (font2Text != null) {
                    font2Text.setTextColor(getContext().getResources().getColorStateList(R.color.font_settings_text_color_selector));
                }
                if (font2Image != null) {
                    font2Image.setImageResource(R.drawable.font_prev_fangzhengshusong_selector);
                }
                if (moreFonts != null) {
                    moreFonts.setBackgroundResource(R.drawable.btn_reader_menu);
                    moreFonts.setTextColor(Color.rgb(64, 64, 64));
                }
                if (ttsRead != null) {
                    ttsRead.setBackgroundResource(R.drawable.btn_reader_menu);
                    if (ttsRead.isEnabled()) {
                        ttsRead.setTextColor(Color.rgb(64, 64, 64));
                    } else {
                        ttsRead.setTextColor(Color.rgb(178, 178, 178));
                    }
                }
                if (autoBrowser != null) {
                    autoBrowser.setBackgroundResource(R.drawable.btn_reader_menu);
                    autoBrowser.setTextColor(Color.rgb(64, 64, 64));
                }
                if (moreConfig != null) {
                    moreConfig.setBackgroundResource(R.drawable.btn_reader_menu);
                    moreConfig.setTextColor(Color.rgb(64, 64, 64));
                }
                fontSettingView.findViewById(R.id.menu_reader_settings_divider).setBackgroundColor(Color.rgb(204, 204, 204));
            }
        }
    }

    /**
     * 阅读更多具体设置界面
     */
    private void showMoreSettingsDialog() {
        // Builds a full-screen dialog with volume-key paging, screen timeout, page-turn animation
        // and the downloadable font list. The font choice is deferred: taps only set FontManager's
        // target font, and the dismiss listener applies it if it differs from the preferred font.
        // The EventBus registration lasts as long as the dialog.
        View settingView = LayoutInflater.from(mActivity).inflate(R.layout.reader_menu_more_config_layout, null);
        final Dialog dialog = new Dialog(mActivity, R.style.ReaderSettingsDialogStyle);
        dialog.setContentView(settingView);

        ImageView backView = (ImageView) settingView.findViewById(R.id.more_settings_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // 音量键翻页
        CheckBox chkVolumnTurn = (CheckBox) settingView.findViewById(R.id.more_settings_volumnkey_turn);
        chkVolumnTurn.setChecked(PreferencesUtil.getInstance(mActivity).hasVolumeBut());
        chkVolumnTurn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.getInstance(mActivity).setVolumeBut(isChecked);
            }
        });
        // 屏幕常亮设置
        final Button screenTimeoutSys = (Button) settingView.findViewById(R.id.more_settings_screen_timeout_sys);
        final Button screenTimeout5 = (Button) settingView.findViewById(R.id.more_settings_screen_timeout_5);
        final Button screenTimeout15 = (Button) settingView.findViewById(R.id.more_settings_screen_timeout_15);
        final Button screenTimeoutAlways = (Button) settingView.findViewById(R.id.more_settings_screen_timeout_always);
        // 选中
        screenTimeoutSys.setEnabled(false);
        // The system button is disabled first as the default mark; the stored choice is then
        // applied through setScreenBtnOn, which also calls setUserScreenOffTime as soon as the
        // dialog opens.
        final List<Button> screenTimeoutBtns = new ArrayList<Button>();
        screenTimeoutBtns.add(screenTimeoutSys);
        screenTimeoutBtns.add(screenTimeout5);
        screenTimeoutBtns.add(screenTimeout15);
        screenTimeoutBtns.add(screenTimeoutAlways);

        boolean useSystem = PreferencesUtil.getInstance(mActivity).getScreenTimeOutSystem();
        int lastSaveTimeout = PreferencesUtil.getInstance(mActivity).getUserScreenTimeOut();
        // If the system timeout is off and the stored timeout matches none of the three constants,
        // no call is made and the system button stays marked.
        if (useSystem) {
            setScreenBtnOn(screenTimeoutBtns, screenTimeoutSys);
        } else if (lastSaveTimeout == SCREEN_TIMEOUT_5) {
            setScreenBtnOn(screenTimeoutBtns, screenTimeout5);
        } else if (lastSaveTimeout == SCREEN_TIMEOUT_15) {
            setScreenBtnOn(screenTimeoutBtns, screenTimeout15);
        } else if (lastSaveTimeout == SCREEN_TIMEOUT_ALWAYS) {
            setScreenBtnOn(screenTimeoutBtns, screenTimeoutAlways);
        }

        View.OnClickListener screenTimeoutClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setScreenBtnOn(screenTimeoutBtns, (Button) v);
            }
        };
        for (Button button : screenTimeoutBtns) {
            button.setOnClickListener(screenTimeoutClickListener);
        }

        final Button screenAnim1 = (Button) settingView.findViewById(R.id.more_settings_screen_paging_anim_1);
        // The tags map the buttons to animation types 1, 0 and 3, and the switch below uses the
        // same mapping by list index.
        screenAnim1.setTag(Integer.valueOf(1));
        final Button screenAnim2 = (Button) settingView.findViewById(R.id.more_settings_screen_paging_anim_2);
        screenAnim2.setTag(Integer.valueOf(0));
        final Button screenAnim3 = (Button) settingView.findViewById(R.id.more_settings_screen_paging_anim_3);
        screenAnim3.setTag(Integer.valueOf(3));

        final List<Button> animBtns = new ArrayList<Button>();
        animBtns.add(screenAnim1);
        animBtns.add(screenAnim2);
        animBtns.add(screenAnim3);
        // 翻页效果选择监听
        View.OnClickListener animTypeButClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Button view : animBtns) {
                    view.setEnabled(true);
                }
                // The tag becomes the stored type, and the callback is told with isAuto false; the
                // clicked button is then disabled to mark it.
                mAnimType = (Integer) v.getTag();
                PreferencesUtil.getInstance(mActivity).setAnimType(mAnimType);
                mActionCallback.onAnimTypeChange(false);
                v.setEnabled(false);
                // 设置选中按钮颜色
                setSelectButtonColor(animBtns);
            }
        };
        for (Button button : animBtns) {
            button.setOnClickListener(animTypeButClickListener);
            button.setEnabled(true);// 默认开启点击
        }
        // 获取当前选中的翻页方式并设置对应按钮
        final int animType = PreferencesUtil.getInstance(mActivity).getAnimType();
        switch (animType) {
            case 0:
                animBtns.get(1).setEnabled(false);
                break;
            case 1:
                animBtns.get(0).setEnabled(false);
                break;
            case 3:
                animBtns.get(2).setEnabled(false);
                break;
            default:
                break;
        }
        setSelectButtonColor(animBtns);
        ListView fontListView = (ListView) settingView.findViewById(R.id.font_list);
        List<FontDB.FontRecord> fontList = FontManager.getInstance().getFontRecordList();
        // The adapter outlives each dialog; updateList refreshes its records and night flag every
        // time.
        if (mFontListAdapter == null) {
            mFontListAdapter = new FontListAdapter(this,
                    fontList,
                    "%.1fM",
                    getString(R.string.system_default),
                    mActionCallback.getReaderStyleId() == 1);
        } else {
            mFontListAdapter.updateList(fontList,
                    mActionCallback.getReaderStyleId() == 1);
        }
        fontListView.setAdapter(mFontListAdapter);
        // 未设置选中项，在修改字体退出时触发设置
        FontManager.setTargetFont(FontManager.getPreferedFont());
        // The target font is reset to the preferred font just above, so closing without a tap
        // applies nothing. Only local rows change the target.
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = mFontListAdapter.getItem(position);
                if (o instanceof FontDB.FontRecord) {
                    FontDB.FontRecord fr = (FontDB.FontRecord) o;
                    if (fr.state == FontDB.STATE_LOCAL) {
                        // The system default row is recognized by its name and turned into a null
                        // record before the path lookup.
                        if (getString(R.string.system_default).equals(fr.name)) {
                            fr = null;
                        }
                        FontManager.setTargetFont(FontManager.getFontPathByUrl(fr));
                        mFontListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The check avoids registering twice, which EventBus rejects, when the dialog is opened
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mActivity.isFinishing()
                        && !TextUtils.equals(FontManager.getTargetFont(), FontManager.getPreferedFont())) {
                    mActionCallback.onSetFontTypeface(FontManager.getInstance().findFontRecordByPath(FontManager.getTargetFont()));
                }
                if (EventBus.getDefault().isRegistered(ReaderMenuPopWin.this)) {
                    EventBus.getDefault().unregister(ReaderMenuPopWin.this);
                }
            }
        });

        final ScrollView scrollView = (ScrollView) settingView.findViewById(R.id.more_settings_scroll);
        // The scroll is posted so it runs after the dialog's layout, leaving the list at the top.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        resetMoreConfigViews(settingView);
        if (!mActivity.isFinishing()) {
            // The window is sized to the stored screen width and height so the dialog covers the
            // screen.
            dialog.getWindow().setLayout(ClientInfoUtil.screenWidth, ClientInfoUtil.screenHeight);
            dialog.show();
        }
    }

    /**
     * 设置选中按钮颜色
     *
     * @param animBtns
     */
    private void setSelectButtonColor(List<Button> animBtns) {
        // Selection is read from the enabled flag: the disabled button gets color_0078fe and the
        // rest get color_808080. Both the animation buttons and the timeout buttons use this.
        for (Button button : animBtns) {
            if (button.isEnabled()) {
                button.setTextColor(getResources().getColor(R.color.color_808080));
            } else {
                button.setTextColor(getResources().getColor(R.color.color_0078fe));
            }
        }
    }

    private void resetMoreConfigViews(View settingView) {
        if (settingView != null) {
            // Only the night branch repaints; in day mode the layout's own colors stay.
            if (mActionCallback.getReaderStyleId() == 1
                    || isCartoonOrMagazine()) {
                settingView.findViewById(R.id.line1).setBackgroundColor(Color.rgb(204, 204, 204));
                settingView.findViewById(R.id.line2).setBackgroundColor(Color.rgb(204, 204, 204));
                settingView.findViewById(R.id.line3).setBackgroundColor(Color.rgb(204, 204, 204));
                settingView.findViewById(R.id.line4).setBackgroundColor(Color.rgb(204, 204, 204));
                settingView.findViewById(R.id.line5).setBackgroundColor(Color.rgb(204, 204, 204));
                settingView.findViewById(R.id.flag1).setBackgroundColor(Color.rgb(178, 178, 178));
                settingView.findViewById(R.id.flag2).setBackgroundColor(Color.rgb(178, 178, 178));
                settingView.findViewById(R.id.flag3).setBackgroundColor(Color.rgb(178, 178, 178));
                settingView.findViewById(R.id.flag4).setBackgroundColor(Color.rgb(178, 178, 178));
                settingView.setBackgroundColor(getResources().getColor(R.color.reading_night_bg));
                ImageView imgBack = (ImageView) settingView.findViewById(R.id.more_settings_back);
                if (imgBack != null) {
                    imgBack.setImageResource(R.drawable.btn_back_night);
                }
                TextView txtTitle = (TextView) settingView.findViewById(R.id.more_settings_title);
                if (txtTitle != null) {
                    txtTitle.setTextColor(Color.rgb(178, 178, 178));
                }
                TextView txtSubTitle1 = (TextView) settingView.findViewById(R.id.subTitle1);
                if (txtSubTitle1 != null) {
                    txtSubTitle1.setTextColor(Color.rgb(178, 178, 178));
                }
                TextView txtSubTitle2 = (TextView) settingView.findViewById(R.id.subTitle2);
                if (txtSubTitle2 != null) {
                    txtSubTitle2.setTextColor(Color.rgb(178, 178, 178));
                }
                TextView txtSubTitle3 = (TextView) settingView.findViewById(R.id.subTitle3);
                if (txtSubTitle3 != null) {
                    txtSubTitle3.setTextColor(Color.rgb(178, 178, 178));
                }
                TextView txtSubTitle4 = (TextView) settingView.findViewById(R.id.subTitle4);
                if (txtSubTitle4 != null) {
                    txtSubTitle4.setTextColor(Color.rgb(178, 178, 178));
                }
                settingView.findViewById(R.id.more_settings_screen_paging_anim_1).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
                settingView.findViewById(R.id.more_settings_screen_paging_anim_2).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
                settingView.findViewById(R.id.more_settings_screen_paging_anim_3).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
                settingView.findViewById(R.id.more_settings_screen_timeout_sys).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
                settingView.findViewById(R.id.more_settings_screen_timeout_5).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
                settingView.findViewById(R.id.more_settings_screen_timeout_15).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
                settingView.findViewById(R.id.more_settings_screen_timeout_always).setBackgroundResource(R.drawable.btn_reader_menu_for_check_night);
            }
        }
    }

    /**
     * 设置屏幕关闭时间生效
     */
    protected void setScreenBtnOn(List<Button> screenTimeoutBtns, Button selectBtn) {
        // Marks selectBtn by disabling it, applies its timeout through the callback and stores
        // whether the system timeout is in use. System passes the value from getScreenTimeOut, and
        // the others pass 300,000, 900,000 and 900,000,000 ms. Nothing happens without a callback.
        if (mActionCallback != null) {
            for (Button button : screenTimeoutBtns) {
                button.setEnabled(true);
            }
            selectBtn.setEnabled(false);
            boolean useSystem = false;
            switch (selectBtn.getId()) {
                case R.id.more_settings_screen_timeout_sys:
                    mActionCallback.setUserScreenOffTime(PreferencesUtil.getInstance(mActivity).getScreenTimeOut());
                    useSystem = true;
                    break;
                case R.id.more_settings_screen_timeout_5:
                    mActionCallback.setUserScreenOffTime(SCREEN_TIMEOUT_5);
                    break;
                case R.id.more_settings_screen_timeout_15:
                    mActionCallback
                            .setUserScreenOffTime(SCREEN_TIMEOUT_15);
                    break;
                case R.id.more_settings_screen_timeout_always:
                    mActionCallback
                            .setUserScreenOffTime(SCREEN_TIMEOUT_ALWAYS);
                    break;
                default:
                    break;
            }
            PreferencesUtil.getInstance(mActivity).setScreenTimeOutSystem(useSystem);
            setSelectButtonColor(screenTimeoutBtns);
        }
    }

    /**
     * 打开拾色器
     */
    private void openColorSelectorDialog() {
        // The pickers and preview start from the stored text and background colors. OK saves both
        // colors, notifies the callback only if saving succeeded, and repaints for the custom
        // style either way; cancel does nothing.
        AlertDialog dialog = new AlertDialog(mActivity, R.style.ReaderSettingsDialogStyle);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.custom_text_color_dialog_layout, null);
        dialog.setContentLayout(view);
        final ColorPicker pickerBackground = (ColorPicker) view.findViewById(R.id.colorPickerBackground);
        final ColorPicker pickerText = (ColorPicker) view.findViewById(R.id.colorPickerTextColor);
        final RelativeLayout layExample = (RelativeLayout) view.findViewById(R.id.layExample);
        final TextView txtExample = (TextView) view.findViewById(R.id.txtExample);

        View.OnClickListener onOkClick = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pickerBackground != null && pickerText != null) {
                    int textColor = pickerText.getColor();
                    int bgColor = pickerBackground.getColor();
                    if (ReadStyleUtil.saveCustomStyle(mActivity, textColor, bgColor)) {
                        mActionCallback.onChangleReadStyle();
                    }
                    updateLightState(ReadStyleUtil.STYLE_CUSTOM);
                    resetRes();
                }
            }
        };

        dialog.setButton(R.string.btn_text_confirm, onOkClick, R.string.btn_text_cancel, null);
        PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(getContext());
        int tempTextColor = preferencesUtil.getReadTextColor();
        int tempBgColor = preferencesUtil.getReadBgColor();

        layExample.setBackgroundColor(tempBgColor);
        pickerBackground.setColor(tempBgColor);
        txtExample.setTextColor(tempTextColor);
        pickerText.setColor(tempTextColor);

        // Returning false leaves the touch to the picker itself, while the preview copies the
        // color the picker reports at each touch event.
        pickerBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int color = pickerBackground.getColor();
                layExample.setBackgroundColor(color);
                return false;
            }
        });
        pickerText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int color = pickerText.getColor();
                txtExample.setTextColor(color);
                return false;
            }
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Acts only when system brightness is on: it is switched off in preferences and its button is
     * deselected; otherwise nothing changes.
     */
    private void turnOffSystemBrightness(TextView mBrightnessSystem) {
        PreferencesUtil pref = PreferencesUtil.getInstance(getContext());
        if (pref.getUseSystemBrightness()) {
            pref.setUseSystemBrightness(false);
            if (mBrightnessSystem != null) {
                mBrightnessSystem.setSelected(false);
            }
        }
    }

    // EventBus 回调：字体下载信息变化时刷新列表
    public void onEventMainThread(UIEvent event) {
        // EventBus delivers this on the main thread while the popup is registered, which is only
        // while the more-settings dialog is open; a font download change redraws the font list so
        // progress and state update.
        if ("EVT_FONT_DOWNLOAD_INFO_CHANGE".equals(event.getEvent()) && mFontListAdapter != null) {
            mFontListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 移动网络下载字体前的确认框
     */
    public void showDownloadFontConfirmDialog(FontDB.FontRecord fr) {
        // The dialog is created once and reused. The record is kept in a field, so the confirm
        // listener built on the first call downloads the latest record rather than the first one.
        // Cancel does nothing.
        if (mActivity != null) {
            mFontRecordToDownload = fr;
            if (mDeleteBookDialog == null) {
                mDeleteBookDialog = CommonUtil.createSpecialConfirmDialog2(mActivity, R.string.g2_g3_g4_flow_warn,
                        new CommonUtil.ConfirmListener() {
                            @Override
                            public void onClick(View v) {
                                if (mFontRecordToDownload != null) {
                                    FontManager.getInstance().downloadFont(mFontRecordToDownload);
                                }
                            }
                        }, new CommonUtil.CancelListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, R.string.btn_text_confirm, R.string.dialog_cancel);
            }
            mDeleteBookDialog.show();
        }
    }

    /**
     * Posted from onDismiss. When Build.MANUFACTURER equals the literal tested here, the
     * fullscreen flag is set; on other devices only FLAG_FORCE_NOT_FULLSCREEN is cleared.
     */
    private Runnable mFullScreenRunnable = new Runnable() {

        @Override
        public void run() {
            if (Build.MANUFACTURER.equals("samsung")) {
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    };

    /**
     * Row views found once per inflated row and kept in its tag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        TextView mName;
        ProgressBar mProgress;
        TextView mBtn;
        ImageView mPreview;
        CheckBox mCheckBox;
        TextView mSize;
    }

    /**
     * Lists font records for the more-settings dialog, with a system-default row first. Each row
     * shows name, size and preview, plus a download button, progress bar or checkbox depending on
     * state. The popup is held through a WeakReference, so rows do not keep it reachable.
     */
    public static class FontListAdapter extends BaseAdapter {
        private List<FontDB.FontRecord> mList;
        private String mSizeFormat;
        private String mSystemDefaultStr;
        private boolean mIsNight;
        private WeakReference<ReaderMenuPopWin> mReaderMenuPopRef;

        public FontListAdapter(ReaderMenuPopWin me, List<FontDB.FontRecord> list, String sizeFormat, String systemDefaulStr,
                boolean isNight) {
            mSizeFormat = sizeFormat;
            mSystemDefaultStr = systemDefaulStr;
            mIsNight = isNight;
            mReaderMenuPopRef = new WeakReference<ReaderMenuPopWin>(me);
            updateList(list, isNight);
        }

        /**
         * Inserts a new local system-default record at index 0 of the given list itself; the list
         * object is stored as given, not copied.
         */
        public void updateList(List<FontDB.FontRecord> list, boolean isNight) {
            mIsNight = isNight;
            mList = list;
            FontDB.FontRecord fr = new FontDB.FontRecord();
            fr.name = mSystemDefaultStr;
            fr.state = FontDB.STATE_LOCAL;
            fr.previewDayUrl = "drawable://2130838099";
            fr.previewNightUrl = "drawable://2130838100";
            mList.add(0, fr);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in.
            if (convertView == null) {
                Context context = parent.getContext();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.font_list_item_view, null);
                ViewHolder vh = new ViewHolder();
                vh.mBtn = (TextView) convertView.findViewById(R.id.download_btn);
                vh.mCheckBox = (CheckBox) convertView.findViewById(R.id.font_check);
                vh.mName = (TextView) convertView.findViewById(R.id.font_name);
                vh.mPreview = (ImageView) convertView.findViewById(R.id.font_preview);
                vh.mProgress = (ProgressBar) convertView.findViewById(R.id.download_progress);
                vh.mSize = (TextView) convertView.findViewById(R.id.font_size);
                convertView.setTag(vh);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Colors are set on every bind, because a recycled row may have been bound before a
            // mode change.
            if (mIsNight) {
                holder.mBtn.setBackgroundResource(R.drawable.btn_reader_menu_night);
                holder.mBtn.setTextColor(Color.rgb(178, 178, 178));
                holder.mName.setTextColor(Color.rgb(178, 178, 178));
                holder.mSize.setTextColor(Color.rgb(128, 128, 128));
            } else {
                holder.mBtn.setBackgroundResource(R.drawable.btn_reader_menu);
                holder.mBtn.setTextColor(Color.rgb(0, 120, 254));
                holder.mName.setTextColor(Color.rgb(64, 64, 64));
                holder.mSize.setTextColor(Color.rgb(178, 178, 178));
            }
            Object o = getItem(position);
            if (o instanceof FontDB.FontRecord) {
                FontDB.FontRecord fr = (FontDB.FontRecord) o;
                holder.mName.setText(fr.name);
                // Converts bytes to megabytes with the format given at construction, so 3,145,728
                // bytes with "%.1fM" gives "3.0M". A size of 0 or less hides the label, as for the
                // system-default row.
                if (fr.size > 0) {
                    float size = fr.size * 1.0f / 1024 / 1024;
                    String formatedSize = String.format(mSizeFormat, size);
                    holder.mSize.setText(formatedSize);
                    holder.mSize.setVisibility(View.VISIBLE);
                } else {
                    holder.mSize.setVisibility(View.GONE);
                }
                if (mIsNight) {
                    ImageLoader.getInstance().displayImage(fr.previewNightUrl, holder.mPreview, defaultOptionsNight);
                } else {
                    ImageLoader.getInstance().displayImage(fr.previewDayUrl, holder.mPreview, defaultOptionsDay);
                }
                // The checkbox, listener and tag are reset before the state switch, so a recycled
                // row does not keep the previous font's state.
                holder.mCheckBox.setChecked(false);
                holder.mBtn.setOnClickListener(null);
                holder.mBtn.setTag(null);
                switch (fr.state) {
                    case FontDB.STATE_REMOTE:// 未下载
                        holder.mProgress.setVisibility(View.GONE);
                        holder.mBtn.setVisibility(View.VISIBLE);
                        holder.mCheckBox.setVisibility(View.GONE);
                        holder.mBtn.setTag(fr);
                        holder.mBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Object o = v.getTag();
                                if (o instanceof FontDB.FontRecord) {
                                    // On mobile data the popup asks first, if it is still alive;
                                    // on any other network state the download starts directly.
                                    if (Utils.getNetworkState(ZQReaderApp.getInstance()) == Utils.NETWORK_STATE.MOBILE) {
                                        FontDB.FontRecord myFr = (FontDB.FontRecord) o;
                                        ReaderMenuPopWin me = mReaderMenuPopRef.get();
                                        if (me != null) {
                                            me.showDownloadFontConfirmDialog(myFr);
                                        }
                                    } else {
                                        FontDB.FontRecord myFr = (FontDB.FontRecord) o;
                                        FontManager.getInstance().downloadFont(myFr);
                                    }
                                }

                            }
                        });
                        break;
                    case FontDB.STATE_LOCAL:// 已下载
                        holder.mProgress.setVisibility(View.GONE);
                        holder.mBtn.setVisibility(View.GONE);
                        holder.mCheckBox.setVisibility(View.VISIBLE);
                        String curFont = FontManager.getTargetFont();
                        String myFont = FontManager.getFontPathByUrl(fr);
                        // Checked when this font's path equals the pending target font, not the
                        // applied one, so a tap shows before the dialog closes.
                        if (TextUtils.equals(curFont, myFont)) {
                            holder.mCheckBox.setChecked(true);
                        }
                        break;
                    case FontDB.STATE_DOWNLOADING:// 下载中
                        holder.mProgress.setVisibility(View.VISIBLE);
                        // Progress uses 1000 steps, so a downloadRatio of 0.37 gives 370.
                        int max = 1000;
                        holder.mProgress.setMax(max);
                        int progress = (int) (max * fr.downloadRatio);
                        holder.mProgress.setProgress(progress);
                        holder.mBtn.setVisibility(View.GONE);
                        holder.mCheckBox.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            return convertView;
        }
    }

    /**
     * Everything the menu does to the reader goes through this interface: queries for pages,
     * chapters, sets, bookmarks and style, and actions for navigation, fonts, spacing, animation
     * and screen timeout.
     */
    public interface IActionCallback {
        /**
         * 章节
         */
        boolean hasPreChapter();

        boolean hasNextChapter();

        /**
         * 套
         */
        boolean hasPreSet();

        boolean hasNextSet();

        /**
         * 跳转章节
         */
        void onGoToChapterAction(boolean isNext);

        /**
         * 跳转套
         */
        void onGotoSetAction(boolean isNext);

        /**
         * 是否需要购买
         */
        boolean isNeedBuy();

        /**
         * 是否需要批量购买
         */
        boolean isNeedBatchBuy();

        /**
         * 设置是否提示更新
         */
        void setHadUpdateTip(boolean isHadUpdateTip);

        /**
         * 判断是否提示更新
         */
        boolean isHadUpdateTip();
        // ///////////////////////////菜单////////////////////////////////////
        // 评论
        void onGotoComment();

        // 分享
        void onGotoShare();

        // 购买
        void onGotoBuyBook();

        // 查看下载
        void onGotoDownLoad();

        // 书籍详情
        void onGotoBookInfo();

        // 打赏页面
        void onGotoRewardPage();

        /**
         * 批量购买
         */
        void onGotoBatchBuyChapters();

        /**
         * Read in updateState and showSettingsDialog to seed mAnimAutoIsOpen.
         */
        boolean isAutoStart();

        // ///////////////////////////菜单结束/////////////////////////////////
        // ///////////////////////////阅读中回调动作/////////////////////////////////
        int getPageNums();

        /**
         * Both page values are 1-based; showJumpPageView subtracts one for the slider and the
         * listeners add it back.
         */
        int getCurPage();

        /**
         * 设置全局跳转页码
         */
        void onGotoPage(int pageNum);

        void onChangeAutoState(boolean isAuto);

        /**
         * 判断网络是否可用
         */
        boolean isNetAvailable();

        /**
         * 判断是否有网络
         */
        boolean isHasNetWork();

        /**
         * 返回
         */
        void onBackPress();

        /**
         * Null means system default. The return value tells whether the font was applied, and the
         * settings dialog moves its selection only on true.
         */
        boolean onSetFontTypeface(FontDB.FontRecord fr);

        /**
         * 设置行间距改变
         */
        void onLineSpacingChange();

        /**
         * 设置字体尺寸
         */
        void onSetFontSize(int fontSize);

        // ///////////////////////////阅读中回调动作/////////////////////////////////
        // ///////////////////////////翻页动画/////////////////////////////////
        /**
         * 翻页动画改变
         */
        void onAnimTypeChange(boolean isAuto);

        /**
         * 查看目录信息
         */
        void onShowReaderCatalog();

        void onShowReaderCatalog2();

        /**
         * 查看设置
         */
        void onShowReaderSettings();

        /**
         * Called after a style has been saved successfully: from the color grid, from the custom
         * color dialog and from switchReaderStyle.
         */
        void onChangleReadStyle();

        /**
         * 添加书签
         */
        void onSaveUserBookmark();

        void onDeleteUserBookmark();

        /**
         * Target of menu item id 6 in handlerMenuItemAction.
         */
        void onGotoGift();

        /**
         * Decides whether the interaction panel shows the bookmark row at all.
         */
        boolean canAddUserBookmark();

        /**
         * Returns the style id after toggling, which handlerMenuItemAction passes to
         * updateLightState.
         */
        int onChangeDayNightStyle();

        /**
         * 获取阅读模式样式
         */
        int getReaderStyleId();

        /**
         * Receives milliseconds from setScreenBtnOn.
         */
        void setUserScreenOffTime(int time);

        /**
         * Reached only from the settings dialog, where TTS is enabled only for type "1" books.
         */
        void onGotoTTS();
    }
}
