/*
 * Builds the full addresses of the embedded web pages the reader app opens: book-city channel
 * pages, category, subject, label and series pages, sign-in, task and shop pages, and recharge
 * pages. Most builders put getSiteHost() in front of a path constant, then fill in query values
 * with String.format or concatenation, inserting them exactly as given. The ChannelType enum is
 * turned into its channelCode string by getChannelCode and back again by getChannelType. getUrl is
 * the shared last step that appends the client platform parameter ca=ad; the recharge, sign-in,
 * task, shop and complete-URL builders pass through it, while most other builders do not. Several
 * public static URL fields are set when the class loads, and the recharge builders reassign them.
 */
package com.pelrotra.sfreader.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.WebConfigure;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.PkgManagerUtil;

import java.util.List;
import java.util.Locale;

/**
 * 内嵌WAP 的URL 配置
 */
public class EmbeddedWapConfigure {

	public static final String PARAM_TYYD_DOWNLOAD_TYPE = "tyydDownloadType";

	// wap地址

	private static final String IP = "http://portal.bookapp.example";

	private static final String SCHEDULE_PUBLISH_IP = "http://203.0.113.10:9414";

	/**
	 * isRedirectOpenNewViewUrl joins this path prefix to getSiteHost(); links under it keep the
	 * redirect result true for pages that are not first-level.
	 */
	private static final String ANDROID4X_WAP_PREFIX_URL = "/androidFour/";

	/**
	 * getUrl appends this name and value as ca=ad when a URL has no ca parameter;
	 * getRechargeWeiXin also writes them directly.
	 */
	private static final String CLIENT_PLATFORM_PARAM = "ca";
	private static final String CLIENT_PLATFORM_PARAM_VALUE = "ad";
	
	// 测试域名
	private static final String TEST_IP = "http://192.168.1.177:8081";

	/**
	 * 推荐页URL
	 */
	private static final String BOOK_CITY_RECOMMENDED_URL = "/androidFour/jingxuan.action";
	/**
	 * 榜单页URL
	 */
	private static final String BOOK_CITY_RANK_URL = "/androidFour/paihang.action";
	/**
	 * 包月页面URL
	 */
	private static final String MONTHLY_PAGE_URL = "/androidFour/baoyueList.action";
	// 免费
	/**
	 * 免费页面URL
	 */
	private static final String BOOK_CITY_FREE_URL = "/androidFour/mianfei.action";
	// 分类
	/**
	 * 分类页面URL
	 */
	private static final String BOOK_CITY_CATEGORY_URL = "/androidFour/fenlei.action";

	// 专区
	private static final String BOOK_CITY_SPECIAL_AREA_URL = "/androidFour/zhuanqv.action";

	// 发现
	private static final String BOOK_CITY_DISCOVERY_URL = "/androidFour/faxian.action";

	// 分类 --推荐
	private static final String CATEGORY_RECOMMENDED_URL = "/androidFour/fl_tuijian.action";

	// 分类 --常销
	private static final String CATEGORY_HOT_URL = "/androidFour/fl_changxiao.action";

	// 分类 --最新
	private static final String CATEGORY_NEW_URL = "/androidFour/fl_zuixin.action";

	// 分类 --免费
	private static final String CATEGORY_FREE_URL = "/androidFour/fl_mianfei.action";
	
	// 杂志子页 --专栏页面
	private static final String ZAZHI_ZHUANLAN = "/androidFour/zhuanlan.action";
	
	// 杂志子页 --品牌页面
	private static final String ZAZHI_BRAND_URL = "/androidFour/pinpai.action";

	// 专题
	private static final String SUBJECT_LIST_URL = "/androidFour/fx_zhuantiList.action";

	private static final String SUBJECT_INFO_PAGE_URL = "/androidFour/zhuanti.action";
	
	//调试JS网页
	private static final String JS_TEST_URL = "/androidFour/test.action";

	// 标签
	private static final String LABEL_LIST_URL = "/androidFour/biaoqianList.action";
	
	//折扣专区
	private static final String DISCOUNT_ZONE_URL = "/androidFour/zhekouzhuanqv.action";

	// 系列
	private static final String SERIES_INFO_URL = "/androidFour/xilie.action";

