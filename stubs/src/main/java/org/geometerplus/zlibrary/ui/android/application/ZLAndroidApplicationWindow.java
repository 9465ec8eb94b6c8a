// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.application;

import org.geometerplus.zlibrary.core.application.ZLApplication;

public final class ZLAndroidApplicationWindow {
	private final ZLApplication myApplication;

	public ZLAndroidApplicationWindow(ZLApplication application) {
		myApplication = application;
	}
}
