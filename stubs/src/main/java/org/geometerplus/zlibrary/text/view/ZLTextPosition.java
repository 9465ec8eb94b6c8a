// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.view;

/**
 * Lacks FBReader's equals and hashCode, so equality is by identity.
 */
public abstract class ZLTextPosition implements Comparable<ZLTextPosition> {
	public abstract int getParagraphIndex();

	public abstract int getElementIndex();

	public abstract int getCharIndex();

	public int compareTo(ZLTextPosition p) {
		if (getParagraphIndex() != p.getParagraphIndex()) {
			return getParagraphIndex() < p.getParagraphIndex() ? -1 : 1;
		}
		if (getElementIndex() != p.getElementIndex()) {
			return getElementIndex() < p.getElementIndex() ? -1 : 1;
		}
		return getCharIndex() - p.getCharIndex();
	}
}
