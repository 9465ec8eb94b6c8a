/*
 * Runs the user-feedback exchanges: submitting a message, adding a follow-up, listing past
 * threads, loading one thread and rating a reply. A subclass supplies the caller's identity,
 * client version and connection, and can override changeString to rewrite displayed text. Each
 * public method builds a query string with FeedbackRequestMessage, sends it through a fresh
 * connection from getFeedbackConnect, and reads a JSON reply whose result field must equal "1".
 * The two query methods turn list_arr into FeedbackContent objects, filling their Content lists
 * through parserContent, decodeURlContent and changeTime. No state is kept between calls besides
 * the context.
 */
package com.quavivex.android.sfreader.net.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.quavivex.android.sfreader.net.data.RequestData;
import com.quavivex.android.util.LogUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈接口调度
 * 
 * 开始请求时请自行检测可用网络
 */
public abstract class FeedbackProcess {
	/**
	 * A reply counts as successful only when its result field equals this string; a missing result
	 * makes getString throw, which is caught, so that case fails too.
	 */
	private static final String RESULT_SUCCESS = "1";
	private static final String RESULT_FAULT = "0";
	
	/**
	 * Passed unchanged to FeedbackRequestMessage and to getFeedbackConnect on every request.
	 */
	protected Context mContext;
	
	public FeedbackProcess(Context context) {
		this.mContext = context;
	}
	
	/**
	 * @return 是否是游客
	 */
	protected abstract boolean isGuest();
	/**
	 * 返回用户ID
	 * @return
	 */
	protected abstract String getUserID();
	/**
	 * 返回手机号码
	 * @return
	 */
	protected abstract String getPhoneNumber();
	
	/**
	 * 返回手机的客户端版本号
	 * @return
	 */
	protected abstract String getClientVersion();
	
	/**
	 * 返回  连接
	 * @param context
	 * @return
	 */
	protected abstract FeedbackConnectInterface getFeedbackConnect(Context context);
	
	/**
	 * 替换 返回字符串内的特殊字符
	 * @param str
	 * @return
	 */
	protected String changeString(String str) {
		// The default returns its input unchanged; nicknames, decoded content and
		// user_reply_message all pass through here, so one override changes all of that text.
		return str;
	}
	
	/**
	 * 用户提交请求
	 * @param content
	 * @param contentId 反馈ID，为空时提交0
	 * @return
	 */
	public boolean userReq(String content,String contentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = FeedbackRequestMessage.userReq(mContext, content,contentId,
				getPhoneNumber(),getUserID(), getClientVersion(),isGuest());
		
		FeedbackConnectInterface connect = getFeedbackConnect(mContext);
		String msg = connect.connect(requestData);
		
		// A null or empty reply is treated as a failure without any parsing.
		if(TextUtils.isEmpty(msg)) {
			return false;
		}
		try {
			JSONObject object = new JSONObject(msg);
			String result = object.getString("result");
			if(RESULT_SUCCESS.equals(result)) {		
				return true;
			}
		} catch (JSONException e) {
			LogUtil.e("userReq", e);
		}
		return false;
	}
	
