// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.core.image;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.MimeType;

public class ZLFileImage implements ZLImage {
	public final ZLFile File;

	public ZLFileImage(MimeType mimeType, ZLFile file) {
		File = file;
	}
}
