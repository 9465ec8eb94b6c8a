// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.IOException;
import java.io.InputStream;

/** An entry of an archive; the stand-in reads no archive format itself (subclasses do). */
public class ZLArchiveEntryFile extends ZLFile {
	protected final ZLFile myParent;
	protected final String myName;

	public ZLArchiveEntryFile(ZLFile parent, String name) {
		myParent = parent;
		myName = name;
	}

	public String getPath() {
		return myParent.getPath() + ":" + myName;
	}

	public String getLongName() {
		return myName;
	}

	public boolean exists() {
		return false;
	}

	public long size() {
		return 0;
	}

	public InputStream getInputStream() throws IOException {
		throw new IOException("no reader for " + getPath());
	}
}
