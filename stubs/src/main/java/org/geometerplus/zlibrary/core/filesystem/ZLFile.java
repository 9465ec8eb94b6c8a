// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.geometerplus.zlibrary.core.filesystem.ceb.LQCebEntryFile;

/** A file of the file system, or an entry inside a .ceb archive (path "archive:entry"). */
public abstract class ZLFile {

	public static ZLFile createFileByPath(String path) {
		if (path == null) {
			return null;
		}
		final int index = path.lastIndexOf(':');
		if (index > 1) {
			return new LQCebEntryFile(createFileByPath(path.substring(0, index)), path.substring(index + 1).replaceFirst("^/+", ""));
		}
		return new ZLPhysicalFile(new File(path));
	}

	public abstract String getPath();

	public abstract String getLongName();

	public abstract boolean exists();

	public abstract long size();

	public abstract InputStream getInputStream() throws IOException;

	public boolean isCached() {
		return false;
	}

	/**
	 * Only a .ceb path counts as an archive here, whereas FBReader also treats zip, tar and
	 * compressed files as archives.
	 */
	public boolean isArchive() {
		return getPath().toLowerCase().endsWith(".ceb");
	}

	/**
	 * This is always empty in the stub, even for directories and archives, which FBReader lists.
	 */
	public List<ZLFile> children() {
		return Collections.emptyList();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ZLFile && getPath().equals(((ZLFile) o).getPath());
	}

	@Override
	public int hashCode() {
		return getPath().hashCode();
	}

	static final class ZLPhysicalFile extends ZLFile {
		private final File myFile;

		ZLPhysicalFile(File file) {
			myFile = file;
		}

		public String getPath() {
			return myFile.getPath();
		}

		public String getLongName() {
			return myFile.getName();
		}

		public boolean exists() {
			return myFile.exists();
		}

		public long size() {
			return myFile.length();
		}

		public InputStream getInputStream() throws IOException {
			return new FileInputStream(myFile);
		}
	}
}