	private static final String QD_APP_RECOMMENDED_URL = "/qdservice/appRecommend.action";

	// 签到
	private static final String SIGN_IN_URL = "/tosign.action";

	// 任务
	private static final String TASK_URL = "/jifen/jfrule.action";

	// 积分商城
	private static final String SHOP_URL = "/jifen/autoLogin.action";

	// 充值中心
	private static final String ACTION_RECHARGE_CENTER = "/forClient_recharge_center.action";

	// 积分兑阅点
	private static final String ACTION_RECHARGE_POINT_TO_READ_POINT = "/forClient_score_readjifen.action";

	// 充值记录
	private static final String ACTION_RECHARGE_HISTORY = "/forClient_recharge_history.action";

	// 手机充值
	private static final String ACTION_RECHARGE_MOBILE = "/forClient_sms_recharge.action";

	// 支付宝充值
	private static final String ACTION_RECHARGE_ALIPAY = "/forAndroidClient_alipay_toForm.action";
	
	// 微信充值
	private static final String ACTION_RECHARGE_WEIXIN = "/forAndroidClient_weixinpay_toForm.action";
	
	/**
	 * Returns the fixed IP constant. Most builders here use it as the host, but getSignInUrl,
	 * getTaskUrl and getShopUrl use WebConfigure.getSiteHost(), and getCompleteUrl uses
	 * ActionConstant.server.
	 */
	public static String getSiteHost(){
		return  IP ;
	}

	private static final String ACTION_SZF = "/forClient_szf.action";
	
	// 手机充值/话费
	private static final String ACTION_CTWAP_RECHARGE = "/forClient_ctwapRecharge.action";
	

	// 网银/支付宝
	private static final String ACTION_BANK_ALIPAY = "/client_alipay_alipayBankInput.action";

	// 积分规则
	private static final String ACTION_RULE = "/forClient_jifenxize.action";

	// 宣言规则
	private static final String ACTION_DECLARATION_SERVICE = "http://m.bookapp.example/declaration_service_page.action?curPage=1&xtype=1";

	// 帮助
	private static final String ACTION_HELP = "/forClient_help.action?from=android";

	// 积分界面
	private static final String ACTION_SCORE_DETAIL = "/forClient_jifenDetail.action?xtype=1";

	// 推荐软件
	private static final String ACTION_SOFT_RECOMMEND = "/forClient_jpDown.action";

	// 充值---易支付
	private static final String ACTION_PAY_YZF = "/client_yzfIndex.action?xtype=1&sosx=";

	// 充值---支付宝
	private static final String ACTION_PAY_ALIPAY = "/client_alipay_alipayInput.action?sosx=";

	// 体验卡
	private static final String ACTION_EXPERIENCE = "/forClient_experienceList.action";
	
	// 积分规则
	public static String SCORE_RULE_URL = getSiteHost() + "/forClient_jifenxize.action";

	// 宣言规则
	public static String DECLARATION_SERVICE_URL = "http://m.bookapp.example/declaration_service_page.action?curPage=1&xtype=1";

	// 帮助
	public static String SCORE_HELP_URL = getSiteHost() + "/forClient_help.action?from=android";

	// FAQ
	public static String FAQ_URL =  "http://support.bookapp.example/forum.php?mod=guide&view=hot&mobile=2&clientfrom=1";

	// 商务合作
	public static String COOPERATION_URL = getSiteHost() + "/forClient_contact.action?clientVersion=" + PkgManagerUtil.getApkVersion(ZQReaderApp.getInstance()) ;

	// 积分界面
	public static String SCORE_DETAIL_URL = getSiteHost() + "/forClient_jifenDetail.action?xtype=1";
	
	// 积分明细
	public static String SCORE_DETAIL_LAST_7_URL = getSiteHost() + "/forClient_jifenDetail_new.action?";

	// 积分明细全部
	public static String SCORE_DETAIL_ALL = getSiteHost() + "/forClient_jifenDetail_new.action?toUrl=all&";

	// 充值url---易支付
	public static String PAY_YZF_URL = getSiteHost() + "/client_yzfIndex.action?xtype=1&sosx=";

	// 充值url---支付宝
	public static String PAY_ALIPAY_URL = getSiteHost() + "/client_alipay_alipayInput.action?sosx=";