	/**
	 * 用户提交补充信息
	 * @param msg
	 * @param contentId
	 * @param replyId
	 * @param replyServNo
	 * @return
	 */
	public boolean userRes(String msg,String contentId,String replyId,String replyServNo) {
		RequestData requestData = new RequestData();
		// This submission is sent with GET, while the other four requests use POST.
		requestData.requestMethod = "GET";
		requestData.sendData = FeedbackRequestMessage.userRes(mContext, msg,
				contentId, replyId, replyServNo, getPhoneNumber(), getUserID(), getClientVersion(),isGuest());
		
		FeedbackConnectInterface connect = getFeedbackConnect(mContext);
		String result = connect.connect(requestData);
		
		if(TextUtils.isEmpty(result)) {
			return false;
		}
		
		try {
			JSONObject object = new JSONObject(result);
			String r = object.getString("result");
			if(RESULT_SUCCESS.equals(r)) {		
				return true;
			}
		}catch (JSONException e) {
			LogUtil.e("userReq", e);
		}
		return false;
	}
	
	
	/**
	 * 返回  用户反馈记录列表
	 * @param page
	 * @param pageCount
	 * @return
	 */
	public ArrayList<FeedbackContent> queryByPhone(int page,int pageCount) {
		// The result is never null: it is empty when there is no reply, the result is not "1" or
		// list_arr is absent, and partial if a JSONException stops the loop, because entries added
		// before the error stay in the list.
		ArrayList<FeedbackContent> feedbackContents = new ArrayList<FeedbackContent>();
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = FeedbackRequestMessage.queryByPhone(mContext, page,
				pageCount, getPhoneNumber(), getUserID(), getClientVersion(),isGuest());
		
		FeedbackConnectInterface connect = getFeedbackConnect(mContext);
		String msg = connect.connect(requestData);

		if(TextUtils.isEmpty(msg)) {
			return feedbackContents;
		}
		
		try {
			JSONObject object = new JSONObject(msg);
			String result = object.getString("result");

			if(RESULT_SUCCESS.equals(result)) {
				JSONArray array = object.optJSONArray("list_arr");
				
				if(null != array) {
					int size = array.length();

					for (int i = 0; i < size; i++) {
						FeedbackContent feedbackContent = new FeedbackContent();
						// opt yields null for a JSON null slot, and that slot is skipped below.
						JSONObject replyContentObj = (JSONObject) array.opt(i);

						if(null != replyContentObj) {
							// content_id, reply_time, reply_date, reply_content and
							// user_reply_message are required here; if any one is missing the
							// getter throws, which ends parsing of this entry and all later ones.
							feedbackContent.contentId = replyContentObj.getInt("content_id");
							String replyTime = replyContentObj.getString("reply_time");
							// Both times go through changeTime, so a 10-digit value is padded with
							// three zeros to 13 digits.
							long lReplyTime = changeTime(replyTime);
							feedbackContent.replyTime = lReplyTime;
							replyTime = replyContentObj.getString("reply_date");
							lReplyTime = changeTime(replyTime);
							feedbackContent.replyDate = lReplyTime;
							
							String replyContent = replyContentObj.getString("reply_content");
		
							// reply_content holds a JSON array in string form, parsed on its own;
							// an empty result leaves the list as it was.
							ArrayList<Content> contents = parserContent(replyContent);
							if(!contents.isEmpty()) {
								feedbackContent.replyContent.addAll(contents);
							}
							
							replyContent = replyContentObj.getString("user_reply_message");
							replyContent = changeString(replyContent);
							feedbackContent.userReplyMessage = replyContent;
							
							// isNull is true both for a missing key and for JSON null, and in
							// either case total stays 0.
							if(!replyContentObj.isNull("total")) {
								feedbackContent.total = replyContentObj.getInt("total");
							}
							
							feedbackContents.add(feedbackContent);
						}
					}
				}
				
			}
		}catch (JSONException e) {
			LogUtil.e("userReq", e);
		}
		return feedbackContents;
	}
	/**
	 * 查询主副服列表信息
	 * @param contentId
	 * @return
	 */
	public ArrayList<FeedbackContent> queryByContentId(int contentId) {
		// Parses each entry the same way as queryByPhone, and also reads reply_id and the user's
		// follow-up messages.
		ArrayList<FeedbackContent> feedbackContents = new ArrayList<FeedbackContent>();
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = FeedbackRequestMessage.queryByContentId(mContext,contentId);
		
		FeedbackConnectInterface connect = getFeedbackConnect(mContext);
		String msg = connect.connect(requestData);

		if(TextUtils.isEmpty(msg)) {
			return feedbackContents;
		}
		
		try {
			JSONObject object = new JSONObject(msg);
			String result = object.getString("result");

			if(RESULT_SUCCESS.equals(result)) {
				JSONArray array = object.optJSONArray("list_arr");
				
				if(null != array) {
					int size = array.length();

					for (int i = 0; i < size; i++) {
						FeedbackContent feedbackContent = new FeedbackContent();
						JSONObject replyContentObj = (JSONObject) array.opt(i);

						if(null != replyContentObj) {
							feedbackContent.contentId = replyContentObj.getInt("content_id");
							feedbackContent.replyId = replyContentObj.getInt("reply_id");
							String replyTime = replyContentObj.getString("reply_time");
							long lReplyTime = changeTime(replyTime);
							feedbackContent.replyTime = lReplyTime;
							replyTime = replyContentObj.getString("reply_date");
							lReplyTime = changeTime(replyTime);
							feedbackContent.replyDate = lReplyTime;
							
							String replyContent = replyContentObj.getString("reply_content");
		
							ArrayList<Content> contents = parserContent(replyContent);
							if(!contents.isEmpty()) {
								feedbackContent.replyContent.addAll(contents);
							}
							
							replyContent = replyContentObj.getString("user_reply_message");
							replyContent = changeString(replyContent);
							feedbackContent.userReplyMessage = replyContent;
							
							if(!replyContentObj.isNull("total")) {
								feedbackContent.total = replyContentObj.getInt("total");
							}
							
							// This field holds another JSON array as a string; an empty value or
							// the literal text "null" means there are no follow-ups.
							String addContentId = replyContentObj.getString("additional_content_id");

							if(!TextUtils.isEmpty(addContentId) && !"null".equals(addContentId)) {
								// Malformed text makes this constructor throw, which ends the
								// whole parse with only the entries already added.
								JSONArray addContent = new JSONArray(addContentId);
								int size1 = addContent.length();
								
								// 用户补充的内容倒序插入到列表头部
								for (int j = size1-1; j >= 0; j--) {
									JSONObject obj = (JSONObject) addContent.opt(j);
									if(null == obj) {
										continue;
									}
									Content content = new Content();
									// When id is missing or null, the field stays 0.
									if(!obj.isNull("id")) {
										content.id = obj.getInt("id");
									}
									// Follow-ups get the user's nickname and keep isService false,
									// unlike the entries from parserContent.
									content.nickName = changeString("我：");
									replyContent = obj.getString("user_reply_message");
									replyContent = decodeURlContent(replyContent);
									content.content = replyContent;
									// Walking backwards and inserting at index 0 keeps the
									// server's order ahead of the service replies: with follow-ups
									// [a, b] and service reply [s], b goes first to give [b, s],
									// then a to give [a, b, s].
									feedbackContent.replyContent.add(0,content);
								}
							}
							
							feedbackContents.add(feedbackContent);
						}
					}
				}
				
			}
		}catch (JSONException e) {
			LogUtil.e("userReq", e);
		}
		return feedbackContents;
	}
	
