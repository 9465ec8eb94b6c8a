/*
 * Builds login-page click tags of the form "loginPage-<action>" and hands each one to sendData.
 * The methods differ only in the action constant they append, and they keep no state.
 */
package com.pelrotra.sfreader.analysis;

public class LoginPageAnalysts extends BaseClientAnalysts {
	/**
	 * Action values are sent exactly as stored. Method names do not always match them:
	 * forgotPassword sends "forgot", registerNewUser sends "register", and tianyiAccount sends
	 * "tianyi".
	 */
	private final static String OP_LOGIN = "login";
	private final static String OP_ONEKEYLOGIN = "onekeyLogin";
	private final static String OP_FORGOT = "forgot";
	private final static String OP_REGISTER = "register";
	private final static String OP_TIANYI = "tianyi";
	private final static String OP_SINAWEIBO = "sinaweibo";
	private final static String OP_QQ = "qq";
	private final static String OP_RENREN = "renren";

	/**
	 * This is the only section used here, so every tag from this class begins with "loginPage-".
	 */
	private final static String TAG_LOGINPAGE = "loginPage";

	// 登录OP_ONEKEYLOGIN，login，forgot，register，tianyi，sinaweibo，qq，renren
	// 一键登录：loginPage-onekeyLogin
	// 登录按钮：loginPage-login
	// 忘记密码：loginPage-forgot
	// 注册新用户：loginPage-register
	// 用天翼账号登陆：loginPage-tianyi
	// 用新浪微博登陆：loginPage-sinaweibo
	// 用QQ登陆：loginPage-qq
	// 用人人登陆：loginPage-renren

	public static void login() {
		// Each method builds its own StringBuilder, so concurrent calls do not share a buffer.
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_LOGIN);
		sendData(tag.toString());
	}

	public static void onekeyLogin() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_ONEKEYLOGIN);
		sendData(tag.toString());
	}

	public static void forgotPassword() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_FORGOT);
		sendData(tag.toString());
	}

	public static void registerNewUser() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_REGISTER);
		sendData(tag.toString());
	}

	public static void tianyiAccount() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_TIANYI);
		sendData(tag.toString());
	}

	public static void weiboAccount() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		// The weibo button is recorded under the action "sinaweibo", giving "loginPage-sinaweibo".
		tag.append(OP_SINAWEIBO);
		sendData(tag.toString());
	}

	public static void qqAccount() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_QQ);
		sendData(tag.toString());
	}

	public static void renrenAccount() {
		StringBuilder tag = new StringBuilder(TAG_LOGINPAGE);
		tag.append(BaseClientAnalysts.DIVIDE_STR);
		tag.append(OP_RENREN);
		sendData(tag.toString());
	}

}
