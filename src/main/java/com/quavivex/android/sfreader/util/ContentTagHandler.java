/*
 * Acts as the tag handler for Android's Html parsing of a message. On the first tag it wraps the
 * XML reader's content handler in AttributeKeeper, which copies each element's attributes into
 * mLastAttributes before the Html converter sees the element, because handleTag itself receives no
 * attributes. An opening content tag builds a message from those attributes and writes 《. The
 * matching close takes the text written since then as the name, writes 》, optionally makes the
 * whole span clickable, and records the message.
 */
package com.quavivex.android.sfreader.util;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavivex.android.sfreader.data.Notice;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.ArrayList;

/**
 * Reads the {@code <content contentId="" type="" sourceType="" url="" img="">name</content>} tags
 * of a message (wrapped in {@code <body>}) into ContentMessages; each name is shown as 《name》 and
 * is clickable when a listener is given.
 */
public class ContentTagHandler implements android.text.Html.TagHandler {

	public interface ContentTagClickListener {
		void onContentTagClick(Notice.ContentMessage message);
	}

	private static final String TAG_CONTENT = "content";

	private final ContentTagClickListener mListener;
	private final ArrayList<Notice.ContentMessage> mMessages = new ArrayList<Notice.ContentMessage>();
	private boolean isWrapped = false;
	private Attributes mLastAttributes;
	private Notice.ContentMessage mCurrent;
	private int mStart;

	public ContentTagHandler(ContentTagClickListener listener) {
		mListener = listener;
	}

	/** The first tag's message, null without one. */
	public Notice.ContentMessage getContentMessage() {
		return mMessages.isEmpty() ? null : mMessages.get(0);
	}

	public ArrayList<Notice.ContentMessage> getContentMessages() {
		return mMessages;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// The keeper is installed from the first tag passed here, whose own attributes are already
		// gone. A content tag therefore needs an earlier enclosing tag, such as the body wrapper,
		// to have its attributes captured.
		if (!isWrapped) {
			isWrapped = true;
			xmlReader.setContentHandler(new AttributeKeeper(xmlReader.getContentHandler()));
		}
		// Other tags are ignored here, though they still trigger the wrapping above.
		if (!TAG_CONTENT.equalsIgnoreCase(tag)) {
			return;
		}
		if (opening) {
			mCurrent = new Notice.ContentMessage();
			// At an opening tag, mLastAttributes holds this tag's attributes, because startElement
			// copies them before forwarding the event that leads here.
			if (mLastAttributes != null) {
				mCurrent.contentId = mLastAttributes.getValue("contentId");
				mCurrent.sourceType = mLastAttributes.getValue("sourceType");
				mCurrent.url = mLastAttributes.getValue("url");
				mCurrent.img = mLastAttributes.getValue("img");
				// type is assigned only when present, so a new ContentMessage otherwise keeps its
				// own value.
				if (mLastAttributes.getValue("type") != null) {
					mCurrent.type = mLastAttributes.getValue("type");
				}
			}
			// Example: with output "Hi " (length 3), mStart is 3, 《 goes at 3, and the name "Book"
			// fills 4 to 8.
			mStart = output.length();
			output.append('《');
		} else if (mCurrent != null) {
			final Notice.ContentMessage message = mCurrent;
			mCurrent = null;
			// Continuing the example, subSequence(4, 8) gives "Book", and 》 then goes at 8.
			message.contentName = output.subSequence(mStart + 1, output.length()).toString();
			message.content = message.contentName;
			output.append('》');
			if (mListener != null) {
				// The span runs from 3 to 9, so the brackets are clickable too.
				output.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						mListener.onContentTagClick(message);
					}
				}, mStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Messages are added in closing order, so getContentMessage returns the first one
			// closed.
			mMessages.add(message);
		}
	}

	/** Passes the parse on, keeping the attributes of each tag for handleTag. */
	private class AttributeKeeper implements ContentHandler {
		private final ContentHandler mHandler;

		AttributeKeeper(ContentHandler handler) {
			mHandler = handler;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			// Copied because a SAX parser's Attributes are only valid during the startElement
			// call.
			mLastAttributes = new org.xml.sax.helpers.AttributesImpl(atts);
			mHandler.startElement(uri, localName, qName, atts);
		}

		@Override
		public void setDocumentLocator(Locator locator) {
			// This and the remaining events are forwarded unchanged, so the Html converter builds
			// its text as usual.
			mHandler.setDocumentLocator(locator);
		}

		@Override
		public void startDocument() throws SAXException {
			mHandler.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			mHandler.endDocument();
		}

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException {
			mHandler.startPrefixMapping(prefix, uri);
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException {
			mHandler.endPrefixMapping(prefix);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			mHandler.endElement(uri, localName, qName);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			mHandler.characters(ch, start, length);
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
			mHandler.ignorableWhitespace(ch, start, length);
		}

		@Override
		public void processingInstruction(String target, String data) throws SAXException {
			mHandler.processingInstruction(target, data);
		}

		@Override
		public void skippedEntity(String name) throws SAXException {
			mHandler.skippedEntity(name);
		}
	}
}
