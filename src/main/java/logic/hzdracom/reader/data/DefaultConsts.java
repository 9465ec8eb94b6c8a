/*
 * Collects names and numbers the app shares between components: database names and version,
 * provider authorities, a broadcast action, page addresses, bundle and preference key strings, and
 * integer message codes that tell a UI which result arrived. Every field is static final, so these
 * int and String values are compile-time constants copied into the classes that use them, and
 * those classes keep an old value until they are recompiled. Most message codes are hex literals
 * from 0x1000 upward. Some blocks are computed from an earlier code plus an offset, so moving a
 * base code shifts every code built on it. The codes from 0x1000 to 0x1094 declared here do not
 * repeat, so a new code must be checked against both the literal and the derived values.
 */
package logic.hzdracom.reader.data;

import logic.shared.local.data.NoFormateConsts;

public class DefaultConsts extends NoFormateConsts {
	//数据库相关
	public static final String dbName_Reader = "surfingreader.db";
	public static final String dbName_Analytics = "analytics";
	/**
	 * The version is an int constant, so code compiled against an older copy keeps the old number
	 * until it is rebuilt.
	 */
	public static final int dbVersion = 8;
	public static final String FROM_TAG = "from_tag";
	/**
	 * The reader and analytics authorities are two distinct strings, so the two stores are
	 * addressed separately.
	 */
	public static final String AUTHORITY_READER = "com.norsavik.android.sfreader10000492.PROVIDER_READER";
	public static final String AUTHORITY_ANALYTICS = "com.norsavik.android.sfreader10000492.PROVIDER_ANALYTICS";
	/**
	 * Broadcast action text; any sender and receiver must use this exact value, because actions
	 * are matched as whole strings.
	 */
	public static final String BOOKSHELF_DATA_CHANGE_BROADCAST = "com.sfread.android.datachange";
	public static final String COMMENT_TARGET_TYPE = "targetType";
	public static final String COMMENT_TARGET_VALUE = "targetValue";
	public static final String COMMENT_NUM = "commentNum";
	public static final String DISCLAIMER_URL = "http://203.0.113.10/static/disclaimer.html";
	public static final String HELP_URL = "http://kf.pelrotra.com/forum.php?mod=guide&view=hot&mobile=2&clientfrom=49";
	public static final String JS_NAME = "zqreader";//与h5交互参数,js和java连接点
	public static final String TAG = "QY";
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	public static final String EXCEPTION_LOGIN_STRING = "zqsw_exception_login_string";
	/**
	 * The delay is the plain number 5000; its unit depends on the code that consumes it.
	 */
	public static final int BANNER_CHANGE_TIME = 5000;
	/**
	 * ADD (0) and DELETE (1) are small values outside the 0x1000 message range. ADD shares the
	 * value 0 with TAG_LOGIN.
	 */
	public static final int ADD = 0x0000;//添加标识
	public static final int DELETE = 0x0001;//删除标识
	/**
	 * The Java name and the stored key text differ: has_refresh_news_b stores under
	 * "has_refresh_news", not under the field name.
	 */
	public static final String has_refresh_news_b = "has_refresh_news";
	public static final String news_all_read_b = "news_all_read";
	public static final String read_news_url_s = "read_news_url_s";
	/**
	 * The suffix in a field name does not follow a fixed rule in the key text: donotification_b
	 * keeps "_b", has_refresh_news_b drops it, and book_cover_b becomes "book_cover_byte". Always
	 * reference the field instead of retyping the string.
	 */
	public static final String donotification_b = "donotification_b";
	/**
	 * 消息字段
	 */
	public static final String sms_s = "sms";
	/**
	 * The key text is "annoation_type". Readers must use exactly this spelling, because any other
	 * spelling is a different key.
	 */
	public static final String annoation_type_s = "annoation_type";
	public static final String code_s = "code";
	public static final String from_page = "frompage";
	public static final String result_b = "result";
	public static final String body_s = "body";
	public static final String ok_b = "ok";
	public static final String bookfile_path_s = "bookfilePath";
	/**
	 * Here too the key text differs from the field name: bookid_l is "bookid" and name_s_array is
	 * "nameArray".
	 */
	public static final String bookid_l = "bookid";
	public static final String name_s_array = "nameArray";
	public static final String author_s_array = "authorArray";
	public static final String charset_s_array = "charsetArray";
	public static final String path_s_array = "pathArray";
	public static final String type_i_array = "typeArray";
	public static final String cover_s_array = "coverArray";
	public static final String last_time_l_array = "lastTimeArray";
	public static final String last_pagetitle_s_array = "lastpageTitleArray";
	public static final String last_page_i_array = "lastpageArray";
	public static final String last_chapter_i_array = "lastChapterArray";
	/**
	 * book_name ("book_name") and book_name_s below ("bookName") are two separate keys, so a value
	 * stored under one is not found under the other.
	 */
	public static final String book_name = "book_name";
	public static final String chapterId_index_i = "chapterIdIndex_i";

