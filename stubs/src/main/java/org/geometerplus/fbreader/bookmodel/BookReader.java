// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.image.ZLImage;
import org.geometerplus.zlibrary.text.model.ZLTextWritablePlainModel;

/** Writes paragraphs of text into the book model's current chapter model. */
public class BookReader {
	public final BookModel Model;
	private ZLTextWritablePlainModel myCurrentTextModel;
	private boolean myParagraphOpen;

	public BookReader(BookModel model) {
		Model = model;
	}

	public BookModel getBookModel() {
		return Model;
	}

	public final void setMainTextModel() {
		myCurrentTextModel = (ZLTextWritablePlainModel) Model.getTextModel();
		myParagraphOpen = false;
	}

	public final void beginParagraph() {
		endParagraph();
		if (myCurrentTextModel != null) {
			myCurrentTextModel.createParagraph();
			myParagraphOpen = true;
		}
	}

	public final void endParagraph() {
		if (myParagraphOpen) {
			myCurrentTextModel.removeEmptyLastParagraph();
			myParagraphOpen = false;
		}
	}

	public final void addData(char[] data, int offset, int length) {
		if (myCurrentTextModel != null && length > 0) {
			if (!myParagraphOpen) {
				beginParagraph();
			}
			myCurrentTextModel.addText(data, offset, length);
		}
	}

	public final void insertEndOfSectionParagraph() {
		endParagraph();
	}

	public final void addHyperlinkLabel(String label) {
		if (myCurrentTextModel != null) {
			Model.addLabel(label, new BookModel.Label(myCurrentTextModel.getId(), myCurrentTextModel.getParagraphsNumber()));
		}
	}

	/**
	 * These methods and the two image methods have empty bodies in this stub, while FBReader's
	 * BookReader builds table-of-contents entries and adds images to the model.
	 */
	public final void beginContentsParagraph(int referenceNumber) {
	}

	public final void endContentsParagraph() {
	}

	public final void addContentsData(char[] data) {
	}

	public final void addImageReference(String ref, short vOffset, boolean isCover) {
	}

	public final void addImage(String id, ZLImage image) {
	}
}
