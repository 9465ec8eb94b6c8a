package com.quavivex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * A list whose rows can be checked in CHOICE_MODE_MULTIPLE; getCheckedPositions holds the checked
 * positions.
 */
public class BaseWidgetList extends ListView {

	private final HashMap<Integer, Boolean> mCheckedPositions = new HashMap<Integer, Boolean>();

	public BaseWidgetList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		boolean result = super.performItemClick(view, position, id);
		if (getChoiceMode() == CHOICE_MODE_MULTIPLE) {
			if (isItemChecked(position)) {
				mCheckedPositions.put(position, true);
			} else {
				mCheckedPositions.remove(position);
			}
		}
		return result;
	}

	/** Leaving or entering a choice mode drops the checks. */
	@Override
	public void setChoiceMode(int choiceMode) {
		super.setChoiceMode(choiceMode);
		if (mCheckedPositions != null) { // ListView's constructor calls this before the fields are set
			cancleAll();
		}
	}

	public void selectAll() {
		for (int i = 0; i < getCount(); i++) {
			setItemChecked(i, true);
			mCheckedPositions.put(i, true);
		}
	}

	public void cancleAll() {
		clearChoices();
		mCheckedPositions.clear();
		requestLayout();
	}

	public Map<Integer, Boolean> getCheckedPositions() {
		return mCheckedPositions;
	}
}
