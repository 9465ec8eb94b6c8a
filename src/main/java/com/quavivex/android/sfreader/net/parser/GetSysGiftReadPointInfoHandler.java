/*
 * Parses a list of gifted reading-point records from XML with SAX into ReadPointRecord objects
 * returned by getmReadPointRecords. Each Record element creates a record that is added to the list
 * at once. Its readPointValue and deadline leaf elements then fill it through a buffer opened in
 * startElement, appended in characters and cleared on every endElement.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ReadPointRecord;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetSysGiftReadPointInfoHandler extends DefaultHandler {
	/** 阅点值 */
	private final static String TAG_READ_POINT_VALUE = "readPointValue";
	/** 截止时间*/
	private final static String TAG_DEAD_LINE = "deadline";

	/** 阅点*/
	private final static String TAG_RECORD = "Record";

	/** 未赋值 */
	private static final byte STATE_NO = 0;
	/**赋值 */
	private static final byte STATE_CONTENT = 1;
	
	private ArrayList<ReadPointRecord> mReadPointRecords;
	private ReadPointRecord mReadPointRecord;
	private StringBuilder sb;
	private byte state;
	
	public GetSysGiftReadPointInfoHandler() {
		mReadPointRecords = new ArrayList<ReadPointRecord>();
	}
	
	public ArrayList<ReadPointRecord> getmReadPointRecords(){
		return mReadPointRecords;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		if (localName.equalsIgnoreCase(TAG_READ_POINT_VALUE)) {//阅点值
			// TextUtils.isEmpty covers both a null and a zero-length buffer, so empty text leaves
			// the field unset.
			if (!TextUtils.isEmpty(sb) && mReadPointRecord != null) {
				try {
					// "300" gives 300; a non-integer such as "3.5" throws, and the value is left
					// as it was.
					mReadPointRecord.readPointValue = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_DEAD_LINE)) {//截止时间
			if (!TextUtils.isEmpty(sb) && mReadPointRecord != null) {
				mReadPointRecord.deadline= sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_READ_POINT_VALUE)//阅点值
				|| localName.equalsIgnoreCase(TAG_DEAD_LINE)//截止时间
				) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_RECORD)) {
			// Listed before its fields arrive, so a Record with no children still appears with
			// unset fields.
			mReadPointRecord = new ReadPointRecord();
			mReadPointRecords.add(mReadPointRecord);
		}
	}
}
