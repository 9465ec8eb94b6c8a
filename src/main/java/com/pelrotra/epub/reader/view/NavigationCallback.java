/*
 * A navigable entry that reacts to taps and supplies display labels.
 */
package com.pelrotra.epub.reader.view;

public interface NavigationCallback {
    void onClick();
    void onLongClick();
    String getTitle();
    String getSubtitle();
}
