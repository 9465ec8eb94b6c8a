/*
 * Builds an SMS subscription request and parses the reply into an SmsSubscribeNewRsp. The
 * constructor takes the account from DataCache and picks a type based on which ids are present.
 * fillInPostData writes the same choice as either a monthProductId or a chapterId element, plus
 * contentId when it is given. Parsing creates the response object at its SmsSubscribeNewRsp start
 * tag and fills four text fields from the leaf elements. getResp then adds the request's chapter
 * and content ids before returning it.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.quavivex.android.sfreader.cache.DataCache;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class SmsSubscribeNewInfo extends BasicInfo {

	public static final String TAG_SMSSUBSCRIBENEWRSP = "SmsSubscribeNewRsp";
	public static final String TAG_ACCESSNUM = "accessNum";
	public static final String TAG_COMMAND = "command";
	public static final String TAG_MSGCONTENT = "msgContent";
	public static final String TAG_ORDERID = "orderId";

	private String monthProductId;
	private String chapterId;
	private String contentId;
	private String userAccount;
	private String type;

	/**
	 * Null until the SmsSubscribeNewRsp element starts, and getResp returns null in that case.
	 */
	private SmsSubscribeNewRsp mNewRsp;

	public SmsSubscribeNewRsp getResp() {
		// The ids are copied on every call, so the returned object carries this request's chapter
		// and content ids.
		if (mNewRsp != null) {
			mNewRsp.chapterIds = chapterId;
			mNewRsp.contentId = contentId;
			return mNewRsp;
		}
		return null;
	}

	public SmsSubscribeNewInfo(String monthProductId, String contentId, String chapterId) {
		setMethod(HttpRunnable.HttpMethod.POST);
		this.monthProductId = monthProductId;
		this.contentId = contentId;
		this.chapterId = chapterId;
		// The account is read once here, so a later change in DataCache does not affect this
		// request.
		this.userAccount = DataCache.getInstance().getPhoneNumber();
		// A month product takes precedence over a chapter. With both set, type is "3" and only
		// monthProductId is sent. With neither set, type is "1" and only contentId is sent, if
		// present.
		if (!TextUtils.isEmpty(monthProductId)) {
			this.type = "3";
		} else if (!TextUtils.isEmpty(chapterId)) {
			this.type = "2";
		} else {
			this.type = "1";
		}
	}

	@Override
	protected void onSuccess(BasicInfo history) {
	}

	@Override
	protected void onError(BasicInfo history) {
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "smsSubscribeNew");
	}

	@Override
	public void fillInPostData(HttpRunnable.PostData postData) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n").append("<Request>")
				.append("<SmsSubscribeNewReq>").append("<userAccount>")
				.append(this.userAccount).append("</userAccount>").append("<type>")
				.append(this.type).append("</type>").append("<businessType>")
				.append("-1").append("</businessType>");
		if (!TextUtils.isEmpty(monthProductId)) {
			sb.append("<monthProductId>").append(this.monthProductId).append("</monthProductId>");
		} else if (!TextUtils.isEmpty(chapterId)) {
			sb.append("<chapterId>").append(this.chapterId).append("</chapterId>");
		}
		// contentId is added independently of the branch above, so it can accompany either id.
		if (!TextUtils.isEmpty(contentId)) {
			sb.append("<contentId>").append(this.contentId).append("</contentId>");
		}
		sb.append("</SmsSubscribeNewReq>").append("</Request>");
		postData.data = sb.toString();
	}

	@Override
	protected void onCharacters(char chars[], int start, int length)
			throws NumberFormatException {
		if (state == 1) {
			sb.append(chars, start, length);
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String name)
			throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_ACCESSNUM)) {
			// Leaf text that arrives before a response element exists, or that is empty, is
			// ignored.
			if (!TextUtils.isEmpty(sb) && mNewRsp != null) {
				mNewRsp.accessNum = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMAND)) {
			if (!TextUtils.isEmpty(sb) && mNewRsp != null) {
				mNewRsp.command = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_MSGCONTENT)) {
			if (!TextUtils.isEmpty(sb) && mNewRsp != null) {
				mNewRsp.msgContent = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ORDERID)) {
			if (!TextUtils.isEmpty(sb) && mNewRsp != null) {
				mNewRsp.orderId = sb.toString();
			}
		}
		// Cleared on every end tag, so text between elements is never buffered.
		state = 0;
	}

	@Override
	protected void onStartElement(String uri, String localName, String name,
			Attributes attributes)
			throws NumberFormatException {
		if (localName.equalsIgnoreCase(TAG_SMSSUBSCRIBENEWRSP)) {
			mNewRsp = new SmsSubscribeNewRsp();

		} else if (localName.equalsIgnoreCase(TAG_ACCESSNUM)
				|| localName.equalsIgnoreCase(TAG_COMMAND)
				|| localName.equalsIgnoreCase(TAG_MSGCONTENT)
				|| localName.equalsIgnoreCase(TAG_ORDERID)) {
			state = 1;
			sb = new StringBuilder();
		}
	}

	/**
	 * Parsing fills only the first four fields, and chapterIds and contentId are set by getResp.
	 */
	public static class SmsSubscribeNewRsp {
		public String accessNum;
		public String command;
		public String msgContent;
		public String orderId;
		public String chapterIds;
		public String contentId;
	}

	public interface IGetNewRspCallback {
		public void postRun(Object object);
	}

}