	public static final String drm_tickets_data = "drm_tickets_data";
	//广告字段
	public static final String banner_size_i = "banner_size";
	public static final String banner_position_i = "banner_position";
	public static final String key = "key";
	public static final String sample_s = "sample";

	// 用于判断当前网络状态是否可以访问AP
	public static final String apNotConnected_b = "apNotConnected";
	public static final String timeout_b = "timeout";
	public static final String resultCode_i = "resultCode_i";
	public static final String book_contentId_s = "bookContentId";
	public static final String book_chapterId_s = "bookChapterId";
	public static final String book_contentType_s = "bookContentType";
	public static final String book_store_s = "isBookStore";// 是否为从书城下载
	public static final String book_chapterIndex_i = "bookChapterIndex";
	public static final String download_book_tag = "download_book_tag";
	public static final String book_cover_b  = "book_cover_byte";

	//标记去向
	public static final int TAG_LOGIN = 0;
	//复刻书店属性
	public static final String book_name_s = "bookName";
	public static final String book_rank_type_s = "bookRankType";
	public static final String book_sort_type_s = "bookSortType";
	/**
	 * book_type_s is the key "bookType", while type_i_array is "typeArray"; the two keys are
	 * unrelated.
	 */
	public static final String book_type_s = "bookType";
	public static final String book_introduce_s = "bookIntroduce";
	public static final String book_words_s = "bookWords";
	public static final String book_price_s = "bookPrice";
	public static final String book_author_s = "bookAuthor";
	public static final String special_topic_title_s = "specialTopicTitle";
	public static final String special_topic_content_s = "specialTopicContent";

    //设置uuid
	public static final String uuid_s = "uuid";


