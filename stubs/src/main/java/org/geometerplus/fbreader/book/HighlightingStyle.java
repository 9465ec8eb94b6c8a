// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class HighlightingStyle {
	public final int Id;
	private final String myName;
	private final ZLColor myBackgroundColor;

	public HighlightingStyle(int id, String name, ZLColor bgColor) {
		Id = id;
		myName = name;
		myBackgroundColor = bgColor;
	}
}
