// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.view;

/** A place in a paragraph; the stand-in counts text in chars (element index = char index). */
public final class ZLTextWordCursor extends ZLTextFixedPosition {
	private final int myParagraphLength;

	public ZLTextWordCursor(int paragraphIndex, int charIndex, int paragraphLength) {
		super(paragraphIndex, charIndex, charIndex);
		myParagraphLength = paragraphLength;
	}

	public boolean isEndOfParagraph() {
		return CharIndex >= myParagraphLength;
	}
}
