// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.model;

import java.util.Map;

import org.geometerplus.zlibrary.core.image.ZLImage;

public final class ZLTextWritablePlainModel extends ZLTextPlainModel {

	public ZLTextWritablePlainModel(String id, String language, int arraySize, int dataBlockSize, String directoryName,
			String extension, Map<String, ZLImage> imageMap) {
		super(id);
	}

	public void createParagraph() {
		myParagraphs.add(new StringBuilder());
	}

	public void addText(char[] text, int offset, int length) {
		if (myParagraphs.isEmpty()) {
			createParagraph();
		}
		myParagraphs.get(myParagraphs.size() - 1).append(text, offset, length);
	}

	/** Drops a trailing paragraph that got no text. */
	public void removeEmptyLastParagraph() {
		final int last = myParagraphs.size() - 1;
		if (last >= 0 && myParagraphs.get(last).toString().trim().length() == 0) {
			myParagraphs.remove(last);
		}
	}
}
