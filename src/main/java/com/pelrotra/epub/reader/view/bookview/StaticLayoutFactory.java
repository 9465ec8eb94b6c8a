/*
 * Builds StaticLayout objects that lay out text at a given width. If building from the styled text
 * throws IndexOutOfBoundsException, it retries once with the plain string, dropping all spans.
 */
package com.pelrotra.epub.reader.view.bookview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class StaticLayoutFactory {

	public StaticLayoutFactory() {
	}

	public StaticLayout create(CharSequence cs, TextPaint textPaint,
			int scrollingWidth, float fLineHeightMultiplier) {
		StaticLayout staticLayout;

		try {
			staticLayout = doCreateLayout(cs, textPaint, scrollingWidth,
					fLineHeightMultiplier);
		} catch (IndexOutOfBoundsException e) {
			// Retry with the plain text, without spans
			staticLayout = doCreateLayout(cs.toString(), textPaint, scrollingWidth,
					fLineHeightMultiplier);
		}

		return staticLayout;
	}

	private StaticLayout doCreateLayout(
		CharSequence cs,
		TextPaint textPaint, 
		int scrollingWidth,
		float fLineHeightMultiplier) {

		// The spacing multiplier is fixed at 1.0, and fLineHeightMultiplier goes in as the extra
		// spacing added to each line. Font padding is included in the line height.
		return new StaticLayout(cs, textPaint, scrollingWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, fLineHeightMultiplier, true);
	}
}
