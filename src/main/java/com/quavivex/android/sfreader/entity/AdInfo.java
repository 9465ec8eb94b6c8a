/*
 * Constants for in-feed ads: a download URL and an Android package name for each of two promoted
 * apps, and the integer ad-type codes that choose which of those apps is shown.
 */
package com.quavivex.android.sfreader.entity;

public class AdInfo {

    public static final String DOWNLOAD_URL_TTS = "http://tingshu.example/s/?u=1069";  // 云听下载链接
    public static final String PKG_NAME_TTS = "com.anysoft.tyyd"; // 云听

    public static final String DOWNLOAD_URL_ECP = "http://203.0.113.10/enterprise/ECP_wap_YD.apk";  // 小蝴蝶下载链接
    public static final String PKG_NAME_ECP = "com.quavivex.android.ecp";                   // 小蝴蝶

    //  内插广告类型：0为都展示，1云听，2小蝴蝶
    public static final int AD_TYPE_ALL = 0;
    public static final int AD_TYPE_TTS = 1;
    public static final int AD_TYPE_ECP = 2;
    public static final int AD_TYPE_NONE = -1;
}
