package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import com.quavivex.android.sfreader.data.BookExcerptInfo;
import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ChannelInfoRsp;
import com.quavivex.android.sfreader.data.ContentFromSeries;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.GiftBookByUserPhone;
import com.quavivex.android.sfreader.data.LoginPageInfo;
import com.quavivex.android.sfreader.data.RecommendInfos;
import com.quavivex.android.sfreader.data.ShoppingCartInfo;
import com.quavivex.android.sfreader.data.UserBookExcerpt;
import com.quavivex.android.sfreader.data.WelcomeImageInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.BeGiftBookByUserPhonenoHandler;
import com.quavivex.android.sfreader.net.parser.BookExcerptHandler;
import com.quavivex.android.sfreader.net.parser.ChannelInfoHandler;
import com.quavivex.android.sfreader.net.parser.CheckRegisterInfoHandler;
import com.quavivex.android.sfreader.net.parser.ContentCoverHandler;
import com.quavivex.android.sfreader.net.parser.ContentFromSeriesHandler;
import com.quavivex.android.sfreader.net.parser.GetFreeContentHandler;
import com.quavivex.android.sfreader.net.parser.GetLoginPageInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetSendPhoneNumberHandler;
import com.quavivex.android.sfreader.net.parser.NextFromSeriesHandler;
import com.quavivex.android.sfreader.net.parser.RecommendInfoHandler;
import com.quavivex.android.sfreader.net.parser.StartImageHandler;
import com.quavivex.android.sfreader.net.parser.UserSignInHandler;
import com.quavivex.android.sfreader.util.UserUtil;
import java.util.ArrayList;

/**
 * Every request method here follows one pattern. It fills a RequestData, sends it, and treats a
 * null response as a server error and a failed result check as a result code error. The reply is
 * then parsed with a SAX handler. Methods that declare exceptions throw in those two cases, while
 * the others return false or null.
 */
public abstract class DataProcess {
	protected Context context;
	/**
	 * Every request goes through this connection except getRecommendInfo and userSignIn, which use
	 * getHttpConnect(context).
	 */
	private DataConnectInterface connect;

