// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

/** No serialized books or bookmarks are passed in this build: a string gives null. */
public abstract class SerializerUtil {
	public static Book deserializeBook(String xml) {
		return null;
	}

	public static Bookmark deserializeBookmark(String xml) {
		return null;
	}
}
