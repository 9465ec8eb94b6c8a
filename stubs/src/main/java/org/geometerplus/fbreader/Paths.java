// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public abstract class Paths {
	public static String cacheDirectory() {
		final ZLAndroidLibrary library = ZLAndroidLibrary.Instance();
		return library != null ? library.getApplication().getCacheDir().getPath() : System.getProperty("java.io.tmpdir");
	}
}
