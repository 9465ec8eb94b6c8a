/*
 * Serializable record for one catalog item (book, comic, magazine, serial, voice book or package),
 * with the string and int codes its fields take. It carries identity, author, pricing, bookmark,
 * download, comic-volume and statistics data. Most String fields start as empty strings, while
 * object, list and several String fields start null, so callers must check those.
 * mimetypeToContentType turns the int MIMETYPE_* kinds into the String CONTENT_TYPE_* codes.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentInfo implements Serializable{
	
	/**
	 * String.valueOf gives "10" and "11", so these compare as plain strings like the literal codes
	 * below.
	 */
	public static final String CONTENT_TYPE_TEXT = String.valueOf(10);
	public static final String CONTENT_TYPE_EPUB = String.valueOf(11);
	/**
	 * Package codes are negative, as are the series and free-zone codes below, which keeps them
	 * apart from the positive single-item types.
	 */
	public static final String CONTENT_TYPE_PACKAGE = "-1";
	public static final String CONTENT_TYPE_PACKAGE_VOICE = "-2";
	public static final String CONTENT_TYPE_BOOK = "1";
	public static final String CONTENT_TYPE_CARTOON = "2";
	public static final String CONTENT_TYPE_MAGAZINE = "3";
	/**杂志期刊*/
	public static final String CONTENT_TYPE_SERIAL = "4";
	/**语音书*/
	public static final String CONTENT_TYPE_VOICE = String.valueOf(127);
	/**漫画连载**/
	public static final String CONTENT_TYPE_CARTOON_SERIES = "-4";
	public static final String CONTENT_TYPE_MAGAZINE_SERIES = "-3";
	/**流式杂志*/
	public static final String CONTENT_TYPE_MAGAZINE_STREAM = "6";
	/**新用户免费专区**/
	public static final String CONTENT_TYPE_NEW_USER_FREE_ZONE = "-5";
	
	/** 书态:原创,连载 */
	public static final String TYPE_PUBLISHING = "2", TYPE_ORIGINAL = "1";
	/** 计费方式：免费、按本、按章、按字数 */
	public static final String CHARGE_MODE_FREE = "0", CHARGE_MODE_BOOK = "1", CHARGE_MODE_CHAPTER = "2",CHARGE_MODE_WORD = "3";
	/** 版权标识:无版权、普通版权、安全版权 */
	public static final String COPYRIGHT_MARK_NONE = "1", COPYRIGHT_MARK_NORMAL = "2", COPYRIGHT_MARK_DUE = "3";
	/** 列表排名：不升不降，上升，下降 */
	public static final String RANK_STATUS_NONE = "1", RANK_STATUS_UP = "2", RANK_STATUS_DOWN = "3";
	/** 作品状态：连载完结，未连载完结 */
	public static final String FINISHED_STATE_FINISH = "1", FINISHED_STATE_NO = "0";

	/** 是否是热卖书：普通书，热卖书 */
	public static final String HIGH_TYPE_NO = "1", HIGH_TYPE_YES = "2";
	/** 未处理-0，已处理-1 */
	public static final String GIFT_STATUS_UNGET = "0", GIFT_STATUS_GETED = "1";

	/**
	 * Values for voiceContentType, telling a single voice book from a voice list.
	 */
	public static final String VOICE_CONTENT_TYPE_BOOK = "1";
	public static final String VOICE_CONTENT_TYPE_LIST = "2";

	/**
	 * Values for magazineType.
	 */
	public static final int TYPE_MAGAZINE_FORMAT = 1;
	public static final int TYPE_MAGAZINE_STREAMING = 2;

	/** 关联关系 */
	public static final int TYPE_RELATION_SHIP_PREVIOUS = 1;
	public static final int TYPE_RELATION_SHIP_NEXT = 2;
	
	/**
	 * Int kinds held in mimeType; mimetypeToContentType decides which content-type string each one
	 * maps to.
	 */
	public static final int MIMETYPE_BOOK = 1;
	public static final int MIMETYPE_MAGAZINE = 2;
	public static final int MIMETYPE_SERIAL = 3;
	public static final int MIMETYPE_CARTOON = 4;
	public static final int MIMETYPE_MAGAZINE_AUTO = 5;
	public static final int MIMETYPE_CARTOON_SERIES = 8;
	public static final int MIMETYPE_MAGAZINE_SERIES =7;
	
	/**
	 * These String fields start as an empty string so they can be read without null checks;
	 * logoUrl and the later fields without an initializer stay null until set.
	 */
	public String contentID = "";// 授权内容的ID
	public String contentName = ""; //内容名称
	public String catalogName = "";// 授权内容目录名称
	public String catalogID = "";// 授权内容目录ID
	public String authorID = "";// 目录作者ID
	public String authorName = ""; //授权内容作者名称
	public String announcer = "";// 演播者
	public String contentNum = "";// 如果是单章，此字段表示第几章
	public String serialID = "";// 连载ID
	public String serialName = "";// 连载名称
	public String description = "";// 授权内容描述
	public String recSentence = "";// 推荐语
	/**
	 * Starts as "0" rather than empty, so parsing an unset count as a number yields zero instead
	 * of failing.
	 */
	public String count = "0";// 字符总数
	public String contentType = "";// 内容类型
	public String logoUrl;// logo Url
	public String bigLogo = "";// 大logo Uri
	public float mark = 0f;// 评分(4.6---->46)
	public String chargeMode = ""; // 授权计费方式
	public String price = ""; // 授权内容定价 RMB
	public String pointsPrice = "";//虚拟币定价
	public String offersPrice = "";//活动优惠定价
	public String offerspriceType = "";//活动类型 活动类型1-系列优惠,2-限时优惠,3-批量优惠
	public String vipDiscount = "";
	public String onlineDate = "";// 上线时间
	public String chargeDesc = ""; //计费说明
	public String totalChapterCount = ""; //连载书的总章数
	public String status = ""; //user实体状态 -1-available,0-free,1-used,2-exchanged

	public String bookmarkID = ""; // 书签ID
	public String chapterID = ""; // 用户添加书签时的书章ID
	public String chapterName = ""; // 用户添加书签时所在章节名称
	public String addBookmarkTime = ""; // 添加书签时间

	public String readPointPrice = "";
	public String giftDate = "";
	public String giftMessage = "";
	/**
	 * Serializing a ContentInfo also serializes each non-null object field, so SerialContent,
	 * Block, Bookmark and the other referenced types must be Serializable or writeObject throws
	 * NotSerializableException.
	 */
	public ArrayList<SerialContent> serialContentList;
	public int serialContentCount;
	public int periodContentCount;

	/**
	 * Holds nested ContentInfo items, so a serialized instance carries its whole period list with
	 * it.
	 */
	public ArrayList<ContentInfo> periodContentList;

	public ArrayList<Block> blockList;
	public Bookmark systemBookmarkInfo;
	public int magazineType;
	public LastestChapter lastestChapter;
	public ChapterInfo mLastChapterInfo;
	public boolean isVoiceRead;
	public String voiceContentType;
	public String highType; //书类型：普通书，热卖书
	public PackProductInfo packProductInfo;
	/**
	 * Starts as MIMETYPE_BOOK (1).
	 */
	public int mimeType = 1;
	//传递用
	public String userMobile;
	
	
	//for 漫画
	public String type;//1-原创,2-连载
	public boolean hasNewChapter;//true-有新章节, false-没有
	public ArrayList<VolumnInfo> volumnInfoList;//卷信息列表
	public String updateTime;//更新时间,微秒
	public boolean isFavorite;//是否被收藏
	public boolean isSerial;//是否连载中的漫画
	public boolean isFinished;
	
	//for Download 
	public String copyrightMark;//1-无版权,2-普通,3-安全
	public long fileSize;// kb
	public boolean isOrdered;//true-定购过,false-未定购过
	
	public int position;//item位置
	public String subscribeTime;//订购时间,微秒
	public String expiryDate;//失效时间
	public String channelFreeDeadTime;//该内容未根据渠道决定部分免费的截止时间
	public String freeDeadTime;
	public String bookNum;
	
	public String channelName;//渠道名称
	public int freeChapterCount;//该内容未根据渠道决定部分免费章节数量
	public String leftFreeTime;//剩余免费时间
	public String giftStatus;//赠送状态
	public boolean canDownload;//是否可下载
	public boolean canBookUpdate;//是否可更新书籍
	public ArrayList<Bookmark> bookmarkList;//书签列表
	public ArrayList<Comment> commentlList;//评论列表
	
	public int clickValue;//(点击数)
	public int subscriptionValue;//(订阅数)
	public int commentValue;//(评论数)
	public int flowerValue;//(鲜花数)
	public int eggValue;//(鸡蛋数)
	public int recommendedValue;//截止到现在的总推荐数.
	public int favoriteValue;//截止到现在的总收藏数
	public int relationShip;//关联关系
	public Copyright copyright;
	
	/**
	 * Chooses by value: 3 gives "4" (serial), 4 gives "2" (cartoon), 2 or 5 give "3" (magazine), 7
	 * gives "-3" and 8 gives "-4". Every other value, including 1 and unlisted ones such as 6,
	 * falls through to CONTENT_TYPE_BOOK "1". For example, mimetypeToContentType(5) returns "3".
	 */
	public static String mimetypeToContentType(int mimetype){
		return ((mimetype == MIMETYPE_SERIAL) ? CONTENT_TYPE_SERIAL : (mimetype == MIMETYPE_CARTOON) ? CONTENT_TYPE_CARTOON : ((mimetype == MIMETYPE_MAGAZINE || mimetype == MIMETYPE_MAGAZINE_AUTO) ? CONTENT_TYPE_MAGAZINE : (mimetype == MIMETYPE_MAGAZINE_SERIES) ? CONTENT_TYPE_MAGAZINE_SERIES : (mimetype == MIMETYPE_CARTOON_SERIES) ? CONTENT_TYPE_CARTOON_SERIES : CONTENT_TYPE_BOOK));
	}
	
	public boolean isRecommend;
}
