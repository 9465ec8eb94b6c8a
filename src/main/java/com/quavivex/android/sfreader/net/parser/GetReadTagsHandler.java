/*
 * Parses a tag-list XML response with SAX into a list of ReadTag objects returned by getmReadTags.
 * Each Tag element creates a ReadTag that is added to the list at once. The tagId, tagName and
 * pconfigId leaf elements then fill the most recent one through a buffer that startElement opens,
 * characters appends to and endElement clears.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ReadTag;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetReadTagsHandler extends DefaultHandler {
	/** 标签ID */
	private final static String TAG_TAG_ID = "tagId";
	/** 标签名称*/
	private final static String TAG_TAG_NAME = "tagName";
	/** 标签偏好编号 */
	private final static String TAG_TAG_PCONFIG_ID = "pconfigId";

	/** 标签*/
	private final static String TAG_TAG = "Tag";

	/** 未赋值 */
	private static final byte STATE_NO = 0;
	/**赋值 */
	private static final byte STATE_CONTENT = 1;
	
	private ArrayList<ReadTag> mReadTags;
	private ReadTag mReadTag;
	private StringBuilder sb;
	private byte state;
	
	public GetReadTagsHandler() {
		mReadTags = new ArrayList<ReadTag>();
	}
	
	public ArrayList<ReadTag> getmReadTags(){
		return mReadTags;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk is copied to a String first; one value may arrive in several chunks, so they
		// are appended in order.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TAG_ID)) {//标签ID
			// TextUtils.isEmpty treats a null and a zero-length buffer alike, so an empty element
			// leaves the field unset.
			if (!TextUtils.isEmpty(sb) && mReadTag != null) {
				mReadTag.id = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TAG_NAME)) {//标签名称
			if (!TextUtils.isEmpty(sb) && mReadTag != null) {
				mReadTag.name = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_TAG_PCONFIG_ID)) {//标签偏好
			if (!TextUtils.isEmpty(sb) && mReadTag!=null) {
				mReadTag.pconfigId = sb.toString();
			}
		}
		// Any closing tag ends text collection until the next tracked field starts.
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TAG_ID)//标签ID
				|| localName.equalsIgnoreCase(TAG_TAG_NAME)//标签名称
				||localName.equalsIgnoreCase(TAG_TAG_PCONFIG_ID)//标签偏好ID
				) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TAG)) {
			mReadTag = new ReadTag();
			mReadTags.add(mReadTag);
		}
	}
}
