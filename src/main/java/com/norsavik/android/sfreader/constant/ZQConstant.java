/*
 * Defines the int and String constants the app shares, in blocks: event codes offset from a base
 * of 1, activity request codes offset from 0x3000, fragment types derived from one event code,
 * data keys, book type and status values, XML node types and list refresh states. Most int values
 * are written as a base plus an offset, so the real number is the sum, and changing a base moves
 * every constant built on it. The class has no methods and no state, so only the values matter to
 * the code that compares against them.
 */
package com.norsavik.android.sfreader.constant;

/**
 * 应用中使用的常量
 *
 */
public final class ZQConstant {

    /**************************************
     *        应用事件
     **************************************/

    private static final int ZQ_EVENT_START = 0x00000001;

    //登出
    public static final int ZQ_EVENT_LOGOUT = ZQ_EVENT_START + 1;

    /**
     * With ZQ_EVENT_START equal to 1, each event constant's value is its offset plus one; this one
     * is 1 + 2 = 3.
     */
    public static final int ZQ_EVENT_SCROLLER_FLINGBACK = ZQ_EVENT_START + 2;

    //刷新结果
    public static final int ZQ_EVENT_LISTVIEW_REFRESHRESULT = ZQ_EVENT_START + 3;

    //LISTVIEW加载开始
    public static final int ZQ_EVENT_LISTVIEW_LOADSTART = ZQ_EVENT_START + 4;

    //LISTVIEW加载结果
    public static final int ZQ_EVENT_LISTVIEW_LOADRESULT_OK = ZQ_EVENT_START + 5;
    /**
     * The three load outcomes take consecutive values 6, 7 and 8 (1 + 5, 1 + 6, 1 + 7).
     */
    public static final int ZQ_EVENT_LISTVIEW_LOADRESULT_NODATA = ZQ_EVENT_START + 6;
    public static final int ZQ_EVENT_LISTVIEW_LOADRESULT_FAIL = ZQ_EVENT_START + 7;

    //切换PAGER
    public static final int ZQ_EVENT_SWITCH_PAGER = ZQ_EVENT_START + 8;

    //TOP-SHARE点击
    public static final int ZQ_EVENT_TOPSHARE_CLICK = ZQ_EVENT_START + 9;

    //书架顶部"我"点击
    public static final int ZQ_EVENT_CLICK_SHELFTOPME = ZQ_EVENT_START + 19;

    /**
     * 初始化数据
     */
    public static final int ZQ_EVENT_HANDLE_INITDATA = ZQ_EVENT_START + 12;

    /**
     * Offsets are declared out of order here: +19 appears above, and +12 comes before +10 and +11,
     * so scan the whole block before picking a new offset.
     */
    public static final int ZQ_EVENT_START_LOGINACTIVITY = ZQ_EVENT_START + 10;

    public static final int ZQ_EVENT_START_PAGEGUIDEACTIVITY = ZQ_EVENT_START + 11;

    public static final int ZQ_EVENT_START_QYCARDACTIVITY = ZQ_EVENT_START + 13;

    public static final int ZQ_EVENT_START_MAINACTIVITY = ZQ_EVENT_START + 14;

    public static final int ZQ_EVENT_START_REGISTERACTIVITY = ZQ_EVENT_START + 15;

    public static final int ZQ_EVENT_FINISH_SELFACTIVITY = ZQ_EVENT_START + 16;

    public static final int ZQ_EVENT_START_FINDPASSWORDACTIVITY = ZQ_EVENT_START + 17;

    public static final int ZQ_EVENT_START_NEWSDETAILACTIVITY = ZQ_EVENT_START + 18;

    public static final int ZQ_EVENT_START_SEARCHACTIVITY = ZQ_EVENT_START + 20;

    public static final int ZQ_EVENT_START_USERINFOACTIVITY = ZQ_EVENT_START + 21;

    public static final int ZQ_EVENT_FUNCTION_STARTTRIMSHELF = ZQ_EVENT_START + 22;

    public static final int ZQ_EVENT_FUNCTION_ENDTRIMSHELF = ZQ_EVENT_START + 23;

    public static final int ZQ_EVENT_FUNCTION_WIFITRANSFER = ZQ_EVENT_START + 24;

    public static final int ZQ_EVENT_FUNCTION_EYEPROTECT = ZQ_EVENT_START + 25;

