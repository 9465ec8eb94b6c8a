/*
 * SAX handler with no overrides, so every parse event is ignored.
 */
package com.quavivex.android.sfreader.net;

import org.xml.sax.helpers.DefaultHandler;

public class RecommendWithVoiceReadHandler extends DefaultHandler {
}
