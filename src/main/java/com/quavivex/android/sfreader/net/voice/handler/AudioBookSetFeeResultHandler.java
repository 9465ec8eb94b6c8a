/*
 * Fills one AudioBookSetFeeResult from an XML fee-setting reply using SAX. startElement opens a
 * fresh buffer for the mobile, audioId, feeurl, retuanvalue and retuanmsg elements, characters
 * appends their text, and endElement passes the buffer to the matching setter before clearing it.
 * Tags are matched by localName, ignoring case, wherever they appear in the document.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.AudioBookSetFeeResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析获得有声书设置过付费方式的那个结果
 * @category 解析获得有声书设置过付费方式的那个结果
 */
public class AudioBookSetFeeResultHandler extends DefaultHandler {

	private byte state;
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_MOBILE = "mobile";
	private static final String TAG_FEE_URL = "feeurl";
	private static final String TAG_AUDIOID = "audioId";
	private static final String TAG_RETURN_VALUE = "retuanvalue";
	private static final String TAG_RETURN_MSG = "retuanmsg";
	
	private StringBuilder sb;
	
	/**
	 * Created together with the handler, so parsing a second reply with the same instance writes
	 * into the same object and keeps any earlier fields that the new reply lacks.
	 */
	AudioBookSetFeeResult mAudioBookSetFeeResult = new AudioBookSetFeeResult();
	
	public AudioBookSetFeeResult getAudioBookSetFeeResult(){
		return mAudioBookSetFeeResult;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equalsIgnoreCase(TAG_MOBILE)
				|| localName.equalsIgnoreCase(TAG_AUDIOID)
				|| localName.equalsIgnoreCase(TAG_FEE_URL)
				|| localName.equalsIgnoreCase(TAG_RETURN_VALUE)
				|| localName.equalsIgnoreCase(TAG_RETURN_MSG)) {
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
		// Example: <mobile>abc</mobile> calls setPhoneNum("abc"); an element that ends with no
		// content gives an empty string, since its buffer was created at its start tag.
		if (localName.equalsIgnoreCase(TAG_MOBILE)) {
			if (sb != null) {
				mAudioBookSetFeeResult.setPhoneNum(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_AUDIOID)) {
			if (sb != null) {
				mAudioBookSetFeeResult.setAudioId(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_FEE_URL)) {
			if (sb != null) {
				mAudioBookSetFeeResult.setFeeUrl(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_RETURN_VALUE)) {
			if (sb != null) {
				mAudioBookSetFeeResult.setReturuValue(sb.toString());
			}
		}else if (localName.equalsIgnoreCase(TAG_RETURN_MSG)) {
			if (sb != null) {
				mAudioBookSetFeeResult.setReturnMsg(sb.toString());
			}
		}
		
		sb = null;
		state = STATE_NO;
	}
	
}
