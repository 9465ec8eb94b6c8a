/*
 * Collects the event id strings used for usage analytics calls and offers onResume, onPause and
 * three onEvent overloads. Each onEvent takes a context and an event id, optionally with a label
 * string or a key-value map. Every one of these method bodies is empty, so calls return at once
 * and record nothing.
 */
package com.pelrotra.sfreader.utils;

import android.content.Context;

import java.util.HashMap;

public class UmengUtil {

    /**
     * Event ids are plain strings passed as eventID. Their values mix styles: snake_case for most,
     * and capitalized words for the reading-menu, download and app-recommend ones. Copy the
     * constant rather than retyping its value.
     */
    public static final String EVENT_ID_OPEN_TTS = "tts";
    public static final String EVENT_ID_BOOKSHELF_PULL_DOWN = "bookshelf_pull_down";
    public static final String EVENT_ID_ADD_TO_BOOKSHELF = "add_to_bookshelf";
    public static final String EVENT_ID_MAGAZINE_SERIES = "magazine_series";
    public static final String EVENT_ID_INTRO_CHANNEL_CLICK = "intro_channel_click";
    public static final String EVENT_ID_EMP_VALIDATE_CLICK = "emp_validate_click";
    public static final String EVENT_ID_EMP_VALIDATE_SMS_SUCCESS = "emp_validate_sms_success";
    public static final String EVENT_ID_EXCEPTION = "catched_exception";
    public static final String EVENT_ID_BOOKSHELF_POPUP_AD = "bookshelf_popup_ad"; // 弹窗广告
    public static final String EVENT_ID_BOOKSHELF_POPUP_AD_CLICK = "bookshelf_popup_ad_click";
    public static final String EVENT_ID_CLICK_BUTTON = "click_button";
    public static final String EVENT_ID_OPEN_EMP_VALIDATE_DIALOG = "open_emp_validate_dialog";
    public static final String EVENT_ID_COMMON = "common_event";
    /**点击注释或加点小标*/
	public static final String EVENT_ID_CLICKBOOKNOTETIP = "clickBookNoteTip";
	/** 打开搜索*/
    public static final String EVENT_ID_SEARCH_FROM = "search_from";
    /**在线阅读，打开字符选择菜单*/
    public static final String EVENT_ID_OPENTEXTSELECTORMENU = "OpenTextSelectorMenu";
    /**在线阅读，字符选择菜单，加点*/
    public static final String EVENT_ID_TEXTSELECTORMENU_HIGHLIGHT = "TextSelectorMenu_Highlight"; 
    /**在线阅读，字符选择菜单，复制*/
    public static final String EVENT_ID_TEXTSELECTORMENU_COPY = "TextSelectorMenu_Copy"; 
    /**在线阅读，字符选择菜单，笔记*/
    public static final String EVENT_ID_TEXTSELECTORMENU_NOTE = "TextSelectorMenu_Note"; 
    /**在线阅读，字符选择菜单，变色笔*/
    public static final String EVENT_ID_TEXTSELECTORMENU_CHANGECOLOR = "TextSelectorMenu_ChangeColor"; 
    /**在线阅读，字符选择菜单，纠错*/
    public static final String EVENT_ID_TEXTSELECTORMENU_ERROR = "TextSelectorMenu_Error"; 
    /**在线阅读，字符选择菜单，分享*/
    public static final String EVENT_ID_TEXTSELECTORMENU_SHARE = "TextSelectorMenu_Share"; 
    
	/**下载文件*/
	public static final String EVENT_ID_DOWNLOADFILE = "Download_File"; 
	public static final String EVENT_ID_OPENAPPRECOMMEND = "OpenAppRecommend"; 

    private static final String APP_ID = "YOUR_UMENG_APP_KEY";
    private static final String DEFAULT_CHANNEL_ID = "pre_installed";

    /**
     * Empty, like onPause; the context is accepted but not read.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventID) {
    }

    /**
     * Nothing in the body reads labelsJsonStr, so the call has no effect.
     */
    public static void onEvent(Context context, String eventID, String labelsJsonStr) {
        
    }

    /**
     * The map is neither read nor kept.
     */
    public static void onEvent(Context context, String eventID, HashMap<String, String> map) {
        
    }


}
