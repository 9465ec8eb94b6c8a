// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.formats.oeb;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.util.MimeType;

public abstract class XHTMLImageFinder {
	/** The file itself when it is an image that exists. */
	public static ZLFileImage getCoverImage(ZLFile file) {
		if (file == null || !file.exists() || !file.getPath().toLowerCase().matches(".*\\.(png|jpe?g|gif)$")) {
			return null;
		}
		return new ZLFileImage(MimeType.IMAGE_AUTO, file);
	}
}
