// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.resources;

/** Resource texts; the stand-in has no resource files, so a resource's value is its key. */
public final class ZLResource {
	private final String myName;

	private ZLResource(String name) {
		myName = name;
	}

	public static ZLResource resource(String key) {
		return new ZLResource(key);
	}

	public ZLResource getResource(String key) {
		return new ZLResource(key);
	}

	public String getValue() {
		return myName;
	}
}