    public static final int ZQ_EVENT_START_MODIFYNAMEACTIVITY = ZQ_EVENT_START + 26;

    public static final int ZQ_EVENT_START_MODIFYPWDACTIVITY = ZQ_EVENT_START + 27;

    public static final int ZQ_EVENT_START_PUSHSETACTIVITY = ZQ_EVENT_START + 28;

    public static final int ZQ_EVENT_WINDOWFOCUS_CHANGED = ZQ_EVENT_START + 29;

    public static final int ZQ_EVENT_START_ABOUTACTIVITY = ZQ_EVENT_START + 30;

    public static final int ZQ_EVENT_START_FEEDBACKACTIVITY = ZQ_EVENT_START + 31;

    public static final int ZQ_EVENT_START_RECOMMENDMOREACTIVTY = ZQ_EVENT_START + 32;

    public static final int ZQ_EVENT_START_CLASSIFYINFOACTIVTIY = ZQ_EVENT_START + 33;

    public static final int ZQ_EVENT_CLASSIFYINFO_CLICKTAG = ZQ_EVENT_START + 34;

    public static final int ZQ_EVENT_START_USEREXPERIENCEACTIVTY = ZQ_EVENT_START + 35;

    public static final int ZQ_EVENT_SEARCHBOOK_CLICKHOTTAG = ZQ_EVENT_START + 36;

    public static final int ZQ_EVENT_START_CLOUDREADACTIVITY = ZQ_EVENT_START + 37;

    public static final int ZQ_EVENT_START_CLOUDMOREACTIVITY = ZQ_EVENT_START + 38;

    public static final int ZQ_EVENT_START_INFORMATIONMOREACTIVITY = ZQ_EVENT_START + 39;

    public static final int ZQ_EVENT_START_INFORMATIONDETAILACTIVITY = ZQ_EVENT_START + 40;

    public static final int ZQ_EVENT_START_INFORMATIONDETAILWEBACTIVITY = ZQ_EVENT_START + 41;

    public static final int ZQ_EVENT_START_MAGAZINEMOREACTIVITY = ZQ_EVENT_START + 42;

    public static final int ZQ_EVENT_START_BOOKINFOACTIVITY = ZQ_EVENT_START + 43;

    public static final int ZQ_EVENT_START_BOOKCATALOGACTIVITY = ZQ_EVENT_START + 44;

    public static final int ZQ_EVENT_START_BOOKCOMMENTACTIVITY = ZQ_EVENT_START + 45;

    public static final int ZQ_EVENT_START_BOOKSPECIALACTIVITY = ZQ_EVENT_START + 45;

    public static final int ZQ_EVENT_START_USERMESSAGEACTIVITY = ZQ_EVENT_START + 46;

    public static final int ZQ_EVENT_START_USERINTEGRALACTIVTY = ZQ_EVENT_START + 47;

    public static final int ZQ_EVENT_START_USERTASKACTIVTY = ZQ_EVENT_START + 48;

    public static final int ZQ_EVENT_START_USERTASKINFOACTIVTY = ZQ_EVENT_START + 49;

    public static final int ZQ_EVENT_START_USERNOTEACTIVTY = ZQ_EVENT_START + 50;

    public static final int ZQ_EVENT_START_USERNOTEINFOACTIVTY = ZQ_EVENT_START + 51;

    public static final int ZQ_EVENT_START_MODIFYUSERNOTEACTIVTY = ZQ_EVENT_START + 52;

    public static final int ZQ_EVENT_START_STARTCHECKVERSION = ZQ_EVENT_START + 53;

    public static final int ZQ_EVENT_START_SYSTEMNOTICEACTIVITY = ZQ_EVENT_START + 54;

    public static final int ZQ_EVENT_DELETE_SYSTEMMESSAGE = ZQ_EVENT_START + 55;

    public static final int ZQ_EVENT_DELETE_ENTERPRISEMESSAGE = ZQ_EVENT_START + 56;

    /**
     * Offset 57 is the largest in the event block, giving value 58; the next unused offset is 58.
     */
    public static final int ZQ_EVENT_UPDATE_SHELF_AVATARNEWINDICATOR = ZQ_EVENT_START + 57;

    /**************************************
     *        用户事件
     **************************************/

    public static final int ZQ_EVENT_USER_START = 0x00001000;

    /**************************************
     *        REQUEST-CODE
     **************************************/

    private static final int ZQ_REQUESTCODE_START = 0x00003000;

