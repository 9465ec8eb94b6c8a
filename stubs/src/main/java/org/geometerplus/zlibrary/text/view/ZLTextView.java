// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.zlibrary.text.view;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.model.ZLTextPlainModel;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

/**
 * Lays a chapter's paragraphs out in plain lines of text and pages them. Positions count chars
 * inside a paragraph.
 */
public abstract class ZLTextView extends ZLView {
	public static class PagePositionPercent {
		public static int CurrPage;
		public static int CountPage;
	}

	/** Text ranges drawn with a marker colour (start, end). */
	public final List<ZLTextPosition[]> Highlights = new ArrayList<ZLTextPosition[]>();

	private ZLTextModel myModel;
	private final ArrayList<int[]> myLines = new ArrayList<int[]>();
	private int myLinesPerPage = 1;
	private int myCurrentPage;
	private Paint myPaint;
	private int myWidth, myHeight, myLaidKey = -1;
	private int myLineHeight, myMargin;
	private ZLTextPosition myPendingPosition;
	private boolean myPendingEnd;
	private ZLTextFixedPosition mySelectionStart, mySelectionEnd;
	private int mySelectionStartY, mySelectionEndY;

	public synchronized void setModel(ZLTextModel model) {
		myModel = model;
		myLines.clear();
		myLaidKey = -1;
		myCurrentPage = 0;
		myPendingPosition = null;
		myPendingEnd = false;
		Highlights.clear();
		clearSelection();
	}

	public ZLTextModel getModel() {
		return myModel;
	}

	public synchronized void setSize(Paint paint, int width, int height) {
		myPaint = paint;
		myWidth = width;
		myHeight = height;
	}

	private void ensureLayout() {
		if (myModel == null || myPaint == null || myWidth <= 0 || myHeight <= 0) {
			return;
		}
		final ZLTextBaseStyle style = ZLTextStyleCollection.Instance().getBaseStyle();
		final int font = style.FontSizeOption.getValue();
		final int space = style.LineSpaceOption.getValue();
		final int key = ((myWidth * 31 + myHeight) * 31 + font) * 31 + space;
		if (key != myLaidKey) {
			final int[] first = myLaidKey == -1 || myLines.isEmpty() ? null : myLines.get(firstLine());
			final ZLTextPosition keep = first == null ? null : new ZLTextFixedPosition(first[0], first[1], first[1]);
			myPaint.setTextSize(font);
			myLineHeight = Math.max(1, font * space / 10);
			myMargin = font;
			final int textWidth = Math.max(1, myWidth - 2 * myMargin);
			myLinesPerPage = Math.max(1, (myHeight - 2 * myMargin) / myLineHeight);
			myLines.clear();
			for (int p = 0; p < myModel.getParagraphsNumber(); p++) {
				final String text = myModel.getParagraphText(p);
				int start = 0;
				do {
					final int n = Math.max(1, myPaint.breakText(text, start, text.length(), true, textWidth, null));
					final int end = Math.min(text.length(), start + n);
					myLines.add(new int[] { p, start, end });
					start = end;
				} while (start < text.length());
			}
			myLaidKey = key;
			myCurrentPage = 0;
			if (keep != null && myPendingPosition == null && !myPendingEnd) {
				myPendingPosition = keep;
			}
		}
		if (myPendingEnd) {
			myCurrentPage = getPageCount() - 1;
		} else if (myPendingPosition != null) {
			myCurrentPage = pageOf(myPendingPosition);
		}
		myPendingEnd = false;
		myPendingPosition = null;
	}

	private int getPageCount() {
		return Math.max(1, (myLines.size() + myLinesPerPage - 1) / myLinesPerPage);
	}

	private int pageOf(ZLTextPosition position) {
		int line = 0;
		for (int i = 0; i < myLines.size(); i++) {
			final int[] l = myLines.get(i);
			if (l[0] < position.getParagraphIndex() || (l[0] == position.getParagraphIndex() && l[1] <= position.getCharIndex())) {
				line = i;
			}
		}
		return line / myLinesPerPage;
	}

	private int firstLine() {
		return myCurrentPage * myLinesPerPage;
	}

	private int lastLine() {
		return Math.min(myLines.size(), firstLine() + myLinesPerPage) - 1;
	}

	/** Draws the lines of the current page, marked ranges and the selection under their text. */
	public synchronized void paint(Canvas canvas, Paint paint) {
		ensureLayout();
		if (myModel == null || myLines.isEmpty()) {
			return;
		}
		final int textColor = paint.getColor();
		final Paint.FontMetrics fm = paint.getFontMetrics();
		int y = myMargin;
		for (int i = firstLine(); i <= lastLine(); i++) {
			final int[] l = myLines.get(i);
			final String text = myModel.getParagraphText(l[0]);
			for (ZLTextPosition[] range : Highlights) {
				drawMark(canvas, paint, l, text, range[0], range[1], y, 0x66F57900);
			}
			if (mySelectionStart != null) {
				drawMark(canvas, paint, l, text, mySelectionStart, mySelectionEnd, y, 0x663399FF);
			}
			paint.setColor(textColor);
			canvas.drawText(text, l[1], l[2], myMargin, y - fm.ascent, paint);
			y += myLineHeight;
		}
	}

	private void drawMark(Canvas canvas, Paint paint, int[] line, String text, ZLTextPosition from, ZLTextPosition to, int y, int color) {
		final int start = Math.max(line[1], from.getParagraphIndex() < line[0] ? line[1] : from.getParagraphIndex() == line[0] ? from.getCharIndex() : line[2]);
		final int end = Math.min(line[2], to.getParagraphIndex() > line[0] ? line[2] : to.getParagraphIndex() == line[0] ? to.getCharIndex() : line[1]);
		if (start < end) {
			paint.setColor(color);
			final float x = myMargin + paint.measureText(text, line[1], start);
			canvas.drawRect(x, y, x + paint.measureText(text, start, end), y + myLineHeight, paint);
		}
	}

