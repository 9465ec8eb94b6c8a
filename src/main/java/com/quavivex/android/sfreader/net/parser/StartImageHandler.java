/*
 * Parses the client start-image response into a WelcomeImageInfo carrying a current and a future
 * StartImageInfo. startElement creates the wrapper and each image object, and sets a flag that
 * tells endElement which image the url, startTime, endTime and state fields belong to. When an
 * image element ends, its flag is cleared and the object is attached to the wrapper. Dates are
 * read with a shared yyyy-MM-dd formatter into epoch milliseconds.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.StartImageInfo;
import com.quavivex.android.sfreader.data.WelcomeImageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StartImageHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;// 不在文本节点内
	private static final byte STATE_CONTENT = 1;// 正在读取文本节点
	private static final String TAG_CLIENT_START_IMAGE_RSP = "GetClientStartImageRsp";
	private static final String TAG_CURRENT_IMAGE_INFO = "CurrentImageInfo";
	private static final String TAG_FUTURE_IMAGE_INFO = "FutureImageInfo";
	private static final String TAG_IMAGE_URL = "url";
	private static final String TAG_START_TIME = "startTime";
	private static final String TAG_END_TIME = "endTime";
	private static final String TAG_IMAGE_STATE = "state";
	private byte state;
	private StringBuilder sb;
	/**
	 * The formatter is static and shared by every handler instance, so each parse call locks on
	 * it; SimpleDateFormat keeps mutable state while parsing.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Stays null unless GetClientStartImageRsp starts; the image objects are built even without
	 * it.
	 */
	WelcomeImageInfo mWelcomeImageInfo = null;
	StartImageInfo mCurrentImageInfo = null;
	StartImageInfo mFutureImageInfo = null;
	
	/**
	 * If both flags are set, as with nested elements, fields go to the current image.
	 */
	private boolean isCurrentInfo = false;
	private boolean isFutureInfo = false;

	/**
	 * Returns the current image even when no wrapper element was seen, or null if no
	 * CurrentImageInfo appeared.
	 */
	public StartImageInfo getStartImageInfo() {
		return mCurrentImageInfo;
	}
	
	public WelcomeImageInfo getWelcomeImageInfo(){
		return mWelcomeImageInfo;
	}

	/**
	 * Text may arrive in pieces, so it is appended; text outside a leaf is ignored.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String ss = new String(ch, start, length);
		if (state == STATE_CONTENT && null != sb) {
			sb.append(ss);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_IMAGE_URL)) {
			// Empty text leaves the field unchanged, here and for the other three fields.
			if (!TextUtils.isEmpty(sb)) {
				if(isCurrentInfo && mCurrentImageInfo != null){
					mCurrentImageInfo.imageUrl = sb.toString();
				}else if(isFutureInfo && mFutureImageInfo != null){
					mFutureImageInfo.imageUrl = sb.toString();
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_START_TIME)){
		    if(!TextUtils.isEmpty(sb)){
		        try {
		            // The parse result is midnight of that day in the default time zone, as
		            // milliseconds since the epoch; a malformed value throws ParseException, which
		            // is swallowed and leaves the time unchanged.
		            synchronized (sdf) {
		            if(isCurrentInfo && mCurrentImageInfo != null){
						mCurrentImageInfo.startTime = sdf.parse(sb.toString()).getTime();
					}else if(isFutureInfo && mFutureImageInfo != null){
						mFutureImageInfo.startTime = sdf.parse(sb.toString()).getTime();
					}
		            }
		        } catch (ParseException e) {
		        }
		    }
		}else if(localName.equalsIgnoreCase(TAG_END_TIME)){
		    if(!TextUtils.isEmpty(sb)){
		        try {
		            synchronized (sdf) {
		            if(isCurrentInfo && mCurrentImageInfo != null){
						mCurrentImageInfo.endTime = sdf.parse(sb.toString()).getTime();
					}else if(isFutureInfo && mFutureImageInfo != null){
						mFutureImageInfo.endTime = sdf.parse(sb.toString()).getTime();
					}
		            }
		        } catch (ParseException e) {
		        }
		    }
		}else if(localName.equalsIgnoreCase(TAG_IMAGE_STATE)){
		    if(!TextUtils.isEmpty(sb)){
		    	if(isCurrentInfo && mCurrentImageInfo != null){
					mCurrentImageInfo.state = sb.toString();
				}else if(isFutureInfo && mFutureImageInfo != null){
					mFutureImageInfo.state = sb.toString();
				}
		    }
		}else if (localName.equalsIgnoreCase(TAG_CURRENT_IMAGE_INFO)) {
			// Clearing the flag stops later fields outside this element from reaching the current
			// image.
			isCurrentInfo = false;
			// The image is attached only if the wrapper already exists.
			if(mWelcomeImageInfo != null){
				if(mCurrentImageInfo != null){
					mWelcomeImageInfo.currentImageInfo = mCurrentImageInfo;
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_FUTURE_IMAGE_INFO)) {
			isFutureInfo = false;
			if(mWelcomeImageInfo != null){
				if(mFutureImageInfo != null){
					mWelcomeImageInfo.futureImageInfo = mFutureImageInfo;
				}
			}
		}
		// State is reset after every end tag so that text between elements is not collected.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_CLIENT_START_IMAGE_RSP)) {
			mWelcomeImageInfo = new WelcomeImageInfo();
			mWelcomeImageInfo.currentImageInfo = null;
			mWelcomeImageInfo.futureImageInfo = null;
		}else if(localName.equalsIgnoreCase(TAG_CURRENT_IMAGE_INFO)) {
			// A repeated CurrentImageInfo replaces the earlier object.
			mCurrentImageInfo = new StartImageInfo();
			isCurrentInfo = true;
		}else if(localName.equalsIgnoreCase(TAG_FUTURE_IMAGE_INFO)) {
			mFutureImageInfo = new StartImageInfo();
			isFutureInfo = true;
		} else if (localName.equalsIgnoreCase(TAG_IMAGE_URL)
				|| localName.equalsIgnoreCase(TAG_START_TIME)
				|| localName.equalsIgnoreCase(TAG_END_TIME)
				|| localName.equalsIgnoreCase(TAG_IMAGE_STATE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
}
