/*
 * Turns each server call into one RequestData, hands it to the DataConnectInterface that the
 * subclass supplies, and reads the XML body of the reply with a SAX handler whose getters give the
 * return value. State that outlives a single call lives behind the abstract hooks at the end:
 * cached user id, phone number, guest ids, client info and message timestamps. The login,
 * registration and guest-identity methods write that state, and later requests such as
 * authenticate, getChapterInfo and the SMS payment calls read it back. On the first login, read or
 * comment of a day, the login-style methods ask the server for a property-change section and pass
 * what comes back to Utils.notifyPropertyChange. Several protected path hooks return null here; a
 * subclass can override them to fill RequestData.path for selected actions.
 */
package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.utils.PropertyChange;
import com.pelrotra.sfreader.utils.Utils;
import com.quavivex.android.sfreader.data.AdvertisingInfo;
import com.quavivex.android.sfreader.data.AlipayRechargeInfo;
import com.quavivex.android.sfreader.data.AuthorInfoRsp;
import com.quavivex.android.sfreader.data.BestBatchChaptersDiscountPolicyList;
import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.BookExcerptInfo;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.BoundInfo;
import com.quavivex.android.sfreader.data.BusinessState;
import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.Channel;
import com.quavivex.android.sfreader.data.ChannelInfoRsp;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ChapterListData;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.ColumnInfo;
import com.quavivex.android.sfreader.data.CommentRsp;
import com.quavivex.android.sfreader.data.ConsumeHistory;
import com.quavivex.android.sfreader.data.ContentBookmark;
import com.quavivex.android.sfreader.data.ContentFromSeries;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.ContentProductInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.data.EntranceCatalogInfo;
import com.quavivex.android.sfreader.data.EntranceChannelInfo;
import com.quavivex.android.sfreader.data.Favorite;
import com.quavivex.android.sfreader.data.GiftBookByUserPhone;
import com.quavivex.android.sfreader.data.HotSearchItem;
import com.quavivex.android.sfreader.data.HotSearchRank;
import com.quavivex.android.sfreader.data.LoginPageInfo;
import com.quavivex.android.sfreader.data.LoginPageRecommend;
import com.quavivex.android.sfreader.data.MessageRecordCount;
import com.quavivex.android.sfreader.data.MyPackProduct;
import com.quavivex.android.sfreader.data.NoticeRsp;
import com.quavivex.android.sfreader.data.OrderedConentInfo;
import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.sfreader.data.PeriodContentRsp;
import com.quavivex.android.sfreader.data.PersonalizeRecommend;
import com.quavivex.android.sfreader.data.PointRuleInfo;
import com.quavivex.android.sfreader.data.RankInfo;
import com.quavivex.android.sfreader.data.RankListInfo;
import com.quavivex.android.sfreader.data.ReadPointCard;
import com.quavivex.android.sfreader.data.ReadPointCardConvert;
import com.quavivex.android.sfreader.data.ReadPointRecord;
import com.quavivex.android.sfreader.data.ReadTag;
import com.quavivex.android.sfreader.data.RechargeHistory;
import com.quavivex.android.sfreader.data.RecommendChannel;
import com.quavivex.android.sfreader.data.RecommendInfos;
import com.quavivex.android.sfreader.data.SSOMessage;
import com.quavivex.android.sfreader.data.ScoreEnquireItem;
import com.quavivex.android.sfreader.data.SearchContent;
import com.quavivex.android.sfreader.data.ShoppingCartInfo;
import com.quavivex.android.sfreader.data.SmsRecharge;
import com.quavivex.android.sfreader.data.SmsSubscribeReq;
import com.quavivex.android.sfreader.data.SmsSubscribeRsp;
import com.quavivex.android.sfreader.data.SpecialSubjectInfoRsp;
import com.quavivex.android.sfreader.data.SubjectListRsp;
import com.quavivex.android.sfreader.data.SubscribeContent;
import com.quavivex.android.sfreader.data.SubscribepackproductBySSO;
import com.quavivex.android.sfreader.data.SupportComment;
import com.quavivex.android.sfreader.data.SupportPrice;
import com.quavivex.android.sfreader.data.SystemBookmark;
import com.quavivex.android.sfreader.data.UserBookExcerpt;
import com.quavivex.android.sfreader.data.UserBookmark;
import com.quavivex.android.sfreader.data.UserComment;
import com.quavivex.android.sfreader.data.UserInfo;
import com.quavivex.android.sfreader.data.WelcomeImageInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AddBookmarkHandler;
import com.quavivex.android.sfreader.net.parser.AdvertisingInfoHandler;
import com.quavivex.android.sfreader.net.parser.AdvertisingListHandler;
import com.quavivex.android.sfreader.net.parser.AuthenticateByIsmiHandler;
import com.quavivex.android.sfreader.net.parser.AuthenticateHandler;
import com.quavivex.android.sfreader.net.parser.AuthorInfoHandler;
import com.quavivex.android.sfreader.net.parser.BeGiftBookByUserPhonenoHandler;
import com.quavivex.android.sfreader.net.parser.BlockContentHandler;
import com.quavivex.android.sfreader.net.parser.BookExcerptHandler;
import com.quavivex.android.sfreader.net.parser.CatalogContentHandler;
import com.quavivex.android.sfreader.net.parser.CatalogListHandler;
import com.quavivex.android.sfreader.net.parser.CatalogNameHandler;
import com.quavivex.android.sfreader.net.parser.ChannelInfoHandler;
import com.quavivex.android.sfreader.net.parser.ChannelRecommendCatalogHandler;
import com.quavivex.android.sfreader.net.parser.ChapterInfoHandler;
import com.quavivex.android.sfreader.net.parser.ChapterListHandler;
import com.quavivex.android.sfreader.net.parser.CheckBusinessStateHandler;
import com.quavivex.android.sfreader.net.parser.CheckMessageUpdateHandler;
import com.quavivex.android.sfreader.net.parser.CheckRegisterInfoHandler;
import com.quavivex.android.sfreader.net.parser.CheckUpdateHandler;
import com.quavivex.android.sfreader.net.parser.CommentHandle;
import com.quavivex.android.sfreader.net.parser.CommentHandler;
import com.quavivex.android.sfreader.net.parser.ConsumeRecordHandler;
import com.quavivex.android.sfreader.net.parser.ContentCoverHandler;
import com.quavivex.android.sfreader.net.parser.ContentFromSeriesHandler;
import com.quavivex.android.sfreader.net.parser.ContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.ContentProductInfoHandler;
import com.quavivex.android.sfreader.net.parser.ContentUserBookmarkHandler;
import com.quavivex.android.sfreader.net.parser.CreateSubscribeOrderIdHandler;
import com.quavivex.android.sfreader.net.parser.CustomCatalogHandler;
import com.quavivex.android.sfreader.net.parser.CustomLoginPageHandler;
import com.quavivex.android.sfreader.net.parser.DownloadCaontentHandler;
import com.quavivex.android.sfreader.net.parser.EmpOrderCreateHandler;
import com.quavivex.android.sfreader.net.parser.EntranceCatalogInfoHandler;
import com.quavivex.android.sfreader.net.parser.EntranceChannelInfoHandler;
import com.quavivex.android.sfreader.net.parser.FaceUploadHandler;
import com.quavivex.android.sfreader.net.parser.FavoriteHandler;
import com.quavivex.android.sfreader.net.parser.GetActiveiteInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetBespokenInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetBoundsByUserIdHandler;
import com.quavivex.android.sfreader.net.parser.GetContentContextHandler;
import com.quavivex.android.sfreader.net.parser.GetFreeContentHandler;
import com.quavivex.android.sfreader.net.parser.GetHotSearchRankHandler;
import com.quavivex.android.sfreader.net.parser.GetLoginPageInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetMessageHandler;
import com.quavivex.android.sfreader.net.parser.GetNoticeHandler;
import com.quavivex.android.sfreader.net.parser.GetReadTagsHandler;
import com.quavivex.android.sfreader.net.parser.GetSecretKeyHandler;
import com.quavivex.android.sfreader.net.parser.GetSendPhoneNumberHandler;
import com.quavivex.android.sfreader.net.parser.GetSysGiftReadPointInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetZhengQiPackHandler;
import com.quavivex.android.sfreader.net.parser.HotSearchInfoHandler;
import com.quavivex.android.sfreader.net.parser.MdnFromIMSIHandler;
import com.quavivex.android.sfreader.net.parser.MultiSpecifiedRankHandler;
import com.quavivex.android.sfreader.net.parser.NewBooksHandler;
import com.quavivex.android.sfreader.net.parser.NextFromSeriesHandler;
import com.quavivex.android.sfreader.net.parser.OrderedContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.PackProductForVIPHandler;
import com.quavivex.android.sfreader.net.parser.PackProductInfoHandler;
import com.quavivex.android.sfreader.net.parser.PackProductSubscriptionListHandler;
import com.quavivex.android.sfreader.net.parser.PeriodContentHandler;
import com.quavivex.android.sfreader.net.parser.PersonalizeRecommendHandler;
import com.quavivex.android.sfreader.net.parser.PointConvertHandler;
import com.quavivex.android.sfreader.net.parser.PointRuleInfoHandler;
import com.quavivex.android.sfreader.net.parser.PropertyChangeHandler;
import com.quavivex.android.sfreader.net.parser.QueryIsBespokenHandler;
import com.quavivex.android.sfreader.net.parser.RankChannelsHandler;
import com.quavivex.android.sfreader.net.parser.RankContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.RankListInfoHandler;
import com.quavivex.android.sfreader.net.parser.ReadPointCardConvertHandler;
import com.quavivex.android.sfreader.net.parser.ReadPointCardHandler;
import com.quavivex.android.sfreader.net.parser.RechargeHistoryHandler;
import com.quavivex.android.sfreader.net.parser.RecommendChannelHandler;
import com.quavivex.android.sfreader.net.parser.RecommendInfoHandler;
import com.quavivex.android.sfreader.net.parser.RedirectOrderHandler;
import com.quavivex.android.sfreader.net.parser.RegisterByIsmiAndCodeHandler;
import com.quavivex.android.sfreader.net.parser.RegisterByUserPhoneCodeHandler;
import com.quavivex.android.sfreader.net.parser.SSOMessageHandler;
import com.quavivex.android.sfreader.net.parser.SearchContentHandler;
import com.quavivex.android.sfreader.net.parser.SecurityCodeValidateHandler;
import com.quavivex.android.sfreader.net.parser.SmsRechargeHandler;
import com.quavivex.android.sfreader.net.parser.SmsSubscribeHandler;
import com.quavivex.android.sfreader.net.parser.SpecialSubjectInfoHandler;
import com.quavivex.android.sfreader.net.parser.SpecifiedRankHandler;
import com.quavivex.android.sfreader.net.parser.SpecifiedRecommendHandler;
import com.quavivex.android.sfreader.net.parser.StartImageHandler;
import com.quavivex.android.sfreader.net.parser.SubjectListHandler;
import com.quavivex.android.sfreader.net.parser.SubjectMoreHandler;
import com.quavivex.android.sfreader.net.parser.SubmitCommentHandler;
import com.quavivex.android.sfreader.net.parser.SubscribeContentHandler;
import com.quavivex.android.sfreader.net.parser.SubscribepackproductHandler;
import com.quavivex.android.sfreader.net.parser.SupportCommentHandler;
import com.quavivex.android.sfreader.net.parser.SupportPriceHandler;
import com.quavivex.android.sfreader.net.parser.UnsubscribepackproductHandler;
import com.quavivex.android.sfreader.net.parser.UserBookmarkHandler;
import com.quavivex.android.sfreader.net.parser.UserInfoHandle;
import com.quavivex.android.sfreader.net.parser.UserScoreHandle;
import com.quavivex.android.sfreader.net.parser.UserSignInHandler;
import com.quavivex.android.sfreader.net.parser.WapRecommendContentHandler;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.UserUtil;
import com.quavivex.android.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 网络接口的请求和处理对象<br/>
 * 这里只定义了处理的接口，实际执行交由子类完成<br/>
 * 实现子类只需要重虚抽象方法定义具体业务逻辑， 
 * 然后调用<code>DataConnectInterface<code/>对外提供的接口获取数据
 *
 * Base for the reader's network calls. Every method follows the same order: build a RequestData,
 * send it through connect, check the response, then parse the XML with a handler. Methods that
 * declare ServerErrException and ResultCodeException report failure by throwing. All the others
 * report it by returning null, false or an empty list, so their callers cannot tell a missing
 * response from a rejected one.
 *
 * Base for the request calls. Each method fills a RequestData, sends it through connect, and
 * parses the XML reply with a dedicated handler. Lookup-style methods return null or false on
 * failure, while ordering and payment methods throw ServerErrException for no response and
 * ResultCodeException for a bad result code. connect and context are used without null checks, so
 * both must be assigned before any request method runs.
 *
 * Base for this client's server calls. Each public method fills one RequestData (method, body,
 * action and a readable action name), sends it through connect and turns the reply into a return
 * value or an exception. No response gives a ServerErrException built from getServerErrStr. A
 * rejected result gives a ResultCodeException carrying responseData.resultCode.
 *
 * Base class for the reader's server calls. Each method builds a RequestData, sends it through
 * connect and maps the ResponseData to a result. A null response means no server reply; a non-zero
 * result code means the server rejected the call.
 *
 * Every request method here follows one pattern. It fills a RequestData, sends it, and treats a
 * null response as a server error and a failed result check as a result code error. The reply is
 * then parsed with a SAX handler. Methods that declare exceptions throw in those two cases, while
 * the others return false or null.
 *
 * Base for the request methods. Each builds a RequestData, sends it through connect, then checks
 * the response. Methods that declare ResultCodeException and ServerErrException throw on failure.
 * The others report failure as false or null and never throw these.
 */
