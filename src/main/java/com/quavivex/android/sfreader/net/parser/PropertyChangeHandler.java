/*
 * Collects the propertyId, msg and isForceShow texts found inside a PropertyChange element into a
 * single PropertyChange. The parsingPropertyChange flag is set by the PropertyChange start tag and
 * cleared by its end tag, and it decides which child tags are read. The container tag is matched
 * case-insensitively, but the child tags must match exactly.
 */
package com.quavivex.android.sfreader.net.parser;

import com.pelrotra.sfreader.utils.PropertyChange;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PropertyChangeHandler extends DefaultHandler {

	private static final String TAG_PROPERTY_CHANGE = "PropertyChange";
	private static final String TAG_PROPERTY_ID = "propertyId";
	private static final String TAG_PROPERTY_MSG = "msg";
	private static final String TAG_PROPERTY_FORCE_SHOW = "isForceShow";

	private boolean parsingPropertyChange;

	/**
	 * Created once per handler and never reset, so if several PropertyChange blocks appear, later
	 * values overwrite earlier ones field by field.
	 */
	private PropertyChange propertyChange = new PropertyChange();
	private StringBuilder sb;

	@Override
	public void startElement(
		String uri, String localName, String qName, Attributes attributes
	) throws SAXException {
		if (TAG_PROPERTY_CHANGE.equalsIgnoreCase(localName)) {
			parsingPropertyChange = true;
		}
		
		if (parsingPropertyChange) {
			if (TAG_PROPERTY_ID.equals(localName)) {
				sb = new StringBuilder();
			} else if (TAG_PROPERTY_MSG.equals(localName)) {
				sb = new StringBuilder();
			} else if (TAG_PROPERTY_FORCE_SHOW.equals(localName)) {
				sb = new StringBuilder();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// There is no separate state flag here: the buffer exists only between a matched child
		// start tag and the next end tag.
		if (sb != null) {
			sb.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (TAG_PROPERTY_CHANGE.equalsIgnoreCase(localName)) {
			parsingPropertyChange = false;
		}
		
		if (parsingPropertyChange) {
			if (TAG_PROPERTY_ID.equals(localName)) {
				if (sb != null) {
					propertyChange.rawId = sb.toString();
				}
			} else if (TAG_PROPERTY_MSG.equals(localName)) {
				if (sb != null) {
					propertyChange.msg = sb.toString();
				}
			} else if (TAG_PROPERTY_FORCE_SHOW.equals(localName)) {
				if (sb != null) {
					propertyChange.rawIsForceShow = sb.toString();
				}
			}
		}
		sb = null;
	}
	
	/**
	 * processRawData runs on every call, after the raw strings have been collected and before the
	 * object is returned.
	 */
	public PropertyChange getProptertyChange(){
		propertyChange.processRawData();
		return propertyChange;
	}
}
