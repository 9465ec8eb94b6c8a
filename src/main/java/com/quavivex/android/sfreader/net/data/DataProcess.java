package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.Channel;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.Favorite;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AuthenticateHandler;
import com.quavivex.android.sfreader.net.parser.CatalogContentHandler;
import com.quavivex.android.sfreader.net.parser.CatalogListHandler;
import com.quavivex.android.sfreader.net.parser.CheckUpdateHandler;
import com.quavivex.android.sfreader.net.parser.ContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.FavoriteHandler;
import com.quavivex.android.sfreader.net.parser.PropertyChangeHandler;
import com.quavivex.android.sfreader.net.parser.SubmitCommentHandler;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.util.LogUtil;
import com.pelrotra.sfreader.utils.PropertyChange;
import com.pelrotra.sfreader.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DataProcess {
	private static final String TAG = DataProcess.class.getSimpleName();
	private DataConnectInterface connect;
	protected Context context;

	public DataProcess(Context context) {
		this.connect = getHttpConnect(context);
		this.context = context;
	}

	/**
	 * 创建SAX解析工厂，尽量关闭外部实体的解析
	 */
	private static SAXParserFactory newSaxParserFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时按默认方式解析
		}
		return factory;
	}

	protected void parserXml(DefaultHandler handler, String content) {
		try {
			InputStream is = new ByteArrayInputStream(content.getBytes("UTF-8"));
			SAXParserFactory factory = newSaxParserFactory();
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, handler);
			is.close();
			print(content);
		} catch (ParserConfigurationException e) {
			LogUtil.e(TAG, "parserXml", e);
		} catch (SAXException e) {
			LogUtil.e(TAG, "parserXml", e);
		} catch (IOException e) {
			LogUtil.e(TAG, "parserXml", e);
		}
	}

	protected void parserXml(DefaultHandler handler, ResponseData response) {
		parserXml(handler, response.resultContent);
	}

	public void parserXml(DefaultHandler handler, ByteArrayBuffer resultContent) {
		if (resultContent != null && resultContent.length() != 0) {
			try {
				print(resultContent);
				InputStream is = getByteArrayInputStream(resultContent.toByteArray());
				SAXParserFactory factory = newSaxParserFactory();
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(is, handler);
				is.close();
			} catch (ParserConfigurationException e) {
				LogUtil.e(TAG, "parserXml", e);
			} catch (SAXException e) {
				LogUtil.e(TAG, "parserXml", e);
			} catch (IOException e) {
				LogUtil.e(TAG, "parserXml", e);
			}
		}
	}

	/**
	 * 解析前先对返回内容做语言转换
	 */
	public void parserXmlWithLanguage(DefaultHandler handler, ByteArrayBuffer resultContent) {
		if (resultContent != null && resultContent.length() != 0) {
			try {
				print(resultContent);
				InputStream is = ChangeLanguageUtil.changeNetworkString(resultContent.toByteArray());
				SAXParserFactory factory = newSaxParserFactory();
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(is, handler);
				is.close();
				System.gc();
			} catch (ParserConfigurationException e) {
				LogUtil.e(TAG, "parserXml", e);
			} catch (SAXException e) {
				LogUtil.e(TAG, "parserXml", e);
			} catch (IOException e) {
				LogUtil.e(TAG, "parserXml", e);
			}
		}
	}

	protected ByteArrayInputStream getByteArrayInputStream(byte[] data) {
		return new ByteArrayInputStream(data);
	}

	protected void print(ByteArrayBuffer bab) {
		if (LogUtil.DEBUG) {
			try {
				String tempStr = new String(bab.toByteArray(), "UTF-8");
				print(tempStr);
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(TAG, "print", e);
			}
		}
	}

	protected void print(String content) {
		try {
			LogUtil.i(TAG, "result xml " + content);
		} catch (Exception e) {
			LogUtil.e(TAG, "print", e);
		}
	}

	protected String getString(ByteArrayBuffer bab) {
		String tempStr = null;
		if (bab != null) {
			try {
				tempStr = new String(bab.toByteArray(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(TAG, "getString", e);
			}
		}
		return tempStr;
	}

	/**
	 * 请求的action 注册
	 */
	public boolean register() {
		boolean result = true;
		//请求数据变量
		RequestData requestData = new RequestData();
		//请求分类属性：Post
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.register(getCurrentClientVersion(), getClientSecite());
		requestData.action = "register";
		requestData.actionName = "\u767b\u9646";
		//请求返回数据
		ResponseData response = connect.connection(requestData);
		if (response != null && isStatusOK(response)) {
			setCtwapLogin(context, true);
			paserAuthenticateHandler(response);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 授权认证
	 * 
	 * @param response
	 */
	private void paserAuthenticateHandler(ResponseData response) {
		AuthenticateHandler handler = new AuthenticateHandler();
		parserXml(handler, response);
		ClientInfo clientInfo = handler.getClientInfo();
		setClientInfo(clientInfo);
		String userId = handler.getUserId();
		setUserID(userId);// 缓存用户id
		String phoneNumber = handler.getPhoneNumber();
		setPhoneNumber(phoneNumber);// 缓存手机号
		String guestId = handler.getGuestId();
		setGuestID(guestId);
		setIsNewUser(handler.isNewUser());
	}

	private void paserAuthenticateHandler(ResponseData response, boolean isCommentGuest) {
		AuthenticateHandler handler = new AuthenticateHandler();
		parserXml(handler, response);
		ClientInfo clientInfo = handler.getClientInfo();
		setClientInfo(clientInfo);
		String userId = handler.getUserId();
		setUserID(userId);// 缓存用户id
		String phoneNumber = handler.getPhoneNumber();
		setPhoneNumber(phoneNumber);// 缓存手机号
		if (isCommentGuest) {
			String commentGuestId = handler.getGuestId();
			setCommentGuestID(commentGuestId);
			String commentGuestName = handler.getGuestName();
			setCommentGuestName(commentGuestName);
		} else {
			String guestId = handler.getGuestId();
			setGuestID(guestId);
		}
		setIsNewUser(handler.isNewUser());
	}

	/**
	 * 属性变更 为了通知 相应的变更 所包含的变更项目由服务器返回
	 */
	private void processPropertyChange(ResponseData response, Utils.PROPERTY_CHANGE_ACTION action) {
		PropertyChangeHandler handler = new PropertyChangeHandler();
		parserXml(handler, response);
		PropertyChange change = handler.getProptertyChange();
		Utils.notifyPropertyChange(action, change);
	}

	/**
	 * 根据当前用户是否是游客 以及时间与上次登录判断是否是当天首次登录
	 */
	private boolean isFirstLoginToday() {
		boolean result = false;
		if (!ClientInfoUtil.isGuest(false)) {
			PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(ZQReaderApp.getInstance());
			long lastTime = preferencesUtil.getLastLoginTime();
			result = !Utils.isToday(lastTime);
		}
		return result;
	}

	/**
	 * 根据当前用户是否是游客 以及时间与发表评论判断是否是当天首次评论
	 */
	private boolean isFirstCommentToday() {
		boolean result = false;
		if (!ClientInfoUtil.isGuest()) {
			PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(ZQReaderApp.getInstance());
			long lastTime = preferencesUtil.getLastCommentTime();
			result = !Utils.isToday(lastTime);
		}
		return result;
	}

	/**
	 * 根据当前用户是否是游客 以及时间与阅读判断是否是当天首次阅读
	 */
	private boolean isFirstReadToday() {
		boolean result = false;
		if (!ClientInfoUtil.isGuest()) {
			PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(ZQReaderApp.getInstance());
			long lastTime = preferencesUtil.getLastReadTime();
			result = !Utils.isToday(lastTime);
		}
		return result;
	}

	/**
	 * 授权验证
	 * 
	 * @return
	 */
	public boolean authenticate() {
		boolean result = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		boolean isReturnChange = isFirstLoginToday();
		requestData.sendData = RequestMessage.authenticate(getUserIDFromCache(), getCurrentClientVersion(), getClientSecite(), isReturnChange);
		requestData.action = "authenticate";
		requestData.actionName = "\u767b\u9646";
		ResponseData response = connect.connection(requestData);
		if (response != null) {
			if (!isHttpOK(response)) {
				// 网络问题 默认登录成功
				return result;
			}
			if (isStatusOK(response)) {
				setCtwapLogin(context, true);
				paserAuthenticateHandler(response);
				if (isReturnChange) {
					processPropertyChange(response, Utils.PROPERTY_CHANGE_ACTION.LOGIN);
				}
				return result;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 授权验证 指定用户id
	 * 
	 * @return
	 * @throws ServerErrException
	 */
	public boolean authenticate(String userID) throws ServerErrException {
		boolean result = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		boolean isReturnChange = isFirstLoginToday();
		requestData.sendData = RequestMessage.authenticate(userID, getCurrentClientVersion(), getClientSecite(), isReturnChange);
		requestData.action = "authenticate";
		requestData.actionName = "\u767b\u9646";
		ResponseData response = connect.connection(requestData);
		if (response != null && isStatusOK(response)) {
			setCtwapLogin(context, true);
			paserAuthenticateHandler(response);
			if (isReturnChange) {
				processPropertyChange(response, Utils.PROPERTY_CHANGE_ACTION.LOGIN);
			}
		} else {
			if (response != null && !"3999".equals(response.resultCode) && !"3010".equals(response.resultCode) && !"3004".equals(response.resultCode)
					&& !"3002".equals(response.resultCode) && !"3001".equals(response.resultCode)) {
				result = false;
			} else {
				throw new ServerErrException("result code:" + (response != null ? response.resultCode : "Network Error"));
			}
		}
		return result;
	}

	/**
	 * 用户退出 不再请求服务器 直接返回成功
	 * 
	 * @return
	 */
	@Deprecated
	public boolean quit() {
		return true;
	}

	/**
	 * 获取客户端更新信息 Get
	 * 
	 * @return
	 */
	public ClientInfo checkUpdate() {
		ClientInfo clientInfo = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.checkUpdate(getCurrentClientVersion());
		requestData.action = "checkUpdate";
		requestData.actionName = "\u83b7\u53d6\u5ba2\u6237\u7aef\u66f4\u65b0\u4fe1\u606f";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
			CheckUpdateHandler handler = new CheckUpdateHandler();
			parserXml(handler, response);
			clientInfo = handler.getClientInfo();
		}
		return clientInfo;
	}

	/**
	 * 内容详情路径
	 * 
	 * @return
	 */
	protected String getContentInfoPath() {
		return null;
	}

	/**
	 * 获取内容详情
	 */
	public ContentInfo getContentInfo(String contentId) throws ResultCodeException, ServerErrException {
		return getContentInfo(contentId, null, null, false, false);
	}

	public ContentInfo getContentInfo(String contentId, boolean notify, boolean isForRead) throws ResultCodeException, ServerErrException {
		return getContentInfo(contentId, null, null, notify, isForRead);
	}

	/**
	 * 获取内容详情（mode为"2"）
	 * 
	 * @param contentId
	 * @return
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public ContentInfo getContentInfoNoCatalog(String contentId , boolean notify, boolean isForRead) throws ResultCodeException,
			ServerErrException {
		return getContentInfo(contentId, null, "2", notify, isForRead);
	}
	
	public ContentInfo getContentInfoNoCatalog(String contentId) throws ResultCodeException, ServerErrException { 
		return getContentInfo(contentId, null, "2", false, false);
	}

	public ResponseData getContentInfoResponseData(String contentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentInfo("1", contentId, null, "0", null, false);
		requestData.action = "getContentInfo";
		requestData.useGzip = true;
		ResponseData responseData = connect.connection(requestData);
		return responseData;
	}

	public ResponseData getContentInfoResponseDataNoCatalog(String contentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentInfo("1", contentId, null, "0", "2", false);
		requestData.action = "getContentInfo";
		requestData.useGzip = true;
		ResponseData responseData = connect.connection(requestData);
		return responseData;
	}

	/**
	 * 
	 * @param contentId
	 * @param comment 是否加载评论
	 * @param mode
	 * @param notify 是否进行属性变更
	 * @param isForRead 是否为直接阅读（用于属性变更的通知）
	 * @return
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	private ContentInfo getContentInfo(String contentId, String comment, String mode, boolean notify, boolean isForRead) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		boolean isReturnChange = false;
		if (notify) {
			isReturnChange = isFirstReadToday();
		}
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentInfo("1", contentId, null, comment, mode, isReturnChange);
		requestData.action = "getContentInfo";
		requestData.actionName = "\u83b7\u53d6\u5185\u5bb9\u8be6\u60c5";
		requestData.path = getContentInfoPath();
		requestData.pathRecord = getPathRecord();
		requestData.useGzip = true;
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		ContentInfoHandler handler = new ContentInfoHandler();
		if (isReturnChange) {
			handler.setNeedReturnPropertyChange();
		}
		parserXml(handler, response);
		ContentInfo contentInfo = handler.getContentInfo();
		//杂志类型，设置为电子杂志类型
		if (contentInfo != null && "3".equals(contentInfo.contentType) && contentInfo.magazineType == 2) {
			contentInfo.contentType = "6";
		}
		if (isReturnChange) {
			Utils.PROPERTY_CHANGE_ACTION action = Utils.PROPERTY_CHANGE_ACTION.BOOK_INFO;
			if (isForRead) {
				action = Utils.PROPERTY_CHANGE_ACTION.READ;
			}
			Utils.notifyPropertyChange(action, handler.getPropertyChange());
		}
		return contentInfo;
	}

	/**
	 * 获取频道列表
	 * 
	 * @throws ResultCodeException
	 */
	public Channel getCatalogList(String channlID) throws ServerErrException, ResultCodeException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		String time_stamp = "00000000000000";
		String actionName = "\u83b7\u53d6\u9891\u9053";
		requestData.sendData = RequestMessage.getCatalogList(time_stamp, channlID);
		requestData.action = "getCatalogList";
		requestData.actionName = actionName;
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		CatalogListHandler handler = new CatalogListHandler();
		parserXml(handler, response);
		return handler.getChannel();
	}

	/**
	 * 获取频道内容列表
	 * 
	 * @param channelID
	 * @param catalogId
	 * @param start
	 * @param count
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public CatalogContent getCatalogContent(String channelID, String catalogId,  int start, int count) throws ServerErrException, ResultCodeException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getCatalogContent(catalogId, start, count);
		if (TextUtils.isEmpty(channelID)) {
			requestData.action = "getCatalogContent";
		}else if(channelID.equals("2")||channelID.equals("3")){
			requestData.action = "getSeriesListContent";
		}else{
			requestData.action = "getCatalogContent";
		}

		requestData.actionName = "\u83b7\u53d6\u9891\u9053\u5185\u5bb9\u5217\u8868";
		requestData.pathRecord = getPathRecord();
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		CatalogContentHandler handler = new CatalogContentHandler();
		parserXml(handler, response);
		return handler.getCatalogContent();
	}

	/**
	 * 书籍投票
	 * 
	 * @param contentID
	 * @param vote
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public boolean submitVote(String contentID, String vote) throws ServerErrException, ResultCodeException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.submitVote(contentID, vote);
		requestData.action = "submitVote";
		requestData.actionName = "\u7528\u6237\u6295\u7968";
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		return true;
	}

	/**
	 * 书籍评分
	 * 
	 * @param contentID
	 * @param mark
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public boolean submitMark(String contentID, String mark) throws ServerErrException, ResultCodeException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.submitMark(contentID, mark);
		requestData.action = "submitMark";
		requestData.actionName = "\u7528\u6237\u8bc4\u5206";
		requestData.pathRecord = getActionRecord("submit_mark");
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		return true;
	}

	/**
	 * 评论提交
	 * 
	 * @param contentID
	 * @param comment
	 * @param score
	 * @param rewardId
	 * @param parentId
	 * @return
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public String submitComment(String contentID, String comment, String score, String rewardId, String parentId) throws ServerErrException,
			ResultCodeException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		boolean isReturnChange = isFirstCommentToday();
		requestData.sendData = RequestMessage.submitComment(contentID, comment, score, isReturnChange, rewardId, parentId);
		requestData.action = "submitComment";
		requestData.actionName = "\u7528\u6237\u8bc4\u8bba";
		requestData.pathRecord = getActionRecord("submit_comment");
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		SubmitCommentHandler handler = new SubmitCommentHandler();
		parserXml(handler, response);
		String result = handler.getCommentId();
		if (isReturnChange) {
			processPropertyChange(response, Utils.PROPERTY_CHANGE_ACTION.COMMENT);
		}
		return result;
	}

	/**
	 * 加入收藏
	 * 
	 * @param contentId
	 * @return
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public boolean addFavorite(String contentId) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.addFavorite(contentId);
		requestData.action = "addFavorite";
		requestData.actionName = "\u6536\u85cf\u4e66\u7c4d";
		requestData.pathRecord = getActionRecord("add_favorite");
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (isStatusOK(response)) {
			return true;
		} else if (response.resultCode.equals("2028")) {
			throw new ResultCodeException(getAddFavoriteOverLimitTip(context), response.resultCode);
		} else {
			throw newResultCodeException(context, response.resultCode);
		}
	}

	/**
	 * 删除收藏
	 * 
	 * @param contentId
	 */
	public boolean deleteFavorite(String contentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteFavorite(contentId);
		requestData.action = "deleteFavorite";
		requestData.actionName = "\u5220\u9664\u6536\u85cf";
		ResponseData response = connect.connection(requestData);
		if (response != null) {
			return isStatusOK(response);
		}
		return false;
	}

	/**
	 * 删除指定的多本书籍 POST
	 * 
	 * @param contentInfos
	 */
	public boolean deleteMultiFavourite(ArrayList<ContentInfo> contentInfos) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteMultiFavourite(contentInfos);
		requestData.action = "deleteMultiFavourite";
		requestData.actionName = "\u5220\u9664\u591a\u672c\u6536\u85cf\u4e66\u7c4d";
		ResponseData response = connect.connection(requestData);
		if (response != null) {
			return isStatusOK(response);
		}
		return false;
	}

	/**
	 * 删除所有收藏 GET
	 */
	public boolean deleteAllFavorite() {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteAllFavorite();
		requestData.action = "deleteAllFavorite";
		requestData.actionName = "\u5220\u9664\u5168\u90e8\u6536\u85cf";
		ResponseData response = connect.connection(requestData);
		if (response != null) {
			return isStatusOK(response);
		}
		return false;
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param start
	 * @param count
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	@Deprecated
	public Favorite getFavorite(int start, int count) throws ServerErrException, ResultCodeException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getFavorite(start, count);
		requestData.action = "getFavorite";
		requestData.actionName = "\u83b7\u53d6\u6536\u85cf\u5185\u5bb9";
		ResponseData response = connect.connection(requestData);
		if (response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		FavoriteHandler handler = new FavoriteHandler();
		parserXml(handler, response);
		return handler.getFavorite();
	}
}
