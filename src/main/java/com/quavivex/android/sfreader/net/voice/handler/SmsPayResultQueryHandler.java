/*
 * Fills one AudioSmsPayResult from three text elements of a SAX-parsed XML reply: resultType,
 * resultCode and resultDescription, matched by local name in any case. The three callbacks share
 * the buffer and state fields, and startDocument makes a fresh result so a reused handler starts
 * clean for each parse.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.AudioSmsPayResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SmsPayResultQueryHandler extends DefaultHandler {
    private static final String TAG_RESULT_TYPE = "resultType";
    private static final String TAG_RESULT_CODE = "resultCode";
    private static final String TAG_RESULT_DESCRIPTION = "resultDescription";
    
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;
    
    private StringBuilder sb;
    private byte state;

    AudioSmsPayResult mAudioSmsPayResult = new AudioSmsPayResult();
    
	public AudioSmsPayResult getAudioSmsPayResult() {
		return mAudioSmsPayResult;
	}

	@Override
    public void startDocument() throws SAXException {
		// Without this, a second parse with the same handler would keep fields set by the first.
		mAudioSmsPayResult = new AudioSmsPayResult();
    }
	
	@Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if(localName.equalsIgnoreCase(TAG_RESULT_TYPE) ||
        		localName.equalsIgnoreCase(TAG_RESULT_CODE) ||
        		localName.equalsIgnoreCase(TAG_RESULT_DESCRIPTION)) {
        	state = STATE_CONTENT;
        	sb = new StringBuilder();
        }
    }

	@Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if(state == STATE_CONTENT && sb != null) {
        	sb.append(ch, start, length);
        }
    }
	
	@Override
    public void endElement(String uri, String localName, String qName)
			throws SAXException {
    	if(localName.equalsIgnoreCase(TAG_RESULT_TYPE)) {
			if(sb != null) {
				mAudioSmsPayResult.setReusltType(sb.toString());
			}
    	}else if(localName.equalsIgnoreCase(TAG_RESULT_CODE)) {
			if(sb != null) {
				mAudioSmsPayResult.setResultCode(sb.toString());
			}
    	}else if(localName.equalsIgnoreCase(TAG_RESULT_DESCRIPTION)) {
			if(sb != null) {
				// An empty element such as <resultDescription/> still has a non-null buffer, so
				// the field is set to an empty string.
				mAudioSmsPayResult.setResultDescription(sb.toString());
			}
    	}
		sb = null;
        state = STATE_NO;
    }
}
