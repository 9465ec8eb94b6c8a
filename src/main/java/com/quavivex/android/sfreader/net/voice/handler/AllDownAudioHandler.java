/*
 * Parses an audio list reply into AudioInfos with SAX. startDocument creates the AudioInfos; a
 * ProductAudio element fills its page and count fields and opens a new list, each Audio element
 * becomes an Audio object that is added when it closes, and the list is attached to AudioInfos
 * when ProductAudio closes. Text is buffered only for the ID, AudioName and Free elements.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.Audio;
import com.quavivex.android.sfreader.entity.AudioInfos;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AllDownAudioHandler extends DefaultHandler {
	private byte state;
	ArrayList<Audio> AudioList;
	/**
	 * True between the ProductAudio start and end tags; end tags outside that range store no
	 * fields.
	 */
	boolean tag_Audio=false;
	 Audio mAudio;
	 AudioInfos mAudioInfos;
	
	
	/**
	 * Null until parsing has started, because startDocument creates the object.
	 */
	public AudioInfos getmAudioInfos() {
		return mAudioInfos;
	}


	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * 产品自动下载
	 */
	private static final String TAG_PRODUCT_AUDIO = "ProductAudio";
	
	/**
	 * 声音
	 */
	private static final String TAG_AUDIO = "Audio";
	
	/**
	 * 声音id
	 */
	private static final String TAG_ID = "ID";
	/**
	 * 声音名字
	 */
	private static final String TAG_AUDIO_NAME = "AudioName";
	
	private static final String TAG_FREE="Free";
	
	private StringBuilder sb;
	
	@Override
	public void startDocument() throws SAXException {
		mAudioInfos=new AudioInfos();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIO)) {
			tag_Audio=true;
			AudioList=new ArrayList<Audio>();
			// Attributes are read by position, so the reply must list sum page, current page and
			// count in that order; a position that does not exist yields null.
			mAudioInfos.setSumPage(attributes.getValue(0));
			mAudioInfos.setNowPage(attributes.getValue(1));
			mAudioInfos.setCount(attributes.getValue(2));
		}else if(localName.equalsIgnoreCase(TAG_AUDIO)){
			// Field tags that appear between two Audio elements still write into the previous
			// object, which is already in the list.
			mAudio=new Audio();
		}else if (localName.equalsIgnoreCase(TAG_ID)||localName.equalsIgnoreCase(TAG_AUDIO_NAME)||localName.equalsIgnoreCase(TAG_FREE
				)) {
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
		if(tag_Audio==true){
			if (localName.equalsIgnoreCase(TAG_ID)) {
				if (mAudio != null && sb != null) {
					mAudio.setID(sb.toString());
				}
			}else if (localName.equalsIgnoreCase(TAG_AUDIO_NAME)) {
				if (mAudio != null && sb != null) {
					mAudio.setAudioName(sb.toString());
				}
			}else if(localName.equalsIgnoreCase(TAG_FREE)){
				if(mAudio!=null&&sb!=null){
					mAudio.setFree(sb.toString());
				}
			}else if (localName.equalsIgnoreCase(TAG_AUDIO)) {
				if (AudioList != null && mAudio != null) {
					AudioList.add(mAudio);
				}
			}else if(localName.equalsIgnoreCase(TAG_PRODUCT_AUDIO)){
				if(AudioList!=null&&mAudioInfos!=null){
					mAudioInfos.AudioList = AudioList;
				}
				tag_Audio=false;
			}
		}
		
		// Every end tag clears the buffer, so text that follows a nested end tag is not collected
		// into the enclosing element.
		sb = null;
		state = STATE_NO;
		
		
		
	}
	
	
	
	
	

}
