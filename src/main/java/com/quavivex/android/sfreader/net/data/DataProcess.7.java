package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import com.quavivex.android.sfreader.data.AdvertisingInfo;
import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.BusinessState;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.Channel;
import com.quavivex.android.sfreader.data.ColumnInfo;
import com.quavivex.android.sfreader.data.LoginPageInfo;
import com.quavivex.android.sfreader.data.NoticeRsp;
import com.quavivex.android.sfreader.data.RankInfo;
import com.quavivex.android.sfreader.data.RankListInfo;
import com.quavivex.android.sfreader.data.SmsRecharge;
import com.quavivex.android.sfreader.data.SmsSubscribeReq;
import com.quavivex.android.sfreader.data.SmsSubscribeRsp;
import com.quavivex.android.sfreader.data.SupportComment;
import com.quavivex.android.sfreader.data.SystemBookmark;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AdvertisingInfoHandler;
import com.quavivex.android.sfreader.net.parser.BlockContentHandler;
import com.quavivex.android.sfreader.net.parser.CheckBusinessStateHandler;
import com.quavivex.android.sfreader.net.parser.CustomCatalogHandler;
import com.quavivex.android.sfreader.net.parser.CustomLoginPageHandler;
import com.quavivex.android.sfreader.net.parser.GetNoticeHandler;
import com.quavivex.android.sfreader.net.parser.MdnFromIMSIHandler;
import com.quavivex.android.sfreader.net.parser.RankChannelsHandler;
import com.quavivex.android.sfreader.net.parser.RankContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.RankListInfoHandler;
import com.quavivex.android.sfreader.net.parser.SmsRechargeHandler;
import com.quavivex.android.sfreader.net.parser.SmsSubscribeHandler;
import com.quavivex.android.sfreader.net.parser.SupportCommentHandler;
import com.quavivex.android.sfreader.net.parser.WapRecommendContentHandler;
import com.quavivex.android.util.LogUtil;
import java.util.ArrayList;

/**
 * Base for the request methods. Each builds a RequestData, sends it through connect, then checks
 * the response. Methods that declare ResultCodeException and ServerErrException throw on failure.
 * The others report failure as false or null and never throw these.
 */
public abstract class DataProcess {
	private static final String TAG = DataProcess.class.getSimpleName();

	protected Context context;

	private DataConnectInterface connect;

	public ColumnInfo getCustomCatalogList(int start, int count)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getCustomCatalogList(start,
				count);
		requestData.action = "getCustomCatalogList";
		requestData.actionName = "用户获取定制分栏信息";

		ResponseData responseData = connect.connection(requestData);

