/*
 * Bottom sheet for an auto-close timer. The user highlights one of five durations, and the action
 * button then starts, replaces or cancels the timer through TimingDialogListener. tag is the
 * highlighted duration in milliseconds. oldTag is the duration that was active when the dialog was
 * built, where 0 means no timer. updateUI repaints the five buttons and, when a timer already
 * exists, switches the action label between its start and cancel forms. The listener is called
 * only from the action button; setCancelable(false) stops the back key from closing the sheet.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import logic.util.Utils;

/**
 * 定时关闭弹窗
 */
public class TimingDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater;
    private Context        context;

    private TextView tvOpen;
    private TextView tvBack;

    private TextView tvTime10;
    private TextView tvTime20;
    private TextView tvTime30;
    private TextView tvTime60;
    private TextView tvTime90;

    /**
     * The currently highlighted duration: 0 or one of the TAG_ constants; it changes only through
     * the duration buttons.
     */
    private int tag;
    /**
     * Stays at the constructor value, so every comparison is made against the timer that was
     * running when the dialog opened.
     */
    private int oldTag;

    private TimingDialogListener listener;

    /**
     * Durations in milliseconds, e.g. 10 * 60 * 1000 = 600000; the largest, 90 minutes, is 5400000
     * and fits in an int.
     */
    public final static int TAG_10 = 10 * 60 * 1000;
    public final static int TAG_20 = 20 * 60 * 1000;
    public final static int TAG_30 = 30 * 60 * 1000;
    public final static int TAG_60 = 60 * 60 * 1000;
    public final static int TAG_90 = 90 * 60 * 1000;
    public final static int TAG_NULL = 0;

    public TimingDialog(Context context, int tag, TimingDialogListener listener) {
        super(context, R.style.no_title_dialog);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.tag = tag;
        this.listener = listener;
        this.oldTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        View mView = mInflater.inflate(R.layout.timing_main, null);
        init(mView);

        // The views were inflated and bound in init, so they can be painted before setContentView
        // attaches them.
        updateUI(tag);

        this.setContentView(mView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
    }

    /**
     * 初始化内容
     * 
     * @param view
     */
    private void init(View view) {
        tvOpen = (TextView) view.findViewById(R.id.timing_main_open);
        tvBack = (TextView) view.findViewById(R.id.timing_main_back);

        tvTime10 = (TextView) view.findViewById(R.id.timing_main_btn_10);
        tvTime20 = (TextView) view.findViewById(R.id.timing_main_btn_20);
        tvTime30 = (TextView) view.findViewById(R.id.timing_main_btn_30);
        tvTime60 = (TextView) view.findViewById(R.id.timing_main_btn_60);
        tvTime90 = (TextView) view.findViewById(R.id.timing_main_btn_90);

        tvOpen.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvTime10.setOnClickListener(this);
        tvTime20.setOnClickListener(this);
        tvTime30.setOnClickListener(this);
        tvTime60.setOnClickListener(this);
        tvTime90.setOnClickListener(this);

        // With oldTag 0 this label is final, because updateUI relabels only when a timer already
        // exists.
        tvOpen.setText(oldTag == 0? "开启":"定时关闭");
    }

    /**
     * 更新UI
     * 
     * @param tag
     */
    private void updateUI(int tag) {
        // At most one button gets the pressed background; a tag of 0 or any value other than the
        // five constants leaves all five normal.
        tvTime10.setBackgroundResource(tag == TAG_10 ? R.drawable.timing_btn_press
                : R.drawable.timing_btn_normal);
        tvTime20.setBackgroundResource(tag == TAG_20 ? R.drawable.timing_btn_press
                : R.drawable.timing_btn_normal);
        tvTime30.setBackgroundResource(tag == TAG_30 ? R.drawable.timing_btn_press
                : R.drawable.timing_btn_normal);
        tvTime60.setBackgroundResource(tag == TAG_60 ? R.drawable.timing_btn_press
                : R.drawable.timing_btn_normal);
        tvTime90.setBackgroundResource(tag == TAG_90 ? R.drawable.timing_btn_press
                : R.drawable.timing_btn_normal);

        setColor(tvTime10, tag == TAG_10, "10");
        setColor(tvTime20, tag == TAG_20, "20");
        setColor(tvTime30, tag == TAG_30, "30");
        setColor(tvTime60, tag == TAG_60, "60");
        setColor(tvTime90, tag == TAG_90, "90");

        // Example: oldTag = TAG_30 and the user taps 60 → tag differs, so the start label is
        // shown; tapping 30 again brings back the label paired with cancelling.
        if (oldTag != 0) {
            tvOpen.setText(oldTag == tag ? "定时关闭":"开启");
        }

    }

    /**
     * 设置颜色及文字内容
     * 
     * @param tv
     * @param isPress
     * @param num
     */
    private void setColor(TextView tv, boolean isPress, String num) {
        // Hex colours without the '#'; it is added inside the HTML font tags below.
        String noColor = "676767";
        String color = "55bcec";

        // The selected button shows plain two-line text in white on the pressed background. The
        // others show the number in the accent colour and the suffix in grey, split by <br>
        // through Html.fromHtml.
        if (isPress) {
            tv.setTextColor(context.getResources().getColor(R.color.common_white));
            tv.setText(num + "\n分钟后");
        } else {
            tv.setText(Html.fromHtml("<font color='#" + color + "' >" + num
                    + "</font><br><font color='#" + noColor + "' >分钟后</font>"));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.timing_main_btn_10:
            // Tapping the duration that is already highlighted does nothing, so a selection can be
            // moved but never cleared.
            if (tag != TAG_10) {
                tag = TAG_10;
                updateUI(tag);
            }
            break;
        case R.id.timing_main_btn_20:
            if (tag != TAG_20) {
                tag = TAG_20;
                updateUI(tag);
            }
            break;
        case R.id.timing_main_btn_30:
            if (tag != TAG_30) {
                tag = TAG_30;
                updateUI(tag);
            }
            break;
        case R.id.timing_main_btn_60:
            if (tag != TAG_60) {
                tag = TAG_60;
                updateUI(tag);
            }
            break;
        case R.id.timing_main_btn_90:
            if (tag != TAG_90) {
                tag = TAG_90;
                updateUI(tag);
            }
            break;
        // Outcomes: oldTag 0 and tag 0 → toast and stay open; oldTag 0 → startTask(tag); oldTag ==
        // tag → cancelTask(TAG_NULL); otherwise startTask(tag) with the newly chosen duration.
        case R.id.timing_main_open:// old:0不开启、old!=tag开启、old==tag关闭
            
            if(oldTag == 0){
                if(tag==0){
                    Utils.showToast(context, "请选择定时时间");
                    // Breaking here skips dismiss, so the user can still pick a duration.
                    break;
                }
                if(listener != null){
                    listener.startTask(tag);
                }
            }else{
                if(oldTag == tag){
                    listener.cancelTask(TAG_NULL);
                }else{
                    listener.startTask(tag);
                }
            }
            dismiss();
            break;
        case R.id.timing_main_back:
            // Closes without calling the listener, so the highlighted choice is discarded.
            dismiss();
            break;

        default:
            break;
        }

    }

    /**
     * 定时任务回调接口
     */
    public interface TimingDialogListener {
        /**
         * This dialog always passes TAG_NULL here.
         */
        void cancelTask(int tag);

        /**
         * Receives the chosen duration in milliseconds, one of the five TAG_ constants.
         */
        void startTask(int tag);
    }

}
