package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import com.quavivex.android.sfreader.data.AuthorInfoRsp;
import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.LoginPageRecommend;
import com.quavivex.android.sfreader.data.MyPackProduct;
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.data.PeriodContentRsp;
import com.quavivex.android.sfreader.data.RecommendChannel;
import com.quavivex.android.sfreader.data.SpecialSubjectInfoRsp;
import com.quavivex.android.sfreader.data.SubjectListRsp;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AuthorInfoHandler;
import com.quavivex.android.sfreader.net.parser.ChannelRecommendCatalogHandler;
import com.quavivex.android.sfreader.net.parser.CheckMessageUpdateHandler;
import com.quavivex.android.sfreader.net.parser.GetZhengQiPackHandler;
import com.quavivex.android.sfreader.net.parser.NewBooksHandler;
import com.quavivex.android.sfreader.net.parser.PackProductForVIPHandler;
import com.quavivex.android.sfreader.net.parser.PackProductInfoHandler;
import com.quavivex.android.sfreader.net.parser.PeriodContentHandler;
import com.quavivex.android.sfreader.net.parser.RecommendChannelHandler;
import com.quavivex.android.sfreader.net.parser.RegisterByUserPhoneCodeHandler;
import com.quavivex.android.sfreader.net.parser.SpecialSubjectInfoHandler;
import com.quavivex.android.sfreader.net.parser.SpecifiedRecommendHandler;
import com.quavivex.android.sfreader.net.parser.SubjectListHandler;
import com.quavivex.android.sfreader.net.parser.SubjectMoreHandler;
import com.pelrotra.sfreader.utils.Utils;
import java.util.ArrayList;

/**
 * Base for this client's server calls. Each public method fills one RequestData (method, body,
 * action and a readable action name), sends it through connect and turns the reply into a return
 * value or an exception. No response gives a ServerErrException built from getServerErrStr. A
 * rejected result gives a ResultCodeException carrying responseData.resultCode.
 */
public abstract class DataProcess {
	protected Context context;

	/**
	 * 连接管理的指针
	 */
	private DataConnectInterface connect;

