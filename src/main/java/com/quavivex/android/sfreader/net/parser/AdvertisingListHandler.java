/*
 * Builds a list of AdvertisingInfo objects from a SAX stream of an advertising-list response.
 * AdvertisingList opens a new list, each AdvertisingInfo opens a new object, and recognised field
 * tags start a fresh buffer that characters fills. On each closing field tag, endElement writes
 * the buffer into the current object; on a closing AdvertisingInfo, it appends that object to the
 * list. After every closing tag the buffer is set to null and collection stops, so text between
 * tags is never stored.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.AdvertisingInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 根据分类广告列表返回的结构
 */
public class AdvertisingListHandler extends DefaultHandler {
	
	private static final String TAG_GET_FREE_CONTENT_RSP = "GetAdvertisingListRsp";
	private static final String TAG_ADVERTISING_LIST = "AdvertisingList";
	private static final String TAG_ADVERTISING_INFO = "AdvertisingInfo";
	
	private static final String TAG_RECORD_COUNT = "recordCount";
	private static final String TAG_AD_TITLE = "adTitle";
	private static final String TAG_REC_CONTENT = "recContent";
	private static final String TAG_ICON_FILE = "iconFile";
	private static final String TAG_ADVERTISING_ID = "advertisingId";
	private static final String TAG_TYPE = "type";
	private static final String TAG_COVER_TYPE = "coverType";
	private static final String TAG_COVER = "cover";
	private static final String TAG_PICTURE = "pictureUrl";
	private static final String TAG_SUBJECT_ID = "subjectId";
	private static final String TAG_SUBJECT_NAME = "subjectName";
	private static final String TAG_ACTIVITIES_URL = "activitiesUrl";
	private static final String TAG_ACTIVITIES_TYPE = "activitiesType";
	private static final String TAG_MONTH_PRODUCT_ID = "monthProductId";
	private static final String TAG_MONTH_PRODUCT_NAME = "monthProductName";
	private static final String TAG_CONTENT_ID = "contentId";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_IS_VOICE_READER = "isVoiceRead";
	private static final String TAG_SOFTWARE_URL = "softwareUrl";
	private static final String TAG_SOFTWARE_PACK_NAME = "softwarePackName";
	private static final String TAG_RUN_CLASS_NAME = "runClassName";
	
	private static final byte STATE_NO = 0x00;
	private static final byte STATE_CONTENT = 0x01;
	
	private byte state = STATE_NO;
	private StringBuilder sb;
	/**
	 * This field is public and is also returned by getAdvertisingList. It stays null until an
	 * AdvertisingList element opens, and a second AdvertisingList replaces it with a new empty
	 * list.
	 */
	public ArrayList<AdvertisingInfo> advertisingList;
	/**
	 * This is the object currently being filled. It keeps pointing at the last one added until the
	 * next AdvertisingInfo opens, so a field tag between two entries writes into the entry already
	 * in the list.
	 */
	private AdvertisingInfo advertisingInfo;
	
	/**
	 * Returns null if the response had no AdvertisingList element, and an empty list if that
	 * element had no AdvertisingInfo children.
	 */
	public ArrayList<AdvertisingInfo> getAdvertisingList() {
		return advertisingList;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The root element needs no action; its empty branch only keeps it from reaching the
		// checks below.
		if (localName.equalsIgnoreCase(TAG_GET_FREE_CONTENT_RSP)) {
		} else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_ADVERTISING_ID)
				|| localName.equalsIgnoreCase(TAG_TYPE)
				|| localName.equalsIgnoreCase(TAG_COVER_TYPE)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_PICTURE)
				|| localName.equalsIgnoreCase(TAG_SUBJECT_ID)
				|| localName.equalsIgnoreCase(TAG_SUBJECT_NAME)
				|| localName.equalsIgnoreCase(TAG_ACTIVITIES_URL)
				|| localName.equalsIgnoreCase(TAG_ACTIVITIES_TYPE)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_ID)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_NAME)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_IS_VOICE_READER)
				|| localName.equalsIgnoreCase(TAG_SOFTWARE_URL)
				|| localName.equalsIgnoreCase(TAG_SOFTWARE_PACK_NAME)
				|| localName.equalsIgnoreCase(TAG_RUN_CLASS_NAME)
				|| localName.equalsIgnoreCase(TAG_AD_TITLE)
				|| localName.equalsIgnoreCase(TAG_REC_CONTENT)
				|| localName.equalsIgnoreCase(TAG_ICON_FILE)) {
			// recordCount is collected here like the other fields, but endElement drops its value.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_ADVERTISING_LIST)) {
			// The list is created when its element opens, so AdvertisingInfo elements appearing
			// before it are parsed but never added.
			advertisingList = new ArrayList<AdvertisingInfo>();
		} else if (localName.equalsIgnoreCase(TAG_ADVERTISING_INFO)) {
			advertisingInfo = new AdvertisingInfo();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// sb is null after every closing tag, so this check covers text that arrives before any
		// field tag has opened.
		if (state == STATE_CONTENT && (sb != null)) {
			sb.append(s);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_ADVERTISING_INFO)) {
			// The add happens only on the closing tag, after the object's fields have been set; an
			// AdvertisingInfo seen before any AdvertisingList is left out.
			if (advertisingInfo != null && advertisingList != null) {
				advertisingList.add(advertisingInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)) {
			
		} else if (localName.equalsIgnoreCase(TAG_AD_TITLE)) {
			// Only a non-null buffer is required here, so an empty element is still stored:
			// "<adTitle></adTitle>" sets adTitle to "".
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.adTitle = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_REC_CONTENT)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.recContent = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ICON_FILE)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.iconFile = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ADVERTISING_ID)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.advertisingId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb != null && advertisingInfo != null) {
				try {
					// An empty or non-numeric value, for example "" or "x1", throws
					// NumberFormatException here. The exception is swallowed and advertisingType
					// keeps its prior value.
					advertisingInfo.advertisingType = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COVER_TYPE)) {
			if (sb != null && advertisingInfo != null) {
				try {
					// The same rule as for type applies: "2" gives coverType 2, and anything that
					// is not a plain decimal integer leaves coverType unchanged.
					advertisingInfo.coverType = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_COVER)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.cover = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PICTURE)) {
			if (sb != null && advertisingInfo != null) {
				// In this handler pictureUrl and cover fill two separate fields.
				advertisingInfo.pictureUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUBJECT_ID)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.subjectId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUBJECT_NAME)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.subjectName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ACTIVITIES_URL)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.activitiesUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ACTIVITIES_TYPE)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.activitiesType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_ID)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.monthProductId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_NAME)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.monthProductName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.contentId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_VOICE_READER)) {
			if (sb != null && advertisingInfo != null) {
				try {
					// Boolean.valueOf yields true only for "true" in any letter case; "1" gives
					// false.
					advertisingInfo.isVoiceRead = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SOFTWARE_URL)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.softwareUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SOFTWARE_PACK_NAME)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.softwarePackName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RUN_CLASS_NAME)) {
			if (sb != null && advertisingInfo != null) {
				advertisingInfo.runClassName = sb.toString();
			}
		}
		
		// 置空
		sb = null;
		// State is also reset after a closing AdvertisingInfo or AdvertisingList, so a field tag
		// must open again before any text is kept.
		state = STATE_NO;
	}

}
