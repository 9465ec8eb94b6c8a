/*
 * Opens the settings menu through BaseActivity.openOptionsMenu, and is shown only while a readable
 * text is open.
 */
package org.geometerplus.android.fbreader;

import base.tina.core.log.LogPrinter;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * Function：弹出设置窗口活动
 */
public class PopupWindowSettingAction extends FBAndroidAction {
	public PopupWindowSettingAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	/**
	 * Visible only when the current view's text model exists and has at least one paragraph; the
	 * cast assumes the current view is a ZLTextView.
	 */
	@Override
	public boolean isVisible() {
		final ZLTextModel model = ((ZLTextView) Reader.getCurrentView())
				.getModel();
		return (model != null) && (model.getParagraphsNumber() != 0);
	}

	@Override
	protected void run(Object... params) {
		LogPrinter.d(null,
				"=========================run  setting action==");
		BaseActivity.openOptionsMenu();
	}
}
