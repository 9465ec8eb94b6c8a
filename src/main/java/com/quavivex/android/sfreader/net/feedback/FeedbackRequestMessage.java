/*
 * Builds relative query strings for the five feedback endpoints, each starting with the script
 * name and carrying a time value plus a sig derived from it. The submission and list requests add
 * the client version, the device id and one identity value, which is the phone number when it is
 * all digits, or else the user id for a non-guest. FeedbackProcess puts the returned string into
 * RequestData.sendData. Every method is static and builds its string from its arguments and the
 * current clock only.
 */
package com.quavivex.android.sfreader.net.feedback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quavivex.android.util.DeviceUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 用户反馈 请求信息 
 */
public class FeedbackRequestMessage {
	
	/** 外部合作方ID，统一填写3 */
	public static final String APPLICATION_ID = "application_id";
	/**
	 * Sent as application_id by userReq, queryByPhone and userSatisfactory; userRes and
	 * queryByContentId leave it out.
	 */
	private static final String APPLICATION_ID_SUFRING_READER = "3";
	/** 应用客户端版本号：软件版本，如1.0 */
	public static final String APP_VERSION = "app_version"; 
	/**终端串号  事先必须选取获得才有的*/
	public static final String CLIENT_IMEI = "client_imei";
	/**sim卡号 */
	public static final String CLIENT_IMSI = "client_imsi";
	/**手机号码*/
	public static final String CLIENT_MDN = "client_mdn";
	/**终端信息 */
	public static final String CLIENT_INFO = "client_info";  
	

	
	/** 接口私钥 */
	private static final String KEY = "YOUR_FEEDBACK_API_KEY";
	
