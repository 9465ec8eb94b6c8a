/*
 * Reads a score query response into a ScoreEnquireItem. A scoreInfo tag creates the item, and the
 * currentScore, totalscore and usedscore tags each collect their text into a fresh buffer.
 * endElement copies that text, still as a string, into the matching field.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.ScoreEnquireItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserScoreHandle extends DefaultHandler {
	
	private static final byte STATE_CONTENT= 1;
	private static final byte STATE_NO = 0;
	
	private static final String TAT_SCOREINFO = "scoreInfo";
	private static final String TAG_CURRENTSCORE = "currentScore";
	private static final String TAG_TOTALSCORE = "totalscore";
	private static final String TAG_USEdSCORE = "usedscore";
	
	private ScoreEnquireItem item;
	private StringBuilder sb;
	private byte state;
	
	public ScoreEnquireItem getScoreEnquireItem() {
		return item;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAT_SCOREINFO)) {
			// Any later scoreInfo tag replaces the item and discards earlier values.
			item = new ScoreEnquireItem();
		} else if (localName.equalsIgnoreCase(TAG_CURRENTSCORE)
				|| localName.equalsIgnoreCase(TAG_TOTALSCORE)
				|| localName.equalsIgnoreCase(TAG_USEdSCORE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Without a scoreInfo element the item was never created, so end tags only reset the
		// buffer state and nothing is stored.
		if(item == null){
			state = STATE_NO;
			sb = null;
			return ;
		}
		// sb is non-null here because the matching start tag created it. Other end tags fall
		// through and only reset the buffer.
		if (localName.equalsIgnoreCase(TAG_CURRENTSCORE)) {
			item.currentScore = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_TOTALSCORE)) {
			item.totalScore = sb.toString();
		} else if (localName.equalsIgnoreCase(TAG_USEdSCORE)) {
			item.usedScore = sb.toString();
		}
		state = STATE_NO;
		sb = null;
	}
	
}