	/**
	 * 满意度评价
	 * @param userReplySatisfactory
	 * @param replyContentId
	 * @return
	 */
	public boolean userSatisfactory(String userReplySatisfactory,int replyContentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = FeedbackRequestMessage.userSatisfactory(mContext,
				userReplySatisfactory, replyContentId);
		
		FeedbackConnectInterface connect = getFeedbackConnect(mContext);
		String msg = connect.connect(requestData);
		
		// Same success test as userReq: only a parsable reply whose result is "1" returns true.
		if(TextUtils.isEmpty(msg)) {
			return false;
		}
		
		try {
			JSONObject object = new JSONObject(msg);
			String result = object.getString("result");

			if(RESULT_SUCCESS.equals(result)) {		
				return true;
			}
		}catch (JSONException e) {
			LogUtil.e("userClient", e);
		}
		return false;
	}
	
	
	/**
	 * Returns an empty list for empty input or the literal "null"; on malformed JSON it keeps the
	 * items parsed before the error.
	 */
	private ArrayList<Content> parserContent(String contentMsg) {
		ArrayList<Content> contents = new ArrayList<Content>();
		//没有内容时 字符串可能为null String
		if(TextUtils.isEmpty(contentMsg) || "null".equals(contentMsg)) {
			return contents;
		}
		try {
			JSONArray array = new JSONArray(contentMsg);
			int size = array.length();
			
			for (int i = 0; i < size; i++) {
				JSONObject obj = (JSONObject) array.opt(i);
				if(null == obj) {
					continue;
				}
				Content content = new Content();
				if(!obj.isNull("id")) {
					content.id = obj.getInt("id");
				}
				// Every entry in reply_content is treated as a reply from the service side.
				content.isService = true;
				content.nickName = changeString("客服：");
				contentMsg = obj.getString("content");
				contentMsg = decodeURlContent(contentMsg);
				content.content = contentMsg;
				// time is required, and if it is absent the getter throws and stops the loop; the
				// fields checked with isNull below are optional and default to 0.
				String time = obj.getString("time");
				content.time = changeTime(time);
				if(!obj.isNull("reply_content_id")) {
					content.replyContentId = obj.getInt("reply_content_id");
				}
				if(!obj.isNull("user_reply_satisfactory")) {
					content.userReplySatisfactory = obj.getInt("user_reply_satisfactory");
				}
				if(!obj.isNull("satisfactory_date")) {
					time = obj.getString("satisfactory_date");
					content.satisfactoryDate = changeTime(time);
				}
				contents.add(content);
			}
		}catch (JSONException e) {
			LogUtil.e("parser content", e);
		}
		return contents;
	}
	
	/**
	 * 解码 字符串内容
	 * @param content
	 * @return
	 */
	private String decodeURlContent(String content) {
		// Null or empty input is returned as is; if decoding throws, the original string comes
		// back without changeString being applied.
		if(!TextUtils.isEmpty(content)) {
			try {
				// URL-decoding turns %XX sequences into characters and '+' into a space.
				content = URLDecoder.decode(content);
				content = changeString(content);
			}catch (Exception e) {
			}
		}
		return content;
	}
	/**
	 * 时间换算，不足13位时补0到毫秒
	 * @param time
	 * @return
	 */
	private long changeTime(String time) {
		// Pads on the right with zeros to 13 digits, so "1234567890" becomes "1234567890000";
		// longer strings are parsed unchanged, and empty, null or non-numeric text such as "null"
		// gives 0.
		long l = 0;
		if(!TextUtils.isEmpty(time)) {
			int length = time.length();
			for (int i = length; i < 13; i++) {
				time += "0";
			}
			try {
				l = Long.valueOf(time);
			}catch(Exception e) {
			}
		}
		return l;
	}
	
}
