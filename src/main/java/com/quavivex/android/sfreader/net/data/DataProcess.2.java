package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import com.quavivex.android.sfreader.data.BestBatchChaptersDiscountPolicyList;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ChapterListData;
import com.quavivex.android.sfreader.data.CommentRsp;
import com.quavivex.android.sfreader.data.ConsumeHistory;
import com.quavivex.android.sfreader.data.ContentBookmark;
import com.quavivex.android.sfreader.data.Favorite;
import com.quavivex.android.sfreader.data.MessageRecordCount;
import com.quavivex.android.sfreader.data.RankInfo;
import com.quavivex.android.sfreader.data.ScoreEnquireItem;
import com.quavivex.android.sfreader.data.UserBookmark;
import com.quavivex.android.sfreader.data.UserComment;
import com.quavivex.android.sfreader.data.UserInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AddBookmarkHandler;
import com.quavivex.android.sfreader.net.parser.ChapterInfoHandler;
import com.quavivex.android.sfreader.net.parser.ChapterListHandler;
import com.quavivex.android.sfreader.net.parser.CommentHandle;
import com.quavivex.android.sfreader.net.parser.CommentHandler;
import com.quavivex.android.sfreader.net.parser.ConsumeRecordHandler;
import com.quavivex.android.sfreader.net.parser.ContentUserBookmarkHandler;
import com.quavivex.android.sfreader.net.parser.FavoriteHandler;
import com.quavivex.android.sfreader.net.parser.GetMessageHandler;
import com.quavivex.android.sfreader.net.parser.MultiSpecifiedRankHandler;
import com.quavivex.android.sfreader.net.parser.SecurityCodeValidateHandler;
import com.quavivex.android.sfreader.net.parser.SpecifiedRankHandler;
import com.quavivex.android.sfreader.net.parser.UserBookmarkHandler;
import com.quavivex.android.sfreader.net.parser.UserInfoHandle;
import com.quavivex.android.sfreader.net.parser.UserScoreHandle;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Base for the reader's network calls. Every method follows the same order: build a RequestData,
 * send it through connect, check the response, then parse the XML with a handler. Methods that
 * declare ServerErrException and ResultCodeException report failure by throwing. All the others
 * report it by returning null, false or an empty list, so their callers cannot tell a missing
 * response from a rejected one.
 */
public abstract class DataProcess {
	
	/** 数据请求连接 */
	private DataConnectInterface connect;
	/** 上下文 */
	protected Context context;

