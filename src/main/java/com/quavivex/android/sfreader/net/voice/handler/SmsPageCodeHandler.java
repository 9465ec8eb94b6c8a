/*
 * Collects one AudioSmsPayResult from a SAX parse, keeping the text of five elements matched by
 * local name in any case, including the BookCommand and OrderCode values. startElement opens a new
 * buffer and sets the content state for a matched element, characters appends to it while that
 * state holds, and endElement passes the buffer to the matching setter, then clears both.
 * startDocument replaces the result, so getAudioSmsPayResult should be read after the parse
 * finishes.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.AudioSmsPayResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SmsPageCodeHandler extends DefaultHandler {
    private static final String TAG_RESULT_TYPE = "resultType";
    private static final String TAG_RESULT_CODE = "resultCode";
    private static final String TAG_RESULT_DESCRIPTION = "resultDescrilistCommption";
    private static final String TAG_BOOK_COMMAND="BookCommand";
    private static final String TAG_ORDER_CODE="OrderCode";
    
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;
    
    /**
     * Null outside a matched element, so the text of other elements is never collected.
     */
    private StringBuilder sb;
    private byte state;

    /**
     * Also created at construction, so the getter gives a non-null, empty result before any parse.
     */
    AudioSmsPayResult mAudioSmsPayResult = new AudioSmsPayResult();
    
	public AudioSmsPayResult getAudioSmsPayResult() {
		return mAudioSmsPayResult;
	}

	@Override
    public void startDocument() throws SAXException {
		mAudioSmsPayResult = new AudioSmsPayResult();
    }
	
	@Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if(localName.equalsIgnoreCase(TAG_RESULT_TYPE) ||
        		localName.equalsIgnoreCase(TAG_RESULT_CODE) ||
        		localName.equalsIgnoreCase(TAG_RESULT_DESCRIPTION) ||
        		localName.equalsIgnoreCase(TAG_BOOK_COMMAND)||
        		localName.equalsIgnoreCase(TAG_ORDER_CODE)) {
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
			// An empty element such as <resultCode/> still leaves a non-null buffer, so the setter
			// receives an empty string.
			if(sb != null) {
				mAudioSmsPayResult.setReusltType(sb.toString());
			}
    	}else if(localName.equalsIgnoreCase(TAG_RESULT_CODE)) {
			if(sb != null) {
				mAudioSmsPayResult.setResultCode(sb.toString());
			}
    	}else if(localName.equalsIgnoreCase(TAG_RESULT_DESCRIPTION)) {
			if(sb != null) {
				mAudioSmsPayResult.setResultDescription(sb.toString());
			}
    	}else if(localName.equalsIgnoreCase(TAG_BOOK_COMMAND)) {
			if(sb != null) {
				mAudioSmsPayResult.setBookCommand(sb.toString());
			}
    	}else if(localName.equalsIgnoreCase(TAG_ORDER_CODE)) {
			if(sb != null) {
				mAudioSmsPayResult.setOrderCode(sb.toString());
			}
    	}
		sb = null;
        state = STATE_NO;
    }
}
