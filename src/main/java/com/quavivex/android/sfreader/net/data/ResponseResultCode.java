/*
 * Defines the result codes the server returns as strings, grouped by feature. "0" means success
 * and "-1" is a generic failure. The 2xxx values mark request, business and account errors, and
 * the 3xxx values mark server-side failures. The values are Strings, so callers must compare them
 * with equals rather than ==. Each value in this class is distinct, so a received code matches at
 * most one constant, and a new code needs a number not already listed here. These codes are
 * separate from the DRM result codes in DRMResponse, which use 1xxx values and share only "0" for
 * success.
 */
package com.quavivex.android.sfreader.net.data;

/**
 * 接口返回的状态码
 */
public final class ResponseResultCode {
	/**
	 * Generic failure, and the only negative code in this class.
	 */
	public static final String STATUS_FAULT = "-1";								// 失败
	/**
	 * Success uses the value "0", the same string DRMResponse.RESULT_CODE_OK uses for DRM replies.
	 */
	public static final String STATUS_OK	= "0";									// OK
	/**
	 * Codes 2001 to 2010 form a block of request and identity errors, while the later 2xxx codes
	 * are grouped by feature rather than by number.
	 */
	public static final String STATUS_PROTOCOL_ERROR = "2001";// 客户端参数协议错误
	public static final String STATUS_USER_ERROR	="2002";					//网络异常
	public static final String STATUS_INVALID_CLIENT = "2003";//非法的客户端
	public static final String STATUS_INVALID_REQUEST = "2004";//非法请求
	public static final String STATUS_MISSING_PARAM  = "2005";				//参数缺失
	public static final String STATUS_INVALID_PARAM = "2006";					// 无效参数
	public static final String STATUS_UNSUPPORTED_OPERATED = "2007";			// 不支持的操作
	public static final String STATUS_NOT_LOGIN = "2008";							//未登录
	public static final String STATUS_INVALID_USERINFO = "2009";			//用户信息无效
	/**
	 * This is a different value from STATUS_TELNUM_ERROR (2011), so a check for a bad phone number
	 * has to test both codes to catch either one.
	 */
	public static final String STATUS_INVALID_PHONE = "2010";
	
	/**
	 * The server-side 3xxx codes are declared out of numeric order (3010, then 3004, 3002 and
	 * 3001), and 3999 is the catch-all system error.
	 */
	public static final String STATUS_SERVER_UNSUPPORT = "3010";				//服务器不支持该功能
	public static final String STATUS_SERVER_DATABASE_ERROR = "3004";			//数据库错误
	public static final String STATUS_SERVER_BUSY = "3002";			//服务器忙
	public static final String STATUS_REQUEST_TIMEOUT = "3001";		//请求超时
	public static final String STATUS_SERVER_ERROR_OTHER = "3999";		//系统错误
	
