// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.library;

import android.support.multidex.MultiDexApplication;

import org.geometerplus.zlibrary.ui.android.application.ZLAndroidApplicationWindow;

public class ZLAndroidApplication extends MultiDexApplication {
	public ZLAndroidApplicationWindow myMainWindow;

	@Override
	public void onCreate() {
		super.onCreate();
		new ZLAndroidLibrary(this);
	}
}
