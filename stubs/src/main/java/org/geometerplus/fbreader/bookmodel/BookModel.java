// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.bookmodel;

import java.util.HashMap;
import java.util.List;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public abstract class BookModel {
	public static BookModel createModel(Book book) {
		return new CebJavaBookModel(book);
	}

	public final Book Book;
	public final TOCTree TOCTree = new TOCTree();

	public static final class Label {
		public final String ModelId;
		public final int ParagraphIndex;

		public Label(String modelId, int paragraphIndex) {
			ModelId = modelId;
			ParagraphIndex = paragraphIndex;
		}
	}

	public interface LabelResolver {
		List<String> getCandidates(String id);
	}

	private final HashMap<String, Label> myLabels = new HashMap<String, Label>();
	private LabelResolver myResolver;

	protected BookModel(Book book) {
		Book = book;
	}

	public abstract ZLTextModel getTextModel();

	public abstract ZLTextModel createTextModel();

	public abstract void setCurrentChapterid(String chapterid);

	public abstract String getCurrentChapterid();

	public void setLabelResolver(LabelResolver resolver) {
		myResolver = resolver;
	}

	void addLabel(String id, Label label) {
		myLabels.put(id, label);
	}

	public Label getLabel(String id) {
		Label label = myLabels.get(id);
		if (label == null && myResolver != null) {
			for (String candidate : myResolver.getCandidates(id)) {
				label = myLabels.get(candidate);
				if (label != null) {
					break;
				}
			}
		}
		return label;
	}
}
