/*
 * Shows a dialog whose seek bar previews screen brightness while it is dragged: confirming turns
 * on night and eye mode and applies the value, and cancelling restores the last confirmed value.
 * show() keeps one static instance, which a lifecycle callback clears when its Activity is
 * destroyed. The seek bar starts from the system brightness mapped to 0–100, raised to 75 if it is
 * lower. mKeepBrightnessValue holds the last confirmed value, which both cancel and show() fall
 * back to.
 */
package com.norsavik.android.sfreader.ui.shelf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.AlertDialog;
import com.pelrotra.sfreader.utils.ScreenBrightnessTool;

/**
 * Keeps one dialog, built with the Activity passed to show(); later calls from the same Activity
 * reuse it, another Activity (a main screen started again) gets a new one.
 */
public class ZQEyeProtectDialog extends AlertDialog {
	/**
	 * Shared instance: it is replaced when show() gets a different Activity, and set to null by
	 * the lifecycle callback when its Activity is destroyed.
	 */
	private static ZQEyeProtectDialog mThisDialog = null;
	/**
	 * Static guard, so the callback is registered on the Application once per process, whichever
	 * Activity calls first.
	 */
	private static boolean sCallbacksRegistered = false;

	private static void releaseOnDestroy(Activity activity) {
		if (sCallbacksRegistered) return;
		sCallbacksRegistered = true;
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override public void onActivityDestroyed(Activity a) {
				// Only the destruction of the dialog's own Activity clears the instance;
				// destroying any other Activity leaves it in place.
				if (mThisDialog != null && mThisDialog.mActivity == a) mThisDialog = null;
			}
			@Override public void onActivityCreated(Activity a, Bundle b) {}
			@Override public void onActivityStarted(Activity a) {}
			@Override public void onActivityResumed(Activity a) {}
			@Override public void onActivityPaused(Activity a) {}
			@Override public void onActivityStopped(Activity a) {}
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}

	public static void show(Activity activity){
		releaseOnDestroy(activity);
		if(mThisDialog==null || mThisDialog.mActivity != activity)
			mThisDialog = new ZQEyeProtectDialog(activity);
		// Resetting progress to the confirmed value fires onProgressChanged when the value
		// differs. That previews the confirmed brightness and drops any unconfirmed drag from
		// brightnessValue.
		mThisDialog.mSeekBar.setProgress(mThisDialog.mKeepBrightnessValue);
		mThisDialog.show();
	}

	private int brightnessValue;
	int mKeepBrightnessValue;
	SeekBar mSeekBar;
	private Activity mActivity;
	public ZQEyeProtectDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		initView();
	}
	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.protected_eye_dialog, null);

		setContentLayout(view);
		setContent(R.string.btn_text_eye);

		View.OnClickListener okOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//set brightness
				ZQReaderApp.getInstance().night();
				ZQReaderApp.getInstance().setEyeMode(true);
				tool.setBrightness(brightnessValue);
				// Recording the applied value makes it the one that cancel and the next show()
				// fall back to.
				mKeepBrightnessValue = brightnessValue;
				ToastUtil.showToastWithStatus(getContext(), R.string.btn_text_eye, true);
			}
		};
 
		View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//recovery brightness
				brightnessValue = mKeepBrightnessValue;
				// Progress is turned into a fraction for the preview, e.g. 75 becomes 0.75.
				ScreenBrightnessTool.brightnessPreviewFromPercent(mActivity, (float) (brightnessValue/100.0));
				ZQEyeProtectDialog.this.dismiss();
			}
		};
		setButton(R.string.btn_text_confirm, okOnClickListener, R.string.btn_text_cancel,cancelOnClickListener);

		showContent(true);
		showContentLayout(true);

		mSeekBar= (SeekBar) view.findViewById(R.id.brightness_seek);
		final SeekBar seekBar =  mSeekBar;
		tool = ScreenBrightnessTool.Builder(mActivity);

		int oldValue = tool.getSystemBrightness();

		// the seek bar never starts below 75
		if(oldValue<0)
		{
			seekBar.setProgress(75);
			brightnessValue = 75;
		}
		else
		{
			// Example: a system brightness of 200 maps to (200-120)*100/135 = 59, which is raised
			// to 75; 240 maps to 88, which is kept.
			if(getSeekBarValue(oldValue)<=75)
			{
				seekBar.setProgress(75);
				brightnessValue = 75;
			}
			else
			{
				seekBar.setProgress(getSeekBarValue(oldValue));
				brightnessValue = getSeekBarValue(oldValue);
			}
		}
		mKeepBrightnessValue = brightnessValue ;
		
		// The listener is attached after the initial setProgress calls, so building the dialog
		// triggers no preview; only later progress changes do.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ScreenBrightnessTool.brightnessPreviewFromPercent(mActivity, (float) (progress/100.0));
				brightnessValue = progress;
			}
		});
	}

	private ScreenBrightnessTool tool;
	
	/**
	 * Integer maths truncates: 255 maps to 100 and 120 to 0, and anything below 120 gives a
	 * negative result.
	 */
	private int getSeekBarValue(int brightness)
	{
		return (brightness-120)*100/135;
	}
}
