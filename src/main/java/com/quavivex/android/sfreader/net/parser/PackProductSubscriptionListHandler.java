/*
 * Parses a subscription list XML stream with SAX into a list of CatalogInfo objects, which
 * getCatalogInfoList returns after parsing. A packproductInfoList start tag creates the list, and
 * each CatalogInfo start tag creates a new item. The listed leaf tags open a text buffer that
 * characters fills, and endElement copies that buffer into the current item. The item is added to
 * the list when its CatalogInfo tag closes, and tag names match case-insensitively.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.CatalogInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PackProductSubscriptionListHandler extends DefaultHandler
{
    private static final String TAG_PACK_PRODUCT_INFO_LIST = "packproductInfoList";
    private static final String TAG_PARENT_CATALOG_ID = "parentCatalogID";
    private static final String TAG_PARENT_CATALOG_NAME = "parentCatalogName";
    private static final String TAG_CATALOG_ID = "catalogID";
    private static final String TAG_CATALOG_NAME = "catalogName";
    private static final String TAG_CATALOG_INFO = "CatalogInfo";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_FEE = "fee";
    private static final String TAG_TOTAL_COUNT = "totalCount";
    private static final String TAG_SUBSCRIBE_TIME = "subscribeTime";
    private static final String TAG_CHARGE_CHANNEL = "chargeChannel";
    
    /**
     * Null until a packproductInfoList start tag is seen, so items that close before then are not
     * kept.
     */
    private ArrayList<CatalogInfo> catalogInfolList;
    /**
     * Current item; it is set at each CatalogInfo start and never cleared.
     */
    private CatalogInfo catalogInfo;
    private StringBuilder sb;
    private byte state;
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;
    
    public ArrayList<CatalogInfo> getCatalogInfoList()
    {
        return catalogInfolList;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // One element's text may arrive in several chunks, so each chunk is appended.
        String temp = new String(ch, start, length);
        if (state == STATE_CONTENT)
        {
            if (sb != null) sb.append(temp);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Until the first CatalogInfo opens there is no target, so end tags only reset the buffer;
        // catalogInfo is never cleared afterwards, so this guard stops applying once one item
        // exists.
        if (catalogInfo == null)
        {
            sb = null;
            state = STATE_NO;
            return;
        }
        
        if (localName.equalsIgnoreCase(TAG_PARENT_CATALOG_ID))
        {
            // Only a null buffer is skipped, so an empty element such as <fee></fee> still stores
            // an empty string.
            if (sb != null) catalogInfo.parentCatalogID = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_PARENT_CATALOG_NAME))
        {
            if (sb != null) catalogInfo.parentCatalogName = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CATALOG_ID))
        {
            if (sb != null) catalogInfo.catalogID = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME))
        {
            if (sb != null) catalogInfo.catalogName = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_IMAGE))
        {
            if (sb != null) catalogInfo.image = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_FEE))
        {
            if (sb != null) catalogInfo.fee = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CATALOG_INFO))
        {
            // CatalogInfo's start tag opens no buffer and each child's end tag clears it, so
            // logoUrl is set here only if a listed leaf is still open when CatalogInfo closes.
            if (sb != null && catalogInfo != null)catalogInfo.logoUrl = sb.toString();
            // The item is added at its end tag, after all its fields are filled.
            if (catalogInfolList != null) catalogInfolList.add(catalogInfo);
        }
        else if (localName.equalsIgnoreCase(TAG_TOTAL_COUNT))
        {
            if (sb != null)
            {
                try
                {
                    // Non-numeric text, for example "10 " with a trailing space, throws and is
                    // ignored, leaving contentCount unchanged; "10" gives 10.
                    catalogInfo.contentCount = Integer.valueOf(sb.toString());
                }
                catch (Exception e)
                {
                }
            }
        }
        else if (localName.equalsIgnoreCase(TAG_SUBSCRIBE_TIME))
        {
            if (sb != null) catalogInfo.subscribeTime = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CHARGE_CHANNEL))
        {
            if (sb != null)
            {
                try
                {
                    catalogInfo.chargeChannel = Integer.valueOf(sb.toString());
                }
                catch (Exception e)
                {
                }
            }
        }
        
        // The buffer is cleared on every end tag, so text after a closed child is never appended
        // to a stale buffer.
        sb = null;
        state = STATE_NO;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        if (localName.equalsIgnoreCase(TAG_PARENT_CATALOG_ID)
                || localName.equalsIgnoreCase(TAG_PARENT_CATALOG_NAME)
                || localName.equalsIgnoreCase(TAG_CATALOG_ID)
                || localName.equalsIgnoreCase(TAG_CATALOG_NAME)
                || localName.equalsIgnoreCase(TAG_IMAGE)
                || localName.equalsIgnoreCase(TAG_FEE)
                || localName.equalsIgnoreCase(TAG_TOTAL_COUNT)
                || localName.equalsIgnoreCase(TAG_SUBSCRIBE_TIME)
                || localName.equalsIgnoreCase(TAG_CHARGE_CHANNEL))
        {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        }
        else if (localName.equalsIgnoreCase(TAG_PACK_PRODUCT_INFO_LIST))
        {
            // A second list start tag would discard the items collected so far.
            catalogInfolList = new ArrayList<CatalogInfo>();
        }
        else if (localName.equalsIgnoreCase(TAG_CATALOG_INFO))
        {
            catalogInfo = new CatalogInfo();
        }
    }
}
