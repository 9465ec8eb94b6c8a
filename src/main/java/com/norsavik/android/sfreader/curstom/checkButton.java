/*
 * A Button with two looks for an import action: "导入" in white on one background, or "已导入" with
 * zero padding on another.
 */
package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.norsavik.android.sfreader10000492.R;

public class checkButton extends Button {

	public checkButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public checkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public checkButton(Context context) {
		super(context);
		init();
	}
	void init(){
		
	}
	
	public void setCanImportState(){
		setBackgroundResource(R.drawable.file_no_selected_inset_bg);
		setText("导入");
		setTextColor(Color.WHITE);
	}
	
	public void setHaveImportState(){
		// Does not set the text colour, so whatever colour was set before stays.
		setText("已导入");
		setPadding(0, 0, 0, 0);
		setBackgroundResource(R.drawable.file_selected_transparency_inset_bg);
	}
}
