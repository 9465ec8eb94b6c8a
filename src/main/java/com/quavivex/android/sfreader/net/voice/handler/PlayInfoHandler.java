/*
 * Parses one page of an album's audio list into an AudioInfos holding paging data and an ordered
 * list of Audio entries. ProductAudio opens a new AudioInfos and list and reads the paging values
 * from its attributes by position, not by name. Each Audio element then gets an absolute position
 * in the whole album, worked out from those values plus a running counter. Leaf text is copied
 * onto the current Audio only while inside ProductAudio, and the list is attached when
 * ProductAudio closes.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.entity.Audio;
import com.quavivex.android.sfreader.entity.AudioInfos;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 播放信息解析
 *
 */
public class PlayInfoHandler extends DefaultHandler {

	private static final String TAG_PRODUCT_AUDIO = "ProductAudio";

	private static final String TAG_ID = "ID";
	private static final String TAG_LENGTH = "length";

	private static final String TAG_FREE = "Free";
	private static final String TAG_AUDIO_NAME = "audioname";
	private static final String TAG_AUDIO = "Audio";
	private static final String TAG_TOTAL = "Total";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 当前节点的状态 **/
	private byte state;

	private StringBuilder sb;

	ArrayList<Audio> AudioList;

	AudioInfos mAudioInfos;

	Audio mAudio;

	boolean tag_audio = false;

	/**
	 * Zero-based index of the Audio within the current page; it is reset at each ProductAudio.
	 */
	private int i;

	public AudioInfos getmAudioInfos() {
		return mAudioInfos;
	}

	public void setmAudioInfos(AudioInfos mAudioInfos) {
		this.mAudioInfos = mAudioInfos;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIO)) {
			i = 0;
			AudioList = new ArrayList<Audio>();
			mAudioInfos = new AudioInfos();
			// Attribute 3 is taken as the total; a value that is empty or not all digits gives 0.
			if(!TextUtils.isEmpty(attributes.getValue(3)) && TextUtils.isDigitsOnly(attributes.getValue(3))){
				mAudioInfos.setTotal(Integer.valueOf(attributes.getValue(3)));
			}else{
				mAudioInfos.setTotal(0);
			}
			mAudioInfos.setSumPage(attributes.getValue(2));
			mAudioInfos.setNowPage(attributes.getValue(1));
			mAudioInfos.setCount(attributes.getValue(0));
			tag_audio = true;
		} else if (localName.equalsIgnoreCase(TAG_AUDIO)) {
			mAudio = new Audio();
			int nowPage = 0, sumPage = 0, count = 0;

			// These reads use mAudioInfos, so an Audio element must come inside ProductAudio. Page
			// numbers are made zero-based by subtracting 1.
			if(TextUtils.isDigitsOnly(mAudioInfos.getNowPage())){
				nowPage = Integer.valueOf(mAudioInfos.getNowPage()) - 1;
			}
			if(TextUtils.isDigitsOnly(mAudioInfos.getSumPage())){
				sumPage = Integer.valueOf(mAudioInfos.getSumPage()) - 1;
			}
			if(TextUtils.isDigitsOnly(mAudioInfos.getCount())){
				count = Integer.valueOf(mAudioInfos.getCount());
			}
			
			// Example: count 20, total 100, sumPage 5. On nowPage 2 the offset is 20 × 1 = 20, so
			// the first Audio gets position 20 and the next gets 21. On the last page (nowPage 5)
			// the offset is 100 − 20 = 80.
			if (sumPage == nowPage) {
				count = mAudioInfos.getTotal() - count;
			} else {
				count = count * nowPage;
			}
			mAudio.setAbsolutePosition(i + count);
			i++;
		} else if (localName.equalsIgnoreCase(TAG_ID) || localName.equalsIgnoreCase(TAG_AUDIO_NAME) || localName.equalsIgnoreCase(TAG_LENGTH)
				|| localName.equalsIgnoreCase(TAG_FREE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Outside ProductAudio, closing tags only reset the buffer.
		if (tag_audio) {
			if (localName.equalsIgnoreCase(TAG_ID)) {
				if (mAudio != null && sb != null) {
					mAudio.setID(sb.toString());
				}
			} else if (localName.equalsIgnoreCase(TAG_AUDIO_NAME)) {
				if (mAudio != null && sb != null) {
					mAudio.setAudioName(sb.toString());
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
					AudioList.add(mAudio);
				}
			} else if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIO)) {
				if (mAudioInfos != null && AudioList != null) {
					// The list is attached only here, so this handler does not set
					// mAudioInfos.AudioList until ProductAudio closes.
					mAudioInfos.AudioList = AudioList;
				}
				tag_audio = false;
			}
		}
		sb = null;
		state = STATE_NO;
	}

}
