/*
 * Declares a class with no fields, methods or behavior.
 */
package com.quavivex.android.sfreader.ui;

public class HelpCenterActivity {

}