	// 体验卡及填写
	public static String EXPERIENCE_URL = getSiteHost() + "/forClient_experienceList.action";
	
	// 会员中心
	public static String MEMBER_CENTER_URL = getSiteHost() + "/androidClient_viphelp.action";
	
	// 充值中心
	public static String RECHARGE_CENTER_URL = getSiteHost() + "/forClient_recharge_center.action";
	//积分兑阅点
	public static String RECHARGE_POINT_TO_READ_POINT_URL = getSiteHost() + "/forClient_score_readjifen.action";
	
	// 充值记录
	public static String RECHARGE_HISTORY_URL = getSiteHost() + "/forClient_recharge_history.action";

	// 手机充值
	public static String RECHARGE_MOBILE_URL = getSiteHost() + "/forClient_sms_recharge.action";

	// 支付宝充值
	public static String RECHARGE_ALIPAY_URL = getSiteHost() + "/forAndroidClient_alipay_toForm.action";

	/**
	 * These public static URL fields are built once, when the class is initialized;
	 * COOPERATION_URL also reads the app version at that moment. Each recharge getter reassigns
	 * its matching field to host plus action on every call, so any other value written into those
	 * fields is replaced.
	 */
	public static String RECHARGE_WEIXIN_URL = getSiteHost() + "/forAndroidClient_weixinpay_toForm.action";
	
	/**
	 * 迷你读书地址
	 */
	private static  String MINI_READING_URL = "http://m.bookapp.example/swordsmenNovel.action";

	/**
	 * 获取推荐页URL
	 * @param channelType
	 * @return
	 */
	public static String getRecommendedUrl(ChannelType channelType){
		String pageUrl ;
		String channelCode = getChannelCode(channelType);
		// Only the comic channel (Manhua) adds manhuaSeries=1. For example, Manhua gives host +
		// /androidFour/jingxuan.action?channelCode=manhua&manhuaSeries=1, and any other type gives
		// only channelCode=<code>. The result does not pass through getUrl, so it gets no ca
		// parameter.
		if(channelType == ChannelType.Manhua){
			pageUrl =  String.format(getSiteHost() + BOOK_CITY_RECOMMENDED_URL + "?channelCode=%s&manhuaSeries=1", channelCode);
		} else {
			pageUrl =  String.format(getSiteHost() + BOOK_CITY_RECOMMENDED_URL + "?channelCode=%s", channelCode);
		}
		return pageUrl;
	}

	/**
	 * 获取排行榜页面URL
	 * @return
	 */
	public static String getRankInfoPageUrl(String channelCode) {
		// The channel code is sent as rankChannelId, not channelCode, and tipRank=1 is always
		// added.
		return  String.format(getSiteHost() + BOOK_CITY_RANK_URL + "?rankChannelId=%s&tipRank=1", channelCode);
	}

	/**
	 * 获取排行榜子页面的URL
	 * @param rankControlId
	 * @param rankControlName
	 * @param channelCode
	 * @return
	 */
	public static String getRankDetailPageUrl(String rankControlId, String rankControlName, String channelCode) {
		// All three values are inserted as given; through %s, a null argument becomes the text
		// null.
		return  String.format(getSiteHost() + BOOK_CITY_RANK_URL + "?rankControlId=%s&rankName=%s&channelCode=%s&tipRank=1", rankControlId,rankControlName,channelCode);
	}

	/**
	 * 获取包月页面URL
	 * @param channelCode
	 * @return
	 */
	public static String getMonthlyPageUrl(String channelCode) {
		return  String.format(getSiteHost() + MONTHLY_PAGE_URL+ "?channelCode=%s", channelCode);
	}

	/**
	 * 获取免费页面URL
	 * @param channelType
	 * @return
	 */
	public static String getFreePageUrl(ChannelType channelType) {
		// Unlike getRecommendedUrl and getSpecialAreaUrl, this builder adds no manhuaSeries flag
		// for Manhua.
		return  String.format(getSiteHost() + BOOK_CITY_FREE_URL + "?channelCode=%s", getChannelCode(channelType));
	}

	/**
	 * 获取分类页面URL
	 * @param channelType
	 * @return
	 */
	public static String getCategoryPageUrl(ChannelType channelType) {
		String channelCode = getChannelCode(channelType);
		return String.format(getSiteHost() + BOOK_CITY_CATEGORY_URL + "?channelCode=%s", channelCode);
	}

