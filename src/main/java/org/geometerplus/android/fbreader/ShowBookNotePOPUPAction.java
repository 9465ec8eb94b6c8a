/*
 * When run, forwards all params unchanged to BaseActivity.showBookNotePOPUP.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowBookNotePOPUPAction extends FBAndroidAction {

	public ShowBookNotePOPUPAction(ReadingBookActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.showBookNotePOPUP(params);
	}

}
