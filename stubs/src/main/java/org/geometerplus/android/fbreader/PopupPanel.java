// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public abstract class PopupPanel extends ZLApplication.PopupPanel {
	public ZLTextWordCursor StartPosition;

	protected PopupWindow myWindow;

	PopupPanel(FBReaderApp fbReader) {
		super(fbReader);
	}

	protected final FBReaderApp getReader() {
		return (FBReaderApp) Application;
	}

	/** Takes the windows of all panels off the screen of this activity. */
	public static void removeAllWindows(ZLApplication application, Activity activity) {
		for (ZLApplication.PopupPanel popup : application.popupPanels()) {
			final PopupPanel panel = (PopupPanel) popup;
			if (panel.myWindow != null && activity == panel.myWindow.getActivity()) {
				((ViewGroup) panel.myWindow.getParent()).removeView(panel.myWindow);
				panel.myWindow = null;
			}
		}
	}

	public final void initPosition() {
		if (StartPosition == null) {
			StartPosition = getReader().getTextView().getStartCursor();
		}
	}

	public abstract void createControlPanel(ReadingBookActivity activity, RelativeLayout root);

	@Override
	protected void show_() {
		final ReadingBookActivity activity = ZLAndroidLibrary.Instance().getActivity();
		if (activity != null) {
			createControlPanel(activity, (RelativeLayout) activity.getMainView().getParent());
		}
		if (myWindow != null) {
			myWindow.show();
		}
	}

	@Override
	protected void hide_() {
		if (myWindow != null) {
			myWindow.hide();
		}
	}
}
