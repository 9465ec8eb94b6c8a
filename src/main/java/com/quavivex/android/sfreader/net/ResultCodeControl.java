/*
 * Turns server status codes, given as strings, into user-facing messages taken from the app's
 * string resources. The static methods keep no state; each needs a Context only to resolve a
 * resource id into text. getResultString and getDrmResultStr walk a chain of string comparisons
 * that picks one resource id and then resolve it once at the end. The two small helpers return
 * fixed messages, one of which is the same text getResultString gives for codes it does not know.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;

import com.norsavik.android.sfreader10000492.R;

/**
 * Used only through its static methods, so callers never need an instance.
 */
public final class ResultCodeControl {
	
	/**
	 * 根据状态码返回字符串
	 * @param context
	 * @param resultCode	状态码
	 * @return
	 */
	public static String getResultString(Context context, String resultCode) {
		// -1 marks "no code matched yet"; it stays -1 only when every comparison below fails,
		// which the check after the chain relies on.
		int stringId = -1;
		// The chain calls equals on resultCode first, so a null code throws NullPointerException
		// here, even where later branches put the literal first. The first matching branch wins
		// and the rest are skipped. For example, "2055" selects status_recharge_failure and goes
		// straight to the fallback check.
		if (resultCode.equals("2030")) {
			stringId = R.string.result_code_had_voted;//赞
		}else if(resultCode.equals("3999")){
			stringId = R.string.result_code_server_err_other;//通用错误码
		}else if(resultCode.equals("2019")){
			stringId = R.string.result_code_exits_in_favorite;//收藏
		}else if(resultCode.equals("2037")){
			stringId = R.string.result_code_had_commented;//评论
		}else if(resultCode.equals("2032")){
			stringId = R.string.result_code_user_can_not_comment;//评论
		}else if(resultCode.equals("2033")){
			stringId = R.string.result_code_comment_can_not_comment;//评论
		}else if(resultCode.equals("2028")){
			// 2028 and 2027 (further down) are separate codes with different messages; keep both
			// branches if the limits change.
			stringId = R.string.result_code_user_control_over_limit;//用户最大数量超过设定上限
		}else if(resultCode.equals("2038")){
			stringId = R.string.result_code_username_psw_error;//用户名密码错误   2038
		}else if(resultCode.equals("2039")){
			stringId = R.string.result_code_verify_send_failed;//验证码发送失败    2039
		}else if(resultCode.equals("2040")){
			stringId = R.string.result_code_verify_error;//验证码错误    2040
		}else if(resultCode.equals("2042")){
			stringId = R.string.book_content_buy_no_enough_readpoint;
		}else if(resultCode.equals("2051")){
			stringId = R.string.status_error_channel; //激活接口第三方通道出错
		}else if(resultCode.equals("2052")){
			stringId = R.string.account_recharge_readticket_failed;//充值阅读券验证失败
		}else if(resultCode.equals("2053")){
			stringId = R.string.account_recharge_readticket_exchanged;//充值阅读券已经兑换
		}else if(resultCode.equals("2054")){
			stringId = R.string.account_recharge_readticket_expired;//充值阅读券已过期
		}else if(resultCode.equals("2055")){
			stringId = R.string.status_recharge_failure;//充值失败，请稍后重试
		}else if(resultCode.equals("2101")){
			stringId = R.string.status_exchange_beyong_limit;//积分兑换超过上限
		}else if(resultCode.equals("2016")){
			stringId = R.string.result_code_user_unorder;//没有订购该图书
		}else if(resultCode.equals("2221")){
			stringId = R.string.result_code_book_no_copyright;//版权不存在
		}else if(resultCode.equals("2222")){
			stringId = R.string.result_code_no_serialbook;//连载图书没有签约
		}else if(resultCode.equals("2118")){
			// 2118 maps to a resource that no other code in this method uses.
			stringId = R.string.result_code_non_read_user;
		}else if("2043".equals(resultCode)){
			stringId = R.string.result_code_user_name_or_psw_input_over_limit;//此帐号当天输入错误密码太多。
		}else if ("2226".equals(resultCode)) {
			//调用成功，但用户已去运营商pingtai订购，本地没有记录，订购失败
			stringId = R.string.result_code_sms_order_auth_failed;
		}else if ("2227".equals(resultCode)) {
			//调用成功，用户未订购，
			stringId = R.string.result_code_sms_unorder;
		}else if(resultCode.equals("2001")){//协议错误，参数要求未按照协议 
			stringId = R.string.status_protocol_error;
		}else if(resultCode.equals("2002")){//用户帐号为空或非手机号码 
			stringId = R.string.status_user_error;
		}else if(resultCode.equals("2003")){//请求端非客户端 
			stringId = R.string.status_invalid_client;
		}else if(resultCode.equals("2004")){//非法请求 
			stringId = R.string.status_invalid_request;
		}else if(resultCode.equals("2005")){//缺少参数 
			stringId = R.string.status_missing_param;
		}
		else if(resultCode.equals("2006")){//参数非法 
			stringId = R.string.status_invalid_param;
		}else if(resultCode.equals("2007")){//不支持的操作
			stringId = R.string.status_unsupported_operated;
		}
		else if(resultCode.equals("2008")){//用户未登录
			stringId = R.string.status_not_login;
		}
		else if(resultCode.equals("2009")){//用户名或密码错误
			stringId = R.string.status_invalid_userinfo;
		}
		else if(resultCode.equals("2010")){//无效的手机号码
			stringId = R.string.status_invalid_phone;
		}
		else if(resultCode.equals("2116")){//已被赠送
			stringId = R.string.status_have_been_gifted;
		}
		else if(resultCode.equals("2011")){//用户手机号码错误 
			stringId = R.string.status_telnum_error;
		}
		else if(resultCode.equals("2012")){//无效的渠道
			stringId = R.string.status_invalid_channel;
		}else if(resultCode.equals("2013")){//无效的内容 
			stringId = R.string.status_invalid_content;
		}else if(resultCode.equals("2014")){//无效的排行项类别
			stringId = R.string.status_invalid_rank_type;
		}else if(resultCode.equals("2015")){//无效的时间格式
			stringId = R.string.status_invalid_time_format;
		}
		else if(resultCode.equals("2017")){//重复订购 
			stringId = R.string.status_duplicate_records;
		}
		else if(resultCode.equals("2018")){//该图书已存在于书架,已添加收藏的图书再次在详细页收藏时提示
			stringId = R.string.status_user_bookmark_had_exits;
		}
		else if(resultCode.equals("2020")){//该任务已设定，请不要重复设置 
			stringId = R.string.status_update_scheduled;	
		}else if(resultCode.equals("2021")){//未知的更新任务 
			stringId = R.string.status_update_unscheduled;	
		}else if(resultCode.equals("2022")){//非法的用户状态 
			stringId = R.string.status_lllegal_user_status;
		}else if(resultCode.equals("2023")){//图书订购失败
			stringId = R.string.status_subscribed_failed;
		}else if(resultCode.equals("2024")){//取消预约下载失败
			stringId = R.string.status_cannel_subscribed_failed;
		}else if(resultCode.equals("2025")){//无权获取该内容 
			stringId = R.string.status_no_access_content;
		}
		else if(resultCode.equals("2026")){//验证码无效或已过期
			stringId = R.string.status_verification_code_err_or_expired;
		}
		else if(resultCode.equals("2027")){//用户一天内控制请求次数超过设定上限 
			stringId = R.string.status_user_control_over_day_limit;
		}
		else if(resultCode.equals("2029")){//订购失败
			stringId = R.string.status_order_fault;
		}
		else if(resultCode.equals("2031")){//书架里不存在该图书 
			stringId = R.string.status_system_bookmark_not_exist;
		}
		else if(resultCode.equals("2034")){//缺少请求端版本信息 
			stringId = R.string.status_client_version_not_exist;
		}else if(resultCode.equals("2035")){//缺少头部信息
			stringId = R.string.status_header_info_not_exist;
		}
		else if(resultCode.equals("2036")){//缺少请求内容 
			stringId = R.string.status_body_info_not_exist;
		}else if(resultCode.equals("2041")){//根据IMSI取手机号码为空或者非手机号码 
			stringId = R.string.status_get_mdn_failed_by_imsi;
		}else if(resultCode.equals("3001")){//服务请求超时，无反馈 
			stringId = R.string.status_request_timeout;
		}
		else if(resultCode.equals("3002")){//服务端繁忙 
			stringId = R.string.status_server_busy;
		}
		else if(resultCode.equals("3003")){//服务端数据维护 
			stringId = R.string.status_server_maintain;
		}
		else if(resultCode.equals("3004")){//数据库操作失败或查无记录
			stringId = R.string.status_server_database_error;
		}
		else if(resultCode.equals("3010")){//服务端不支持该功能 
			stringId = R.string.status_server_unsupport;
		}else if(resultCode.equals("2117")){//不具备对应语音的收听权限
			stringId = R.string.status_audio_auth_failed;
		}else if(resultCode.equals("2120")){//用户未注册
			stringId = R.string.status_imsi_not_registered;
		}else if(resultCode.equals("2220")){//用户未注册
			stringId = R.string.status_imsi_not_registered;	
		}else if(resultCode.equals("2999")){//其他客户端请求错误 
			// 2999 has its own message, separate from the fallback below; removing this branch
			// would make it show the fallback text.
			stringId = R.string.status_other_client_request_error;
		}
		
		// Any code not listed, such as "9999" or an empty string, ends up here and is shown as
		// err_tip_server_buy. That is the same text getServerErrStr returns.
		if(stringId == -1){//没有特殊提示的
			stringId =  R.string.err_tip_server_buy;
		}
		// Resolving only once after the chain means each branch has to set stringId and nothing
		// else.
		return context.getString(stringId);
	}

