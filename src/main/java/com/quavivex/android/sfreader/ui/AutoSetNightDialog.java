/*
 * Shows a dialog with a checkbox and a 24-hour time picker, both filled from the stored
 * preferences when it is built. Confirm reads the picker into one time value through TimeUtil,
 * saves the checkbox state and that time, dismisses the dialog, then reports the choice to the
 * callback as a clock string. Cancel only dismisses, so nothing is saved and the callback is not
 * called.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.TimeUtil;
import com.quavivex.android.widget.BaseDialog;

/** Turns the automatic night style on or off and sets the time it starts. */
public class AutoSetNightDialog extends BaseDialog {

	public interface IActionCallback {
		/** The saved choice; clockTime as "H:mm". */
		void setTime(boolean isOpen, String clockTime);
	}

	public AutoSetNightDialog(Activity activity, final IActionCallback callback) {
		super(activity, R.style.CustomDialogNoPadding);
		setContentView(R.layout.auto_set_night_dialog_lay);
		final PreferencesUtil prefs = PreferencesUtil.getInstance(activity);
		final CheckBox openCB = (CheckBox) findViewById(R.id.auto_set_night_open_cb);
		final TimePicker timePicker = (TimePicker) findViewById(R.id.auto_set_night_time_picker);
		timePicker.setIs24HourView(true);
		// The stored time is a single int; TimeUtil.getHour and TimeUtil.getMin split it for the
		// picker, and getHourAndMinValue builds it back on confirm.
		int value = prefs.getAutoSetNightTime();
		timePicker.setHour(TimeUtil.getHour(value));
		timePicker.setMinute(TimeUtil.getMin(value));
		openCB.setChecked(prefs.isAutoSetNightOpen());
		DialogUtil.dealDialogBtnWithPrimarySecondary((Button) findViewById(R.id.dialog_ok), R.string.btn_text_confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int time = TimeUtil.getHourAndMinValue(timePicker.getHour(), timePicker.getMinute());
						prefs.setStatusAutoSetNight(openCB.isChecked());
						prefs.setAutoSetNightTime(time);
						dismiss();
						// The callback runs only after both preferences are written and the dialog
						// is dismissed.
						callback.setTime(openCB.isChecked(), TimeUtil.getClockTimeStr(time));
					}
				}, (Button) findViewById(R.id.dialog_cancel), R.string.btn_text_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel leaves both preferences and the callback untouched.
						dismiss();
					}
				});
	}
}