    /**
     * 登录-书架
     */
    public static final int ZQ_LOGIN_REQUESTCODE_FOR_BOOKSHELF = ZQ_REQUESTCODE_START + 2;

    /**
     * 登录-书籍信息
     */
    public static final int ZQ_LOGIN_REQUESTCODE_FOR_BOOKINFO = ZQ_REQUESTCODE_START + 3;

    /**
     * 登录-播放界面时
     */
    public static final int ZQ_LOGIN_REQUESTCODE_FOR_PLAYER = ZQ_REQUESTCODE_START + 1;

    /**
     * 登录-书籍评论时
     */
    public static final int ZQ_LOGIN_REQUESTCODE_FOR_BOOKCOMMENT = ZQ_REQUESTCODE_START + 4;

    /**
     * 注册
     */
    public static final int ZQ_REQUESTCODE_FOR_REGISTER = ZQ_REQUESTCODE_START + 5;

    /**
     * Request codes run from 0x3001 (12289) to 0x3018 (12312). Offsets 1 through 24 are each used
     * exactly once, though not in declaration order, so a new code should take offset 25.
     */
    public static final int ZQ_REQUESTCODE_FOR_GUIDANCESUBSCRIBE = ZQ_REQUESTCODE_START + 6;

    public static final int ZQ_REQUESTCODE_FOR_GUIDANCEMOREINFO = ZQ_REQUESTCODE_START + 7;
    public static final int ZQ_REQUESTCODE_FOR_CAPTUREIMAGE = ZQ_REQUESTCODE_START + 8;
    public static final int ZQ_REQUESTCODE_FOR_GETLOCALIMAGE = ZQ_REQUESTCODE_START + 9;
    public static final int ZQ_REQUESTCODE_FOR_CROPIMAGE = ZQ_REQUESTCODE_START + 10;
    public static final int ZQ_REQUESTCODE_FOR_ZQSWREADER = ZQ_REQUESTCODE_START + 11;
    public static final int ZQ_REQUESTCODE_FOR_GETMODIFYNAME = ZQ_REQUESTCODE_START + 12;
    public static final int ZQ_REQUESTCODE_FOR_BOOKCOMMENT = ZQ_REQUESTCODE_START + 13;
    public static final int ZQ_REQUESTCODE_FOR_USERNOTE = ZQ_REQUESTCODE_START + 14;
    public static final int ZQ_REQUESTCODE_FOR_USERNOTEINFO = ZQ_REQUESTCODE_START + 15;
    /**
     * Offset 16 is skipped in this run because ZQ_REQUESTCODE_FOR_BOOKINFO further down holds it.
     */
    public static final int ZQ_REQUESTCODE_FOR_WIFITRANSFER = ZQ_REQUESTCODE_START + 17;
    public static final int ZQ_REQUESTCODE_FOR_CLASSIFYINFO = ZQ_REQUESTCODE_START + 18;
    /**
     * 书架-个人信息
     */
    public static final int ZQ_REQUESTCODE_FOR_USERINFO = ZQ_REQUESTCODE_START + 21;
    /**
     * 个人资料-消息
     */
    public static final int ZQ_REQUESTCODE_FOR_USERMESSAGE = ZQ_REQUESTCODE_START + 19;

    /**
     * 登录-云阅读
     */
    public static final int ZQ_REQUESTCODE_FOR_CLOUDREAD = ZQ_REQUESTCODE_START + 22;

    /**
     * 搜索
     */
    public static final int ZQ_REQUESTCODE_FOR_SEARCH = ZQ_REQUESTCODE_START + 23;

    /**
     * 登录-云更多
     */
    public static final int ZQ_REQUESTCODE_FOR_CLOUDMORE = ZQ_REQUESTCODE_START + 24;

    /**
     * 登录-书籍信息时专题
     */
    public static final int ZQ_REQUESTCODE_FOR_BOOKSPECIAL = ZQ_REQUESTCODE_START + 20;

    /**
     * 登录-书籍信息时
     */
    public static final int ZQ_REQUESTCODE_FOR_BOOKINFO = ZQ_REQUESTCODE_START + 16;


    /**************************************
     *        Fragment-Const
     **************************************/

    public static final int ZQ_FRAGMENT_TYPE_SHELF = ZQ_EVENT_CLASSIFYINFO_CLICKTAG - 19;

