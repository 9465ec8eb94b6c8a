/*
 * Lets the user arm one of two auto-stop modes for playback: stop after a chosen duration, or stop
 * after a chosen number of episodes. The chosen duration, episode count and total count live in
 * static fields, so they outlast any single instance. The two switch states arrive as intent
 * extras. Tapping a duration or episode button only moves the highlight. Toggling a switch commits
 * the choice: the time switch starts or cancels the CountDownObserver task and records the
 * milliseconds in SharedStatic, while the episode switch writes a target position into
 * SharedStatic. The observer is registered in onCreate and unregistered in onDestroy, and it turns
 * countdown text into the stop label or, on empty text, ends the timer.
 */
package com.norsavik.android.sfreader.play.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.play.CountDownObserver;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.util.Util;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.Utils;

public class ZQPlayerTimingActivity extends BaseBusinessActivity implements View.OnClickListener {

    /**
     * Intent extra keys that carry the two switch states; openZQPlayerTimingActivity writes them
     * and initData reads them back, defaulting to false.
     */
    public static final String TAG_PLAYER_TIMING_TIME = "player_timing_time";
    public static final String TAG_PLAYER_TIMING_SET = "player_timing_set";

    // 定时
    public static final int TAG_TIME_NULL = 0;
    /**
     * Durations in milliseconds, e.g. 1000 * 60 * 10 = 600000 for ten minutes. The largest,
     * 14400000, still fits in an int. Each value is both the selection tag compared in
     * updateTimeUI and the length passed to startTask, and TAG_TIME_NULL (0) means no duration is
     * chosen.
     */
    public static final int TAG_TIME_10 = 1000 * 60 * 10;
    public static final int TAG_TIME_20 = 1000 * 60 * 20;
    public static final int TAG_TIME_30 = 1000 * 60 * 30;
    public static final int TAG_TIME_45 = 1000 * 60 * 45;
    public static final int TAG_TIME_60 = 1000 * 60 * 60;
    public static final int TAG_TIME_120 = 1000 * 60 * 60 * 2;
    public static final int TAG_TIME_180 = 1000 * 60 * 60 * 3;
    public static final int TAG_TIME_240 = 1000 * 60 * 60 * 4;

    // 定集
    public static final int TAG_SET_NULL = 0;
    /**
     * Episode counts used both as selection tags and as the offset added to the current position;
     * TAG_SET_NULL (0) means no count is chosen.
     */
    public static final int TAG_SET_1 = 1;
    public static final int TAG_SET_2 = 2;
    public static final int TAG_SET_3 = 3;
    public static final int TAG_SET_4 = 4;
    public static final int TAG_SET_5 = 5;
    public static final int TAG_SET_6 = 6;
    public static final int TAG_SET_7 = 7;
    public static final int TAG_SET_8 = 8;

    /**
     * Selected duration in milliseconds. It is static, so onCreate can redraw the previous choice
     * when the screen is reopened, and setTimeTag can set it before launch.
     */
    private static int mTimeTag = 0;
    /**
     * Selected episode count, static for the same reason as mTimeTag; 0 means none.
     */
    private static int mSetTag = 0;
    // 总集数
    private static int mCount = 0;

    /**
     * Assigned in onCreate before any view lookup, because findViewById and setColor read
     * resources through it.
     */
    private Context mContext;

    private ImageView mIvBack;
    private TextView mTvTitle;

    // 定时关闭
    private TextView mTvTime10;
    private TextView mTvTime20;
    private TextView mTvTime30;
    private TextView mTvTime45;
    private TextView mTvTime60;
    private TextView mTvTime120;
    private TextView mTvTime180;
    private TextView mTvTime240;
    private ImageView mTimingTimeIv;
    /**
     * Switch states, seeded from the intent extras rather than from the static tags. isTimingRun
     * reads them to lock the buttons while a mode is on.
     */
    private boolean mIsTimingTime;
    private boolean mIsTimingSet;
    private TextView mTimingTimeStopTv;
    private TextView mTimingSetStopTv;
    /**
     * True only after this instance turned the time switch on. The observer checks it before
     * stopping playback, so a countdown started from an earlier instance does not stop playback
     * through this one.
     */
    private boolean mIsStart;

    // 定集关闭
    private TextView mTvSet1;
    private TextView mTvSet2;
    private TextView mTvSet3;
    private TextView mTvSet4;
    private TextView mTvSet5;
    private TextView mTvSet6;
    private TextView mTvSet7;
    private TextView mTvSet8;
    private ImageView mTimingSetIv;

