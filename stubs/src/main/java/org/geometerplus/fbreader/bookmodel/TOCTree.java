// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public class TOCTree extends ZLTree<TOCTree> {
	private String myText;
	private Reference myReference;

	public TOCTree() {
		super();
	}

	public TOCTree(TOCTree parent, String text, int paragraphIndex) {
		super(parent);
		myText = text;
		myReference = new Reference(paragraphIndex);
	}

	public final String getText() {
		return myText;
	}

	public Reference getReference() {
		return myReference;
	}

	/**
	 * In this stub a Reference keeps only a paragraph index; FBReader's also names its text model.
	 */
	public static final class Reference {
		public final int ParagraphIndex;

		public Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}
}