	/** Moves one page on; false at the first or last page of the chapter. */
	public synchronized boolean turnPage(boolean forward) {
		ensureLayout();
		final int page = myCurrentPage + (forward ? 1 : -1);
		if (myLines.isEmpty() || page < 0 || page >= getPageCount()) {
			return false;
		}
		myCurrentPage = page;
		return true;
	}

	public synchronized ZLTextWordCursor getStartCursor() {
		ensureLayout();
		if (myPendingPosition != null) {
			return new ZLTextWordCursor(myPendingPosition.getParagraphIndex(), myPendingPosition.getCharIndex(), Integer.MAX_VALUE);
		}
		if (myModel == null || myLines.isEmpty()) {
			return new ZLTextWordCursor(0, 0, 0);
		}
		final int[] l = myLines.get(firstLine());
		return new ZLTextWordCursor(l[0], l[1], myModel.getParagraphText(l[0]).length());
	}

	public synchronized void gotoPosition(ZLTextPosition position) {
		myPendingPosition = position;
		myPendingEnd = false;
		ensureLayout();
	}

	public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
		gotoPosition(new ZLTextFixedPosition(paragraphIndex, elementIndex, charIndex));
	}

	public void gotoHome() {
		gotoPosition(0, 0, 0);
	}

	public synchronized void gotoEnd() {
		myPendingPosition = null;
		myPendingEnd = true;
		ensureLayout();
	}

	/** Goes to the page of this 0-based number. */
	public synchronized void gotoPage(int page) {
		ensureLayout();
		myCurrentPage = Math.max(0, Math.min(getPageCount() - 1, page));
	}

	/** Sets PagePositionPercent to the current page (from 1) and the page count. */
	public synchronized void pagePosition() {
		ensureLayout();
		PagePositionPercent.CurrPage = myCurrentPage + 1;
		PagePositionPercent.CountPage = getPageCount();
	}

	/** The position of the text at a point of the page, or null off the text. */
	public synchronized ZLTextFixedPosition getPositionAt(int x, int y) {
		ensureLayout();
		final int line = firstLine() + (y - myMargin) / Math.max(1, myLineHeight);
		if (myLines.isEmpty() || y < myMargin || line > lastLine()) {
			return null;
		}
		final int[] l = myLines.get(line);
		final String text = myModel.getParagraphText(l[0]);
		int c = l[1];
		while (c < l[2] && myMargin + myPaint.measureText(text, l[1], c + 1) < x) {
			c++;
		}
		return new ZLTextFixedPosition(l[0], c, c);
	}

	/** Selects the paragraph under the point; false off the text. */
	public synchronized boolean selectParagraphAt(int x, int y) {
		final ZLTextFixedPosition at = getPositionAt(x, y);
		if (at == null) {
			return false;
		}
		final int p = at.ParagraphIndex;
		final int length = myModel.getParagraphText(p).length();
		mySelectionStart = new ZLTextFixedPosition(p, 0, 0);
		mySelectionEnd = new ZLTextFixedPosition(p, length, length);
		mySelectionStartY = -1;
		for (int i = firstLine(); i <= lastLine(); i++) {
			if (myLines.get(i)[0] == p) {
				final int top = myMargin + (i - firstLine()) * myLineHeight;
				if (mySelectionStartY < 0) {
					mySelectionStartY = top;
				}
				mySelectionEndY = top + myLineHeight;
			}
		}
		return true;
	}

	public ZLTextPosition getSelectionStartPosition() {
		return mySelectionStart;
	}

	public ZLTextPosition getSelectionEndPosition() {
		return mySelectionEnd;
	}

	public int getSelectionStartY() {
		return mySelectionStartY;
	}

	public int getSelectionEndY() {
		return mySelectionEndY;
	}

	public synchronized String getSelectedText() {
		return mySelectionStart == null ? "" : getText(mySelectionStart, mySelectionEnd);
	}

	/** The text between two positions of the model, paragraphs joined by new lines. */
	public String getText(ZLTextPosition from, ZLTextPosition to) {
		final StringBuilder sb = new StringBuilder();
		for (int p = from.getParagraphIndex(); p <= to.getParagraphIndex() && p < myModel.getParagraphsNumber(); p++) {
			final String text = myModel.getParagraphText(p);
			final int start = p == from.getParagraphIndex() ? Math.min(from.getCharIndex(), text.length()) : 0;
			final int end = p == to.getParagraphIndex() ? Math.min(to.getCharIndex(), text.length()) : text.length();
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(text, start, Math.max(start, end));
		}
		return sb.toString();
	}

	public synchronized void clearSelection() {
		mySelectionStart = null;
		mySelectionEnd = null;
	}

	/**
	 * Only text and ignoreCase are used, and the current page never moves. FBReader's view limits
	 * the search to the current section when thisSectionOnly is set, and after a hit it jumps to a
	 * match: the first or last one when wholeText is set, otherwise the next or previous one as
	 * backward chooses.
	 */
	public int search(String text, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
		return myModel instanceof ZLTextPlainModel ? ((ZLTextPlainModel) myModel).search(text, ignoreCase) : 0;
	}

	public void clearFindResults() {
		if (myModel instanceof ZLTextPlainModel) {
			((ZLTextPlainModel) myModel).removeAllMarks();
		}
	}
}
