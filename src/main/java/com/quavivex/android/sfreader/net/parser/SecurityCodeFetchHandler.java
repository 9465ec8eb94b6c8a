/*
 * Captures the result code and result message of a security-code request reply as a SAX parser
 * streams it, and interprets the code. startElement opens a buffer for the two tags, characters
 * fills it, and endElement stores non-empty text and closes the buffer. The instance checks read
 * the parsed code, while the static checks apply the same rules to any code passed in.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 类描述:获取验证码协议SAX解析类<br>
 */
public class SecurityCodeFetchHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 返回错误码 */
	public static final String TAG_RESULT_CODE = "resultCode";
	/** 返回结果 */
	public static final String TAG_RESULT_MESSAGE = "resultMessage";
	/** 成功回复码 */
	public static final String RESULT_CODE_SUCCESS = "0";
	/** 无需发送验证码回复码 */
	public static final String RESULT_CODE_NO_NEED_VALIDATE = "998";
	/** 失败回复码 */
	public static final String RESULT_CODE_FAILED = "2237";
	
	private byte state = STATE_NO;
	private StringBuilder sb;
	/** 返回错误码 */
	private String resultCode;
	/**错误信息*/
	private String resultMessage;
	
	public String getResultCode() {
		return resultCode;
	}
	
	public String getResultMessage() {
		return resultMessage;
	}
	
	/**
	 * 是否成功
	 */
	public boolean isSuccess(){
		// Both "0" and "998" count as success; a null code, as when the tag never appeared, yields
		// false because equals is called on the constant.
		return RESULT_CODE_SUCCESS.equals(resultCode) || RESULT_CODE_NO_NEED_VALIDATE.equals(resultCode);
	}
	
	/**
	 * 判断返回码是否成功
	 * @param resultCode 返回码
	 * @return 是否成功
	 */
	public static boolean isSuccess(String resultCode){
		return RESULT_CODE_SUCCESS.equals(resultCode) || RESULT_CODE_NO_NEED_VALIDATE.equals(resultCode);
	}
	
	/**
	 * 根据返回码判断是否需要跳过验证
	 * @param resultCode 返回码
	 * @return 是：无需继续验证 否：还需要继续验证
	 */
	public static boolean isUnneedValidate(String resultCode){
		// True only for "998", which the success check also accepts, so a caller can tell this
		// case apart from a plain "0" success.
		return RESULT_CODE_NO_NEED_VALIDATE.equals(resultCode);
	}
	
	/**
	 * 判断是否需要跳过验证码验证
	 * @return 是：无需继续验证 否：还需要继续验证
	 */
	public boolean isUnneedValidate(){
		return RESULT_CODE_NO_NEED_VALIDATE.equals(resultCode);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_RESULT_CODE)//返回码
				|| localName.equalsIgnoreCase(TAG_RESULT_MESSAGE)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_RESULT_CODE)){//返回码
			// An empty element leaves the earlier code in place.
			if(sb != null && sb.length() > 0){
				resultCode = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_RESULT_MESSAGE)){//错误信息
			if(sb != null && sb.length() > 0){
				resultMessage = sb.toString();
			}
		}
		state = STATE_NO;
		sb = null;
	}
}
