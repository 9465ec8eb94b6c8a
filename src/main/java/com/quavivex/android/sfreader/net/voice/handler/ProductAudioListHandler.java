/*
 * Parses an album's audio list into an AudioInfos with page values and a list of Audio entries.
 * ProductAudio creates both and reads the count, current page and page total from its first three
 * attributes by position. Each Audio element starts a new Audio, whose ID, name, size, length and
 * free flag are filled from child text as those children close. Leaf fields count only while
 * inside ProductAudio, and the finished list is attached when ProductAudio closes. Read the result
 * with getmAudioInfos().
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.Audio;
import com.quavivex.android.sfreader.entity.AudioInfos;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 专辑列表
 * 
 * @category com.quavivex.android.sfreader.net.voice.handler
 */
public class ProductAudioListHandler extends DefaultHandler {

	private static final String TAG_PRODUCT_AUDIO = "ProductAudio";
	
	private static final String TAG_ID = "ID";
	private static final String TAG_LENGTH = "length";
	
	private static final String TAG_FREE = "Free";
	private static final String TAG_AUDIO_NAME = "audioname";
	private static final String TAG_AUDIO = "Audio";
	private static final String TAG_SIZE = "size";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 当前节点的状态 **/
	private byte state;
	
	private StringBuilder sb;
	
	ArrayList<Audio> AudioList;
	
	AudioInfos mAudioInfos;
	
	Audio mAudio;
	
	/**
	 * True between the opening and closing ProductAudio tags; it gates all field assignment in
	 * endElement.
	 */
	boolean tag_audio = false;
	
	public AudioInfos getmAudioInfos() {
		return mAudioInfos;
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIO)) {
			AudioList = new ArrayList<Audio>();
			mAudioInfos = new AudioInfos();
			// Attributes are taken by index, so their order in the document decides which value
			// lands where. The values are stored as raw strings.
			mAudioInfos.setSumPage(attributes.getValue(2));
			mAudioInfos.setNowPage(attributes.getValue(1));
			mAudioInfos.setCount(attributes.getValue(0));
			tag_audio = true;
		} else if (localName.equalsIgnoreCase(TAG_AUDIO)) {
			mAudio = new Audio();
		} else if (localName.equalsIgnoreCase(TAG_ID) || localName.equalsIgnoreCase(TAG_AUDIO_NAME) || 
				localName.equalsIgnoreCase(TAG_SIZE) || localName.equalsIgnoreCase(TAG_LENGTH) 
				|| localName.equalsIgnoreCase(TAG_FREE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} 
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks are appended because SAX may split one element's text.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (tag_audio) {
			if (localName.equalsIgnoreCase(TAG_ID)) {
				if (mAudio != null && sb != null) {
					mAudio.setID(sb.toString());
				}
			} else if (localName.equalsIgnoreCase(TAG_AUDIO_NAME)) {
				if (mAudio != null && sb != null) {
					mAudio.setAudioName(sb.toString());
				}
			} else if (localName.equalsIgnoreCase(TAG_SIZE)) {
				if (mAudio != null && sb != null) {
					mAudio.setSize(sb.toString());
				}
			} else if (localName.equalsIgnoreCase(TAG_LENGTH)) {
				if (mAudio != null && sb != null) {
					mAudio.setLength(sb.toString());
				}
			} else if (localName.equalsIgnoreCase(TAG_FREE)) {
				if (mAudio != null && sb != null) {
					mAudio.setFree(sb.toString());
				}
			} else if (localName.equalsIgnoreCase(TAG_AUDIO)) {
				if (AudioList != null && mAudio != null) {
					// An Audio is added once its closing tag is seen, after its child fields have
					// been set.
					AudioList.add(mAudio);
				}
			} else if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIO)) {
				if (mAudioInfos != null && AudioList != null) {
					mAudioInfos.AudioList = AudioList;
				}
				tag_audio = false;
			} 
		} 
		// Reset at every end tag so the next leaf starts empty.
		sb = null;
		state = STATE_NO;
	}

}
