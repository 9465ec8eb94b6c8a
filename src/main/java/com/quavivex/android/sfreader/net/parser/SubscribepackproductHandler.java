/*
 * Reads the SSO URL and pay code from a SAX stream of a subscription-by-SSO response into a
 * SubscribepackproductBySSO. The root tag replaces the result object, and the two leaf tags open a
 * text buffer that characters fills. endElement stores non-empty text in the matching field before
 * clearing the buffer.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.SubscribepackproductBySSO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubscribepackproductHandler extends DefaultHandler {

    /*
     * 返回报文
     */
    private static final String TAG_RESPONSE_DATA = "SubscribepackproductBySSORsp";

    private static final String TAG_SSO_URL = "SSOURL";
    private static final String TAG_EMP_PAY_CODE = "empPayCode";

    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;

    private StringBuilder sb;
    private byte state;

    /**
     * Created up front and again at the root tag, so getRespData never returns null.
     */
    private SubscribepackproductBySSO respData = new SubscribepackproductBySSO();

    /**
     * 取得返回报文内容
     */
    public SubscribepackproductBySSO getRespData() {
        return respData;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String value = new String(ch, start, length);
        if (state == STATE_CONTENT && sb != null) {
            sb.append(value);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equalsIgnoreCase(TAG_SSO_URL)) {
            // The length check means an empty element leaves the field unchanged rather than
            // storing an empty string.
            if (sb != null && sb.length() > 0 && respData != null) {
                respData.SSOURL = sb.toString();
            }
        } else if(localName.equalsIgnoreCase(TAG_EMP_PAY_CODE)){
            if (sb != null && sb.length() > 0 && respData != null) {
                respData.empPayCode = sb.toString();
            }
        } 
        // Cleared after any closing tag, so text between elements is not appended.
        sb = null;
        state = STATE_NO;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase(TAG_RESPONSE_DATA)) {
            respData = new SubscribepackproductBySSO();

        } else if (localName.equalsIgnoreCase(TAG_EMP_PAY_CODE) || localName.equalsIgnoreCase(TAG_SSO_URL)) {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        } 
    }
}
