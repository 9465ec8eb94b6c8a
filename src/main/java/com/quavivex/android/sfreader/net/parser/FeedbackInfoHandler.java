/*
 * Turns a feedback response into a list of FeedbackInfo records through SAX callbacks. A
 * FeedbackList start creates the list, each FeedbackInfo start creates a record, and each leaf
 * field start opens a buffer that characters fills and endElement copies into the current record.
 * A record joins the list when its FeedbackInfo end tag arrives; if no FeedbackList tag appears,
 * getFeedbackInfoList returns null.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.FeedbackInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 返回用户反馈的信息解析
 */
public class FeedbackInfoHandler extends DefaultHandler{
	/** 列表标签 */
	private static final String TAG_FEEDBACK_LIST = "FeedbackList";
	/** 信息标签 */
	private static final String TAG_FEEDBACK_INFO = "FeedbackInfo";
	/** 时间 */
	private static final String TAG_TIME = "time";
	/** 内容 */
	private static final String TAG_CONTENT = "content";
	/** 回复时间 */
	private static final String TAG_REPLY_TIME = "replyTime";
	/** 回复内容 */
	private static final String TAG_REPLY_CONTENT = "replyContent";
	private static final String TAG_ISREPLYREAD = "isreplyread";
	private static final String TAG_STATE = "state";
	private static final String TAG_REPLYTIME1 = "replytime1";
	private static final String TAG_REPLYCONTENT1 = "replycontent1";
	private static final String TAG_REPLYUSER1 = "replyuser1";
	private static final String TAG_REPLYTIME2 = "replytime2";
	private static final String TAG_REPLYCONTENT2 = "replycontent2";
	private static final String TAG_REPLYUSER2 = "replyuser2";
	private static final String TAG_FEEDBACKID = "feedbackId";
	private static final String TAG_PARENTID = "parentid";
	
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * Buffer for the open field element; created on its start, set to null on any end tag.
	 */
	private StringBuilder sb;
	private byte state;
	
	/** 解析结果 */
	private ArrayList<FeedbackInfo> feedbackInfoList;
	/**
	 * Record currently being filled, replaced at each FeedbackInfo start.
	 */
	private FeedbackInfo feedbackInfo;
	
	/**
	 * 返回用户反馈的相关信息
	 */
	public ArrayList<FeedbackInfo> getFeedbackInfoList() {
		// Null until a FeedbackList start tag has been seen; empty if the list holds no
		// FeedbackInfo.
		return feedbackInfoList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver one element's text in several calls, so pieces are appended
		// rather than assigned.
		String chars = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(chars);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equalsIgnoreCase(TAG_TIME)){
			// Empty or absent text leaves the field as it was, so an empty time element keeps the
			// record's prior value.
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.time = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.content = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLY_TIME)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replyTime = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLY_CONTENT)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replyContent = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_FEEDBACK_INFO)){
			// Records are added only when a list exists; a FeedbackInfo outside FeedbackList is
			// parsed but not kept.
			if(feedbackInfoList != null){
				feedbackInfoList.add(feedbackInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_STATE)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.state = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ISREPLYREAD)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.isreplyread = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLYTIME1)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replytime1 = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLYCONTENT1)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replycontent1 = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLYUSER1)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replyuser1 = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLYTIME2)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replytime2 = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLYCONTENT2)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replycontent2 = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REPLYUSER2)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.replyuser2 = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PARENTID)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.parentid = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_FEEDBACKID)){
			if(!TextUtils.isEmpty(sb) && feedbackInfo != null){
				feedbackInfo.feedbackId = sb.toString();
			}
		}
		// Cleared after every end tag, including FeedbackInfo and unknown tags, so stray text
		// between elements is never stored.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Tag names are compared ignoring case; the content tag matches only an element named
		// exactly content, not replyContent, since equalsIgnoreCase compares whole strings.
		if(localName.equalsIgnoreCase(TAG_TIME) || 
				localName.equalsIgnoreCase(TAG_CONTENT) ||
				localName.equalsIgnoreCase(TAG_REPLY_TIME) ||
				localName.equalsIgnoreCase(TAG_REPLY_CONTENT) ||
				localName.equalsIgnoreCase(TAG_STATE) ||
				localName.equalsIgnoreCase(TAG_ISREPLYREAD) ||
				localName.equalsIgnoreCase(TAG_REPLYTIME1) ||
				localName.equalsIgnoreCase(TAG_REPLYCONTENT1) ||
				localName.equalsIgnoreCase(TAG_REPLYUSER1) ||
				localName.equalsIgnoreCase(TAG_REPLYTIME2) ||
				localName.equalsIgnoreCase(TAG_REPLYCONTENT2) ||
				localName.equalsIgnoreCase(TAG_REPLYUSER2) ||
				localName.equalsIgnoreCase(TAG_FEEDBACKID) ||
				localName.equalsIgnoreCase(TAG_PARENTID)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_FEEDBACK_LIST)){
			feedbackInfoList = new ArrayList<FeedbackInfo>();
		}else if(localName.equalsIgnoreCase(TAG_FEEDBACK_INFO)){
			// Fields from a previous FeedbackInfo are not carried into the new object.
			feedbackInfo = new FeedbackInfo();
		}
	}
}
