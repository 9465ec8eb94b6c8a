/*
 * Parses a PersonalizeRecommendRsp XML stream with SAX into a PersonalizeRecommend holding a list
 * of ContentInfo items, which getPersonalizeRecommend returns after parsing. The root start tag
 * creates both the result and its list, and each Content start tag creates a new item. The listed
 * leaf tags open a text buffer that characters fills, and endElement copies it into the current
 * item, adding the item when its Content tag closes. Two fields each accept two tag names, so
 * either spelling fills the same field.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.PersonalizeRecommend;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PersonalizeRecommendHandler extends DefaultHandler
{
    private static final String TAG_GET_FREE_CONTENT_RSP = "PersonalizeRecommendRsp";
    /**
     * Matching is case-insensitive on the whole name, so Content does not also match contentName
     * or contentId.
     */
    private static final String TAG_CONTENT_INFO = "Content";
    private static final String TAG_CONTENT_ID = "contentId";
    private static final String TAG_AUTHOR_NAME = "authorName";
    private static final String TAG_AUTHOR_ID = "authorId";
    private static final String TAG_SMALL_LOGO = "logoUrl";
    private static final String TAG_LOGO = "logo";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_DESC = "desc";
    private static final String TAG_CONTENT_NAME = "contentName";
    private static final String TAG_STATUS = "status";
    
    private PersonalizeRecommend personalizeRecommend;
    private StringBuilder sb;
    private byte state;
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;
    /**
     * Item under construction; it is never cleared, so it stays the target until the next Content
     * tag opens.
     */
    private ContentInfo contentInfo;

    public PersonalizeRecommend getPersonalizeRecommend()
    {
        return personalizeRecommend;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // One element's text can arrive in several chunks, so each chunk is appended.
        String temp = new String(ch, start, length);
        if (state == STATE_CONTENT)
        {
            if (sb != null) sb.append(temp);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (localName.equalsIgnoreCase(TAG_CONTENT_INFO))
        {
            // Items join the list only at their end tag, after their fields are set; a Content
            // that closes before the root start tag is not kept.
            if (contentInfo != null && personalizeRecommend != null && personalizeRecommend.contentInfoList != null)
            {
                personalizeRecommend.contentInfoList.add(contentInfo);
            }
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_ID))
        {
            // Only null is checked, so an empty element stores an empty string.
            if (sb != null && contentInfo != null)
            {
                contentInfo.contentID = sb.toString();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME))
        {
            if (sb != null && contentInfo != null)
            {
                contentInfo.contentName = sb.toString();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME))
        {
            if (sb != null && contentInfo != null)
            {
                contentInfo.authorName = sb.toString();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO) || localName.equalsIgnoreCase(TAG_LOGO))
        {
            // logoUrl and logo both fill logoUrl, and if both appear the later one wins.
            if (sb != null && contentInfo != null)
            {
                contentInfo.logoUrl = sb.toString();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_DESCRIPTION) || localName.equalsIgnoreCase(TAG_DESC))
        {
            // desc and description fill the same field, and the last one in the item is kept.
            if (sb != null && contentInfo != null)
            {
                contentInfo.description = sb.toString();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_STATUS))
        {
            if (sb != null && contentInfo != null)
            {
                contentInfo.status = sb.toString();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID))
        {
            if (sb != null && contentInfo != null)
            {
                contentInfo.authorID = sb.toString();
            }
        }
        
        // The buffer is cleared on every end tag, so text outside a listed leaf is not captured.
        sb = null;
        state = STATE_NO;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // The root is checked first, and creating the list here gives every document with this
        // root a non-null list, even one with no Content.
        if (localName.equalsIgnoreCase(TAG_GET_FREE_CONTENT_RSP))
        {
            personalizeRecommend = new PersonalizeRecommend();
            if (personalizeRecommend != null)
            {
                personalizeRecommend.contentInfoList = new ArrayList<ContentInfo>();
            }
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
                || localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
                || localName.equalsIgnoreCase(TAG_SMALL_LOGO)
                || localName.equalsIgnoreCase(TAG_LOGO)
                || localName.equalsIgnoreCase(TAG_DESCRIPTION)
                || localName.equalsIgnoreCase(TAG_DESC)
                || localName.equalsIgnoreCase(TAG_CONTENT_NAME)
                || localName.equalsIgnoreCase(TAG_STATUS)
                || localName.equalsIgnoreCase(TAG_AUTHOR_ID))
        {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        }
        else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO))
        {
            contentInfo = new ContentInfo();
        }
    }
}
