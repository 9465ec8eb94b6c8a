/*
 * Callback contract for parse events: element start, element end, character runs.
 */
package com.quavivex.bookformats.ceb.xml.parser;

public interface XMLHandler {
	void startElement();

	void endElement();

	void characters(final char ch[], final int start, final int length);
}
