/*
 * Parses a category list into a TypeClassInfo. startDocument creates the result, a Types element
 * opens a list, and each Type element builds a Type whose ID, ClassName and PicUrl text is
 * gathered through sb, adding it to the list at its end tag. The list is attached to the result
 * only when Types closes, so a document that stops before then leaves the result without a list.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.Type;
import com.quavivex.android.sfreader.entity.TypeClassInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TypeClassHandler extends DefaultHandler {

	private final static String TAG_TYPES = "Types";
	private final static String TAG_TYPE = "Type";
	private final static String TAG_ID = "ID";
	private final static String TAG_CLASS_NAME = "ClassName";
	private final static String TAG_PIC_URL = "PicUrl";

		
	/**
	 * Created at each Types start, replacing any earlier list.
	 */
	List<Type> TypeClassList;	
	TypeClassInfo mTypeClassInfo;
	Type mTypeClass;
	
	private StringBuilder sb;
	private byte state;
	
	public TypeClassHandler() {
		

	}
	
	

	public TypeClassInfo getmTypeClassInfo() {
		return mTypeClassInfo;
	}



	// 无内容
	private static final byte STATE_NO = 0;
	// 元素标志节点，有文本
	private static final byte STATE_CONTENT = 1;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new result for each document, so the handler can parse again; getmTypeClassInfo
		// returns null before the first parse.
		mTypeClassInfo = new TypeClassInfo();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equals(TAG_TYPES)) {
			// Count comes from the first attribute by position, whatever its name; under SAX a
			// Types element with no attributes yields null here.
			mTypeClassInfo.setCount(attributes.getValue(0));
			TypeClassList = new ArrayList<Type>();
		}else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			mTypeClass = new Type();			
		} else if (localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_CLASS_NAME)
				|| localName.equalsIgnoreCase(TAG_PIC_URL)) { 
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Guards against an endElement arriving before startDocument, while still resetting the
		// buffer state.
		if (mTypeClassInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		
		// Start tags match case-insensitively, but end tags are compared with equals, so they must
		// match the constants' case exactly.
		if (localName.equals(TAG_ID)) {
			if(mTypeClass!=null&&sb!=null){
				mTypeClass.setID(sb.toString());
			}
		}
		else if (localName.equals(TAG_CLASS_NAME)) {
			if(mTypeClass!=null&&sb!=null){
				mTypeClass.setClassName(sb.toString());
			}
		}
		else if (localName.equals(TAG_PIC_URL)) {
			if(mTypeClass!=null&&sb!=null){
				mTypeClass.setPicUrl(sb.toString());
			}
		}
		else if (localName.equals(TAG_TYPE)) {
			if(TypeClassList!=null&&mTypeClass!=null){
				// A Type is kept only if a Types start has created the list.
				TypeClassList.add(mTypeClass);
			}
		}		
		else if (localName.equals(TAG_TYPES)) {
			if(mTypeClassInfo!=null&&TypeClassList!=null)
				mTypeClassInfo.setTypeClassList(TypeClassList);
		}
		
		sb = null;
		state = STATE_NO;
	}

}
