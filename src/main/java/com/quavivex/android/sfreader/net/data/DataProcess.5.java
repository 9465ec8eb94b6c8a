package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import com.quavivex.android.sfreader.data.AlipayRechargeInfo;
import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.LoginPageInfo;
import com.quavivex.android.sfreader.data.PointRuleInfo;
import com.quavivex.android.sfreader.data.ReadPointCard;
import com.quavivex.android.sfreader.data.ReadPointCardConvert;
import com.quavivex.android.sfreader.data.RechargeHistory;
import com.quavivex.android.sfreader.data.SubscribeContent;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AuthenticateByIsmiHandler;
import com.quavivex.android.sfreader.net.parser.CatalogContentHandler;
import com.quavivex.android.sfreader.net.parser.CatalogNameHandler;
import com.quavivex.android.sfreader.net.parser.GetLoginPageInfoHandler;
import com.quavivex.android.sfreader.net.parser.PointConvertHandler;
import com.quavivex.android.sfreader.net.parser.PointRuleInfoHandler;
import com.quavivex.android.sfreader.net.parser.ReadPointCardConvertHandler;
import com.quavivex.android.sfreader.net.parser.ReadPointCardHandler;
import com.quavivex.android.sfreader.net.parser.RechargeHistoryHandler;
import com.quavivex.android.sfreader.net.parser.RegisterByIsmiAndCodeHandler;
import com.quavivex.android.sfreader.net.parser.SubscribeContentHandler;
import com.pelrotra.sfreader.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Base class for the reader's server calls. Each method builds a RequestData, sends it through
 * connect and maps the ResponseData to a result. A null response means no server reply; a non-zero
 * result code means the server rejected the call.
 */
public abstract class DataProcess {
	protected Context context;
	private DataConnectInterface connect;

	
	
	/**
	 * 手机用户找回密码
	 */
	public boolean forgetPassword(String msisdn) throws ResultCodeException, ServerErrException{
		// The flag never returns false. A missing response throws a server error and any non-zero
		// result code throws a ResultCodeException.
		boolean flag = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.forgetPassword(msisdn);
		reqData.action = "forgetPassword";
		reqData.actionName = "手机用户找回密码";
		
		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (isStatusOK(resData)) {
			flag = true;
		} else {
			throw newResultCodeException(context, resData.resultCode);
		}
		return flag;
	}
	
	
	