	//监听编码
	public static final int UPDATEUI_START = 0x1000;
	/**
	 * The codes count up by one from UPDATEUI_START (0x1000), so this is 0x1001. The uppercase 0X
	 * prefix in some literals is the same hex notation.
	 */
	public static final int UPDATEUI_GET_BOOK_SHELF_BOOKS = 0x1001;
	public static final int UPDATEUI_ADD_BOOK_SHELF_BOOKS = 0x1002;
	public static final int UPDATEUI_ADD_BOOK_SHELF_BOOKS_IN_SCAN_PAGE = 0X1003;
	public static final int UPDATEUI_MOVE_BOOK_FROM_SHELF_BOOKS = 0x1004;
	public static final int UPDATEUI_UPDATE_BOOK_LAST_READ_TIEM = 0x1005;
	public static final int UPDATEUI_READING_BOOK = 0x1006;
	public static final int UPDATEUI_ADD_BOOK_ANNOATION = 0x1007;
	public static final int UPDATEUI_DELETE_BOOK_ANNOATION = 0x1008;
	public static final int UPDATEUI_GET_BOOK_MARK = 0x1009;
	public static final int UPDATEUI_GET_BOOK_NOTE = 0x100A;//获取笔记列表
	public static final int UPDATEUI_ALL_BOOK_NOTE = 0x100B;//获取所有笔记
	public static final int UPDATEUI_GET_CODE_SUCCESS = 0x100C;
	public static final int UPDATEUI_SET_PASSWORD_SUCCESS = 0x100D;//修改密码
	public static final int UPDATEUI_SAVE_ONLINE_BOOKMARK = 0x100E;
	public static final int UPDATEUI_DOWNLOADCONTENT_OK = 0x100F;
	public static final int UPDATEUI_DOWNLOAD_OFFLINE_BOOK = 0x1010;
	public static final int UPDATEUI_FACE_UPDATE_HEAD = 0x1011; //更新用户头像
	public static final int UPDATEUI_USERINFO_SEX = 0x1012;//更新用户性别
	public static final int UPDATEUI_CATALOGDETAIL = 0x1013;//专栏目录界面
	public static final int UPDATEUI_BOOKCOMMENT = 0x1014;//文章评论
	public static final int UPDATEUI_MODIFY_PASSWORD = 0x1015;//修改用户密码
	public static final int UPDATEUI_REGISTER_BACK = 0x1016;
	public static final int UPDATE_CTWAP_LOGIN_BACK = 0x1017;//CTWAP登录返回
	public static final int UDPATE_CTNET_GETUSERID = 0x1018;//CTNET获取userid
	public static final int UDPATE_CTNET_LOGIN = 0x1019;//CTNET登录
	public static final int UPDATEUI_MODIFY_NETNAME = 0X101A;//修改网名
	public static final int UPDATEUI_FACE_UPDATE_SEX = 0x101B;
	public static final int UDPATEUI_FACE_HEAD_TOBACK = 0X101C;
	public static final int UPDATEUI_READBOOKSTORE_BOOKINFO = 0X101D;
	public static final int UPDATEUI_READSHELFDETAIL_GETBOOKINFO = 0X101E;
	public static final int UPDATEUI_G_REGISTER = 0x101F;
	public static final int UPDATEUI_G_CHECK_PHONE = 0x1020;
	public static final int UPDATEUI_MAIN_GET_USERINFO = 0x1021;
	public static final int UPDATEUI_REMOVE_BOOK_FROMSHELF = 0x1022;//从书架删除书籍
	public static final int UPDATEUI_REGISTER_BACK_ERROR = 0x1023;
	public static final int UPDATE_CTWAP_LOGIN_BACK_ERROR = 0x1024;
	public static final int UDPATE_CTNET_REGISTER_BACK_ERROR = 0x1025;
	public static final int UDPATE_CTNET_GETUSERID_ERROR = 0x1026;
	public static final int UDPATE_CTNET_LOGIN_ERROR = 0x1027;
	public static final int UPDATEUI_G_REGISTER_ERROR = 0x1028;//G注册失败
	public static final int UPDATEUI_G_CHECK_PHONE_ERROR = 0x1029;
	public static final int UDPATEUI_ACCOUNT_PASSWORD = 0x102A;
	public static final int UPDATEUI_ACCOUNT_PASSWORD_ERROR = 0x102B;
	public static final int UPDATEUI_LOGIN_TRUE = 0x102C;//更新UI加载书架
	public static final int UPDATEUI_LOGIN_FALSE = 0x102D;//更新UI加载登录
	public static final int UPDATEUI_LOGIN_G_SUCCESS = 0x102E;
	public static final int UPDATEUI_DELETE_NEWS = 0x102F;//删除新闻
	/**
	 * The literals are not in numeric order here: 0x1031 and 0x1032 come before the splash code
	 * 0x1030. Only the values matter, not the order in the file.
	 */
	public static final int UPDATEUI_DIRECTORY_DOWNLOADCHAPTERINFO_OK = 0x1031;//专栏目录
	public static final int UPDATEUI_DIRECTORY_DOWNLOADCHAPTERINFO_ERROR = 0x1032;
	public static final int UPDATEUI_SPLASH_TIME_OUT = 0x1030;   //Splash 时间到
	public static final int UPDATEUI_GETNOTICE_INFO = 0x1033;

	/**
	 * The four reading-timeout codes take the consecutive values 0x1034 to 0x1037.
	 */
	public static final int UPDATEUI_READING_BOOK_TIMEOUT_1 = 0x1034;
	public static final int UPDATEUI_READING_BOOK_TIMEOUT_2 = 0x1035;
	public static final int UPDATEUI_READING_BOOK_TIMEOUT_3 = 0x1036;
	public static final int UPDATEUI_READING_BOOK_TIMEOUT_4 = 0x1037;
	public static final int UPDATEUI_GET_BOOKLIST = 0x1038;//获取book

