/*
 * Shows a menu of screen-timeout choices (one, three, five or ten minutes, or keep lit) and
 * applies the choice both to the system SCREEN_OFF_TIMEOUT setting and to a dim-screen wake lock.
 * The keep-lit choice is stored as a boolean in SESharedPerferencesUtil, keyed by
 * ActionConstant.phone_number parsed as a long. Any timed choice clears that flag, releases the
 * lock and writes its timeout in milliseconds. initLight marks the button matching the current
 * state when the window is built, and releaseLight and resumeLight drop and retake the lock around
 * the reading screen's pause and resume.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class PopWindowSet extends ReadingPopWindow implements OnClickListener {
  TextView tvOneMinute;
  TextView tvThreeMinute;
  TextView tvFiveMinute;
  TextView tvTenMinute;
  TextView tvOftenLight;
  private PowerManager powerManager =null;
  /**
   * Not reference counted, so a single release undoes any number of earlier acquire calls.
   */
  private WakeLock wakeLock = null;
  /**
   * Typed as the base class; getInstance casts it back to PopWindowSet to compare contexts.
   */
  private static ReadingPopWindow instance;
  private Context context;

  /**
   * One instance per context. A call with a different context builds a new instance bound to
   * that context.
   */
  public static ReadingPopWindow getInstance(Context context, int screenOffTime) {
    if (instance == null || ((PopWindowSet) instance).context != context) {
      instance = new PopWindowSet(context,screenOffTime);
    }
    return instance;
  }

  public PopWindowSet(Context context,int screenOffTime) {
    this.context = context;
    powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    // SCREEN_DIM_WAKE_LOCK keeps the screen on while held but lets it dim, which is how keep-lit
    // overrides the system timeout.
    wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My Lock");
    wakeLock.setReferenceCounted(false);
    View contentView =
        LayoutInflater.from(context).inflate(R.layout.menu_pop_set, null);
    init(context, contentView);
    // initLight styles the TextView fields that initView assigns, so it runs after init.
    initLight(screenOffTime);
  }

  public void initLight(int screenOffTime) {
    // Integer division turns milliseconds into whole minutes: 180000 gives 3, 90000 gives 1, and
    // 30000 gives 0.
    int currentScreenOffTime = getScreenOffTime() / 1000 / 60;
    boolean oftenLight = SESharedPerferencesUtil
        .getInstance(context, Long.parseLong(ActionConstant.phone_number)).getOftenLight();
    // With keep-lit on, the lock is taken and only that button is marked; the system timeout is
    // left as it is.
    if (oftenLight) {
      wakeLock.acquire();
      tvOftenLight.setBackgroundResource(R.drawable.often_light_pressed);
    } else {
      if (currentScreenOffTime == 1) {
        tvOneMinute.setBackgroundResource(R.drawable.one_minute_pressed);
      } else if (currentScreenOffTime == 3) {
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_pressed);
      } else if (currentScreenOffTime == 5) {
        tvFiveMinute.setBackgroundResource(R.drawable.five_minute_pressed);
      } else if (currentScreenOffTime == 10) {
        tvTenMinute.setBackgroundResource(R.drawable.ten_minute_pressed);
      } else {
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_pressed);
        setScreenOffTime(180000);
      }
    }


  }

  /**
   * Releases the keep-lit wake lock while the reading screen is paused.
   */
  public void releaseLight() {
    // Leaves the stored keep-lit preference untouched, so resumeLight can take the lock again
    // later.
    wakeLock.release();
  }

  /**
   * Takes the keep-lit wake lock again when the reading screen resumes with the preference on.
   */
  public void resumeLight() {
    if (SESharedPerferencesUtil
        .getInstance(context, Long.parseLong(ActionConstant.phone_number)).getOftenLight()) {
      wakeLock.acquire();
    }
  }

  @Override
  protected void initView(View parentView) {
    tvOneMinute = (TextView) parentView.findViewById(R.id.menu_pop_one_minute);
    tvThreeMinute = (TextView) parentView.findViewById(R.id.menu_pop_line_three_minute);
    tvFiveMinute = (TextView) parentView.findViewById(R.id.menu_pop_line_five_minute);
    tvTenMinute = (TextView) parentView.findViewById(R.id.menu_pop_line_ten_minute);
    tvOftenLight = (TextView) parentView.findViewById(R.id.menu_pop_line_often_light);

  }

  @Override
  protected void addListener() {
    tvOftenLight.setOnClickListener(this);
    tvOneMinute.setOnClickListener(this);
    tvThreeMinute.setOnClickListener(this);
    tvFiveMinute.setOnClickListener(this);
    tvTenMinute.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Every branch marks its own button pressed and the other four unpressed, so exactly one
    // button shows as selected. The timed choices store keep-lit as false, release the lock and
    // write 60000, 180000, 300000 or 600000 milliseconds.
    switch (v.getId()) {
      case R.id.menu_pop_one_minute:
        SESharedPerferencesUtil.getInstance(context, Long.parseLong(ActionConstant.phone_number))
            .setOftenLight(false);
        wakeLock.release();
        tvOneMinute.setBackgroundResource(R.drawable.one_minute_pressed);
        tvFiveMinute.setBackgroundResource(R.drawable.five_minute_unpress);
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_unpress);
        tvTenMinute.setBackgroundResource(R.drawable.ten_minute_unpress);
        tvOftenLight.setBackgroundResource(R.drawable.often_light_unpress);
        setScreenOffTime(60000);
        break;
      case R.id.menu_pop_line_three_minute:
        SESharedPerferencesUtil.getInstance(context, Long.parseLong(ActionConstant.phone_number))
            .setOftenLight(false);
        wakeLock.release();
        setScreenOffTime(180000);
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_pressed);
        tvOneMinute.setBackgroundResource(R.drawable.one_minute_unpress);
        tvFiveMinute.setBackgroundResource(R.drawable.five_minute_unpress);
        tvTenMinute.setBackgroundResource(R.drawable.ten_minute_unpress);
        tvOftenLight.setBackgroundResource(R.drawable.often_light_unpress);

        break;
      case R.id.menu_pop_line_five_minute:
        SESharedPerferencesUtil.getInstance(context, Long.parseLong(ActionConstant.phone_number))
            .setOftenLight(false);
        wakeLock.release();
        setScreenOffTime(300000);
        tvFiveMinute.setBackgroundResource(R.drawable.five_minute_pressed);
        tvOneMinute.setBackgroundResource(R.drawable.one_minute_unpress);
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_unpress);
        tvTenMinute.setBackgroundResource(R.drawable.ten_minute_unpress);
        tvOftenLight.setBackgroundResource(R.drawable.often_light_unpress);
        break;
      case R.id.menu_pop_line_ten_minute:
        SESharedPerferencesUtil.getInstance(context, Long.parseLong(ActionConstant.phone_number))
            .setOftenLight(false);
        wakeLock.release();
        setScreenOffTime(600000);
        tvTenMinute.setBackgroundResource(R.drawable.ten_minute_pressed);
        tvOneMinute.setBackgroundResource(R.drawable.one_minute_unpress);
        tvFiveMinute.setBackgroundResource(R.drawable.five_minute_unpress);
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_unpress);
        tvOftenLight.setBackgroundResource(R.drawable.often_light_unpress);
        break;
      // Keep-lit stores true and acquires the lock but does not write SCREEN_OFF_TIMEOUT, so the
      // last timed value stays in the system setting.
      case R.id.menu_pop_line_often_light:
        SESharedPerferencesUtil.getInstance(context, Long.parseLong(ActionConstant.phone_number))
            .setOftenLight(true);
        wakeLock.acquire();
        tvOftenLight.setBackgroundResource(R.drawable.often_light_pressed);
        tvOneMinute.setBackgroundResource(R.drawable.one_minute_unpress);
        tvFiveMinute.setBackgroundResource(R.drawable.five_minute_unpress);
        tvThreeMinute.setBackgroundResource(R.drawable.three_minute_unpress);
        tvTenMinute.setBackgroundResource(R.drawable.ten_minute_unpress);

        break;
    }
  }

  /**
   * 获取手机屏幕唤醒时间
   */
  private int getScreenOffTime() {
    // Stays 0 if the read fails, for example when the setting is absent and getInt throws;
    // initLight then falls back to three minutes.
    int screenOffTime = 0;
    try {
      screenOffTime =
          Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
    } catch (Exception e) {

    }
    return screenOffTime;
  }

  /**
   * 设置手机屏幕唤醒时间
   */
  private void setScreenOffTime(int screenOffTime) {
    // Writing system settings needs the WRITE_SETTINGS permission. If it is refused, the exception
    // is caught and printed and only putInt's result is logged, so the caller gets no signal and
    // the system timeout stays unchanged.
    try {
      boolean b =
          Settings.System.putInt(context.getContentResolver(),
              Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
      LogUtil.d("hss", "screenTimeOut====" + screenOffTime);
      LogUtil.d("hss", "set====" + b);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