	/**普通*/
	public static final String STATUS_CANNEL_SUBSCRIBED_FAILED="2024";			//退订失败
	/**
	 * Codes 2011 through 2022 run in sequence, but the rest of this general block jumps between
	 * 2024, 2031 to 2050 and 2112 to 2228.
	 */
	public static final String STATUS_TELNUM_ERROR="2011";	        			//您输出的手机号码不正确
	public static final String STATUS_INVALID_CHANNEL="2012";       			//无效渠道
	public static final String STATUS_INVALID_CONTENT="2013";       			//无效内容
	public static final String STATUS_INVALID_RANK_TYPE="2014";      			//无效类型
	public static final String STATUS_INVALID_TIME_FORMAT="2015";      			//无效时间格式
	public static final String STATUS_USER_UNORDER = "2016";					//用户未订购
	/**
	 * Both 2017 and 2019 report an item that is already in the favourites, so a caller that treats
	 * a repeated add as success should accept either code.
	 */
	public static final String STATUS_DUPLICATE_RECORDS="2017";                 //重复记录，用户已经收藏过
	public static final String STATUS_USER_BOOKMARK_HAD_EXITS = "2018";			//用户书签已存在
	public static final String STATUS_EXITS_IN_FAVORITE="2019";	        		//已经在收藏夹
	public static final String STATUS_UPDATE_SCHEDULED="2020";		   			//更新订阅
	public static final String STATUS_UPDATE_UNSCHEDULED="2021";	   			//更新退订
	public static final String STATUS_LLLEGAL_USER_STATUS="2022";				//非法的用户状态
	/**
	 * Codes 2038 to 2046 cover login and registration input. The verification-code failures here
	 * (2039, 2040) sit apart from 2026 in the ordering group.
	 */
	public static final String STATUS_ERR_USERNAME_PSW = "2038";				//用户名或密码不正确
	public static final String STATUS_VERIFY_SEND_FAILED = "2039";				//验证码发送失败
	public static final String STATUS_VERIFY_ERROR = "2040";					//验证出错
	public static final String STATUS_USER_NAME_OR_PSW_INPUT_OVER_LIMIT = "2043";	//			用户名或密码输入超出限制
	public static final String STATUS_EMAIL_EXIST ="2044";						//			邮箱已存在
	public static final String STATUS_USER_NAME_EXIST = "2045";				//			用户名已存在
	public static final String STATUS_USERNAME_PSW_NULL = "2046";				//			用户名或密码为空
	public static final String STATUS_ACCOUNT_NOT_EXIST = "2050";				// 			账号不存在
	public static final String STATUS_CLIENT_VERSION_NOT_EXIST = "2034";		//			客户端版本信息不存在
	public static final String STATUS_SYSTEM_BOOKMARK_NOT_EXIST = "2031";		//			系统书签不存在
	public static final String STATUS_ABNORMAL_PRODUCT_INTERFACES = "2112";		//			产品接口出现异常
	public static final String STATUS_BOOK_NO_COPYRIGHT = "2221";				//			类库返回，书籍无版权
	public static final String STATUS_NO_SERIALBOOK= "2222";					//			非连载书
	public static final String STATUS_NO_SEQUEL = "2223";						//			无续集
	public static final String STATUS_NO_NEW_START_IMAGE = "2224";				//			无新开机动画
	public static final String STATUS_NO_ADVERTISING_INFO = "2225";				//			无广告信息
	public static final String STATUS_OPERATION_EVER_EXECUTE = "2228";			// 操作已经过了生效时间(一般是对于音频的操作超过了书籍的修改时间)
	
	/**书籍相关**/
	public static final String STATUS_CONTENT_CAN_NOT_COMMENT = "2033";			//内容不可评论
	/**
	 * The book-related codes 2030 to 2037 cover voting, commenting, and missing header or body
	 * information.
	 */
	public final static String STATUS_USER_CAN_NOT_COMMENT = "2032";			//用户不能评论
	public final static String STATUS_HAD_VOTED = "2030";						//用户已经投过票
	public final static String STATUS_HAD_COMMENTED = "2037";						//用户已经评论过
	public final static String STATUS_BODY_INFO_NOT_EXIST = "2036";				//主体信息不存在
	public final static String STATUS_HEADER_INFO_NOT_EXIST = "2035";			//头信息不存在
	
	/**鉴权相关*/
	public static final String STATUS_GET_MDN_FAILED_BY_IMSI  ="2041";    		//根据IMSI读取MDN失败
	public static final String STATUS_IMSI_NOT_REGISTERED = "2120";				//IMSI在计费商户中未注册
	