	public static final int UPDATEUI_GET_ERROR = 0x1039;
	public static final int UPDATEUI_GETONEBOOK_BOOKNOTES = 0x103A;//1 获取笔记接口
	public static final int UPDATEUI_GETONEBOOK_BOOKNOTES2 = 0x103B;//2获取笔记接口
	public static final int UPDATEUI_GETCONTENTINFO_OK = 0x103C; //get Contents
	public static final int UPDATEUI_GETBANNERINFO_OK = 0x103D;//得到图片信息
	public static final int UPDATEUI_GETBANNERINFO_ERROR = 0x103E;
	public static final int UPDATEUI_READSHELF_GETADINFO_OK = 0x103F;//得到书架的广告页
	public static final int UPDATEUI_READSHELF_GETADINFO_ERROR = 0x1040;
	public static final int UPDATEUI_GETVERSIONINFO_OK = 0x1041;//版本更新
	public static final int UPDATEUI_GETVERSIONINFO_ERROR = 0X1042;
	public static final int UPDATEUI_QUERYBOOKS_RESULT_OK = 0x1043;//查询书
	public static final int UPDATEUI_QUERYBOOKS_RESULT_FAIL = 0X1044;
	public static final int UPDATEUI_QUERYBOOKS_RESULT_ERROR = 0x1045;
	public static final int UPDATEUI_AUTO_CHANGE_BANNER = 0x1046;
	public static final int UPDATEUI_ENTERPRISEJOURNAL_OK = 0x1047;
	public static final int UPDATEUI_ENTERPRISEJOURNAL_ERROR = 0x1048;
	public static final int UPDATEUI_ENTERPRISENEWS_OK = 0x1049;
	public static final int UPDATEUI_ENTERPRISENEWS_ERROR = 0x104A;
	public static final int UPDATEUI_ENTERPRISENEWSMORE_OK = 0x104B;
	public static final int UPDATEUI_ENTERPRISENEWSMORE_ERROR = 0x104C;
	public static final int UPDATEUI_ENTERPRISEJOURNALMORE_OK = 0x104D;
	public static final int UPDATEUI_ENTERPRISEJOURNALMORE_ERROR = 0x104E;
	public static final int UPDATEUI_MAGAZINE_TEXT = 0x104F;
	public static final int UPDATEUI_MAGAZINE_ONLINE_DOWNLOAD = 0x1050;
	public static final int UPDATEUI_GET_ALL_MESSAGE_SUCCESS = 0x1051;//获取所有消息成功
	public static final int UPDATEUI_GET_MESSAGE_EMPTY = 0x1052;//没有消息
	public static final int UPDATEUI_INSETT_MESSAGE_SUCCESS = 0X1053;//插入成功
	public static final int UPDATEUI_MESSAGE_READ_SUCCESS = 0X1054;//消息已阅读
	public static final int UPDATEUI_CHECK_MESSAGE_ALLREAD = 0X1055;//检查消息是否都阅读否
	public static final int UPDATEUI_GET_AUDIO_LIST_SUCCESS = 0X1056; //获取语音列表
	public static final int UPDATEUI_CURRENT_AUDIO_COMPELETE = 0X1057;//音频消息播放完成
    public static final int UPDATEUI_UPDATE_START_TIME = 0X1058;//更新学习时长
	public static final int UPDATEUI_UPDATE_START_TIME_COMPLETE = 0x1059;//更新学习时长返回
    public static final int UPDATEUI_GET_DRM_CONTENTTICKET = 0X105A;//获得drm内容ticket
	/**
	 * 0x105C is declared before 0x105B; each of the two values is used once.
	 */
	public static final int UPDATEUI_SPECIAL_GET_BOOKINFO = 0X105C;//专题获取书籍info
	public static final int GET_MESSAGE_SUCCESS = 0X105B;//获取消息成功

	public static final String MESSAGE = "message";

