// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.bookmodel;

import java.io.IOException;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public final class BookReadingException extends Exception {
	public BookReadingException(IOException cause, ZLFile file) {
		super(file.getPath() + ": " + cause.getMessage(), cause);
	}
}
