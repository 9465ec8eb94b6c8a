// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;

import logic.hzdracom.reader.bean.SearchResultInfo;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/** A chapter's text as plain paragraphs. */
public class ZLTextPlainModel implements ZLTextModel {
	private final String myId;
	protected final ArrayList<StringBuilder> myParagraphs = new ArrayList<StringBuilder>();
	private final ArrayList<SearchResultInfo> mySearchResultInfos = new ArrayList<SearchResultInfo>();

	protected ZLTextPlainModel(String id) {
		myId = id;
	}

	public final String getId() {
		return myId;
	}

	public final int getParagraphsNumber() {
		return myParagraphs.size();
	}

	public final String getParagraphText(int index) {
		return myParagraphs.get(index).toString();
	}

	public ArrayList<SearchResultInfo> getSearchResultInfos() {
		return mySearchResultInfos;
	}

	/** Finds every match of the text, keeps each with its paragraph as a result and returns the count. */
	public int search(String text, boolean ignoreCase) {
		mySearchResultInfos.clear();
		final String pattern = ignoreCase ? text.toLowerCase() : text;
		for (int i = 0; i < myParagraphs.size(); i++) {
			final String paragraph = myParagraphs.get(i).toString();
			final String p = ignoreCase ? paragraph.toLowerCase() : paragraph;
			for (int at = p.indexOf(pattern); pattern.length() > 0 && at >= 0; at = p.indexOf(pattern, at + pattern.length())) {
				mySearchResultInfos.add(new SearchResultInfo(paragraph, new ZLTextFixedPosition(i, at, at)));
			}
		}
		return mySearchResultInfos.size();
	}

	public void removeAllMarks() {
		mySearchResultInfos.clear();
	}
}