	/**
	 * 获取专区页面列表页URL
	 * @param channelType
	 * @return
	 */
	public static String getSpecialAreaUrl(ChannelType channelType) {
		String channelCode = getChannelCode(channelType);
		// Follows the same Manhua rule as getRecommendedUrl: only that channel adds
		// manhuaSeries=1.
		if(channelType == ChannelType.Manhua){
			return String.format(getSiteHost() + BOOK_CITY_SPECIAL_AREA_URL + "?channelCode=%s&manhuaSeries=1", channelCode);
		}
		return String.format(getSiteHost() + BOOK_CITY_SPECIAL_AREA_URL + "?channelCode=%s", channelCode);
	}

	/**
	 * 获取分类推荐页面URL
	 * @param mChannelCode
	 * @param mCatalogId
	 * @return
	 */
	public static String getCategoryRecommendedPageUrl(String mChannelCode, String mCatalogId) {
		// Takes a channel code string that is already resolved, not a ChannelType; the hot, new
		// and free category builders below work the same way.
		return String.format(getSiteHost() + CATEGORY_RECOMMENDED_URL + "?channelCode=%s&catalogId=%s", mChannelCode, mCatalogId);
	}

	/**
	 * 获取分类常销页面URL
	 * @param mChannelCode
	 * @param mCatalogId
	 * @return
	 */
	public static String getCategoryHotPageUrl(String mChannelCode, String mCatalogId) {
		return String.format(getSiteHost() + CATEGORY_HOT_URL + "?channelCode=%s&catalogId=%s", mChannelCode, mCatalogId);
	}

	/**
	 * 获取分类最新页面URL
	 * @param mChannelCode
	 * @param mCatalogId
	 * @return
	 */
	public static String getCategoryNewPageUrl(String mChannelCode, String mCatalogId) {
		return String.format(getSiteHost() + CATEGORY_NEW_URL + "?channelCode=%s&catalogId=%s", mChannelCode, mCatalogId);
	}

	/**
	 * 获取分类免费页面URL
	 * @param mChannelCode
	 * @param mCatalogId
	 * @return
	 */
	public static String getCategoryFreePageUrl(String mChannelCode, String mCatalogId) {
		return String.format(getSiteHost() + CATEGORY_FREE_URL + "?channelCode=%s&catalogId=%s", mChannelCode, mCatalogId);
	}
	
	/**
	 * 获取专栏页面URL
	 * @return
	 */
	public static String getZazhiZhuanlanUrl() {
		// The magazine pages take no query parameters and do not pass through getUrl.
		return getSiteHost() + ZAZHI_ZHUANLAN;
	}

	/**
	 * 获取品牌页面URL
	 * @return
	 */
	public static String getMagazineBrandsUrl() {
		return getSiteHost() + ZAZHI_BRAND_URL;
	}
	/**
	 * 获取发现页面URL
	 * @return
	 */
	public static String getDiscoveryUrl() {
		return getSiteHost()+  BOOK_CITY_DISCOVERY_URL;
	}

	/**
	 * url must start with '/'. The host is the configured server (ActionConstant.server), and the
	 * result passes through getUrl, so ca=ad is added.
	 */
	public static String getCompleteUrl(String url){
		return getUrl(ActionConstant.server + url);
	}

	/**
	 * 获取专题页面URL
	 * @param specialId
	 * @param speciasName
	 * @return
	 */
	public static String getSubjectInfoPageUrl(String specialId, String speciasName) {
		return String.format(getSiteHost()+ SUBJECT_INFO_PAGE_URL + "?specialId=%s&specialName=%s", specialId,speciasName);
	}

	public static String getJsTestPageUrl(){
		return getSiteHost() + JS_TEST_URL;
	}

	/**
	 * 获取标签页面URL
	 * @param labelId
	 * @param LabelName
	 * @param channelName
	 * @return
	 */
	public static String getLabelListUrl(String labelId, String LabelName,String channelName) {
		String pageUrl ;
		// Only a null channelName drops the channelName parameter; an empty string still adds
		// channelName= with no value.
		if(channelName != null){
			pageUrl = String.format(getSiteHost()+ LABEL_LIST_URL + "?markId=%s&listName=%s&channelName=%s", labelId,LabelName,channelName);
		}else{
			pageUrl = String.format(getSiteHost() + LABEL_LIST_URL + "?markId=%s&listName=%s", labelId,LabelName);
		}
		return pageUrl;
	}
	
