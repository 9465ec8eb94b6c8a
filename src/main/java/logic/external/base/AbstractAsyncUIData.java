/*
 * Holds the serial-number constants that tag asynchronous UI result types, inherited by subclasses
 * as protected fields. Each value is built by OR-ing a small code into the shared SerialDomain
 * bit, so the whole group sits in one numeric range. For example, QUERY_BOOK_SHELF_BOOKS = 0x20000
 * | 0x1 = 0x20001.
 */
package logic.external.base;

import base.tina.core.task.AbstractResult;

/**
 * <p>
 * 这里要记录所有和UI业务相关的异步操作数常量
 * </p>
 * 
 * @note 请保持方法的注释同步
 */
public abstract class AbstractAsyncUIData extends AbstractResult {

	/**
	 * Domain bit for this group. Every code ORed into it is below 0x20000, so the bit is left
	 * intact and each constant equals 0x20000 plus its code. The declarations are not in numeric
	 * order: 0x6 comes before 0x5, and 0xD to 0x10 come last. Even so, the codes 0x1 through 0x1C
	 * are each used exactly once, so all constants are distinct. A new constant needs a code not
	 * yet taken, such as 0x1D, or two result types would share a serial.
	 */
	protected static final int SerialDomain = 0x20000;

	/** 书架书籍查询 */
	protected static final int QUERY_BOOK_SHELF_BOOKS = SerialDomain | 0x1;

	/** 书架增加书籍数据库操作 */
	protected static final int ADD_BOOK_SHELF_BOOKS = SerialDomain | 0x2;

	/** 扫描界面书架增加书籍数据库操作 */
	protected static final int ADD_BOOK_SHELF_BOOKS_IN_SCAN_PAGE = SerialDomain | 0x3;

	/** 删除书架之前查询相关信息并添加到缓存 */
	protected static final int MOVE_BOOK_FROM_SHELF_BOOKS = SerialDomain | 0x4;

	/** 阅读书籍或更新阅读时间 **/
	protected static final int READING_BOOK_FROM_SHELFBOOK = SerialDomain | 0x6;

	/** 更新阅读时间 */
	protected static final int UPDATE_BOOK_LAST_OPEN_TIME = SerialDomain | 0x5;

	/** 添加批注书籍查询 */
	protected static final int ADD_BOOK_ANNOATION = SerialDomain | 0x7;

	/** 添加书签、笔记和引用时的查询 */
	protected static final int ADD_BOOK_REMARK = SerialDomain | 0x8;

	/** 删除BookNote */
	protected static final int DELETE_BOOK_ANNOATION = SerialDomain | 0x9;

	/** 获取书签 */
	protected static final int GET_BOOK_MARK = SerialDomain | 0xA;

	/** 获取笔记 */
	protected static final int GET_BOOK_NOTE = SerialDomain | 0xB;

	/** 获取书籍所有笔记 */
	protected static final int GET_MY_ALL_BOOKNOTE = SerialDomain | 0xC;

	/** 根据书籍ID获取该书评论 **/
	protected static final int GET_ONEBOOK_BOOKNOTES = SerialDomain | 0x11;

	/** 广告栏自动切换 **/
	protected static final int BANNER_AUTO_CHANGE = SerialDomain | 0x12;

	/** 让消息插入到数据库{message}有序列 **/
	protected static final int MESSAGE_INSERT_DB_RESULT = SerialDomain | 0x13;

	/** 从数据库取出限量消息{message}有序列 **/
	protected static final int MESSAGE_GET_ALL_RESULT = SerialDomain | 0x14;

	/** 更新消息的阅读状态{message}有序列 **/
	protected static final int MESSAGE_UDPATE_READ_STATUS_RESULT = SerialDomain | 0x15;

	/** 把全部的消息标记阅读{message}有序列 **/
	protected static final int MESSAGE_UDPATE_ALLREAD_RESULT = SerialDomain | 0x16;

	/** 保存DRM收益信息{message}有序列 **/
	protected static final int SAVE_DRM_CONTENTTICKET_RESULT = SerialDomain | 0x17;

	/** 获取DRM过期信息列表 **/
	protected static final int GET_DRM_CONTENTTICKET_RESULT = SerialDomain | 0x18;

	/** 获取消息阅读的相关参数 **/
	protected static final int GET_MESSAGE_READ_INGINFO_RESULT = SerialDomain | 0x19;

	/** 获取系统消息,是否忽略服务器的开关 **/
	protected static final int GET_FIRM_MESSAGE_RESULT = SerialDomain | 0x1A;

	/** 获取系统默认消息的是否保存到数据库以及接收的推送消息开关 **/
	protected static final int GET_SYSTEM_MESSAGE_RESULT = SerialDomain | 0x1B;

	/** 添加阅读时间进数据库 **/
	protected static final int ADD_READTIME_RESULT = SerialDomain | 0x1C;

	/**
	 * 在线阅读添加数据
	 * */
	protected static final int ADD_ONLINE_READ_INFO = SerialDomain | 0xD;

	/** 下载书籍或下载类型 */
	protected static final int DOWNLOAD_BOOK_RESULT = SerialDomain | 0xE;

	/** 移除书架的书籍 */
	protected static final int REMOVE_BOOK_FROM_SHELF = SerialDomain | 0xF;

	/** 更新书籍的contentID */
	protected static final int UPDATE_BOOK_CONTENTID = SerialDomain | 0x10;

}
