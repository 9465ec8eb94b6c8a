/*
 * Keeps the app's settings, one-time flags, account data and sync stamps as key/value pairs behind
 * one lazily created shared instance. Most public getters and setters are one-line wrappers over
 * the private typed helpers at the end of the class. Those helpers query or update
 * SharedPreferencesProvider through the ContentResolver: provider URI 0 holds ints and booleans, 1
 * holds strings, 2 holds longs and 3 holds floats. Booleans live in the int store as 0 for true
 * and -1 for false, and setters report success when the provider says at least one row was
 * updated. Some keys get a user id, phone number, version or position added so each account or
 * item has its own slot, and a few flags are cached in static fields after their first read.
 * init() runs reset() once to write the defaults and then marks the store as initialised.
 */
package com.quavivex.android.sfreader.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import com.norsavik.android.sfreader.SharedPreferencesProvider;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;

import java.util.Calendar;
import java.util.Date;

/**
 * 统一管理工具类
 */
public class PreferencesUtil {
	/** 书架显示模式 0书架模式 **/
	public static final int BOOK_SHELF_SHOW_TYPE_shelf = 0;
	/** 书架显示模式 1 列表模式 **/
	public static final int BOOK_SHELF_SHOW_TYPE_list = 1;
	/** 付费方式 0 话费**/
	public static final int PAY_MOBILE_FEE = 0;
	/** 付费方式 1 M币**/
	public static final int PAY_READ_POINT = 1;
	/** 开始界面 书城**/
	public static final int START_VIEW_CITY = 0;
	/** 开始界面 书架**/
	public static final int START_VIEW_BOOKSHEFT = 1;
	/** 默认字体大号**/
	public static final int DEFAULT_FONT_POSITION = 8;
	/** 默认跳过升级版本次数 **/
	public static final int DEFAULT_UPDATE_SKIP_COUNT = 7;

	/**
	 * Application context kept for the life of the singleton; every provider query and update
	 * below goes through its ContentResolver.
	 */
	private Context context;

	private PreferencesUtil(Context context) {
		this.context = context;
	}

	private static PreferencesUtil instance;

