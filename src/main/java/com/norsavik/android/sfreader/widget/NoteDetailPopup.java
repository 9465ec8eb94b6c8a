/*
 * A PopupWindow that shows the note_detail_list_item_more layout, sized to wrap its content. It
 * closes on outside touch only if the caller sets a background. Its setListeners attaches no
 * handlers.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norsavik.android.sfreader10000492.R;

public class NoteDetailPopup extends PopupWindow{

	private Context context;
	public NoteDetailPopup(Context context) {
		super(context);
		this.context = context;
		// Touches outside the popup are allowed to reach the popup.
		setOutsideTouchable(true);															//外面可以点击
		findViews();
		setListeners();
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.note_detail_list_item_more, null);
		setContentView(view);
	}
	
	private void setListeners() {
		
	}
}