	/**
	 * 用户反馈提交
	 * @param msg 反馈消息
	 * @param contentId 反馈ID
	 * @return
	 */
	public static String userReq(Context mContext,String msg,String contentId,String mdn,String userId,String appVersion,boolean isGuest){
		StringBuilder stringBuilder = new StringBuilder();
		try {
			// A single clock reading feeds reply_date, time and sig, so all three agree within one
			// request.
			long lTime = System.currentTimeMillis();
			stringBuilder.append("userReq.php?");
			stringBuilder.append(APPLICATION_ID).append("=").append(APPLICATION_ID_SUFRING_READER);
			
			stringBuilder.append("&").append(APP_VERSION).append("=").append(appVersion);
			stringBuilder.append("&").append(CLIENT_IMEI).append("=").append(DeviceUtil.getIMEI(mContext));
			// Identity rule: an all-digit mdn is sent as client_mdn; otherwise a non-empty userId
			// is sent as client_uid unless the user is a guest. A guest whose mdn is not numeric,
			// for example "abc", sends neither.
			if(!TextUtils.isEmpty(mdn) && TextUtils.isDigitsOnly(mdn)) { //如果是手机号，就采用手机号登录
				stringBuilder.append("&").append(CLIENT_MDN).append("=").append(mdn);
			} else if (!TextUtils.isEmpty(userId) && !isGuest) { // 登录，并且不是游客模式  则添加用户ID
				stringBuilder.append("&").append("client_uid").append("=").append(userId);
			}
			// Only the message and the device model are URL-encoded in this request; the other
			// values are appended as given.
			stringBuilder.append("&").append("user_reply_message").append("=").append(URLEncoder.encode(new String(msg.getBytes(),"UTF8")));//用户反馈信息
			stringBuilder.append("&").append("reply_date").append("=").append(lTime);
			stringBuilder.append("&").append("remark").append("=").append("0");
			stringBuilder.append("&").append("sig").append("=").append(getSig(lTime));//sig标签
			stringBuilder.append("&").append("time").append("=").append(lTime);
			stringBuilder.append("&").append("content_id").append("=");
			// A null or empty contentId is sent as 0.
			if(TextUtils.isEmpty(contentId)) {
				stringBuilder.append("0");
			} else {
				stringBuilder.append(contentId);
			}
			stringBuilder.append("&").append(CLIENT_INFO).append("=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
			
		}catch (UnsupportedEncodingException e) {
			// If the encoding is reported as unsupported, the partly built string is returned as
			// it stands.
			LogUtil.e("user req", e);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * 提交用户反馈 补充信息
	 * @param msg
	 * @param contentId
	 * @param replyId 主服ID
	 * @param replyServNo
	 * @return
	 */
	public static String userRes(Context mContext,String msg,String contentId,String replyId,String replyServNo,String mdn,String userId,String appVersion,boolean isGuest){
		StringBuilder stringBuilder = new StringBuilder();
		try {
			long lTime = System.currentTimeMillis();
			stringBuilder.append("userRes.php?");
			stringBuilder.append(APP_VERSION).append("=").append(appVersion);
			stringBuilder.append("&").append(CLIENT_IMEI).append("=").append(DeviceUtil.getIMEI(mContext));
			if(!TextUtils.isEmpty(mdn)&& TextUtils.isDigitsOnly(mdn)) { //如果是手机号，就采用手机号登录
				stringBuilder.append("&").append(CLIENT_MDN).append("=").append(mdn);
			} else if (!TextUtils.isEmpty(userId) && !isGuest) {
				stringBuilder.append("&").append("client_uid").append("=").append(userId);
			}
			
			stringBuilder.append("&").append("reply_date").append("=").append(lTime);
			// The follow-up text goes in reply_content here, not in user_reply_message as in
			// userReq.
			stringBuilder.append("&").append("reply_content").append("=").append(URLEncoder.encode(new String(msg.getBytes(),"UTF8")));
			stringBuilder.append("&").append("content_id").append("=").append(contentId);
			stringBuilder.append("&").append("reply_id").append("=").append(replyId);
			stringBuilder.append("&").append("reply_serv_no").append("=").append(replyServNo);
			stringBuilder.append("&").append("time").append("=").append(lTime);
			stringBuilder.append("&").append("sig").append("=").append(getSig(lTime));
			
			
		}catch (UnsupportedEncodingException e) {
			LogUtil.e("user req", e);
		}
		return stringBuilder.toString();
	}
	/**
	 * 反馈列表 服务器显示的条数
	 * @param page 分页
	 * @param pageCount 每页显示条数
	 * @return
	 */
	public static String queryByPhone(Context mContext,int page,int pageCount,String mdn,String userId,String appVersion,boolean isGuest){
		// No encoding call is made here, so no try block is needed; page and pageCount are
		// appended as given.
		StringBuilder sb = new StringBuilder();
		long lTime = System.currentTimeMillis();
		sb.append("queryByPhone.php?").append(APPLICATION_ID).append("=").append(APPLICATION_ID_SUFRING_READER);
		sb.append("&").append(APP_VERSION).append("=").append(appVersion);
		sb.append("&").append(CLIENT_IMEI).append("=").append(DeviceUtil.getIMEI(mContext));
		if(!TextUtils.isEmpty(mdn) && TextUtils.isDigitsOnly(mdn)) {
			sb.append("&").append(CLIENT_MDN).append("=").append(mdn);
		} else if (!TextUtils.isEmpty(userId) && !isGuest){
			sb.append("&").append("client_uid").append("=").append(userId);			
		}
		sb.append("&").append("sig").append("=").append(getSig(lTime));
		sb.append("&").append("time").append("=").append(lTime);
		sb.append("&").append("page_count").append("=").append(pageCount);
		sb.append("&").append("page").append("=").append(page);
		return sb.toString();
	}
	
	/**
	 * 根据ID 查询主副服的反馈咨询列表
	 * @param contentId 主服ID
	 * @return
	 */
	public static String queryByContentId(Context mContext,int contentId){
		long lTime = System.currentTimeMillis();
		// Sends only the content id with sig and time, without device or identity parameters.
		return "queryByContentId.php?content_id=" + contentId + "&sig=" + getSig(lTime) + "&time=" + lTime;
	}

	/**
	 * 提交用户满意度评价
	 * @param userReplySatisfactory 用户评价
	 * @param replyContentId 主副服ID
	 * @return
	 */
	public static String userSatisfactory(Context mContext,String userReplySatisfactory,int replyContentId){
		long lTime = System.currentTimeMillis();
		// satisfactory_date, sig and time all come from the same lTime.
		return "userSatisfactory.php?application_id="+APPLICATION_ID_SUFRING_READER
				+"&user_reply_satisfactory="+userReplySatisfactory+"&satisfactory_date="+lTime
				+"&sig="+getSig(lTime)+"&time="+lTime+"&reply_content_id="+replyContentId;
	}

	/**
	 * 时间戳拼接私钥后进行md5转换
	 * @param lTime
	 * @return
	 */
	private static String getSig(long lTime) {
		// Hashes the decimal timestamp followed directly by KEY, so a time of 1700000000000 hashes
		// the text 1700000000000 with the key appended; if MD5 throws, the sig is the empty
		// string.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(lTime);
		stringBuilder.append(KEY);
		String md5Key = "";
		
		try {
			md5Key = MD5.getMD5(stringBuilder.toString().getBytes());
		} catch (Exception e) {
			LogUtil.e("getSiq", e);
		}
		return md5Key;
	}

}
