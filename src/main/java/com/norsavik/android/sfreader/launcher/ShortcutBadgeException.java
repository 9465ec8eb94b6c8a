/*
 * Checked exception that carries only a message string, with a fixed serialVersionUID for
 * serialization.
 */
package com.norsavik.android.sfreader.launcher;

public class ShortcutBadgeException extends Exception {

    private static final long serialVersionUID = -1524821096756776328L;

    public ShortcutBadgeException(String message) {
        super(message);
    }

}
