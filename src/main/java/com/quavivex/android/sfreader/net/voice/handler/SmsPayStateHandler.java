/*
 * Declares a SAX handler that overrides no callbacks, so a parse through it records nothing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import org.xml.sax.helpers.DefaultHandler;

public class SmsPayStateHandler extends DefaultHandler{
}
