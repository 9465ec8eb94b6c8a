/*
 * Reads a server list of font entries into FontDB.FontRecord objects through SAX callbacks. Each
 * FontInfo start creates a record, field tags open a text buffer that characters fills, and
 * endElement stores the text in the record and adds the finished record to the list if it passes
 * isValid and has a URL.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.pelrotra.sfreader.font.FontDB;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 查询服务器是否有字体更新
 */
public class FontInfoListHandler extends DefaultHandler{
	/** 原始标签 */
	private static final String TAG_FONT_INFO = "FontInfo";
	private static final String TAG_FONT_NAME = "fontName";
	private static final String TAG_FONT_FILE_SIZE = "fontFileSize";
	private static final String TAG_FONT_FILE_URL = "fontFileURL";
	private static final String TAG_PREVIEW_OF_DAY = "previewOfDay";
	private static final String TAG_PREVIEW_OF_NIGHT = "previewOfNight";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private StringBuilder sb;
	private byte state;
	
	/** 解析结果 */
	private List<FontDB.FontRecord> mFontInfoList;
	private FontDB.FontRecord mFontRecord;
	
	public FontInfoListHandler() {
		// Created up front, so getFontInfoList returns an empty list, not null, when nothing is
		// found.
		mFontInfoList = new ArrayList<FontDB.FontRecord>();
	}
	
	/**
	 * 获取检查更新结果
	 */
	public List<FontDB.FontRecord> getFontInfoList() {
		return mFontInfoList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			// Appends the char range directly; one element's text may arrive over several calls.
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_FONT_INFO)){
			if(mFontRecord != null && mFontRecord.isValid()){
				// A record with an empty or null url is dropped even when isValid accepts it.
				if(!TextUtils.isEmpty(mFontRecord.url)){
					mFontInfoList.add(mFontRecord);
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_FONT_NAME)){
			if(mFontRecord != null && sb != null){
				mFontRecord.name = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_FONT_FILE_SIZE)){
			if(mFontRecord != null && sb != null){
				try {
					// "2048" gives 2048; text that is not a plain integer logs a stack trace and
					// leaves size unchanged.
					mFontRecord.size = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_FONT_FILE_URL)){
			if(mFontRecord != null && sb != null){
				mFontRecord.url = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PREVIEW_OF_DAY)){
			if(mFontRecord != null && sb != null){
				mFontRecord.previewDayUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PREVIEW_OF_NIGHT)){
			if(mFontRecord != null && sb != null){
				mFontRecord.previewNightUrl = sb.toString();
			}
		}
		// Cleared on every end tag, so only text between a field's start and end is kept.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_FONT_INFO)){
			mFontRecord = new FontDB.FontRecord();
		}else if(localName.equalsIgnoreCase(TAG_FONT_NAME) ||
				localName.equalsIgnoreCase(TAG_FONT_FILE_SIZE) ||
				localName.equalsIgnoreCase(TAG_FONT_FILE_URL) ||
				localName.equalsIgnoreCase(TAG_PREVIEW_OF_DAY) ||
				localName.equalsIgnoreCase(TAG_PREVIEW_OF_NIGHT)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

}
