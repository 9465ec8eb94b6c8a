// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.util;

public final class ZLColor {
	public final short Red;
	public final short Green;
	public final short Blue;

	public ZLColor(int intValue) {
		Red = (short) ((intValue >> 16) & 0xFF);
		Green = (short) ((intValue >> 8) & 0xFF);
		Blue = (short) (intValue & 0xFF);
	}

	public int intValue() {
		return (Red << 16) + (Green << 8) + Blue;
	}
}
