/*
 * Contract for moving through a book's text page by page or by scrolling. It is bound to a
 * BookView and loaded with spanned text, optionally with paragraph positions. It sets and reports
 * positions as integer offsets or as a relative document position.
 */
package com.pelrotra.epub.reader.view.bookview;

import android.text.Spanned;

import java.util.List;

public interface PageChangeStrategy {

	void setBookView(BookView bookView);

	void setRelativePosition(double DocPosition);

	void setPosition(int offset);

	void updatePosition();

	int getProgressPosition();

	int getTopLeftPosition();

	int getCurrentPosition();

	void clearStoredPosition();

	Spanned getText();

	void clearText();

	void loadText(Spanned oText);

	void loadText(Spanned oText, List<Integer> parapositions);

	void pageDown();

	void pageUp();

	CharSequence getNextPageText();

	CharSequence getPreviousPageText();

	boolean isAtStart();

	boolean isAtEnd();

	void updateGUI();

	void reset();

	boolean isScrolling();
}
