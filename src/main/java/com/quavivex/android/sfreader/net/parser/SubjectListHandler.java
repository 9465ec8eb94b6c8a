/*
 * Builds a SubjectListRsp from a SAX stream of a subject-list response, one callback at a time.
 * startElement creates the response, its list and each SpecialSubjectInfo as their opening tags
 * arrive, and opens a fresh text buffer for each known leaf tag. characters fills that buffer, and
 * endElement copies it into the field named by the closing tag and then clears it. The response
 * and the current subject are state shared between callbacks. The response tag must therefore open
 * before the list, and the list before its subjects, for the subjects to be kept.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.SpecialSubjectInfo;
import com.quavivex.android.sfreader.data.SubjectListRsp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubjectListHandler extends DefaultHandler {

	private static final String TAG_GET_SUBJECT_INFO_RSP = "GetSubjectInfoRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";// 专题总数
	private static final String TAG_SPECIAL_SUBJECT_LIST = "SpecialSubjectList";
	private static final String TAG_SPECIAL_SUBJECT_INFO = "SpecialSubjectInfo";
	private static final String TAG_SPECIAL_SUBJECT_ID = "specialSubjectID";
	private static final String TAG_SPECIAL_SUBJECT_TYPE = "specialSubjectType";
	private static final String TAG_SPECIAL_SUBJECT_LOGO = "specialSubjectLogo";
	private static final String TAG_SPECIAL_SUBJECT_URL = "specialSubjectUrl";
	private static final String TAG_SPECIAL_SUBJECT_NAME = "specialSubjectName";
	private static final String TAG_SPECIAL_SUBJECT_DESC = "specialSubjectDesc";
	private static final String TAG_CONTENT_ID = "contentId"; 
	
	

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/**
	 * Text of the leaf tag now open; null outside such tags, so text between elements is dropped.
	 */
	private StringBuilder sb;
	/**
	 * STATE_CONTENT only between the start of a known leaf tag and the next end tag of any
	 * element.
	 */
	private byte state;

	private SubjectListRsp mSubjectListRsp = null;
	/**
	 * Subject whose leaf tags are being read; it stays set after its closing tag, so a leaf tag
	 * outside any subject still writes into the last one.
	 */
	private SpecialSubjectInfo mSpecialSubjectInfo = null;

	/** 返回数据 */
	public SubjectListRsp getSpecialSubjectInfoRsp() {
		// Null until a GetSubjectInfoRsp start tag has been seen.
		return mSubjectListRsp;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may deliver one element's text in several calls, so pieces are appended rather
		// than assigned.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {// 获取专题总数
			if (!TextUtils.isEmpty(sb) && mSubjectListRsp != null) {
				try {
					// For example "25" gives 25, while "25 " or a number past the int range throws
					// and is caught, leaving the count as it was.
					mSubjectListRsp.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_ID)) {// 专题ID
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.specialSubjectID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LOGO)) {// 专题logoURL
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_TYPE)) {// 专题类型
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.specialSubjectType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_URL)) {// 专题地址
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.specialSubjectUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_NAME)) {// 专题名称
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.specialSubjectName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_DESC)) {// 专题描述
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.specialSubjectDesc = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null) {
				mSpecialSubjectInfo.contentID = sb.toString();
			}
		}

		// Every closing tag resets capture, known or not, so text is captured only for elements
		// with no child elements.
		sb = null;
		state = STATE_NO;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_ID)
				|| localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_TYPE)
				|| localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LOGO)
				|| localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_URL)
				|| localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_NAME)
				|| localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_DESC) || localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_SUBJECT_INFO_RSP)) {
			// A second response tag would start a new, empty response, dropping what was read
			// before.
			mSubjectListRsp = new SubjectListRsp();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LIST)) {
			if (mSubjectListRsp != null) {
				mSubjectListRsp.specialSubjectInfoList = new ArrayList<SpecialSubjectInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_INFO)) {
			// Added to the list right away, so the fields that endElement sets later show up
			// through the same reference; without an open list the subject is still filled but not
			// kept.
			mSpecialSubjectInfo = new SpecialSubjectInfo();
			if (mSubjectListRsp != null
					&& mSubjectListRsp.specialSubjectInfoList != null
					&& mSpecialSubjectInfo != null) {
				mSubjectListRsp.specialSubjectInfoList.add(mSpecialSubjectInfo);
			}
		}
	}
}