	/**
	 * 获取Android频道信息接口<br/>
	 * */
	public ChannelInfoRsp getAndriodChannelInfo(String channelId, int start,
			int length) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getAndriodChannelInfo(channelId,
				start, length);
		requestData.action = "getAndriodChannelInfo";
		requestData.actionName = "获取频道信息接口";
		// pathRecord is set only here and in getFreeContent. Other requests leave it at its
		// default.
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);
		// A null response means no usable reply came back, which is reported as a server error.
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		// A reply that fails isValid is turned into an exception carrying its result code, before
		// any parsing.
		if (!isValid(responseData)) {
			// 返回的结果码不正确
			throw newResultCodeException(context, responseData.resultCode);
		}

		ChannelInfoHandler channelInfoAndroidHandler = new ChannelInfoHandler();
		parserXml(channelInfoAndroidHandler, responseData);
		return channelInfoAndroidHandler.getChannelInfoRsp();
	}

	/**
	 * 获取游客标识接口<br/>
	 * */
	public boolean getGuestIdentity() {
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getGuestIdentity(context);
		requestData.action = "getGuestIdentity";
		requestData.actionName = "获取游客标识接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			result = false;
		} else if (isValid(responseData)) {

			// The authentication data is parsed only after isValid passes. A null or invalid reply
			// returns false without touching it.
			paserAuthenticateHandler(responseData);

			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 获取评论游客标识接口<br/>
	 * */
	public boolean getCommentGuestIdentity() {
		// This starts true, so only a null or invalid response yields false.
		boolean result = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getGuestIdentity(context, true);
		// The action is the same as getGuestIdentity. The true flag passed to the request builder
		// and to the parser is what separates the comment guest identity.
		requestData.action = "getGuestIdentity";
		requestData.actionName = "获取评论游客标识接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || !isValid(responseData)) {
			result = false;
		} else {
			// The extra true matches the flag given to RequestMessage.getGuestIdentity above.
			paserAuthenticateHandler(responseData, true);
		}
		return result;
	}

	/**
	 * 客户端离线记录上传接口<br/>
	 * */
	public boolean uploadReadRecord(String filePath) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.action = "uploadReadRecord";
		requestData.sendData = filePath;
		// With isUpLoadFile set, sendData holds a file path rather than query text.
		requestData.isUpLoadFile = true;
		requestData.contentType = 1;
		requestData.actionName = "客户端离线记录上传接口";
		ResponseData responseData = connect.connection(requestData);
		// This is true only for a non-null response that passes isStatusOK. The reply body is not
		// parsed.
		return responseData != null && isStatusOK(responseData);
	}

	/**
	 * 客户端用户行为日志上传接口<br/>
	 * */
	public boolean uploadUserLog(String filePath) {
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.action = "uploadUserLog";
		requestData.sendData = filePath;
		requestData.isUpLoadFile = true;
		requestData.contentType = 1;
		requestData.actionName = "客户端用户行为日志上传接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			result = false;
		} else if (isStatusOK(responseData)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 客户端用户行为日志上传新接口<br/>
	 */
	public boolean uploadLogsNew(byte[] data) {
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.action = "uploadLogsNew";
		requestData.sendData = RequestMessage.uploadLogsNew();
		// The log bytes travel in uploadData, and sendData carries only the text built by
		// RequestMessage.uploadLogsNew.
		requestData.uploadData = data;
		requestData.isUploadData = true;
		requestData.actionName = "客户端用户行为日志上传新接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			result = false;
		} else if (isStatusOK(responseData)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 获取用户被赠送的电子书接口<br/>
	 * */
	public GiftBookByUserPhone getBeGiftBookByUserPhoneno(int start, int length)
			throws ResultCodeException, ServerErrException {
		GiftBookByUserPhone giftBookByUserPhone = null;
		// With no cached phone number, result code "2008" is thrown before any request is sent.
		String userPhoneno = getPhoneNumberFromCache();
		if (TextUtils.isEmpty(userPhoneno)) {
			throw newResultCodeException(context, "2008");
		}
		String userAccountType = UserUtil.getUserType(userPhoneno);
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getBeGiftBookByUserPhoneno(
				userPhoneno, userAccountType, start, length);
		requestData.action = "getBeGiftBookByUserPhoneno";
		requestData.actionName = "获取用户被赠送的电子书接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		// The result code check runs only after the null check, so resultCode is never read from a
		// null response.
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		BeGiftBookByUserPhonenoHandler giftBookHandler = new BeGiftBookByUserPhonenoHandler();
		parserXml(giftBookHandler, responseData);
		giftBookByUserPhone = giftBookHandler.getGiftBookByUserPhone();

		return giftBookByUserPhone;
	}

	/**
	 * 获取赠送过的电子书接口<br/>
	 * */
	public GiftBookByUserPhone getGiftBookByUserPhoneno(int start, int length)
			throws ResultCodeException, ServerErrException {
		GiftBookByUserPhone giftBookByUserPhone = null;
		// Same precondition as the received-gift query: an empty cached phone number throws "2008"
		// without a request.
		String userPhoneno = getPhoneNumberFromCache();
		if (TextUtils.isEmpty(userPhoneno)) {
			throw newResultCodeException(context, "2008");
		}
		String userAccountType = UserUtil.getUserType(userPhoneno);
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// The parameters are built by the same builder as getBeGiftBookByUserPhoneno, so only the
		// action value tells the two queries apart.
		requestData.sendData = RequestMessage.getBeGiftBookByUserPhoneno(
				userPhoneno, userAccountType, start, length);
		requestData.action = "getGiftBookByUserPhoneno";
		requestData.actionName = "获取用户被赠送的电子书接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		BeGiftBookByUserPhonenoHandler giftBookHandler = new BeGiftBookByUserPhonenoHandler();
		parserXml(giftBookHandler, responseData);
		giftBookByUserPhone = giftBookHandler.getGiftBookByUserPhone();
		return giftBookByUserPhone;
	}

	/**
	 * 获取短信发送通道手机号码<br/>
	 * */
	public String getSendPhoneNumber() {
		String phoneNumber = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getSendPhoneNumber();
		requestData.action = "getSendPhoneNumber";
		requestData.actionName = "获取短信发送手机号";
		ResponseData responseData = connect.connection(requestData);
		// A null or invalid response gives null, so callers must check for null before using the
		// number.
		if (responseData == null) {
			phoneNumber = null;
		} else if (isValid(responseData)) {
			GetSendPhoneNumberHandler sendPhoneNumberhandler = new GetSendPhoneNumberHandler();
			parserXml(sendPhoneNumberhandler, responseData);
			phoneNumber = sendPhoneNumberhandler.getSendPhoneNumber();
		} else {
			phoneNumber = null;
		}
		return phoneNumber;
	}

	/**
	 * 客户端短信注册的检测接口<br/>
	 * 
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 * */
	public boolean checkRegisterInfo(String sipMSI) throws ResultCodeException,
			ServerErrException {
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.checkRegisterInfo(sipMSI);
		requestData.action = "checkRegisterInfo";
		requestData.actionName = "检测注册结果";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else {
			if (isValid(responseData)) {
				CheckRegisterInfoHandler checkRegisterInfoHandler = new CheckRegisterInfoHandler();
				parserXml(checkRegisterInfoHandler, responseData);
				String resultId = checkRegisterInfoHandler.getUserId();
				String psw = checkRegisterInfoHandler.getUserPwd();
				String phoneNum = checkRegisterInfoHandler.getPhoneNumber();
				// The id, password and phone number are stored only when all three are non-empty.
				// A partial reply stores nothing and returns false instead of throwing.
				if (!TextUtils.isEmpty(resultId) && !TextUtils.isEmpty(psw)
						&& !TextUtils.isEmpty(phoneNum)) {
					setUserID(resultId);
					setPwdToCache(psw);
					setPhoneNumber(phoneNum);
					setPswIMSIToPre(psw);
					setPhoneNumIMSIToPre(phoneNum);
					setAccountAndIMSI(phoneNum);
					result = true;
				} else {
					result = false;
				}
			} else {
				// This builds the exception directly from getResultString, while the other methods
				// go through newResultCodeException.
				throw new ResultCodeException(getResultString(context,
						responseData.resultCode),
						responseData.resultCode);
			}

		}
		return result;
	}

	/**
	 * 客户端阅点包月产品退订接口<br/>
	 * */
	public boolean unsubscribePackproduct(String productId, String curState) {

		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.unsubscribepackproductByReadpoint(
				productId, curState);
		requestData.action = "unsubscribePackproduct";
		requestData.actionName = "退订阅点包月产品";
		ResponseData responseData = connect.connection(requestData);
		// Failure of any kind returns false, and the reply body is not parsed.
		if (responseData == null) {
			result = false;
		} else if (isStatusOK(responseData)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 客户端获取推荐内容接口
	 */
	public RecommendInfos getRecommendInfo(String clientAgent,
			String key) throws ResultCodeException,
			ServerErrException {
		RecommendInfos recommendInfos = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRecommendInfo(clientAgent,
				key);
		// This goes through getHttpConnect(context) instead of the shared connect field, and sets
		// no action or actionName.
		ResponseData responseData2 = getHttpConnect(context).connection(
				requestData);
		if (responseData2 == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData2)) {
			throw newResultCodeException(context, responseData2.resultCode);
		}
		RecommendInfoHandler recommendinfohandler = new RecommendInfoHandler();
		parserXml(recommendinfohandler, responseData2);
		// 获取数据
		recommendInfos = recommendinfohandler.getRecommendInfos();
		return recommendInfos;
	}

	/**
	 * 用户签到接口<br/>
	 * 
	 * @throws ResultCodeException
	 * */
	public String userSignIn() throws ResultCodeException,
			ServerErrException {
		String result = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.action = "userSignIn";
		requestData.actionName = "用户签到";
		// Like getRecommendInfo, this uses getHttpConnect(context). No sendData, path or
		// pathRecord is set, only the action.
		ResponseData responseData = getHttpConnect(context).connection(
				requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		// A reply is parsed for points only when isStatusOK passes. Any other status throws, so
		// this never returns null for a non-null reply unless the handler yields null.
		if (isStatusOK(responseData)) {
			UserSignInHandler signInHandler = new UserSignInHandler();
			parserXml(signInHandler, responseData);
			result = signInHandler.getPoint();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return result;
	}

	/**
	 * 首页推荐位融合接口<br/>
	 * */
	public LoginPageInfo getRecommendWithVoiceRead(int start, int count)
			throws ResultCodeException, ServerErrException {
		LoginPageInfo loginPageInfo = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRecommendWithVoiceRead(start,
				count);
		requestData.action = "getRecommendWithVoiceRead";
		requestData.actionName = "首页推荐位融合接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (isValid(responseData)) {
			GetLoginPageInfoHandler loginPageInfoHandler = new GetLoginPageInfoHandler();
			parserXml(loginPageInfoHandler, responseData);
			loginPageInfo = loginPageInfoHandler.getLoginPageInfo();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return loginPageInfo;
	}

	/**
	 * 获取免费内容路径，子类可重写<br/>
	 * */
	protected String getFreeContentPath() {
		return null;
	}

	/**
	 * 获取免费内容列表(内容的推荐接口)<br/>
	 * */
	public CatalogContent getFreeContent(int type, int start, int length)
			throws ResultCodeException, ServerErrException {
		CatalogContent catalogContent = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getFreeContent(type, start, length);
		requestData.action = "getFreeContent";
		requestData.actionName = "首页推荐位融合接口";
		// The path is null unless a subclass overrides getFreeContentPath.
		requestData.path = getFreeContentPath();
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (isValid(responseData)) {
			GetFreeContentHandler freeContentHandler = new GetFreeContentHandler();
			parserXml(freeContentHandler, responseData);
			catalogContent = freeContentHandler.getCatalogContent();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return catalogContent;
	}

	/**
	 * 积分兑换阅点<br/>
	 * 
	 * @throws ResultCodeException
	 * */
	public boolean pointRechargeReadPoint(String ruleId)
			throws ServerErrException, ResultCodeException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// The second argument to pointConvert is passed as a fixed value for this exchange.
		requestData.sendData = RequestMessage.pointConvert(ruleId, 2);
		requestData.action = "pointRechargeReadPoint";
		requestData.actionName = "积分兑换阅点";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		// This returns true or throws; it never returns false.
		if (isStatusOK(responseData)) {
			return true;
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}

	}

	/**
	 * 获取内容封面<br/>
	 * */
	public String getContentCover(String productId, int resolution)
			throws ResultCodeException, ServerErrException {
		String coverUrl = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// 根据屏幕宽度选择封面尺寸类型
		if (resolution < 240) {
			resolution = 4;
		} else if (resolution < 320) {
			resolution = 3;
		} else if (resolution < 1280) {
			resolution = 2;
		} else {
			resolution = 1;
		}
		requestData.sendData = RequestMessage.getContentCover(productId,
				resolution);
		requestData.action = "getContentCover";
		requestData.actionName = "获取内容封面";
		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (isValid(responseData)) {
			ContentCoverHandler coverHandler = new ContentCoverHandler();
			parserXml(coverHandler, responseData);
			coverUrl = coverHandler.getCoverUrl();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return coverUrl;
	}

	/**
	 * 批量订购多本书<br/>
	 * */
	public boolean subscribeMultiProducts(String totalPrice,
			ShoppingCartInfo shoppingCart) throws ResultCodeException,
			ServerErrException {
		boolean result = false;
		RequestData requestData = new RequestData();
		// This is sent as POST, while the single-series order below uses GET.
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.subscribeMultiProducts(
				totalPrice, shoppingCart);
		requestData.action = "subscribeMultiProducts";
		requestData.actionName = "阅点批量订购内容";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			// A null response reports the purchase failure tip instead of the generic server error
			// text.
			throw new ServerErrException(
					getBookContentBuyResultFaultTip(context));
		} else if (isStatusOK(responseData)) {
			result = true;
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return result;
	}

	/**
	 * 订阅杂志(阅点系列订购)<br/>
	 * */
	public boolean subscribeMagazineSeries(String productId)
			throws ResultCodeException, ServerErrException {
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.subscribeMagazineSeries(productId);
		requestData.action = "seriesOrderByReadPoint";
		requestData.actionName = "系列阅点订购";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			// As in subscribeMultiProducts, a null response reports the purchase failure tip.
			throw new ServerErrException(
					getBookContentBuyResultFaultTip(context));
		} else if (isStatusOK(responseData)) {
			result = true;
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return result;
	}

	/**
	 * 获取客户端启动界面图片<br/>
	 * */
	public WelcomeImageInfo getClientStartImage() throws ResultCodeException,
			ServerErrException {
		WelcomeImageInfo welcomeImageInfo = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getClientStartImage();
		requestData.action = "getClientStartImage";
		requestData.actionName = "获取启动界面图片";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			// A null response here also uses the purchase failure tip, not getServerErrStr.
			throw new ServerErrException(
					getBookContentBuyResultFaultTip(context));
		} else if (isValid(responseData)) {
			StartImageHandler startImageHandler = new StartImageHandler();
			parserXml(startImageHandler, responseData);
			welcomeImageInfo = startImageHandler.getWelcomeImageInfo();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return welcomeImageInfo;
	}

	/**
	 * 获取成套书籍下期内容<br/>
	 */
	public ContentInfo getNextFromSeries(String contentId)
			throws ResultCodeException, ServerErrException {
		ContentInfo infos = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getNextFromSeries(contentId);
		requestData.action = "getNextFromSeries";
		requestData.actionName = "获取成套书籍下期内容";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (isValid(responseData)) {
			NextFromSeriesHandler handler = new NextFromSeriesHandler();
			parserXml(handler, responseData);
			infos = handler.getContentInfo();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return infos;
	}

	/**
	 * 获取成套书籍关联内容<br/>
	 */
	public ContentFromSeries getContentFromSeries(String contentId)
			throws ResultCodeException, ServerErrException {
		ContentFromSeries infos = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// This reuses the next-issue request builder, so only the action value separates this call
		// from getNextFromSeries.
		requestData.sendData = RequestMessage.getNextFromSeries(contentId);
		requestData.action = "getContentFromSeries";
		requestData.actionName = "获取成套书籍关联内容";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (isValid(responseData)) {
			ContentFromSeriesHandler handler = new ContentFromSeriesHandler();
			parserXml(handler, responseData);
			infos = handler.getContentFromSeries();
		} else {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return infos;
	}

	/**
	 * 添加书摘<br/>
	 */
	public boolean addExcerpt(BookExcerptInfo excerpt) {
		// This starts true, so it only turns false on a null response or a result code other than
		// "0".
		boolean isSuccess = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.addExcerpt(excerpt);
		requestData.action = "addExcerpt";
		requestData.actionName = "添加书摘";

		ResponseData responseData = connect.connection(requestData);
		// Success here means the result code is exactly "0". This method tests the code itself
		// instead of going through isStatusOK or isValid like the other methods.
		if (responseData == null || !responseData.resultCode.equals("0")) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 删除书摘接口<br/>
	 */
	public boolean deleteExcerpt(ArrayList<String> ids) {
		boolean state = false;
		RequestData req = new RequestData();
		req.requestMethod = "POST";
		req.sendData = RequestMessage.deleteExcerpt(ids);
		req.action = "deleteExcerpt";
		req.actionName = "删除内容书摘";

		ResponseData res = connect.connection(req);
		// This returns false on a null response or a non-OK status. No exception is thrown.
		if (res != null && isStatusOK(res)) {
			state = true;
		}
		return state;
	}

	/**
	 * 获取指定内容书摘接口<br/>
	 */
	public UserBookExcerpt getExcerpt(String contentId, int start, int count) {

		UserBookExcerpt result = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getExcerpt(contentId, start,
				count);
		requestData.action = "getExcerpt";
		requestData.actionName = "获取指定内容摘要";
		ResponseData responseData = connect.connection(requestData);
		// Any failure, whether a null response or an invalid result code, yields null instead of
		// an exception.
		if (responseData != null && isValid(responseData)) {

			BookExcerptHandler handler = new BookExcerptHandler();
			parserXml(handler, responseData);

			result = handler.getBookExcerpt();

		}

		return result;
	}

	/**
	 * 同步书摘接口<br/>
	 */
	public boolean synchronizeExcerpt(ArrayList<BookExcerptInfo> infos) {
		boolean state = false;
		RequestData req = new RequestData();
		req.requestMethod = "POST";
		req.sendData = RequestMessage.synchronizeExcerpt(infos);
		req.action = "synchronizeExcerpt";
		req.actionName = "同步书摘接口";

		ResponseData res = connect.connection(req);
		// As with deleteExcerpt, any failure returns false and the reply body is ignored.
		if (res != null && isStatusOK(res)) {
			state = true;
		}
		return state;
	}
}
