/*
 * Reports taps in the user center and on the my-messages page. Each method joins a page tag to an
 * operation name with a dash and passes the result to the inherited sendData. The methods are
 * grouped by the tag they use: detail, account, app settings, or the messages page.
 */
package com.pelrotra.sfreader.analysis;

/**
    * 我的页面统计
    */
public class UserCenterAnalysts extends BaseClientAnalysts {

	/**
	 * 我的信息
	 */
	private static final String OP_MYINFO = "myInfo";
	/**
	 * 账号信息
	 */
	private static final String OP_ACCOUNTINFO = "accountInfo";
	/**
	 * 极速充值
	 */
	private static final String OP_QUICKRECHARGE = "quickRecharge";
	/**
	 * 礼品中心
	 */
	private static final String OP_GIFTCENTER = "giftCenter";
	/**
	 * 我的消息
	 */
	private static final String OP_MYMESSAGE = "myMessage";
	/**
	 * 我的体验
	 */
	private static final String OP_MYEXPERIENCE = "myExperience";
	/**
	 * 应用设置
	 */
	private static final String OP_SET = "set";
	/**
	 * 检查更新
	 */
	private static final String OP_CHECKUPDATA = "checkUpdata";
	/**
	 * 清除缓存
	 */
	private static final String OP_CLEARCACHE = "clearCache";
	/**
	 * 关于
	 */
	private static final String OP_ABOUT = "about";
	/**
	 * 退出
	 */
	private static final String OP_QUITACCOUNT = "quitAccount";
	/**
	 * 阅读消息
	 */
	private static final String OP_MYMSG_READMESSAGE = "readMessage";
	/**
	 * 书名
	 */
	private static final String OP_MYMSG_CLICKBOOKTITLE = "clickBookTitle";
	/**
	 * 封面
	 */
	private static final String OP_MYMSG_CLICKBOOKCOVER = "clickBookCover";
	/**
	 * 活动
	 */
	private static final String OP_MYMSG_CLICKZHUANTI = "clickZhuanti";
	/**
	 * 更多推荐
	 */
	private static final String OP_MYMSG_CLICKPACKAGE = "clickPackage";

	/**
	 * 用户账号详情
	 */
	private static final String TAG_USERCENTER_DETAIL = "subpage-userCenter-detail";
	/**
	 * The settings, update, cache, about and quit keys start with subpage-userCenter-detail. They
	 * are told apart only by their final segment.
	 */
	private static final String TAG_USERCENTER_APPSET = "subpage-userCenter-detail";
	/**
	 * 账号
	 */
	private static final String TAG_USERCENTER_ACCOUNT = "subpage-userCenter-account";
	/**
	 * 我的消息
	 */
	private static final String TAG_USERCENTER_MYMSG = "thirdPage-myMessage";

	/************************************* 我的 ***********************************************/
	public static void gotoUserInfo() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_DETAIL);
		sb.append("-");
		// Sends subpage-userCenter-detail-myInfo.
		sb.append(OP_MYINFO);
		sendData(sb.toString());
	}

	public static void gotoAccountInfo() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_ACCOUNT);
		sb.append("-");
		sb.append(OP_ACCOUNTINFO);
		sendData(sb.toString());
	}

	public static void gotoQuickRecharge() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_ACCOUNT);
		sb.append("-");
		// The account, recharge, gift-center, message and experience entries share the account
		// tag, for example subpage-userCenter-account-quickRecharge.
		sb.append(OP_QUICKRECHARGE);
		sendData(sb.toString());
	}

	public static void gotoGiftCenter() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_ACCOUNT);
		sb.append("-");
		sb.append(OP_GIFTCENTER);
		sendData(sb.toString());
	}

	public static void gotoMyMessage() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_ACCOUNT);
		sb.append("-");
		sb.append(OP_MYMESSAGE);
		sendData(sb.toString());
	}

	public static void gotoMyExperience() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_ACCOUNT);
		sb.append("-");
		sb.append(OP_MYEXPERIENCE);
		sendData(sb.toString());
	}

	public static void gotoSettings() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_APPSET);
		sb.append("-");
		// Sends subpage-userCenter-detail-set.
		sb.append(OP_SET);
		sendData(sb.toString());
	}

	public static void checkUpdate() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_APPSET);
		sb.append("-");
		// The operation segment is checkUpdata, as spelled in the constant.
		sb.append(OP_CHECKUPDATA);
		sendData(sb.toString());
	}

	public static void clearCache() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_APPSET);
		sb.append("-");
		// Sends subpage-userCenter-detail-clearCache.
		sb.append(OP_CLEARCACHE);
		sendData(sb.toString());
	}

	public static void gotoAbort() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_APPSET);
		sb.append("-");
		// gotoAbort sends subpage-userCenter-detail-about.
		sb.append(OP_ABOUT);
		sendData(sb.toString());
	}

	public static void quitAccount() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_APPSET);
		sb.append("-");
		// Sends subpage-userCenter-detail-quitAccount.
		sb.append(OP_QUITACCOUNT);
		sendData(sb.toString());
	}

	/************************************* 我的消息 ***********************************************/
	/**
	 * 阅读消息
	 */
	public static void myMsgReadMessage() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_MYMSG);
		sb.append("-");
		// Messages-page keys use a thirdPage prefix instead of subpage, for example
		// thirdPage-myMessage-readMessage.
		sb.append(OP_MYMSG_READMESSAGE);
		sendData(sb.toString());
	}

	public static void myMsgClickBookTitle() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_MYMSG);
		sb.append("-");
		sb.append(OP_MYMSG_CLICKBOOKTITLE);
		sendData(sb.toString());
	}

	public static void myMsgClickBookCover() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_MYMSG);
		sb.append("-");
		// Title and cover taps differ only in the clickBookTitle or clickBookCover segment.
		sb.append(OP_MYMSG_CLICKBOOKCOVER);
		sendData(sb.toString());
	}

	/**
	 * 活动
	 */
	public static void myMsgClickZhuanti() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_MYMSG);
		sb.append("-");
		// The activity entry is reported under the operation clickZhuanti.
		sb.append(OP_MYMSG_CLICKZHUANTI);
		sendData(sb.toString());
	}

	/**
	 * 更多推荐
	 */
	public static void myMsgClickPackage() {
		StringBuilder sb = new StringBuilder(TAG_USERCENTER_MYMSG);
		sb.append("-");
		// Sends thirdPage-myMessage-clickPackage for the more-recommendations entry.
		sb.append(OP_MYMSG_CLICKPACKAGE);
		sendData(sb.toString());
	}
}