	/**
	 * 获取专题列表页URL
	 * @param subjectType
	 * @param channelType
	 * @return
	 */
	public static String getSubjectListUrl(int subjectType, ChannelType channelType) {
		String channelCode = getChannelCode(channelType);
		// subjectType is formatted with %s, which prints the int in decimal; for example, 2 gives
		// type=2.
		return  String.format(getSiteHost()+ SUBJECT_LIST_URL + "?type=%s&channelCode=%s", subjectType,channelCode);
	}

	/**
	 * 获取折扣专区详情页URL
	 * @param mCurrentChannel
	 * @param discountType
	 * @return
	 */
	public static String getDiscountPageUrl(ChannelType mCurrentChannel,String discountType) {
		String channelCode = getChannelCode(mCurrentChannel);
		return  String.format(getSiteHost() + DISCOUNT_ZONE_URL + "?channelCode=%s&type=%s", channelCode,discountType);
	}

	/**
	 * 获取系列页面URL
	 * @param seriesId
	 * @return
	 */
	public static String getSeriesInfoPageUrl(String seriesId) {
		return String.format(getSiteHost() + SERIES_INFO_URL + "?seriesId=%s",seriesId);
	}

	/**
	 * 获取推荐软件页面URL
	 * @return
	 */
	public static String getQdAppRecommendUrl() {
		return "";
	}

	/**
	 * 获取签到页面
	 */
	public static String getSignInUrl(){
		// The host comes from WebConfigure, not getSiteHost(), and getUrl then adds ca=ad; for
		// example, host + /tosign.action becomes host + /tosign.action?ca=ad.
		String url = WebConfigure.getSiteHost() + SIGN_IN_URL ;
		return getUrl(url);
	}

	/**
	 * 获取任务页面
	 */
	public static String getTaskUrl(){
		String url = WebConfigure.getSiteHost() + TASK_URL ;
		return getUrl(url);
	}


	/**
	 * 获取积分商城页面
	 */
	public static String getShopUrl(){
		String url = WebConfigure.getSiteHost() + SHOP_URL ;
		return getUrl(url);
	}
	/**
	 * 获取ChannelCode字段值
	 * @return
	 */
	public static String getChannelCode(ChannelType channelType){
		String channelCode = null ;
		// Every current constant has a case, so default is not reached for a non-null value; a
		// null channelType throws NullPointerException at the switch.
		switch (channelType) {
		case Chuban:
			channelCode = "chuban";
			break;
		case Yuanchuang:
			channelCode = "yuanchuang";
			break;
		case Yuanchuang_nan:
			channelCode = "nansheng";
			break;
		case Yuanchuang_nv:
			channelCode = "nvsheng";
			break;
		case Zazhi:
			channelCode = "zazhi";
			break;
		case Manhua:
			channelCode = "manhua";
			break;
		case All:
			channelCode = "all";
			break;
		default:
			break;
		}
		return channelCode;
	}


	/**
	 * 获取手机充值URL
	 * @param userId
	 * @param phoneNum
	 * 手机充值
	 * @return
	 */
	public static String getCtwapRechargeUrl(String phoneNum, String userId) {

		// Built by plain concatenation without getUrl, so no ca parameter is added; a null
		// phoneNum or userId appears as the text null. getSZFUrl and getBankAlipayUrl follow the
		// same pattern.
		return getSiteHost() + ACTION_CTWAP_RECHARGE + "?phoneNum=" + phoneNum  + "&userId="+ userId;

	}

	public static String getSZFUrl(String phoneNum, String userId) {

		return getSiteHost() + ACTION_SZF + "?phoneNum=" + phoneNum  + "&userId="+ userId;

	}
	
