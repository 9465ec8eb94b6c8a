/*
 * A brightness popup whose 0 to 100 slider sets the window brightness and is saved to
 * brightOption. The constructor seeds the slider from the saved option. Every progress change,
 * whether from a drag or from the ±10 buttons, updates the label and the end buttons, saves the
 * value and applies it to the window. getInstance keeps one shared instance per context.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

import logic.util.logutil.LogUtil;

public class PopWindowBright extends ReadingPopWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private static ReadingPopWindow instance;

	private TextView tvBrightValue;
	private Button btnBrightDown;
	private Button btnBrightUp;
	private SeekBar sbBright;

	public static ReadingPopWindow getInstance(Context context) {
		if(instance == null || instance.context != context){
			instance = new PopWindowBright(context);
		}
		// A call with a different context builds a new instance, so the views and the casts below
		// use the current activity.
		instance.context = context;
		return instance;
	}

	private PopWindowBright(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.menu_pop_bright, null);
		init(context, contentView);
		// The context must be a ReadingBookActivity; the same cast is repeated in
		// onProgressChanged.
		ReadingBookActivity  readerActivity = (ReadingBookActivity)context;
		int progresss = readerActivity.myFBReaderApp.brightOption.getValue();
		// Seeds the slider from the stored brightness so the popup opens at the saved level.
		sbBright.setProgress(progresss);
	}

	@Override
	protected void addListener() {
		btnBrightDown.setOnClickListener(this);
		btnBrightUp.setOnClickListener(this);
		sbBright.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void initView(View parentView) {
		tvBrightValue = (TextView) parentView.findViewById(R.id.menu_pop_bright_value_tv);
		btnBrightDown = (Button) parentView.findViewById(R.id.menu_pop_bright_left_btn);
		btnBrightUp = (Button) parentView.findViewById(R.id.menu_pop_bright_right_btn);
		sbBright = (SeekBar) parentView.findViewById(R.id.menu_pop_bright_sb);
	}

	@Override
	public void onClick(View v) {
		int progress = sbBright.getProgress();
		switch (v.getId()) {
		case R.id.menu_pop_bright_left_btn:
			// Steps are 10 and clamped to 0 through 100: from 5 the down button gives 0, and from
			// 95 the up button gives 100.
			if(progress - 10 <= 0){
				progress = 0;
			}else{
				progress -= 10;
			}
			break;
		case R.id.menu_pop_bright_right_btn:
			if(progress + 10 >= 100){
				progress = 100;
			}else{
				progress += 10;
			}
			break;
		}
		// SeekBar calls onProgressChanged when the value actually changes, and that callback does
		// the saving and applying.
		sbBright.setProgress(progress);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each end button is disabled at its own limit, so at 0 only the up button responds.
		btnBrightDown.setEnabled(progress != 0);
		btnBrightUp.setEnabled(progress != 100);
		tvBrightValue.setText(progress+"");
		LogUtil.d("PopBright", tvBrightValue.getText().toString());
		ReadingBookActivity  readerActivity = (ReadingBookActivity)context;
		readerActivity.myFBReaderApp.brightOption.setValue(progress);
		setBrightness(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void setBrightness(int up){
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();   
		// Maps 0 to 100 onto (2·up + 55) / 255. For example, 0 gives about 0.22 and 100 gives
		// exactly 1.0, so the screen is never set fully dark.
		lp.screenBrightness = ((float)up*2 + 55)/255.0f ;   
		((Activity) context).getWindow().setAttributes(lp); 
	}
}
