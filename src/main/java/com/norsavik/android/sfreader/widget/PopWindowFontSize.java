/*
 * A popup with font-size step buttons and three line-spacing presets. Each click maps the button
 * id to a named action run on the activity's FBReaderApp. getInstance keeps one shared instance
 * and replaces it when a different context arrives.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

public class PopWindowFontSize extends ReadingPopWindow implements View.OnClickListener {

	private Button btnFontSizeDown;
	private Button btnFontSizeUp;
	private Button btnLineSpaceMin;
	private Button btnLineSpaceMiddle;
	private Button btnLineSpaceMax;

	/**
	 * Shared across calls and compared by context identity in getInstance.
	 */
	private static ReadingPopWindow instance;

	/**
	 * Singleton: one instance per context. A getInstance call with a different context replaces
	 * the instance with a new one bound to that context.
	 */
	public static ReadingPopWindow getInstance(Context context){
		if(instance == null || instance.context != context){
			instance = new PopWindowFontSize(context);
		}
		return instance;
	}

	private PopWindowFontSize(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.menu_pop_font_size, null);
		init(context, contentView);
	}

	@Override
	protected void addListener() {
		btnFontSizeDown.setOnClickListener(this);
		btnFontSizeUp.setOnClickListener(this);
		btnLineSpaceMin.setOnClickListener(this);
		btnLineSpaceMiddle.setOnClickListener(this);
		btnLineSpaceMax.setOnClickListener(this);

	}

	@Override
	protected void initView(View parentView) {
		btnFontSizeDown = (Button) parentView.findViewById(R.id.menu_pop_font_size_down);
		btnFontSizeUp = (Button) parentView.findViewById(R.id.menu_pop_font_size_up);
		btnLineSpaceMin = (Button) parentView.findViewById(R.id.menu_pop_line_spce_min);
		btnLineSpaceMiddle = (Button) parentView.findViewById(R.id.menu_pop_line_spce_middle);
		btnLineSpaceMax = (Button) parentView.findViewById(R.id.menu_pop_line_spce_max);
	}

	@Override
	public void onClick(View v) {
		// The font buttons pass no argument, while the spacing presets pass 10, 14 or 18 to
		// "setLineSpace" from min to max. Any other id does nothing, and the context must be a
		// ReadingBookActivity.
		switch (v.getId()) {
		case R.id.menu_pop_font_size_up:
			((ReadingBookActivity) context).myFBReaderApp.runAction("increaseFont", null);
			break;
		case R.id.menu_pop_font_size_down:
			((ReadingBookActivity) context).myFBReaderApp.runAction("decreaseFont", null);
			break;
		case R.id.menu_pop_line_spce_max:
			((ReadingBookActivity) context).myFBReaderApp.runAction("setLineSpace", 18);
			break;
		case R.id.menu_pop_line_spce_middle:
			((ReadingBookActivity) context).myFBReaderApp.runAction("setLineSpace", 14);
			break;
		case R.id.menu_pop_line_spce_min:
			((ReadingBookActivity) context).myFBReaderApp.runAction("setLineSpace", 10);
			break;
		}
	}
}