	/**
	 * 获取网银/支付宝URL
	 * @param userId
	 * @param phoneNum
	 * 网银/支付宝
	 * @return
	 */
	public static String getBankAlipayUrl(String phoneNum, String userId) {
		
		return getSiteHost() + ACTION_BANK_ALIPAY + "?phoneNum=" + phoneNum  + "&userId="+ userId;
		
	}
	
	
	/**
	 * 获取充值中心URL
	 * @param userId
	 * @param phoneNum
	 * @return
	 */
	public static String getRechargeUrl(Context context,String phoneNum,String userId) {

		// Reassigns the shared public field before using it, so the result always starts with
		// getSiteHost() plus the recharge center action, whatever RECHARGE_CENTER_URL held before.
		RECHARGE_CENTER_URL = getSiteHost() + ACTION_RECHARGE_CENTER;
		String url = RECHARGE_CENTER_URL  + "?phoneNum=" + phoneNum  + "&userId="+ userId;
		// getUrl adds ca=ad, turning ...?phoneNum=p&userId=u into ...?phoneNum=p&userId=u&ca=ad,
		// unless the whole string is longer than 249 characters.
		url = getUrl(url);
		return url;
	}

	/**
	 * 获取积分兑阅点URL
	 * @param userId
	 * @param phoneNum
	 * @return
	 */
	public static String getRechargePointToReadPointUrl(Context context,String phoneNum,String userId) {

		// Same pattern as getRechargeUrl: the field is reset, the phone and user values are
		// appended, and getUrl adds ca=ad.
		RECHARGE_POINT_TO_READ_POINT_URL = getSiteHost() + ACTION_RECHARGE_POINT_TO_READ_POINT;
		String url = RECHARGE_POINT_TO_READ_POINT_URL  + "?phoneNum=" + phoneNum  + "&userId="+ userId;
		url = getUrl(url);
		return url;
	}

	/**
	 * 获取充值记录URL
	 * @param userId
	 * @return
	 */
	public static String getRechargeHistoryUrl(Context context,String userId) {

		// Only userId is sent here; getUrl adds ca=ad after it, for example ...?userId=u&ca=ad.
		RECHARGE_HISTORY_URL = getSiteHost() + ACTION_RECHARGE_HISTORY;
		String url = RECHARGE_HISTORY_URL  + "?userId="+ userId;
		url = getUrl(url);
		return url;
	}

	/**
	 * 获取手机充值URL
	 * @param userId
	 * @param phoneNum
	 * @return
	 */
	public static String getRechargeMobileUrl(Context context,String phoneNum,String userId,String nReadPoint) {

		RECHARGE_MOBILE_URL = getSiteHost() + ACTION_RECHARGE_MOBILE;
		String url;
		// TextUtils.isEmpty treats null and the empty string alike, so either one leaves out
		// readPoint; from=kuaichong is added on both paths.
		if(TextUtils.isEmpty(nReadPoint) ){
			url = RECHARGE_MOBILE_URL + "?phoneNum=" + phoneNum  + "&userId="+ userId + "&from=kuaichong";
			url = getUrl(url);
		}else{
			url =  RECHARGE_MOBILE_URL + "?phoneNum=" + phoneNum  + "&userId="+ userId + "&from=kuaichong" + "&readPoint="+nReadPoint;
			url = getUrl(url);
		}
		return url;
	}

	/**
	 * 获取支付宝充值URL
	 * @param userId
	 * @param phoneNum
	 * @return
	 */
	public static String getRechargeAlipay(Context context,String phoneNum,String userId,String nReadPoint) {

		RECHARGE_ALIPAY_URL = getSiteHost() + ACTION_RECHARGE_ALIPAY;
		String url;
		// Same branching as getRechargeMobileUrl, with the Alipay action as the base; getUrl
		// supplies ca=ad on both paths.
		if(TextUtils.isEmpty(nReadPoint) ){
			url = RECHARGE_ALIPAY_URL + "?phoneNum=" + phoneNum  + "&userId="+ userId + "&from=kuaichong";
			url = getUrl(url);
		}else{
			url =  RECHARGE_ALIPAY_URL + "?phoneNum=" + phoneNum  + "&userId="+ userId + "&from=kuaichong" + "&readPoint="+nReadPoint;
			url = getUrl(url);
		}
		return url;
	}