	/**
	 * 阅点订购内容
	 * 
	 * @param productId
	 *            产品标识
	 * @param contentId
	 *            内容标识
	 * @return boolean
	 * @throws ResultCodeException
	 */
	public boolean subscribeContentByReadPoint(String productId, String contentId, String chapterId)
			throws ResultCodeException, ServerErrException {
		boolean success = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.subscribeContentByReadPoint(productId,
				contentId, chapterId);
		reqData.action = "subscribeContentByReadPoint";
		reqData.actionName = "阅点订购内容";
		reqData.path = getBuyPath();
		reqData.pathRecord = getActionRecord("order_content_readpoint");

		// Purchase calls report a missing response with the content-buy fault tip rather than the
		// general server error text.
		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(
					getBookContentBuyResultFaultTip(context));
		}
		if (isStatusOK(resData)) {
			success = true;
		} else {
			throw newResultCodeException(context,resData.resultCode);
		}
		return success;
	}

	/**
	 * 阅点订购包月产品
	 * 
	 * @param productId
	 *            包月id
	 * @return boolean
	 * @throws ResultCodeException
	 */
	public boolean subscribepackproductByReadpoint(String productId)
			throws ResultCodeException, ServerErrException {
		boolean success = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.subscribepackproductByReadpoint(productId);
		reqData.action = "subscribepackproductByReadpoint";
		reqData.actionName = "阅点订购包月产品";
		reqData.pathRecord = getActionRecord("subscribe_package_readpoint");

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(
					getBookContentBuyResultFaultTip(context));
		}
		if (isStatusOK(resData)) {
			success = true;
		} else {
			throw newResultCodeException(context,resData.resultCode);
		}
		return success;
	}

	/**
	 * 包月续费
	 * 
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public boolean renewalPackproduct(String productId)
			throws ResultCodeException, ServerErrException {
		boolean success = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.renewalPackproduct(productId);
		reqData.action = "renewalPackproduct";
		reqData.actionName = "包月续费";
		reqData.pathRecord = getActionRecord("subscribe_package_readpoint");

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(
					getBookContentBuyResultFaultTip(context));
		}
		if (isStatusOK(resData)) {
			success = true;
		} else {
			throw newResultCodeException(context,resData.resultCode);
		}
		return success;
	}

	/**
	 * 阅点退订包月产品
	 * 
	 * @param productId
	 *            包月id
	 * @return boolean
	 */
	public boolean unsubscribepackproductByReadpoint(String productId) {
		// Unlike the purchase calls this never throws. Both a missing response and a non-zero
		// result code simply return false.
		boolean success = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData =  RequestMessage.unsubscribepackproductByReadpoint(productId, null);
		reqData.action = "unsubscribepackproductByReadpoint";
		reqData.actionName = "退订阅点包月产品";
		reqData.pathRecord = getActionRecord("unsubscribe_package_readpoint");

		ResponseData resData = connect.connection(reqData);
		
		if(resData != null){
			success = isStatusOK(resData);
		}
		return success;
	}

	/**
	 * 获取分栏对应的名称
	 */
	public ArrayList<String> getCatalogName(String channlID) throws ServerErrException,
			ResultCodeException {
		RequestData reqData = new RequestData();
		ArrayList<String> rs = null;
		reqData.requestMethod = "GET";
		String actionName = "";
		// channlID must not be null, because equals is called on it. An id outside 0–6 leaves the
		// action name empty, but the request is still sent.
		if (channlID.equals("0")) {
			actionName = "获取图书频道";
		} else if (channlID.equals("1")) {
			actionName = "获取书籍频道";
		} else if (channlID.equals("4")) {
			actionName = "获取连载频道";
		} else if (channlID.equals("3")) {
			actionName = "获取杂志频道";
		} else if (channlID.equals("2")) {
			actionName = "获取漫画频道";
		} else if (channlID.equals("5")) {
			actionName = "获取包月频道";
		} else if (channlID.equals("6")) {
			actionName = "获取有声阅读频道";
		}
		reqData.sendData = RequestMessage.getCatalogName(channlID);
		reqData.action = "getCatalogName";
		reqData.actionName = actionName;

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			CatalogNameHandler handler = new CatalogNameHandler();
			parserXml(handler, resData);
			handler.getCatalogRecordCount();
			rs = handler.getCatalogNameList();
		}
		return rs;
	}

	/**
	 * 根据分栏名称获取分栏内容
	 * 
	 * @param catalogName
	 *            分栏名称
	 * @param contentType
	 *            内容类型
	 * @param start
	 *            开始
	 * @param count
	 *            数量
	 * @return
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public CatalogContent getContentByCatalogName(String catalogName,
			String contentType, int start, int count) throws ServerErrException,
			ResultCodeException {
		RequestData reqData = new RequestData();
		reqData.requestMethod = "POST";
		reqData.sendData = RequestMessage.getContentByCatalogName(catalogName,
				contentType, start, count);
		reqData.action = "getContentByCatalogName";
		reqData.actionName = "根据分栏名称获取分栏内容";
		reqData.pathRecord = getPathRecord();

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			CatalogContentHandler handler = new CatalogContentHandler();
			parserXml(handler, resData);
			return handler.getCatalogContent();
		}
	}
	
	/**
	 * C网用户UDB验证
	 * @param imsi 
	 * */
	public boolean checkImsiFromUDB(String imsi) {
		boolean success = false;

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		
		reqData.sendData = RequestMessage.checkImsiFromUDB(imsi);
		
		reqData.action = "checkImsiFromUDB";
		reqData.actionName = "C网用户UDB验证";

		// A failed or missing response gives false; no exception reaches the caller.
		ResponseData resData = connect.connection(reqData);
		if (resData != null) {
			success = isStatusOK(resData);
		}
		return success;
	}
	
	
	
	
	/**
	 * C网用户验证注册
	 * @param imsi 
	 * @param smsCode 校验码
	 * */
	public boolean registerByIsmiAndCode(String imsi,String smsCode) {
		
		boolean success = false;

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.registerByIsmiAndCode(imsi,smsCode);
		reqData.action = "registerByIsmiAndCode";
		reqData.actionName = "C网用户验证注册";

		ResponseData resData = connect.connection(reqData);
		// A valid response alone is not enough. Account data is saved and true returned only when
		// the response carries a non-empty user id; otherwise nothing is stored and false is
		// returned.
		if (resData != null && isValid(resData)) {
			RegisterByIsmiAndCodeHandler registerHandler = new RegisterByIsmiAndCodeHandler();
			parserXml(registerHandler, resData);
			
			// 保存账户信息
			String accountId = registerHandler.getUserID();
			if (!TextUtils.isEmpty(accountId)) {
				setUserID(accountId);
				setUserIdIMSIToPre(accountId);
				
				// The password and phone number go both to the runtime cache and to the IMSI-keyed
				// preferences, so they are available on later starts as well as in this session.
				final String pswd = registerHandler.getUserPwd();
				setPwdToCache(pswd);
				setPswIMSIToPre(pswd);			
				
				final String phoneNum = registerHandler.getPhoneNum();
				setPhoneNumber(phoneNum);
				setPhoneNumIMSIToPre(phoneNum);
				setIsNewUser(registerHandler.isNewUser());
				
				setAccountAndIMSI(phoneNum);

				success = true;
			}
			
		
		}
		return success;
	}
	
	/**
	 * C网隐式登陆
	 * @param imsi 
	 * */
	public boolean authenticateByIsmi(String imsi) {
		boolean success = false;

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		
		// Read once, before the request, because the same value is sent to the server and later
		// decides whether property changes are processed. Reading it twice could give the two
		// steps different answers.
		final boolean isReturnChange = isFirstLoginToday();
		
		reqData.sendData = RequestMessage.authenticateByIsmi(imsi,isReturnChange);
		
		reqData.action = "authenticateByIsmi";
		reqData.actionName = "C网隐式登陆";

		ResponseData resData = connect.connection(reqData);
		if (resData != null && isValid(resData)) {
			// Marks this session as an IMSI (C-network) login. tyLogin and thirdPartyLogin set the
			// same flag to false, so the last successful login decides its value.
			setCtwapLogin(context, true);
			AuthenticateByIsmiHandler handler = new AuthenticateByIsmiHandler();
			 parserXml(handler, resData);
			// 保存账户信息
			ClientInfo cinfo=handler.getClientInfo();
			setClientInfo(cinfo);
			final String userId = handler.getUserId();
			setUserID(userId);
			
			final String phoneNum = handler.getPhoneNum();
			setPhoneNumber(phoneNum);
			setPhoneNumIMSIToPre(phoneNum);
			setAccountAndIMSI(phoneNum);
			
			
			// Property changes are only handled on the day's first login, matching the flag sent
			// in the request.
			if(isReturnChange) {
				processPropertyChange(resData, Utils.PROPERTY_CHANGE_ACTION.LOGIN);
			}
			success=true;
		}
		return success;
	}

	
	/**
	 * 天翼账号登录
	 * @param userTYAccount 用户的天翼帐号
	 * @param puserId 用户的天翼阅读用户编码
	 * @param surfingToken 用户天翼帐号登陆成功后的票据标识
	 * @return boolean
	 */
	public boolean tyLogin(String userTYAccount,String puserId, String surfingToken){
		RequestData reqData = new RequestData();
		reqData.requestMethod = "POST";
		
		final boolean isReturnChange = isFirstLoginToday();
		
		reqData.sendData = RequestMessage.tyLogin(userTYAccount, puserId, surfingToken, isReturnChange);
		
		reqData.action = "tyLogin";
		reqData.actionName = "天翼账号登陆接口";

		ResponseData resData = connect.connection(reqData);
		if (resData != null && isValid(resData)) {
			setCtwapLogin(context, false);
			// 保存账户信息
			AuthenticateByIsmiHandler handler = new AuthenticateByIsmiHandler();
			parserXml(handler, resData);
			ClientInfo cinfo = handler.getClientInfo();
			setClientInfo(cinfo);
			final String userId = handler.getUserId();
			setUserID(userId);
			// The account name passed in is stored as the phone number, not a value from the
			// response.
			setPhoneNumber(userTYAccount);
			if(isReturnChange) {
				processPropertyChange(resData, Utils.PROPERTY_CHANGE_ACTION.LOGIN);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 第三方登录
	 * @param channel 登录方式
	 * @param token 用户认证
	 * @param secret 用于用户认证过程中的token
	 * @param nickname 昵称
	 * @param uid 第三方用户标识
	 * @return boolean
	 */
	public boolean thirdPartyLogin(String channel,String token, String secret, String nickname, String uid){
		boolean success = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "POST";
		
		final boolean isReturnChange = isFirstLoginToday();
		
		reqData.sendData = RequestMessage.thirdPartyLogin(channel, token, secret, nickname, uid, isReturnChange);
		
		reqData.action = "thirdPartyLogin";
		reqData.actionName = "第三方账号登陆";

		ResponseData resData = connect.connection(reqData);
		if (resData != null && isValid(resData)) {
			setCtwapLogin(context, false);
			// 保存账户信息
			AuthenticateByIsmiHandler handler = new AuthenticateByIsmiHandler();
			parserXml(handler, resData);
			final String userId = handler.getUserId();
			setUserID(userId);
			// Here the stored phone number is the account returned by the server.
			setPhoneNumber(handler.getAccount());
			success = true;
		}
		return success;
	}

	
	/**
	 * Stricter than isStatusOK. The result code must be "0" and the response must also carry
	 * content. Every method that parses XML gates on one of these two checks.
	 */
	public static boolean isValid(ResponseData respData) {
		return ("0".equals(respData.resultCode) && respData.resultContent != null);
	}

	/**
	 * Only checks the result code. Callers that need nothing from the body use this, so a "0"
	 * reply with no content still counts as success.
	 */
	protected boolean isStatusOK(ResponseData respData) {
		return ("0".equals(respData.resultCode));
	}
	
	/**
	 * Checks the transport status alone and is independent of the server's result code.
	 */
	protected boolean isHttpOK(ResponseData respData) {
		return 200 == respData.statusCode;
	}

	public RechargeHistory getRechargeHistoryList(int start, int count) throws ServerErrException,
			ResultCodeException {

		// The query window runs from the first day of the month five months back up to today, so
		// it covers the current month plus the five before it. With today in month 6 the start is
		// day 1 of month 1. Calendar.add rolls the year back when the month crosses January. Both
		// ends are formatted as yyyyMMdd.
		SimpleDateFormat dd = new SimpleDateFormat("yyyyMMdd");
		final Date date = new Date();
		final String currentTime = dd.format(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -5);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String tempTime = dd.format(calendar.getTime());

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.getRechargeHistoryList(tempTime,
				currentTime, start, count);
		reqData.action = "getRechargeHistoryList";
		reqData.actionName = "获取充值记录信息接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			RechargeHistoryHandler handler = new RechargeHistoryHandler();
			parserXml(handler, resData);
			return handler.getRechargeHistory();
		}
	}
	

	public PointRuleInfo getPointRuleList() throws ServerErrException,
			ResultCodeException {

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.action = "getPointRuleList";
		reqData.actionName = "获取积分规则列表接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			PointRuleInfoHandler handler = new PointRuleInfoHandler();
			parserXml(handler, resData);
			return handler.getPointRuleInfo();
		}
	}
	

	public String pointConvert(String ruleId, int convertType) throws ServerErrException,
			ResultCodeException {

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.pointConvert(ruleId, convertType);
		reqData.action = "pointConvert";
		reqData.actionName = "积分兑换接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			PointConvertHandler handler = new PointConvertHandler();
			parserXml(handler, resData);
			return handler.getReadCurrencyPeriod();
		}
	}
	

	public ReadPointCardConvert readPointCardConvert(String cardNum, String cardPsw,
			String rechargeNum, int rechargeWay) throws ServerErrException,
			ResultCodeException {

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.readPointCardConvert(cardNum, cardPsw,
				rechargeNum, rechargeWay);
		reqData.action = "readPointCardConvert";
		reqData.actionName = "阅点券兑换接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			ReadPointCardConvertHandler handler = new ReadPointCardConvertHandler();
			parserXml(handler, resData);
			return handler.getReadCurrency();
		}
	}
	
	//获取未使用的阅点券列表
	public ReadPointCard unuseReadPointCardList(int start, int count) throws ServerErrException,
			ResultCodeException {

		// Same window logic as the recharge history, but only one month back: the start is day 1
		// of the previous month and the end is today, both as yyyyMMdd.
		SimpleDateFormat dd = new SimpleDateFormat("yyyyMMdd");
		final Date date = new Date();
		final String currentTime = dd.format(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String tempTime = dd.format(calendar.getTime());

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.unuseReadPointCardList(tempTime,
				currentTime, start, count);
		reqData.action = "unuseReadPointCardList";
		reqData.actionName = "获取未使用的阅点券接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			ReadPointCardHandler handler = new ReadPointCardHandler();
			parserXml(handler, resData);
			return handler.getReadPointCard();
		}
	}
	//客户端阅点券兑换
	public boolean rechargrCard(String cardID) throws ServerErrException,
			ResultCodeException {

		// Success needs only result code "0"; the response body is not read.
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.rechargrCard(cardID);
		reqData.action = "rechargrCard";
		reqData.actionName = "客户端阅点券兑换接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			return true;
		}
	}

	public boolean AlipayRecharge(AlipayRechargeInfo alipayRechargeInfo) throws ServerErrException,
			ResultCodeException {

		// A null info object returns false at once and no request is sent.
		if(alipayRechargeInfo == null)
		{
			return false;
		}
		RequestData reqData = new RequestData();
		reqData.requestMethod = "POST";
		reqData.sendData = RequestMessage.AlipayRecharge(alipayRechargeInfo);
		reqData.action = "AlipayRecharge";
		reqData.actionName = "支付宝充值接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isStatusOK(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			return true;
		}
	}

	public SubscribeContent giftContentBySSO(String productId, String contentId, String giftAccount,
			String giftMessage, String isSendMessage) throws ServerErrException,
			ResultCodeException {
		RequestData reqData = new RequestData();
		reqData.requestMethod = "POST";
		reqData.sendData = RequestMessage.giftContentByReadPoint(productId,
				contentId, giftAccount, giftMessage, isSendMessage);
		reqData.action = "giftContentBySSO";
		reqData.actionName = "话费赠送内容接口";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (isValid(resData)) {
			SubscribeContentHandler handler = new SubscribeContentHandler();
			parserXml(handler, resData);
			return handler.getSubscribeContent();
		} else {
			// Two result codes get their own messages built around the gift recipient's account.
			// Any other failure code falls through to the generic result-code exception.
			if(resData.resultCode.equals("2116")) {
				throw newResultCodeException(getHaveBeenGiftedTip(context,giftAccount),resData.resultCode);
			} else if ("2050".equals(resData.resultCode)){
				throw newResultCodeException(getBookContentGiftUserNoExist(giftAccount),resData.resultCode);
			}
			throw newResultCodeException(context,resData.resultCode);
		}

	}
	
	
	/**
	 * 获取客户端的首页资源信息
	 * @param start
	 * @param count
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public LoginPageInfo getAndriodLoginPageInfo(int start, int count) throws ServerErrException,
			ResultCodeException {
		
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		// The first two arguments are fixed at 0 and null; only the paging values come from the
		// caller.
		reqData.sendData = RequestMessage
				.getAndriodLoginPageInfo(0, null, start, count);
		reqData.action = "getAndriodLoginPageInfo";
		reqData.actionName = "获取客户端首页信息";

		ResponseData resData = connect.connection(reqData);
		if (resData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(resData)) {
			throw newResultCodeException(context,resData.resultCode);
		} else {
			GetLoginPageInfoHandler handler = new GetLoginPageInfoHandler();
			parserXml(handler, resData);
			return handler.getLoginPageInfo();
		}
	}
}
