package com.quavivex.android.sfreader.presenter;

import android.content.SharedPreferences;

/**
 * Single shared instance that reads the third-party login fields stored in the "ThridPartyAgent"
 * preferences file.
 */
public class ThridPartyLoginPresenter extends BasePresenter {

	private SharedPreferences mSharedPref;

	private final static String TAG = "ThridPartyAgent";
	private static final String TAG_UID = "tag_uid";
	private static final String TAG_NICKNAME = "tag_nickname";
	private static final String TAG_SECRET = "tag_secret";
	private static final String TAG_TOKEN = "tag_token";
	private static final String TAG_TYPE = "tag_type";
	private ThridPartyLoginPresenter() {
		// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app. getContext()
		// must be usable by the time getInstance is first called.
		mSharedPref = getContext().getSharedPreferences(TAG, 0);
	}

	private static ThridPartyLoginPresenter mInstance;
	public static ThridPartyLoginPresenter getInstance() {
		// Created lazily on the first call; later calls return the same object.
		if (mInstance == null) {
			mInstance = new ThridPartyLoginPresenter();
		}
		return mInstance;
	}
	/**
	 * 新浪微博登录
	 * 
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartySinaLogin(String uid, String token, String nickName) {
		// Each login wrapper fixes a type code: 1 Sina, 2 Tencent Weibo, 3 RenRen, 4 Alipay, 5
		// WeChat, 9 QQ. Sina has no secret, so an empty string is passed.
		return thridPartyLogin(1, uid, token, "",
				nickName);
	}

	/**
	 * 腾讯微博登录
	 * 
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param secret
	 *            加密key
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartyTXWeiboLogin(String uid, String token,
			String secret, String nickName) {
		return thridPartyLogin(2, uid, token,
				secret, nickName);
	}

	/**
	 * 腾讯QQ登录
	 * 
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param secret
	 *            加密key
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartyQQConnectLogin(String uid, String token,
			String secret, String nickName) {
		return thridPartyLogin(9, uid, token,
				secret, nickName);
	}

	/**
	 * 支付宝登录
	 * 
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param secret
	 *            加密key
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartyAlipayLogin(String uid, String token,
			String secret, String nickName) {
		return thridPartyLogin(4, uid, token,
				secret, nickName);
	}

	/**
	 * 人人登录
	 * 
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param secret
	 *            加密key
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartyRenRenLogin(String uid, String token,
			String secret, String nickName) {
		return thridPartyLogin(3, uid, token,
				secret, nickName);
	}
	
	/**
	 * 微信登录
	 * 
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param secret
	 *            加密key
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartyWXLogin(String uid, String token,
			String secret, String nickName) {
		return thridPartyLogin(5, uid, token,
				secret, nickName);
	}

	/**
	 * 第三方登录
	 * 
	 * @param type
	 *            类型
	 * @param uid
	 *            用户ID
	 * @param token
	 *            token
	 * @param secret
	 *            加密key
	 * @param nickName
	 *            昵称
	 * @return
	 */
	public boolean thridPartyLogin(int type, String uid, String token,
			String secret, String nickName) {
		return false;
	}
	/**
	 * Get the stored login type.
	 */
	public String getType() {
		// Each getter returns an empty string, not null, when nothing is stored under its key.
		return mSharedPref.getString(TAG_TYPE, "");
	}
	public String getToken() {
		return mSharedPref.getString(TAG_TOKEN, "");
	}
	public String getSecret() {
		return mSharedPref.getString(TAG_SECRET, "");
	}
	public String getNickname() {
		return mSharedPref.getString(TAG_NICKNAME, "");
	}
	public String getUid() {
		return mSharedPref.getString(TAG_UID, "");
	}
	
}