	/**
	 * 获取微信充值URL
	 * @param userId
	 * @param phoneNum
	 * @return
	 */
	public static String getRechargeWeiXin(Context context,String phoneNum,String userId,String nReadPoint) {
		
		RECHARGE_WEIXIN_URL = getSiteHost() + ACTION_RECHARGE_WEIXIN;
		String url;
		if(TextUtils.isEmpty(nReadPoint) ){
			url = RECHARGE_WEIXIN_URL + "?phoneNum=" + phoneNum  + "&userId="+ userId + "&from=kuaichong";
			url = getUrl(url);
		}else{
			// Only this non-empty branch writes ca=ad itself, before readPoint. getUrl then finds
			// the ca parameter and adds nothing, so the URL carries ca exactly once; the empty
			// branch gets ca=ad from getUrl instead.
			url =  RECHARGE_WEIXIN_URL + "?phoneNum=" + phoneNum  + "&userId="+ userId + "&from=kuaichong"+ "&" + CLIENT_PLATFORM_PARAM + "=" + CLIENT_PLATFORM_PARAM_VALUE + "&readPoint="+nReadPoint;
			url = getUrl(url);
		}
		return url;
	}
	
	/**
	 * Appends the client platform parameter to pageIp when it has none. Null input gives the empty
	 * string, and a string longer than 249 characters comes back unchanged. Otherwise, if the
	 * query has no ca, it appends & when the string already contains ? and ? when it does not. For
	 * example, a.action becomes a.action?ca=ad and a.action?x=1 becomes a.action?x=1&ca=ad; an
	 * existing ca value such as ca=pc is kept and nothing is added.
	 */
	public static String getUrl(String pageIp) {
		String url = "";
		if (pageIp != null) {
			url = pageIp;
			// 长度超过249的url保持原样，不再添加平台参数
			if(pageIp.length() <= 249){
				StringBuilder urlBuilder = new StringBuilder(pageIp);
				Uri uri = Uri.parse(pageIp);
				if(uri != null) {
					try {
						// Uri.getQueryParameters throws UnsupportedOperationException for a
						// non-hierarchical URI; the catch then leaves urlBuilder unchanged, so the
						// input comes back as it was.
						List<String> parameter = uri.getQueryParameters(CLIENT_PLATFORM_PARAM);
						if (parameter == null || parameter.size() == 0) {
							if (pageIp.indexOf("?") > -1) {
								urlBuilder.append("&");
							}else{
								urlBuilder.append("?");
							}
							urlBuilder.append(CLIENT_PLATFORM_PARAM).append("=").append(CLIENT_PLATFORM_PARAM_VALUE);
						}
					} catch(UnsupportedOperationException e) {// 无法解析参数的url不添加平台参数
						e.printStackTrace();
					}
				}
				// urlBuilder began as a copy of pageIp, so when nothing was appended this returns
				// the same text.
				url = urlBuilder.toString();
			}
		}

		return url;
	}


	/**
	 * 获取积分明细页URL
	 *
	 * @return
	 */
	public static String getPointsDetailsUrl(String lSignUrl, Context context) {
		String url = "";
		// A null lSignUrl gives the empty string and reads no preferences or cache.
		if (lSignUrl != null) {
			String lLanguageStr = Locale.TRADITIONAL_CHINESE.toString();
			String lLanguageTemp = PreferencesUtil.getInstance(context).getSettingLanguage();
			if (lLanguageStr.equals(lLanguageTemp)) {
				lLanguageStr = Locale.TRADITIONAL_CHINESE
						.getCountry().toLowerCase();
			}

			StringBuilder lUrl = new StringBuilder();
			lUrl.append(lSignUrl);

			// userId, phoneNum and v=2 are appended straight onto the prefix, so the prefix must
			// already end with ? or &, as SCORE_DETAIL_LAST_7_URL and SCORE_DETAIL_ALL do. For
			// example, SCORE_DETAIL_ALL gives ...?toUrl=all&userId=<id>&phoneNum=<num>&v=2; no ca
			// parameter is added.
			lUrl.append("userId=")
					.append(DataCache.getInstance().getUserID())
					.append("&phoneNum=")
					.append(PreferencesUtil.getInstance(context)
							.getPhoneNum())
					.append("&v=2")
					;
			LogUtil.e("ScoreDetailActivity url" + lUrl.toString());
			url = lUrl.toString();
		}
		return url;
	}