public abstract class DataProcess {
	/**
	 * Log tag shared by the parse, print and payment log lines in this class.
	 */
	private static final String TAG = DataProcess.class.getSimpleName();
	/**
	 * 数据请求连接
	 * 连接管理的指针
	 * Every request goes through this connection except getRecommendInfo and userSignIn, which use
	 * getHttpConnect(context).
	 * Every request in this class goes through this connection; a null return from connection is
	 * treated as a network or server failure.
	 */
	private DataConnectInterface connect;
	/**
	 * 上下文
	 * Passed to the subclass message lookups (getServerErrStr, getResultString) when building
	 * exceptions, so it must be set before any throwing request is made.
	 */
	protected Context context;

	/**
	 * getHttpConnect is abstract and is called from inside this constructor, so a subclass
	 * implementation runs before any subclass field initializer or subclass constructor body. It
	 * can rely only on the passed context and static state. connect is assigned before
	 * this.context, so getHttpConnect must not read the context field either.
	 */
	public DataProcess(Context context) {
		this.connect = getHttpConnect(context);
		this.context = context;
	}

	/**
	 * 创建SAX解析工厂，尽量关闭外部实体的解析
	 */
	private static SAXParserFactory newSaxParserFactory() {
		// A fresh factory is built for every parse, so each parse gets these settings no matter
		// what other code does with its own SAXParserFactory instances.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, handlers receive a filled-in localName as well as qName for
		// each element, so handler code that compares element names sees both forms.
		factory.setNamespaceAware(true);
		// Both features sit in one try block. If the first setFeature throws, the second is never
		// attempted, and the factory is still returned with whatever the parser does by default.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时按默认方式解析
		}
		return factory;
	}

	/**
	 * Encodes the string as UTF-8 bytes and parses them. Parser failures are only logged, so the
	 * handler keeps whatever it collected before the error and callers read its getters as if
	 * parsing had succeeded. A null content makes getBytes throw NullPointerException, which none
	 * of these catch blocks handle, and a RuntimeException thrown inside a handler also reaches
	 * the request method's caller.
	 */
	protected void parserXml(DefaultHandler handler, String content) {
		try {
			InputStream is = new ByteArrayInputStream(content.getBytes("UTF-8"));
			SAXParserFactory factory = newSaxParserFactory();
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, handler);
			// close and print run only when parse returned normally, so a failed parse of a String
			// body is not echoed to the log.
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

	/**
	 * Delegates to the ByteArrayBuffer overload, which skips parsing altogether for a null or
	 * empty body. The handler then keeps its initial state, and the caller gets whatever its
	 * getters return before any input.
	 */
	protected void parserXml(DefaultHandler handler, ResponseData response) {
		parserXml(handler, response.resultContent);
	}

	/**
	 * Unlike the String overload, the body is printed before parsing, so it reaches the log even
	 * when parsing fails, provided LogUtil.DEBUG is set. A null or zero-length buffer is silently
	 * ignored.
	 */
	public void parserXml(DefaultHandler handler, ByteArrayBuffer resultContent) {
		if (resultContent != null && resultContent.length() != 0) {
			try {
				print(resultContent);
				// The bytes go through the protected getByteArrayInputStream, so a subclass
				// override can wrap or transform the raw body before the parser reads it. The
				// String overload does not use this hook.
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
		// Same flow as parserXml(handler, ByteArrayBuffer), except that the parser reads the
		// stream returned by ChangeLanguageUtil.changeNetworkString instead of the raw bytes. In
		// this class only getChapterInfo takes this path.
		if (resultContent != null && resultContent.length() != 0) {
			try {
				print(resultContent);
				InputStream is = ChangeLanguageUtil.changeNetworkString(resultContent.toByteArray());
				SAXParserFactory factory = newSaxParserFactory();
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(is, handler);
				is.close();
				// An explicit collection request after each language-converted parse. It runs only
				// when parsing succeeded, because the catch blocks skip it.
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

	/**
	 * Hook used only by parserXml(handler, ByteArrayBuffer). The base version wraps the array in a
	 * ByteArrayInputStream without copying it.
	 */
	protected ByteArrayInputStream getByteArrayInputStream(byte[] data) {
		return new ByteArrayInputStream(data);
	}

	/**
	 * Decodes the whole buffer to a String only when LogUtil.DEBUG is true, so the extra copy is
	 * skipped otherwise. print(String) has no such check of its own and hands every call to
	 * LogUtil.i.
	 */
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
		// Any exception from the logging call is swallowed, so logging cannot turn a parse that
		// has already finished into a failure.
		try {
			LogUtil.i(TAG, "result xml " + content);
		} catch (Exception e) {
			LogUtil.e(TAG, "print", e);
		}
	}

	/**
	 * Returns null for a null buffer and also when UTF-8 decoding throws. An empty buffer yields
	 * an empty string, not null.
	 */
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
		// result starts true and is cleared only when there is no response or resultCode is not
		// "0". An accepted reply therefore returns true even if the authenticate handler finds no
		// user id in it.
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
		// isStatusOK checks only resultCode, not the body. paserAuthenticateHandler may therefore
		// receive a reply with a null resultContent; the parser then skips it, and every setter is
		// handed the values of an unfed handler.
		if (response != null && isStatusOK(response)) {
			// The ctwap flag is recorded before the reply is parsed, so it is set even when
			// parsing yields nothing.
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
		// Each parsed value is passed to its abstract setter without a null check. Whether a
		// missing field overwrites the cached value or is ignored depends on the subclass setter.
		// setIsNewUser is called last, after the ids and phone number have been handed over.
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

	/**
	 * Same as the one-argument version, except for where the guest id goes. With isCommentGuest
	 * true, the id and the guest name go to the comment-guest setters and setGuestID is not
	 * called. User id, phone number, client info and the new-user flag are still written in both
	 * cases.
	 */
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
		// Parses the same response a second time, now with a PropertyChangeHandler. Every caller
		// has already parsed the body for its own result first, so the body is read twice. The
		// parsed change and the action are passed together to Utils.notifyPropertyChange.
		PropertyChangeHandler handler = new PropertyChangeHandler();
		parserXml(handler, response);
		PropertyChange change = handler.getProptertyChange();
		Utils.notifyPropertyChange(action, change);
	}

	/**
	 * 根据当前用户是否是游客 以及时间与上次登录判断是否是当天首次登录
	 */
	private boolean isFirstLoginToday() {
		// Guests always get false, so they never ask for property changes at login. For a
		// signed-in user the result is true when the stored last login time is not today according
		// to Utils.isToday. This method does not update that time, so it keeps returning true
		// until something else records a login. It passes false to ClientInfoUtil.isGuest, while
		// the comment and read checks use the no-argument form.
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
		// Same rule as isFirstLoginToday, but based on the last comment time and on
		// ClientInfoUtil.isGuest with no argument. Nothing here records the comment time.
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
		// Same rule, based on the last read time. getContentInfo consults it only when its notify
		// argument is true.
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
		// Three outcomes. No response returns false. A response whose HTTP status is not 200
		// returns true without touching any cached state. A 200 response returns true only when
		// resultCode is "0", in which case the reply is parsed into the cache and property changes
		// are processed.
		boolean result = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		// The flag is computed once, before the request. It is sent with the request and later
		// decides whether the reply is read for property changes, so both sides agree on whether a
		// change section is expected.
		boolean isReturnChange = isFirstLoginToday();
		requestData.sendData = RequestMessage.authenticate(getUserIDFromCache(), getCurrentClientVersion(), getClientSecite(), isReturnChange);
		requestData.action = "authenticate";
		requestData.actionName = "\u767b\u9646";
		ResponseData response = connect.connection(requestData);
		if (response != null) {
			// Checked before the result code. A non-200 status never reaches isStatusOK, so a
			// rejection code in such a response is ignored.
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
		// Same request as authenticate(), but the userID argument replaces getUserIDFromCache.
		// When the reply is rejected, five listed result codes throw ServerErrException, and so
		// does a missing response; any other non-"0" code returns false. The message holds "result
		// code:" plus the code, or the text Network Error when there was no response. It does not
		// come from getServerErrStr.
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
			// Example: resultCode "2001" is not in the list, so result becomes false and nothing
			// is cached. resultCode "3010" throws ServerErrException with message "result
			// code:3010".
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
		// Makes no request and changes no cached state; it only returns true.
		return true;
	}

	/**
	 * 获取客户端更新信息 Get
	 * 
	 * @return
	 */
	public ClientInfo checkUpdate() {
		// A null return covers no response, a rejected result and a body that yields no ClientInfo
		// alike. The request sends only getCurrentClientVersion.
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
		// Returns null here. getContentInfo copies this value into RequestData.path, so a subclass
		// override sets the path used for content-detail requests.
		return null;
	}

	/**
	 * 获取内容详情
	 */
	public ContentInfo getContentInfo(String contentId) throws ResultCodeException, ServerErrException {
		// Shorthand that sends no comment flag and no mode, with property-change notification off.
		return getContentInfo(contentId, null, null, false, false);
	}

	public ContentInfo getContentInfo(String contentId, boolean notify, boolean isForRead) throws ResultCodeException, ServerErrException {
		// Passes null for both the comment flag and the mode. notify decides whether the
		// first-read-of-day check runs, and isForRead picks which action the change is reported
		// under.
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
		// The only difference from getContentInfo(contentId, notify, isForRead) is the mode
		// argument "2".
		return getContentInfo(contentId, null, "2", notify, isForRead);
	}
	
	/**
	 * Same as the three-argument no-catalog call, with notification off.
	 */
	public ContentInfo getContentInfoNoCatalog(String contentId) throws ResultCodeException, ServerErrException { 
		return getContentInfo(contentId, null, "2", false, false);
	}

	/**
	 * Returns the raw ResponseData with no checks and no parsing, so the caller must handle null
	 * and a non-"0" resultCode itself. Unlike the private getContentInfo, it sets no actionName,
	 * path or pathRecord, and it passes "0" where the comment flag goes.
	 */
	public ResponseData getContentInfoResponseData(String contentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentInfo("1", contentId, null, "0", null, false);
		requestData.action = "getContentInfo";
		requestData.useGzip = true;
		return connect.connection(requestData);
	}

	/**
	 * Same as getContentInfoResponseData, but with mode "2" in the request.
	 */
	public ResponseData getContentInfoResponseDataNoCatalog(String contentId) {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentInfo("1", contentId, null, "0", "2", false);
		requestData.action = "getContentInfo";
		requestData.useGzip = true;
		return connect.connection(requestData);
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
		// isReturnChange stays false unless notify is true and isFirstReadToday holds. Example:
		// notify true and isForRead true, for a signed-in user whose last read was on an earlier
		// day, asks the server for changes and reports the parsed change as READ. With isForRead
		// false the same change is reported as BOOK_INFO. With notify false nothing is reported.
		RequestData requestData = new RequestData();
		boolean isReturnChange = false;
		if (notify) {
			isReturnChange = isFirstReadToday();
		}
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentInfo("1", contentId, null, comment, mode, isReturnChange);
		requestData.action = "getContentInfo";
		requestData.actionName = "\u83b7\u53d6\u5185\u5bb9\u8be6\u60c5";
		// Both the path and the pathRecord come from subclass hooks. A null path from the base
		// hook is sent as null.
		requestData.path = getContentInfoPath();
		requestData.pathRecord = getPathRecord();
		// The reply is requested with gzip enabled, as are the chapter-list and search calls.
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
			// Set before parserXml because the handler is fed only once; setting the flag
			// afterwards would have no input left to affect.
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
			// Runs after the content has been parsed but before it is returned. Listeners are
			// notified even if the handler produced no ContentInfo.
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
		// time_stamp is a fixed fourteen-character literal, so every call sends the same value and
		// no earlier result influences the request.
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
			// A reply with resultCode "0" but no body also lands here, because isValid requires a
			// body. The exception then carries code "0".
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
		// The action depends on channelID. Null or empty gives getCatalogContent, "2" or "3" gives
		// getSeriesListContent, and anything else gives getCatalogContent again. The isEmpty test
		// comes first, so a null channelID never reaches equals. channelID itself is not sent; the
		// body carries only catalogId, start and count. Example: channelID "3" with catalogId
		// "abc" requests getSeriesListContent for catalog abc.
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
		// Uses isStatusOK rather than isValid, so an accepted reply with no body still returns
		// true. The method never returns false, because every failure throws.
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
		// Same checks as submitVote. It also sends getActionRecord("submit_mark") as the
		// pathRecord.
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
		// The first-comment-of-day flag is sent with the request and decides whether the reply is
		// read for changes. isValid means a "0" reply with no body throws. The comment id is
		// parsed first, then the same body is parsed again for property changes, and the id, which
		// may be null, is returned.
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
		// resultCode 2028 takes its message from getAddFavoriteOverLimitTip instead of
		// getResultString. That exception is built with the constructor directly, not through
		// newResultCodeException, so an override of the two-argument newResultCodeException does
		// not see this case.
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
		// Both no response and a rejected result return false, and no exception is thrown, so
		// callers cannot tell the two apart.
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
		// RequestMessage.deleteMultiFavourite serializes the whole list into one POST body. The
		// caller gets a single boolean for the list, with no result per book.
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
		// Sends only what RequestMessage.deleteAllFavorite builds. The result is true only for
		// resultCode "0".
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
		// Differs from getFavoriteNew only in the action string and in sending no pathRecord. Both
		// parse with FavoriteHandler and both throw on failure.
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

	/**
	 * 获取收藏内容
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public Favorite getFavoriteNew(int start, int count) throws ServerErrException, ResultCodeException {
		// Uses the same RequestMessage.getFavorite body as the deprecated getFavorite. Only the
		// action "getFavoriteNew" and the pathRecord differ.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getFavorite(start, count);
		requestData.action = "getFavoriteNew";
		requestData.actionName = "获取收藏内容";
		requestData.pathRecord = getPathRecord();
		ResponseData response = connect.connection(requestData);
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
		// Returns null on no response or a rejected result; otherwise whatever CommentHandler
		// built, which may itself be null. isSupportFloor is passed straight to
		// RequestMessage.getComment.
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
		// The list is created before the request and filled by the handler as it parses. Failure
		// therefore returns an empty list rather than null, and a parse that fails halfway returns
		// the entries read so far.
		ArrayList<RankInfo> list = new ArrayList<RankInfo>();
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getMultiSpecifiedRank(channelIDs, start, count, rankType, rankTimeId);
		requestData.action = "getMultiSpecifiedRank";
		requestData.actionName = "获取排行榜数据";
		ResponseData response = connect.connection(requestData);
		if (response != null && isValid(response)) {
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
		// The catalog and rank selectors come before start and count in both this method and
		// RequestMessage.getSpecifiedRank, so a call that swaps them still compiles only if the
		// types line up. Returns null on any failure.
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
		// Sends only contentId and count, with no start index, and asks for gzip. Returns null on
		// no response, a rejected result or a missing body.
		ChapterListData chapterListData = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getChapterList(contentId, count);
		requestData.action = "getChapterList";
		requestData.actionName = "获取书籍内容目录";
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
		// chapterSerials is passed unparsed to RequestMessage.getNoOrderChapterList. The reply
		// goes through the same ChapterListHandler as getChapterList, so both return the same
		// ChapterListData shape.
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
	 * Null here. getChapterInfo copies it into RequestData.path, so a subclass can route
	 * chapter-content requests separately.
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
		// Delegates with unBuy false, so no client agent or user id is sent.
		return getChapterInfo(catalogId, contentId, chapterId, false);
	}

	/** 
	 * 获取章节内容
	 * @throws ResultCodeException
	 * @throws ServerErrException 
	 * */
	public ChapterInfo getChapterInfo(String catalogId, String contentId, String chapterId, boolean unBuy) throws ResultCodeException, ServerErrException {
		// Only when unBuy is true are getClientAgent and getUserIDFromCache read and sent.
		// Otherwise RequestMessage.getChapterInfo receives null for both.
		String userID = null; String clientAgent = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		if(unBuy) {
			clientAgent = getClientAgent();
			userID = getUserIDFromCache();
		}
		requestData.sendData = RequestMessage.getChapterInfo(catalogId, contentId, chapterId, clientAgent, userID);
		requestData.action = "getChapterInfo";
		requestData.actionName = "获取内容章节内容";
		requestData.path = getChapterInfoPath();
		ResponseData response = connect.connection(requestData);
		if(response == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
		if(!isValid(response)) {
			throw newResultCodeException(context, response.resultCode);
		}
		ChapterInfoHandler handler = new ChapterInfoHandler();
		// The chapter body goes through parserXmlWithLanguage, so its text passes through
		// ChangeLanguageUtil before ChapterInfoHandler sees it. Every other method in this class
		// uses plain parserXml.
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
		// Unlike addSystemBookmark, this method throws on failure. On success it returns the id
		// parsed by AddBookmarkHandler, which is null if the body has none. position and the time
		// string are sent as given.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.addUserBookmark(bookmarkName, contentId, chapterId, position, addBoomarkTime, ruturnType);
		requestData.action = "addUserBookmark";
		requestData.actionName = "添加用户书签";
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
		// Returns null on any failure. A null id can mean no response, a rejected result, a
		// missing body, or a body without an id.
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
		// True only for a response with resultCode "0"; an accepted reply needs no body.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteBookmark(pkID);
		requestData.action = "deleteBookmark";
		requestData.actionName = "删除书签";
		ResponseData response = connect.connection(requestData);
		return(response != null && isStatusOK(response));
	}

	/** 删除全部系统书签 */
	public boolean deleteAllSystemBookmark() {
		// Same pattern as deleteBookmark, with no parameters beyond what
		// RequestMessage.deleteAllSystemBookmark builds.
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
		// Same as deleteAllSystemBookmark, for user bookmarks.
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
	 * @param contentId 需要删除的内容
	 */
	public boolean deleteContentBookmark(String contentId) {
		// Removes every bookmark of one content in a single request. The boolean covers the whole
		// content, not each bookmark.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.deleteContentBookmark(contentId);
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
		// Returns null on failure. start and count page the result list as given, with no range
		// check here.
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
	 * @param contentId 内容id
	 * @param start   起始位置
	 * @param count   获取条数
	 */
	public ContentBookmark getContentUserBookmark(String contentId, int start, int count) {
		ContentBookmark contentBookmark = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getContentUserBookmark(contentId, start, count);
		requestData.action = "getContentUserBookmark";
		requestData.actionName = "获取内容全部用户书签";
		ResponseData response = connect.connection(requestData);
		if(response != null && isValid(response)) {
			// The handler is built with contentId, so the parsed ContentBookmark is tied to the
			// content that was requested.
			ContentUserBookmarkHandler handler = new ContentUserBookmarkHandler(contentId);
			parserXml(handler, response);
			contentBookmark = handler.getContentBookmark();
		}
		return contentBookmark;
	}

	/**
	 * 删除多个用户书签
	 */
	public boolean deleteMultiUserBookmark(ArrayList<String> idList) {
		// The id list is serialized into one POST body by RequestMessage.deleteMultiUserBookmark.
		// An empty list is still sent.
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
		// Same as deleteMultiUserBookmark, but built by the system-bookmark variant of the message
		// builder.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteMultiSystemBookmark(idList);
		requestData.action = "deleteMultiSystemBookmark";
		requestData.actionName = "删除多个系统书签";
		ResponseData response = connect.connection(requestData);
		return (response != null && isStatusOK(response));
	}
	
	/**
	 * 提交意见反馈
	 */
	public boolean submitFeedback(String msg) {
		// msg is passed unchanged to RequestMessage.submitFeedback. True only when resultCode is
		// "0".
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
		// Sends no request and returns null in this class. A caller gets a policy list only from a
		// subclass override.
		return null;
	}

	/** emp安全码验证 */
	public String getEmpSecurityCodeValidate(String tradeID, String securityCode) {
		// The returned string is the code parsed from the body by SecurityCodeValidateHandler, not
		// ResponseData.resultCode. null means the request failed or the body held no code.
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
		// Returns null on no response, a rejected result or a missing body; otherwise the
		// handler's UserInfo.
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
		// The UserInfo object is serialized by RequestMessage.modifyUserInfo into a POST body.
		// Success needs only resultCode "0", and no reply body is read.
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
		// Both ends of the range are formatted with the same pattern, so the end is today and the
		// start is computed from the same moment.
		Date date = new Date();
		// SimpleDateFormat uses the default time zone, so both ends are local calendar days.
		String currentTime = dd.format(date);
		//默认起始时间为五个月前当月的第一天
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Example: called in March, MONTH minus 5 lands in October of the previous year, and
		// setting DAY_OF_MONTH to 1 makes the start the first of that October. The end is today,
		// so the range covers up to six calendar months counting the current one. Calendar.add
		// rolls the year back on its own.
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
		// Returns null on any failure. The request carries a fixed argument rather than any cached
		// user value.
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
		// Parsed with CommentHandle, not the CommentHandler used by getComment; the two handlers
		// produce different result types. Returns null on failure.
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
		// Passes null as messageTypes, leaving any type filter to RequestMessage.getMessage.
		return getMessage(timeStamp, null);
	}

	/** 获取站内消息，并带上标签消息 */
	public MessageRecordCount getMessageWithTag(String timeStamp) {
		// Same request with messageTypes "2".
		return getMessage(timeStamp, "2");
	}

	/**
	 * 获取站内消息
	 * @param timeStamp 消息戳
	 * @param messageTypes 需要获取的消息类型
	 */
	public MessageRecordCount getMessage(String timeStamp, String messageTypes) {
		// The arguments false, false, 1, 1000 and "0" are fixed for every call; only timeStamp and
		// messageTypes vary. Returns null on failure.
		MessageRecordCount messageRecordCount = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getMessage(false, false, 1, 1000, "0", timeStamp, messageTypes);
		requestData.action = "getMessage";
		requestData.actionName = "获取站内消息";
		ResponseData response = connect.connection(requestData);
		if(response != null && isValid(response)) {
			// These callbacks fire while parserXml runs. Timestamps are therefore handed to
			// putMessageTimestamp even if parsing fails later and getMessageRecordCount returns
			// partial data.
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
					// Known types are stored under their own number. An unknown type is fanned out
					// to three slots by the method above.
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
		// The id list goes into one POST body. The single boolean covers the whole list.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.deleteMessage(deleteList);
		requestData.action = "deleteMessage";
		requestData.actionName = "删除站内消息";
		ResponseData response = connect.connection(requestData);
		return(response != null && isStatusOK(response));
	}

	/**
	 * 获取热门搜索关键词
	 */
	public ArrayList<HotSearchItem> getHotSearchInfo(int start, int count) {
		// Returns null on failure, unlike the tag and activity list calls, which return an empty
		// list.
		ArrayList<HotSearchItem> result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.getHotSearchInfo(start,count);
		request.action = "getHotSearchInfo";
		request.actionName = "获取搜索关键词";

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			HotSearchInfoHandler handler = new HotSearchInfoHandler();
			parserXml(handler, respondData);
			result = handler.getList();
		}

		return result;
	}
	
	/**
	 * Null here. searchContent copies it into RequestData.path.
	 */
	protected String searchContentPath() {
		return null;
	}
	
	/**
	 * 搜索
	 */
	public SearchContent searchContent(String keyword, String searchword, boolean isHot) {
		// result starts as an empty SearchContent, so a failed request returns that empty object
		// rather than null. A successful parse returns whatever the handler holds, which can be
		// null. keyword is sent unchanged as the POST body.
		SearchContent result = new SearchContent();

		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = keyword;
		request.action = "searchContent";
		request.actionName = "搜索内容";
		request.path = searchContentPath();
		request.pathRecord = getPathRecord();
		// The query string is attached only when searchword is non-empty. Example: searchword "a
		// b" with isHot true gives ?ishot=1&searchword=a+b, because URLEncoder turns spaces into
		// plus signs. If encoding throws, searchWord stays unset and the search goes out without
		// it.
		if(!TextUtils.isEmpty(searchword)){
			try {
				request.searchWord = "?ishot="+(isHot?"1":"0")+"&searchword="+URLEncoder.encode(searchword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		request.useGzip = true;
		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			SearchContentHandler handler = new SearchContentHandler();
			parserXml(handler, respondData);
			result = handler.getSearchContent();
		}
		return result;
	}
	
	/**
	 * 获取下载内容信息
	 */
	public DownloadInfo downloadContent(String catalogId,String contentId,String contentName,String authorName) {
		// contentName and authorName are not sent. They are copied onto the parsed DownloadInfo,
		// replacing any values the reply held, and so is contentId. catalogId is sent but not
		// stored. Returns null on failure.
		DownloadInfo result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.downloadContent(catalogId, contentId);
		request.action = "downloadContent";
		request.actionName = "获取下载内容信息";

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			DownloadCaontentHandler handler = new DownloadCaontentHandler();
			parserXml(handler, respondData);
			result = handler.getDownloadInfo();
			if(result != null){
				result.contentID = contentId;
				result.contentName = contentName;
				result.authorName = authorName;
			}
		}

		return result;
	}
	
	/**
	 * 推荐内容
	 */
	public boolean recommendedContent(String contentID, String chapterID, String msisdn,String message) {
		// Returns true only for resultCode "0". msisdn and message are passed as given.
		boolean result = false;

		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.recommendedContent(contentID, chapterID, msisdn, message);
		request.action = "recommendedContent";
		request.actionName = "推荐内容";

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isStatusOK(respondData)) {
			result = true;
		}

		return result;
	}
	
	
	
	/**
	 * 包月订阅
	 */
	public String subscribepackproduct(String packProductID) {
		// Only SSOURL is returned, and the rest of SubscribepackproductBySSO is dropped. If the
		// handler yields no object, reading SSOURL throws NullPointerException.
		String result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.subscribepackproduct(packProductID);
		request.action = "subscribepackproduct";
		request.actionName = "包月订购";
		

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			SubscribepackproductHandler handler = new SubscribepackproductHandler();
			parserXml(handler, respondData);
			SubscribepackproductBySSO responseData = handler.getRespData();
			result = responseData.SSOURL;
		}

		return result;
	}
	
	/**
	 * 包月订阅
	 */
	public SubscribepackproductBySSO subscribepackproductBySSO(String packProductID) {
		// Same request body as subscribepackproduct, but with its own action and a pathRecord, and
		// the whole parsed object is returned. Returns null on failure.
		SubscribepackproductBySSO result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.subscribepackproduct(packProductID);
		request.action = "subscribepackproductBySSO";
		request.actionName = "包月订购SSO";
		request.pathRecord = getActionRecord("subscribe_package_sso");

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			SubscribepackproductHandler handler = new SubscribepackproductHandler();
			parserXml(handler, respondData);
			result = handler.getRespData();
		}

		return result;
	}
	
	/**
	 * 包月退订
	 */
	public String unsubscribepackproduct(String packProductID) {
		// Returns the URL parsed by UnsubscribepackproductHandler, or null on failure. No cached
		// state changes.
		String result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.unsubscribepackproduct(packProductID);
		request.action = "unsubscribepackproduct";
		request.actionName = "包月退订";
		request.pathRecord = getActionRecord("unsubscribe_package_sso");

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			UnsubscribepackproductHandler handler = new UnsubscribepackproductHandler();
			parserXml(handler, respondData);
			result = handler.getRequestURL();
		}

		return result;
	}
	
	/**
	 * 获取内容产品信息
	 */
	public ContentProductInfo getContentProductInfo(String contentID, String chapterID) {
		// Returns null on failure. chapterID may be null when a whole content is meant, since it
		// is passed straight to RequestMessage.getContentProductInfo.
		ContentProductInfo result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.getContentProductInfo(contentID, chapterID);
		request.action = "getContentProductInfo";
		request.actionName = "获取内容产品信息";

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			ContentProductInfoHandler handler = new ContentProductInfoHandler();
			parserXml(handler, respondData);
			result = handler.getContentProductInfo();
		}
		return result;
	}
	
	/**
	 * 获取订单号
	 * @throws ResultCodeException
	 */
	public EmpOrderCreateHandler.EmpOrderCreateInfo getEmpCreateInfo(String type, String payFee, String bookId,
            String chapterIds, String costPhone, String productId)
	 		throws ResultCodeException{
		// Every failure path returns null; nothing here raises the declared ResultCodeException.
		// All six arguments are strings passed unchanged to RequestMessage.getEmpOrderCreate.
		EmpOrderCreateHandler.EmpOrderCreateInfo result = null;
        RequestData request = new RequestData();
        request.requestMethod = "POST";
        request.sendData = RequestMessage.getEmpOrderCreate(type, payFee, bookId, chapterIds, costPhone, productId);
        request.action = "empOrderCreate";
        request.actionName = "获取订单号";

        ResponseData respondData = connect.connection(request);
        if (respondData != null && isValid(respondData)) {
            EmpOrderCreateHandler handler = new EmpOrderCreateHandler();
            parserXml(handler, respondData);
            result = handler.getEmpOrderCreateInfo();
        }
        return result;
	}
	
	/**
	 * 订阅内容
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public SubscribeContent subscribeContent(String productId,String contentid,String chapterid)
	 		throws ResultCodeException, ServerErrException{
		// Three failure outcomes. No response throws ServerErrException with the buy-failure tip.
		// Result code 2029 throws with getBookContentBuyOrderedTip through
		// newResultCodeException(String, String). Any other code uses getResultString. A "0" reply
		// without a body also falls into the last two branches.
		SubscribeContent result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.subscribeContent(productId,contentid,chapterid);
		request.action = "subscribeContent";
		request.actionName = "订阅内容";

		ResponseData respondData = connect.connection(request);
		if (respondData != null) {
			if (isValid(respondData)) {
				SubscribeContentHandler handler = new SubscribeContentHandler();
				parserXml(handler, respondData);
				result = handler.getSubscribeContent();
			} else if(respondData.resultCode.equals("2029")){//该书籍已订购
				throw newResultCodeException(getBookContentBuyOrderedTip(context), respondData.resultCode);
			} else{
				throw newResultCodeException(context, respondData.resultCode);
			}
		} else {
			throw new ServerErrException(getBookContentBuyResultFaultTip(context));
		}

		return result;
	}
	
	/**
	 * Shared path hook for the purchase calls: subscribeContentSSO, getSupportPrice,
	 * subscribeBatchContentSSO, subscribeContentByReadPoint and getCreateSubscribeOrderId all copy
	 * it into RequestData.path.
	 */
	protected String getBuyPath(){
		return null;
	}
	
	/**
	 * 订阅内容 SSO
	 * @throws ResultCodeException
	 * @throws ServerErrException
	 */
	public SubscribeContent subscribeContentSSO(String productId,String contentId, String chapterId, String giftAccount)
	 		throws ResultCodeException, ServerErrException{
		// Result handling matches subscribeContent. giftAccount is passed through to
		// RequestMessage.subscribeContentSSO, and the request also carries the buy path and the
		// order_content_sso action record.
		SubscribeContent result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.subscribeContentSSO(productId,contentId,chapterId,giftAccount);
		request.action = "subscribeContentSSO";
		request.actionName = "订阅内容 SSO";
		request.path = getBuyPath();
		request.pathRecord = getActionRecord("order_content_sso");

		ResponseData respondData = connect.connection(request);
		if (respondData != null) {
			if (isValid(respondData)) {
				SubscribeContentHandler handler = new SubscribeContentHandler();
				parserXml(handler, respondData);
				result = handler.getSubscribeContent();
			} else if(respondData.resultCode.equals("2029")){//该书籍已订购
				throw newResultCodeException(getBookContentBuyOrderedTip(context), respondData.resultCode);
			} else{
				throw newResultCodeException(context, respondData.resultCode);
			}
		} else {
			throw new ServerErrException(getBookContentBuyResultFaultTip(context));
		}
		return result;
	}
	
	/**
	 * 第三方充值订单记录生成接口
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public boolean createThirdPayOrder(String payFee, String rechargeTotal, String rechargeWay, String tradeNo, String userPayAccount, String isPay4Other, String addAccount)
			throws ServerErrException, ResultCodeException {
		// Returns true or throws; nothing from the reply body is parsed. Uses isStatusOK, so an
		// accepted reply without a body is enough.
		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.createThirdPayOrder(payFee, rechargeTotal, rechargeWay, tradeNo, userPayAccount, isPay4Other, addAccount);
		request.action = "createThirdPayOrder";
		request.actionName = "第三方充值订单记录生成";
		request.pathRecord = getActionRecord("createThirdPayOrder");

		ResponseData respondData = connect.connection(request);
		if (null == respondData) {
			throw new ServerErrException(getServerErrStr(context));
		} else if (!isStatusOK(respondData)) {
			throw newResultCodeException(context, respondData.resultCode);
		}
		return true;
	}

    /**
     * 获取批量订购所有计费点
     * @throws ResultCodeException
     * @throws ServerErrException
     */
    public List<SupportPrice> getSupportPrice()
                throws ResultCodeException, ServerErrException {
        // sendData is never assigned here, so the request carries the RequestData default. The
        // 2029 branch and the buy-failure tip mirror the purchase calls.
        RequestData request = new RequestData();
        request.requestMethod = "GET";
        request.action = "getSupportPrice";
        request.actionName = "获取批量订购所有计费点";
        request.path = getBuyPath();
        request.pathRecord = getActionRecord("get_support_price");

        ResponseData respondData = connect.connection(request);
        if (null == respondData) {
            throw new ServerErrException(getBookContentBuyResultFaultTip(context));
        } else if (isValid(respondData)) {
            SupportPriceHandler handler = new SupportPriceHandler();
            parserXml(handler, respondData);
            return handler.getSupportPriceList();
        }else if(respondData.resultCode.equals("2029")){//该书籍已订购
			throw newResultCodeException(getBookContentBuyOrderedTip(context), respondData.resultCode);
		}else{
            throw newResultCodeException(context, respondData.resultCode);
        }
    }

    /**批量订购接口
     * @throws ResultCodeException
     * @throws ServerErrException
     */
    public SubscribeContent subscribeBatchContentSSO(String contentId, String chapterIds, String chapterTotal,
                                                     String feeAccount)
                                                     throws ResultCodeException, ServerErrException{
        // chapterIds and chapterTotal are passed as strings in whatever format
        // RequestMessage.subscribeBatchContentSSO expects. Error handling matches
        // subscribeContentSSO.
        SubscribeContent result = null;

        RequestData request = new RequestData();
        request.requestMethod = "GET";
        request.sendData = RequestMessage.subscribeBatchContentSSO(contentId,chapterIds, chapterTotal, feeAccount);
        request.action = "subscribeBatchContentSSO";
        request.actionName = "批量订购内容 SSO";
        request.path = getBuyPath();
        request.pathRecord = getActionRecord("batch_order_content_sso");

        ResponseData respondData = connect.connection(request);
        if (respondData != null) {
            if (isValid(respondData)) {
                SubscribeContentHandler handler = new SubscribeContentHandler();
                parserXml(handler, respondData);
                result = handler.getSubscribeContent();
            } else if(respondData.resultCode.equals("2029")){//该书籍已订购
                throw newResultCodeException(getBookContentBuyOrderedTip(context), respondData.resultCode);
            } else{
                throw newResultCodeException(context, respondData.resultCode);
            }
        } else {
            throw new ServerErrException(getBookContentBuyResultFaultTip(context));
        }
        return result;
    }
    
	/**
	 * 请求订购,根据return true or false 判断
	 */
	public boolean orderSSOMessage(String url)throws ResultCodeException, ServerErrException {
		
		// Sends a GET to the caller's URL with isOrder set instead of an action. The outcome comes
		// from the result code inside the parsed SSO message, not from ResponseData.resultCode.
		// "0" returns true, any other non-empty code throws a directly built ResultCodeException,
		// and a missing or empty code returns false.
		boolean result = false;
		
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = "";
		requestData.isOrder = true;
		requestData.requestURL = url;
		
		ResponseData responseData = connect.connection(requestData);
		
		// Here a response without a body is also treated as a server failure, not only a null
		// response.
		if (responseData == null || responseData.resultContent == null) {
			throw new ServerErrException(getBookContentBuyResultFaultTip(context));
        }
		
		String contentString = "";
		// The decoded string is only logged. The parser below reads the buffer again, through the
		// ByteArrayBuffer path.
		try {
			contentString = new String(responseData.resultContent.toByteArray(),"utf-8");
			Log.d("orderSSOMessage", "contentString ="+contentString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
        SSOMessageHandler handler = new SSOMessageHandler();
        parserXml(handler, responseData);
        // If SSOMessageHandler returns no object, reading resultCode throws NullPointerException.
        SSOMessage resultmessage = handler.getSSOMessage();
        
        if (resultmessage.resultCode != null && resultmessage.resultCode.length() > 0) {			
    		// 0:金额下单成功  #  其他：请求下单失败
    		if (resultmessage.resultCode.equals("0")) {
    			result = true;
    		}else{
    			throw new ResultCodeException(getResultString(context, resultmessage.resultCode), resultmessage.resultCode);
    		}
		}else{
			result = false;
		}
        
		return result;
	}
	
	/**
	 * 如果成功返回true，不成功，抛出exception
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public boolean orderArea(String url) throws ServerErrException, ResultCodeException{
		// Follows redirect pages. When the body contains <wml>, the go target parsed by
		// RedirectOrderHandler is requested by a recursive call. That call's boolean is ignored,
		// but its exceptions propagate. Every other body, including one without the marker,
		// returns true. There is no limit on how many go targets are followed in a chain.
		boolean result = true;
		
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = "";
		requestData.isOrder = true;
		requestData.requestURL = url;
		
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || responseData.resultContent == null) {
			throw new ServerErrException(getBookContentBuyResultFaultTip(context));
        }
		
		String xmlContent = "";
		try {
			xmlContent = new String(responseData.resultContent.toByteArray(), "UTF-8");
			LogUtil.v(TAG, "result xml "+xmlContent);
			String go = "";
			if(!TextUtils.isEmpty(xmlContent) && xmlContent.indexOf("<wml>") > -1){
				RedirectOrderHandler handler = new RedirectOrderHandler();
				parserXml(handler, xmlContent);
				go = handler.getGo();
				if(!TextUtils.isEmpty(go)){
					orderArea(go);
				}
			}
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, "order area", e);
			// A decoding failure is reported as a ResultCodeException carrying
			// ResponseData.resultCode, whatever the connection put there for this URL.
			throw newResultCodeException(context, responseData.resultCode);
		}
		
		return result;
	}
	
	/**
	 * 计费确认接口
	 */
	public boolean orderConfirm(String requestType,String productId,String chapterId,String contentId){
		// A requestType of "1" skips the request entirely and returns true. Null, empty or any
		// other value sends it and returns whether resultCode was "0". Example: orderConfirm("1",
		// ...) returns true with no network call.
		boolean result = true;
		if(TextUtils.isEmpty(requestType) || !requestType.equals("1")){
			RequestData request = new RequestData();
			request.requestMethod = "GET";
			request.sendData = RequestMessage.orderConfirm(requestType,productId,chapterId,contentId);
			request.action = "orderConfirm";
			request.actionName = "计费确认";
			
			ResponseData respondData = connect.connection(request);
			if(respondData != null && isStatusOK(respondData)){
				result = true;
			}else{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * 获取已包月产品接口
	 * @throws ServerErrException
	 * @throws ResultCodeException
	 */
	public ArrayList<CatalogInfo> getpackproductSubscriptionList()
			throws ServerErrException, ResultCodeException{
		// Returns the parsed catalog list or throws. A "0" reply without a body throws
		// ResultCodeException carrying "0".
		ArrayList<CatalogInfo> result = null;
        RequestData request = new RequestData();
        request.requestMethod = "GET";
        request.sendData = RequestMessage.getpackproductSubscriptionList();
        request.action = "getpackproductSubscriptionList";
        request.actionName = "获取已包月产品";

        ResponseData respondData = connect.connection(request);
        if (null == respondData) {
            throw new ServerErrException(getServerErrStr(context));
        }
        if (isValid(respondData)) {
            PackProductSubscriptionListHandler handler = new PackProductSubscriptionListHandler();
            parserXml(handler, respondData);
            result = handler.getCatalogInfoList();
        } else{
            throw newResultCodeException(context, respondData.resultCode);
        }

        return result;
    }
	
	/**
	 * 删除多个书签
	 * @param bookmarkIds 书签ID列表
	 * @return 是否成功删除
	 */
	public boolean deleteMultiBookmark(ArrayList<String> bookmarkIds) {
		// One POST for all ids; a single boolean for the batch.
		boolean result = false;
		
		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.deleteMultiBookmark(bookmarkIds);
		request.action = "deleteMultiBookmark";
		request.actionName = "删除多个书签";
		
		ResponseData respondData = connect.connection(request);
		if(respondData != null && isStatusOK(respondData)){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 添加多个书签
	 * @param bookmarkList 书签列表
	 * @return 是否成功添加书签列表
	 */
	public boolean addMultiBookmark(ArrayList<Bookmark> bookmarkList){
		// Tests resultCode directly instead of through isStatusOK. equals is called on the field,
		// so a response with a null result code throws NullPointerException instead of returning
		// false.
		boolean result = false;
		
		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.addMultiBookmark(bookmarkList);
		request.action = "addMultiBookmark";
		request.actionName = "添加多个书签";
		
		ResponseData respondData = connect.connection(request);
		if(respondData != null && respondData.resultCode.equals("0")){
			result = true;
		}
		
		return result;
	}

	/**
	 * This overload judges success by HTTP status 200 alone and ignores resultCode, so a 200 reply
	 * carrying a rejection code still returns true. Java picks it for a List of ShelfItemInfo, and
	 * the other overload for an ArrayList of Bookmark.
	 */
	public boolean addMultiBookmark(List<ShelfManager.ShelfItemInfo> bookmarkList){
		boolean result = false;

		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.addMultiBookmark(bookmarkList);
		request.action = "addMultiBookmark";
		request.actionName = "添加多个书签";

		ResponseData respondData = connect.connection(request);
		if(respondData != null && respondData.statusCode == 200){
			result = true;
		}

		return result;
	}

	/**
	 * 获取已订阅书籍
	 */
	public OrderedConentInfo getOrderedContentInfo(int start, int count) {
		// Returns null on failure. It sends no timestamp and no pathRecord, unlike
		// getOrderedContentInfoNew.
		OrderedConentInfo result = null;

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.getOrderedContentInfo(start, count);
		request.action = "getOrderedConentInfo";
		request.actionName = "获取已订购书籍";

		ResponseData respondData = connect.connection(request);
		if (respondData != null && isValid(respondData)) {
			OrderedContentInfoHandler handler = new OrderedContentInfoHandler();
			parserXml(handler, respondData);
			result = handler.getOrderedConentInfo();
		}
		return result;
	}

	/**
	 * 获取已订阅书籍
	 */
	public OrderedConentInfo getOrderedContentInfoNew(int start, int count)
			throws ResultCodeException, ServerErrException {
		// Adds a fixed fourteen-character timestamp literal and a pathRecord to the plain
		// version's request, and throws instead of returning null.
		OrderedConentInfo result = null;

		String timestamp = "00000000000000";

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.getOrderedContentInfoNew(start, count, timestamp);
		request.action = "getOrderedConentInfoNew";
		request.actionName = "获取已订购书籍";
		request.pathRecord = getPathRecord();

		ResponseData respondData = connect.connection(request);
		if (null == respondData){
			throw new ServerErrException(getServerErrStr(context));
		} else if (isValid(respondData)) {
			OrderedContentInfoHandler handler = new OrderedContentInfoHandler();
			parserXml(handler, respondData);
			result = handler.getOrderedConentInfo();
		} else{
			throw newResultCodeException(context, respondData.resultCode);
		}
		return result;
	}

	/**
	 * False for no response or a rejected result; the list is sent as one POST body.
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
		// On failure the list is empty. On success it always has three entries, added after
		// parsing; if parsing failed, they are the handler's initial values.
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
		// The order of these add calls fixes which count sits at each index, so reordering them
		// changes what every caller reads.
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

		// The id list goes into one POST body. A single boolean reports the whole batch.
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
		// Returns true or throws. Uses isStatusOK, so no reply body is needed.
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
		// Passes "0" as the catalog argument of RequestMessage.getSpecialSubjectInfo.
		// getSubjectMore sends the same builder and action with a caller-chosen catalogId, but
		// parses the reply into a CatalogBlockInfo.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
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

	/**
	 * Passes subjectType 3 unchanged to getSubjectList.
	 */
	public SubjectListRsp getAllSubject(int from, int number) throws ResultCodeException, ServerErrException {
		return getSubjectList(3, from, number);
	}

	protected String getSubjectListPath() {
		return null;
	}

	/**
	 * RequestData.path comes from getSubjectListPath, which is null unless a subclass overrides
	 * it.
	 */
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
		// Same action string as getSpecialSubjectInfo. The catalogId selects one block, and
		// SubjectMoreHandler extracts only that block.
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

		// Sends action getLoginPageInfo, the same action string that getNewBooks uses. The two
		// differ in body builder and handler.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRecommendChannel(channelID);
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

		// The body comes from RequestMessage.getNewBooks. The result is read by NewBooksHandler
		// into a LoginPageRecommend.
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

		// Returns the handler's ContentInfo list or throws. from and number are passed through
		// without checks.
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

		// Action getChannelInfo is paired with ChannelRecommendCatalogHandler, so the result is a
		// BlockInfo, unlike getAndriodChannelInfo, which returns a ChannelInfoRsp.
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
	 * Shared by getPackProductInfo and getPackProductForVIP.
	 */
	protected String getPackProductInfoPath() {
		return null;
	}

	/**
	 * 获取包月频道产品信息
	 */
	public MyPackProduct getPackProductInfo() throws ResultCodeException, ServerErrException {

		// Uses the pack-product path hook and the pathRecord. Throws on no response or a reply
		// that fails isValid.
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

		// Sends an empty body and shares getPackProductInfo's path hook.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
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

		// count is the only parameter. The reply is parsed by GetZhengQiPackHandler into the same
		// MyPackProduct type that getPackProductInfo returns.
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

		// Returns the handler's PeriodContentRsp or throws. from and number page the list.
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

		// Sends a pathRecord as well. Returns the parsed AuthorInfoRsp or throws.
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
		// Returns true or throws; an accepted reply without a body is enough.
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
		// Throws on no response and on a rejected result. A non-200 HTTP status skips all checks
		// and returns true without caching anything. Result code 2006 is rewritten to 2050 before
		// the exception is built, so both the message from getResultString and the exception's
		// code are those of 2050.
		boolean isSuccess = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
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
				if ("2006".equals(responseData.resultCode)) {
					responseData.resultCode = "2050";
				}
				throw newResultCodeException(context, responseData.resultCode);
			}
			RegisterByUserPhoneCodeHandler mHandler = new RegisterByUserPhoneCodeHandler();
			parserXml(mHandler, responseData);
			String userID = mHandler.getUserID();
			ClientInfo clientInfo = mHandler.getClientInfo();
			setClientInfo(clientInfo);
			// 处理返回的属性变更
			if (isReturnChange) {
				processPropertyChange(responseData, Utils.PROPERTY_CHANGE_ACTION.LOGIN);
			}
			// setCtwapLogin(false) and setUserID run only when a user id was parsed. Client info
			// and property changes above are applied even when the id is empty and the method
			// returns false.
			if (!TextUtils.isEmpty(userID)) {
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
		// An accepted reply with no user id returns false, not an exception, and nothing is cached
		// then. No client info or property changes are read.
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
		// Identical to the three-argument version, except that key is passed to
		// RequestMessage.registerFromWeb.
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
		// The local mobileNumber variable is reused to hold a user-type code, so the number itself
		// is never sent. Example: "12345678901" becomes "1"; "abc", a ten-digit number or null
		// becomes "3".
		String userID = getUserIDFromCache();
		String mobileNumber = getPhoneNumberFromCache();
		// 用户类型：11位手机号为"1"，其他为"3"
		if (!TextUtils.isEmpty(mobileNumber) && TextUtils.isDigitsOnly(mobileNumber) && mobileNumber.length() == 11) {
			mobileNumber = "1";
		} else {
			mobileNumber = "3";
		}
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
		// Same type mapping as setPassword(String). key is an extra argument to
		// RequestMessage.setPassword.
		String userID = getUserIDFromCache();
		String mobileNumber = getPhoneNumberFromCache();
		// 用户类型：11位手机号为"1"，其他为"3"
		if (!TextUtils.isEmpty(mobileNumber) && TextUtils.isDigitsOnly(mobileNumber) && mobileNumber.length() == 11) {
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

	/**
	 * 手机用户找回密码
	 */
	public boolean forgetPassword(String msisdn) throws ResultCodeException, ServerErrException{
		// Returns true or throws; flag never stays false on return.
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
		// No response uses the buy-failure tip, and any rejected code uses getResultString.
		// Success needs only resultCode "0", and no body is parsed.
		boolean success = false;
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.subscribeContentByReadPoint(productId,
				contentId, chapterId);
		reqData.action = "subscribeContentByReadPoint";
		reqData.actionName = "阅点订购内容";
		reqData.path = getBuyPath();
		reqData.pathRecord = getActionRecord("order_content_readpoint");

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
		// Returns true or throws. The action record subscribe_package_readpoint is shared with
		// renewalPackproduct.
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
		// Sends the same action record as subscribepackproductByReadpoint. Only the body builder
		// and action string differ.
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
		// Passes null as the second builder argument. unsubscribePackproduct sends the same
		// builder with a caller-given state under a different action, and without the action
		// record.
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
		// The channel id only selects the readable actionName; unlisted ids leave it empty.
		// channlID.equals runs first, so a null id throws NullPointerException before any request
		// is made.
		RequestData reqData = new RequestData();
		ArrayList<String> rs = null;
		reqData.requestMethod = "GET";
		String actionName = "";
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
		// Sent as POST, unlike most catalog reads. Parsed with the same CatalogContentHandler as
		// getCatalogContent.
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
		// Returns false for both no response and a rejected code. Nothing is cached.
		boolean success = false;

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		
		reqData.sendData = RequestMessage.checkImsiFromUDB(imsi);
		
		reqData.action = "checkImsiFromUDB";
		reqData.actionName = "C网用户UDB验证";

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
		
		// Success needs a non-empty user id in the reply. With one, the password and phone number
		// are written twice, to the session setters and to the IMSI preference setters, the user
		// id goes to setUserID and setUserIdIMSIToPre, and setAccountAndIMSI gets the phone
		// number. A reply without an id returns false and writes nothing.
		boolean success = false;

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		reqData.sendData = RequestMessage.registerByIsmiAndCode(imsi,smsCode);
		reqData.action = "registerByIsmiAndCode";
		reqData.actionName = "C网用户验证注册";

		ResponseData resData = connect.connection(reqData);
		if (resData != null && isValid(resData)) {
			RegisterByIsmiAndCodeHandler registerHandler = new RegisterByIsmiAndCodeHandler();
			parserXml(registerHandler, resData);
			
			// 保存账户信息
			String accountId = registerHandler.getUserID();
			if (!TextUtils.isEmpty(accountId)) {
				setUserID(accountId);
				setUserIdIMSIToPre(accountId);
				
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
		// setCtwapLogin(true) is recorded before parsing. The phone number goes to setPhoneNumber,
		// the IMSI preference and setAccountAndIMSI. success becomes true whenever the reply is
		// valid, even if no user id was parsed.
		boolean success = false;

		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
		
		final boolean isReturnChange = isFirstLoginToday();
		
		reqData.sendData = RequestMessage.authenticateByIsmi(imsi,isReturnChange);
		
		reqData.action = "authenticateByIsmi";
		reqData.actionName = "C网隐式登陆";

		ResponseData resData = connect.connection(reqData);
		if (resData != null && isValid(resData)) {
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
		// The phone-number cache receives the userTYAccount argument, not a value from the reply.
		// Property changes are processed only when the flag was sent.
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
		// Stores only the user id and the handler's account. No client info or property-change
		// parsing happens in this method.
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
			setPhoneNumber(handler.getAccount());
			success = true;
		}
		return success;
	}

	
	/**
	 * Static, so code outside this class can call it. It needs both resultCode "0" and a non-null
	 * body. The literal comes first, so a null resultCode gives false instead of throwing. A null
	 * respData throws, which is why callers here test for null first.
	 */
	public static boolean isValid(ResponseData respData) {
		return ("0".equals(respData.resultCode) && respData.resultContent != null);
	}

	/**
	 * Checks only the result code. An accepted reply without a body passes, so methods that parse
	 * after this check can hand a null body to the parser, which then skips it.
	 */
	protected boolean isStatusOK(ResponseData respData) {
		return ("0".equals(respData.resultCode));
	}
	
	/**
	 * Compares the HTTP status with 200. authenticate() and authenticateByOtherWay use it; the
	 * second addMultiBookmark reads statusCode directly.
	 */
	protected boolean isHttpOK(ResponseData respData) {
		return 200 == respData.statusCode;
	}

	/**
	 * Uses the same window as getConsumeHistoryList: from the first of the month five months back
	 * up to today. Unlike that method, start and count come from the caller.
	 */
	public RechargeHistory getRechargeHistoryList(int start, int count) throws ServerErrException,
			ResultCodeException {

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
	

	/**
	 * sendData is never assigned, so the request carries the RequestData default. Returns the
	 * parsed rules or throws.
	 */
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
	

	/**
	 * Returns the string read by PointConvertHandler.getReadCurrencyPeriod. convertType is passed
	 * as an int to the builder.
	 */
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
	

	/**
	 * Checks with isStatusOK and then parses, so an accepted reply without a body returns the
	 * value of an unfed handler.
	 */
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

		// The window here starts on the first of the previous month: MONTH minus 1, then day 1.
		// Example: called in January, the start is the first of December of the previous year and
		// the end is today.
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

		// Returns true or throws; the reply body is not read.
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

		// A null info object returns false before any request. Every later failure throws.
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

	/**
	 * 2116 takes its message from getHaveBeenGiftedTip with the gift account. 2050 takes it from
	 * getBookContentGiftUserNoExist with the account. Other codes use getResultString. A null
	 * result code throws NullPointerException at the first equals, while the 2050 test is
	 * null-safe.
	 */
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
		
		// The first two builder arguments are fixed at 0 and null; only start and count vary.
		RequestData reqData = new RequestData();
		reqData.requestMethod = "GET";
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

	/**
	 * 获取Android频道信息接口<br/>
	 * */
	public ChannelInfoRsp getAndriodChannelInfo(String channelId, int start,
			int length) throws ResultCodeException, ServerErrException {
		// Returns a ChannelInfoRsp or throws. Also sends the pathRecord.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getAndriodChannelInfo(channelId,
				start, length);
		requestData.action = "getAndriodChannelInfo";
		requestData.actionName = "获取频道信息接口";
		requestData.pathRecord = getPathRecord();
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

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
		// On a valid reply the authenticate parser runs and hands the reply's client info, user
		// id, phone number, guest id and new-user flag to their setters. Failure returns false and
		// caches nothing.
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
		// Passes true to RequestMessage.getGuestIdentity and stores the guest id and name through
		// the comment-guest setters, so setGuestID is not called. setUserID and setPhoneNumber
		// still receive the reply's values. The action string is the same as in getGuestIdentity.
		boolean result = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getGuestIdentity(context, true);
		requestData.action = "getGuestIdentity";
		requestData.actionName = "获取评论游客标识接口";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || !isValid(responseData)) {
			result = false;
		} else {
			paserAuthenticateHandler(responseData, true);
		}
		return result;
	}

	/**
	 * 客户端离线记录上传接口<br/>
	 * */
	public boolean uploadReadRecord(String filePath) {
		// sendData holds a file path, and isUpLoadFile marks the request as a file upload.
		// contentType is 1 here and 2 in faceUpload. Success needs only resultCode "0".
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.action = "uploadReadRecord";
		requestData.sendData = filePath;
		requestData.isUpLoadFile = true;
		requestData.contentType = 1;
		requestData.actionName = "客户端离线记录上传接口";
		ResponseData responseData = connect.connection(requestData);
		return responseData != null && isStatusOK(responseData);
	}

	/**
	 * 客户端用户行为日志上传接口<br/>
	 * */
	public boolean uploadUserLog(String filePath) {
		// Same upload setup as uploadReadRecord, under the uploadUserLog action.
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
		// The bytes travel in uploadData with isUploadData set, while sendData holds what
		// RequestMessage.uploadLogsNew builds. No file is involved.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.action = "uploadLogsNew";
		requestData.sendData = RequestMessage.uploadLogsNew();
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
		// When no phone number is cached, throws a ResultCodeException with code 2008 and
		// getResultString's message before any request is made. UserUtil.getUserType derives the
		// account type from the number, and both are sent.
		GiftBookByUserPhone giftBookByUserPhone = null;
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
		// Builds the same body with RequestMessage.getBeGiftBookByUserPhoneno as the
		// received-gifts call. Only the action string differs, and both parse with
		// BeGiftBookByUserPhonenoHandler.
		GiftBookByUserPhone giftBookByUserPhone = null;
		String userPhoneno = getPhoneNumberFromCache();
		if (TextUtils.isEmpty(userPhoneno)) {
			throw newResultCodeException(context, "2008");
		}
		String userAccountType = UserUtil.getUserType(userPhoneno);
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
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
		// Returns null on no response, a rejected result or a missing body.
		String phoneNumber = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getSendPhoneNumber();
		requestData.action = "getSendPhoneNumber";
		requestData.actionName = "获取短信发送手机号";
		ResponseData responseData = connect.connection(requestData);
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
		// All three values must be non-empty before anything is cached. Then id, password and
		// phone go to the session setters, password and phone to the IMSI preference setters, and
		// the phone to setAccountAndIMSI; setUserIdIMSIToPre is not called. A rejected result
		// throws a ResultCodeException built directly, not through newResultCodeException.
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

		// False for no response or a rejected result. curState is passed as the second builder
		// argument, where the read-point variant passes null.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.unsubscribepackproductByReadpoint(
				productId, curState);
		requestData.action = "unsubscribePackproduct";
		requestData.actionName = "退订阅点包月产品";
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
	 * 客户端获取推荐内容接口
	 */
	public RecommendInfos getRecommendInfo(String clientAgent,
			String key) throws ResultCodeException,
			ServerErrException {
		// Uses a connection freshly obtained from getHttpConnect rather than the connect field. It
		// sets no action or actionName, only the body built from clientAgent and key.
		RecommendInfos recommendInfos = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getRecommendInfo(clientAgent,
				key);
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
		// Sends no body, over a freshly obtained connection. isStatusOK comes before parsing, so
		// an accepted reply without a body returns the point value of an unfed handler.
		String result = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.action = "userSignIn";
		requestData.actionName = "用户签到";
		ResponseData responseData = getHttpConnect(context).connection(
				requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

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
		// Returns a LoginPageInfo parsed by GetLoginPageInfoHandler, the same handler used by
		// getAndriodLoginPageInfo.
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
		// RequestData.path comes from getFreeContentPath. The reply is read by
		// GetFreeContentHandler into a CatalogContent.
		CatalogContent catalogContent = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getFreeContent(type, start, length);
		requestData.action = "getFreeContent";
		requestData.actionName = "首页推荐位融合接口";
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

		// Reuses RequestMessage.pointConvert with convertType 2 under its own action. Unlike
		// pointConvert, it parses nothing and returns true or throws.
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.pointConvert(ruleId, 2);
		requestData.action = "pointRechargeReadPoint";
		requestData.actionName = "积分兑换阅点";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}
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
		// The width is mapped to a size code before sending: below 240 gives 4, 240 to 319 gives
		// 3, 320 to 1279 gives 2, and 1280 or more gives 1. Example: 720 becomes 2 and 239 becomes
		// 4. Negative values fall into the first branch.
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
		// totalPrice and the cart are serialized together into one POST body. The result covers
		// the whole cart, and no reply body is read.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.subscribeMultiProducts(
				totalPrice, shoppingCart);
		requestData.action = "subscribeMultiProducts";
		requestData.actionName = "阅点批量订购内容";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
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
		// Sent under action seriesOrderByReadPoint. No response uses the buy-failure tip.
		boolean result = false;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.subscribeMagazineSeries(productId);
		requestData.action = "seriesOrderByReadPoint";
		requestData.actionName = "系列阅点订购";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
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
		// No response is reported with getBookContentBuyResultFaultTip rather than
		// getServerErrStr.
		WelcomeImageInfo welcomeImageInfo = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getClientStartImage();
		requestData.action = "getClientStartImage";
		requestData.actionName = "获取启动界面图片";
		ResponseData responseData = connect.connection(requestData);
		if (responseData == null) {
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
		// Returns the single ContentInfo parsed by NextFromSeriesHandler or throws.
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
		// Sends the same RequestMessage.getNextFromSeries body as getNextFromSeries; only the
		// action and the handler differ.
		ContentFromSeries infos = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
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
		// isSuccess starts true and is cleared on no response or on any result code other than
		// "0". equals is called on the field, so a null result code throws.
		boolean isSuccess = true;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.addExcerpt(excerpt);
		requestData.action = "addExcerpt";
		requestData.actionName = "添加书摘";

		ResponseData responseData = connect.connection(requestData);
		if (responseData == null || !responseData.resultCode.equals("0")) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 删除书摘接口<br/>
	 */
	public boolean deleteExcerpt(ArrayList<String> ids) {
		// One POST for all ids; true only for resultCode "0".
		boolean state = false;
		RequestData req = new RequestData();
		req.requestMethod = "POST";
		req.sendData = RequestMessage.deleteExcerpt(ids);
		req.action = "deleteExcerpt";
		req.actionName = "删除内容书摘";

		ResponseData res = connect.connection(req);
		if (res != null && isStatusOK(res)) {
			state = true;
		}
		return state;
	}

	/**
	 * 获取指定内容书摘接口<br/>
	 */
	public UserBookExcerpt getExcerpt(String contentId, int start, int count) {

		// Returns null on failure; start and count page the excerpts of one content.
		UserBookExcerpt result = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getExcerpt(contentId, start,
				count);
		requestData.action = "getExcerpt";
		requestData.actionName = "获取指定内容摘要";
		ResponseData responseData = connect.connection(requestData);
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
		// The whole list is sent in one POST, and the boolean covers it as a unit.
		boolean state = false;
		RequestData req = new RequestData();
		req.requestMethod = "POST";
		req.sendData = RequestMessage.synchronizeExcerpt(infos);
		req.action = "synchronizeExcerpt";
		req.actionName = "同步书摘接口";

		ResponseData res = connect.connection(req);
		if (res != null && isStatusOK(res)) {
			state = true;
		}
		return state;
	}

	/**
	 * Returns the parsed ColumnInfo or throws.
	 */
	public ColumnInfo getCustomCatalogList(int start, int count)
			throws ResultCodeException, ServerErrException {
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = RequestMessage.getCustomCatalogList(start,
				count);
		requestData.action = "getCustomCatalogList";
		requestData.actionName = "用户获取定制分栏信息";

		ResponseData responseData = connect.connection(requestData);

		if (responseData == null) {
			throw new ServerErrException(getServerErrStr(context));
		}

		if (!isValid(responseData)) {
			throw newResultCodeException(context, responseData.resultCode);
		}

		CustomCatalogHandler mHandler = new CustomCatalogHandler();
		parserXml(mHandler, responseData);
		return mHandler.getCatalogInfos();
	}

	/**
	 * The catalog list goes into one POST body. False for no response or a rejected code.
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
	 * Null here. Both custom-home-page methods copy it into RequestData.path.
	 */
	protected String getCustomLoginPagePath() {
		return null;
	};

	/**
	 * isWithVoiceSubject is passed as given. Compare getCustomLoginPageNoVoiceData, which fixes
	 * it.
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
	 * Passes "2" as isWithVoiceSubject and calls setNoVoiceData(true) on the handler before
	 * parsing, since the handler reads the body only once.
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
		mHandler.setNoVoiceData(true);
		parserXml(mHandler, responseData);

		return mHandler.getLoginPageInfo();
	}

	/**
	 * Returns the BlockInfo parsed by BlockContentHandler or throws.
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
		// Requires a cached phone number; an empty one throws code 2008 before sending. The two
		// log lines bracket the blocking connection call.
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
		// Same phone-number precondition as smsRecharge. The request object is serialized together
		// with the number.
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
		// Same phone-number precondition. Success needs only resultCode "0", and no body is read.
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
		// Returns the parsed SupportComment or throws.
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

		// Returns a single AdvertisingInfo. getAdvertisingList uses the same actionName but
		// returns a list.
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
		// False on no response or a rejected code; nothing else is reported.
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
		// Returns the handler's Channel list or throws.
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
		// Caches nothing even on success; it only returns whether resultCode was "0".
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
		// Same pattern as thirdPartyLoginAndBound; nothing is cached.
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
		// Returns whether resultCode was "0". channel is the only parameter.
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
	 * Null here. getRankListInfo copies it into RequestData.path.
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
		// Sends both a path and a pathRecord. Returns the parsed RankListInfo or throws.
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

	public RankInfo getRankContentInfo(String rankId, int start, int count)
			throws ResultCodeException, ServerErrException {
		// Parsed with RankContentInfoHandler into a RankInfo, the same type getSpecifiedRank
		// returns.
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
		// Sends an empty body. null covers no response, a rejected result and a missing body.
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
		// Builds the query string directly rather than through RequestMessage, sets no action, and
		// concatenates imsi without URL encoding. Returns null on failure.
		String phoneNum = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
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

	/**
	 * Returns null on failure, otherwise the SystemBookmark read by WapRecommendContentHandler.
	 */
	public SystemBookmark getRecWhileFavNull() {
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
	 * Returns true or throws; false is never returned.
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
		isStatusOK = isStatusOK(responseData);
		if (!isStatusOK) {
			throw newResultCodeException(context, responseData.resultCode);
		}
		return isStatusOK;
	}

	/**
	 * Sends the same body as getCheckInfo under action getTempCode. The parsed result is
	 * discarded, and the method returns nothing, so callers learn neither success nor failure.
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
	 * Returns true or throws. code travels with infoType and info to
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
	 * Returns true or throws; the reply body is not read.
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
		// Sent as POST. null on no response, a rejected result or a missing body.
		NoticeRsp rsp = null;
		RequestData requestData = new RequestData();
		requestData.requestMethod = "POST";
		requestData.sendData = RequestMessage.getNotice(timestamp);
		requestData.action = "getNotice";
		requestData.actionName = "获取站内消息";

		ResponseData responseData = connect.connection(requestData);

		if (responseData != null && isValid(responseData)) {

			GetNoticeHandler mHandler = new GetNoticeHandler();
			parserXml(mHandler, responseData);
			rsp = mHandler.getNoticeRsp();
		}
		return rsp;
	}

    /** 获取升级登录送平台的配置信息 */
    public ArrayList<GetActiveiteInfoHandler.ActiveInfo> getActiveiteInfo(int type){
        // Failure returns a new empty list instead of null, so callers can iterate the result
        // without a null check.
        ArrayList<GetActiveiteInfoHandler.ActiveInfo> resultDatas = null;
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getActiveiteInfo(type);
        requestData.action = "getActiviteInfo";
        requestData.actionName = "获取升级登录送平台的配置信息接口";
        ResponseData responseData = connect.connection(requestData);
        if (responseData != null && isValid(responseData)) {
            GetActiveiteInfoHandler handler = new GetActiveiteInfoHandler();
            parserXml(handler, responseData);
            resultDatas = handler.getActiveInfoList();
        } else {
           resultDatas = new ArrayList<GetActiveiteInfoHandler.ActiveInfo>();
        }
        return resultDatas;
    }
    
    /** 获取系统赠送阅点详情 */
    public ArrayList<ReadPointRecord> getSysGiftReadPointInfo(){
        // Same empty-list-on-failure rule as getActiveiteInfo.
        ArrayList<ReadPointRecord> readPointRecords = null;
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getSysGiftReadPointInfo();
        requestData.action = "getSysGiftReadPointInfo";
        requestData.actionName = "获取系统赠送阅点详情接口";
        ResponseData responseData = connect.connection(requestData);
        if (responseData != null && isValid(responseData)) {
            GetSysGiftReadPointInfoHandler handler = new GetSysGiftReadPointInfoHandler();
            parserXml(handler, responseData);
            readPointRecords = handler.getmReadPointRecords();
        } else {
            readPointRecords = new ArrayList<ReadPointRecord>();
        }
        return readPointRecords;
    }
    
    /** @see #getReadTags(String) */
    public ArrayList<ReadTag> getUserTags(){
        // Delegates with action getUserTags.
        return getReadTags("getUserTags");
    }
    
    /** @see #getReadTags(String) */
    public ArrayList<ReadTag> getAllTags(){
        // Delegates with action getAllTags.
        return getReadTags("getAllTags");
    }
    
    /**
     * 根据动作获得阅读基因/标签列表
     * @param requestAction "getUserTags" 获取用户所有阅读基因/标签, <br/>
     *               "getAllTags" 获取平台所有阅读基因/标签
     * @return
     */
    private ArrayList<ReadTag> getReadTags(String requestAction){
        // Any action other than getAllTags gets the user-tags actionName. The action string itself
        // is sent as given, and failure returns an empty list.
        ArrayList<ReadTag> resultDatas = null;
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = requestAction;
        if("getAllTags".equals(requestAction)){
            requestData.actionName = "获取平台所有阅读基因/标签";
        } else {
            requestData.actionName = "获取用户所有阅读基因/标签";
        }
        ResponseData responseData = connect.connection(requestData);
        if(responseData != null && isValid(responseData)) {
            GetReadTagsHandler handler = new GetReadTagsHandler();
            parserXml(handler, responseData);
            resultDatas = handler.getmReadTags();
        } else {
            resultDatas = new ArrayList<ReadTag>();
        }
        return resultDatas;
    }
    
    /** 同步阅读基因/标签 */
    public boolean syncUserTags(ArrayList<ReadTag> tags) throws ResultCodeException, ServerErrException{
        // Returns true or throws. The tag list is serialized into one POST body.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.sendData = RequestMessage.syncUserTags(tags);
        requestData.action = "syncUserTags";
        requestData.actionName = "用户更新阅读基因/标签";
        ResponseData response = connect.connection(requestData);
        // 网络或服务器异常
        if (response == null) {
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isStatusOK(response)){
            throw newResultCodeException(context, response.resultCode);
        }
        return true;
    }

    /** @see #serialNotice(String, String) */
    public boolean bespeakSerialNotice(String contentId) throws ResultCodeException, ServerErrException{
        // Delegates with action bespeakSerialNotice.
        return serialNotice(contentId, "bespeakSerialNotice");
    }
    
    /** @see #serialNotice(String, String) */
    public boolean cancelSerialNotice(String contentId) throws ResultCodeException, ServerErrException{
        // Delegates with action cancelSerialNotice.
        return serialNotice(contentId, "cancelSerialNotice");
    }
   
    /**
     * 定制/取消连载书籍更新提醒
     * @param contentId 连载书籍ID
     * @param requestAction "bespeakSerialNotice": 定制连载书籍更新提醒<br/>
     *               其它: 取消连载书籍更新提醒
     * @return true 表示成功
     * @throws ResultCodeException 操作失败，用来提示用户操作失败原因
     * @throws ServerErrException 服务器错误提示_{@link #getServerErrStr(Context)}
     */
    private boolean serialNotice(String contentId, String requestAction) throws ResultCodeException, ServerErrException{
        // Any action other than bespeakSerialNotice is labelled as a cancel. The same
        // RequestMessage.serialNotice body is sent for both.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.serialNotice(contentId);
        requestData.action = requestAction;
        if("bespeakSerialNotice".equals(requestAction)){
            requestData.actionName = "用户定制连载书籍更新提醒";
        } else {
            requestData.actionName = "用户取消连载书籍更新提醒";
        }
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络异常或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isStatusOK(response)){                                          // 操作失败
            throw newResultCodeException(context, response.resultCode);
        }
        return true;
    }
    
    /** 查询连载书籍是否定制更新提醒 */
    public boolean queryIsBespoken(String contentId) throws ResultCodeException, ServerErrException{
        // Returns the handler's flag or throws. A reply that passes isValid but lacks the flag
        // yields the handler's default.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.queryIsBespoken(contentId);
        requestData.action = "queryIsBespoken";
        requestData.actionName = "查询连载书籍是否定制更新提醒";
        ResponseData response = connect.connection(requestData);
        
        if(response == null){                                               // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        
        // 请求失败
        if(!isValid(response)){                                             
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        QueryIsBespokenHandler handler = new QueryIsBespokenHandler();
        parserXml(handler, response);
        return handler.isBespoken();
    }
    
    /** 获取已定制连载书籍信息 */
    public CatalogContent getBespokenInfo(int start, int count) throws ResultCodeException, ServerErrException{
        // Returns the CatalogContent read by GetBespokenInfoHandler or throws.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getBespokenInfo(start, count);
        requestData.action = "getBespokenInfo";
        requestData.actionName = "用户获取已定制连载书籍信息";
        ResponseData response = connect.connection(requestData);
        // 网络或服务器异常提示
        if (response == null) {
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)){                                             // 操作失败
            throw newResultCodeException(context, response.resultCode);
        }
        GetBespokenInfoHandler handler = new GetBespokenInfoHandler();
        parserXml(handler, response);
        return handler.getCatalogContent();
    }
    
    /** 首页推荐位融合接口 */
    public ArrayList<BoundInfo> getBoundsByUserId() throws ResultCodeException, ServerErrException{
        // Sends an empty body. Returns the parsed BoundInfo list or throws.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = "getBoundsByUserId";
        requestData.actionName = "首页推荐位融合接口";
        ResponseData response = connect.connection(requestData);
        // 网络异常提示
        if (response == null) {
            throw new ServerErrException(getServerErrStr(context));
        }
        
        // 请求失败
        if(!isValid(response)){                                             
            throw newResultCodeException(context, response.resultCode);
        }
        GetBoundsByUserIdHandler handler = new GetBoundsByUserIdHandler();
        parserXml(handler, response);
        return handler.getBoundInfos();
    }
    
    /** 记录客户端的路径信息 */
    public boolean recordClientHead(){
        // Sends only the pathRecord with an empty body; the reply body is ignored.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = "recordClientHead";
        requestData.actionName = "记录客户端的路径信息";
        requestData.pathRecord = getPathRecord();
        ResponseData responseData = connect.connection(requestData);
        if (responseData != null && isStatusOK(responseData)) {
            return true;
        }
        return false;
    }
    
    /** 搜索缺书登记 */
    public boolean searchMissRecord(String word) {
        // word goes to RequestMessage.searchMissRecord. Also carries the pathRecord.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.sendData = RequestMessage.searchMissRecord(word);
        requestData.action = "searchMissRecord";
        requestData.actionName = "搜索缺书登记接口";
        requestData.pathRecord = getPathRecord();
        ResponseData responseData = connect.connection(requestData);
        if (responseData != null && isStatusOK(responseData)) {
            return true;
        }
        return false;
    }

    /** 获取热门搜索点击榜 */
    public HotSearchRank getHotSearchRank(int start , int count) throws ResultCodeException, ServerErrException{
        // Returns the parsed HotSearchRank or throws.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getHotSearchRank(start, count);
        requestData.action = "getHotSearchRank";
        requestData.actionName = "获取热门搜索点击榜接口";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)){                                          // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        GetHotSearchRankHandler handler = new GetHotSearchRankHandler();
        parserXml(handler, response);
        return handler.getHotSearchRank();
    }
    
    /** 头像图片上传 */
    public String faceUpload(String filePath) throws ResultCodeException, ServerErrException{
        // Same file-upload setup as uploadReadRecord, with contentType 2. Returns the URL parsed
        // by FaceUploadHandler.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.action = "faceUpload";
        requestData.sendData = filePath;
        requestData.isUpLoadFile = true;
        requestData.contentType = 2;
        requestData.actionName = "头像图片上传接口";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)){                                          // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        FaceUploadHandler handler = new FaceUploadHandler();
        parserXml(handler, response);
        return handler.getFaceUrl();
    }
    
    /** 获取个性化推荐 */
    public PersonalizeRecommend personalizeRecommend(int count) throws ResultCodeException, ServerErrException{
        // Returns the parsed PersonalizeRecommend or throws.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.personalizeRecommend(count);
        requestData.action = "personalizeRecommend";
        requestData.actionName = "获取个性化推荐接口";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)){                                          // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        PersonalizeRecommendHandler handler = new PersonalizeRecommendHandler();
        parserXml(handler, response);
        return handler.getPersonalizeRecommend();
    }
    
    /**
     * 获取广告信息
     */
    public ArrayList<AdvertisingInfo> getAdvertisingList(int publishPosition, String contentId, int Start, int Count)
            throws ResultCodeException, ServerErrException{
        // Returns a list. getAdvertisingInfo uses the same actionName but a single-item handler.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getAdvertisingList(publishPosition, contentId, Start, Count);
        requestData.action = "getAdvertisingList";
        requestData.actionName = "获取广告信息接口";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)){                                          // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        AdvertisingListHandler handler = new AdvertisingListHandler();
        parserXml(handler, response);
        return handler.getAdvertisingList();
    }
    
    /**
     * 好友推荐注册
     * @param phoneNum 手机号
     */
    public boolean recommendRegister(String phoneNum) throws ResultCodeException, ServerErrException{
        // Returns true or throws; an accepted reply without a body is enough.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.recommendRegister(phoneNum);
        requestData.action = "recommendRegister";
        requestData.actionName = "好友推荐注册接口";
        ResponseData response = connect.connection(requestData);
        if (response == null) {
            throw new ServerErrException(getServerErrStr(context));
        }
        if (!isStatusOK(response)) {
            throw newResultCodeException(context, response.resultCode);
        }
        return true;
    }
    
    /** 获取分类入口频道信息 */
    public ArrayList<EntranceChannelInfo> getEntranceChannelInfo() 
            throws ResultCodeException, ServerErrException{
        // Returns the parsed entrance channel list or throws.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getEntranceChannelInfo();
        requestData.action = "getEntranceChannelInfo";
        requestData.actionName = "获取分类入口频道信息";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)) {                                            // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        
        // 请求成功
        EntranceChannelInfoHandler handler = new EntranceChannelInfoHandler();
        parserXml(handler, response);
        return handler.getEntranceChannelInfo();
    }
    
    /**
     * 获取分类入口频道栏目信息
     */
    public ArrayList<EntranceCatalogInfo> getEntranceCatalogInfo(String channelId)
            throws ResultCodeException, ServerErrException{
        // channelId picks the channel whose catalog entries are returned.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getEntranceCatalogInfo(channelId);
        requestData.action = "getEntranceCatalogInfo";
        requestData.actionName = "获取分类入口频道栏目信息";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if(!isValid(response)) {                                            // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        EntranceCatalogInfoHandler handler = new EntranceCatalogInfoHandler();
        parserXml(handler, response);
        return handler.getEntranceCatalogInfo();
    }
    
    public ArrayList<ContentInfo> getContentContext(String interfaceId, int start, int count, String recommendId)
            throws ResultCodeException, ServerErrException {
        // interfaceId and recommendId are passed through to RequestMessage.getContentContext
        // without checks.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getContentContext(interfaceId, start, count, recommendId);
        requestData.action = "getContentContext";
        requestData.actionName = "获取书籍所属列表";
        ResponseData response = connect.connection(requestData);
        if (response == null) {                                             // 网络或服务器异常
            throw new ServerErrException(getServerErrStr(context));
        }
        if (!isValid(response)) { // 请求失败
            throw newResultCodeException(context, response.resultCode);
        }
        GetContentContextHandler handler = new GetContentContextHandler();
        parserXml(handler, response);
        return handler.getContentInfos();
    }
    
    /**
     * 支付宝直购订单记录生成
     */
    public String getCreateSubscribeOrderId(String payFee, String orderType, 
            String itemId, String chapterId, String payType, String orderChannel){
        
        // Carries the buy path and its own action record. Failures return null rather than
        // throwing, so a null order id means the order was not created or no id was parsed.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.sendData = RequestMessage.getCreateSubscribeOrderIdString(
                payFee, orderType, itemId, chapterId, payType, orderChannel);
        requestData.action = "createSubscribeOrderId";
        requestData.actionName = "支付宝直购订单记录生成接口";
        requestData.path = getBuyPath();
        requestData.pathRecord = getActionRecord("order_content_alipay");
        ResponseData response = connect.connection(requestData);
        
        // 网络或服务器异常时，返回null代表请求出错
        if (response == null || !isValid(response)) {
            return null;
        }
        
        CreateSubscribeOrderIdHandler handler = new CreateSubscribeOrderIdHandler();
        parserXml(handler, response);
        return handler.getOrderId();
    }
    
    /**
     * 获取3DES加解密密钥
     */
    public String getSecretKey() {
        // Returns null on no response, a rejected result or a missing body.
        String result = null;
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = "getSecretKey";
        requestData.actionName = "获取3DES加解密密钥";
        ResponseData responseData = connect.connection(requestData);
        if (responseData != null && isValid(responseData)) {
            GetSecretKeyHandler handler = new GetSecretKeyHandler();
            parserXml(handler, responseData);
            result = handler.getSecretKey();
        }
        return result;
    }
    
    /**
     * 验证鉴权
     */
    public void authentication(String userId, String imei, String imsi) {
        // The response is discarded. The method returns nothing and reports no failure.
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getAuthentcation(userId, imei, imsi);
        requestData.action = "authentication";
        requestData.actionName = "验证鉴权";
        connect.connection(requestData);
    }
    
    /**
     * Resolves the message through getResultString, then goes through the two-argument overload.
     * Overriding that overload affects every exception built here except the three direct
     * constructions in addFavorite, orderSSOMessage and checkRegisterInfo.
     */
    protected ResultCodeException newResultCodeException(Context context, String resultCode){
        return newResultCodeException(getResultString(context, resultCode), resultCode);
    }
    
    protected ResultCodeException newResultCodeException(String resultString,
            String resultCode) {
        return new ResultCodeException(resultString, resultCode);
    }
    
    /*****************************抽象方法*************************************/
    /***************************以下定义subClass必须实现的方法*********************/
    
    /**
     * 获取返回错误码对应错误描述文字，这些可以读取本地字符串文件
     * @param context 上下文对象
     * @param resultCode 服务端返回的错误码
     * @return
     */
    protected abstract String getResultString(Context context, String resultCode);

    /**
     * 获取请求错误
     * @param context 上下文对象
     */
    protected abstract String getServerErrStr(Context context);

    /**
     * 提示已赠送
     * @param context 上下文对象
     * @param ids 用于区分阅点或阅券
     * @return
     */
    protected abstract String getHaveBeenGiftedTip(Context context, String ids);

    /**
     * 赠送接收方不存在提示/赠送失败
     * @param status 状态码
     * @return
     */
    protected abstract String getBookContentGiftUserNoExist(String status);

    /**
     * 赠送人阅点/阅券不足提示
     * @param status 状态码
     * @return
     */
    protected abstract String getBookContentGiftNoEnoughReadPointTip(String status);

    /**
     * 直购接口下单失败提示
     * @param context 上下文对象
     * @return
     */
    protected abstract String getBookContentBuyResultFaultTip(
            Context context);

    /**
     * 直购接口下单中提示
     * @param context 上下文对象
     * @return
     */
    protected abstract String getBookContentBuyOrderedTip(Context context);

    /** 收藏超过最大限制 */
    protected abstract String getAddFavoriteOverLimitTip(Context context);

    /** 获取客户端版本号 */
    protected abstract String getCurrentClientVersion();
    /**
     * Sent together with getCurrentClientVersion by register and both authenticate methods.
     */
    protected abstract String getClientSecite();
    /**
     * Read only by getChapterInfo, and only when unBuy is true.
     */
    protected abstract String getClientAgent();

    /** 获取HttpConnect */
    protected abstract DataConnectInterface getHttpConnect(Context context);

    /** 设置用户标识 */
    protected abstract void setUserID(String userID);
    
    /**
     * 获取缓存中的用于身份验证的userID 
     */
    protected abstract String getUserIDFromCache();
    
    /**
     * 获取缓存中的用于身份验证的手机号 
     */
    protected abstract String getPhoneNumberFromCache();
    
    /**
     * 设置MD5加密后的密码到缓存 
     */
    protected abstract void setPwdToCache(String md5psw);
    /**
     * 设置账号
     */
    protected abstract void setAccountAndIMSI(String account);
    
    /**设置手机号*/
    protected abstract void setPhoneNumber(String phoneNum);
    
    /**
     * 获取客户端的记录地址的路径 
     */
    protected abstract String getPathRecord();
    /**
     * Takes a short action key from a purchase, bookmark or comment call. Its result goes into
     * RequestData.pathRecord in place of getPathRecord.
     */
    protected abstract String getActionRecord(String action);
    
    /**
     * Called by registerByIsmiAndCode and checkRegisterInfo with the password parsed from the
     * reply.
     */
    protected abstract void setPswIMSIToPre(String string);
    /**
     * Called by registerByIsmiAndCode, authenticateByIsmi and checkRegisterInfo.
     */
    protected abstract void setPhoneNumIMSIToPre(String string);
    /**
     * Called only by registerByIsmiAndCode.
     */
    protected abstract void setUserIdIMSIToPre(String string);
    /**
     * Called from both paserAuthenticateHandler forms and from registerByIsmiAndCode with the
     * handler's flag.
     */
    protected abstract void setIsNewUser(boolean isNewUser);
    
    /**
     * Called only from paserAuthenticateHandler, for ordinary guests.
     */
    protected abstract void setGuestID(String guestID);
    /**
     * Called only when paserAuthenticateHandler runs in comment-guest mode, just before
     * setCommentGuestName.
     */
    protected abstract void setCommentGuestID(String guestID);
    protected abstract void setCommentGuestName(String guestName);
    
    /**
     * 通知外部是用ctwap登陆还是ctnet登陆
     * @param context
     * @param isCtwap
     */
    protected abstract void setCtwapLogin(Context context, boolean isCtwap);
    
    /**
     * Receives the handler's ClientInfo, possibly null, from both authenticate parsers,
     * authenticateByOtherWay, authenticateByIsmi and tyLogin.
     */
    protected abstract void setClientInfo(ClientInfo clientInfo);

    /**
     * Invoked from getMessage's parse callbacks, so it runs on the thread that called getMessage
     * while parsing is still in progress.
     */
    protected abstract void putMessageTimestamp(int messageType,
            String timestamp); 
}