	/**
	 * A failed request never throws here. A missing response and a non-OK status both come back as
	 * false. Only the status is checked; the body is not parsed.
	 */
	public boolean deleteOrderedContentInfo(ArrayList<String> contentList) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteOrderedContentInfo(contentList);
		requestData.action = "deleteOrderedContentInfo";
		requestData.actionName = "删除多个已订购书籍";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || !isStatusOK(responseData)) {
			return false;
		}
		return true;
	}

	/**
	 * 检测电子书站内消息更新情况
	 *
	 * @param getRecommendTime
	 *            参数意义：推荐消息的最新时间
	 * @param getMyUpdateTime
	 *            参数意义：更新消息的最新时间
	 * @param getSystemNoticeTime
	 *            参数意义：公告消息的最新时间
	 * @return [0] 新推荐消息的条数，[1] 更新消息的条数，[2] 新公告的条数；请求失败时为空列表
	 */
	public ArrayList<Integer> checkMessageUpdate(String getRecommendTime, String getMyUpdateTime, String getSystemNoticeTime) {
		// The list stays empty when there is no response or the reply fails isValid. Callers must
		// check its size before reading indexes 0 to 2.
		ArrayList<Integer> count = new ArrayList<Integer>();

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.checkMessageUpdate(getRecommendTime, getMyUpdateTime, getSystemNoticeTime);
		requestData.action = "checkMessageUpdate";
		requestData.actionName = "检测站内消息";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || !isValid(responseData)) {
			return count;
		}
		CheckMessageUpdateHandler checkMessageUpdateHandler = new CheckMessageUpdateHandler();
		parserXml(checkMessageUpdateHandler, responseData);
		// The order of these adds fixes the indexes documented above. On success the list always
		// holds exactly three counts.
		count.add(checkMessageUpdateHandler.getNewRecommendCount());
		count.add(checkMessageUpdateHandler.getNewMyUpdateCount());
		count.add(checkMessageUpdateHandler.getNewSystemNoticeCount());

		return count;
	}

	/**
	 * 同步阅读站内消息
	 *
	 * @param MESSAGEIdArray
	 *            参数意义：要阅读的消息ID数组
	 */
	public boolean readMessage(ArrayList<String> MESSAGEIdArray) {

		// Same contract as deleteOrderedContentInfo: false for no response or a non-OK status, and
		// the body is not parsed.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.readMessage(MESSAGEIdArray);
		requestData.action = "readMessage";
		requestData.actionName = "消息阅读";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || !isStatusOK(responseData)) {
			return false;
		}
		return true;
	}

	/**
	 * 推荐业务
	 *
	 * @param phoneNum
	 *            参数意义：接收号码
	 * @param content
	 *            参数意义：推荐内容
	 */
	public boolean recommendedService(String phoneNum, String content) throws ResultCodeException, ServerErrException {
		// Returns true or throws; this method never returns false.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.recommendedService(phoneNum, content);
		requestData.action = "recommendedService";
		requestData.actionName = "推荐业务";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return true;
	}

	/**
	 * 获取专题详情
	 *
	 * @param specialSubjectID
	 * @param from
	 * @param number
	 */
	public SpecialSubjectInfoRsp getSpecialSubjectInfo(String specialSubjectID, int from, int number)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// The catalog id is fixed to "0". getSubjectMore sends the same action with a caller-given
		// catalog id and reads the reply with a different handler.
		requestData.sendData = RequestMessage.getSpecialSubjectInfo(specialSubjectID, "0", from, number);
		requestData.action = "getSpecialSubjectInfo";
		requestData.actionName = "获取专题详情";
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		SpecialSubjectInfoHandler specialSubjectInfoHandler = new SpecialSubjectInfoHandler();
		parserXml(specialSubjectInfoHandler, responseData);
		return specialSubjectInfoHandler.getSpecialSubjectInfoRsp();
	}

	public SubjectListRsp getAllSubject(int from, int number) throws ResultCodeException, ServerErrException {
		// Subject type is fixed to 3 for this listing.
		return getSubjectList(3, from, number);
	}

	/**
	 * Hook for subclasses. The base returns null, and getSubjectList copies whatever is returned
	 * into requestData.path.
	 */
	protected String getSubjectListPath() {
		return null;
	}

	public SubjectListRsp getSubjectList(int subjectType, int from, int number) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getSubjectList(subjectType, from, number);
		requestData.action = "getSubjectList";
		requestData.actionName = "获取专题列表";
		requestData.path = getSubjectListPath();
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		SubjectListHandler handler = new SubjectListHandler();
		parserXml(handler, responseData);
		return handler.getSpecialSubjectInfoRsp();
	}

	/**
	 *
	 * @param specialSubjectID
	 *            专题id
	 * @param catalogId
	 *            分类块id
	 * @param from
	 *            开始位置
	 * @param count
	 *            个数
	 * @return
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public CatalogBlockInfo getSubjectMore(String specialSubjectID, String catalogId, int from, int count) throws ResultCodeException,
			ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getSpecialSubjectInfo(specialSubjectID, catalogId, from, count);
		requestData.action = "getSpecialSubjectInfo";
		requestData.actionName = "获取专题详情";
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		SubjectMoreHandler subjectInfoHandler = new SubjectMoreHandler();
		parserXml(subjectInfoHandler, responseData);
		return subjectInfoHandler.getCatalogBlockInfo();
	}

	/**
	 * 根据频道ID号获取推荐内容资料
	 *
	 * @param channelID
	 *            参数意义：频道ID号
	 */
	public RecommendChannel getRecommendChannel(String channelID) throws ServerErrException, ResultCodeException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRecommendChannel(channelID);
		// Same action as getNewBooks. The two requests differ only in sendData and in the handler
		// that reads the reply.
		requestData.action = "getLoginPageInfo";
		requestData.actionName = "获取客户端首页信息";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		RecommendChannelHandler recommendHandler = new RecommendChannelHandler();
		parserXml(recommendHandler, responseData);
		return recommendHandler.getRecommendChannel();
	}

	/**
	 * 获取登录页推荐信息
	 */
	public LoginPageRecommend getNewBooks() throws ServerErrException, ResultCodeException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getNewBooks();
		requestData.action = "getLoginPageInfo";
		requestData.actionName = "获取客户端首页信息";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		NewBooksHandler handler = new NewBooksHandler();
		parserXml(handler, responseData);
		return handler.getLoginPageRecommend();
	}

	/**
	 * 获取指定的推荐信息
	 *
	 * @param catalogID
	 *            参数意义：栏目ID号
	 * @param recommendType
	 *            参数意义：推荐类型
	 * @param from
	 *            参数意义：开始记录号
	 * @param number
	 *            参数意义：要返回的记录数
	 */
	public ArrayList<ContentInfo> getSpecifiedRecommend(String catalogID, String recommendType, int from, int number) throws ResultCodeException,
			ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getSpecifiedRecommend(catalogID, recommendType, from, number);
		requestData.action = "getSpecifiedRecommend";
		requestData.actionName = "获取指定的推荐信息";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		SpecifiedRecommendHandler specifiedRecommendHandler = new SpecifiedRecommendHandler();
		parserXml(specifiedRecommendHandler, responseData);

		return specifiedRecommendHandler.getRecommendConInfoList();
	}

	/**
	 * 获取频道信息
	 *
	 * @param channelID
	 *            参数意义：频道ID号
	 * @param blockID
	 *            分类块id
	 */
	public BlockInfo getChannelRecommendInfo(String channelID, String blockID) throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getChannelRecommendInfo(channelID, blockID);
		requestData.action = "getChannelInfo";
		requestData.actionName = "获取频道信息";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		ChannelRecommendCatalogHandler handler = new ChannelRecommendCatalogHandler();
		parserXml(handler, responseData);
		return handler.getBlockInfo();
	}

	/**
	 * Hook for subclasses, returning null here. Both getPackProductInfo and getPackProductForVIP
	 * use it, so overriding it changes both requests.
	 */
	protected String getPackProductInfoPath() {
		return null;
	}

	/**
	 * 获取包月频道产品信息
	 */
	public MyPackProduct getPackProductInfo() throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getPackProductInfo();
		requestData.action = "getPackProductInfo";
		requestData.actionName = "获取包月频道信息";
		requestData.path = getPackProductInfoPath();
		requestData.pathRecord = getPathRecord();

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		PackProductInfoHandler packProductInfoHandler = new PackProductInfoHandler();
		parserXml(packProductInfoHandler, responseData);

		return packProductInfoHandler.getMyPackProduct();
	}

	/**
	 * 获取成为VIP产品包月信息
	 */
	public ArrayList<PackProductInfo> getPackProductForVIP() throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// No request parameters are sent. The path comes from the same hook as getPackProductInfo,
		// while the action and handler differ.
		requestData.sendData = "";
		requestData.action = "getPackProductForVIP";
		requestData.actionName = "获取成为VIP包月产品";
		requestData.path = getPackProductInfoPath();
		requestData.pathRecord = getPathRecord();

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		PackProductForVIPHandler packProductInfoHandler = new PackProductForVIPHandler();
		parserXml(packProductInfoHandler, responseData);

		return packProductInfoHandler.getPackProductInfos();
	}

	/**
	 * 获取政企包月频道信息
	 *
	 * @param count
	 */
	public MyPackProduct getZhengQiPackList(int count) throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getZhengQiPackList(count);
		requestData.action = "getZhengQiPackList";
		requestData.actionName = "获取政企包月信息列表";
		requestData.pathRecord = getPathRecord();

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		GetZhengQiPackHandler packProductInfoHandler = new GetZhengQiPackHandler();
		parserXml(packProductInfoHandler, responseData);

		return packProductInfoHandler.getMyPackProduct();
	}

	/**
	 * 获取杂志漫画往期图书
	 *
	 * @param contentID
	 *            参数意义：内容主ID
	 * @param from
	 *            参数意义：开始记录号
	 * @param number
	 *            参数意义：要返回的记录数
	 */
	public PeriodContentRsp getPeriodContent(String contentID, int from, int number) throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getPeriodContent(contentID, from, number);
		requestData.action = "getPeriodContent";
		requestData.actionName = "获取杂志漫画往期书籍";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		PeriodContentHandler periodContentHandler = new PeriodContentHandler();
		parserXml(periodContentHandler, responseData);

		return periodContentHandler.getPeriodContentRsp();
	}

	/**
	 * 获取书项作者信息
	 *
	 * @param authorId
	 *            参数意义：作者ID
	 * @param from
	 *            参数意义：开始记录号
	 * @param count
	 *            参数意义：要返回的记录数
	 */
	public AuthorInfoRsp getAuthorInfo(String authorId, int from, int count) throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getAuthorInfo(authorId, from, count);
		requestData.action = "getAuthorInfo";
		requestData.actionName = "获取书项作者信息";
		requestData.pathRecord = getPathRecord();

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		AuthorInfoHandler authorInfoHandler = new AuthorInfoHandler();
		parserXml(authorInfoHandler, responseData);

		return authorInfoHandler.getAuthorInfoRsp();
	}

	/**
	 * 用户手机获取验证码
	 *
	 * @param msisdn
	 *            参数意义：手机号码
	 * @return 请求成功时返回true
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public boolean getUserPhoneCode(String msisdn) throws ResultCodeException, ServerErrException {
		// Returns true or throws; a non-OK status becomes a ResultCodeException, not false.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getUserPhoneCode(msisdn);

		requestData.action = "getUserPhoneCode";
		requestData.actionName = "用户手机获取验证码";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return true;
	}

	/**
	 * 非ctwap用户登陆鉴权
	 * 
	 * @param loginName
	 * @param password
	 * @return 返回是否登录成功
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public boolean authenticateByOtherWay(String loginName, String password) throws ResultCodeException, ServerErrException {
		boolean isSuccess = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// Read once and reused further down, so the flag sent to the server and the decision to
		// process property changes always agree. A second call to isFirstLoginToday could answer
		// differently.
		boolean isReturnChange = isFirstLoginToday();
		requestData.sendData = RequestMessage.authenticateByOtherWay(loginName, password, isReturnChange);

		requestData.action = "authenticateByOtherWay";
		requestData.actionName = "非ctwap用户登陆鉴权";
		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (isHttpOK(responseData)) {
			if (!isValid(responseData)) {
				// A "2006" result from this login call is reported as "2050", so callers see that
				// code in the ResultCodeException and not the server's own. Every other method
				// passes the result code through unchanged.
				if ("2006".equals(responseData.resultCode)) {
					responseData.resultCode = "2050";
				}
				throw newResultCodeException(context, responseData.resultCode);
			}
			RegisterByUserPhoneCodeHandler mHandler = new RegisterByUserPhoneCodeHandler();
			parserXml(mHandler, responseData);
			String userID = mHandler.getUserID();
			ClientInfo clientInfo = mHandler.getClientInfo();
			// Client info is stored before the user ID is checked, so it is kept even when this
			// call ends up returning false for an empty user ID.
			setClientInfo(clientInfo);
			// 处理返回的属性变更
			if (isReturnChange) {
				// Only done when isReturnChange was sent as true in the request.
				processPropertyChange(responseData, Utils.PROPERTY_CHANGE_ACTION.LOGIN);
			}
			// An empty or null user ID in an otherwise valid reply means failure. Login state is
			// left untouched and false is returned, not an exception.
			if (!TextUtils.isEmpty(userID)) {
				// The non-ctwap flag and the new user ID are always set together, and only for a
				// non-empty user ID.
				setCtwapLogin(context, false);
				setUserID(userID);
			} else {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * 终端自注册
	 *
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param email
	 *            电子邮箱
	 * @return
	 */
	public boolean registerFromWeb(String userName, String password,String email) throws ResultCodeException, ServerErrException {
		// Starts false. Only a non-empty user ID in a valid reply turns it true. A rejected result
		// code throws, while an empty user ID just returns false.
		boolean isSuccess = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.registerFromWeb(userName, password, email);
		requestData.action = "registerFromWeb";
		requestData.actionName = "终端自注册";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		RegisterByUserPhoneCodeHandler mHandler = new RegisterByUserPhoneCodeHandler();
		parserXml(mHandler, responseData);
		String userID = mHandler.getUserID();
		if (!TextUtils.isEmpty(userID)) {
			setCtwapLogin(context, false);
			setUserID(userID);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 终端自注册
	 *
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param email
	 *            电子邮箱
	 * @param key
	 * @return
	 */
	public boolean registerFromWeb(String userName, String password,
			String email, String key) throws ResultCodeException,
			ServerErrException {
		// Same flow as the three-argument registerFromWeb, with key added to the request body.
		boolean isSuccess = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.registerFromWeb(userName,
				password, email, key);
		requestData.action = "registerFromWeb";
		requestData.actionName = "终端自注册";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		RegisterByUserPhoneCodeHandler mHandler = new RegisterByUserPhoneCodeHandler();
		parserXml(mHandler, responseData);
		String userID = mHandler.getUserID();
		if (!TextUtils.isEmpty(userID)) {
			setCtwapLogin(context, false);
			setUserID(userID);
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean setPassword(String password) throws ResultCodeException, ServerErrException {
		// The user ID and phone number come from the cache, not from the caller.
		String userID = getUserIDFromCache();
		String mobileNumber = getPhoneNumberFromCache();
		// 用户类型：11位手机号为"1"，其他为"3"
		if (!TextUtils.isEmpty(mobileNumber) && TextUtils.isDigitsOnly(mobileNumber) && mobileNumber.length() == 11) {
			// From here mobileNumber holds the user type, not the phone number. Example:
			// "12345678901" gives "1"; a 10-digit value, one containing "+", an empty string or
			// null gives "3". TextUtils.isEmpty treats null as empty, so the later checks never
			// see null.
			mobileNumber = "1";
		} else {
			mobileNumber = "3";
		}
		// Returns true or throws. Only the status is checked and the body is not parsed.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.setPassword(userID, mobileNumber, password);
		requestData.action = "setPassword";
		requestData.actionName = "用户设置密码";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return true;
	}

	/**
	 * 设置密码
	 * 
	 * @param newPassword
	 *            新密码
	 * @param key
	 * @return 返回是否设置成功
	 */
	public boolean setPassword(String newPassword, String key) throws ResultCodeException, ServerErrException {
		String userID = getUserIDFromCache();
		String mobileNumber = getPhoneNumberFromCache();
		// 用户类型：11位手机号为"1"，其他为"3"
		if (!TextUtils.isEmpty(mobileNumber) && TextUtils.isDigitsOnly(mobileNumber) && mobileNumber.length() == 11) {
			// Same user-type rule as the one-argument setPassword. mobileNumber no longer holds
			// the phone number after this block.
			mobileNumber = "1";
		} else {
			mobileNumber = "3";
		}
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.setPassword(userID, mobileNumber, newPassword, key);
		requestData.action = "setPassword";
		requestData.actionName = "用户设置密码";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return true;
	}
}
