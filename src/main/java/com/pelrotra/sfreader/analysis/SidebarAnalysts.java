/*
 * Reports taps in the main page's sidebar. The user-info, ad, activity and app-settings areas each
 * have their own tag. Every method joins that tag with a dash to either a fixed operation name or
 * a caller-supplied identifier, then sends the result through the inherited sendData.
 */
package com.pelrotra.sfreader.analysis;

/**
   * 左侧栏统计
   */
public class SidebarAnalysts extends BaseClientAnalysts {

	/** 详细 */
	private static final String OP_DETAIL = "detail";
	/** 消息 */
	private static final String OP_MESSAGE = "message";
	/** 任务 */
	private static final String OP_TASK = "task";
	/** 充值 */
	private static final String OP_RECHARGE = "recharge";
	/** 签到 */
	private static final String OP_SIGN = "sign";
	/** 一键登录 */
	private static final String OP_ONEKEYLOGIN = "onekeylogin";
	/** 其他登录 */
	private static final String OP_OTHERLOGIN = "otherlogin";
	/** 天翼登录 */
	private static final String OP_TIANYILOGIN = "tianyilogin";
	/** 微博登录 */
	private static final String OP_WEIBOLOGIN = "weibologin";
	/** QQ登录 */
	private static final String OP_QQLOGIN = "qqlogin";

	/** 应用设置 */
	private static final String OP_SET = "set";
	/** 意见反馈 */
	private static final String OP_SUGGEST = "suggest";

	/** 应用推荐 */
	private static final String OP_APPRECM = "appRecm";
	/**
	 * 更多应用推荐
	 */
	private static final String OP_APPRECM_DOMENG = "appRecmDM";
	/** 侧边栏 头部用户 */
	private static final String TAG_SIDEBAR_USERINFO = "mainPage-sidebar-userInfo";
	/** 侧边栏 广告位 */
	private static final String TAG_SIDEBAR_AD = "mainPage-sidebar-ad";
	/** 侧边栏 活动 */
	private static final String TAG_SIDEBAR_ACTIVITY = "mainPage-sidebar-activity";
	/** 侧边栏 应用设置部分 */
	private static final String TAG_SIDEBAR_APP = "mainPage-sidebar-app";

	/** 点击用户详情 */
	public static void userInfo() {
		// Sends mainPage-sidebar-userInfo-detail. The message, task, recharge, sign and login
		// methods below reuse this user-info tag, each with its own operation.
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_DETAIL);
		sendData(sb.toString());
	}

	/** 点击消息 */
	public static void userMessage() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_MESSAGE);
		sendData(sb.toString());
	}

	/** 点击任务 */
	public static void task() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_TASK);
		sendData(sb.toString());
	}

	/** 点击充值 */
	public static void recharge() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_RECHARGE);
		sendData(sb.toString());
	}

	/** 点击签到 */
	public static void sign() {
		// Sends mainPage-sidebar-userInfo-sign.
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_SIGN);
		sendData(sb.toString());
	}

	/** 点击一键登录 */
	public static void oneKeyLogin() {
		// Each login option has its own operation name, so the login methods here are counted
		// separately while sharing the user-info tag.
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_ONEKEYLOGIN);
		sendData(sb.toString());
	}

	/** 点击其他登录 */
	public static void otherLogin() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_OTHERLOGIN);
		sendData(sb.toString());
	}

	/** 点击天翼登录 */
	public static void tianyiLogin() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_TIANYILOGIN);
		sendData(sb.toString());
	}

	/** 点击微博登录 */
	public static void weiboLogin() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_WEIBOLOGIN);
		sendData(sb.toString());
	}

	/** 点击QQ登录 */
	public static void qqLogin() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_USERINFO);
		sb.append("-");
		sb.append(OP_QQLOGIN);
		sendData(sb.toString());
	}

	/**
	 * 点击广告位
	 * 
	 * @param adId
	 *            广告位ID
	 */
	public static void clickAd(String adId) {
		// The ID is appended as given. A null adId becomes the text null through string
		// concatenation, giving mainPage-sidebar-ad-null.
		sendData(TAG_SIDEBAR_AD + "-" + adId);
	}

	/**
	 * 点击活动
	 * 
	 * @param activityName
	 *            活动名称
	 */
	public static void clickActivity(String activityName) {
		// The activity name goes in unchanged, so a name containing a dash adds extra segments to
		// the key.
		sendData(TAG_SIDEBAR_ACTIVITY + "-" + activityName);
	}

	/** 点击应用设置-设置 */
	public static void clickAppSettings() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_APP);
		sb.append("-");
		// App-area key: mainPage-sidebar-app-set.
		sb.append(OP_SET);
		sendData(sb.toString());
	}

	/** 点击应用设置-更多应用推荐 */
	public static void clickMoreApp() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_APP);
		sb.append("-");
		sb.append(OP_APPRECM);
		sendData(sb.toString());
	}

	/** 更多应用推荐 */
	public static void clickMoreAppDM() {
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_APP);
		sb.append("-");
		// The operations appRecm and appRecmDM keep the two more-apps entries apart under the same
		// app tag.
		sb.append(OP_APPRECM_DOMENG);
		sendData(sb.toString());
	}
	
	/** 点击应用设置-意见反馈 */
	public static void clickFeedback(){
		StringBuilder sb = new StringBuilder(TAG_SIDEBAR_APP);
		sb.append("-");
		// Sends mainPage-sidebar-app-suggest.
		sb.append(OP_SUGGEST);
		sendData(sb.toString());
	}
	
	
}
