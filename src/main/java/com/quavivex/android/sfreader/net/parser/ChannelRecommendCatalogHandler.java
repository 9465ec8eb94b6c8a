/*
 * Reads one recommendation block and its content items from a SAX stream into a BlockInfo.
 * startElement creates the BlockInfo and each ContentInfo as their tags open, adding each
 * ContentInfo to the block's list at once, and starts a text buffer for leaf tags. endElement
 * writes the buffered text into the current ContentInfo or BlockInfo and resets. After parsing,
 * getBlockInfo returns the last block seen, or null if none.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles the same block and content tags as ChannelInfoHandler's block section, but without a
 * response wrapper or section routing.
 */
public class ChannelRecommendCatalogHandler extends DefaultHandler {
	
	private static final String TAG_AUTHOR_NAME = "authorName";

	private static final String TAG_BLOCK_INFO = "BlockInfo";

	private static final String TAG_CONTENT_ID = "contentID";

	private static final String TAG_CONTENT_INFO = "ContentInfo";

	private static final String TAG_CONTENT_LIST = "ContentList";

	private static final String TAG_CONTENT_NAME = "contentName";

	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	private static final String TAG_DESCRIPTION = "description";

	private static final String TAG_RECOMMEND_BLOCK_ID = "recommendBlockID";

	private static final String TAG_RECOMMEND_BLOCK_NAME = "recommendBlockName";
	
	private static final String TAG_SMALL_LOGO = "smallLogo";
	
	/**
	 * Current item and block; each later start tag of the same kind replaces the reference.
	 */
	private ContentInfo contentInfo;
	
	private BlockInfo blockInfo;
	
	/**
	 * state : if state no other tag is to be processed
	 */
	private static final byte STATE_NO = 0;

	/**
	 * state : if state content then it stores the character values
	 */
	private static final byte STATE_CONTENT = 1;

	private byte state;
	
	/* contain the character content during reading from xml */
	private StringBuilder sb;
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks are joined because SAX may split one element's text across calls.
		String value = new String(ch, start, length);
		if((state == STATE_CONTENT) && (sb != null)){
			sb.append(value);
		}
	}
	
	public BlockInfo getBlockInfo(){
		return blockInfo;
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_CONTENT_ID)){
			// Every branch skips an empty buffer, so empty elements leave fields unset rather than
			// set to empty strings.
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_NAME)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_DESCRIPTION)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.description = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.copyrightMark = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_LOGO)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_NAME)){
			if(!TextUtils.isEmpty(sb) && blockInfo != null){
				blockInfo.recommendBlockName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_ID)){
			if(!TextUtils.isEmpty(sb) && blockInfo != null){
				blockInfo.recommendBlockID = sb.toString();
			}
		}
		// Reset after every end tag so only a leaf's own text is stored.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_CONTENT_ID)
				||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				||localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				||localName.equalsIgnoreCase(TAG_DESCRIPTION)
				||localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
				||localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_NAME)
				||localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_ID)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_LIST)){
			// Replaces the list made at BlockInfo start with a new empty one; with no current
			// block the tag is ignored.
			if(blockInfo != null){
				blockInfo.contentInfoList = new ArrayList<ContentInfo>();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			contentInfo = new ContentInfo();
			// A ContentInfo that comes before any BlockInfo is created and filled but not stored
			// anywhere.
			if(blockInfo != null){
				if(blockInfo.contentInfoList != null){
					blockInfo.contentInfoList.add(contentInfo);
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_BLOCK_INFO)){
			// A second BlockInfo replaces the first, so only the last block is returned by
			// getBlockInfo.
			blockInfo = new BlockInfo();
			blockInfo.contentInfoList = new ArrayList<ContentInfo>();
		}
	}

}