	/**
	 * Creates the instance on the first call and stores the application context rather than the
	 * caller's, so later calls that pass other contexts get the same object and no activity is
	 * held.
	 */
	public static PreferencesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PreferencesUtil(context.getApplicationContext());
		}
		return instance;
	}

	private static final String PREFS_MODULE_INFO = "info_prefs";

	/**
	 * Returns the private "info_prefs" file, but none of the getters or setters in this class read
	 * or write through it. They all use the provider helpers at the bottom, so values written
	 * through this object and values written by the setters live in separate stores.
	 */
	public SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(PREFS_MODULE_INFO,
				Context.MODE_PRIVATE);
	}

	// start-----------------------------------------------------------------------------------------------------------参数定义
	/** 是否已注册或登录用户 **/
	private static final String TAG_HAS_REGISTER = "has_register";
	private static final String TAG_VOLUME_BUT = "volume_but";
	private static final String TAG_TIMED_BUT = "timed_but";
	private static final String TAG_INIT = "init";
	public static final String TAG_CONNECT_STATUS = "connect_status";
	private static final String TAG_VOICE_READER_INSTALL = "tts_install";
	private static final String TAG_HELP_BOOK_CITY = "tag_help_book_city";
	private static final String TAG_HELP_BOOK_SHELF = "tag_help_book_shelf";
	/** 书架长按提示 **/
	private static final String TAG_HELP_BOOK_SHELF_ITEM_ON_CLICK = "tag_help_book_shelf_item_on_click";
	private static final String TAG_HELP_RANKING = "tag_help_ranking";
	private static final String TAG_HELP_CHANNEL = "tag_help_channel";
	private static final String TAG_HELP_USER_CENTER = "tag_help_user_center";
	private static final String TAG_VOICE_LAST_TIMING = "TAG_VOICE_LAST_TIMING";
	private static final String TAG_PAY_MODE = "pay_mode";

	/** 是否已注册或登录用户 **/
	public boolean hasRegister() {
		// A stored flag alone is not enough: with no user id (null or ""), this returns false even
		// if setRegister() was called earlier, and the flag is only consulted once an id is
		// present.
		String userId = getUserId();
		if (!TextUtils.isEmpty(userId)) {
			return getBoolean(TAG_HAS_REGISTER, false);
		}
		return false;
	}

	/** 设置已注册 **/
	public boolean setRegister() {
		// The "> 0" test seen on every setter turns the provider's updated-row count into a
		// boolean, so 0 rows means the write reported failure. This flag can only be set to true
		// here; nothing in this class writes it back to false.
		return putBoolean(TAG_HAS_REGISTER, true) > 0;
	}

	/** 取得音量键配置 **/
	public boolean hasVolumeBut() {
		return getBoolean(TAG_VOLUME_BUT, true);
	}

	/** 设置音量键配置 **/
	public boolean setVolumeBut(boolean value) {
		return putBoolean(TAG_VOLUME_BUT, value) > 0;
	}

	/** 获取支付方式 **/
	public int getPayMode() {
		// Falls back to PAY_MOBILE_FEE only until reset() runs, because reset() writes either
		// PAY_MOBILE_FEE or PAY_READ_POINT depending on the client type.
		return getInt(TAG_PAY_MODE, PAY_MOBILE_FEE);
	}

	/** 设置支付方式 **/
	public boolean setPayMode(int value) {
		return putInt(TAG_PAY_MODE, value)>0;
	}

	private static final String TAG_START_VIEW = "start_view";
	/** 获取启动界面 **/
	public int getStartView() {
		// Defaults to START_VIEW_CITY, the same value reset() writes.
		return getInt(TAG_START_VIEW, START_VIEW_CITY);
	}

	/** 设置启动界面 **/
	public boolean setStartView(int value) {
		return putInt(TAG_START_VIEW, value)>0;
	}

	private static final String TAG_AUTO_LOGIN = "auto_login";
	/** 设置自动登录 **/
	public boolean setAutoLogin(boolean value) {
		return putBoolean(TAG_AUTO_LOGIN, value) > 0;
	}

	/** 是否自动登录 **/
	public boolean isAutoLogin() {
		// Defaults to false when the key has never been written.
		return getBoolean(TAG_AUTO_LOGIN, false);
	}

	private static final String TAG_AUTO_TYPE = "auto_type";
	/** 取得自动返回配置 **/
	public int getAutoType() {
		return getInt(TAG_AUTO_TYPE, 0);
	}

	/** 设置自动返回配置 **/
	public boolean setAutoType(int value) {
		return putInt(TAG_AUTO_TYPE, value) > 0;
	}

	private static final String TAG_ANIM_TYPE = "anim_type";
	/** 取得动画配置 **/
	public int getAnimType() {
		return getInt(TAG_ANIM_TYPE, 0);
	}

	/** 设置动画配置 **/
	public boolean setAnimType(int value) {
		return putInt(TAG_ANIM_TYPE, value) > 0;
	}

	private static final String TAG_AUTO_LR_DELAYED = "auto_lr_delayed";
	/** 取得 左右 自动延迟时间配置 **/
	public int getAutoLRDelayed() {
		// Defaults to 5 when nothing is stored. reset() does not touch this key.
		return getInt(TAG_AUTO_LR_DELAYED, 5);
	}

	/** 设置 左右 自动延迟时间配置 **/
	public boolean setAutoLRDelayed(int value) {
		return putInt(TAG_AUTO_LR_DELAYED, value) > 0;
	}

	private static final String TAG_AUTO_DELAYED = "auto_delayed";
	/** 取得 自动延迟时间配置 **/
	public int getAutoDelayed() {
		// Defaults to 5 only before reset() has run; reset() stores 3 here, so after
		// initialisation the stored 3 is returned.
		return getInt(TAG_AUTO_DELAYED, 5);
	}

	/** 设置 自动延迟时间配置 **/
	public boolean setAutoDelayed(int value) {
		return putInt(TAG_AUTO_DELAYED, value) > 0;
	}

	private static final String TAG_TIMED_TYPE = "timed_type";
	/** 取得自动熄灭时间配置 **/
	public int getTiemdType() {
		// Defaults to 2 when nothing is stored.
		return getInt(TAG_TIMED_TYPE, 2);
	}

	/** 设置自动熄灭时间配置 **/
	public boolean setTimedType(int value) {
		return putInt(TAG_TIMED_TYPE, value) > 0;
	}

	private static final String TAG_REG_CODE = "regCode";

	/** 取得注册标志位 **/
	public String getRegCode() {
		// Returns null when no code is stored, unlike getPreAutoPayNetType, which falls back to
		// "".
		return getString(TAG_REG_CODE, null);
	}

	/** 设置注册标志位 **/
	public boolean setRegCode(String value) {
		return putString(TAG_REG_CODE, value) > 0;
	}

	private static final String TAG_PRE_AUTO_PAY_NETTYPE = "TAG_PRE_AUTO_PAY_NETTYPE";
	/** 取得预开通按钮 需要记录的 NetType **/
	public String getPreAutoPayNetType() {
		return getString(TAG_PRE_AUTO_PAY_NETTYPE, "");
	}
	/** 设置预开通按钮 需要记录的 NetType **/
	public boolean setPreAutoPayNetType(String value) {
		return putString(TAG_PRE_AUTO_PAY_NETTYPE, value) > 0;
	}

	
	
	private static final String TAG_SHOW_HELP = "show_help";
	private static final String TAG_HELP_TIP = "help_tip";
	private static final String TAG_HELP_BOOK_TIP = "help_book_tip";
	private static final String TAG_HELP_BOOK_INFP_TIP = "help_book_info_tip";
	private static final String TAG_HELP_READ_TIP = "help_read_tip";
	private static final String TAG_THEME = "theme";
	private static final String TAG_VOICE = "voice";
	/** 书架上的二维码引导 */
	private static final String TAG_HAS_SHOWN_SHELF_GUIDE = "TAG_HAS_SHOWN_SHELF_GUIDE";
	/** 书架上的长按引导 */
	private static final String TAG_HAS_SHOWN_SHELF_LONG_PRESS_GUIDE = "TAG_HAS_SHOWN_SHELF_LONG_PRESS_GUIDE";
	private static final String TAG_HAS_SHOWN_READ_GUIDE = "TAG_HAS_SHOWN_READ_GUIDE";
	/** 是否显示过选择分类介绍页，旧的5标志*/
	private static final String TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY_OLD_FIVE = "TAG_HAS_SHOWN_INTRO_5";
	/** 是否显示过选择分类介绍页，旧的4标志*/
	private static final String TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY_OLD_FOUR = "TAG_HAS_SHOWN_INTRO_4";
	/** 是否显示过选择分类介绍页，6标志*/
	private static final String TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY = "TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY_6";
	private static final String TAG_HAS_EXPANDED_TITLE = "TAG_HAS_EXPANDED_TITLE";
	private static final String TAG_SHAKE_STATUS = "shake_status";
	private static final String TAG_LAST_BOOK_STORE_TAG = "TAG_LAST_BOOK_STORE_TAG";
	private static final String TAG_IS_FIRST_IN_BOOK = "TAG_IS_FIRST_IN_BOOK";
	//是否已经显示过介绍页面
	private static final String TAG_HAS_SHOWN_INTRO = "TAG_HAS_SHOWN_INTRO_6";
	
	/** 是否时分享为新浪 **/
	private static final String TAG_WEIBO_SINA_SHARE = "weibo_sina_share";
	private static final String TAG_WEIBO_SINA_TOKEN = "weibo_sina_token";
	private static final String TAG_WEIBO_SINA_TOKEN_SECRET = "weibo_sina_token_secret";
	private static final String TAG_WEIBO_SINA_USER_ID = "weibo_sina_user_id";
	private static final String TAG_WEIBO_SINA_NICK = "weibo_sina_nickname";

	private static final String TAG_WEIBO_QQ_NICK = "weibo_qq_nickname";

	/** 是否时分享腾讯QQ **/
	private static final String TAG_WEIBO_QQ_SHARE = "weibo_qq_share";
	private static final String TAG_WEIBO_QQ_TOKEN = "weibo_qq_token";
	private static final String TAG_WEIBO_QQ_TOKEN_SECRET = "weibo_qq_token_secret";
	private static final String TAG_WEIBO_QQ_USER_ID = "weibo_qq_user_id";

	private static final String TAG_QQ_ACCESS_TOKEN = "qq_access_token";
	private static final String TAG_QQ_OPEN_ID = "qq_open_id";
	private static final String TAG_QQ_USER_NAME = "qq_user_name";

	// 人人网SDK用户信息
	/** 是否时分享人人 **/
	private static final String TAG_RENREN_SHARE = "renren_share";
	private static final String RENREN_SDK_CONFIG_PROP_ACCESS_TOKEN = "renren_sdk_config_prop_access_token";
	private static final String RENREN_SDK_CONFIG_PROP_CREATE_TIME = "renren_sdk_config_prop_create_time";
	private static final String RENREN_SDK_CONFIG_PROP_SESSION_KEY = "renren_sdk_config_prop_session_key";
	private static final String RENREN_SDK_CONFIG_PROP_SESSION_SECRET = "renren_sdk_config_prop_session_secret";
	private static final String RENREN_SDK_CONFIG_PROP_EXPIRE_SECONDS = "renren_sdk_config_prop_expire_secends";
	private static final String RENREN_SDK_CONFIG_PROP_SESSION_CREATE_TIME = "renren_sdk_config_prop_session_create_time";
	private static final String RENREN_SDK_CONFIG_PROP_USER_ID = "renren_sdk_config_prop_user_id";
	private static final String RENREN_SDK_CONFIG_PROP_USERNAME = "renren_sdk_config_prop_username";

	/**显示推荐产品的广告根据广告类型标识来**/
	private static final String TAG_APP_AD_TYPE = "app_ad_type";

	private static final String TAG_CHANNEL_UPDATE_TIME = "channel_updatetime_";
	private static final String TAG_CHANNEL_IS_HOT = "channel_is_hot_";
	/** 原创（书城）更新、热点时间、 **/
	private static final String TAG_YUANCHUANG_UPDATETIME = "yuanchuang_updatetime";
	private static final String TAG_IS_YUANCHENG_HOT = "yuancheng_hot";
	/** 初版（书城）更新、热点时间、 **/
	private static final String TAG_CHUBAN_UPDATETIME = "chuban_updatetime";
	private static final String TAG_IS_CHUBAN_HOT = "chuban_hot";
	/** 杂志（书城）更新、热点时间、 **/
	private static final String TAG_ZAZHI_UPDATETIME = "zazhi_updatetime";
	private static final String TAG_IS_ZAZHI_HOT = "zazhi_hot";
	/** 漫画（书城）更新、热点时间、 **/
	private static final String TAG_MANHUA_UPDATETIME = "manhua_updatetime";
	private static final String TAG_IS_MANHUA_HOT = "manhua_hot";
	/** 听书（书城）更新、热点时间、 **/
	private static final String TAG_TINGSHU_UPDATETIME = "tingshu_updatetime";
	private static final String TAG_IS_TINGSHU_HOT = "tingshu_hot";
	/** 发现（书城）更新、热点时间、 **/
	private static final String TAG_FAXIAN_UPDATETIME = "faxian_updatetime";
	private static final String TAG_IS_FAXIAN_HOT = "faxian_hot";
	
	/** 签到 **/
	private static final String TAG_USER_SIGNIN_TIME = "user_signin_time";

	/** 获取签到更新数据时间 **/
	public String getSigninUpdateTime(String phoneNumber) {
		// The key is the literal "user_signin_time" (the same text as TAG_USER_SIGNIN_TIME)
		// followed by phoneNumber, so each number gets its own slot; for example "X" gives
		// "user_signin_timeX".
		return getString("user_signin_time" + phoneNumber, null);
	}

	/** 设置签到更新数据时间 **/
	public boolean setSigninUpdateTime(String phoneNumber, String time) {
		// Writes the per-number slot read by getSigninUpdateTime, so both methods must be given
		// the same phoneNumber text.
		return putString("user_signin_time" + phoneNumber, time) > 0;
	}

	/** 是否有原创 **/
	public boolean hasYuanchuangHot() {
		// The six "hot" flags for the store sections all default to false and are plain booleans
		// in the int store.
		return getBoolean(TAG_IS_YUANCHENG_HOT, false);
	}

	/** 设置是否有原创 **/
	public boolean setYuanchuangHot(boolean value) {
		return putBoolean(TAG_IS_YUANCHENG_HOT, value) > 0;
	}

	/** 是否有初版 **/
	public boolean hasChubanHot() {
		return getBoolean(TAG_IS_CHUBAN_HOT, false);
	}

	/**
	 * 设置是否有更新
	 * 
	 * @param value
	 * @return
	 */
	public boolean setChubanHot(boolean value) {
		return putBoolean(TAG_IS_CHUBAN_HOT, value) > 0;
	}

	/** 是否有杂志 **/
	public boolean hasZazhiHot() {
		return getBoolean(TAG_IS_ZAZHI_HOT, false);
	}

	/** 设置是否有杂志 **/
	public boolean setZazhiHot(boolean value) {
		return putBoolean(TAG_IS_ZAZHI_HOT, value) > 0;
	}

	/** 是否有漫画 **/
	public boolean hasManhuaHot() {
		return getBoolean(TAG_IS_MANHUA_HOT, false);
	}

	/** 设置是否有漫画 **/
	public boolean setManhuaHot(boolean value) {
		return putBoolean(TAG_IS_MANHUA_HOT, value) > 0;
	}

	/** 是否有听书 **/
	public boolean hasTingshuHot() {
		return getBoolean(TAG_IS_TINGSHU_HOT, false);
	}

	/** 设置是否有听书 **/
	public boolean setTingshuHot(boolean value) {
		return putBoolean(TAG_IS_TINGSHU_HOT, value) > 0;
	}

	/** 是否有发现 **/
	public boolean hasFaxianHot() {
		return getBoolean(TAG_IS_FAXIAN_HOT, false);
	}

	/** 设置是否有发现 **/
	public boolean setFaxianHot(boolean value) {
		return putBoolean(TAG_IS_FAXIAN_HOT, value) > 0;
	}

	/** 取得定时配置 **/
	public boolean hasTimedBut() {
		// Defaults to true when nothing is stored.
		return getBoolean(TAG_TIMED_BUT, true);
	}

	/** 设置定时配置 **/
	public boolean setTimedBut(boolean value) {
		return putBoolean(TAG_TIMED_BUT, value) > 0;
	}

	/** 获得听书最后定时时间（分钟） **/
	public int getVoiceLastTiming() {
		// Defaults to 0 when no timer length has been saved.
		return getInt(TAG_VOICE_LAST_TIMING, 0);
	}

	/** 设置听书最后定时时间（分钟） **/
	public boolean setVoiceLastTiming(int value) {
		return putInt(TAG_VOICE_LAST_TIMING, value) > 0;
	}

	private static final String TAG_SHOW_HEPL_CONTENT_TYPE_BOOK = "TAG_SHOW_HEPL_CONTENT_TYPE_BOOK";
	/** 是否显示有书阅读界面的帮助信息 **/
	public boolean hasShowBookReaderHepl() {
		// The three reader-help flags default to false, and reset() also writes false to all
		// three.
		return getBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_BOOK, false);
	}

	/** 设置显示有书阅读界面的帮助信息 **/
	public boolean setShowBookReaderHepl(boolean value) {
		return putBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_BOOK, value) > 0;
	}

	private static final String TAG_SHOW_HEPL_CONTENT_TYPE_MAGAZINE = "TAG_SHOW_HEPL_CONTENT_TYPE_MAGAZINE";
	/** 是否显示杂志阅读界面的帮助信息 **/
	public boolean hasShowMagazineReaderHepl() {
		return getBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_MAGAZINE, false);
	}

	/** 设置显示杂志阅读界面的帮助信息 **/
	public boolean setShowMagazineReaderHepl(boolean value) {
		return putBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_MAGAZINE, value) > 0;
	}

	private static final String TAG_SHOW_HEPL_CONTENT_TYPE_CARTOON = "TAG_SHOW_HEPL_CONTENT_TYPE_CARTOON";
	/** 是否显示漫画阅读界面的帮助信息 **/
	public boolean hasShowCartoonReaderHepl() {
		return getBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_CARTOON, false);
	}

	/** 设置显示漫画阅读界面的帮助信息 **/
	public boolean setShowCartoonReaderHepl(boolean value) {
		return putBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_CARTOON, value) > 0;
	}

	/** 设置初始化状态 **/
	public boolean setInit() {
		// init() calls this only after every write in reset() has succeeded, so a set flag means
		// the defaults were fully written.
		return putBoolean(TAG_INIT, true) > 0;
	}

	/** 取得初始化状态 **/
	public boolean isInit() {
		return this.getBoolean(TAG_INIT, false);
	}

	private static final String TAG_IS_CREATE_SHORTCUT = "is_create_shortcut";

	// 判断是否创建了桌面快捷方式
	public boolean isCreateShortcut() {
		// One-way flag: the matching setter only ever writes true, so once set this stays true.
		return this.getBoolean(TAG_IS_CREATE_SHORTCUT, false);
	}

	// 设置是否创建的方法
	public boolean setCreateShortcut() {
		return this.putBoolean(TAG_IS_CREATE_SHORTCUT, true) > 0;
	}

	/** 设置TAG_THEME **/
	public boolean setTheme(int themeStyle) {
		return putInt(TAG_THEME, themeStyle) > 0;
	}

	/** 获取TAG_THEME **/
	public int getTheme() {
		// Defaults to 1, matching the value reset() writes.
		return getInt(TAG_THEME, 1);
	}

	/** 设置TAG_VOICE **/
	public boolean setVoice(boolean voice) {
		return putBoolean(TAG_VOICE, voice) > 0;
	}

	/** 获取TAG_VOICE **/
	public boolean isVocie() {
		// Defaults to true, matching reset().
		return getBoolean(TAG_VOICE, true);
	}

	public static final String TAG_GRAVITY_GRID_ENABLED = "tag_gravity_grid_enabled";

	/** 设置 网格状态布局是否可用 **/
	public boolean setGravityGridEnabled(boolean isEnabled) {
		return putBoolean(TAG_GRAVITY_GRID_ENABLED, isEnabled) > 0;
	}

	/** 取得 网格状态布局是否可用，始终不可用 **/
	public boolean isGravityGridEnabled() {
		return false;
	}

	private static final String TAG_BUY_AND_DOWNLOAD = "buy_and_download";
	private static final String TAG_SMS_RESULT_STATE = "sms_result_state";
	private static final String TAG_SYS_MSG = "sysmsg";
	private static final String TAG_AUTO_BUY_NEXT_CHAPTER = "auto_buy_next_chapter";
	private static final String TAG_IS_SMS_BUY_ENABLED = "isSmsBuyEnabled";

	private static final String TAG_IMPORT_CEB_DONE = "import_ceb_done";

	/**
	 * setting.buy 设置
	 * 
	 * @param voice
	 * @return
	 */
	public boolean setBuyAndDownload(boolean voice) {
		return putBoolean(TAG_BUY_AND_DOWNLOAD, voice) > 0;
	}

	/** 取得 setting.buy **/
	public boolean isBuyAndDownload() {
		// Defaults to true, matching reset().
		return getBoolean(TAG_BUY_AND_DOWNLOAD, true);
	}

	/**
	 * setting.sysmsg 设置
	 * 
	 * @param sysMsg
	 * @return
	 */
	public boolean setSysMsg(boolean sysMsg) {
		return this.putBoolean(TAG_SYS_MSG, sysMsg) > 0;
	}

	/** 取得 setting.sysmsg **/
	public boolean isSysMsg() {
		return this.getBoolean(TAG_SYS_MSG, true);
	}

	/**
	 * 配置是否为可以自动购买下一章 设置
	 * 
	 * @param sysMsg
	 * @return
	 */
	public boolean setAutoBuy(boolean sysMsg) {
		return this.putBoolean(TAG_AUTO_BUY_NEXT_CHAPTER, sysMsg) > 0;
	}

	/** 取得setting.autoBuy **/
	public boolean isAutoBuy() {
		// Defaults to false, and reset() also writes false.
		return getBoolean(TAG_AUTO_BUY_NEXT_CHAPTER, false);
	}

	private static final String TAG_USER_ID = "user_id";
	private static final String TAG_PHONE_NUMBER = "phone_number";
	private static final String TAG_PSW = "psw";
	private static final String TAG_IMSI_LAST_LOGIN = "imsi_last_login";
	private static final String TAG_PSW_IMSI = "psw_imsi";
	private static final String TAG_PHONE_NUMBER_IMSI = "phone_number_imsi";
	private static final String TAG_USER_ID_IMSI = "user_id_imsi";
	/** 是否为语音登录 */
	private static final String TAG_IS_VOICE_LOGIN = "isVoiceLogin";
	private static final String TAG_GUEST_ID = "guestId";
	private static final String TAG_COMMENT_GUEST_ID = "commentGuestId";
	private static final String TAG_COMMENT_GUEST_NAME = "commentGuestName";
	private static final String TAG_NEED_SHOW_IMPORT_CEB = "tag_need_show_import_ceb";

	/** 设置用户登陆的userId **/
	public boolean setUserId(String userId) {
		return putString(TAG_USER_ID, userId) > 0;
	}

	/** 取得用户登陆的userId **/
	public String getUserId() {
		// Null when no user is stored; hasRegister() depends on this being non-empty.
		return getString(TAG_USER_ID, null);
	}

	// 记录上一次登陆的userId
	private static final String TAG_LAST_USER_ID = "last_user_id";

	/** 设置用户上次登陆的userId **/
	public boolean setLastUserId(String userId) {
		return putString(TAG_LAST_USER_ID, userId) > 0;
	}

	/** 取得用户上次登陆的userId **/
	public String getLastUserId() {
		// Null when no previous user id was saved.
		return getString(TAG_LAST_USER_ID, null);
	}

	private static final String TAG_NEWS_USER_ID = "news_uid";

	/**
	 * 保存信息展示页的用户id
	 * 
	 * @param uid
	 * @return
	 */
	public boolean setNewsUId(String uid) {
		return putString(TAG_NEWS_USER_ID, uid) > 0;
	}

	public String getNewsUId() {
		return getString(TAG_NEWS_USER_ID, null);
	}

	public static final String TAG_NEWS_NEW_TIP = "tag_news_new_tip";
	public static final String TAG_NEWS_NEW_TIME_TIP = "tag_news_new_time_tip";

	/** 是否需要资讯新提示，距首次记录满两天后置为需要 **/
	public boolean hadNewsNewTip() {
		// Once the tip flag is stored as true, it is returned at once and the date check below is
		// skipped on every later call.
		boolean value = getBoolean(TAG_NEWS_NEW_TIP, false);
		if (!value) {
			// The first time this is reached there is no stored time, so the current time is
			// recorded and false is returned; the two-day count starts from that moment.
			long lastTime = getNewsNewTime();
			if (lastTime != 0L) {
				// The current time with hour, minute and second set to zero, so the gap is
				// measured up to the start of today rather than up to the current moment.
				Calendar start = Calendar.getInstance();
				start.setTime(new Date());
				start.set(Calendar.HOUR_OF_DAY, 0);
				start.set(Calendar.MINUTE, 0);
				start.set(Calendar.SECOND, 0);
				long curTime = start.getTimeInMillis();
				// Counts whole days by integer division of the millisecond gap. For example, if
				// first seen on day 1 at 15:00, then on day 3 the gap to that day's start is 33 h,
				// which gives 1 and returns false; on day 4 it is 57 h, which gives 2, so it
				// returns true and the flag is stored.
				if ((int) ((curTime - lastTime) / 86400000L) >= 2) {
					value = true;
					setNewsNewHadTip();
				}
			} else {
				// Records the actual current time, not midnight, which is why the check above can
				// take an extra calendar day to pass.
				setNewsNewTime(System.currentTimeMillis());
			}
		}
		return value;
	}

	public boolean setNewsNewHadTip() {
		return setBoolean(TAG_NEWS_NEW_TIP, true);
	}

	public long getNewsNewTime() {
		// Returns 0 when no first-seen time has been recorded; hadNewsNewTip treats 0 as "start
		// counting now".
		return getLong(TAG_NEWS_NEW_TIME_TIP, 0L);
	}

	public boolean setNewsNewTime(long time) {
		return putLong(TAG_NEWS_NEW_TIME_TIP, time) > 0;
	}

	/** 设置手机号 **/
	public boolean setPhoneNumber(String phoneNum) {
		// When both the stored number and the new one are non-empty and differ, the saved password
		// is replaced with "" before the new number is written. For example, old "A" and new "B"
		// clears it, while an empty old or new number leaves the password as it is.
		String oldPhoneNum = getPhoneNum();
		if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(oldPhoneNum)) {
			if (!phoneNum.equals(oldPhoneNum)) {
				setPsw("");
			}
		}
		return putString(TAG_PHONE_NUMBER, phoneNum) > 0;
	}

	/** 取得手机号 **/
	public String getPhoneNum() {
		return getString(TAG_PHONE_NUMBER, null);
	}

	private static final String TAG_BIND_PHONE_NUM = "bind_phone_num";

	/** 设置绑定手机号 **/
	public boolean setBindPhoneNum(String email) {
		return putString(TAG_BIND_PHONE_NUM, email) > 0;
	}

	/** 取得绑定手机号 **/
	public String getBindPhoneNum() {
		return getString(TAG_BIND_PHONE_NUM, null);
	}

	private static final String TAG_BIND_EMAIL = "bindemail";

	/** 设置绑定邮箱 **/
	public boolean setBindEmail(String email) {
		return putString(TAG_BIND_EMAIL, email) > 0;
	}

	/** 取得绑定邮箱 **/
	public String getBindEmail() {
		return getString(TAG_BIND_EMAIL, null);
	}

	private static final String TAG_BIND_ACCOUNT_SUCCESS = "bind_account_success";

	/** 绑定邮箱或者手机成功 **/
	public boolean setBindSuceess(boolean state) {
		return putBoolean(TAG_BIND_ACCOUNT_SUCCESS, state) > 0;
	}

	/** 绑定邮箱或者手机成功 ？ **/
	public boolean isBindSuccess() {
		return getBoolean(TAG_BIND_ACCOUNT_SUCCESS, false);
	}

	private static final String TAG_SAVE_USER_INFO_ON_COMMENT = "tag_save_user_info_on_comment";

	/**
	 * 保存提交评论时的用户信息
	 * 
	 * @param userId
	 * @param contentValue
	 * @return
	 */
	public boolean setUserInfosOnCommentCommit(String userId, String contentId,
			String contentValue, long timeStamp) {
		// Stored as userId_contentId_timeStamp_contentValue. The free text comes last, so
		// underscores inside it do not shift the first three fields when the string is split with
		// a limit. Each call replaces the previous entry.
		return putString(
				TAG_SAVE_USER_INFO_ON_COMMENT,
				userId + "_" + contentId + "_" + timeStamp + "_" + contentValue) > 0;
	}

	/** 取得提交评论时存在本地的评论信息 **/
	public String getUserInfosOnCommentCommit() {
		return getString(TAG_SAVE_USER_INFO_ON_COMMENT, null);
	}

	private static final String TAG_SAVE_USER_INFO_ON_COMMENT_POINT_IN_TIME = "tag_save_user_info_on_comment_point_in_time";

	/**
	 * 保存评论时提交的时间
	 * 
	 * @param userId
	 * @param contentId
	 * @param timeStamp
	 * @return
	 */
	public boolean setUserInfosOnCommentCommitPointInTime(String userId,
			String contentId, long timeStamp) {
		// Same joined form without the comment text, so the time can be matched to userId and
		// contentId.
		return putString(
				TAG_SAVE_USER_INFO_ON_COMMENT_POINT_IN_TIME,
				userId + "_" + contentId + "_" + timeStamp) > 0;
	}

	/** 取得提交评论时存在本地的时间 **/
	public String getUserInfosOnCommentCommitPointInTime() {
		return getString(TAG_SAVE_USER_INFO_ON_COMMENT_POINT_IN_TIME, null);
	}

	private static final String TAG_SAVE_VOICE_USER_INFO_ON_COMMENT = "tag_save_voice_user_info_on_comment";

	/**
	 * 保存听书提交评论时的用户信息
	 * 
	 * @param userId
	 * @param contentValue
	 * @return
	 */
	public boolean setVoiceUserInfosOnCommentCommit(String userId,
			String contentId, String contentValue, long timeStamp) {
		// Same format as the book comment record, kept under its own key so audio and book
		// comments do not overwrite each other.
		return putString(
				TAG_SAVE_VOICE_USER_INFO_ON_COMMENT,
				userId + "_" + contentId + "_" + timeStamp + "_" + contentValue) > 0;
	}

	/** 取得听书提交评论时存在本地的评论信息 **/
	public String getVoiceUserInfosOnCommentCommit() {
		return getString(TAG_SAVE_VOICE_USER_INFO_ON_COMMENT, null);
	}

	/** 设置密码 **/
	public boolean setPsw(String psw) {
		// Non-empty passwords are run through SimpleCrypto.encrypt before storing; null and "" are
		// written as they are, which is how setPhoneNumber clears the password.
		if (!TextUtils.isEmpty(psw)) {
			try {
				psw = SimpleCrypto.encrypt("CRYPT_KEY_PLACEHOLDER", psw);
			} catch (Exception e) {
				LogUtil.e("setPsw", e);
			}
		}
		// Logs only that the save happened, never the value.
		LogUtil.v("PreferencesUtil", "TAG_PSW saved");
		return putString(TAG_PSW, psw) > 0;
	}

	/** 取得密码 **/
	public String getPsw() {
		// Reverses setPsw: non-empty stored values are passed to SimpleCrypto.decrypt. Returns
		// null when nothing is stored, and "" when the password was cleared.
		String psw = getString(TAG_PSW, null);
		if (!TextUtils.isEmpty(psw)) {
			try {
				psw = SimpleCrypto.decrypt("CRYPT_KEY_PLACEHOLDER", psw);
			} catch (Exception e) {
				LogUtil.e("getPsw", e);
			}
		}
		return psw;
	}

	/** 记录已显示帮助 **/
	public boolean setIsShowedHelp() {
		return putBoolean(TAG_SHOW_HELP, true) > 0;
	}

	/** 是否已显示帮助 **/
	public boolean isShowedHelp() {
		return getBoolean(TAG_SHOW_HELP, false);
	}

	/**
	 * Writes the same false value that reset() writes for this key.
	 */
	public boolean resetIsShowedHelp() {
		return putBoolean(TAG_SHOW_HELP, false) > 0;
	}

	/** 设置help_tip **/
	public boolean setHelpTip(boolean value) {
		return putBoolean(TAG_HELP_TIP, value) > 0;
	}

	/** 取得help_tip **/
	public boolean isHelpTip() {
		// Defaults to true, so the tip counts as pending until it is written as false.
		return getBoolean(TAG_HELP_TIP, true);
	}

	private static final String TAG_HELP_USER_CENTER_TIP = "help_user_center_tip";

	/** 设置个人中心 help_tip **/
	public boolean setUserCenterHelpTip(boolean value) {
		return setBoolean(TAG_HELP_USER_CENTER_TIP, value);
	}

	/** 取得个人中心 help_tip **/
	public boolean isUserCenterHelpTip() {
		// Read through isBoolean, so an unset key counts as true.
		return isBoolean(TAG_HELP_USER_CENTER_TIP);
	}

	private static final String TAG_HELP_CHANNEL_TIP = "help_channel_tip";

	/** 设置频道help_tip **/
	public boolean setChannelHelpTip(boolean value) {
		return setBoolean(TAG_HELP_CHANNEL_TIP, value);
	}

	/** 取得频道help_tip **/
	public boolean isChannelHelpTip() {
		return isBoolean(TAG_HELP_CHANNEL_TIP);
	}

	/** 设置help_bookInfo_tip **/
	public boolean setBookInfoHelpTip(boolean value) {
		return setBoolean(TAG_HELP_BOOK_INFP_TIP, value);
	}

	/** 取得help_bookInfo_tip **/
	public boolean isBookInfoHelpTip() {
		return isBoolean(TAG_HELP_BOOK_INFP_TIP);
	}

	private static final String TAG_HELP_READ_BOOK_TIP = "help_read_book_tip";
	/** 设置help_read_book_tip **/
	public boolean setReadBookHelpTip(boolean value) {
		return setBoolean(TAG_HELP_READ_BOOK_TIP, value);
	}

	/** 取得help_read_book_tip **/
	public boolean isReadBookHelpTip() {
		return isBoolean(TAG_HELP_READ_BOOK_TIP);
	}

	private static final String TAG_HELP_READ_CARTOON_TIP = "help_read_cartoon_tip";

	/** 设置help_read_cartoon_tip **/
	public boolean setReadCartoonHelpTip(boolean value) {
		return setBoolean(TAG_HELP_READ_CARTOON_TIP, value);
	}

	/** 取得help_read_cartoon_tip **/
	public boolean isReadCartoonHelpTip() {
		return isBoolean(TAG_HELP_READ_CARTOON_TIP);
	}

	/**
	 * TAG_HELP_READ_MAGAZINE_TIP
	 */
	private static final String TAG_HELP_READ_MAGAZINE_TIP = "help_read_magazine_tip";

	/** 设置help_read_magazine_tip **/
	public boolean setReadMagazineHelpTip(boolean value) {
		return setBoolean(TAG_HELP_READ_MAGAZINE_TIP, value);
	}

	/** 取得help_read_magazine_tip **/
	public boolean isReadMagazineHelpTip() {
		return isBoolean(TAG_HELP_READ_MAGAZINE_TIP);
	}

	/**
	 * Wraps putInt and reports success as a boolean.
	 */
	private boolean setInt(String tag, int value) {
		return putInt(tag, value) > 0;
	}

	/**
	 * Wraps putBoolean and reports success as a boolean.
	 */
	private boolean setBoolean(String tag, boolean value) {
		return putBoolean(tag, value) > 0;
	}

	/**
	 * Reads a boolean with default true; every help tip read through it stays pending until it is
	 * explicitly stored as false.
	 */
	private boolean isBoolean(String tag) {
		return getBoolean(tag, true);
	}

	/**
	 * Wraps putString and reports success as a boolean.
	 */
	private boolean setString(String tag, String value) {
		return putString(tag, value) > 0;
	}

	/** 设置help_book_tip **/
	public boolean setHelpBookTip(boolean value) {
		return putBoolean(TAG_HELP_BOOK_TIP, value) > 0;
	}

	/** 取得help_book_tip **/
	public boolean isHelpBookTip() {
		return getBoolean(TAG_HELP_BOOK_TIP, true);
	}

	/** 设置help_read_tip **/
	public boolean setHelpReadTip(boolean value) {
		return putBoolean(TAG_HELP_READ_TIP, value) > 0;
	}

	/** 取得help_read_tip **/
	public boolean isHelpReadTip() {
		return getBoolean(TAG_HELP_READ_TIP, true);
	}

	private static final String TAG_CONNET_TYPE = "connet_type";

	/** 获取连接类型 **/
	public int getConnectType() {
		return 2;
	}

	/** 切换连接类型 **/
	public int switchConnentType() {
		int contentType = -1;
		if (getConnectType() == 1) {
			contentType = 2;
		} else {
			contentType = 1;
		}
		putInt(TAG_CONNET_TYPE, contentType);
		return contentType;
	}

	/** 获取上次登录的 uicc 卡的imsi **/
	public String getIMSILastLogin() {
		// Falls back to "" rather than null, so callers can compare without a null check.
		return getString(TAG_IMSI_LAST_LOGIN, "");
	}

	/** 设置卡的imsi **/
	public boolean setIMSILastLogin(String imsi) {
		return putString(TAG_IMSI_LAST_LOGIN, imsi) > 0;
	}

	/**
	 * 获取记录电话号码的imsi
	 * 
	 * @return
	 */
	public String getPhoneNumIMSI() {
		// Falls back to "" when no number IMSI was recorded.
		return getString(TAG_PHONE_NUMBER_IMSI, "");
	}

	/**
	 * 设置记录电话号码的imsi
	 * 
	 * @param value
	 * @return
	 */
	public boolean setPhoneNumIMSI(String value) {
		return putString(TAG_PHONE_NUMBER_IMSI, value) > 0;
	}

	/**
	 * 取得密码的imsi
	 * 
	 * @return
	 */
	public String getPswIMSI() {
		// Uses the same SimpleCrypto scheme as getPsw, but on its own key; returns null when
		// nothing is stored.
		String psw = getString(TAG_PSW_IMSI, null);
		if (!TextUtils.isEmpty(psw)) {
			try {
				psw = SimpleCrypto.decrypt("CRYPT_KEY_PLACEHOLDER", psw);
			} catch (Exception e) {

			}
		}
		return psw;
	}

	/**
	 * 设置密码的imsi
	 * 
	 * @param psw
	 * @return
	 */
	public boolean setPswIMSI(String psw) {
		// Only non-empty values are encrypted; null or "" is stored unchanged.
		if (!TextUtils.isEmpty(psw)) {
			try {
				psw = SimpleCrypto.encrypt("CRYPT_KEY_PLACEHOLDER", psw);
			} catch (Exception e) {

			}
		}
		return putString(TAG_PSW_IMSI, psw) > 0;
	}

	/**
	 * 设置上一次登录的用户id的imsi
	 * 
	 * @return
	 */
	public boolean setUserIdIMSI(String userId) {
		return putString(TAG_USER_ID_IMSI, userId) > 0;
	}

	/**
	 * 取得上一次登录的用户id的imsi
	 * 
	 * @return
	 */
	public String getUserIdIMSI() {
		// Returns null when no user id IMSI was recorded.
		return getString(TAG_USER_ID_IMSI, null);
	}

	/**
	 * 设置是否为语音登录
	 * 
	 * @return
	 */
	public boolean setVoiceLogin(boolean isVoiceLogin) {
		return putBoolean(TAG_IS_VOICE_LOGIN, isVoiceLogin) > 0;
	}

	/**
	 * 获取是否为语音登录
	 * 
	 * @return
	 */
	public boolean isVoiceLogin() {
		// Defaults to false; setUnConnectStatus also writes this key.
		return getBoolean(TAG_IS_VOICE_LOGIN, false);
	}

	/**
	 * 设置是否可短信购买
	 * 
	 * @return
	 */
	public boolean setSmsBuyEnabled(boolean isSmsBuyEnabled) {
		return putBoolean(TAG_IS_SMS_BUY_ENABLED, isSmsBuyEnabled) > 0;
	}

	/**
	 * 获取是否可短信购买
	 * 
	 * @return
	 */
	public boolean isSmsBuyEnabled() {
		// Defaults to false; setUnConnectStatus also writes this key.
		return getBoolean(TAG_IS_SMS_BUY_ENABLED, false);
	}

	/** 设置游客ID **/
	public boolean setGuestId(String guestId) {
		return putString(TAG_GUEST_ID, guestId) > 0;
	}

	/** 设置评论游客ID **/
	public boolean setCommentGuestId(String commentGuestId) {
		return putString(TAG_COMMENT_GUEST_ID, commentGuestId) > 0;
	}
	/**
	 *  取得评论游客ID
	 * @return
	 */
	public String getCommentGuestId() {
		return getString(TAG_COMMENT_GUEST_ID, null);
	}

	/** 设置评论游客名 **/
	public boolean setCommentGuestName(String commentGuestName) {
		return putString(TAG_COMMENT_GUEST_NAME, commentGuestName) > 0;
	}

	/**
	 *  取得评论游客名
	 * @return
	 */
	public String getCommentGuestName() {
		return getString(TAG_COMMENT_GUEST_NAME, null);
	}

	/**
	 * 取得游客ID
	 * 
	 * @return
	 */
	public String getGuestId() {
		return getString(TAG_GUEST_ID, null);
	}

	/** 初始化状态 **/
	public boolean init() {
		// Runs reset() only while the init flag is unset, and sets the flag only if reset()
		// reports that every write succeeded. After a failed reset the flag stays unset, so the
		// next call runs the whole reset again. Once the flag is set, stored values are never
		// touched and true is returned.
		boolean ret = false;
		if (!isInit()) {
			ret = reset() ? setInit() : false;
		} else {
			ret = true;
		}
		return ret;
	}

	/** 锁屏时间 **/
	private static final String TAG_SCREEN_TIME_OUT = "screen_off_timeout";
	/** 设置锁屏时间 **/
	public boolean setScreenTimeOut(int time) {
		return putInt(TAG_SCREEN_TIME_OUT, time) > 0;
	}

	/** 取得锁屏时间 **/
	public int getScreenTimeOut() {
		// Returns -1 when no timeout has been stored.
		return getInt(TAG_SCREEN_TIME_OUT, -1);
	}

	/** 是否继承系统设置锁屏时间 **/
	private static final String TAG_SCREEN_TIME_OUT_SYSTEM = "screen_off_timeout_system";
	public boolean setScreenTimeOutSystem(boolean set) {
		return putBoolean(TAG_SCREEN_TIME_OUT_SYSTEM, set) > 0;
	}

	public boolean getScreenTimeOutSystem() {
		// Defaults to true when never written.
		return getBoolean(TAG_SCREEN_TIME_OUT_SYSTEM, true);
	}

	private static final String TAG_USER_SCREEN_TIME_OUT = "TAG_USER_SCREEN_TIME_OUT";
	/**
	 * Evaluates to 900000, returned by getUserScreenTimeOut until a value is stored.
	 */
	private static final int DEFAULT_USER_SCREEN_TIME_OUT = 1000 * 60 * 15;

	/** 设置用户锁屏时间 **/
	public boolean setUserScreenTimeOut(int time) {
		return putInt(TAG_USER_SCREEN_TIME_OUT, time) > 0;
	}

	/** 取得用户锁屏时间 **/
	public int getUserScreenTimeOut() {
		return getInt(TAG_USER_SCREEN_TIME_OUT, DEFAULT_USER_SCREEN_TIME_OUT);
	}

	// 要判断当前手机的Device是否与上次记录的Device相同
	private static final String TAG_PHONE_DEVICE_ID = "phone_device_id";

	/** 记录当前手机的Device **/
	public boolean setPhoneDeviceId(String deviceId) {
		return putString(TAG_PHONE_DEVICE_ID, deviceId) > 0;
	}

	/** 取得设置的Device **/
	public String getPhoneDeviceId() {
		return getString(TAG_PHONE_DEVICE_ID, null);
	}

	// start-----------------------------------------------------------------------------------------------------------设置阅读属性
	/** 阅读器style **/
	private static final String TAG_READ_STYLE = "read_style";
	/** 当用户设置阅读器属性时记录用户的设置，如果有值则读取，如果没值说明用户没修改过阅读属性 **/
	private static final String TAG_USER_READ_STYLE = "user_read_style";
	/** 阅读器字体大小 **/
	private static final String TAG_READ_TEXT_SIZE = "read_text_size";
	/** 阅读器行距 **/
	private static final String TAG_READ_LINE_SPACE_TYPE = "read_line_space";
	/** 阅读器翻页 **/
	private static final String TAG_READ_SCROLL_PATTERN = "read_scroll_pattern";
	/** 阅读器翻页速度 **/
	private static final String TAG_READ_SCROLL_TIME = "read_scroll_time";
	/** 阅读器翻页类型 **/
	private static final String TAG_READ_TURN_PAGE_TYPE = "read_turn_page_type";
	/** 阅读器文字颜色 **/
	private static final String TAG_READ_COLOR_TEXT = "read_color_text";
	/** 阅读器背景颜色 **/
	private static final String TAG_READ_COLOR_BG = "read_color_bg";
	/** 阅读器自定义文字颜色 **/
	private static final String TAG_READ_SELF_COLOR_TEXT = "read_self_color_text";
	/** 阅读器自定义背景颜色 **/
	private static final String TAG_READ_SELF_COLOR_BG = "read_self_color_bg";
	/** 阅读器是否开引用音量键控制 **/
	private static final String TAG_READ_VOLUME_CONTROL = "read_volume_control";

	/** 阅读器 style 参数配置 **/
	public boolean setReadStyleParam(int style, int tvColor, int bgColor) {
		// The three writes are chained with &&, so they stop at the first one that updates no row.
		// Earlier writes stay in place, so a false result can leave the style changed but the
		// colours not.
		return putInt(TAG_READ_STYLE, style) > 0
				&& putInt(TAG_READ_COLOR_TEXT, tvColor) > 0
				&& putInt(TAG_READ_COLOR_BG, bgColor) > 0;
	}

	/** 阅读器 style **/
	public boolean setReadStyle(int value) {
		return putInt(TAG_READ_STYLE, value) > 0;
	}

	/** 取得阅读背景 **/
	public int getReadStyle() {
		// Defaults to 6, the same style reset() writes.
		return getInt(TAG_READ_STYLE, 6);
	}

	/**
	 * 用户改变阅读器属性时记录用户的改变
	 * 
	 * @param value
	 * @return
	 */
	public boolean setUserReadStyle(int value) {
		return putInt(TAG_USER_READ_STYLE, value) > 0;
	}

	/**
	 * 取得用户改变阅读器属性时记录用户的改变
	 * 
	 * @return
	 */
	public int getUserReadStyle() {
		// -1 is the "never changed by the user" marker described on TAG_USER_READ_STYLE.
		return getInt(TAG_USER_READ_STYLE, -1);
	}

	private static final String TAG_NET_SITE_READ = "net_site_read";
	private static final String TAG_NET_SITE_VOICE = "net_site_voice";
	private static final String TAG_NET_SITE_WEB = "net_site_web";
	private static final String TAG_DEFAULT_SIGNEDIN = "2012";

	/**
	 * 记录是否签到，按手机号记录
	 * 
	 * @param phonenum
	 * @param time
	 * @return 保存成功则返回true
	 */
	public boolean setSignedin(String phonenum, String time) {
		// The phone number itself is the key, so it shares one namespace with every constant key
		// in the string store. An empty time is rejected before any write, and false is returned.
		return !TextUtils.isEmpty(time) && putString(phonenum, time) > 0;
	}

	public String getSignedin(String phonenum) {
		// Returns TAG_DEFAULT_SIGNEDIN when the number has no entry.
		return getString(phonenum, TAG_DEFAULT_SIGNEDIN);
	}

	/**
	 * 保存pagetag经过了服务器修改之后的地址
	 * 
	 * @param pageTag
	 * @param url
	 * @return 保存成功则返回true
	 */
	public boolean setUrlByPageTag(String pageTag, String url) {
		// The page tag is used directly as the key; an empty tag is refused without writing, but a
		// null url is passed through.
		return !TextUtils.isEmpty(pageTag) && putString(pageTag, url) > 0;
	}

	public String getUrlByPageTag(String pageTag) {
		return getString(pageTag, null);
	}
	
	public boolean setRankLastState(String userAccount, int chanelId) {
		// -1 is refused because getRankLastState returns -1 for "nothing stored", so a stored -1
		// could not be told apart from an empty slot.
		return (chanelId != -1 && putInt(userAccount, chanelId) > 0);
	}

	public int getRankLastState(String userAccount) {
		return getInt(userAccount, -1);
	}

	/**
	 * 保存服务器返回的排行榜类型
	 * 
	 * @param userAccount
	 * @param tagType
	 * @return
	 */
	public boolean setRankOrgiginalLastState(String userAccount, String tagType) {
		// The key is the account plus "_type"; for example "acc" gives "acc_type". It is kept
		// beside the channel id stored under the bare account, and an empty type is refused.
		return !TextUtils.isEmpty(tagType)
				&& putString(userAccount + "_type", tagType) > 0;
	}

	/**
	 * 取得服务器返回的排行榜类型
	 * @param userAccount
	 * @return
	 */
	public String getRankOrgiginalLastState(String userAccount) {
		return getString(userAccount + "_type", null);
	}

	private static final String TAG_DEFAULT_USER_PHONENUM = "10000";

	/**
	 * 记录最后一次登录用户的手机号
	 * 
	 * @param phonenum
	 * @param userAccount
	 * @return
	 */
	public boolean setUserPhoneNum(String phonenum, String userAccount) {
		// The value is stored under the phone number as key and is refused when the account is
		// empty.
		return !TextUtils.isEmpty(userAccount)
				&& putString(phonenum, userAccount) > 0;
	}

	public String getUserPhoneNum(String phonenum) {
		// Returns TAG_DEFAULT_USER_PHONENUM when the number has no entry.
		return getString(phonenum, TAG_DEFAULT_USER_PHONENUM);
	}

	private static final String TAG_DEFAULT_REFRESH = "tag_default_refresh";
	private static final int TAG_DEFAULT_REFRESH_STATE = 1;

	/**
	 * 设置是否需刷新签到数据
	 * 
	 * @param refresh
	 * @return 相应上的值为1表示需刷新
	 */
	public boolean setRefreshState(int refresh) {
		return putInt(TAG_DEFAULT_REFRESH, refresh) > 0;
	}

	public int getRefreshState() {
		// Defaults to TAG_DEFAULT_REFRESH_STATE (1), which by the setter's own doc means a refresh
		// is needed.
		return getInt(TAG_DEFAULT_REFRESH, TAG_DEFAULT_REFRESH_STATE);
	}

	private static final String TAG_DEFAULT_VERITY_CODE_REFRESH = "tag_default_verity_code_refresh";

	/**
	 * 设置是否需要重新获取验证码
	 * 
	 * @param refresh
	 * @return 相应上的值为1表示需刷新
	 */
	public boolean setVerityCodeRefreshState(int refresh) {
		return putInt(TAG_DEFAULT_VERITY_CODE_REFRESH, refresh) > 0;
	}

	public int getVerityCodeRefreshState() {
		// Same default of 1 as the sign-in refresh state.
		return getInt(TAG_DEFAULT_VERITY_CODE_REFRESH, TAG_DEFAULT_REFRESH_STATE);
	}

	private static final String TAG_DEFAULT_PSW_COMMIT_REFRESH = "tag_default_psw_commit_refresh";

	/**
	 * 设置是否需要重新修改密码
	 * 
	 * @param refresh
	 * @return 相应上的值为1表示需刷新
	 */
	public boolean setPSWCommitRefreshState(int refresh) {
		return putInt(TAG_DEFAULT_PSW_COMMIT_REFRESH, refresh) > 0;
	}

	public int getPSWCommitRefreshState() {
		return getInt(TAG_DEFAULT_PSW_COMMIT_REFRESH, TAG_DEFAULT_REFRESH_STATE);
	}

	private static final String TAG_DEFAULT_REGIST_TIMES = "tag_default_regist_times";

	/**
	 * 记录注册次数
	 * 
	 * @param times
	 * @return
	 */
	public boolean setRegistTimes(int times) {
		return putInt(TAG_DEFAULT_REGIST_TIMES, times) > 0;
	}

	public int getRegistTimes() {
		// Defaults to TAG_DEFAULT_TIMES (0). That constant is declared further down, which is
		// allowed because it is a compile-time constant.
		return getInt(TAG_DEFAULT_REGIST_TIMES, TAG_DEFAULT_TIMES);
	}

	private static final String TAG_DEFAULT_FORGET_PSW_COMMIT_TIMES = "tag_default_forget_psw_commit_times";
	private static final int TAG_DEFAULT_TIMES = 0;

	/**
	 * 记录忘记密码提交次数
	 * 
	 * @param times
	 * @return
	 */
	public boolean setForgetPSWCommitTimes(int times) {
		return putInt(TAG_DEFAULT_FORGET_PSW_COMMIT_TIMES, times) > 0;
	}

	public int getForgetPSWCommitTimes() {
		return getInt(TAG_DEFAULT_FORGET_PSW_COMMIT_TIMES, TAG_DEFAULT_TIMES);
	}

	/** 判断是否第一次注册的时间 **/
	private static final String TAG_DEFAULT_FIRST_REGIST_TIME = "tag_default_first_regist_time";

	public boolean setFirstRegistTime(long times) {
		return putLong(TAG_DEFAULT_FIRST_REGIST_TIME, times) > 0;
	}

	public long getFirstRegistTime() {
		// Defaults to 1 when no first-registration time is stored.
		return getLong(TAG_DEFAULT_FIRST_REGIST_TIME, 1);
	}

	private static final String TAG_LAST_LOGIN_TIME = "TAG_LAST_LOGIN_TIME";
	private static final String TAG_LAST_COMMENT_TIME = "TAG_LAST_COMMENT_TIME";
	private static final String TAG_LAST_CONSUME_TIME = "TAG_LAST_CONSUME_TIME";
	private static final String TAG_LAST_READ_TIME = "TAG_LAST_READ_TIME";
	private static final String TAG_LAST_SHARE_TIME = "TAG_LAST_SHARE_TIME";

	/**最后一次登录的时间**/
	public boolean setLastLoginTime(long times){
		// The key is the tag followed by DataCache's current user id; for example user "u7" gives
		// "TAG_LAST_LOGIN_TIMEu7". Each account keeps its own timestamp, and the value read
		// depends on who DataCache reports as logged in at call time.
		return putLong(TAG_LAST_LOGIN_TIME + DataCache.getInstance().getUserID(), times) > 0;
	}
	
	/**最后一次登录的时间**/
	public long getLastLoginTime(){
		// Reads the same per-user key as the setter and returns 0 when that user has no entry.
		return getLong(TAG_LAST_LOGIN_TIME+ DataCache.getInstance().getUserID(), 0);
	}
	
	/**最后一次评论的时间**/
	public boolean setLastCommentTime(long times){
		return putLong(TAG_LAST_COMMENT_TIME+ DataCache.getInstance().getUserID() , times) > 0;
	}
	
	/**最后一次评论的时间**/
	public long getLastCommentTime(){
		return getLong(TAG_LAST_COMMENT_TIME+ DataCache.getInstance().getUserID(), 0);
	}
	
	/**最后一次支付的时间**/
	public boolean setLastConsumeTime(long times){
		return putLong(TAG_LAST_CONSUME_TIME+ DataCache.getInstance().getUserID(), times) > 0;
	}
	
	/**最后一次支付的时间**/
	public long getLastConsumeTime(){
		return getLong(TAG_LAST_CONSUME_TIME+ DataCache.getInstance().getUserID(), 0);
	}
	
	/**是否是第一次进入阅读器**/
	public void setIsFirstInBook(boolean isFirst) {
		// The provider result is dropped, so the caller cannot tell whether the write happened.
		putBoolean(TAG_IS_FIRST_IN_BOOK, isFirst);
	}
	
	/**是否是第一次进入阅读器**/
	public boolean getIsFirstInBook() {
		// Defaults to true until written.
		return getBoolean(TAG_IS_FIRST_IN_BOOK, true);
	}

	/**最后一次阅读时间**/
	public boolean setLastReadTime(long times){
		return putLong(TAG_LAST_READ_TIME + DataCache.getInstance().getUserID(), times) > 0;
	}
	
	/**最后一次阅读的时间**/
	public long getLastReadTime(){
		return getLong(TAG_LAST_READ_TIME + DataCache.getInstance().getUserID(), 0);
	}
	
	/**最后一次分享的时间**/
	public boolean setLastShareTime(long times){
		return putLong(TAG_LAST_SHARE_TIME + DataCache.getInstance().getUserID(), times) > 0;
	}
	
	/**最后一次分享的时间**/
	public long getLastShareTime(){
		return getLong(TAG_LAST_SHARE_TIME + DataCache.getInstance().getUserID(), 0);
	}
	
	/** 判断是否第一次注册并设置密码提交的时间 **/
	private static final String TAG_DEFAULT_FIRST_PSW_TIME = "tag_default_first_psw_time";

	public boolean setFirstPSWTime(long times) {
		return putLong(TAG_DEFAULT_FIRST_PSW_TIME, times) > 0;
	}

	public long getFirstPSWTime() {
		return getLong(TAG_DEFAULT_FIRST_PSW_TIME, 1);
	}

	/**
	 * 设置是否需刷新签到数据
	 * 
	 * @param refresh
	 * @return 相应上的值为1表示需刷新
	 */
	public boolean setRefreshState(String which, long refresh) {
		// An overload of the int refresh state: the key is TAG_DEFAULT_REFRESH + "_" + which, kept
		// in the long store. For example "sign" gives "tag_default_refresh_sign".
		return putLong(TAG_DEFAULT_REFRESH + "_" + which, refresh) > 0;
	}

	public long getRefreshState(String which) {
		// Defaults to 1 for a "which" that has never been written.
		return getLong(TAG_DEFAULT_REFRESH + "_" + which, 1);
	}

	/**
	 * 设置是否需要重新获取验证码
	 * 
	 * @param refresh
	 * @return 相应上的值为1表示需刷新
	 */
	public boolean setVerityCodeRefreshState(String which, int refresh) {
		// Same naming scheme as the long refresh overload, but in the int store:
		// TAG_DEFAULT_VERITY_CODE_REFRESH + "_" + which.
		return putInt(TAG_DEFAULT_VERITY_CODE_REFRESH + "_" + which, refresh) > 0;
	}

	public int getVerityCodeRefreshState(String which) {
		return getInt(TAG_DEFAULT_VERITY_CODE_REFRESH + "_" + which,
				TAG_DEFAULT_REFRESH_STATE);
	}

	/** 绑定手机号次数 **/
	private static final String TAG_DEFAULT_PHONENUM_BIND_TIME = "tag_default_phonenum_bind_time";

	public boolean setBandPhoneNumTime(int times) {
		return putInt(TAG_DEFAULT_PHONENUM_BIND_TIME, times) > 0;
	}

	public int getBandPhoneNumTime() {
		return getInt(TAG_DEFAULT_PHONENUM_BIND_TIME, TAG_DEFAULT_TIMES);
	}

	/** 绑定邮箱次数 **/
	private static final String TAG_DEFAULT_EMAIL_BIND_TIME = "tag_default_email_bind_time";

	public boolean setBandEmailTime(int times) {
		return putInt(TAG_DEFAULT_EMAIL_BIND_TIME, times) > 0;
	}

	public int getBandEmailTime() {
		return getInt(TAG_DEFAULT_EMAIL_BIND_TIME, TAG_DEFAULT_TIMES);
	}

	/** 判断是否第一次绑定手机号时间 **/
	private static final String TAG_DEFAULT_FIRST_PHONENUM_BIND_TIME = "tag_default_first_phonenum_bind_time";

	public boolean setBindPhoneNumFirstTime(long times) {
		return putLong(TAG_DEFAULT_FIRST_PHONENUM_BIND_TIME, times) > 0;
	}

	public long getBindPhoneNumFirstTime() {
		return getLong(TAG_DEFAULT_FIRST_PHONENUM_BIND_TIME, 1);
	}

	/** 判断是否第一次绑定邮箱的时间 **/
	private static final String TAG_DEFAULT_FIRST_EMAIL_BIND_TIME = "tag_default_first_email_bind_time";

	public boolean setBindEmailFirstTime(long times) {
		return putLong(TAG_DEFAULT_FIRST_EMAIL_BIND_TIME, times) > 0;
	}

	public long getBindEmailFirstTime() {
		return getLong(TAG_DEFAULT_FIRST_EMAIL_BIND_TIME, 1);
	}

	/**
	 * 设置阅读器文字大小
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadTextSize(int value) {
		return putInt(TAG_READ_TEXT_SIZE, value) > 0;
	}

	/**
	 * 取得阅读器文字大小，小于14时取18
	 * 
	 * @return
	 */
	public int getReadTextSize() {
		// Stored sizes below 14 are replaced by 18. reset() writes 8 here, so right after
		// initialisation this returns 18.
		int fontSize = getInt(TAG_READ_TEXT_SIZE, 18);
		if (fontSize < 14) {
			fontSize = 18;
		}
		return fontSize;
	}

	/**
	 * 阅读器行距
	 * 
	 * @return
	 */
	public boolean setReadLineSpaceType(float value) {
		return putFloat(TAG_READ_LINE_SPACE_TYPE, value) > 0;
	}

	/**
	 * 取得阅读器行距
	 * 
	 * @return
	 */
	public float getReadLineSpaceType() {
		// 0.5 is returned when nothing is stored and also when the provider query throws, because
		// the exception is caught here.
		float value = 0.5f;
		try {
			value = getFloat(TAG_READ_LINE_SPACE_TYPE, 0.5f);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 设置翻页模式
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadScrollPattern(int value) {
		return putInt(TAG_READ_SCROLL_PATTERN, value) > 0;
	}

	/**
	 * 取得翻页模式
	 * 
	 * @return
	 */
	public int getReadScrollPattern() {
		return getInt(TAG_READ_SCROLL_PATTERN, 0);
	}

	/**
	 * 设置翻页的间隔的时间
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadScrollTime(int value) {
		return putInt(TAG_READ_SCROLL_TIME, value) > 0;
	}

	/**
	 * 取得翻页的间隔的时间
	 * 
	 * @return
	 */
	public int getReadScrollTime() {
		return getInt(TAG_READ_SCROLL_TIME, 0);
	}

	/**
	 * 设置翻页类型
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadTurnPageType(int value) {
		return putInt(TAG_READ_TURN_PAGE_TYPE, value) > 0;
	}

	/**
	 * 取得翻页类型
	 * 
	 * @return
	 */
	public int getReadTurnPageType() {
		// Defaults to 3, the same type reset() writes.
		return getInt(TAG_READ_TURN_PAGE_TYPE, 3);
	}

	/**
	 * 设置阅读器文字颜色
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadTextColor(int value) {
		return putInt(TAG_READ_COLOR_TEXT, value) > 0;
	}

	/**
	 * 取得阅读器文字颜色
	 * 
	 * @return
	 */
	public int getReadTextColor() {
		// Defaults to Color.BLACK, matching reset().
		return getInt(TAG_READ_COLOR_TEXT, Color.BLACK);
	}

	/**
	 * 取得阅读器自定义文字颜色
	 * 
	 * @return
	 */
	public int getReadSeflTextColor() {
		// The self-chosen colours use separate keys that reset() does not touch, so they survive
		// re-initialisation.
		return getInt(TAG_READ_SELF_COLOR_TEXT, Color.BLACK);
	}

	/**
	 * 设置阅读器自定义文字颜色
	 * 
	 * @return
	 */
	public boolean setReadSeflTextColor(int value) {
		return putInt(TAG_READ_SELF_COLOR_TEXT, value) > 0;
	}

	/**
	 * 设置阅读器自定义背景
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadSeflBgColor(int value) {
		return putInt(TAG_READ_SELF_COLOR_BG, value) > 0;
	}

	/**
	 * 取得阅读器自定义背景
	 * 
	 * @return
	 */
	public int getReadSeflBgColor() {
		return getInt(TAG_READ_SELF_COLOR_BG, Color.WHITE);
	}

	/**
	 * 设置阅读器背景颜色
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadBgColor(int value) {
		return putInt(TAG_READ_COLOR_BG, value) > 0;
	}

	/**
	 * 取得阅读器背景颜色
	 * 
	 * @return
	 */
	public int getReadBgColor() {
		// Defaults to Color.WHITE, matching reset().
		return getInt(TAG_READ_COLOR_BG, Color.WHITE);
	}

	/**
	 * 设置阅读器是否使用音量键控制
	 * 
	 * @param value
	 * @return
	 */
	public boolean setVolumeControl(boolean value) {
		return putBoolean(TAG_READ_VOLUME_CONTROL, value) > 0;
	}

	/**
	 * 取得阅读器是否使用音量键控制
	 * 
	 * @return
	 */
	public boolean getVolumeControl() {
		// Defaults to true, matching reset().
		return getBoolean(TAG_READ_VOLUME_CONTROL, true);
	}

	private static final String TAG_CARTOON_PLAY_SPEED = "cartoon_play_speed";
	/**
	 * Default returned by getCartoonPlaySpeed when no speed is stored.
	 */
	private static final long CARTOON_PLAY_SPEED_DEFAULT = 3000L;
	
	/**漫画阅读器自动切换**/
	public boolean setCartoonPlaySpeed(long value){
		return putLong(TAG_CARTOON_PLAY_SPEED, value) > 0;
	}
	
	/**漫画阅读器自动切换**/
	public long getCartoonPlaySpeed() {
		return getLong(TAG_CARTOON_PLAY_SPEED, CARTOON_PLAY_SPEED_DEFAULT);
	}
	
	//---------------------------期刊阅读器相关方法-----------------------------
	/**文字样式**/
	private static final String TAG_MAGAZINE_READ_STYLE = "magazine_read_style";
	/**文字大小**/
	private static final String TAG_MAGAZINE_READ_TEXT_SIZE = "magazine_read_text_size";
	/**文字颜色**/
	private static final String TAG_MAGAZINE_READ_TEXT_COLOR = "magazine_read_text_color";
	/**背景颜色**/
	private static final String TAG_MAGAZINE_READ_BG_COLOR = "magazine_read_bg_color";
	
	/**设置字体大小**/
	public boolean setMagazineReadTextSize(int value){
		return putInt(TAG_MAGAZINE_READ_TEXT_SIZE, value) > 0;
	}
	/**取得字体大小**/
	public int getMagazineReadTextSize(){
		// Defaults to DEFAULT_FONT_POSITION (8), the same value reset() writes.
		return getInt(TAG_MAGAZINE_READ_TEXT_SIZE, DEFAULT_FONT_POSITION);
	}
	
	/**设置字体颜色**/
	public boolean setMagazineReadTextColor(int value){
		return putInt(TAG_MAGAZINE_READ_TEXT_COLOR, value) > 0;
	}
	/**取得字体颜色**/
	public int getMagazineReadTextColor(){
		return getInt(TAG_MAGAZINE_READ_TEXT_COLOR, Color.BLACK);
	}
	/**设置字体背景颜色**/
	public boolean setMagazineReadBGColor(int value){
		return putInt(TAG_MAGAZINE_READ_BG_COLOR, value) > 0;
	}
	/**取得字体背景颜色**/
	public int getMagazineReadBGColor(){
		return getInt(TAG_MAGAZINE_READ_BG_COLOR, Color.WHITE);
	}
	
	/**设置字体样式**/
	public boolean setMagazineReadStyle(int value){
		return putInt(TAG_MAGAZINE_READ_STYLE, value) > 0;
	}
	
	/**取得字体样式**/
	public int getMagazineReadStyle(){
		// Defaults to 3, matching reset().
		return getInt(TAG_MAGAZINE_READ_STYLE, 3);
	}
	//--------------------------------------------------------------
	
	/** 屏幕亮度 **/
	private static final String TAG_READ_LIGHT = "read_light";

	/**
	 * 设置屏幕亮度
	 * 
	 * @param value
	 * @return
	 */
	public boolean setReadLight(int value) {
		return putInt(TAG_READ_LIGHT, value) > 0;
	}

	/**
	 * 取得屏幕亮度
	 * 
	 * @return
	 */
	public int getReadLight() {
		// Defaults to 50, matching reset().
		return getInt(TAG_READ_LIGHT, 50);
	}

	private static final String TAG_USE_SYSTEM_BRIGHTNESS = "use_system_brightness";
	/**
	 * 设置是否使用系统亮度
	 * 
	 * @param set
	 * @return
	 */
	public boolean setUseSystemBrightness(boolean set) {
		return putBoolean(TAG_USE_SYSTEM_BRIGHTNESS, set) > 0;
	}

	/**
	 * 取得是否使用系统亮度
	 * 
	 * @return
	 */
	public boolean getUseSystemBrightness() {
		// Defaults to true when never written.
		return getBoolean(TAG_USE_SYSTEM_BRIGHTNESS, true);
	}

	private static final String TAG_BUILT_IN_INIT = "built_in_init";
	/** 初始化 **/
	public boolean initBuiltIn() {
		// One-way: only true is ever written here.
		return putBoolean(TAG_BUILT_IN_INIT, true) > 0;
	}

	/** 是否初始化 **/
	public boolean isInitBuiltIn() {
		return getBoolean(TAG_BUILT_IN_INIT, false);
	}

	private static final String TAG_SETTING_BUY = "setting_buy";
	public boolean setSettingBuy(boolean value) {
		return putBoolean(TAG_SETTING_BUY, value) > 0;
	}

	public boolean getSettingBuy() {
		return getBoolean(TAG_SETTING_BUY, true) ;
	}

	public static final String TAG_CTWAP_LOGIN = "ctwap_login";
	/**
	 * 联网状态记录
	 * 
	 * @param isConnect
	 * @param isCtwapLogin
	 * @param deviceId
	 * @return
	 */
	public boolean setUnConnectStatus(boolean isConnect, boolean isCtwapLogin,
			boolean isVoiceLogin, boolean isSmsBuyEnabled, String deviceId) {
		// Five writes chained with &&, stopping at the first that updates no row. The device id is
		// written last, and only when all four flags were stored.
		return putBoolean(TAG_CONNECT_STATUS, isConnect) > 0
				&& putBoolean(TAG_CTWAP_LOGIN, isCtwapLogin) > 0
				&& putBoolean(TAG_IS_VOICE_LOGIN, isVoiceLogin) > 0
				&& putBoolean(TAG_IS_SMS_BUY_ENABLED, isSmsBuyEnabled) > 0
				&& putString(TAG_PHONE_DEVICE_ID, deviceId) > 0;
	}

	/**
	 * 取得联网状态
	 * 
	 * @return
	 */
	public boolean getConnectStatus() {
		// Defaults to true, so a fresh install counts as connected.
		return getBoolean(TAG_CONNECT_STATUS, true);
	}

	/**
	 * 记录联网状态
	 * 
	 * @return
	 */
	public boolean setConnectStatus(boolean value) {
		return putBoolean(TAG_CONNECT_STATUS, value) > 0;
	}

	/**
	 * 取得是否需要登陆ctwap
	 * 
	 * @return
	 */
	public boolean getCtwapLogin() {
		// Defaults to true when never written.
		return getBoolean(TAG_CTWAP_LOGIN, true);
	}

	/**
	 * 记录是否需要登陆ctwap
	 * 
	 * @return
	 */
	public boolean setCtwapLogin(boolean value) {
		return putBoolean(TAG_CTWAP_LOGIN, value) > 0;
	}

	private static final String TAG_BEAGLE_BDADDR = "beagle_bdaddr";

	/**
	 * 设置缓存mac信息，断开时使用
	 * 
	 * @param value
	 * @return
	 */
	public boolean setBeagleBdaddr(String value) {
		return putString(TAG_BEAGLE_BDADDR, value) > 0;
	}

	/**
	 * 缓存断开的mac信息
	 * 
	 * @return
	 */
	public String getBeagleBdaddr() {
		// Returns "" rather than null when no address is cached.
		return getString(TAG_BEAGLE_BDADDR, "");
	}

	private static final String TAG_BEAGLE_PID = "beagle_pid";

	/**
	 * 设置缓存PID信息，断开时使用
	 * 
	 * @param value
	 * @return
	 */
	public boolean setBeaglePID(String value) {
		return putString(TAG_BEAGLE_PID, value) > 0;
	}

	/**
	 * 缓存断开的PID信息
	 * 
	 * @return
	 */
	public String getBeaglePID() {
		return getString(TAG_BEAGLE_PID, "");
	}

	public boolean setTTSInstall(boolean value) {
		return putBoolean(TAG_VOICE_READER_INSTALL, value) > 0;
	}

	public boolean getTTSInstall() {
		return getBoolean(TAG_VOICE_READER_INSTALL, false);
	}

	/**
	 * 设置默认广告类型
	 * 
	 * @param adType
	 * @return
	 */
	public boolean setAppAdType(int adType) {
		// Logs the ad type at error level before storing it.
		LogUtil.e(adType+"");
		return putInt(TAG_APP_AD_TYPE, adType) > 0;
	}

	/**
	 * 取得广告类型
	 * 
	 * @return
	 */
	public int getAppAdType() {
		return getInt(TAG_APP_AD_TYPE, 0);
	}
	private static final String TAG_HELP_VOICE_TIP = "help_voice_tip";

	/** 设置听书 help_tip **/
	public boolean setVoiceHelpTip(boolean value) {
		return setBoolean(TAG_HELP_VOICE_TIP, value);
	}

	/** 取得听书 help_tip **/
	public boolean isVoiceHelpTip() {
		return isBoolean(TAG_HELP_VOICE_TIP);
	}

	private static final String TAG_SDCARD_ID = "sdcard_id";

	/** 设置记录下sdcard的id **/
	public boolean setSdcardID(int sdcardID) {
		// Goes through setInt, so the result is already a boolean.
		return setInt(TAG_SDCARD_ID, sdcardID);
	}

	/** 取得之前记录下的sdcard的id **/
	public int getSdcardID() {
		// Returns 0 when no card id was recorded.
		return getInt(TAG_SDCARD_ID, 0);
	}

	/** 设置CEB导入完成 **/
	public boolean setImportCEB(boolean value) {
		return setBoolean(TAG_IMPORT_CEB_DONE, value);
	}

	/** CEB是否已导入 **/
	public boolean isImportCEBDone() {
		return getBoolean(TAG_IMPORT_CEB_DONE, false);
	}

	private static final String TAG_PERSON_INFO_VIEW_BG = "person_info_view_bg";

	/** 设置个人信息页是否使用默认背景 **/
	public boolean setIsDefaultBG(boolean value) {
		return setBoolean(TAG_PERSON_INFO_VIEW_BG, value);
	}

	/** 个人信息页是否使用默认背景 **/
	public boolean isDefaultBG() {
		return getBoolean(TAG_PERSON_INFO_VIEW_BG, true);
	}
	
	//----------------- 设置系统书签
	/**是否初始化 本地 系统书签**/
	private static final String TAG_INIT_LOCAL_SYSTEM_BOOKMARK = "tag_init_local_system_bookmark";
	/**设置是否初始化 本地 系统书签**/
	public boolean setInitLocalSystemBookmark(){
		// Per-user flag under TAG + "_" + user id. With no user id nothing is written and false is
		// returned.
		String userId = DataCache.getInstance().getUserID();
		if (!TextUtils.isEmpty(userId)) {
			return putBoolean(TAG_INIT_LOCAL_SYSTEM_BOOKMARK+"_"+userId, true) > 0;
		}
		return false;
	}
	/**是否初始化 本地 系统书签**/
	public boolean hasInitLocalSystemBookmark(){
		String userId = DataCache.getInstance().getUserID();
		// With no user id this reports true, the same answer as "already initialised".
		if (TextUtils.isEmpty(userId)) {
			return true;
		}
		return getBoolean(TAG_INIT_LOCAL_SYSTEM_BOOKMARK+"_"+userId, false);
	}
	/**是否初始化 网络 系统书签**/
	private static final String TAG_INIT_NET_SYSTEM_BOOKMARK = "tag_init_net_system_bookmark";
	/**设置是否初始化 网络 系统书签**/
	public boolean setInitNetSystemBookmark(){
		// Same per-user rule as the local bookmark flag, under its own key.
		String userId = DataCache.getInstance().getUserID();
		if (!TextUtils.isEmpty(userId)) {
			return putBoolean(TAG_INIT_NET_SYSTEM_BOOKMARK+"_"+userId, true) > 0;
		}
		return false;
	}
	/**是否初始化 网络 系统书签**/
	public boolean hasInitNetSystemBookmark(){
		String userId = DataCache.getInstance().getUserID();
		// No user id gives true, as for the local flag.
		if (TextUtils.isEmpty(userId)) {
			return true;
		}
		return getBoolean(TAG_INIT_NET_SYSTEM_BOOKMARK+"_"+userId, false);
	}
	
	private static final String TAG_RECOMMEND_BOOK = "tag_recommend_book";
	/**
	 * 首次仅显示一次
	 */
	public boolean getRecommendBook() {
		// Per-user key TAG_RECOMMEND_BOOK + "_" + user id. No user id returns true; otherwise the
		// default is false until setRecommendBook stores true.
		String userId = DataCache.getInstance().getUserID();
		if (TextUtils.isEmpty(userId)) {
			return true;
		}
		return getBoolean(TAG_RECOMMEND_BOOK + "_" + userId , false);
	}

	/**
	 * 设置不再显示
	 */
	public boolean setRecommendBook() {
		// Writes only when a user id exists and returns false otherwise.
		String userId = DataCache.getInstance().getUserID();
		if (!TextUtils.isEmpty(userId)) {
			return putBoolean(TAG_RECOMMEND_BOOK + "_" + userId, true) > 0;
		}
		return false;
	}

	private static final String TAG_VOICE_DOWNLOAD_TIP = "TAG_VOICE_DOWNLOAD_TIP";

	/**
	 * 是否显示听书下载提示
	 */
	public boolean isVoiceDownloadTip() {
		// Defaults to true; the setter below can only turn it off.
		return getBoolean(TAG_VOICE_DOWNLOAD_TIP, true);
	}

	/**
	 * 设置不再显示听书下载提示
	 */
	public boolean setVoiceDownloadTip() {
		// Stores false, so isVoiceDownloadTip returns false from then on.
		return putBoolean(TAG_VOICE_DOWNLOAD_TIP, false) > 0;
	}

	private static final String TAG_PAY_ACCOUNT = "tag_pay_account";
	/** 设置付款账号 **/
	public boolean setPayAccount(String payAccount) {
		return putString(TAG_PAY_ACCOUNT, payAccount) > 0;
	}

	/** 取得付款账号 **/
	public String getPayAccount() {
		// Returns "" when no account is stored.
		return getString(TAG_PAY_ACCOUNT, "");
	}

	private static final String TAG_PAY_MONEY = "tag_pay_money";
	/** 设置付款金额 **/
	public boolean setPayMoney(String payMoney) {
		return putString(TAG_PAY_MONEY, payMoney) > 0;
	}

	/** 取得付款金额 **/
	public String getPayMoney() {
		return getString(TAG_PAY_MONEY, "");
	}

	private static final String TAG_PAY_WAY = "tag_pay_way";
	/** 设置付款方式 **/
	public boolean setPayWay(String payWay) {
		return putString(TAG_PAY_WAY, payWay) > 0;
	}
	
	/** 获取付款方式 **/
	public String getPayWay() {
		return getString(TAG_PAY_WAY, "");
	}
	
	private static final String TAG_NEW_FUNCTION_UPDATE = "tag_new_function_update";
	/** 设置更新内容 **/
	public boolean setNewFunctionUpdate(String newFunctionUpdate) {
		return putString(TAG_NEW_FUNCTION_UPDATE, newFunctionUpdate) > 0;
	}
	
	/** 获取更新内容 **/
	public String getNewFunctionUpdate() {
		return getString(TAG_NEW_FUNCTION_UPDATE, "");
	}

	private static final String TAG_POINT_MESSAGE = "tag_point_message";
	public boolean setPointMessage(boolean pointMessage){
		return putBoolean(TAG_POINT_MESSAGE, pointMessage)>0;
	}
	
	
	public boolean isPointMessage(){
		return getBoolean(TAG_POINT_MESSAGE, false);
	}
	
	private static final String TAG_TODAY_AND_READ = "tag_today_and_read";
	public boolean setShowReadTime(String showReadTime){
		return putString(TAG_TODAY_AND_READ, showReadTime)>0;
	}
	
	public String getShowReadTime(){
		return getString(TAG_TODAY_AND_READ, "");
	}
	
	/**
	 * 帮助界面提醒升级
	 */
	private static final String TAG_SHOW_DIALOG_REMIND_UPDATE = "tag_show_dialog_remind_update";
	public boolean isShowRemindUpdate(){
		return getBoolean(TAG_SHOW_DIALOG_REMIND_UPDATE, true);
	}
	
	public boolean setShowRemindUpdate(boolean showRemindUpdate){
		return putBoolean(TAG_SHOW_DIALOG_REMIND_UPDATE, showRemindUpdate)>0;
	}
	
	/**
	 * 设置是否绑定email
	 * @param emailBing 是否绑定
	 * @return
	 */
	private static final String TAG_BING_EMAIL_STATE = "tag_bing_email_state";
	public boolean setEmailBind(boolean emailBing){
		return putBoolean(TAG_BING_EMAIL_STATE, emailBing)>0;
	}
	
	/**
	 * 获得是否绑定email
	 * @return
	 */
	public boolean getEmailBind(){
		return getBoolean(TAG_BING_EMAIL_STATE, false);
	}
	
	private static final String TAG_NEED_SHOW_EXIT_READ_DIALOG = "tag_need_show_exit_read_dialog";
	/**
	 * 设置是否显示退出阅读界面时的对话框
	 * @param value 是否显示
	 * @return
	 */
	public boolean setNeedShowExitReadDialog(boolean value){
		return putBoolean(TAG_NEED_SHOW_EXIT_READ_DIALOG, value)>0;
	}
	
	/**
	 * 获得是否显示退出阅读界面时的对话框
	 * @return
	 */
	public boolean getNeedShowExitReadDialog(){
		return getBoolean(TAG_NEED_SHOW_EXIT_READ_DIALOG, true);
	}
	
	/** 书架的帮助页面的引导 **/
	public boolean setHelpBookshelf(boolean value){
		return setBoolean(TAG_HELP_BOOK_SHELF, value);
	}
	/** 书架的帮助页面的引导 **/
	public boolean isHelpBookshelf(){
		return getBoolean(TAG_HELP_BOOK_SHELF, true);
	}
	
	/**
	 * 书架的长延迟提示
	 */
	public boolean setHelpBookshelfItemOnClick(boolean value){
		return setBoolean(TAG_HELP_BOOK_SHELF_ITEM_ON_CLICK, value);
	}
	
	/**
	 * 书架的长延迟提示
	 */
	public boolean isHelpBookshelfItemOnClick(){
		return getBoolean(TAG_HELP_BOOK_SHELF_ITEM_ON_CLICK, true);
	}
	
	public boolean setHelpBookCity(boolean value){
		return setBoolean(TAG_HELP_BOOK_CITY, value);
	}
	public boolean isHelpBookCity(){
		return getBoolean(TAG_HELP_BOOK_CITY, true);
	}
	/** 排行榜帮助页面 的引导 **/
	public boolean setHelpRanking(boolean value){
		return setBoolean(TAG_HELP_RANKING, value);
	}
	/** 排行榜帮助页面 的引导 **/
	public boolean isHelpRanking(){
		return getBoolean(TAG_HELP_RANKING, true);
	}
	/** 频道帮助页面的引导 **/
	public boolean setHelpChannel(boolean value){
		return setBoolean(TAG_HELP_CHANNEL, value);
	}
	/** 频道帮助页面的引导 **/
	public boolean isHelpChannel(){
		return getBoolean(TAG_HELP_CHANNEL, true);
	}
	/** 个人中心帮助页面的引导 **/
	public boolean setHelpUserCenter(boolean value){
		return setBoolean(TAG_HELP_USER_CENTER, value);
	}
	/** 个人中心帮助页面的引导 **/
	public boolean isHelpUserCenter(){
		return getBoolean(TAG_HELP_USER_CENTER, true);
	}
	
	private static final String TAG_ACCEPT_GIFT_TIME = "TAG_ACCEPT_GIFT_TIME";
	/** 接收礼包的最后接收时间 **/
	public boolean setAcceptGiftTime(String time) {
		// Gift keys put ClientInfoUtil's user id in front of the tag; for example "u7" gives
		// "u7TAG_ACCEPT_GIFT_TIME". This differs from the DataCache-based keys above, which put
		// the id after the tag.
		return putString(ClientInfoUtil.getUserID()+TAG_ACCEPT_GIFT_TIME, time)>0;
	}
	/** 接收礼包的最后接收时间 **/
	public String getAcceptGiftTime() {
		// Returns "" when this user has no entry.
		return getString(ClientInfoUtil.getUserID()+TAG_ACCEPT_GIFT_TIME, "");
	}
	
	private static final String TAG_GIVE_GIFT_TIME = "TAG_GIVE_GIFT_TIME";
	/** 赠送礼包的最后发送时间 **/
	public boolean setGiveGiftTime(String time) {
		return putString(ClientInfoUtil.getUserID()+TAG_GIVE_GIFT_TIME, time)>0;
	}
	/** 赠送礼包的最后发送时间 **/
	public String getGiveGiftTime() {
		return getString(ClientInfoUtil.getUserID()+TAG_GIVE_GIFT_TIME, "");
	}
	
	private static final String TAG_GIVE_GIFT_NEW_COUNT = "TAG_GIVE_GIFT_NEW_COUNT";
	/** 赠送礼包的新数量 **/
	public boolean setGiveGiftNewCount(int count) {
		return putInt(ClientInfoUtil.getUserID()+TAG_GIVE_GIFT_NEW_COUNT, count)>0;
	}
	/** 赠送礼包的新数量 **/
	public int getGiveGiftNewCount() {
		// Returns 0 for a user with no stored count.
		return getInt(ClientInfoUtil.getUserID()+TAG_GIVE_GIFT_NEW_COUNT, 0);
	}
	
	private static final String TAG_ACCEPT_GIFT_NEW_COUNT = "TAG_ACCEPT_GIFT_NEW_COUNT";
	/** 接收礼包的新数量 **/
	public boolean setAcceptGiftNewCount(int count) {
		return putInt(ClientInfoUtil.getUserID()+TAG_ACCEPT_GIFT_NEW_COUNT, count)>0;
	}
	/** 接收礼包的新数量 **/
	public int getAcceptGiftNewCount() {
		return getInt(ClientInfoUtil.getUserID()+TAG_ACCEPT_GIFT_NEW_COUNT, 0);
	}
	
	/**
	 * 是否需要显示导入Ceb提示
	 */
	public boolean setNeedShowImportCEB(boolean value){
		return setBoolean(TAG_NEED_SHOW_IMPORT_CEB, value);
	}
	
	public boolean isNeedShowImportCEB(){
		// Defaults to true until written.
		return getBoolean(TAG_NEED_SHOW_IMPORT_CEB, true);
	}
	
	private static final String TAG_NEED_SHOW_LONG_TIME_REMIND_VIEW ="tag_need_show_long_time_remind_view";
	/**
	 * @param value 设置是否需要显示长时间阅读提示对话框
	 */
	public boolean setNeedShowLongTimeRemindView(boolean value){
		return setBoolean(TAG_NEED_SHOW_LONG_TIME_REMIND_VIEW, value);
	}
	
	/**
	 * @return 是否需要显示长时间阅读提示对话框
	 */
	public boolean isNeedShowLongTimeRemindView(){
		// Defaults to false when unset, but reset() writes true, so after initialisation it reads
		// true.
		return getBoolean(TAG_NEED_SHOW_LONG_TIME_REMIND_VIEW, false);
	}
	
	private static final String TAG_LONG_TIME_REMIND_DELAY_TIME = "tag_long_time_remind_delay_time";
	/**
	 * @param value 设置长时间延时时间
	 */
	public boolean setLongTimeRemindDelayTime(String value){
		return setString(TAG_LONG_TIME_REMIND_DELAY_TIME, value);
	}
	
	/**
	 * @return 获取长时间阅读提示时间
	 */
	public String getLongTimeRemindDelayTime(){
		// Kept as text, defaulting to "45", the same value reset() writes.
		return getString(TAG_LONG_TIME_REMIND_DELAY_TIME, "45");
	}
	
	private static final String TAG_NEED_SHOW_AUTO_SET_NIGHT_VIEW ="tag_need_show_auto_set_night_view";
	/** 设置是否需要显示自动夜间模式 **/
	public boolean setNeedShowAutoSetNightView(boolean value){
		return setBoolean(TAG_NEED_SHOW_AUTO_SET_NIGHT_VIEW, value);
	}
	
	/** 是否需要显示自动夜间模式 **/
	public boolean isNeedShowAutoSetNightView(){
		// Defaults to true when unset.
		return getBoolean(TAG_NEED_SHOW_AUTO_SET_NIGHT_VIEW, true);
	}

	private static final String TAG_STATUS_AUTO_SET_NIGHT ="tag_status_auto_set_night";
	/** 设置自动夜间模式是否开启 **/
	public boolean setStatusAutoSetNight(boolean value){
		return setBoolean(TAG_STATUS_AUTO_SET_NIGHT, value);
	}
	
	/** 自动夜间模式是否开启 **/
	public boolean isAutoSetNightOpen(){
		// Defaults to true, matching reset().
		return getBoolean(TAG_STATUS_AUTO_SET_NIGHT, true);
	}
	
	private static final String TAG_AUTO_SET_NIGHT_TIME ="tag_auto_set_night_time";
	/** 设置自动夜间模式开始时间 **/
	public boolean setAutoSetNightTime(int value){
		return setInt(TAG_AUTO_SET_NIGHT_TIME, value);
	}
	
	/** 自动夜间模式开始时间 **/
	public int getAutoSetNightTime(){
		// Defaults to 1320, the same value reset() writes.
		return getInt(TAG_AUTO_SET_NIGHT_TIME, 1320);
	}
	
	private static final String TAG_IS_FIRST_FINISH_FRESHMAN ="tag_is_first_finish_freshman";
	public boolean setIsFirstFinishFreshMan(boolean value){
		return setBoolean(TAG_IS_FIRST_FINISH_FRESHMAN, value);
	}
	
	public boolean isFirstFinishFreshMan(){
		// Defaults to true until written.
		return getBoolean(TAG_IS_FIRST_FINISH_FRESHMAN, true);
	}

	private static final String TAG_NEED_SHOW_UNI_PAY_TIP = "tag_need_show_uni_pay_tip";
	private static final String TAG_NEED_SHOW_SHENZHOU_PAY_TIP = "tag_need_show_shenzhou_pay_tip";
	private static final String TAG_RECHARGE_NEW_FUNCTION_NUM = "tag_recharge_new_function_num";
	
	public boolean setNeedShowUniPayTip(boolean value) {
		return true;
	}
	
	public boolean isNeedShowUniPayTip() {
		return false;
	}

	public boolean setNeedShowShenzhouPayTip(boolean value) {
		return true;
	}
	
	public boolean isNeedShowShenzhouPayTip() {
		return false;
	}

	public boolean setNeedShowTelecomPoint2ReadticketPointTip(boolean value) {
		return true;
	}
	
	public boolean isNeedShowTelecomPoint2ReadticketPointTip() {
		return false;
	}
	public boolean setRechargeNewFunctionNum(int num) {
		return true;
	}

	public int getRechargeNewFunctionNum() {
		return 0;
	}
	
	private static final String TAG_IS_REGISTER_GUIDE = "tag_is_register_guide";
	
	/**
	 * 撤销注册引导
	 * @param value
	 * @return
	 */
	public boolean setRegisterGuide(boolean value) {
		return setBoolean(TAG_IS_REGISTER_GUIDE, value);
	}
	/**
	 * 不在显示过撤销注册引导
	 * @return
	 */
	public boolean isRegisterGuide() {
		// Defaults to false when unset.
		return getBoolean(TAG_IS_REGISTER_GUIDE, false);
	}
	
	private static final String TAG_IS_DOMENG_APP_WALL_CLICKED = "TAG_IS_DOMENG_APP_WALL_CLICKED";
	/**
	 * 设置应用墙是否已点击
	 * @param value
	 * @return
	 */
	public boolean setDoMengAppWallClicked(boolean value) {
		return setBoolean(TAG_IS_DOMENG_APP_WALL_CLICKED, value);
	}
	/**
	 * 应用墙是否已点击
	 * @return
	 */
	public boolean isDoMengAppWallClicked() {
		// Defaults to false when unset.
		return getBoolean(TAG_IS_DOMENG_APP_WALL_CLICKED, false);
	}

	private static final String TAG_NEED_UPLOAD_LOGS = "TAG_NEED_UPLOAD_LOGS";
	/**
	 * Process-wide cache of the upload flag: null until the first read or write, after which the
	 * stored value is not queried again. Every access is guarded by sLock.
	 */
	private static Boolean sNeedUploadLogs;
	private static Object sLock = new Object();

	/** 设置是否需要上传日志 **/
	public boolean setNeedUploadLogs(boolean value) {
		synchronized (sLock) {
			// The cache is updated before the provider write, so later reads in this process
			// return the new value even when the write reports no row.
			sNeedUploadLogs = value;
			return setBoolean(TAG_NEED_UPLOAD_LOGS, value);
		}
	}

	/** 是否需要上传日志，首次读取后缓存 **/
	public boolean needUploadLogs() {
		synchronized (sLock) {
			// Only the first call reaches the provider; later calls return the cached Boolean.
			if (sNeedUploadLogs == null) {
				sNeedUploadLogs = getBoolean(TAG_NEED_UPLOAD_LOGS, false);
			}
			return sNeedUploadLogs;
		}
	}

	
	/**
	 * Despite its text, this key holds the millisecond time of the last channel fetch, written by
	 * saveChannelFetchedDay.
	 */
	private static final String TAG_CHANNEL_FETCHED_DAY = "TAG_LAST_SET_TAB";
	private static final String TAG_LAST_CHANNEL_TAB = "TAG_LAST_CHANNEL_TAB";
	private static final String TAG_LAST_CHANNEL = "TAG_LAST_CHANNELL";
	
	/***
	 * 返回上一次浏览的频道ID
	 * 
	 * @return
	 */
	public String getLastChannelID() {
		// Returns "" when no channel has been saved.
		return getString(TAG_LAST_CHANNEL, "");
	}
	
	/**
	 * 设置浏览的频道ID;
	 * @param pid
	 */
	public void setLastChannel(String pid) {
		// The provider result is dropped.
		putString(TAG_LAST_CHANNEL, pid);
	}
	
	
	/**
	 * 同channelid配合使用返回改频道该页面的ID;
	 * @return
	 */
	public String getDefaultChannelTabID() {
		return getString(TAG_LAST_CHANNEL_TAB, "");
	}
	
	/** 同 setLastChannel 配合使用设置 **/
	public void setDefaultChannelTab(String pid) {
		putString(TAG_LAST_CHANNEL_TAB, pid);
	}
	
	/**
	 * 是否需要刷新频道
	 * 
	 * @return
	 */
	public boolean haveToRefreshChannel() {
		boolean ret = false;
		// -1 means no fetch was ever saved, which requests a refresh; a stored 0 skips both checks
		// and returns false.
		long saveDay = getLong(TAG_CHANNEL_FETCHED_DAY, -1L);
		if (saveDay < 0)
			ret = true;
		if (saveDay > 0L) {
			// Compares the local calendar year, month and day of the saved time against today
			// using the Date field getters.
			Date saveDate = new Date(saveDay);
			Date today = new Date(System.currentTimeMillis());
			boolean bigYear = today.getYear() > saveDate.getYear();
			boolean bigMonth = today.getMonth() > saveDate.getMonth();
			// Returns true when the year, month or day has moved forward. For example, saved on
			// Mar 5 and checked on Mar 6 gives a later day, so true; the same day gives false; Dec
			// 31 to Jan 1 gives a later year, so true.
			if (bigYear
					|| (today.getYear() >= saveDate.getYear() && bigMonth)
					|| (today.getYear() >= saveDate.getYear()
							&& today.getMonth() >= saveDate.getMonth() && today
							.getDate() > saveDate.getDate()))
				ret = true;
		}
		return ret;
	}
	
	/**
	 * 频道保存下载日期
	 */
	public void saveChannelFetchedDay() {
		// Stores the current time in milliseconds for haveToRefreshChannel to compare against.
		putLong(TAG_CHANNEL_FETCHED_DAY, System.currentTimeMillis());
	}

	private static final String TAG_3DES_KEY = "TAG_3DES_KEY";

	/**
	 * 保存服务器上返回的 3des 密钥
	 * 
	 * @param key
	 */
	public boolean set3DESKey(String key) {
		// A null key is refused and returns false; an empty string is still stored.
		return key == null ? false : setString(TAG_3DES_KEY, key);
	}

	public String get3DESKey() {
		// Returns "" when no key has been stored.
		return getString(TAG_3DES_KEY, "");
	}
	
	//--------------------------------v4奖励标志-----------------------------------
	private static final String TAG_V4_0_AWARD_MARK = "TAG_V4_0_AWARD_MARK";
	
	/** 获取V4奖励标志 **/
	public boolean getV4AwardMark() {
		// Defaults to true until written.
		return getBoolean(TAG_V4_0_AWARD_MARK, true);
	}
	
	/** 设置V4奖励标志 **/
	public void setV4AwardMark(boolean mark) {
		// The provider result is dropped.
		putBoolean(TAG_V4_0_AWARD_MARK, mark);
	}
	
	//--------------------------------------------v4操作广告----------------------
	private static final String TAG_OPERATION_ADS = "TAG_OPERATION_ADS";
	public String getOperationAds() {
		return getString(TAG_OPERATION_ADS, null);
	}
	public void setOperationAds(String ads) {
		putString(TAG_OPERATION_ADS, ads);
	}
	
	//--------------------------------------快速充值 -------------------------------------
	private static final String TAG_RAPID_RECHARGE_TYPE = "TAG_RAPID_RECHARGE_TYPE";
	public int getRapidRechargeType() {
		return getInt(TAG_RAPID_RECHARGE_TYPE, 0);
	}
	
	public boolean setRapidRechargeType(int type) {
		return putInt(TAG_RAPID_RECHARGE_TYPE, type)>0;
	}
	
	//------------------------key_value 访问  方法
	
	private int getInt(String key, int defaultValue){
		// The key goes in the selection and the default is sent as a decimal string in
		// selectionArgs. The value comes from column FIELD_VALUE of the first row. With no cursor,
		// no row or a null value the default is returned unchanged, and the cursor is closed in
		// finally.
		Cursor cursor = context.getContentResolver().query(
				SharedPreferencesProvider.getUri(0),
				null, key, new String[]{String.format("%d", defaultValue)}, null);
		if( cursor != null ){
			try {
			if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("FIELD_VALUE"))) {
				defaultValue = cursor.getInt(cursor.getColumnIndex("FIELD_VALUE"));
			}
			}finally {
				cursor.close();
			}
		}
		return defaultValue;
	}
	private int putInt(String key, int value){
		// Sends an empty ContentValues with the key as the selection and the value as the only
		// argument. The provider's updated-row count is returned, and every setter compares it
		// with 0.
		return context.getContentResolver().update(SharedPreferencesProvider.getUri(0), new ContentValues(), key,
				new String[]{String.format("%d", value)});
	}
	private String getString(String key, String defaultValue){
		Cursor cursor = context.getContentResolver().query(
				SharedPreferencesProvider.getUri(1),
				null, key, defaultValue == null ? null : new String[]{ defaultValue }, null);
		if( cursor != null ){
			try {
			if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("FIELD_VALUE"))) {
				defaultValue = cursor.getString(cursor.getColumnIndex("FIELD_VALUE"));
			}
			}finally {
				cursor.close();
			}
		}
		return defaultValue;
	}
	private int putString(String key,String value){
		// A null value is likewise sent as a null argument array.
		return context.getContentResolver().update(SharedPreferencesProvider.
				getUri(1), new ContentValues(), key,
				value == null ? null : new String[]{value});
	}
	// 布尔值以 int 存储：0 为 true，-1 为 false
	private boolean getBoolean(String key, boolean defaultValue){
		// Booleans are stored in the int store. A default of true is sent as 0 and false as -1,
		// and only a stored 0 reads back as true, so any other stored int, such as 1, reads as
		// false.
		return getInt(key,defaultValue?0:-1) == 0;
	}
	private int putBoolean(String key, boolean value){
		// Writes 0 for true and -1 for false through putInt, returning its row count.
		return putInt(key, value?0:-1);
	}
	private long getLong(String key ,long defaultValue){
		// Long values use provider URI 2, with the default sent via String.valueOf.
		Cursor cursor = context.getContentResolver().query(
				SharedPreferencesProvider.getUri(2),
				null, key, new String[]{String.valueOf(defaultValue)}, null);
		if( cursor != null ){
			try {
			if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("FIELD_VALUE"))) {
				defaultValue = cursor.getLong(cursor.getColumnIndex("FIELD_VALUE"));
			}
			}finally {
				cursor.close();
			}
		}
		return defaultValue;
	}
	private int putLong(String key, long value){
		// Long writes use the same URI 2 as getLong.
		return context.getContentResolver().update(SharedPreferencesProvider.getUri(2),
				new ContentValues(), key, new String[]{String.valueOf(value)});
	}
	private float getFloat(String key ,float defaultValue){
		// Float values use provider URI 3, with the same cursor handling as getInt.
		Cursor cursor = context.getContentResolver().query(
				SharedPreferencesProvider.getUri(3), 
				null, key, new String[]{String.valueOf(defaultValue)}, null);
		if( cursor != null ){
			try {
				if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("FIELD_VALUE"))) {
					defaultValue = cursor.getFloat(cursor.getColumnIndex("FIELD_VALUE"));
				}
			}finally {
				cursor.close();
			}
		}
		return defaultValue;
	}
	private int putFloat(String key, float value){
		// Float writes use the same URI 3 as getFloat.
		return context.getContentResolver().update(SharedPreferencesProvider.getUri(3)
				, new ContentValues(), key, new String[]{String.valueOf(value)});
	}
	
	/** 已经显示过引导 **/
	public boolean getHasShownReadGuide() {
		// Reads the store only on the first call. The value is then held in a static field for the
		// life of the process and shared by every instance, and only setHasShownReadGuide updates
		// it.
		if (hasShownReadGuide == null) {
			hasShownReadGuide = getBoolean(TAG_HAS_SHOWN_READ_GUIDE, false);
		}
		return hasShownReadGuide != null ? hasShownReadGuide.booleanValue() : false;
	}

	private static Boolean hasShownReadGuide;

	/** 已经显示过引导 **/
	public boolean setHasShownReadGuide(boolean set) {
		// The cache changes before the write, so this process sees the new value even when the
		// write reports no row.
		hasShownReadGuide = set;
		return putBoolean(TAG_HAS_SHOWN_READ_GUIDE, set) > 0;
	}
	
	/** 已经显示书架二维码引导 **/
	public boolean getHasShownShelfGuide() {
		return getBoolean(TAG_HAS_SHOWN_SHELF_GUIDE, false);
	}
	/** 设置 已经显示书架二维码引导 **/
	public boolean setHasShownShelfGuide(boolean set) {
		return putBoolean(TAG_HAS_SHOWN_SHELF_GUIDE, set) > 0;
	}
	
	/** 已经显示书架长按引导 **/
	public boolean getHasShownShelfLongPressGuide() {
		// Same first-read caching as the read guide flag, with its own static field.
		if (hasShownShelfLongPressGuide == null) {
			hasShownShelfLongPressGuide = getBoolean(TAG_HAS_SHOWN_SHELF_LONG_PRESS_GUIDE, false);
		}
		return hasShownShelfLongPressGuide != null ? hasShownShelfLongPressGuide.booleanValue() : false;
	}

	private static Boolean hasShownShelfLongPressGuide;

	/** 已经显示书架长按引导 **/
	public boolean setHasShownShelfLongPressGuide(boolean set) {
		hasShownShelfLongPressGuide = set;
		return putBoolean(TAG_HAS_SHOWN_SHELF_LONG_PRESS_GUIDE, set) > 0;
	}

	/** 是否展开过标题 **/
	public boolean getHasExpandedTitle() {
		return getBoolean(TAG_HAS_EXPANDED_TITLE, false);
	}

	/** 设置 是否展开过标题 **/
	public boolean setHasExpandedTitle(boolean set) {
		return putBoolean(TAG_HAS_EXPANDED_TITLE, set) > 0;
	}

	private static Boolean hasShownIntro;

	/** 是否已经显示过介绍页面 **/
	public boolean getHasShownIntro() {
		// The store is read once, then the cached Boolean is unboxed on every call.
		if (hasShownIntro == null) {
			hasShownIntro = getBoolean(TAG_HAS_SHOWN_INTRO, false);
		}
		return hasShownIntro;
	}

	/** 设置 已经显示过介绍页面 **/
	public boolean setHasShownIntro(boolean set) {
		hasShownIntro = set;
		return putBoolean(TAG_HAS_SHOWN_INTRO, set) > 0;
	}

	/** 是否显示过选择分类介绍页，新旧标志任一即可 **/
	public boolean getHasShownIntroSelectCategory() {
		// True if the current key or either older key is set. The current key is read first, and
		// the older ones are queried only while the result is still false.
		return getBoolean(TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY, false)
				|| getHasShownIntroSelectCategoryOldFour()
				|| getHasShownIntroSelectCategoryOldFive();
	}

	/** 设置 已经显示过选择分类介绍页 **/
	public boolean setHasShownIntroSelectCategory() {
		// Writes only the current key; the older keys are left as they are.
		return putBoolean(TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY, true) > 0;
	}

	private boolean getHasShownIntroSelectCategoryOldFour() {
		return getBoolean(TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY_OLD_FOUR, false);
	}

	private boolean getHasShownIntroSelectCategoryOldFive() {
		return getBoolean(TAG_HAS_SHOWN_INTRO_SELECT_CATEGORY_OLD_FIVE, false);
	}

	/** 上次书城标签 **/
	public String getLastBookStoreTag() {
		// Returns null when no tag has been saved.
		return getString(TAG_LAST_BOOK_STORE_TAG, null);
	}

	/** 设置上次书城标签 **/
	public boolean setLastBookStoreTag(String tag) {
		return putString(TAG_LAST_BOOK_STORE_TAG, tag) > 0;
	}
	
	//	-----------------------------------方法区-------------------------------------------------
	public boolean reset(){
		boolean all = false;
		// Every later write is joined with &&, so after the first write that updates no row, all
		// remaining writes in the chain are skipped and false is returned.
		all = putInt(TAG_THEME, 1) > 0;
		all = all && putBoolean(TAG_VOICE, true) > 0;
		all = all && putBoolean(TAG_BUY_AND_DOWNLOAD, true) > 0;
		all = all && putBoolean(TAG_SYS_MSG, true) > 0;
		all = all && putBoolean(TAG_AUTO_BUY_NEXT_CHAPTER, false) > 0;
		all = all && putBoolean(TAG_HELP_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_BOOK_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_READ_TIP, true) > 0;		
		all = all && putBoolean(TAG_SHAKE_STATUS, false) > 0;
		all = all && putInt(TAG_READ_STYLE, 6) > 0;
		// Writes 8, which getReadTextSize raises to 18 when read.
		all = all && putInt(TAG_READ_TEXT_SIZE, 8)> 0;
		all = all && putFloat(TAG_READ_LINE_SPACE_TYPE, 0.5f)> 0;
		all = all && putInt(TAG_READ_SCROLL_PATTERN, 0)> 0;
		all = all && putInt(TAG_READ_SCROLL_TIME, 0)> 0;
		all = all && putInt(TAG_READ_TURN_PAGE_TYPE, 3)> 0;
		all = all && putInt(TAG_READ_COLOR_TEXT, Color.BLACK)> 0;
		all = all && putInt(TAG_READ_COLOR_BG, Color.WHITE)> 0;
		all = all && putBoolean(TAG_READ_VOLUME_CONTROL, true)> 0;
		all = all && putBoolean(TAG_HELP_BOOK_INFP_TIP, true) > 0;
		all = all && putInt(TAG_READ_LIGHT, 50) > 0;
		// Clears the saved update answer; SHOW_UPDATE_TIME is left as it is.
		all = all && putString(SHOW_UPDATE_AGAIN, "") > 0;
		all = all && putInt(TAG_MAGAZINE_READ_TEXT_SIZE, PreferencesUtil.DEFAULT_FONT_POSITION) > 0;
		all = all && putInt(TAG_MAGAZINE_READ_STYLE, 3) > 0;
		all = all && putInt(TAG_MAGAZINE_READ_BG_COLOR, Color.WHITE) > 0;
		all = all && putInt(TAG_MAGAZINE_READ_TEXT_COLOR, Color.BLACK) > 0;
		// The payment mode depends on ClientInfoUtil.isClientCtwap: PAY_MOBILE_FEE for those
		// clients and PAY_READ_POINT for all others.
		if (ClientInfoUtil.isClientCtwap(context)) {
			all = all && putInt(TAG_PAY_MODE, PreferencesUtil.PAY_MOBILE_FEE) > 0;
		}else {
			all = all && putInt(TAG_PAY_MODE, PreferencesUtil.PAY_READ_POINT) > 0;
		}
		all = all && putInt(TAG_START_VIEW, PreferencesUtil.START_VIEW_CITY) > 0; 
		all = all && putBoolean(TAG_SETTING_BUY, true) > 0;
		
		all = all && putInt(TAG_ANIM_TYPE, 0) > 0;
		
		all = all && putBoolean(TAG_VOLUME_BUT, true) > 0;
		// Writes 3, which replaces the getter's built-in default of 5 from then on.
		all = all && putInt(TAG_AUTO_DELAYED, 3) > 0;
		
		// Clears the service agreement confirmation; TAG_SERVICE_TERMS is not touched, so that
		// confirmation survives a reset.
		all = all && putBoolean(TAG_SERVICE_AGREEMENT_TERMS, false) > 0;
		all = all && putBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_BOOK, false) > 0;
		all = all && putBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_MAGAZINE, false) > 0;
		all = all && putBoolean(TAG_SHOW_HEPL_CONTENT_TYPE_CARTOON, false) > 0;
		
		all = all && putBoolean(TAG_HELP_VOICE_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_USER_CENTER_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_CHANNEL_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_READ_BOOK_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_READ_CARTOON_TIP, true) > 0;
		all = all && putBoolean(TAG_HELP_READ_MAGAZINE_TIP, true) > 0;
		all = all && putBoolean(TAG_SHOW_HELP, false) > 0;
		// "-1" matches the default returned by getSettingLanguage.
		all = all && putString(TAG_SETTING_LANGUAGE, "-1") > 0;
		all = all && putBoolean(TAG_PERSON_INFO_VIEW_BG, true) > 0;
		all = all && putBoolean(TAG_NEED_SHOW_LONG_TIME_REMIND_VIEW, true) > 0;
		all = all && putString(TAG_LONG_TIME_REMIND_DELAY_TIME, "45") > 0;
		all = all && putBoolean(TAG_STATUS_AUTO_SET_NIGHT, true) > 0;
		all = all && putInt(TAG_AUTO_SET_NIGHT_TIME, 1320) > 0;
		
		all = all && putBoolean(TAG_GRAVITY_GRID_ENABLED, false) > 0;
		
		// These five help-guide writes run even if the chain above has failed, and their results
		// do not affect the value returned.
		setHelpBookshelf(true);
		setHelpBookCity(true);
		setHelpRanking(true);
		setHelpChannel(true);
		setHelpUserCenter(true);
		return all;
	}

	private static final String TAG_SERVICE_TERMS = "service_terms";
	private static final String TAG_SERVICE_AGREEMENT_TERMS = "service_agreement_terms";

	public boolean hasComfirmServiceTerms() {
		// Defaults to false; only comfirmServiceTerms sets it.
		return getBoolean(TAG_SERVICE_TERMS, false);
	}
	public boolean comfirmServiceTerms() {
		return putBoolean(TAG_SERVICE_TERMS, true) > 0;
	}
	public boolean hasComfirmServiceAgreementTerms() {
		// Defaults to false, and reset() writes false here again.
		return getBoolean(TAG_SERVICE_AGREEMENT_TERMS, false);
	}
	public boolean comfirmServiceAgreementTerms() {
		return putBoolean(TAG_SERVICE_AGREEMENT_TERMS, true) > 0;
	}

	// -----------------------------------功能区-------------------------------------------------

	private static final String TAG_TIMESTAMP_FIGURE_BOOK = "timestamp_figureBook";

	/**
	 * 基础数据更新时间戳获取
	 */
	public String getTimestampFigureBook() {
		// When the local catalog file is missing, TIMESTAMP_DEFAULT is returned whatever stamp is
		// stored; the stored stamp is read only while the file exists.
		String timestamp = TIMESTAMP_DEFAULT;
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_FIGURE_BOOK)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_FIGURE_BOOK, TIMESTAMP_DEFAULT);
	}

	/**
	 * 基础数据更新时间戳设置
	 */
	public boolean setTimestampFigureBook(String timestamp) {
		// Empty or null stamps are refused without writing, so an existing stamp cannot be blanked
		// through this method.
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_FIGURE_BOOK, timestamp) > 0;
		} else {
			return false;
		}
	}

	/**
	 * Shared fallback stamp for all six catalog getters, returned both when a file is missing and
	 * when no stamp is stored.
	 */
	private static final String TIMESTAMP_DEFAULT = "00000000000000";

	private static final String TAG_TIMESTAMP_BOOK = "timestamp_book";

	/**
	 * 同步服务器时间
	 */
	public String getTimestampBook() {
		String timestamp = TIMESTAMP_DEFAULT;
		// Same rule as the figure-book stamp, tied to FILE_CATALOG_BOOK.
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_BOOK)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_BOOK, TIMESTAMP_DEFAULT);
	}

	/**
	 * 同步服务器时间
	 */
	public boolean setTimestampBook(String timestamp) {
		// Refuses empty stamps, as the other stamp setters do.
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_BOOK, timestamp) > 0;
		} else {
			return false;
		}
	}

	private static final String TAG_TIMESTAMP_SERIAL = "timestamp_serial";

	/**
	 * 同步连载时间
	 */
	public String getTimestampSerial() {
		String timestamp = TIMESTAMP_DEFAULT;
		// Same rule, tied to FILE_CATALOG_SERIAL.
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_SERIAL)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_SERIAL, TIMESTAMP_DEFAULT);
	}

	/**
	 * 同步连载时间
	 */
	public boolean setTimestampSerial(String timestamp) {
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_SERIAL, timestamp) > 0;
		} else {
			return false;
		}
	}

	private static final String TAG_TIMESTAMP_MAGAZINE = "timestamp_magazine";

	/**
	 * 同步杂志时间
	 */
	public String getTimestampMagazine() {
		String timestamp = TIMESTAMP_DEFAULT;
		// Same rule, tied to FILE_CATALOG_MAGAZINE.
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_MAGAZINE)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_MAGAZINE, TIMESTAMP_DEFAULT);
	}

	/**
	 * 同步杂志时间
	 */
	public boolean setTimestampMagazine(String timestamp) {
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_MAGAZINE, timestamp) > 0;
		} else {
			return false;
		}
	}

	private static final String TAG_TIMESTAMP_CARTOON = "timestamp_cartoon";

	/**
	 * 同步漫画时间
	 */
	public String getTimestampCartoon() {
		String timestamp = TIMESTAMP_DEFAULT;
		// Same rule, tied to FILE_CATALOG_CARTOON.
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_CARTOON)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_CARTOON, TIMESTAMP_DEFAULT);
	}

	/**
	 * 同步漫画时间
	 */
	public boolean setTimestampCartoon(String timestamp) {
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_CARTOON, timestamp) > 0;
		} else {
			return false;
		}
	}

	private static final String TAG_TIMESTAMP_AREA = "timestamp_area";

	/**
	 * 同步地区时间
	 */
	public String getTimestampArea() {
		String timestamp = TIMESTAMP_DEFAULT;
		// Same rule, tied to FILE_CATALOG_AREA.
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_AREA)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_AREA, TIMESTAMP_DEFAULT);
	}

	/**
	 * 同步地区时间
	 */
	public boolean setTimestampArea(String timestamp) {
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_AREA, timestamp) > 0;
		} else {
			return false;
		}
	}

	private static final String TAG_TIMESTAMP_AUDIO = "timestamp_audio";

	/**
	 * 同步听书时间
	 */
	public String getTimestampAudio() {
		String timestamp = TIMESTAMP_DEFAULT;
		// Same rule, tied to FILE_CATALOG_AUDIO.
		if (!FileUtil.isFileExists(Constants.FILE_CATALOG_AUDIO)) {
			return timestamp;
		}
		return getString(TAG_TIMESTAMP_AUDIO, TIMESTAMP_DEFAULT);
	}

	/**
	 * 同步听书时间
	 */
	public boolean setTimestampAudio(String timestamp) {
		if (!TextUtils.isEmpty(timestamp)) {
			return putString(TAG_TIMESTAMP_AUDIO, timestamp) > 0;
		} else {
			return false;
		}
	}

	/**
	 * 新浪微博access_token
	 */
	public String getWeiboSinaToken() {
		// Returns null when no Sina Weibo token is stored. These values go into the string store
		// as they are, with no SimpleCrypto step.
		return getString(TAG_WEIBO_SINA_TOKEN, null);
	}

	/** 设置新浪微博access_token **/
	public boolean setWeiboSinaToken(String token) {
		return putString(TAG_WEIBO_SINA_TOKEN, token) > 0;
	}

	/**
	 * 新浪微博access_token_secret
	 */
	public String getWeiboSinaTokenSecret() {
		return getString(TAG_WEIBO_SINA_TOKEN_SECRET, null);
	}

	/** 设置新浪微博access_token_secret **/
	public boolean setWeiboSinaTokenSecret(String tokenSecret) {
		return putString(TAG_WEIBO_SINA_TOKEN_SECRET, tokenSecret) > 0;
	}

	/**
	 * 新浪微博名
	 */
	public String getWeiboSinaNickname() {
		return getString(TAG_WEIBO_SINA_NICK, null);
	}

	/** 设置新浪微博名 **/
	public boolean setWeiboSinaNickname(String value) {
		return putString(TAG_WEIBO_SINA_NICK, value) > 0;
	}

	/** 设置新浪用户id **/
	public boolean setWeiboSinaUserId(String userId) {
		return putString(TAG_WEIBO_SINA_USER_ID, userId) > 0;
	}

	/**
	 * 新浪用户id
	 */
	public String getWeiboSinaUserId() {
		return getString(TAG_WEIBO_SINA_USER_ID, null);
	}

	/**
	 * 腾讯微博access_token
	 */
	public String getWeiboQqToken() {
		// Returns null when no Tencent Weibo token is stored.
		return getString(TAG_WEIBO_QQ_TOKEN, null);
	}

	/** 设置腾讯微博 access_token **/
	public boolean setWeiboQqToken(String token) {
		return putString(TAG_WEIBO_QQ_TOKEN, token) > 0;
	}

	/**
	 * 腾讯微博access_token_secret
	 */
	public String getWeiboQqTokenSecret() {
		return getString(TAG_WEIBO_QQ_TOKEN_SECRET, null);
	}

	/** 设置 腾讯微博access_token_secret **/
	public boolean setWeiboQqTokenSecret(String tokenSecret) {
		return putString(TAG_WEIBO_QQ_TOKEN_SECRET, tokenSecret) > 0;
	}

	/** 设置腾讯微博名 **/
	public boolean setWeiboQqNickname(String value) {
		return putString(TAG_WEIBO_QQ_NICK, value) > 0;
	}

	/**
	 * 腾讯微博名
	 */
	public String getWeiboQqNickname() {
		return getString(TAG_WEIBO_QQ_NICK, null);
	}

	/** 设置 腾讯微博id **/
	public boolean setWeiboQqUserId(String userId) {
		return putString(TAG_WEIBO_QQ_USER_ID, userId) > 0;
	}

	/**
	 * 腾讯微博id
	 */
	public String getWeiboQqUserId() {
		return getString(TAG_WEIBO_QQ_USER_ID, null);
	}

	/**
	 * QQ accessToken
	 */
	public String getQqAccessToken() {
		// Returns null when no QQ token is stored.
		return getString(TAG_QQ_ACCESS_TOKEN, null);
	}

	/** 设置 QQ accessToken **/
	public boolean setQqAccessToken(String token) {
		return putString(TAG_QQ_ACCESS_TOKEN, token) > 0;
	}

	/**
	 * QQ openId
	 */
	public String getQqOpenId() {
		return getString(TAG_QQ_OPEN_ID, null);
	}

	/** 设置 QQ openId **/
	public boolean setQqOpenId(String id) {
		return putString(TAG_QQ_OPEN_ID, id) > 0;
	}

	/**
	 * qq的用户名
	 */
	public String getQqUserName() {
		return getString(TAG_QQ_USER_NAME, null);
	}

	/** 设置 qq的用户名 **/
	public boolean setQqUserName(String name) {
		return putString(TAG_QQ_USER_NAME, name) > 0;
	}

	/**
	 * 是否时分享为新浪
	 */
	public boolean isShareWeiboSina() {
		// Defaults to false until written.
		return getBoolean(TAG_WEIBO_SINA_SHARE, false);
	}

	/**
	 * 是否时分享为新浪
	 */
	public boolean setWeiboSinaShare(boolean value) {
		return putBoolean(TAG_WEIBO_SINA_SHARE, value) > 0;
	}

	/**
	 * 是否时分享腾讯QQ
	 */ 
	public boolean isShareWeiboQq() {
		return getBoolean(TAG_WEIBO_QQ_SHARE, false);
	}

	/**
	 * 是否时分享腾讯QQ
	 */
	public boolean setWeiboQQShare(boolean value) {
		return putBoolean(TAG_WEIBO_QQ_SHARE, value) > 0;
	}

	private static final String TAG_SELF_DEFIND_SITE_READ = "self_defind_site_read";
	private static final String TAG_SELF_DEFIND_SITE_VOICE = "self_defind_site_voice";
	private static final String TAG_SELF_DEFIND_SITE_WEB = "self_defind_site_web";

	public String getReadSelfDefindNetSite() {
		// Returns null when no custom read site is stored.
		return getString(TAG_SELF_DEFIND_SITE_READ, null);
	}

	public boolean setReadSelfDefindNetSite(String value) {
		return putString(TAG_SELF_DEFIND_SITE_READ, value) > 0;
	}

	public String getVoiceSelfDefindNetSite() {
		return getString(TAG_SELF_DEFIND_SITE_VOICE, null);
	}

	public boolean setVoiceSelfDefindNetSite(String value) {
		return putString(TAG_SELF_DEFIND_SITE_VOICE, value) > 0;
	}

	public String getWebSelfDefindNetSite() {
		return getString(TAG_SELF_DEFIND_SITE_WEB, null);
	}

	public boolean setWebSelfDefindNetSite(String value) {
		return putString(TAG_SELF_DEFIND_SITE_WEB, value) > 0;
	}

	// 人人网SDK

	/** 人人网access_token **/
	public String getRenrenAccessToken() {
		// All the Renren values are plain strings with a null default.
		return getString(RENREN_SDK_CONFIG_PROP_ACCESS_TOKEN, null);
	}

	/** 设置人人网access_token **/
	public boolean setRenrenAccessToken(String accessToken) {
		return putString(RENREN_SDK_CONFIG_PROP_ACCESS_TOKEN, accessToken) > 0;
	}

	/** 人人网create_time **/
	public String getRenrenCreateTime() {
		return getString(RENREN_SDK_CONFIG_PROP_CREATE_TIME, null);
	}

	/** 设置人人网create_time **/
	public boolean setRenrenCreateTime(String createTime) {
		return putString(RENREN_SDK_CONFIG_PROP_CREATE_TIME, createTime) > 0;
	}

	/** 人人网session_key **/
	public String getRenrenSessionKey() {
		return getString(RENREN_SDK_CONFIG_PROP_SESSION_KEY, null);
	}

	/** 设置人人网session_key **/
	public boolean setRenrenSessionKey(String sessionKey) {
		return putString(RENREN_SDK_CONFIG_PROP_SESSION_KEY, sessionKey) > 0;
	}

	/** 人人网session_secret **/
	public String getRenrenSessionSecret() {
		return getString(RENREN_SDK_CONFIG_PROP_SESSION_SECRET, null);
	}

	/** 设置人人网session_secret **/
	public boolean setRenrenSessionSecret(String sessionSecret) {
		return putString(RENREN_SDK_CONFIG_PROP_SESSION_SECRET, sessionSecret) > 0;
	}

	
	
	/** 人人网expire_seconds **/
	public String getRenrenExpireSeconds() {
		return getString(RENREN_SDK_CONFIG_PROP_EXPIRE_SECONDS, null);
	}

	/** 设置人人网expire_seconds **/
	public boolean setRenrenExpireSeconds(String expireSeconds) {
		return putString(RENREN_SDK_CONFIG_PROP_EXPIRE_SECONDS, expireSeconds) > 0;
	}
	
	/** 人人网session_create_time **/
	public String getRenrenSessionCreateTime() {
		return getString(RENREN_SDK_CONFIG_PROP_SESSION_CREATE_TIME, null);
	}

	/** 设置人人网session_create_time **/
	public boolean setRenrenSessionCreateTime(String sessionCreateTime) {
		return putString(RENREN_SDK_CONFIG_PROP_SESSION_CREATE_TIME, sessionCreateTime) > 0;
	}
	
	/** 人人网user_id **/
	public String getRenrenUserId() {
		return getString(RENREN_SDK_CONFIG_PROP_USER_ID, null);
	}

	/** 设置人人网user_id **/
	public boolean setRenrenUserId(String userId) {
		return putString(RENREN_SDK_CONFIG_PROP_USER_ID, userId) > 0;
	}

	/** 人人网user_name **/
	public String getRenrenUserName() {
		return getString(RENREN_SDK_CONFIG_PROP_USERNAME, null);
	}

	/** 设置人人网user_name **/
	public boolean setRenrenUserName(String userName) {
		return putString(RENREN_SDK_CONFIG_PROP_USERNAME, userName) > 0;
	}

	/** 是否时分享人人 **/
	public boolean isShareRenren() {
		// Defaults to false until written.
		return getBoolean(TAG_RENREN_SHARE, false);
	}

	/** 是否时分享人人 **/
	public boolean setRenrenShare(boolean value) {
		return putBoolean(TAG_RENREN_SHARE, value) > 0;
	}

	private static final String SHOW_UPDATE_AGAIN = "show_update_again";
	/**记录上次最新版本提示时间**/
	private static final String SHOW_UPDATE_TIME = "show_update_time";

	/** 超过7天或时间倒退时返回空 **/
	public String getShowUpdateAgain() {
		// A stored time of 0 (never recorded, or recorded with isTimeRecord false) skips the age
		// check entirely.
		long saveMil = getLong(SHOW_UPDATE_TIME, 0L);
		if (saveMil > 0L) {
			long curMil = System.currentTimeMillis();
			long durationMil = curMil - saveMil;
			// Elapsed days as a float. For example, 8 days ago gives 8.0, which is over 7 and
			// returns ""; a clock set back before the saved time gives a negative value and also
			// returns "".
			float durationDay = durationMil / (24 * 60 * 60 * 1000.f);
			if (durationDay > 7.0f || durationDay < 0.0f) {
				return "";
			}
		}
		// Returns the stored answer, or "" if none exists, when the record is within the last 7
		// days or has no timestamp.
		return getString(SHOW_UPDATE_AGAIN, "");
	}

	public boolean setShowUpdateAgain(String value, boolean isTimeRecord) {
		boolean result = true;
		// true stores the current time so the answer expires after 7 days; false stores 0 so
		// getShowUpdateAgain keeps returning it indefinitely.
		if (isTimeRecord) {
			long curMil = System.currentTimeMillis();
			result = putLong(SHOW_UPDATE_TIME, curMil) > 0;
		} else {
			result = putLong(SHOW_UPDATE_TIME, 0L) > 0;
		}
		// The answer string is written only if the time write succeeded.
		result = result && putString(SHOW_UPDATE_AGAIN, value) > 0;
		return result;
	}

	private static final String SHOW_UPDATE_SKIP_COUNT = "show_update_skip_count";
	/** 存储跳过的升级版本次数 **/
	public void setShowUpdateSkipCount(String version, int skipCount) {
		// The key is the prefix plus the version text; for example "4.1" gives
		// "show_update_skip_count4.1". The provider result is dropped.
		putInt(SHOW_UPDATE_SKIP_COUNT+version, skipCount);
	}

	public int getShowUpdateSkipCount(String version) {
		// Defaults to DEFAULT_UPDATE_SKIP_COUNT (7) for a version with no stored count.
		return getInt(SHOW_UPDATE_SKIP_COUNT+version,
				DEFAULT_UPDATE_SKIP_COUNT);
	}
	
	private static final String SHOW_UPDATE_DATE = "show_update_date";
	/** 新版本提示时间 **/
	public void setShowUpdateDate(int date) {
		putInt(SHOW_UPDATE_DATE,date);
	}

	/** 获取新版本提示时间 **/
	public int getShowUpdateDate(){
		// Returns 0 when no date has been stored.
		return getInt(SHOW_UPDATE_DATE,0);
	}

	/** 保存场景式网站信息 **/

	/**
	 * 取得阅读页面场景式网站
	 * 
	 * @return
	 */
	public String getNetSiteRead() {
		return getString(TAG_NET_SITE_READ, null);
	}

	/**
	 * 设置阅读页面场景式网站
	 * 
	 * @return
	 */
	public boolean setNetSiteRead(String value) {
		return putString(TAG_NET_SITE_READ, value) > 0;
	}

	/**
	 * 取得听书页面场景式网场
	 * 
	 * @return
	 */
	public String getNetSiteVoice() {
		return getString(TAG_NET_SITE_VOICE, null);
	}

	/**
	 * 设置听书页面场景式网站
	 * 
	 * @return
	 */
	public boolean setNetSiteVoice(String value) {
		return putString(TAG_NET_SITE_VOICE, value) > 0;
	}

	/**
	 * 取得网页页面场景式网站
	 * 
	 * @return
	 */
	public String getNetSiteWeb() {
		return getString(TAG_NET_SITE_WEB, null);
	}

	/**
	 * 设置网页页面场景式网站
	 * 
	 * @return
	 */
	public boolean setNetSiteWeb(String value) {
		return putString(TAG_NET_SITE_WEB, value) > 0;
	}

	/**
	 * 保存短信下发成功否
	 * 
	 * @return
	 */
	public int getSMSResultStatus() {
		// Returns 0 when no result has been stored.
		return getInt(TAG_SMS_RESULT_STATE, 0);
	}

	public boolean setSMSResultStatus(int value) {
		return putInt(TAG_SMS_RESULT_STATE, value) > 0;
	}

	/**
	 * 保存clientId
	 */
	private static final String TAG_CLIENT_ID = "client_Id";

	/**
	 * 设置登录以后返回的client_id
	 * 
	 * @return
	 */
	public boolean setClientId(String clientId) {
		return putString(TAG_CLIENT_ID, clientId) > 0;
	}

	/**
	 * 取得登录以后返回的client_id
	 * 
	 * @return
	 */
	public String getClientId() {
		// Returns null when no client id has been stored.
		return getString(TAG_CLIENT_ID, null);
	}
	
	private static final String TAG_SETTING_LANGUAGE = "setting_language";

	/** 设置语言 **/
	public boolean setSettingLanguage(String language) {
		return putString(TAG_SETTING_LANGUAGE, language) > 0;
	}

	/** 取得语言 **/
	public String getSettingLanguage() {
		// Defaults to "-1", the same value reset() writes.
		return getString(TAG_SETTING_LANGUAGE, "-1");
	}

	
	/**
	 * 根据IMSI设置存储userId
	 */
	private static final String TAG_USER_IMSI_MAP = "_TAG_USER_IMSI";
	
	public boolean setUserImsiMap(String imsi, String userId) {
		// Both values must be non-empty. The key is the IMSI followed by "_TAG_USER_IMSI"; for
		// example "i1" gives "i1_TAG_USER_IMSI".
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(imsi)) {
			return putString(imsi + TAG_USER_IMSI_MAP, userId) > 0;
		}
		return false;
	} 
	
	public String getUserImsiMap(String imsi) {
		String result = "";
		// An empty IMSI returns "" without querying the provider.
		if (!TextUtils.isEmpty(imsi)) {
			result = getString(imsi + TAG_USER_IMSI_MAP, "");
		}
		return result;
	}	
	
	/**
	 * 设置电话号码和IMSI的关系
	 */
	private static final String TAG_ACCOUNT_IMSI_MAP = "_TAG_ACCOUNT_IMSI_MAP";
	
	public boolean setAccountImsiMap(String account, String imsi) {
		// Both values must be non-empty. The key is the account followed by
		// "_TAG_ACCOUNT_IMSI_MAP".
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(imsi)) {
			return putString(account + TAG_ACCOUNT_IMSI_MAP, imsi) > 0;
		}
		return false;
	} 
	
	public String getAccountImsiMap(String account) {
		String result = "";
		// An empty account returns "" without querying the provider.
		if (!TextUtils.isEmpty(account)) {
			result = getString(account + TAG_ACCOUNT_IMSI_MAP, "");
		}
		return result;
	}	
	
	/**
	 * 设置使用不同方式登陆状态
	 * @param userLoginType 
	 */
	private static final String TAG_USER_LOGIN_TYPE = "tag_user_login_type";
	public boolean setUserLoginType(String userLoginType) {
		return putString(TAG_USER_LOGIN_TYPE, userLoginType) > 0;
	}
	
	public String getUserLoginType() {
		// Returns null when no login type is stored.
		return getString(TAG_USER_LOGIN_TYPE, null);
	}

	private static final String TAG_RANK_CHANNEL_DATA = "rank_channel_data";

	/**
	 * 获取排行榜的数据部分缓存
	 */
	public String getRankChannelData() {
		// Returns null when no cached rank data is stored.
		return getString(TAG_RANK_CHANNEL_DATA, null);
	}

	/**
	 * 设置排行榜的数据部分数据
	 */
	public boolean setRankChannelData(String channeldata) {
		return putString(TAG_RANK_CHANNEL_DATA, channeldata) > 0;
	}

	/**
	 * 取得 原创 更新时间
	 */
	public String getYuanchuangUpdateTime() {
		return getString(TAG_YUANCHUANG_UPDATETIME, null);
	}

	/**
	 * 保存 原创 更新时间
	 */
	public boolean setYuanchuangUpdateTime(String updateTime) {
		return putString(TAG_YUANCHUANG_UPDATETIME, updateTime) > 0;
	}

	/**
	 * 取得 初版 更新时间
	 */
	public String getChubanUpdateTime() {
		return getString(TAG_CHUBAN_UPDATETIME, null);
	}

	/**
	 * 保存 初版 更新时间
	 */
	public boolean setChubanUpdateTime(String updateTime) {
		return putString(TAG_CHUBAN_UPDATETIME, updateTime) > 0;
	}

	/**
	 * 取得 杂志 更新时间
	 */
	public String getZhazhiUpdateTime() {
		return getString(TAG_ZAZHI_UPDATETIME, null);
	}

	/**
	 * 保存 杂志 更新时间
	 */
	public boolean setZazhiUpdateTime(String updateTime) {
		return putString(TAG_ZAZHI_UPDATETIME, updateTime) > 0;
	}

	/**
	 * 取得 漫画 更新时间
	 */
	public String getManhuaUpdateTime() {
		return getString(TAG_MANHUA_UPDATETIME, null);
	}

	/**
	 * 保存 漫画 更新时间
	 */
	public boolean setManhuaUpdateTime(String updateTime) {
		return putString(TAG_MANHUA_UPDATETIME, updateTime) > 0;
	}

	/**
	 * 取得 听书 更新时间
	 */
	public String getTingshuUpdateTime() {
		return getString(TAG_TINGSHU_UPDATETIME, null);
	}

	/**
	 * 保存 听书 更新时间
	 */
	public boolean setTingshuUpdateTime(String updateTime) {
		return putString(TAG_TINGSHU_UPDATETIME, updateTime) > 0;
	}

	/**
	 * 取得 发现 更新时间
	 */
	public String getFaxianUpdateTime() {
		return getString(TAG_FAXIAN_UPDATETIME, null);
	}

	/**
	 * 保存 发现 更新时间
	 */
	public boolean setFaxianUpdateTime(String updateTime) {
		return putString(TAG_FAXIAN_UPDATETIME, updateTime) > 0;
	}

	/**
	 * 取得 频道 更新时间
	 */
	public String getChannelUpdateTime(int channelPos) {
		// The key is the prefix plus the position; for example 3 gives "channel_updatetime_3".
		// Returns null when that channel has no entry.
		return getString(TAG_CHANNEL_UPDATE_TIME + String.valueOf(channelPos),
				null);
	}

	/**
	 * 保存 频道 更新时间
	 */
	public boolean setChannelUpdateTime(int channelPos, String updateTime) {
		return putString(
				TAG_CHANNEL_UPDATE_TIME + String.valueOf(channelPos),
				updateTime) > 0;
	}

	/**
	 * 取得 频道 是否有更新
	 */
	public String getChannelHot(int channelPos) {
		// The hot flag is kept as text, defaulting to "false", so callers compare strings rather
		// than using the int-encoded booleans.
		return getString(TAG_CHANNEL_IS_HOT + String.valueOf(channelPos),
				"false");
	}

	/**
	 * 保存 频道 是否有更新
	 */
	public boolean setChannelHot(int channelPos, String hot) {
		return putString(
				TAG_CHANNEL_IS_HOT + String.valueOf(channelPos),
				hot) > 0;
	}

	

	private static final String TAG_LAST_SCORE_MALL_TIME = "last_score_mall_time";

	/** 最后一次访问积分商城时间 **/
	public String getLastScoreMallTime() {
		return getString(TAG_LAST_SCORE_MALL_TIME, "");
	}

	/** 设置最后一次访问积分商城时间 **/
	public boolean setLastScoreMallTime(String time) {
		return putString(TAG_LAST_SCORE_MALL_TIME, time) > 0;
	}

	private static final String TAG_SIDEBAR_HUODONG_UPDATETIME = "huodong_updatetime";

	/** 取得 活动 更新时间 **/
	public String getHuodongUpdateTime(String turn) {
		// The key is the prefix plus turn; for example "2" gives "huodong_updatetime2".
		return getString(TAG_SIDEBAR_HUODONG_UPDATETIME + String.valueOf(turn), null);
	}

	/** 保存 活动 更新时间 **/
	public boolean setHuodongUpdateTime(String updateTime, String turn) {
		return putString(
				TAG_SIDEBAR_HUODONG_UPDATETIME + String.valueOf(turn), updateTime) > 0;
	}

	private static final String TAG_SIDEBAR_HUODONG_HOT = "huodong_hot";

	/** 是否有活动 **/
	public String getHuodongHot(String turn) {
		// Returns null when that turn has no entry.
		return getString(TAG_SIDEBAR_HUODONG_HOT + String.valueOf(turn), null);
	}

	/** 设置是否有活动 **/
	public boolean setHuodongHot(String hot, String turn) {
		return putString(TAG_SIDEBAR_HUODONG_HOT + String.valueOf(turn), hot) > 0;
	}

	private static final String TAG_SIDEBAR_HUODONG_ID = "huodong_id";

	/** 按id取得是否有活动 **/
	public String getHuodongHotById(String id) {
		// Defaults to "true", so an id that has never been stored reads as having an activity
		// until "false" or other text is written for it.
		return getString(TAG_SIDEBAR_HUODONG_ID + String.valueOf(id), "true");
	}

	/** 按id设置是否有活动 **/
	public boolean setHuodongHotById(String hot, String id) {
		return putString(TAG_SIDEBAR_HUODONG_ID + String.valueOf(id), hot) > 0;
	}
	

	
}