	//通知栏按钮
	public static final int NOTIFICATION_ITEM_BUTTON_LAST = 0x105D;
	public static final int NOTIFICATION_ITEM_BUTTON_NEXT = 0x105E;
	public static final int NOTIFICATION_ITEM_BUTTON_PLAY = 0x105F;
	public static final int NOTIFICATION_ITEM_BUTTON_CANCLE = 0x1060;
	public static final int UPDATEUI_USER_ACTIVATION_SUCCESS = 0x1061;//用户激活成功
	public static final int UPDATEUI_EXPLICITLOGION_SUCCESS = 0X1062;//显式登录成功
	/**
	 * Starting from 0x1062, this derived chain gives 0x1063, 0x1064, 0x1065, 0x1066 and 0x1067,
	 * each one more than the field above. Changing 0x1062 moves all five.
	 */
	public static final int UPDATEUI_FROM_NOTI_NEWS = UPDATEUI_EXPLICITLOGION_SUCCESS + 1;
	public static final int UPDATEUI_FROM_NEWS_TODETAIL = UPDATEUI_FROM_NOTI_NEWS + 1;
	public static final int UPDATEUI_CLOUD_COLUMN_READ = UPDATEUI_FROM_NEWS_TODETAIL + 1;
	public static final int UPDATEUI_CLOUDREAD = UPDATEUI_CLOUD_COLUMN_READ + 1;
	public static final int UPDATEUI_CLOUDREAD_MORE = UPDATEUI_CLOUDREAD + 1;
	/**
	 * This adds 2, not 1, so the value is 0x1069; 0x1068 belongs to ACTIVITY_ONBACKPRESSED at the
	 * end of the class.
	 */
	public static final int UPDATEUI_READBOOK_SYNC_FINISH = UPDATEUI_CLOUDREAD_MORE + 2;

	/**
	 * The chain continues one by one: 0x106A, then 0x106B, then 0x106C for the activate-to-login
	 * code.
	 */
	public static final int UPDATEUI_ADD_RECOMMENDBOOK = UPDATEUI_READBOOK_SYNC_FINISH + 1;
	public static final int UPDATEUI_CHOOSE_ENTERPRISE = UPDATEUI_ADD_RECOMMENDBOOK + 1;
	public static final int UPDATEUI_AFTER_ACTIVATE_TO_LOGIN_PAGE = UPDATEUI_CHOOSE_ENTERPRISE + 1;
	// 激活时的登陆页（跳转设置界面）
	public static final int UPDATEUI_AFTER_ACTIVATE_TO_SETTING_PAGE = UPDATEUI_AFTER_ACTIVATE_TO_LOGIN_PAGE + 1;
	/**
	 * These are offsets from the login-page code 0x106C: +1 gives 0x106D, +2 gives 0x106E and +4
	 * gives 0x1070, which leaves 0x106F free.
	 */
	public static final int UPDATEUI_DELETE_BOOKMARK_DETAIL = UPDATEUI_AFTER_ACTIVATE_TO_LOGIN_PAGE + 2;
	public static final int UPDATEUI_ENTER_OFFLINE_READ = UPDATEUI_AFTER_ACTIVATE_TO_LOGIN_PAGE + 4;

	/**
	 * 0x1070 - 1 fills the gap with 0x106F. The three codes after it are 0x1071, 0x1072 and
	 * 0x1073, the end of this derived chain.
	 */
	public static final int UPDATEUI_DELETE_BOOK_NOTES = UPDATEUI_ENTER_OFFLINE_READ - 1;
	public static final int UPDATEUI_CLOUD_COLUMN_READ_ERROR = UPDATEUI_ENTER_OFFLINE_READ + 1;
	public static final int UPDATEUI_MAGAZINE_ONLINE_DOWNLOAD_ERROR = UPDATEUI_ENTER_OFFLINE_READ + 2;
	public static final int UPDATEUI_QRYCOLUMNS_OK = UPDATEUI_ENTER_OFFLINE_READ + 3;

	/**
	 * UPDATE_SYNC (2) and UPDATE_NO_SYNC (3) are small plain numbers outside the 0x1000 message
	 * range.
	 */
	public static final int UPDATE_SYNC = 2;
	public static final int UPDATE_NO_SYNC = 3;

	/**
	 * LOAD_START is 0x108C and LOAD_STOP is 0x108B, so stop has the lower number. The trailing
	 * notes give the decimal values, e.g. 0x108D is 4237.
	 */
	public static final int UPDATEUI_LOAD_START = 0x108C;//开始下载书目详情
	public static final int UPDATEUI_LOAD_STOP = 0x108B;
	public static final int UPDATEUI_LOAD_CANCLE = 0x108D;//4237
	public static final int UPDATEUI_LOAD_FILE_START = 0x108E;//4238
	public static final int UPDATEUI_SPLASH_OK = 0X108F;//4239
	public static final int UPDATEUI_SPLASH_ERROE = 0x1090;//4240
	public static final int IS_PARISE = 0x1091;
	public static final int IS_PARISE_ERROR = 0x1092;
	public static final int IS_DOWNLOAD_OK = 0x1093;
	/**
	 * This code is written in decimal: 4244 is 0x1094, one past IS_DOWNLOAD_OK at 0x1093.
	 */
	public static final int UPDATEUI_LOAD_ERROR = 4244;
	// 新热推荐

