/*
 * Holds string constants for the customer-service chat: the page address that chat opens, and the
 * keys under which user and device details are labelled. TAG_PUBLIC_ keys are short lower-case
 * English words. TAG_PRIVATE_ keys and the source, device and channel keys are Chinese or
 * upper-case display labels.
 */
package com.norsavik.android.sfreader.constant;

/**
 * 美洽客服
 */
public final class MeChatConstant {

    /**
     * The eid query parameter selects the enterprise account the standalone chat page loads for.
     */
    public static String ME_CHAT_URL = "https://eco-api.meiqia.com/dist/standalone.html?eid=MEIQIA_ENTERPRISE_ID";

    public static String TAG_PUBLIC_NAME = "name";
    public static String TAG_PUBLIC_SEX = "gender";
    public static String TAG_PUBLIC_AGE = "age";
    public static String TAG_PUBLIC_TELEPHONE = "tel";
    public static String TAG_PUBLIC_QQ = "qq";
    public static String TAG_PUBLIC_EMAIL = "email";
    public static String TAG_PUBLIC_WEIBO = "weibo";
    public static String TAG_PUBLIC_WEIXIN = "weixin";
    public static String TAG_PUBLIC_ADDRESS = "address";
    public static String TAG_PUBLIC_COMMENT = "comment";
    /**
     * These keys are literal label text rather than field names, so any code that matches or shows
     * them must use these exact strings.
     */
    public static String TAG_PRIVATE_USER_ID = "用户id";
    public static String TAG_PRIVATE_NICK_NAME = "昵称";
    public static String TAG_PRIVATE_READ_POINT = "总阅点数";
    public static String TAG_PRIVATE_CHARGE_READ_POINT = "充值阅点数";
    public static String TAG_PRIVATE_GIFT_CHARGE_READ_POINT = "体验阅点数";
    public static String TAG_PRIVATE_GIFT_OVERDUE_READ_POINT = "即将过期阅点数";
    public static String TAG_PRIVATE_LEVEL = "等级";
    public static String TAG_PRIVATE_BIRTHDAY = "生日";
    public static String TAG_PRIVATE_vipLevel = "vip等级";
    public static String TAG_PRIVATE_CONSUME_LEVEL = "用户消费等级";
    public static String TAG_PRIVATE_FACE_URL = "头像地址";
    public static String TAG_PRIVATE_IS_SYS_FACE = "是否系统头像";
    public static String TAG_PRIVATE_EXPERIENCE = "经验";
    public static String TAG_FROM = "来自于";
    /**
     * IMSI and IMEI are the standard abbreviations for the subscriber and device identifiers of a
     * mobile handset.
     */
    public static String TAG_IMSI = "IMSI";
    public static String TAG_IMEI = "IMEI";
    public static String TAG_CHANNEL_ID = "渠道Id";
}