	/**
	 * 获取宣言规则页面
	 */
	private String getDeclarationServiceUrl() {
		String url = getSiteHost() + ACTION_DECLARATION_SERVICE;
		return url;
	}

	/**
	 * 获取迷你阅读页面
	 */
	public static String getMiniReadingUrl() {
		// Returns a fixed full address that does not use getSiteHost() and does not pass through
		// getUrl.
		return MINI_READING_URL;
	}

	/**
	 * 获取帮助页面
	 */
	private String getHelpUrl() {
		String url = getSiteHost() + ACTION_HELP;
		return url;
	}

	/**
	 * 获取积分详情页面
	 */
	private String getScoreDetailUrl() {
		String url = getSiteHost() + ACTION_SCORE_DETAIL;
		return url;
	}

	/**
	 * 获取积分规则页面
	 */
	private String getScoreRuleUrl() {
		String url = getSiteHost() + ACTION_RULE;
		return url;
	}

	private String getActionSoftRecommendUrl() {
		String url = getSiteHost() + ACTION_SOFT_RECOMMEND;
		return url;
	}

	/**
	 * 获取易支付充值url
	 */
	private String getPayYzfUrl() {
		String url = getSiteHost() + ACTION_PAY_YZF;
		return url;
	}

	/**
	 * 获取支付宝充值url
	 */
	private String getPayAlipayUrl() {
		String url = getSiteHost() + ACTION_PAY_ALIPAY;
		return url;
	}

	/**
	 * 获取体验卡url
	 */
	private String getExperienceUrl() {
		String url = getSiteHost() + ACTION_EXPERIENCE;
		return url;
	}

	/**
	 * getChannelCode maps each constant to its channelCode string, for example Yuanchuang_nan to
	 * nansheng and Yuanchuang_nv to nvsheng, and getChannelType maps those strings back.
	 */
	public enum ChannelType{
		Chuban,
		Yuanchuang,
		Yuanchuang_nv,
		Yuanchuang_nan,
		Zazhi,
		Manhua,
		All;
	}
	
	/**
	 * 获取ChannelCode 对应的 ChannelType
	 * @param mChannelCode 
	 * @return ChannelType
	 */
	public static ChannelType getChannelType( String mChannelCode ) {
		// A null mChannelCode throws NullPointerException at the first equals. Any code not
		// recognized, including one in different case such as Chuban, falls back to All; for
		// example, nvsheng gives Yuanchuang_nv.
		return mChannelCode.equals("chuban") ? ChannelType.Chuban :
			mChannelCode.equals("yuanchuang") ? ChannelType.Yuanchuang:
				mChannelCode.equals("nansheng") ? ChannelType.Yuanchuang_nan:
					mChannelCode.equals("nvsheng") ?  ChannelType.Yuanchuang_nv :
						mChannelCode.equals("zazhi") ? ChannelType.Zazhi:
							mChannelCode.equals("manhua") ? ChannelType.Manhua :
								mChannelCode.equals("all") ? ChannelType.All :
									mChannelCode.equals("chuban")  ? ChannelType.Chuban : ChannelType.All;
	}
	
	
	/**
	 * 判断该链接是否需要重定向打开新界面
	 * @param newUrl 要打开的页面链接
	 * @param isFirstLevelPage 是否是一级界面
	 * @return
	 */
	public static boolean isRedirectOpenNewViewUrl(String newUrl, boolean isFirstLevelPage){
		// First-level pages always return true. For other pages, the result is true only when
		// newUrl starts with getSiteHost() + /androidFour/: host +
		// /androidFour/xilie.action?seriesId=1 gives true, and host + /tosign.action gives false.
		// newUrl must be non-null on that path.
		boolean result = true;
		if (!isFirstLevelPage) {
			String android4xWap = getSiteHost() +ANDROID4X_WAP_PREFIX_URL;
			if (!newUrl.startsWith(android4xWap)) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 是否是充值中心界面
	 * @param url
	 * @return
	 */
	public static boolean isRechargeCenter(String url){
		// Null or empty input gives false. Otherwise this is a substring match, so the recharge
		// center address still counts when followed by a query such as ?phoneNum=p&ca=ad.
		if(!TextUtils.isEmpty(url)){
			return url.contains(getSiteHost() + ACTION_RECHARGE_CENTER);
		}
		return false;
	}
}
