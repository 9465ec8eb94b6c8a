/*
 * A floating panel of three buttons (copy, note, delete) shown for a text selection, with
 * placement logic that keeps it clear of that selection. createControlPanel builds the window and
 * its buttons only when no window exists or the activity has changed. move later chooses a
 * vertical layout rule by comparing the free space on either side of the selection.
 */
package com.norsavik.android.sfreader.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

import org.geometerplus.android.fbreader.ButtonsPopupPanel;
import org.geometerplus.android.fbreader.PopupWindow;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class BookmarkPopup extends ButtonsPopupPanel {
	
	/**
	 * Returned by getId as this panel's fixed key.
	 */
	public static final String ID = "BookmarkPopup";
	
	public BookmarkPopup(FBReaderApp application) {
		super(application);
	}
	
	@Override
	public String getId() {
		return ID;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void createControlPanel(final ReadingBookActivity activity,
			final RelativeLayout root) {
		// Nothing is rebuilt on repeated calls for the same activity, so the buttons are added
		// only when a new window is created.
		if (myWindow == null || activity != myWindow.getActivity()) {
			myWindow = new PopupWindow(activity, root, PopupWindow.Location.Floating);
			addButton("bookmarkclipboard","复制", true,R.drawable.pop_button_background);
			addButton("bookmarkBookRemark", "笔记", true ,R.drawable.pop_button_background);
			addButton("bookmarkClear","删除", true ,R.drawable.pop_button_background);
		 
		}
	}
	
	public void move(int selectionStartY, int selectionEndY) {
		if (myWindow != null) {
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Free space is measured against the height of the window's parent view.
			final int screenHeight = ((View)myWindow.getParent()).getHeight();
			final int topSpace = screenHeight - selectionEndY;
			final int bottomSpace = selectionStartY;
			// topSpace is the height below the selection end and bottomSpace is the height above
			// its start. The larger side wins, and the panel aligns to that parent edge only if
			// that side exceeds the window height plus 20; otherwise it centers vertically.
			// Example: parent 1000, selection 300 to 400, window 100 gives topSpace 600 and
			// bottomSpace 300, and 600 > 120, so the panel uses ALIGN_PARENT_BOTTOM.
			if (topSpace > bottomSpace) {
				layoutParams.addRule((topSpace > myWindow.getHeight() + 20) ?
					RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
			} else {
				layoutParams.addRule((bottomSpace > myWindow.getHeight() + 20) ?
						RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_VERTICAL);
			}
			myWindow.setLayoutParams(layoutParams);
		}
	}
	
	
}
