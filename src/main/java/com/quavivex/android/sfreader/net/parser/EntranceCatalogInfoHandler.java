/*
 * Collects the catalog list from a catalog list response. The list is created when the
 * GetEntranceCatalogInfoRsp root opens, and each Catalog element creates an item. The id and name
 * leaves capture text that endElement copies into the current item, and the item is appended when
 * its Catalog element ends. getEntranceCatalogInfo returns null if the root never appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.EntranceCatalogInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取渠道栏目列表接口解析
 */
public class EntranceCatalogInfoHandler extends DefaultHandler{
	/**
	 * 当前状态
	 */
	private byte state;
	/**
	 * 无状态
	 */
	private final static byte STATE_NO = 0;
	/**
	 * 获取内容状态
	 */
	private final static byte STATE_CONTENT = 1;
	
	/**
	 * 栏目列表
	 */
	private ArrayList<EntranceCatalogInfo> mEntranceCatalogInfos = null;
	/**
	 * 栏目信息
	 */
	private EntranceCatalogInfo mEntranceCatalogInfo = null;
	private StringBuilder sb;
	
	private final static String TAG_GET_ENTRANCE_CATALOG_INFO_RSP = "GetEntranceCatalogInfoRsp";
	private final static String TAG_CATALOG = "Catalog";
	/**
	 * Matched without case against any element named id, so an id that appears after a Catalog has
	 * closed still writes to that last item, which is already in the list.
	 */
	private final static String TAG_CATALOG_ID = "id";
	private final static String TAG_CATALOG_NAME = "name";
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(ch, start, length);
			}
		}
	}
	
	public ArrayList<EntranceCatalogInfo> getEntranceCatalogInfo(){
		return mEntranceCatalogInfos;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CATALOG)) {
			// Items are added at their end tag, so a Catalog that ends before the root list exists
			// is dropped.
			if (mEntranceCatalogInfo != null && mEntranceCatalogInfos != null) {
				mEntranceCatalogInfos.add(mEntranceCatalogInfo);
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			// An empty id or name element leaves the field unset.
			if(!TextUtils.isEmpty(sb) && mEntranceCatalogInfo != null){
				mEntranceCatalogInfo.catalogID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if(!TextUtils.isEmpty(sb) && mEntranceCatalogInfo != null){
				mEntranceCatalogInfo.catalogName = sb.toString();
			}
		}
		// Reset on every end tag so that only text inside id or name is kept.
		sb = null;
		state = STATE_NO;
	}
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CATALOG_ID)||localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if (localName.equalsIgnoreCase(TAG_GET_ENTRANCE_CATALOG_INFO_RSP)) {
			mEntranceCatalogInfos = new ArrayList<EntranceCatalogInfo>();
		}else if (localName.equalsIgnoreCase(TAG_CATALOG)) {
			// The item stays referenced after its end tag until the next Catalog start replaces
			// it.
			mEntranceCatalogInfo = new EntranceCatalogInfo();
		}
	}
}
