/*
 * Callback interface for a slide-menu click, with one menuClick method.
 */
package com.norsavik.android.sfreader.page;

public interface SlideMenuListener {

    public void menuClick();
}