	/**阅点账户相关*/
	public static final String STATUS_NOT_ENOUGH_READ_POINT = "2042";//阅点余额不足
	/**订购相关**/
	public static final String STATUS_SUBSCRIBED_FAILED = "2023";					// 定购失败
	/**
	 * The ordering codes 2023 and 2025 to 2029 sit together, while 2116, 2118 and 2119 for gifting
	 * and sign-in come from the 21xx range.
	 */
	public static final String STATUS_NO_ACCESS_CONTENT = "2025";					// 未开通的内容
	public static final String STATUS_VERIFICATION_CODE_ERR_OR_EXPIRED = "2026";	// 验证码错误或过期
	public static final String STATUS_USER_CONTROL_OVER_DAY_LIMIT = "2027";			// 用户超过天限制
	public static final String STATUS_USER_CONTROL_OVER_LIMIT = "2028";				// 用户超过月限制
	public static final String STATUS_ORDER_FAULT = "2029";							// 没有订购不能够购买
	public static final String STATUS_HAVE_BEEN_GIFTED = "2116";						// 您的号码已经赠送过，请用未赠送过的号码赠送
	public static final String STATUS_GIFT_NON_READER_USER = "2118";				//赠送非天翼阅读的用户
	public static final String STATUS_HAVE_BEEN_SIGNIN= "2119";						///该日期已经签到
	/**阅点相关**/
	public static final String STATUS_READERPOINT_CARDNUM_PSW_INCORRECT = "2052";	//阅点卡卡号或密码不正确
	public static final String STATUS_READERPOINT_RECHARGE_HAS_BEEN = "2053";		//充值过的阅点卡
	public static final String STATUS_RECHARGE_FAILURE="2055";				//充值失败
	public static final String STATUS_READERPOINT_EXPIRED="2054";                   //阅点卡过期
	
	/**积分兑换**/
	public static final String STATUS_REMAIN_ZERO ="2113";					//积分结余为零
	/**
	 * The points-exchange codes use 2101 to 2115, with 2105 and 2106 unused and 2112 declared
	 * earlier in the general block.
	 */
	public static final String STATUS_EXCHANGE_EXCEEDS_LIMIT = "2109";		//兑换超过限制次数
	public static final String STATUS_EXCHANGE_BEYONG_LIMIT = "2101";		//兑换数超过限制
	public static final String STATUS_EXCHANGE_LARGER_REMAIN = "2107";		//兑换数大于结余
	public static final String STATUS_LACK_OF_USER_POINTS = "2102";			//用户积分数不足
	public static final String STATUS_REDEEM_RULE_NOT_BEGIN = "2115";		//兑换规则还未开始
	public static final String STATUS_REDEEM_RULE_NOT_EXIST	="2104";		// 兑换规则不存在
	public static final String STATUS_REDEEM_RULE_ENDED	="2114";			//兑换规则已经结束
	public static final String STATUS_USERID_NOT_EXIST = "2103";			//用户ID不存在
	public static final String STATUS_QUERY_REMAIN_POINTS_FAILED= "2110";	//查询剩余积分失败
	public final static String STATUS_GET_READERPOINT_TICKETS_FAILED = "2108";		//积分兑换成阅点券失败
	public final static String STATUS_REMAIN_LESS_THAN_NEED_EXCHANGE = "2111";		//剩余积分少于所需购买积分

	public final static String STATUS_AUDIO_AUTH_FAILED = "2117";
	/**
	 * This code follows 2050 (account not found) numerically but is declared here, apart from the
	 * account codes.
	 */
	public final static String STATUS_ERROR_CHANNEL = "2051";								//错误 的渠道
	
	/**SMS**/
	public final static String STATUS_SMS_ORDER_AUTH_FAILED = "2226";		//  短信开通鉴权失败
	/**
	 * Code 2227 means the user has not enabled SMS reminders, which is different from 2226, an
	 * authentication failure when enabling them.
	 */
	public final static String STATUS_SMS_UNORDER= "2227";						// 短信提醒,未开通短信提醒
	
	/**其他客户端的错误**/
	public final static String STATUS_OTHER_CLIENT_REQUEST_ERROR = "2999";		// 其他客户端由于网络原因,或者请求错误	
																						

}
