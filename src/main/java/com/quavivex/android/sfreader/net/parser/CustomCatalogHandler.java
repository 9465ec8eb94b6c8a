/*
 * Parses a GetCustomCatalogListRsp SAX stream into a ColumnInfo holding a record count, a
 * customState flag and a list of CatalogInfo entries. The root tag creates the ColumnInfo,
 * CatalogList creates the list and attaches it, and each CatalogInfo is appended as soon as it
 * opens, so its fields are filled in place as leaf tags close. Leaf text is gathered through the
 * shared sb and state fields. getCatalogInfos should be called after parsing, because it rewrites
 * entry states based on customState.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.ColumnInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustomCatalogHandler extends DefaultHandler {
	
	//标签名称
	private static final String TAG_GET_CUSTOM_CATALOG_LIST_RSP = "GetCustomCatalogListRsp";
	private static final String TAG_CATALOG_LIST = "CatalogList";
	private static final String TAG_CATALOG_INFO = "CatalogInfo";
	private static final String TAG_CATALOG_ID = "catalogId";
	private static final String TAG_CATALOG_NAME = "catalogName";
	private static final String TAG_CATALOG_TYPE = "catalogType";
	private static final String TAG_STATE = "state";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_CUSTOM_STATE = "customState";
	//解析状态
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private CatalogInfo catalogInfo;
	private ColumnInfo mCatalogInfos;
	private ArrayList<CatalogInfo> catalogInfolList;
	private StringBuilder sb;
	private byte state;
	
	public ColumnInfo getCatalogInfos(){
		// When customState is false, every entry's state is overwritten with "1", whatever text
		// was parsed; these are the same objects the returned ColumnInfo holds when CatalogList
		// followed the root tag.
		if(mCatalogInfos != null && catalogInfolList != null && !mCatalogInfos.customState) {
			Iterator<CatalogInfo> iterator = catalogInfolList.iterator();
			while (iterator.hasNext()) {
				iterator.next().state = "1";
			}
		}
		return mCatalogInfos;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// catalogInfo is set only once the first CatalogInfo opens, so every field closing before
		// that, totalRecordCount and customState included, is discarded.
		if(catalogInfo == null){
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			// The catalog text fields are stored even when empty, as an empty string.
			if(sb != null ){
				catalogInfo.catalogID = sb.toString();
			}
					
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if(sb != null){
				catalogInfo.catalogName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_TYPE)) {
			if(sb != null){
				catalogInfo.catalogType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_STATE)) {
			if(sb != null){
				catalogInfo.state = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if(sb != null){
				// Integer.valueOf throws for empty or non-numeric text such as "" or "ten", and
				// the catch leaves recordCount unchanged.
				try {
					mCatalogInfos.recordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {}
			}
		}else if (localName.equalsIgnoreCase(TAG_CUSTOM_STATE)) {
			if(sb != null){
				try {
					// Boolean.valueOf maps "true" in any letter case to true and any other text to
					// false.
					mCatalogInfos.customState = Boolean.valueOf(sb.toString());
				} catch (Exception e) {}
			}
		}
		
		// Reset after every closing tag so no field inherits leftover text.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_TYPE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_STATE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CUSTOM_STATE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_CUSTOM_CATALOG_LIST_RSP)) {
			mCatalogInfos = new ColumnInfo();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_LIST)) {
			catalogInfolList = new ArrayList<CatalogInfo>();
			// The list is attached only when the root tag opened first; otherwise it is still
			// filled, but getCatalogInfos returns null.
			if(mCatalogInfos != null){
				mCatalogInfos.catalogInfoList = catalogInfolList;
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_INFO)) {
			catalogInfo = new CatalogInfo();
			if(catalogInfolList != null){
				// The entry is added at its opening tag, so it is in the list even if none of its
				// fields ever close.
				catalogInfolList.add(catalogInfo);
			}
		}
		
	}

}
