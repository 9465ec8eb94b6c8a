// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader;

public abstract class Paths {
	/** On Android java.io.tmpdir is the application's cache directory. */
	public static String cacheDirectory() {
		return System.getProperty("java.io.tmpdir");
	}
}
