package com.pelrotra.epub.htmlspanner.spans;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * A span that sets the alignment for a paragraphs. The alignment is CENTER.
 */
public class CenterSpan implements AlignmentSpan {
    @Override
    public Layout.Alignment getAlignment() {
        // Centering is the same whichever way the text runs.
        return Layout.Alignment.ALIGN_CENTER;
    }
}
