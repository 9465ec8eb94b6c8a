// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.view.style;

public class ZLTextStyleCollection {
	private static ZLTextStyleCollection ourInstance;

	public static ZLTextStyleCollection Instance() {
		if (ourInstance == null) {
			ourInstance = new ZLTextStyleCollection();
		}
		return ourInstance;
	}

	private final ZLTextBaseStyle myBaseStyle = new ZLTextBaseStyle();

	public ZLTextBaseStyle getBaseStyle() {
		return myBaseStyle;
	}
}
