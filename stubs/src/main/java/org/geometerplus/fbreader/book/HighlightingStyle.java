// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.util.ZLColor;

/** A marker style; the reading view draws every marked text in one colour. */
public class HighlightingStyle {
	public final int Id;

	public HighlightingStyle(int id, String name, ZLColor bgColor) {
		Id = id;
	}
}
