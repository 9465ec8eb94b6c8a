// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Paint;

public final class ZLAndroidPaintContext {
	public final Paint TextPaint;

	ZLAndroidPaintContext(Paint textPaint) {
		TextPaint = textPaint;
	}
}
