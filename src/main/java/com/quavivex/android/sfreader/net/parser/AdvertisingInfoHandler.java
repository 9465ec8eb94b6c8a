/*
 * Fills one AdvertisingInfo from a SAX stream of an advertising-detail response. startElement
 * creates the object when AdvertisingInfo opens; for each recognised field tag it switches to
 * collecting and starts a fresh buffer. characters appends text only while collecting, and
 * endElement copies the buffer into the matching field and then stops collecting. Field tags that
 * close before any AdvertisingInfo has opened are discarded. A later AdvertisingInfo replaces the
 * earlier one, so getAdvertisingInfo returns the last one parsed, or null if none appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.AdvertisingInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 根据广告Id获取广告的详情
 */
public class AdvertisingInfoHandler extends DefaultHandler{
	
	/**
	 * State becomes STATE_CONTENT only together with a new sb, so whenever characters sees
	 * STATE_CONTENT the buffer already exists.
	 */
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	private byte state = STATE_NO;
	
	private static final String TAG_GET_ADVERTISING_INFO_RSP = "GetAdvertisingInfoRsp";
	private static final String TAG_ADVERTISING_INFO = "AdvertisingInfo";
	
	private static final String TAG_ADVERTISING_TYPE = "type";
	private static final String TAG_ADVERTISING_ID = "advertisingId";
	private static final String TAG_PICTURE_URL = "pictureUrl";
	private static final String TAG_SUBJECT_ID = "subjectId";
	private static final String TAG_SUBJECT_NAME = "subjectName";
	private static final String TAG_ACTIVITIES_URL = "activitiesUrl";
	private static final String TAG_ACTIVITIES_TYPE = "activitiesType";
	private static final String TAG_MONTH_PRODUCT_ID = "monthProductId";
	private static final String TAG_MONTH_PRODUCT_NAME = "monthProductName";
	private static final String TAG_CONTENT_ID = "contentId";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_IS_VOICE_READ = "isVoiceRead";
	private static final String TAG_SOFTWARE_URL = "softwareUrl";
	private static final String TAG_SOFTWARE_PKG_NAME = "softwarePackName";
	private static final String TAG_SOFTWARE_RUN_CLASS_NAME = "runClassName";
	
	private StringBuilder sb;
	private AdvertisingInfo mAdvertisingInfo;
	
	/**
	 * Meant to be read after parsing finishes; it is null when the stream had no AdvertisingInfo
	 * element.
	 */
	public AdvertisingInfo getAdvertisingInfo() {
		return mAdvertisingInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only localName is compared, never qName, and the comparison ignores case, so
		// ADVERTISINGID matches as well as advertisingId.
		if (localName.equalsIgnoreCase(TAG_ADVERTISING_TYPE)
				|| localName.equalsIgnoreCase(TAG_ADVERTISING_ID)
				|| localName.equalsIgnoreCase(TAG_PICTURE_URL)
				|| localName.equalsIgnoreCase(TAG_SUBJECT_ID)
				|| localName.equalsIgnoreCase(TAG_SUBJECT_NAME)
				|| localName.equalsIgnoreCase(TAG_ACTIVITIES_URL)
				|| localName.equalsIgnoreCase(TAG_ACTIVITIES_TYPE)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_ID)
				|| localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_NAME)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_IS_VOICE_READ)
				|| localName.equalsIgnoreCase(TAG_SOFTWARE_URL)
				|| localName.equalsIgnoreCase(TAG_SOFTWARE_PKG_NAME)
				|| localName.equalsIgnoreCase(TAG_SOFTWARE_RUN_CLASS_NAME) ) {
			state = STATE_CONTENT;
			// A new buffer for each field keeps the previous field's text from leaking into this
			// one.
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_ADVERTISING_INFO)) {
			mAdvertisingInfo = new AdvertisingInfo();
		} 
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text between elements, such as indentation whitespace, arrives while state is STATE_NO
		// and is dropped.
		if (state == STATE_CONTENT) {
			String s = new String(ch, start, length);
			sb.append(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// This guards every branch below: values that close before an AdvertisingInfo opens are
		// thrown away instead of dereferencing a null object.
		if (mAdvertisingInfo == null) {
			state = STATE_NO;
			return;
		} 
		
		if (localName.equalsIgnoreCase(TAG_ADVERTISING_TYPE)) {
			// The text is used as collected, without trimming, so Integer.valueOf fails on " 2" as
			// well as on "abc". The exception is swallowed and advertisingType keeps its previous
			// value. An empty element such as "<type></type>" is skipped by the isEmpty check.
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 广告类型
				try {
					mAdvertisingInfo.advertisingType = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_ADVERTISING_ID)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 广告Id
				mAdvertisingInfo.advertisingId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PICTURE_URL)) {
			// The pictureUrl element's text is stored in the cover field of AdvertisingInfo.
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 图片地址
				mAdvertisingInfo.cover = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUBJECT_ID)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 栏目Id
				mAdvertisingInfo.subjectId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SUBJECT_NAME)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 栏目名称
				mAdvertisingInfo.subjectName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ACTIVITIES_URL)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 活动访问地址
				mAdvertisingInfo.activitiesUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ACTIVITIES_TYPE)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 活动类型
				mAdvertisingInfo.activitiesType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_ID)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 包月包Id
				mAdvertisingInfo.monthProductId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MONTH_PRODUCT_NAME)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 包月包名称
				mAdvertisingInfo.monthProductName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 内容Id
				mAdvertisingInfo.contentId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 内容名称
				mAdvertisingInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_VOICE_READ)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 是否为声音书
				try {
					// Boolean.valueOf yields true only for "true" in any letter case, so "1" or
					// "yes" become false.
					mAdvertisingInfo.isVoiceRead = Boolean.valueOf(sb.toString());;
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SOFTWARE_URL)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 软件地址
				mAdvertisingInfo.softwareUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SOFTWARE_PKG_NAME)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 软件包名
				mAdvertisingInfo.softwarePackName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SOFTWARE_RUN_CLASS_NAME)) {
			if (! TextUtils.isEmpty(sb) && mAdvertisingInfo != null) {
				// 运行类
				mAdvertisingInfo.runClassName = sb.toString();
			}
		}
		
		// State is reset after every closing tag, including AdvertisingInfo and unknown tags, so
		// only text inside a field tag is kept. sb itself stays until the next field tag replaces
		// it.
		state = STATE_NO;
	}
}
