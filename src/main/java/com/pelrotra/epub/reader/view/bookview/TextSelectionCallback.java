/*
 * Receives a selected text range and its text to highlight or share.
 */
package com.pelrotra.epub.reader.view.bookview;

public interface TextSelectionCallback {

	public void highLight(int startIndex, int endIndex, String selectedText);
	
	public void share(int startIndex, int endIndex, String selectedText);
	
}
