/*
 * Text element that exposes a slice of the inherited contentSb buffer as its text.
 */
package com.quavivex.bookformats;

public class TextElement extends ResElement {

    public TextElement() {
        super("text");
    }

    public String getText() {
        String ret = "";
        if (contentSb != null) {
            // Start is inclusive and end exclusive, so indices 2 and 5 give three characters.
            ret = contentSb.substring(getStartIndex(), getEndIndex());
        }
        return ret;
    }

    @Override
    public void releaseRes() {

    }
}