	public static final int UPDATEUI_LIST = 0x108A;
    /**
     * 0x1089 and UPDATEUI_LIST at 0x108A sit just below the load codes, which start at 0x108B.
     */
    public static final int UPDATEUI_NEW_RECOMMENT_BOOK = 0x1089;         // 推荐接口

	//热门评论列表更新
	public static final int COMMENT_LIST_UPDATEUI = 4212;
	/**
	 * The comment codes count from the decimal base 4212 (0x1074): submit success is 4213, submit
	 * error 4214 and REFRESH_TRAINEXAM 4215.
	 */
	public static final int COMMENT_SUBMIT_SUCCESS = COMMENT_LIST_UPDATEUI + 1;
	//提交成功
	public static final int COMMENT_SUBMIT_ERROR = COMMENT_LIST_UPDATEUI + 2;
	//提交失败
	public static final int REFRESH_TRAINEXAM = COMMENT_LIST_UPDATEUI + 3;

	/**
	 * The offsets are not in file order: delete OK is +4 (4216), delete error +7 (4219), the
	 * praise codes +5 and +6 (4217, 4218) and the praise count +8 (4220).
	 */
	public static final int COMMENT_DELETE_OK = COMMENT_LIST_UPDATEUI + 4;
	//删除成功
	public static final int COMMENT_DELETE_ERROR = COMMENT_LIST_UPDATEUI + 7;
	//删除失败

	public static final int PARISE_SUCCESS_OK = COMMENT_LIST_UPDATEUI + 5;    //评论点赞成功
	public static final int PARISE_SUCCESS_ERROR = COMMENT_LIST_UPDATEUI + 6;
	public static final int COMMENT_PARISE_NUM = COMMENT_LIST_UPDATEUI + 8;   //评论赞数

	/**
	 * 全部书评列表的刷新
	 */
	public static final int UPDATE_LIST_COMMENT = COMMENT_LIST_UPDATEUI + 9;

	/**
	 * +10 gives 4222 (0x107E), the last derived code before the literal college codes begin at
	 * 0x107F.
	 */
	public static final int UPDATE_LAUNCHER_BADGE = COMMENT_LIST_UPDATEUI + 10;

    /*
  *
  * 学院页面新增.各个状态,完成,失败的监听编码
  *
  * 4223-4232
  *
  * */

	// 获取我的订阅
	public static final int COLLEGEGUIDE_QUERYSUBSCRIBE_OK = 0x107F;

	/**
	 * Each college code is followed by its error code at the next value, e.g. 0x107F for the
	 * subscription result and 0x1080 for its error.
	 */
	public static final int COLLEGEGUIDE_QUERYSUBSCRIBE_ERROR = 0x1080;

	//得到列表
	public static final int COLLEGEGUIDE_QUERYCONTENTLIST_OK = 0x1081;
	// 得到的列表出错

	public static final int COLLEGEGUIDE_QUERYCONTENTLIST_ERROR = 0x1082;

	// 获取当前列表接口
	public static final int COLLEGEGUIDE_QUERYCONTENTLISTDETAIL_OK = 0x1083;

	// 出错

	public static final int COLLEGEGUIDE_QUERYCONTENTLISTDETAIL_ERROR = 0x1084;
	// 获取栏目列表
	public static final int COLLEGEGUIDE_QUERYCOLUMNLIST_OK = 0x1085;

	// 栏目出错

	public static final int COLLEGEGUIDE_QUERYCOLUMNLIST_ERROR = 0x1086;

    // 订阅栏目
    public static final int COLLEGEGUIDE_SUBSCRIBECOLUMN_OK = 0x1087;

    // 订阅出错

    public static final int COLLEGEGUIDE_SUBSCRIBECOLUMN_ERROR = 0x1088;

    /**
     * 0x1068 sits inside the derived range, between 0x1067 and 0x1069. No other field in this
     * class takes that value.
     */
    public static final int ACTIVITY_ONBACKPRESSED = 0x1068;

}
