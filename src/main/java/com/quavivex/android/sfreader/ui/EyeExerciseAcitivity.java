/*
 * Lets the user pick how long reading continues before an eye-rest reminder, using four radio
 * buttons tied by index to the long_time_remind_delay_time string array. initView labels the
 * buttons, collects them in rbs in array order and checks the button whose entry equals the stored
 * preference. The shared click listener leaves only the tapped button checked, saves its delay,
 * and turns the reminder off for the first button and on for the others. onStop writes the current
 * delay back once more.
 */
package com.quavivex.android.sfreader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.PreferencesUtil;

import java.util.ArrayList;

public class EyeExerciseAcitivity extends BaseActivity{
	private View eyeExerciseView;
	private RadioButton rb0,rb3,rb4,rb5;
	/**
	 * Index i in rbs pairs with delayTimes[i], so the add order in initView must follow the array
	 * order.
	 */
	private ArrayList<RadioButton> rbs = new ArrayList<RadioButton>();
	private String[] delayTimes;
	private String delayTime;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		eyeExerciseView = LayoutInflater.from(this_).inflate(R.layout.eye_exercise_lay, null);
		initView();
		return eyeExerciseView;
	}
	
	private void initView(){
		delayTimes = getResources().getStringArray(R.array.long_time_remind_delay_time);
		rb0 = (RadioButton)eyeExerciseView.findViewById(R.id.eye_exercise_time0);
		rb3 = (RadioButton)eyeExerciseView.findViewById(R.id.eye_exercise_time3);
		rb4 = (RadioButton)eyeExerciseView.findViewById(R.id.eye_exercise_time4);
		rb5 = (RadioButton)eyeExerciseView.findViewById(R.id.eye_exercise_time5);
		
		// Entries 1 to 3 are formatted into the label string, while rb0 keeps the text set in the
		// layout.
		rb3.setText(getString(R.string.settings_eye_exercise_delay_time, delayTimes[1]));
		rb4.setText(getString(R.string.settings_eye_exercise_delay_time, delayTimes[2]));
		rb5.setText(getString(R.string.settings_eye_exercise_delay_time, delayTimes[3]));
		rbs.add(rb0);
		rbs.add(rb3);
		rbs.add(rb4);
		rbs.add(rb5);
		
		rb0.setOnClickListener(onCheckListener);
		rb3.setOnClickListener(onCheckListener);
		rb4.setOnClickListener(onCheckListener);
		rb5.setOnClickListener(onCheckListener);
		String spDelayTime = PreferencesUtil.getInstance(this_).getLongTimeRemindDelayTime();
		// The first entry equal to the stored value wins; if none matches, no button is checked
		// and delayTime stays null until a click.
		for(int i=0; i<delayTimes.length; i++){
			if(spDelayTime.equals(delayTimes[i])){
				rbs.get(i).setChecked(true);
				this.delayTime = delayTimes[i];
				break;
			}
		}
	}
	
	private View.OnClickListener onCheckListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//先把RadioButton都设置为没选中
			rb0.setChecked(false);
			rb3.setChecked(false);
			rb4.setChecked(false);
			rb5.setChecked(false);
			// Only the first button, which maps to delayTimes[0], disables the reminder display;
			// every other button enables it.
			if(v.getId()==R.id.eye_exercise_time0){
				//设置是否显示长时间阅读提示
				PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
					.setNeedShowLongTimeRemindView(false);
			}else{
				//设置是否显示长时间阅读提示
				PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
					.setNeedShowLongTimeRemindView(true);
			}
			// Each case checks its own button again after the reset above and saves the delay at
			// the same index, e.g. eye_exercise_time4 saves delayTimes[2]; an unknown id leaves
			// all four unchecked.
			switch (v.getId()) {
			case R.id.eye_exercise_time0:
				rb0.setChecked(true);
				delayTime = delayTimes[0];
				PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
					.setLongTimeRemindDelayTime(delayTime);
				break;
			case R.id.eye_exercise_time3:
				rb3.setChecked(true);
				delayTime = delayTimes[1];
				PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
					.setLongTimeRemindDelayTime(delayTime);
				break;
			case R.id.eye_exercise_time4:
				rb4.setChecked(true);
				delayTime = delayTimes[2];
				PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
					.setLongTimeRemindDelayTime(delayTime);
				break;
			case R.id.eye_exercise_time5:
				rb5.setChecked(true);
				delayTime = delayTimes[3];
				PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
					.setLongTimeRemindDelayTime(delayTime);
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onStop() {
		// This saves delayTime even when no click changed it, so the preference keeps whatever
		// initView matched.
		PreferencesUtil.getInstance(EyeExerciseAcitivity.this.this_)
		.setLongTimeRemindDelayTime(delayTime);
		super.onStop();
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.settings_eye_exercise);
	}

}
