/*
 * Serializable holder for one bookmark record. Its public fields describe the content, chapter,
 * position, type, status and timing, and the class also defines the integer type and status codes
 * and the string operation codes those fields take.
 */
package logic.hzdracom.reader.data;

import java.io.Serializable;

/**
 * @ClassName OnlineBookMark
 * @Description 用户获取的书签信息
 */
public class OnlineBookMark implements Serializable {
	/**
	 * A fixed serialVersionUID lets stored bookmarks still deserialize after field changes that
	 * Java serialization treats as compatible.
	 */
	private static final long serialVersionUID = -5597299963866827725L;

	public static final int BOOKMARK_TYPE_USER = 1;//用户
	public static final int BOOKMARK_TYPE_SYSTEM = 2;//系统
	public static final int BOOKMARK_TYPE_ALL = 3;//所有的书签
	public static final int BOOKMARK_STATUS_NOSERVER = 0;//提交失败
	public static final int BOOKMARK_STATUS_COMMITED = 1;//已提交
	public static final int BOOKMARK_STATUS_UNCOMMIT = 2;//未提交
	public static final int BOOKMARK_STATUS_VOICE_NOSERVER = 3;
	public static final int BOOKMARK_STATUS_SOFT_DELETE = 4;// 标签的软删除标识
	public static final int BOOKMARK_STATUS_DOWNLOADED_CEB = 5;
	public static final int BOOKMARK_STATUS_HIDE = 6;//隐藏

	/**
	 * Operation codes are strings, matching the String operationType field, so compare them with
	 * equals rather than ==.
	 */
	public static final String BOOKMARK_OPERATION_ADD = "2";//添加
	public static final String BOOKMARK_OPERATION_DELETE = "1";//删除
	public int id; //主键
	public String contentID; //内容id
	public String contentName;
	public String contentType;
	public String author;//作者
	public String bookmarkName; //书签名称
	public String bookmarkID; //书签id
	public int position;
	public int bookmarkType;  //书签类型
	public String addBookmarkTime; //添加时间
	public String operationType; // 操作类型
	public String chapterName;
	public String chapterID;
	public int status; // 书签状态
	public String logoUrl; // logo url
	public String path;
	public int readProgress;
	public String showTime;
	/**
	 * This field is separate from bookmarkID above; the two names differ only in case, so each is
	 * set and read on its own.
	 */
	public String bookMarkId;

}
