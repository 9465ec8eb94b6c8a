// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.formats.util;

import java.net.URLDecoder;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public abstract class MiscUtil {
	/** The directory of the file with a trailing '/'; for a .ceb book the prefix of its entries. */
	public static String htmlDirectoryPrefix(ZLFile file) {
		final String path = file.getPath();
		if (file.isArchive()) {
			return path + ":";
		}
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	public static String archiveEntryName(String fullPath) {
		final int index = fullPath.lastIndexOf(':');
		return index >= 2 ? fullPath.substring(index + 1) : fullPath;
	}

	public static String decodeHtmlReference(String name) {
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			return name;
		}
	}
}
