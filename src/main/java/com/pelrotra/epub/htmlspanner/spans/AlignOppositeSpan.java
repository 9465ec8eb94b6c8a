package com.pelrotra.epub.htmlspanner.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * A span that sets the alignment for a paragraphs. The alignment is OPPOSITE.
 */
public class AlignOppositeSpan implements AlignmentSpan {
    @Override
    public Layout.Alignment getAlignment() {
        // Opposite means the paragraph's end edge: right for left-to-right text, left for
        // right-to-left.
        return Layout.Alignment.ALIGN_OPPOSITE;
    }
}
