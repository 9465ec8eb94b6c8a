// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Activity;
import android.app.Application;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLOption;

public final class ZLAndroidLibrary extends ZLibrary {
	public static ZLAndroidLibrary Instance() {
		return (ZLAndroidLibrary) ZLibrary.Instance();
	}

	public final ZLBooleanOption ShowStatusBarOption = new ZLBooleanOption("LookNFeel", "ShowStatusBar", false);
	public final ZLIntegerRangeOption ScreenBrightnessLevelOption = new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevel", 0, 100, 0);

	private final Application myApplication;
	private Activity myActivity;

	ZLAndroidLibrary(Application application) {
		ZLOption.init(application);
		myApplication = application;
	}

	public Application getApplication() {
		return myApplication;
	}

	public void setActivity(Activity activity) {
		myActivity = activity;
	}

	/** The reading activity last set, as the type the caller takes it for. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T getActivity() {
		return (T) myActivity;
	}
}