    /**
     * The fragment types hang off ZQ_EVENT_CLASSIFYINFO_CLICKTAG: (1 + 34) - 19 = 16 for SHELF, so
     * NEWS, CITY and CLUB are 17, 18 and 19. Changing that event constant shifts all four.
     */
    public static final int ZQ_FRAGMENT_TYPE_NEWS = ZQ_FRAGMENT_TYPE_SHELF + 1;

    public static final int ZQ_FRAGMENT_TYPE_CITY = ZQ_FRAGMENT_TYPE_SHELF + 2;

    public static final int ZQ_FRAGMENT_TYPE_CLUB = ZQ_FRAGMENT_TYPE_SHELF + 3;


    /**************************************
     *        数据存储Key
     **************************************/

    public static final String ZQ_DATA = "zq_data";

    /**
     * The keys in this block are plain "zq_" strings. A value stored under one key is found again
     * only by the same exact text, so renaming a string breaks any lookup still using the old one.
     */
    public static final String ZQ_NOTE_ID = "zq_note_id";

    public static final String ZQ_NOTE_INFO_ID = "zq_note_info_id";

    public static final String ZQ_NOTE_INFO_TEXT = "zq_note_info_text";

    public static final String ZQ_TASK_ID = "zq_task_id";

    public static final String ZQ_TASK_NAME = "zq_task_name";

    public static final String ZQ_SORT_ID = "zq_sort_id";

    public static final String ZQ_FROMPAGE = "zq_frompage";

    public static final String ZQ_COLUMN_ID = "zq_column_id";

    public static final String ZQ_COLUMN_NAME = "zq_column_name";

    public static final String ZQ_USERCODE = "zq_usercode";

    public static final String ZQ_PASSWORD = "zq_password";

    public static final String ZQ_WEB_URL = "zq_web_url";

    public static final String ZQ_FROM_NOTI_D = "zq_from_noti_d";

    public static final String ZQ_FROM_NOTI_N = "zq_from_noti_n";

    public static final String ZQ_INTENT_NOTI = "zq_intent_noti";

    public static final String ZQ_BOOKINFO = "zq_bookinfo";

    /**************************************
     *        BOOK-INFO
     **************************************/

    public static final int ZQ_BOOK_TYPE_BOOK = 1;

    /**
     * Book types run 1 to 5 with no gaps.
     */
    public static final int ZQ_BOOK_TYPE_VOICE = 2;

    public static final int ZQ_BOOK_TYPE_MAGAZINE = 3;

    public static final int ZQ_BOOK_TYPE_MAGAZINE_STREAM = 4;

    public static final int ZQ_BOOK_TYPE_CARTOON = 5;

    /**
     * Status values start at 2 and share numbers with the type values above, so ONLINE 2 equals
     * VOICE 2. A type and a status can only be told apart by which field holds them.
     */
    public static final int ZQ_BOOK_STATUS_ONLINE = 2;

    public static final int ZQ_BOOK_STATUS_OFFLINE = 3;

    public static final int ZQ_BOOK_STATUS_LOCAL = 4;

    public static final int ZQ_BOOK_RECOMMENDED = 5;

    /**
     * Value 10 leaves a gap after RECOMMENDED 5; no constant in this block uses 6 to 9.
     */
    public static final int ZQ_BOOK_SHELFENTRACNE = 10;

    /**************************************
     *        XML-NODE-TYPE
     **************************************/

    public static final int XML_NODE_TYPE_ELEMENT = 1;

    /**
     * Values 1 to 6 match the W3C DOM Node type codes (ELEMENT_NODE through ENTITY_NODE), so they
     * can be compared directly with the result of Node.getNodeType().
     */
    public static final int XML_NODE_TYPE_ATTRIBUTE = 2;

    public static final int XML_NODE_TYPE_TEXT = 3;

    public static final int XML_NODE_TYPE_CDATA = 4;

    public static final int XML_NODE_TYPE_ENTITYREF = 5;

    public static final int XML_NODE_TYPE_ENTITY = 6;

    /**************************************
     *        REFRESH-LISTVIEW-TYPE
     **************************************/

    public static final int STATE_PULL = 0;

    /**
     * The four refresh states are 0 to 3 and are distinct only within this block; STATE_RELEASE 1
     * equals ZQ_BOOK_TYPE_BOOK 1.
     */
    public static final int STATE_RELEASE = 1;

    public static final int STATE_LOADING = 2;

    public static final int STATE_DONE = 3;

}
