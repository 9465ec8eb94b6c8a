/*
 * Parses a single-download response into one Audio object holding its ID, name, size and download
 * link, which getmAudio returns. Leaf text is buffered between start and end tags and applied on
 * the end tag, and the size is cut to the part before its last dot before it is stored.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.entity.Audio;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SingleDownHandler extends DefaultHandler {
	private static final String TAG_AUDIO = "Audio";
	private static final String TAG_AUDIO_ID = "ID";
	private static final String TAG_AUDIO_NAME = "AudioName";
	private static final String TAG_SIZE = "Size";
	private static final String TAG_LINK_URL = "linkurl";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	Audio mAudio;
	private byte state;
	private StringBuilder sb;

	/**
	 * Returns null until an Audio start tag has been parsed.
	 */
	public Audio getmAudio() {
		return mAudio;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_AUDIO)){
			// A later Audio start tag would replace this object, so only the last Audio element is
			// returned.
			mAudio = new Audio();
		}else if(localName.equalsIgnoreCase(TAG_AUDIO_ID)
				|| localName.equalsIgnoreCase(TAG_AUDIO_NAME)
				|| localName.equalsIgnoreCase(TAG_SIZE)
				|| localName.equalsIgnoreCase(TAG_LINK_URL)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(TAG_AUDIO_ID)){//音频id
			if(mAudio != null && sb != null){
				mAudio.setID(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_AUDIO_NAME)){//音频名字
			if(mAudio != null && sb != null){
				mAudio.setAudioName(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_SIZE)){//音频大小  带有小数点类型33.22MB
			if(mAudio != null && sb != null){
				// Cutting at the last dot keeps only what precedes it: "33.22MB" has its last dot
				// at index 2, so substring(0, 2) gives "33". A value with no dot, such as "40MB",
				// is kept whole, and an empty value becomes "0".
				String size = sb.toString();
				if(!TextUtils.isEmpty(size)){
					if(size.lastIndexOf(".") != -1){
						size = size.substring(0, size.lastIndexOf("."));
					}
				}else{
					size = "0";
				}
				mAudio.setSize(size);
			}
		}else if(localName.equalsIgnoreCase(TAG_LINK_URL)){//下载地址
			if(mAudio != null && sb != null){
				mAudio.setLinkurl(sb.toString());
			}
		}
		// The buffer and state are cleared after every end tag, so text is collected only inside
		// the four buffered leaf elements.
		sb = null;
		state = STATE_NO;
	}
	
}
