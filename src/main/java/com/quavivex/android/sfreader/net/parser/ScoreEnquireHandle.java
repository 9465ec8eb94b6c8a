/*
 * Reads the current, total and used score figures from a score query reply into one
 * ScoreEnquireItem as a SAX parser streams it. The scoreInfo tag creates the item, each score tag
 * opens a fresh buffer that characters fills, and endElement stores the buffered text as a string.
 * getScoreEnquireItem returns null if no scoreInfo element appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.ScoreEnquireItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScoreEnquireHandle extends DefaultHandler
{

	private final static String TAT_SCOREINFO="scoreInfo";
	private final static String TAG_CURRENTSCORE="currentScore";
	private final static String TAG_TOTALSCORE="totalscore";
	private final static String TAG_USEdSCORE="usedscore";
	private ScoreEnquireItem item;
	
	/**
	 * Left at the Java default 0, which equals STATE_NO, until a score tag starts.
	 */
	private byte state;
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;
	private StringBuilder sb;
	
	public ScoreEnquireItem getScoreEnquireItem()
	{
		return item;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		if(localName.equalsIgnoreCase(TAT_SCOREINFO))//对象项
		{
			item = new ScoreEnquireItem();
		}
		else if (localName.equalsIgnoreCase(TAG_CURRENTSCORE))
		{
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
		else if(localName.equalsIgnoreCase(TAG_TOTALSCORE))
		{
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
		else if(localName.equalsIgnoreCase(TAG_USEdSCORE))
		{
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		String content = new String(ch, start, length);
		if(state == STATE_CONTENT){
			sb.append(content);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// Score tags closed before scoreInfo starts have no item to fill, so their text is
		// discarded.
		if (item == null)
		{
			state = STATE_NO;
			sb = null;
			return;
		}
		if(localName.equalsIgnoreCase(TAG_CURRENTSCORE)){//当前积分
			// The text is stored as is, so an empty element gives an empty string instead of
			// keeping the earlier value.
			item.currentScore=sb.toString();
		}
		else if(localName.equalsIgnoreCase(TAG_TOTALSCORE)){//总积分
			item.totalScore=sb.toString();
		}
		else if(localName.equalsIgnoreCase(TAG_USEdSCORE)){//已使用积分
			item.usedScore=sb.toString();
		}
		state = STATE_NO;
		sb = null;
	}

}
