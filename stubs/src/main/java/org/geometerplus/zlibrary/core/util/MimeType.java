// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.util;

public final class MimeType {
	public static final MimeType IMAGE_AUTO = new MimeType("image/auto");

	public final String Name;

	private MimeType(String name) {
		Name = name;
	}
}
