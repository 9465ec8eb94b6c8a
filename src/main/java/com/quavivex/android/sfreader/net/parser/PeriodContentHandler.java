/*
 * Parses a GetPeriodContentRsp XML stream with SAX into a PeriodContentRsp holding a total record
 * count and a list of ContentInfo items, which getPeriodContentRsp returns after parsing.
 * startElement creates the response, its list and each item, and it opens a text buffer for the
 * listed leaf tags. characters fills the buffer, and endElement copies it into the response or the
 * current item. Items are added to the list as they open, so the list keeps document order while
 * their fields are still being filled.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.PeriodContentRsp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PeriodContentHandler extends DefaultHandler
{
    private static final String TAG_GET_PERIOD_CONTENT_RSP = "GetPeriodContentRsp";
    private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
    private static final String TAG_CONTENT_LIST = "ContentList";
    private static final String TAG_CONTENT_INFO = "ContentInfo";
    private static final String TAG_CONTENT_ID = "contentID";
    private static final String TAG_CONTENT_NANE = "contentName";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_SMALL_LOGO = "smallLogo";
    private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
    
    private PeriodContentRsp periodContentRsp;
    private StringBuilder sb;
    /**
     * STATE_CONTENT only while a listed leaf is open; text anywhere else is dropped.
     */
    private byte state;
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;
    private ContentInfo contentInfo;

    public PeriodContentRsp getPeriodContentRsp()
    {
        return periodContentRsp;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may split an element's text over several calls, so each part is appended.
        String temp = new String(ch, start, length);
        if (state == STATE_CONTENT)
        {
            if (sb != null) sb.append(temp);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT))
        {
            // Empty or null text skips the update; text such as "25" sets the count to 25, while
            // "2.5" throws and is ignored, leaving the previous value.
            if (!TextUtils.isEmpty(sb) && periodContentRsp != null)
            {
                try
                {
                    periodContentRsp.totalRecordCount = Integer.valueOf(sb.toString());
                }
                catch (NumberFormatException e)
                {
                }
            }
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_ID))
        {
            if (!TextUtils.isEmpty(sb) && contentInfo != null) contentInfo.contentID = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_NANE))
        {
            if (!TextUtils.isEmpty(sb) && contentInfo != null) contentInfo.contentName = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_DESCRIPTION))
        {
            if (!TextUtils.isEmpty(sb) && contentInfo != null) contentInfo.description = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO))
        {
            // Only null is tested here, so an empty smallLogo element stores an empty string,
            // whereas an empty contentID leaves the old value.
            if (sb != null && contentInfo != null) contentInfo.logoUrl = sb.toString();
        }
        else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK))
        {
            if (sb != null && contentInfo != null) contentInfo.copyrightMark = sb.toString();
        }
        
        // Each end tag clears the buffer, so only text directly inside a listed leaf is captured.
        sb = null;
        state = STATE_NO;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
                || localName.equalsIgnoreCase(TAG_CONTENT_ID)
                || localName.equalsIgnoreCase(TAG_CONTENT_NANE)
                || localName.equalsIgnoreCase(TAG_DESCRIPTION)
                || localName.equalsIgnoreCase(TAG_SMALL_LOGO)
                || localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK))
        {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO))
        {
            contentInfo = new ContentInfo();
            // The item is listed only if ContentList has already created the list; otherwise it is
            // filled but not kept.
            if (periodContentRsp != null && periodContentRsp.contentInfoList != null) periodContentRsp.contentInfoList.add(contentInfo);
        }
        else if (localName.equalsIgnoreCase(TAG_GET_PERIOD_CONTENT_RSP))
        {
            // totalRecordCount, ContentList and ContentInfo tags seen before this root tag find no
            // response and are not stored in it.
            periodContentRsp = new PeriodContentRsp();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST))
        {
            if (periodContentRsp != null) periodContentRsp.contentInfoList = new ArrayList<ContentInfo>();
        }
    }
}
