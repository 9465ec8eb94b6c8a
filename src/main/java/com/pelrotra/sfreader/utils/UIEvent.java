/*
 * Carries an event name string and a payload object of any type between parts of the UI. The known
 * event names, two payload classes for buttons and integer codes for share results are kept
 * alongside. Each constant's value equals its own name except the two EVT_AUTO_BUY_SMILBOOK
 * entries, whose values end in CARTOON_SUCCESS and CARTOON_ERROR. Code that compares event strings
 * must therefore use the constants or those exact values.
 */
package com.pelrotra.sfreader.utils;

public class UIEvent {
    public static final String EVT_SWITCH_BOOKSTORE = "EVT_SWITCH_BOOKSTORE";
    public static final String EVT_SHELF_ADS_LOADED = "EVT_SHELF_ADS_LOADED";
    public static final String EVT_SHELF_ADS_HIDE = "EVT_SHELF_ADS_HIDE";
    public static final String EVT_DOWNLOAD_INFO_CHANGE = "EVT_DOWNLOAD_INFO_CHANGE";
    public static final String EVT_FONT_DOWNLOAD_INFO_CHANGE = "EVT_FONT_DOWNLOAD_INFO_CHANGE";
    public static final String EVT_AUTO_BUY_SMILBOOK_SUCCESS = "EVT_AUTO_BUY_CARTOON_SUCCESS";
    public static final String EVT_AUTO_BUY_SMILBOOK_ERROR = "EVT_AUTO_BUY_CARTOON_ERROR";
    public static final String EVT_FAVORITE_DELETED = "EVT_FAVORITE_DELETED";
    public static final String EVT_SHOW_BOOK_STORE = "EVT_SHOW_BOOK_STORE";
    public static final String EVT_HIDE_BOOK_STORE = "EVT_HIDE_BOOK_STORE";
    public static final String EVT_GIFT_BOOK_BUY = "EVT_GIFT_BOOK_BUY";
    public static final String EVT_GIFT_BOOK_RESULT = "EVT_GIFT_BOOK_RESULT";
    public static final String EVT_GIFT_BOOK_PRICE = "EVT_GIFT_BOOK_PRICE";
    public static final String EVT_OPERATION_ADS_LOADED = "EVT_OPERATION_ADS_LOADED";
    public static final String EVT_SCROLL_TO_BOOKSTORE = "EVT_SCROLL_TO_BOOKSTORE";
    /** 分享链接的结果*/
    public static final String EVT_SHARE_LINK_RESULT = "EVT_SHARE_LINK_RESULT";
    public static final String EVT_EXPAND_TITLE = "EVT_EXPAND_TITLE";
    public static final String EVT_SWITCH_MAIN = "EVT_SWITCH_MAIN";
    public static final String EVT_SIDEBAR_RESTORE = "EVT_SIDEBAR_RESTORE";
    public static final String EVT_SHOW_ACCOUNTMANAGER = "EVT_SHOW_ACCOUNTMANAGER";
    public static final String EVT_UPDATE_PERSON_INFO = "EVT_UPDATE_PERSON_INFO";
    public static final String EVT_CLEAR_CACHE_DONE = "EVT_CLEAR_CACHE_DONE";
    public static final String EVT_CALC_CACHE_SIZE = "EVT_CALC_CACHE_SIZE";
    public static final String EVT_SEND_LEFT_BITTON_NUM = "EVT_SEND_LEFT_BITTON_NUM";
    public static final String EVT_SHOW_MSG = "EVT_SHOW_MSG";
    public static final String EVT_FRAGMENT_SCROLL_TO_MAIN = "EVT_FRAGMENT_SCROLL_TO_MAIN";
    public static final String EVT_UPDATE_USER_REWARD_LIST = "EVT_UPDATE_USER_REWARD_LIST";
    public static final String EVT_CONTENT_TYPE_GOTTEN = "EVT_CONTENT_TYPE_GOTTEN";    //已获取到contentType
    public static final String EVT_NOTIFY_PROPERTY_CHANGE = "EVT_NOTIFY_PROPERTY_CHANGE";
    
    public static final String EVT_BUY_CHAPTER_SUCCESS = "EVT_BUY_CHAPTER_SUCCESS";//已购买章节
    /**
     * Payload that turns one button, picked by the which index, on or off.
     */
    public static class ButtonEnable {
        public int which;
        public boolean enable;  //true为可用，false不可用
        
        public ButtonEnable(int which, boolean enable) {
            this.which = which;
            this.enable = enable;
        }
    }
    /**
     * Payload describing one button's tip text plus its icon and background resource ids.
     */
    public static class ButtonInfo {
        public int which;
        public String tip;
        public int icon;
        public int bgRes;
        
        public ButtonInfo(int which, String tip, int icon, int bgRes) {
            this.which = which;
            this.tip = tip;
            this.icon = icon;
            this.bgRes = bgRes;
        }
    }
    /**
     * Four distinct codes 0 to 3: the WX OK and FL pair is 0 and 1, and the YX pair is 2 and 3.
     * value / 2 therefore tells the pair and value % 2 tells OK from FL.
     */
    public static final int PARAM_SHARE_LINK_RESULT_WX_OK = 0;
    public static final int PARAM_SHARE_LINK_RESULT_WX_FL = 1;
    public static final int PARAM_SHARE_LINK_RESULT_YX_OK = 2;
    public static final int PARAM_SHARE_LINK_RESULT_YX_FL = 3;
    
    /**
     * Package-private fields; code outside this package goes through the getters and setters.
     */
    String event;
    Object object;

    /**
     * Either argument may be null; nothing is checked.
     */
    public UIEvent(String event, Object object) {
        this.event = event;
        this.object = object;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

}