	/**
	 * 获取数字书城扩展状态码文字
	 * @param context
	 * @param codeStr
	 * @return
	 */
	public static final String getDrmResultStr(Context context, String codeStr){
		// Unlike getResultString, this chain ends in an else branch, so strId always holds a real
		// resource id once the chain finishes.
		int strId = -1;
		// Only 1001, 1002 and 1003 get specific messages. For example, "1004" falls to
		// drm_rc_other_err. A null codeStr throws NullPointerException here.
		if (codeStr.equals("1001")) {
			strId = R.string.drm_rc_service_unavaliable;
		} else if(codeStr.equals("1002")) {
			strId = R.string.drm_rc_order_no;
		} else if(codeStr.equals("1003")) {
			strId = R.string.drm_rc_system_err;
		} else {
			strId = R.string.drm_rc_other_err;
		}
		// Since strId is always assigned above, this condition holds for every input that gets
		// this far.
		if (strId != -1) {
			return context.getString(strId);
		}
		return "";
	}
	
	/**
	 * 系统错误提示
	 * @param context
	 * @return
	 */
	public static final String 	getServerErrStr(Context context){
		// Callers that already know a request failed can use this message directly, without a
		// status code.
		return context.getString(R.string.err_tip_server_buy);
	}
	
	/**
	 * 加入书架失败提示
	 * @param context
	 * @return
	 */
	public static final String getAddFavoriteOverLimitTip(Context context){
		// Takes no code argument; the caller decides when the add-to-favorites limit has been hit
		// and asks only for the message.
		return context.getString(R.string.result_code_add_favorite_over_limit);
	}
}
