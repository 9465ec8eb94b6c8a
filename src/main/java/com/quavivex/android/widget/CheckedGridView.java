/*
 * Turns a click into a check toggle when a listener is set and a choice mode is on. The listener
 * is asked through onPreItemCheckedStateChange first and told through onItemCheckedStateChange
 * after the change is made.
 */
package com.quavivex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose click checks or unchecks a cell; the listener may refuse the change before it
 * is made.
 */
public class CheckedGridView extends GridView {

	public interface OnItemCheckedStateChangeListener {
		void onItemCheckedStateChange(AdapterView<?> parent, int position, boolean checked);

		/** False keeps the cell as it is. */
		boolean onPreItemCheckedStateChange(AdapterView<?> parent, int position, boolean checked);
	}

	private OnItemCheckedStateChangeListener mListener;

	public CheckedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemCheckedStateChangeListener(OnItemCheckedStateChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With no listener, or with checking off, the normal GridView click path runs, including
		// the item click listener.
		if (mListener == null || getChoiceMode() == CHOICE_MODE_NONE) {
			return super.performItemClick(view, position, id);
		}
		// The sound is played here because super.performItemClick, which plays it, is skipped on
		// this path.
		playSoundEffect(SoundEffectConstants.CLICK);
		boolean checked = !isItemChecked(position);
		if (mListener.onPreItemCheckedStateChange(this, position, checked)) {
			setItemChecked(position, checked);
			mListener.onItemCheckedStateChange(this, position, checked);
		}
		// True is returned even when the listener refuses, so no item click listener is called.
		return true;
	}
}
