// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.view;

public final class AndroidFontUtil {
	/** The stand-in draws with the default typeface and caches no fonts. */
	public static void clearFontCache() {
	}
}
