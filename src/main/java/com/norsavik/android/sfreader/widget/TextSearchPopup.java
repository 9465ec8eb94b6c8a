/*
 * Bottom control panel for in-book text search, identified by ID. Hiding it first clears the text
 * view's find results and then runs the base hide.
 */
package com.norsavik.android.sfreader.widget;

import android.widget.RelativeLayout;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.android.fbreader.ButtonsPopupPanel;
import org.geometerplus.android.fbreader.PopupWindow;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public final class TextSearchPopup extends ButtonsPopupPanel {
	public final static String ID = "TextSearchPopup";

	public TextSearchPopup(FBReaderApp fbReader) {
		super(fbReader);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void hide_() {
		getReader().getTextView().clearFindResults();
		super.hide_();
	}

	@Override
	public void createControlPanel(ReadingBookActivity activity, RelativeLayout root) {
		// The window is rebuilt only when none exists yet or it belongs to another activity, so
		// repeated calls reuse it.
		if (myWindow == null || activity != myWindow.getActivity()) {
			myWindow = new PopupWindow(activity, root, PopupWindow.Location.Bottom);
		}
	}

}