    /**
     * Callers must pass the current on/off state of both modes, because this activity reads them
     * only from these extras.
     */
    public static void openZQPlayerTimingActivity(Context context, boolean isTimingTime, boolean isTimingSet) {
        Intent intent = new Intent(context, ZQPlayerTimingActivity.class);
        intent.putExtra(TAG_PLAYER_TIMING_TIME, isTimingTime);
        intent.putExtra(TAG_PLAYER_TIMING_SET, isTimingSet);
        context.startActivity(intent);
    }

    /**
     * Static setters let other code preload the selection before the screen opens; the values
     * persist across instances.
     */
    public static void setTimeTag(int timeTag) {
        mTimeTag = timeTag;
    }

    public static void setSetTag(int setTag) {
        mSetTag = setTag;
    }

    /**
     * Total episode count used to clamp the target position; 0 leaves the target unclamped.
     */
    public static void setCount(int count) {
        mCount = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zq_player_timing);
        // Must come before findViewById(), which calls mContext.getResources() for the title text.
        mContext = this;

        // Views are looked up first because setListeners, initData and the update methods all
        // dereference them.
        findViewById();
        setListeners();
        initData();

        // 默认显示之前的选择
        updateTimeUI(mTimeTag);
        // Redraws the stored selections; a tag of 0 leaves every button in the normal style.
        updateSetUI(mSetTag);
        // Stop labels are shown from the switch flags set in initData, so this must run after
        // initData.
        showTimingTimeStop();
        showTimingSetStop();

