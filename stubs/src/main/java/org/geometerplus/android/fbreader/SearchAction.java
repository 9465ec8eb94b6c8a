// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SearchAction extends FBAndroidAction {
	public SearchAction(ReadingBookActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.onSearchRequested();
	}
}
