/*
 * Asks for the order command of a chapter and pulls two text fields, msgContent and connectcode,
 * from the reply into an OrderResp. The inherited state flag and sb buffer form a capture loop. A
 * matching start tag opens a fresh buffer and sets state to 1, character events append only while
 * state is 1, and the closing tag copies the buffer into its field.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;

import java.io.Serializable;
import java.util.HashMap;

import org.xml.sax.Attributes;

public abstract class GetOrderCommandInfo extends BasicInfo {
	private static final String TAG_MSGCONTENT = "msgContent";
	private static final String TAG_CONNECTCODE = "connectcode";
	
	private String contentId;
	private String chapterId;
	private OrderResp mOrderResp;

	public GetOrderCommandInfo(String contentId, String chapterId) {
		super();
		this.contentId = contentId;
		this.chapterId = chapterId;
		// Created up front, so getOrderResp never returns null; its fields stay null until the
		// reply fills them.
		this.mOrderResp = new OrderResp();
	}
	
	public OrderResp getOrderResp() {
		return mOrderResp;
	}



	@Override
	protected void onSuccess(BasicInfo info) {
		
	}

	@Override
	protected void onError(BasicInfo info) {
		
	}
	
	
	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		super.fillInParams(paramMap);
		paramMap.put("contentId", contentId);
		paramMap.put("chapterId", chapterId);
		// businessType is always sent as -1, whatever the content or chapter ids are.
		paramMap.put("businessType", "-1");
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "getOrderCommand");
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		// Tag names compare case-insensitively, so connectCode in the reply also matches.
		if(localName.equalsIgnoreCase(TAG_MSGCONTENT) || localName.equalsIgnoreCase(TAG_CONNECTCODE)){
			state = 1;
			sb = new StringBuilder();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName) throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_MSGCONTENT)) {
			// An empty element leaves the field null, because TextUtils.isEmpty rejects both an
			// empty buffer and a null one.
			if (!TextUtils.isEmpty(sb)) {
				mOrderResp.msgContent = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONNECTCODE)){
			if (!TextUtils.isEmpty(sb)) {
				mOrderResp.connectCode = sb.toString();
			}
		}
		// Any end tag stops capture, so text that follows a nested child inside msgContent is not
		// appended.
		state = 0;
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		if (state == 1) {
			sb.append(ch, start, length);
		}
	}


	public static class OrderResp implements Serializable {
		private static final long serialVersionUID = -7041183823284045617L;

		public String msgContent;// 订阅内容，告诉用户自己的文字描述
		public String connectCode;// 订阅指令，由具体的运营商可支持的订阅命令构成
	}
}
