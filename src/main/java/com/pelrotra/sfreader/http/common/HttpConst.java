/*
 * Shared constants for the request classes. They include the relative API path used as the default
 * URL, header keys, fixed header values, two format codes and the Action values that name each
 * server operation. A request class puts one Action value under KEY_ACTION in its header map;
 * SubmitUserCorrect and UserStatistics use VALUE_ACTION_SUBMITUSERCORRECT and
 * VALUE_ACTION_USERSTATISTICS. Changing an Action string changes which operation the server is
 * asked to run for every class that uses it.
 */
package com.pelrotra.sfreader.http.common;

import com.quavivex.android.sfreader.util.ClientInfoUtil;

public class HttpConst {
	/* 调试*/
	public static final boolean SHOW_LOG = false;

	public static final String TAG = "http";

	/* 常用URL */
	public static final String API_URL = "/portalapi/portalapi";

	/* 头中的Key */
	public static final String KEY_USER_ID = "user-id";

	public static final String KEY_QD_ID = "qdid";

	public static final String KEY_PHONE_NUMBER = "phone-number";

	public static final String KEY_GUEST_ID = "guest-id";

	public static final String KEY_CLIENT_AGENT = "Client-Agent";

	public static final String KEY_CLIENT_IMEI = "client-imei";

	public static final String KEY_CLIENT_IMSI = "client-imsi";

	/**
	 * The header under which each request names its operation. BasicInfo subclasses and
	 * BaseTokenInfo put their Action value here.
	 */
	public static final String KEY_ACTION = "Action";

	public static final String KEY_API_VERSION = "APIVersion";

	public static final String KEY_ACCEPT_CHARSET = "Accept-Charset";

	public static final String KEY_COOKIE = "Cookie";

	public static final String KEY_X_REFERRED = "x-referred";

	public static final String KEY_USER_TYPE = "userType";

	public static final String KEY_CONTENT_TYPE = "Content-Type";
	
	/* 头中的值 */	
	public static final String VALUE_X_REFERRED = "10.118.156.56";

	/**
	 * Copied from ClientInfoUtil.CLIENT_AGENT, so this value always matches that field's value.
	 */
	public static final String VALUE_CLIENT_AGENT = ClientInfoUtil.CLIENT_AGENT;

	public static final String VALUE_ACCEPT_CHARSET_UTF_8 = "utf-8";

	public static final String VALUE_API_VERSION_1_0_0 = "1.0.0";

	public static final String VALUE_CONTENT_TYPE_ALL = "*/*";
	
	/* Json and xml */
	public static int FORMAT_XML_INT=1;
	public static int FORMAT_JSON_INT=2;

	/* Action 分类 */
	public static final String VALUE_ACTION_RECORDCLIENTHEAD = "recordClientHead";// 收集终端信息

	public static final String VALUE_ACTION_SMSSUBSCRIBENEW = "smsSubscribeNew";// 短信批量订购

	public static final String VALUE_ACTION_SERIESORDER = "seriesOrder";// 订购连载

	public static final String VALUE_ACTION_LIMITFREE = "limitFree";// 连载限免列表（首页限免）

	public static final String VALUE_ACTION_RECOMMENDEDCONTENT = "recommendedContent";// 移动推荐

	public static final String VALUE_ACTION_GET_ORDERCOMMAND = "getOrderCommand";// 获得服务器动态信令

	public static final String VALUE_ACTION_GET_START_PAGE_GUIDE = "getStartPageGuide";// 获取启动页配置信息

	public static final String VALUE_ACTION_GETRECOMMENDINFO = "getRecommendInfo";// 获取推荐Layout内容

	/**
	 * Like the nearby values, this is sent only as the Action header text. Any meaning beyond that
	 * string depends on the server.
	 */
	public static final String VALUE_ACTION_NEW_CUSTOM_GUIDE_CONTENT = "newCustomGuideContent";

	public static final String VALUE_ACTION_USERIDDECRYPTION = "useridDecryption";

	public static final String VALUE_ACTION_GETRECOMMENDNEWCUSTOM = "getRecommendNewCustom";// 新版获取推荐Layout内容
	
	public static final String VALUE_ACTION_IS_ORDERED_SERIES = "isOrderedSeries";// 根据信令id查询用户订购连载详情

	public static final String VALUE_ACTION_GET_SERIES_INFO = "getSeriesInfo";// 获取某个连载的节信息明细

	public static final String VALUE_ACTION_GET_SERIES_PRODUCT_INFO = "getSeriesProductInfo";// 获取某连载的产品信息（用于订购）

	public static final String VALUE_ACTION_GET_REWARD_INFO = "getRewardInfo";// 获取某连载的打赏信息

	public static final String VALUE_ACTION_ACHIEVE_REWARD = "achieveReward";// 获取打赏

	public static final String VALUE_ACTION_CREATESPEAKFORSERIESORDER = "createSpeakforSeriesOrder";
	public static final String VALUE_ACTION_SUBMIT_FEEDBACK = "submitFeedback";// 提交反馈
	public static final String VALUE_ACTION_GET_ORDERED_SERIES_INFO = "getOrderedSeriesInfo";
	
	public static final String VALUE_ACTION_GET_INACTIVE_SIDEBAR_INFO = "getInactiveSidebarInfo";
	public static final String VALUE_ACTION_GET_SIDEBAR_INFO = "getSidebarInfo";

	public static final String VALUE_ACTION_SUBMIT_OPINION_REPLY_STATUS = "submitOpinionReplyStatus";// 用户意见回复

	/**
	 * Used by UserStatistics in fillInHeaders to request the read, order and comment counts.
	 */
	public static final String VALUE_ACTION_USERSTATISTICS = "userStatistics";// 用户统计

	public static final String VALUE_ACTION_GET_RANK_LIST_INFO = "getRankListInfo";// 获取排行榜列表信息

	public static final String VALUE_ACTION_GET_TAGS_BY_CONTENTID = "getTagsByContentId";// 根据书籍id获取标签列表信息

	public static final String VALUE_ACTION_QUERYSEARCHRESULTNUM = "querySearchResultNum";// 搜索

	public static final String VALUE_ACTION_GET_RANK_CHANNELS = "getRankChannels"; // 获取排行频道

	public static final String VALUE_ACTION_GET_SYSTEM_BOOKMARK_NEW = "getSystemBookmarkNew";// 获取推荐标签

	public static final String VALUE_ACTION_QUERY_CHANNEL_BY_TAG = "queryChannelByTag";// 获取标签对应的列表信息

	public static final String VALUE_ACTION_GET_ACTIVITE_INFO = "getActiviteInfo";// 获取弹出窗信息
	
	public static final String VALUE_ACTION_SUBMIT_SHARE_RECORD ="submitShareRecord";//分享

	/**
	 * Used by SubmitUserCorrect in fillInHeaders. The XML body sent with it is built by
	 * getPostData.
	 */
	public static final String VALUE_ACTION_SUBMITUSERCORRECT = "submitUserCorrect"; // 用户校译

	public static final String VALUE_ACTION_GETACTIVITYSIGNALLANGUAGE = "getActivitySignalLanguage"; // 获取活动信令

	public static final String VALUE_ACTION_GET_UNREAD_FEEDBACK_COUNT = "getUnReadFeedbackCount"; //获取未读回复数

}
