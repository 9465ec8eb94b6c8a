package com.pelrotra.epub.htmlspanner.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * A span that sets the alignment for a paragraphs. The alignment is NORMAL.
 */
public class AlignNormalSpan implements AlignmentSpan {
    @Override
    public Layout.Alignment getAlignment() {
        // Normal means the paragraph's start edge: left for left-to-right text, right for
        // right-to-left.
        return Layout.Alignment.ALIGN_NORMAL;
    }
}