		// The null check must come before isValid. The failure branch reads
		// responseData.resultCode, which would throw NullPointerException on a null response.
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			// The server's own result code goes into the exception, so callers see why the request
			// was refused.
			throw newResultCodeException(context, responseData.resultCode);
		}

		CustomCatalogHandler mHandler = new CustomCatalogHandler();
		// The return value is whatever the handler holds once parserXml has run over the response.
		parserXml(mHandler, responseData);
		return mHandler.getCatalogInfos();
	}

	/**
	 * Returns false both when no response arrives and when the status is not OK. The caller cannot
	 * tell these two cases apart.
	 */
	public boolean syncCatalogState(ArrayList<CatalogInfo> catalogInfos) {
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.syncCatalogState(catalogInfos);
		requestData.action = "syncCatalogState";
		requestData.actionName = "用户定制分栏状态同步接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData != null) {
			result = isStatusOK(responseData);
		}
		return result;
	}

	/**
	 * Default is null. Subclasses may override it to set requestData.path. Only the
	 * getCustomLoginPage methods read it.
	 */
	protected String getCustomLoginPagePath() {
		return null;
	};

	/**
	 * Throws ServerErrException on no response and ResultCodeException on an invalid one.
	 * Otherwise returns the parsed LoginPageInfo.
	 */
	public LoginPageInfo getCustomLoginPage(int count,
			String isWithVoiceSubject) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getCustomLoginPage(count,
				isWithVoiceSubject);
		requestData.action = "getCustomLoginPage";
		requestData.actionName = "获取定制首页接口";
		requestData.path = getCustomLoginPagePath();
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		CustomLoginPageHandler mHandler = new CustomLoginPageHandler();
		parserXml(mHandler, responseData);

		return mHandler.getLoginPageInfo();
	}

	/**
	 * Same action as getCustomLoginPage, but always sends "2" as isWithVoiceSubject and parses
	 * with the handler's no-voice flag on.
	 */
	public LoginPageInfo getCustomLoginPageNoVoiceData(int count)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getCustomLoginPage(count,
				"2");
		requestData.action = "getCustomLoginPage";
		requestData.actionName = "获取定制首页接口";
		requestData.path = getCustomLoginPagePath();
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		CustomLoginPageHandler mHandler = new CustomLoginPageHandler();
		// Set before parserXml so the parse runs with the flag in effect.
		mHandler.setNoVoiceData(true);
		parserXml(mHandler, responseData);

		return mHandler.getLoginPageInfo();
	}

	/**
	 * pathRecord is sent here, but no path override is applied.
	 */
	public BlockInfo getBlockContent(String blockId, int start)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getBlockContent(blockId,
				start);
		requestData.action = "getBlockContent";
		requestData.actionName = "获取首页推荐模块内容接口";
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		BlockContentHandler mHandler = new BlockContentHandler();
		parserXml(mHandler, responseData);
		return mHandler.getBlockInfo();
	}

	/**
	 * 短代充值
	 * 
	 * @param totalFee
	 *            总额度
	 */
	public SmsRecharge smsRecharge(String totalFee)
			throws ResultCodeException, ServerErrException {
		// The cached phone number is checked before any request is built. TextUtils.isEmpty treats
		// both null and "" as missing. Either way, ResultCodeException with code "2008" is thrown
		// and the server is never contacted.
		String MdnByIMEIorIMSI = getPhoneNumberFromCache();
		if (TextUtils.isEmpty(MdnByIMEIorIMSI)) {
			throw newResultCodeException(context, "2008");
		}
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.smsRecharge(MdnByIMEIorIMSI,
				totalFee);
		requestData.action = "smsRecharge";
		requestData.actionName = "短代充值接口";
		LogUtil.i(TAG, "smsRecharge start");
		ResponseData responseData = connect.connection(requestData);
		LogUtil.i(TAG, "smsRecharge end");
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		SmsRechargeHandler mHandler = new SmsRechargeHandler();
		parserXml(mHandler, responseData);

		return mHandler.getSmsRecharge();
	}

	/**
	 * 短代订购及包月接口
	 * 
	 * @param smsSubscribeReq
	 */
	public SmsSubscribeRsp smsSubscribe(SmsSubscribeReq smsSubscribeReq)
			throws ResultCodeException, ServerErrException {
		// As in smsRecharge, a missing cached phone number fails with "2008" before any request is
		// sent.
		String MdnByIMEIorIMSI = getPhoneNumberFromCache();
		if (TextUtils.isEmpty(MdnByIMEIorIMSI)) {
			throw newResultCodeException(context, "2008");
		}
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.smsSubscribe(MdnByIMEIorIMSI,
				smsSubscribeReq);
		requestData.action = "smsSubscribe";
		requestData.actionName = "短代订购及包月接口";
		LogUtil.i(TAG, "smsSubscribe start");
		ResponseData responseData = connect.connection(requestData);
		LogUtil.i(TAG, "smsSubscribe end");
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		SmsSubscribeHandler mHandler = new SmsSubscribeHandler();
		parserXml(mHandler, responseData);

		return mHandler.getSmsSubscribe();
	}

	/**
	 * 短代结果查询
	 * 
	 * @param type
	 * @param orderId
	 * @param productId
	 */
	public boolean checkSmsOrderResult(String type, String orderId,
			String productId) throws ResultCodeException, ServerErrException {
		// Same "2008" precondition as the other SMS methods. The cached number is sent together
		// with type, orderId and productId.
		String MdnByIMEIorIMSI = getPhoneNumberFromCache();
		if (TextUtils.isEmpty(MdnByIMEIorIMSI)) {
			throw newResultCodeException(context, "2008");
		}

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.checkSmsOrderResult(type,
				orderId, MdnByIMEIorIMSI, productId);
		requestData.action = "checkSmsOrderResult";
		requestData.actionName = "短代结果查询接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		// Checked with isStatusOK rather than isValid, and no body is parsed. So this method
		// either returns true or throws; it never returns false.
		if (!isStatusOK(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		return true;

	}

	/**
	 * 评论点赞
	 * 
	 * @param commentId
	 */
	public SupportComment supportComment(String commentId)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.supportComment(commentId);
		requestData.action = "supportComment";
		requestData.actionName = "评论支持接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		SupportCommentHandler mHandler = new SupportCommentHandler();
		parserXml(mHandler, responseData);

		return mHandler.getSupportComment();

	}

	/**
	 * 获取广告信息
	 * 
	 * @param contentId
	 * @param publishPosition
	 *            广告信息发布位置
	 */
	public AdvertisingInfo getAdvertisingInfo(String contentId, int publishPosition)
			throws ResultCodeException, ServerErrException {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getAdvertisingInfo(contentId,
				publishPosition);
		requestData.action = "getAdvertisingInfo";
		requestData.actionName = "获取广告信息接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		AdvertisingInfoHandler mHandler = new AdvertisingInfoHandler();
		parserXml(mHandler, responseData);

		return mHandler.getAdvertisingInfo();
	}

	/**
	 * 增加广告位的点击量
	 * 
	 * @param adInfoId
	 */
	public boolean addAdvertisingHit(String adInfoId) {
		// Failure is reported as false rather than thrown, so a lost hit does not interrupt the
		// caller.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.addAdvertisingHit(adInfoId);
		requestData.action = "addAdvertisingHit";
		requestData.actionName = "增加广告位点击量";

		ResponseData responseData = connect.connection(requestData);
		if (responseData != null) {
			result = isStatusOK(responseData);
		}
		return result;
	}

	/**
	 * 获取排行分频入口信息
	 */
	public ArrayList<Channel> getRankChannels() throws ResultCodeException,
			ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRankChannels();
		requestData.action = "getRankChannels";
		requestData.actionName = "获取排行分频入口信息接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		RankChannelsHandler mHandler = new RankChannelsHandler();
		parserXml(mHandler, responseData);

		return mHandler.getRankChannels();
	}

	/**
	 * 第三方登陆并绑定接口
	 * 
	 * @param userAccount
	 * @param password
	 * @param name
	 * @param email
	 * @param channel
	 */
	public boolean thirdPartyLoginAndBound(String userAccount, String password,
			String name, String email, String channel) {
		// false covers both no response and a status that is not OK. No exception is thrown.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.thirdPartyLoginAndBound(userAccount,
				password, name, email, channel);
		requestData.action = "thirdPartyLoginAndBound";
		requestData.actionName = "第三方登陆并绑定接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData != null) {
			result = isStatusOK(responseData);
		}

		return result;
	}

	/**
	 * 账号绑定接口
	 * @param channel
	 * @param token
	 * @param secret
	 * @param nickname
	 * @param uid
	 */
	public boolean userBound(String channel, String token, String secret,
			String nickname, String uid) {
		// Same convention as thirdPartyLoginAndBound: false on no response or a bad status.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.userBound(channel, token, secret, nickname, uid);
		requestData.action = "userBound";
		requestData.actionName = "账号绑定接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData != null) {
			result = isStatusOK(responseData);
		}

		return result;
	}
	/**
	 * 	解除绑定接口
	 * @param channel
	 */
	public boolean removeBound(String channel) {
		// false on no response or a bad status. No exception is thrown.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.removeBound(channel);
		requestData.action = "removeBound";
		requestData.actionName = "解除绑定接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData != null) {
			result = isStatusOK(responseData);
		}

		return result;
	}

	/**
	 * Default is null. Subclasses may override it to set requestData.path. Only getRankListInfo
	 * reads it.
	 */
	protected String getRankListInfoPath() {
		return null;
	};

	/**
	 * 获取分频详情接口
	 * 
	 * @param channelId
	 * @param catalogId
	 * @param start
	 * @param count
	 */
	public RankListInfo getRankListInfo(String channelId, String catalogId,
			int start, int count) throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRankListInfo(channelId,
				catalogId, start, count);
		requestData.action = "getRankListInfo";
		requestData.actionName = "获取分频详情接口";
		requestData.path = getRankListInfoPath();
		requestData.pathRecord = getPathRecord();

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		RankListInfoHandler mHandler = new RankListInfoHandler();
		parserXml(mHandler, responseData);

		return mHandler.getRankListInfo();
	}

	/**
	 * pathRecord is applied but no path override. Throws on no response or an invalid one.
	 */
	public RankInfo getRankContentInfo(String rankId, int start, int count)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRankContentInfo(rankId,
				start, count);
		requestData.action = "getRankContentInfo";
		requestData.actionName = "获取排行详情接口";
		requestData.pathRecord = getPathRecord();

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		RankContentInfoHandler mHandler = new RankContentInfoHandler();
		parserXml(mHandler, responseData);

		return mHandler.getRankInfo();
	}

	/**
	 * 平台业务开放开放查询接口
	 * 
	 * @return 查询失败时为 null
	 */
	public BusinessState checkBusinessState() {
		// Stays null when there is no response or the response is invalid. A null return cannot
		// tell these apart from each other.
		BusinessState businessState = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = "";
		requestData.action = "checkBusinessState";
		requestData.actionName = "平台业务开放开放查询接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData != null && isValid(responseData)) {

			CheckBusinessStateHandler mHandler = new CheckBusinessStateHandler();
			parserXml(mHandler, responseData);
			businessState = mHandler.getBusinessState();
		}
		return businessState;
	}

	// 获取MDN号码
	public String getMdnFromIMSI(String imsi) {
		// null is returned when there is no response or it is invalid. The handler result may also
		// be null.
		String phoneNum = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		// Unlike the other requests, the query string is built here rather than by RequestMessage,
		// and no action is set.
		requestData.sendData = "/getMdnFromIMSI?IMSI=" + imsi;
		requestData.actionName = "IMSI查询Mdn(手机号码)接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData != null && isValid(responseData)) {

			MdnFromIMSIHandler mHandler = new MdnFromIMSIHandler();
			parserXml(mHandler, responseData);
			phoneNum = mHandler.getPhoneNum();
		}
		return phoneNum;
	}

	public SystemBookmark getRecWhileFavNull() {
		// The local variable is named SystemBookmark, like its type. Inside this method that name
		// refers to the variable. It stays null on no response or an invalid one.
		SystemBookmark SystemBookmark = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRecWhileFavNull();
		requestData.action = "getRecWhileFavNull";
		requestData.actionName = "用户书架推荐内容接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData != null && isValid(responseData)) {

			WapRecommendContentHandler mHandler = new WapRecommendContentHandler();
			parserXml(mHandler, responseData);
			SystemBookmark = mHandler.getSystemBookmark();
		}
		return SystemBookmark;
	}

	/**
	 * Returns true or throws; a false result never reaches the caller. Failure is judged by
	 * isStatusOK, not isValid.
	 */
	public boolean getCheckInfo(String infoType, String info)
			throws ResultCodeException, ServerErrException {
		boolean isStatusOK = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage
				.getCheckInfo(infoType, info);
		requestData.action = "getCheckInfo";
		requestData.actionName = "用户信息完善获取验证信息接口";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		// Checked only after the null test above, because the failure branch reads
		// responseData.resultCode.
		isStatusOK = isStatusOK(responseData);
		if (!isStatusOK) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return isStatusOK;
	}

	/**
	 * Builds its message with RequestMessage.getCheckInfo, but sends it under the action
	 * "getTempCode". Nothing is returned, and a missing or invalid response is silently ignored.
	 */
	public void getTempCode(String infoType, String info) {

		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getCheckInfo(infoType, info);
		requestData.action = "getTempCode";
		requestData.actionName = "用户信息完善获取验证信息接口";

		ResponseData responseData = connect.connection(requestData);

		if (responseData != null && isValid(responseData)) {

			WapRecommendContentHandler mHandler = new WapRecommendContentHandler();
			parserXml(mHandler, responseData);
		}
	}

	/**
	 * Same convention as getCheckInfo: returns true or throws. The request is built by
	 * RequestMessage.updateUserInfo.
	 */
	public boolean updateUserIndfo(String infoType, String info,
			String code) throws ResultCodeException, ServerErrException {
		boolean isStatusOK = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.updateUserInfo(infoType,
				info, code);
		requestData.action = "updateUserInfo";
		requestData.actionName = "用户信息完善获取验证信息接口";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		isStatusOK = isStatusOK(responseData);
		if (!isStatusOK) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return isStatusOK;
	}
	/**
	 * Returns true or throws. A null response gives ServerErrException; a status that is not OK
	 * gives ResultCodeException.
	 */
	public boolean boundClientSDKId(String clientSDKId) throws ResultCodeException, ServerErrException {
		boolean isStatusOK = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.boundClientSDKId(clientSDKId);
		requestData.action = "boundClientSDKId";
		requestData.actionName = "客户端集团插件信息绑定";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		isStatusOK = isStatusOK(responseData);
		if (!isStatusOK) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return isStatusOK;
	}

	/**
	 * 站内消息
	 * 
	 * @param timestamp
	 * @return 获取失败时为 null
	 */
	public NoticeRsp getNotice(String timestamp) {
		// Stays null when there is no response or it is invalid. Unlike most queries here, this
		// one is sent as POST.
		NoticeRsp rsp = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.getNotice(timestamp);
		requestData.action = "getNotice";
		requestData.actionName = "获取站内消息";

		ResponseData responseData = connect.connection(requestData);

		// Parsing is attempted only after both the null check and isValid pass.
		if (responseData != null && isValid(responseData)) {

			GetNoticeHandler mHandler = new GetNoticeHandler();
			parserXml(mHandler, responseData);
			rsp = mHandler.getNoticeRsp();
		}
		return rsp;
	}
}
