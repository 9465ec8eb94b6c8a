// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.application;

import org.geometerplus.zlibrary.core.application.ZLApplication;

/** Marks that the application's window was set up; the stand-in's window is the reading view. */
public final class ZLAndroidApplicationWindow {
	public ZLAndroidApplicationWindow(ZLApplication application) {
	}
}
