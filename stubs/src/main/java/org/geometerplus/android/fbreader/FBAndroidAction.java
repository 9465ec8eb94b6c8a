// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class FBAndroidAction extends FBAction {
	protected final ReadingBookActivity BaseActivity;

	public FBAndroidAction(ReadingBookActivity baseActivity, FBReaderApp fbreader) {
		super(fbreader);
		BaseActivity = baseActivity;
	}
}