	/**
	 * 获取收藏内容
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public Favorite getFavoriteNew(int start, int count) throws ServerErrException, ResultCodeException {
		// Throwing variant: a missing response becomes ServerErrException, and an invalid one
		// becomes ResultCodeException built from the response's result code.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getFavorite(start, count);
		requestData.action = "getFavoriteNew";
		requestData.actionName = "获取收藏内容";
		requestData.pathRecord = getPathRecord();
		ResponseData response = connect.connection(requestData);
		// The null check must stay before isValid, since both isValid and response.resultCode need
		// a non-null response.
		if(response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if(!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		FavoriteHandler handler = new FavoriteHandler();
		parserXml(handler, response);
		return handler.getFavorite();
	}
	
	/**
	 * 获取评论
	 * @param contentId     书籍ID
	 * @param isSupportFloor判断是否是楼层显示
	 * @param start         起始页
	 * @param count         加载页码数
	 */
	public CommentRsp getComment(String contentId, boolean isSupportFloor, int start, int count) {
		// Stays null unless the response is present and valid. A null return therefore covers both
		// a missing and a rejected response.
		CommentRsp rsp = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getComment(contentId, isSupportFloor, start, count);
		requestData.action = "getComment";
		requestData.actionName = "获取评论数据";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			CommentHandler handler = new CommentHandler();
			parserXml(handler, response);
			rsp = handler.getCommentRsp();
		}
		return rsp;
	}

	/**
	 * 获取多个排行榜
	 * @param channelIDs : 排行榜catalogIDs
	 * @param start      : 起始页
	 * @param count      : 加载页码数
	 * @param rankType   : 排行榜的类型
	 * @param rankTimeId : 排行榜时间id
	 */
	@Deprecated
	public ArrayList<RankInfo> getMultiSpecifiedRank(String channelIDs, int start, int count, String rankType, String rankTimeId) {
		// Failure returns this empty list, never null. Callers can iterate the result without a
		// null check.
		ArrayList<RankInfo> list = new ArrayList<RankInfo>();
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getMultiSpecifiedRank(channelIDs, start, count, rankType, rankTimeId);
		requestData.action = "getMultiSpecifiedRank";
		requestData.actionName = "获取排行榜数据";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			// The handler fills the list passed in, so the result is read from list rather than
			// from a getter on the handler.
			MultiSpecifiedRankHandler handler = new MultiSpecifiedRankHandler(list);
			parserXml(handler, response);
		}
		return list;
	}

	/**
	 * 获取排行榜
	 * @param start     : 起始页
	 * @param count     : 加载页码数
	 * @param catalogId : 排行榜catalogID
	 * @param rankType  : 排行榜的类型
	 * @param rankTime  : 排行榜时间
	 */
	public RankInfo getSpecifiedRank(String catalogId, String rankType, String rankTime, int start, int count) {
		RankInfo info = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getSpecifiedRank(catalogId, rankType, rankTime, start, count);
		requestData.action = "getSpecifiedRank";
		requestData.actionName = "获取排行榜数据";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			SpecifiedRankHandler handle = new SpecifiedRankHandler();
			parserXml(handle, response);
			info = handle.getRankInfo();
		}
		return info;
	}

	/**
	 * @param contentId : 书籍ID
	 * @param count     : 加载页码数
	 */
	public ChapterListData getChapterList(String contentId, int count) {
		ChapterListData chapterListData = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getChapterList(contentId, count);
		requestData.action = "getChapterList";
		requestData.actionName = "获取书籍内容目录";
		// Chapter lists are requested with gzip. getNoOrderChapterList sets the same flag for the
		// same kind of data.
		requestData.useGzip = true;
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			ChapterListHandler handler = new ChapterListHandler();
			parserXml(handler, response);
			chapterListData = handler.getChapterListData();
		}
		return chapterListData;
	}

	/**
	 * 获取非按顺序排列的内容章节目录
	 * @param contentId 书籍ID
	 * @param chapterSerials 章节
	 * @param count 加载的页码数
	 */
	public ChapterListData getNoOrderChapterList(String contentId, String chapterSerials, int count) {
		ChapterListData data = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getNoOrderChapterList(contentId, chapterSerials, count);
		requestData.action = "getNoOrderChapterList";
		requestData.actionName = "获取书籍内容目录";
		requestData.useGzip = true;
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			ChapterListHandler handler = new ChapterListHandler();
			parserXml(handler, response);
			data = handler.getChapterListData();
		}
		return data;
	}

	/**
	 * Hook for subclasses. The base version returns null, and getChapterInfo assigns that value to
	 * requestData.path as is.
	 */
	protected String getChapterInfoPath() {
		return null;
	}

	/** 
	 * 获取章节内容
	 * @throws ResultCodeException
	 * @throws ServerErrException 
	 * */
	public ChapterInfo getChapterInfo(String catalogId, String contentId, String chapterId) throws ResultCodeException, ServerErrException {
		// Shortcut for the ordinary case: no client agent or user ID is sent.
		return getChapterInfo(catalogId, contentId, chapterId, false);
	}

	/** 
	 * 获取章节内容
	 * @throws ResultCodeException
	 * @throws ServerErrException 
	 * */
	public ChapterInfo getChapterInfo(String catalogId, String contentId, String chapterId, boolean unBuy) throws ResultCodeException, ServerErrException {
		String userID = null; String clientAgent = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// Only when unBuy is true are the client agent and the cached user ID added to the
		// request. Otherwise both are passed as null.
		if(unBuy) {
			clientAgent = getClientAgent();
			userID = getUserIDFromCache();
		}
		requestData.sendData = RequestMessage.getChapterInfo(catalogId, contentId, chapterId, clientAgent, userID);
		requestData.action = "getChapterInfo";
		requestData.actionName = "获取内容章节内容";
		// Whatever a subclass returns from getChapterInfoPath is used here.
		requestData.path = getChapterInfoPath();
		ResponseData response = connect.connection(requestData);
		if(response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if(!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		ChapterInfoHandler handler = new ChapterInfoHandler();
		// Unlike the other methods, this parses resultContent directly through
		// parserXmlWithLanguage instead of passing the whole response to parserXml.
		parserXmlWithLanguage(handler, response.resultContent);
		return handler.getChapterInfo();
	}

	/**
	 * 添加用户书签
	 * @param bookmarkName   书签名字
	 * @param contentId      书籍ID
	 * @param chapterId      章节ID
	 * @param position       当前大段落定位
	 * @param addBoomarkTime 时间戳字串
	 * @param ruturnType     书签的返回格式
	 */
	public String addUserBookmark(String bookmarkName, String contentId, String chapterId, int position, String addBoomarkTime, String ruturnType) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.addUserBookmark(bookmarkName, contentId, chapterId, position, addBoomarkTime, ruturnType);
		requestData.action = "addUserBookmark";
		requestData.actionName = "添加用户书签";
		// The record key differs from addSystemBookmark's "add_system_bookmark", so the two
		// actions are recorded separately.
		requestData.pathRecord = getActionRecord("add_user_bookmark");
		ResponseData response = connect.connection(requestData);
		if(response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if(!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		AddBookmarkHandler handler = new AddBookmarkHandler();
		parserXml(handler, response);
		return handler.getBookMarkId();
	}

	/**
	 * 添加系统书签
	 * @param chapterId      章节ID
	 * @param contentId      书籍ID
	 * @param position       当前大段落定位
	 * @param addBoomarkTime 时间戳字串
	 * @param ruturnType     书签的返回格式
	 */
	public String addSystemBookmark(String chapterId, String contentId, int position, String addBoomarkTime, String ruturnType) {
		// Unlike addUserBookmark, this method never throws. A missing or invalid response returns
		// null instead of a bookmark ID.
		String bookmarkId = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.addSystemBookmark(chapterId, contentId, position, addBoomarkTime, ruturnType);
		requestData.action = "addSystemBookmark";
		requestData.actionName = "添加系统书签";
		requestData.pathRecord = getActionRecord("add_system_bookmark");
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			AddBookmarkHandler handler = new AddBookmarkHandler();
			parserXml(handler, response);
			bookmarkId = handler.getBookMarkId();
		}
		return bookmarkId;
	}

	/**
	 * 删除单个书签
	 * @param pkID 需要删除的书签ID
	 */
	public boolean deleteBookmark(String pkID) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteBookmark(pkID);
		requestData.action = "deleteBookmark";
		requestData.actionName = "删除书签";
		ResponseData response = connect.connection(requestData);
		// Delete methods report success only when a response exists and isStatusOK accepts it. A
		// null response gives false.
		return(response != null && isStatusOK(response));
	}

	/** 删除全部系统书签 */
	public boolean deleteAllSystemBookmark() {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteAllSystemBookmark();
		requestData.action = "deleteAllSystemBookmark";
		requestData.actionName = "删除全部系统书签";
		ResponseData response = connect.connection(requestData);
		return(response != null && isStatusOK(response));
	}

	/** 删除全部用户书签 */
	public boolean deleteAllUserBookmark() {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteAllUserBookmark();
		requestData.action = "deleteAllUserBookmark";
		requestData.actionName = "删除全部用户书签";
		ResponseData response = connect.connection(requestData);
		return(response != null && isStatusOK(response));
	}

	/**
	 * 删除内容全部书签
	 * @param orderId 需要删除的内容
	 */
	public boolean deleteContentBookmark(String orderId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteContentBookmark(orderId);
		requestData.action = "deleteContentBookmark";
		requestData.actionName = "删除内容全部书签";
		ResponseData response = connect.connection(requestData);
		return(response != null && isStatusOK(response));
	}

	/**
	 * 获取用户书签
	 * @param start 起始位置
	 * @param count 获取条数
	 */
	public UserBookmark getUserBookmark(int start, int count) {
		UserBookmark userBookmark = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getUserBookmark(start, count);
		requestData.action = "getUserBookmark";
		requestData.actionName = "获取用户书签";
		ResponseData response = connect.connection(requestData);
		if(response != null && isValid(response)) {
			UserBookmarkHandler handler = new UserBookmarkHandler();
			parserXml(handler, response);
			userBookmark = handler.getUserBookmark();
		}
		return userBookmark;
	}

	/**
	 * 获取内容用户书签
	 * @param orderId 内容id
	 * @param start   起始位置
	 * @param count   获取条数
	 */
	public ContentBookmark getContentUserBookmark(String orderId, int start, int count) {
		ContentBookmark contentBookmark = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentUserBookmark(orderId, start, count);
		requestData.action = "getContentUserBookmark";
		requestData.actionName = "获取内容全部用户书签";
		ResponseData response = connect.connection(requestData);
		if(response != null && isValid(response)) {
			// The handler is built with orderId, so the parsed ContentBookmark is tied to the
			// content that was requested.
			ContentUserBookmarkHandler handler = new ContentUserBookmarkHandler(orderId);
			parserXml(handler, response);
			contentBookmark = handler.getContentBookmark();
		}
		return contentBookmark;
	}

	/**
	 * 删除多个用户书签
	 */
	public boolean deleteMultiUserBookmark(ArrayList<String> idList) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteMultiUserBookmark(idList);
		requestData.action = "deleteMultiUserBookmark";
		requestData.actionName = "删除多个用户书签";
		ResponseData response = connect.connection(requestData);
		return (response != null && isStatusOK(response));
	}

	/**
	 * 删除多个系统书签
	 */
	public boolean deleteMultiSystemBookmark(ArrayList<String> idList) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteMultiSystemBookmark(idList);
		requestData.action = "deleteMultiSystemBookmark";
		requestData.actionName = "删除多个系统书签";
		ResponseData response = connect.connection(requestData);
		return (response != null && isHttpOK(response));
	}
	
	/**
	 * 提交意见反馈
	 */
	public boolean submitFeedback(String msg) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.submitFeedback(msg);
		requestData.action = "submitFeedback";
		requestData.actionName = "提交反馈意见";
		ResponseData response = connect.connection(requestData);
		return (response != null && isStatusOK(response));
	}

	/** 最优批量购买优惠策略   */
	public BestBatchChaptersDiscountPolicyList getBestBatchChaptersDiscountPolicyList(String contentId, int rechargeType) {
		// The base version always returns null. Callers must handle null unless a subclass
		// overrides this method.
		return null;
	}

	/** emp安全码验证 */
	public String getEmpSecurityCodeValidate(String tradeID, String securityCode) {
		// Returns the handler's result code only after a valid response. A missing or invalid
		// response gives null, so null cannot be read as a result code.
		String resultCode = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.getEmpSecurityCodeValidate(tradeID, securityCode);
		requestData.action = "empSecurityCodeValidate";
		requestData.actionName = "emp安全码验证";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			SecurityCodeValidateHandler handler = new SecurityCodeValidateHandler();
			parserXml(handler, response);
			resultCode = handler.getResultCode();
		}
		return resultCode;
	}
	/**
	 * 获取用户信息
	 */
	public UserInfo getUserInfo() {
		UserInfo item = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getUserInfo();
		requestData.action = "getUserInfo";
		requestData.actionName = "获取用户信息";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			UserInfoHandle handle = new UserInfoHandle();
			parserXml(handle, response);
			item = handle.getUserInfo();
		}
		return item;
		
	}
	
	/**
	 * 修改用户信息
	 * @param userInfo
	 */
	public boolean modifyUserInfo(UserInfo userInfo) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.modifyUserInfo(userInfo);
		requestData.action = "modifyUserInfo";
		requestData.actionName = "修改用户信息";
		ResponseData response = connect.connection(requestData);
		return (response != null && isStatusOK(response));

	}
	
	/**
	 * 获取消费记录
	 * @throws ResultCodeException
	 * @throws ServerErrException 
	 */
	public ConsumeHistory getConsumeHistoryList() throws ServerErrException, ResultCodeException {
		//结束时间为当天
		SimpleDateFormat dd = new SimpleDateFormat("yyyyMMdd");
		// The same Date is used for both ends of the range, so the start and end are computed from
		// one instant. A new SimpleDateFormat is created on every call and never shared.
		Date date = new Date();
		String currentTime = dd.format(date);
		//默认起始时间为五个月前当月的第一天
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The month is moved back before the day is set, and Calendar rolls the year when needed.
		// For example, a day in the seventh month gives a start on the first day of the second
		// month. A day in the third month gives the first day of the tenth month of the previous
		// year. The range therefore spans the current month plus the five before it.
		calendar.add(Calendar.MONTH, -5);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String tempTime = dd.format(calendar.getTime());
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		//获取10000条记录
		requestData.sendData = RequestMessage.requestConsumeRecord(tempTime, currentTime, "1", "10000");
		requestData.action = "getConsumeHistoryList";
		requestData.actionName = "获取消费记录";
		requestData.pathRecord = getPathRecord();
		ResponseData response = connect.connection(requestData);
		// Throws in the same way as getFavoriteNew. Callers must catch both exceptions instead of
		// checking for null.
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if(!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		ConsumeRecordHandler handler = new ConsumeRecordHandler();
		parserXml(handler, response);
		return handler.getConsumeHistory();
	}
	
	/**
	 * 获取用戶积分
	 */
	public ScoreEnquireItem getUserScore() {
		ScoreEnquireItem item = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getUserScore("13000000000");
		requestData.action = "getUserScore";
		requestData.actionName = "获取用户积分";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			UserScoreHandle handle = new UserScoreHandle();
			parserXml(handle, response);
			item = handle.getScoreEnquireItem();
		}
		return item;
	}
	
	/**
	 * 获取用户评论列表
	 */
	public UserComment getUserComment(int startIndex, int length, boolean isUseFloorDisplay) {
		UserComment list = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getUserComment(startIndex, length, isUseFloorDisplay);
		requestData.action = "getUserComment";
		requestData.actionName = "获取评论";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			CommentHandle handler = new CommentHandle();
			parserXml(handler, response);
			list = handler.getUserComment();
		}
		return list;
	}

	/** 获取站内消息 */
	public MessageRecordCount getMessage(String timeStamp) {
		// Passes null as the message types, so RequestMessage builds the request without a type
		// filter value.
		return getMessage(timeStamp, null);
	}

	/** 获取站内消息，并带上标签消息 */
	public MessageRecordCount getMessageWithTag(String timeStamp) {
		// Same request as getMessage(String) except that the types argument is "2".
		return getMessage(timeStamp, "2");
	}

	/**
	 * 获取站内消息
	 * @param timeStamp 消息戳
	 * @param messageTypes 需要获取的消息类型
	 */
	public MessageRecordCount getMessage(String timeStamp, String messageTypes) {
		MessageRecordCount messageRecordCount = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// Apart from timeStamp and messageTypes, all arguments are fixed, so every call requests
		// the same range.
		requestData.sendData = RequestMessage.getMessage(false, false, 1, 1000, "0", timeStamp, messageTypes);
		requestData.action = "getMessage";
		requestData.actionName = "获取站内消息";
		ResponseData response = connect.connection(requestData);
		if(response != null && isValid(response)) {
			// Timestamps are cached while the handler parses, before the result is returned. If
			// the response is missing or invalid, nothing is cached and null is returned.
			GetMessageHandler.CacheMessageTimestampInterface cacheMessageTimestampInterface = new GetMessageHandler.CacheMessageTimestampInterface() {
				@Override
				public void unkonwMessageType(String timeStamp) {
					// 未知类型的消息戳同时缓存到类型6、7、8
					putMessageTimestamp(6, timeStamp);
					putMessageTimestamp(7, timeStamp);
					putMessageTimestamp(8, timeStamp);
				}
				@Override
				public void messageType(int messageType, String timeStamp) {
					putMessageTimestamp(messageType, timeStamp);
				}
			};
			GetMessageHandler handler = new GetMessageHandler(-1, cacheMessageTimestampInterface);
			parserXml(handler, response);
			messageRecordCount = handler.getMessageRecordCount();
		}
		return messageRecordCount;
	}

	/**
	 * 删除站内消息
	 * @param deleteList 需要删除的消息id
	 */
	public boolean deleteMessage(ArrayList<String> deleteList) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteMessage(deleteList);
		requestData.action = "deleteMessage";
		requestData.actionName = "删除站内消息";
		ResponseData response = connect.connection(requestData);
		return(response != null && isStatusOK(response));
	}
	
}
