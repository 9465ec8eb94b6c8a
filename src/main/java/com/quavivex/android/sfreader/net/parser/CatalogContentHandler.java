/*
 * Parses catalog listing responses, which arrive under any of three root element names, into a
 * CatalogContent. The result holds catalog details and a list of ContentInfo entries. A root tag
 * creates the result, and the list tag gives it an empty list. A ContentInfo tag starts an entry
 * and sets isCatalogItem; its closing tag clears the flag and appends the entry. Leaf tags capture
 * text into a buffer. endElement stores that text on the current entry or on the catalog, and
 * isCatalogItem decides the target for tags used at both levels. getCatalogContent returns null
 * when no root tag was seen.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogContentHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	private byte state;

	private static final String TAG_GET_CATALOG_CONTENT_RSP = "GetCatalogContentRsp";
	private static final String TAG_GET_SERIES_LIST_CONTENT_RSP = "GetSeriesListContentRsp";
	private static final String TAG_CONTENT_INFO_LIST = "ContentInfoList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_RECOMMEND = "recommend";
	private static final String TAG_ONLINE_DATE = "onlineDate";
	private static final String TAG_MARK = "mark";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_BIG_LOGO = "bigLogo";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_DETAIL = "detail";
	private static final String TAG_CATALOG_TYPE = "catalogType";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_CURRENT_STATE = "currentState";
	private static final String TAG_PRICE = "price";
	private static final String TAG_VALID_PERIOD = "validperiod";
	private static final String TAG_READ_POINT_PRICE = "readPointPrice";
	private static final String TAG_PRODUCT_CP_NAME = "productCPName";
	private static final String TAG_UPDATE_TIME = "updateTime";
	private static final String TAG_GET_CATALOG_CONTENT_BY_NAME_RSP = "GetContentByCatalogNameRsp";
	private static final String TAG_BEC_VIP = "becVip";

	/**
	 * True between a ContentInfo start tag and its end tag; it routes description, updateTime and
	 * totalRecordCount, whose names occur at both levels.
	 */
	private boolean isCatalogItem;
	private StringBuilder sb;
	private CatalogContent catalogContent;
	/**
	 * Current entry; it keeps pointing at the last entry after that entry closes, until the next
	 * ContentInfo start.
	 */
	private ContentInfo catalogItem;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text that arrives in several pieces is joined in the open buffer; text outside a
		// captured leaf is ignored because state is STATE_NO.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(value);
			}
		}
	}

	public CatalogContent getCatalogContent() {
		return catalogContent;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Before any root element there is nowhere to store values, but the buffer and state are
		// still cleared so the next leaf starts fresh.
		if (catalogContent == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			isCatalogItem = false;
			// Appended at its closing tag, after all its fields are set; it is dropped if no
			// ContentInfoList was opened.
			if (catalogContent.contentInfoList != null && catalogItem != null) {
				catalogContent.contentInfoList.add(catalogItem);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (catalogItem != null && sb != null) {
				catalogItem.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (catalogItem != null && sb != null) {
				catalogItem.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (catalogItem != null && sb != null) {
				catalogItem.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RECOMMEND)) {
			if (catalogItem != null && sb != null) {
				catalogItem.recSentence = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IMAGE)) {
			if (catalogItem != null && sb != null) {
			}
		} else if (localName.equalsIgnoreCase(TAG_ONLINE_DATE)) {
			if (catalogItem != null && sb != null) {
				catalogItem.onlineDate = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MARK)) {
			if (catalogItem != null && sb != null) {
				try {
					// Float.valueOf accepts text such as "4.5"; text it cannot parse is ignored,
					// and mark keeps its prior value.
					catalogItem.mark = Float.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (sb != null) {
				catalogItem.logoUrl = sb.toString();
			}
		}
		// 版权标记
		else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			if (sb != null) {
				catalogItem.copyrightMark = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DETAIL)) {
			if (sb != null) {
				catalogContent.detail = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BIG_LOGO)) {
			if (sb != null) {
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (sb != null) {
				// Inside ContentInfo the description belongs to the entry; once the entry has
				// closed, isCatalogItem is false and the same tag describes the catalog itself.
				if (isCatalogItem) {
					if (catalogItem != null) {
						catalogItem.description = sb.toString();
					}
				} else {
					catalogContent.description = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_TYPE)) {
			if (sb != null) {
				catalogContent.catalogType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (!TextUtils.isEmpty(sb)) {
				try {
					// A totalRecordCount inside an entry is read but discarded; only the
					// catalog-level count is stored.
					if (!isCatalogItem) {
						catalogContent.totalRecordCount = Integer.valueOf(sb
								.toString());
					}
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_GET_CATALOG_CONTENT_RSP)
				|| localName.equalsIgnoreCase(TAG_GET_SERIES_LIST_CONTENT_RSP)
				|| localName
						.equalsIgnoreCase(TAG_GET_CATALOG_CONTENT_BY_NAME_RSP)) {
			// closing root element: nothing to store
		} else if (localName.equalsIgnoreCase(TAG_CURRENT_STATE)) {
			if (sb != null && catalogContent != null) {
				catalogContent.currentState = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			if (!TextUtils.isEmpty(sb) && catalogContent != null) {
				try {
					// Price must be a whole number: "12" stores 12, while "12.5" throws, is
					// swallowed, and leaves price unchanged.
					catalogContent.price = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_VALID_PERIOD)) {
			if (sb != null && catalogContent != null) {
				catalogContent.validperiod = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			if (sb != null && catalogContent != null) {
				catalogContent.readPointPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_CP_NAME)) {
			if (sb != null && catalogContent != null) {
				catalogContent.productCPName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_TIME)) {
			// Inside an entry, updateTime goes to the entry; outside one, it goes to the catalog.
			if (sb != null && catalogItem != null && isCatalogItem) {
				catalogItem.updateTime = sb.toString();
			} else if (sb != null && catalogContent != null && !isCatalogItem) {
				catalogContent.updateTime = sb.toString();
			}
		}
		//判断用户是否为VIP 
		else if (localName.equalsIgnoreCase(TAG_BEC_VIP)) {
			if (sb != null && catalogContent != null && !TextUtils.isEmpty(sb)) {
				try {
					// Boolean.valueOf gives true only for "true" in any letter case, so "1" or
					// "yes" sets vipFlag to false.
					catalogContent.vipFlag =Boolean.valueOf(sb.toString()).booleanValue();
					
				} catch (Exception e) {
				}
			}	
		}
		// Reset after every closing tag, so the next leaf begins with an empty buffer and text
		// between tags is not captured.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Entry mode is switched on before the child tags arrive, so tags with shared names go to
		// this entry.
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			catalogItem = new ContentInfo();
			isCatalogItem = true;
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_RECOMMEND)
				|| localName.equalsIgnoreCase(TAG_ONLINE_DATE)
				|| localName.equalsIgnoreCase(TAG_MARK)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_DETAIL)
				|| localName.equalsIgnoreCase(TAG_CATALOG_TYPE)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CURRENT_STATE)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_VALID_PERIOD)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_PRODUCT_CP_NAME)
				|| localName.equalsIgnoreCase(TAG_UPDATE_TIME)
				|| localName.equalsIgnoreCase(TAG_BEC_VIP)) {
			// Every tag in the list above gets a new empty buffer, so a self-closing tag yields an
			// empty string where endElement checks only for null.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_CATALOG_CONTENT_RSP)
				|| localName.equalsIgnoreCase(TAG_GET_SERIES_LIST_CONTENT_RSP)
				|| localName
						.equalsIgnoreCase(TAG_GET_CATALOG_CONTENT_BY_NAME_RSP)) {
			// All three response roots produce the same CatalogContent shape.
			catalogContent = new CatalogContent();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)) {
			// Expects a root element to have opened first, because catalogContent is dereferenced
			// here.
			catalogContent.contentInfoList = new ArrayList<ContentInfo>();
		}
	}

}