        // 监听倒计时
        CountDownObserver.getInstance(this).registerObserver(mIObserver);
    }

    /**
     * 页面控件初始化
     */
    private void findViewById() {
        // The no-argument helper calls the inherited findViewById(int) to resolve each id from
        // zq_player_timing.
        mTvTitle = (TextView) findViewById(R.id.common_title_tv);
        mTvTitle.setText(mContext.getResources().getString(R.string.zq_player_timing));
        mTvTitle.setVisibility(View.VISIBLE);
        mIvBack = (ImageView) findViewById(R.id.common_title_back);
        mTimingTimeStopTv = (TextView) findViewById(R.id.zq_player_timing_time_stop_tv);
        mTimingSetStopTv = (TextView) findViewById(R.id.zq_player_timing_set_stop_tv);
        mTvTime10 = (TextView) findViewById(R.id.zq_player_timing_time_btn_10);
        mTvTime20 = (TextView) findViewById(R.id.zq_player_timing_time_btn_20);
        mTvTime30 = (TextView) findViewById(R.id.zq_player_timing_time_btn_30);
        mTvTime45 = (TextView) findViewById(R.id.zq_player_timing_time_btn_45);
        mTvTime60 = (TextView) findViewById(R.id.zq_player_timing_time_btn_60);
        mTvTime120 = (TextView) findViewById(R.id.zq_player_timing_time_btn_120);
        mTvTime180 = (TextView) findViewById(R.id.zq_player_timing_time_btn_180);
        mTvTime240 = (TextView) findViewById(R.id.zq_player_timing_time_btn_240);
        mTvSet1 = (TextView) findViewById(R.id.zq_player_timing_set_btn_1);
        mTvSet2 = (TextView) findViewById(R.id.zq_player_timing_set_btn_2);
        mTvSet3 = (TextView) findViewById(R.id.zq_player_timing_set_btn_3);
        mTvSet4 = (TextView) findViewById(R.id.zq_player_timing_set_btn_4);
        mTvSet5 = (TextView) findViewById(R.id.zq_player_timing_set_btn_5);
        mTvSet6 = (TextView) findViewById(R.id.zq_player_timing_set_btn_6);
        mTvSet7 = (TextView) findViewById(R.id.zq_player_timing_set_btn_7);
        mTvSet8 = (TextView) findViewById(R.id.zq_player_timing_set_btn_8);

        // Toggle images for the two switches; setImageViewChecked swaps their background to show
        // on or off.
        mTimingTimeIv = (ImageView) findViewById(R.id.zq_player_timing_time_switch_iv);
        mTimingSetIv = (ImageView) findViewById(R.id.zq_player_timing_set_switch_iv);
    }

    /**
     * 点击控件设置监听器
     */
    private void setListeners() {
        // Every clickable view shares this activity as its listener, and onClick dispatches on the
        // view id.
        mIvBack.setOnClickListener(this);
        mTimingTimeIv.setOnClickListener(this);
        mTimingSetIv.setOnClickListener(this);
        mTvTime10.setOnClickListener(this);
        mTvTime20.setOnClickListener(this);
        mTvTime30.setOnClickListener(this);
        mTvTime45.setOnClickListener(this);
        mTvTime60.setOnClickListener(this);
        mTvTime120.setOnClickListener(this);
        mTvTime180.setOnClickListener(this);
        mTvTime240.setOnClickListener(this);
        mTvSet1.setOnClickListener(this);
        mTvSet2.setOnClickListener(this);
        mTvSet3.setOnClickListener(this);
        mTvSet4.setOnClickListener(this);
        mTvSet5.setOnClickListener(this);
        mTvSet6.setOnClickListener(this);
        mTvSet7.setOnClickListener(this);
        mTvSet8.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initData() {
        // Missing extras default to false, so both switches start off.
        mIsTimingTime = getIntent().getBooleanExtra(TAG_PLAYER_TIMING_TIME, false);
        mIsTimingSet = getIntent().getBooleanExtra(TAG_PLAYER_TIMING_SET, false);

        // The label text is built from the static mSetTag, e.g. a tag of 3 gives "3集后停止播放". Its
        // visibility is decided later by showTimingSetStop.
        mTimingSetStopTv.setText(mSetTag + "集后停止播放");

        setImageViewChecked(mTimingTimeIv, mIsTimingTime);
        setImageViewChecked(mTimingSetIv, mIsTimingSet);

        // A fresh instance has not started a countdown, so expiry seen by this instance will not
        // stop playback until the switch is turned on here.
        mIsStart = false;

    }

    /**
     * 更新定时UI
     */
    private void updateTimeUI(int timeTag) {
        // Only the button whose constant equals timeTag gets the pressed background. For example,
        // 1800000 matches TAG_TIME_30, and passing TAG_TIME_NULL clears every button.
        mTvTime10.setBackgroundResource(timeTag == TAG_TIME_10 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime20.setBackgroundResource(timeTag == TAG_TIME_20 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime30.setBackgroundResource(timeTag == TAG_TIME_30 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime45.setBackgroundResource(timeTag == TAG_TIME_45 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime60.setBackgroundResource(timeTag == TAG_TIME_60 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime120.setBackgroundResource(timeTag == TAG_TIME_120 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime180.setBackgroundResource(timeTag == TAG_TIME_180 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvTime240.setBackgroundResource(timeTag == TAG_TIME_240 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);

        // The text colour follows the same match so that the highlighted button reads white on the
        // pressed background.
        setColor(mTvTime10, timeTag == TAG_TIME_10);
        setColor(mTvTime20, timeTag == TAG_TIME_20);
        setColor(mTvTime30, timeTag == TAG_TIME_30);
        setColor(mTvTime45, timeTag == TAG_TIME_45);
        setColor(mTvTime60, timeTag == TAG_TIME_60);
        setColor(mTvTime120, timeTag == TAG_TIME_120);
        setColor(mTvTime180, timeTag == TAG_TIME_180);
        setColor(mTvTime240, timeTag == TAG_TIME_240);
    }

    /**
     * 更新定集UI
     */
    private void updateSetUI(int setTag) {
        // Same one-match rule for the episode buttons; TAG_SET_NULL leaves them all normal.
        mTvSet1.setBackgroundResource(setTag == TAG_SET_1 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet2.setBackgroundResource(setTag == TAG_SET_2 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet3.setBackgroundResource(setTag == TAG_SET_3 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet4.setBackgroundResource(setTag == TAG_SET_4 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet5.setBackgroundResource(setTag == TAG_SET_5 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet6.setBackgroundResource(setTag == TAG_SET_6 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet7.setBackgroundResource(setTag == TAG_SET_7 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);
        mTvSet8.setBackgroundResource(setTag == TAG_SET_8 ? R.drawable.zq_player_timing_btn_press
                        : R.drawable.zq_player_timing_btn_normal);

        setColor(mTvSet1, setTag == TAG_SET_1);
        setColor(mTvSet2, setTag == TAG_SET_2);
        setColor(mTvSet3, setTag == TAG_SET_3);
        setColor(mTvSet4, setTag == TAG_SET_4);
        setColor(mTvSet5, setTag == TAG_SET_5);
        setColor(mTvSet6, setTag == TAG_SET_6);
        setColor(mTvSet7, setTag == TAG_SET_7);
        setColor(mTvSet8, setTag == TAG_SET_8);
    }

    /**
     * 显示定时关闭stop
     */
    private void showTimingTimeStop() {
        // Visibility depends on the switch flag, not on whether a duration is selected.
        if (mIsTimingTime) {
            mTimingTimeStopTv.setVisibility(View.VISIBLE);
        } else {
            mTimingTimeStopTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示定集关闭stop
     */
    private void showTimingSetStop() {
        if (mIsTimingSet) {
            mTimingSetStopTv.setVisibility(View.VISIBLE);
        } else {
            mTimingSetStopTv.setVisibility(View.GONE);
        }
    }

    /**
     * set color
     */
    private void setColor(TextView tv, boolean isPress) {
        // White marks the selected button and gray the others, resolved through the activity's
        // resources.
        if (isPress) {
            tv.setTextColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity, switch taps commit or clear a mode, and option
        // taps change the pending selection.
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;

            // 定时
            case R.id.zq_player_timing_time_switch_iv:
                // With no duration selected, the tap only shows a toast and leaves the switch and
                // the countdown untouched.
                if (mTimeTag == TAG_TIME_NULL) {
                    Utils.showToast(mContext, "请选择定时时间");
                    return;
                }
                mIsTimingTime = !mIsTimingTime;
                setImageViewChecked(mTimingTimeIv, mIsTimingTime);
                if (mIsTimingTime) {
                    // Commit order: the milliseconds go into SharedStatic, mIsStart arms the stop
                    // on expiry, then the countdown starts with the same value, e.g. 2700000 for
                    // 45 minutes.
                    SharedStatic.currTimingTag = mTimeTag;
                    mIsStart = true;
                    CountDownObserver.getInstance(mContext).startTask(mTimeTag);
                } else {
                    // Turning off clears the stored duration and both highlight groups and cancels
                    // the countdown. The next enable therefore requires a new selection.
                    mTimeTag = TAG_TIME_NULL;
                    SharedStatic.currTimingTag = TAG_TIME_NULL;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(TAG_SET_NULL);
                    mIsStart = false;
                    CountDownObserver.getInstance(mContext).cancelTask();
                }
                showTimingTimeStop();
                break;
            case R.id.zq_player_timing_time_btn_10:
                // The equality test runs first, so tapping the already selected button does
                // nothing and shows no toast. isTimingRun has a side effect: it shows a toast when
                // a mode is on. Picking a duration clears the episode highlights, but mSetTag
                // keeps its value.
                if (mTimeTag != TAG_TIME_10 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_10;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_20:
                if (mTimeTag != TAG_TIME_20 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_20;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_30:
                if (mTimeTag != TAG_TIME_30 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_30;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_45:
                if (mTimeTag != TAG_TIME_45 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_45;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_60:
                if (mTimeTag != TAG_TIME_60 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_60;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_120:
                if (mTimeTag != TAG_TIME_120 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_120;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_180:
                if (mTimeTag != TAG_TIME_180 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_180;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;
            case R.id.zq_player_timing_time_btn_240:
                if (mTimeTag != TAG_TIME_240 && !isTimingRun()) {
                    mTimeTag = TAG_TIME_240;
                    updateTimeUI(mTimeTag);
                    updateSetUI(TAG_SET_NULL);
                }
                break;

            // 定集
            case R.id.zq_player_timing_set_switch_iv:
                // With no count selected, the tap only shows a toast and leaves the switch state
                // unchanged.
                if (mSetTag == TAG_SET_NULL) {
                    Utils.showToast(mContext, "请选择定集集数");
                    return;
                }
                mIsTimingSet = !mIsTimingSet;
                setImageViewChecked(mTimingSetIv, mIsTimingSet);
                if (mIsTimingSet) {
                    // The target is the current position plus the chosen count, capped at the
                    // total. For example, position 5 plus 3 gives 8, and with mCount 7 it becomes
                    // 7. When mCount is 0, no cap is applied. The starting position is saved
                    // alongside the target, and no countdown is started for this mode.
                    int currtimingtag = SharedStatic.currPosition + mSetTag;
                    if (mCount != 0 && currtimingtag >= mCount) {
                        currtimingtag = mCount;
                    }
                    SharedStatic.currTimingSetTempPosition = SharedStatic.currPosition;
                    SharedStatic.currTimingSetTag = currtimingtag;
                    // Refreshes the label, since mSetTag may differ from the value drawn in
                    // initData.
                    mTimingSetStopTv.setText(mSetTag + "集后停止播放");
                } else {
                    // Turning off clears the count and both SharedStatic values and removes every
                    // highlight; the countdown task is not touched.
                    mSetTag = TAG_SET_NULL;
                    SharedStatic.currTimingSetTag = 0;
                    SharedStatic.currTimingSetTempPosition = 0;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(TAG_SET_NULL);
                }
                showTimingSetStop();
                break;
            case R.id.zq_player_timing_set_btn_1:
                // Episode buttons mirror the duration buttons: a change is accepted only if it is
                // new and neither mode is on, and it clears the duration highlights while leaving
                // mTimeTag as is.
                if (mSetTag != TAG_SET_1 && !isTimingRun()) {
                    mSetTag = TAG_SET_1;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_2:
                if (mSetTag != TAG_SET_2 && !isTimingRun()) {
                    mSetTag = TAG_SET_2;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_3:
                if (mSetTag != TAG_SET_3 && !isTimingRun()) {
                    mSetTag = TAG_SET_3;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_4:
                if (mSetTag != TAG_SET_4 && !isTimingRun()) {
                    mSetTag = TAG_SET_4;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_5:
                if (mSetTag != TAG_SET_5 && !isTimingRun()) {
                    mSetTag = TAG_SET_5;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_6:
                if (mSetTag != TAG_SET_6 && !isTimingRun()) {
                    mSetTag = TAG_SET_6;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_7:
                if (mSetTag != TAG_SET_7 && !isTimingRun()) {
                    mSetTag = TAG_SET_7;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
            case R.id.zq_player_timing_set_btn_8:
                if (mSetTag != TAG_SET_8 && !isTimingRun()) {
                    mSetTag = TAG_SET_8;
                    updateTimeUI(TAG_TIME_NULL);
                    updateSetUI(mSetTag);
                }
                break;
        }
    }

    /**
     * 是否已经开启定时
     */
    private boolean isTimingRun() {
        // The time mode is checked first, so when both are on only its toast appears; the result
        // is true if either switch is on.
        boolean isTimingRun = false;
        if (mIsTimingTime) {
            Utils.showToast(mContext, "定时关闭已在运行");
            isTimingRun = true;
        } else if (mIsTimingSet) {
            Utils.showToast(mContext, "定集关闭已在运行");
            isTimingRun = true;
        }
        return isTimingRun;
    }

    /**
     * 显示图片-按钮是否打开
     */
    private void setImageViewChecked(ImageView ivButton, boolean isOpen) {
        // Picks the open or closed toggle drawable as the switch background.
        if (isOpen) {
            ivButton.setBackgroundResource(R.drawable.zq_player_timing_toggle_open);
        } else {
            ivButton.setBackgroundResource(R.drawable.zq_player_timing_toggle_close);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate so the countdown stops calling this instance's
        // observer once it is destroyed.
        CountDownObserver.getInstance(this).unRegisterObserver(mIObserver);
        super.onDestroy();
    }

    /**
     * 倒计时监听器
     */
    private CountDownObserver.IObserver mIObserver = new CountDownObserver.IObserver() {
        // The type argument is ignored. An empty hms, as judged by Util.isEmpty, is treated as the
        // end of the countdown; any other value is remaining-time text.
        @Override
        public void onChanged(int type, String hms) {
            if (Util.isEmpty(hms)) {
                // Playback is stopped only if this instance started the countdown. mIsStart is
                // cleared first, so repeated empty callbacks cancel the service and send pause
                // once.
                if (mIsStart) {
                    mIsStart = false;
                    PlayService.cancelService();
                    PlayManager.getInstance(mContext).sendPauseCommand();
                }
                // On expiry the time switch and label reset and the shared tag returns to
                // TAG_TIME_NULL, whichever instance started the countdown.
                mTimingTimeStopTv.setVisibility(View.GONE);
                mIsTimingTime = false;
                setImageViewChecked(mTimingTimeIv, false);
                SharedStatic.currTimingTag = TAG_TIME_NULL;
            } else {
                // The remaining-time text is shown as given, followed by the stop suffix, and the
                // label is made visible even if the switch flag is off.
                mTimingTimeStopTv.setText(hms + " 后停止播放");
                mTimingTimeStopTv.setVisibility(View.VISIBLE);
            }
        }
    };
}
