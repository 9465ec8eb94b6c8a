package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.ContentProductInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.data.HotSearchItem;
import com.quavivex.android.sfreader.data.OrderedConentInfo;
import com.quavivex.android.sfreader.data.SSOMessage;
import com.quavivex.android.sfreader.data.SearchContent;
import com.quavivex.android.sfreader.data.SubscribeContent;
import com.quavivex.android.sfreader.data.SubscribepackproductBySSO;
import com.quavivex.android.sfreader.data.SupportPrice;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.ContentProductInfoHandler;
import com.quavivex.android.sfreader.net.parser.DownloadCaontentHandler;
import com.quavivex.android.sfreader.net.parser.EmpOrderCreateHandler;
import com.quavivex.android.sfreader.net.parser.HotSearchInfoHandler;
import com.quavivex.android.sfreader.net.parser.OrderedContentInfoHandler;
import com.quavivex.android.sfreader.net.parser.PackProductSubscriptionListHandler;
import com.quavivex.android.sfreader.net.parser.RedirectOrderHandler;
import com.quavivex.android.sfreader.net.parser.SSOMessageHandler;
import com.quavivex.android.sfreader.net.parser.SearchContentHandler;
import com.quavivex.android.sfreader.net.parser.SubscribeContentHandler;
import com.quavivex.android.sfreader.net.parser.SubscribepackproductHandler;
import com.quavivex.android.sfreader.net.parser.SupportPriceHandler;
import com.quavivex.android.sfreader.net.parser.UnsubscribepackproductHandler;
import com.quavivex.android.util.LogUtil;
import com.pelrotra.sfreader.shelf.ShelfManager;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for the request calls. Each method fills a RequestData, sends it through connect, and
 * parses the XML reply with a dedicated handler. Lookup-style methods return null or false on
 * failure, while ordering and payment methods throw ServerErrException for no response and
 * ResultCodeException for a bad result code. connect and context are used without null checks, so
 * both must be assigned before any request method runs.
 */
public abstract class DataProcess {
	private static final String TAG = DataProcess.class.getSimpleName();

	private DataConnectInterface connect;
	protected Context context;
	
	/**
	 * 获取热门搜索关键词
	 */
	public ArrayList<HotSearchItem> getHotSearchInfo(int start, int count) {
		// Stays null when the response is missing or invalid.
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
	 * Subclass hook. The default null leaves request.path unset for the search call.
	 */
	protected String searchContentPath() {
		return null;
	}
	
	/**
	 * 搜索
	 */
	public SearchContent searchContent(String keyword, String searchword, boolean isHot) {
		// Starts as an empty object, so a failed or invalid request returns an empty SearchContent
		// instead of null. On success it is replaced by whatever the handler returns.
		SearchContent result = new SearchContent();

		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = keyword;
		request.action = "searchContent";
		request.actionName = "搜索内容";
		request.path = searchContentPath();
		request.pathRecord = getPathRecord();
		// The query string is built only for a non-empty searchword. Otherwise isHot has no
		// effect.
		if(!TextUtils.isEmpty(searchword)){
			try {
				// Appended as a query string. For example, searchword "a b" with isHot true gives
				// "?ishot=1&searchword=a+b", because URLEncoder encodes a space as "+". If
				// encoding throws, searchWord stays unset and the search is sent without it.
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
		// Stays null when the response is missing or invalid, or when the parser yields nothing.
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
			// The caller's id, name and author overwrite whatever the parser set, so the returned
			// DownloadInfo always carries the values passed in.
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
		boolean result = false;

		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.recommendedContent(contentID, chapterID, msisdn, message);
		request.action = "recommendedContent";
		request.actionName = "推荐内容";

		ResponseData respondData = connect.connection(request);
		// Success depends only on isStatusOK. The body is not parsed.
		if (respondData != null && isStatusOK(respondData)) {
			result = true;
		}

		return result;
	}
	
	
	
	/**
	 * 包月订阅
	 */
	public String subscribepackproduct(String packProductID) {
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
			// Returns only the SSOURL field. subscribepackproductBySSO sends the same request data
			// but returns the whole parsed object, under a different action name and with a
			// pathRecord.
			result = responseData.SSOURL;
		}

		return result;
	}
	
	/**
	 * 包月订阅
	 */
	public SubscribepackproductBySSO subscribepackproductBySSO(String packProductID) {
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
			// Returns the URL the handler extracts, or null when the response is missing or
			// invalid.
			result = handler.getRequestURL();
		}

		return result;
	}
	
	/**
	 * 获取内容产品信息
	 */
	public ContentProductInfo getContentProductInfo(String contentID, String chapterID) {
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
	 * Subclass hook for the path of the buy and price calls. The default leaves request.path null.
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
		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.createThirdPayOrder(payFee, rechargeTotal, rechargeWay, tradeNo, userPayAccount, isPay4Other, addAccount);
		request.action = "createThirdPayOrder";
		request.actionName = "第三方充值订单记录生成";
		request.pathRecord = getActionRecord("createThirdPayOrder");

		ResponseData respondData = connect.connection(request);
		// Never returns false: a missing response or a failing status throws instead.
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
        // No sendData is set for this request.
        RequestData request = new RequestData();
        request.requestMethod = "GET";
        request.action = "getSupportPrice";
        request.actionName = "获取批量订购所有计费点";
        request.path = getBuyPath();
        request.pathRecord = getActionRecord("get_support_price");

        ResponseData respondData = connect.connection(request);
        // A missing response throws here, unlike the lookup methods, which return null.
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
		
		boolean result = false;
		
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = "";
		requestData.isOrder = true;
		// The full URL comes from the caller. isOrder marks it as an order request rather than a
		// named action.
		requestData.requestURL = url;
		
		ResponseData responseData = connect.connection(requestData);
		
		// A response without content is treated like no response at all, because there is nothing
		// to parse.
		if (responseData == null || responseData.resultContent == null) {
			throw new ServerErrException(getBookContentBuyResultFaultTip(context));
        }
		
		String contentString = "";
		// The decoded string is used only for the debug log. The parser below reads responseData
		// directly, not this string.
		try {
			contentString = new String(responseData.resultContent.toByteArray(),"utf-8");
			Log.d("orderSSOMessage", "contentString ="+contentString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
        SSOMessageHandler handler = new SSOMessageHandler();
        parserXml(handler, responseData);
        SSOMessage resultmessage = handler.getSSOMessage();
        
        // Three outcomes: an empty or missing resultCode returns false, "0" returns true, and any
        // other code throws with the matching message.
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
		boolean result = true;
		
		RequestData requestData = new RequestData();
		requestData.requestMethod = "GET";
		requestData.sendData = "";
		// Same request shape as orderSSOMessage: the caller's URL, sent as an order request with
		// empty sendData.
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
			// A body containing "<wml>" is treated as a redirect page. When the parsed go target
			// is non-empty, the same method is called again on it, so a chain of redirects is
			// followed one stack frame at a time. The chain ends at the first response with no
			// "<wml>" or an empty go. The nested call's return value is ignored, but its
			// exceptions still reach the caller.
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
			// UTF-8 is a charset every Java runtime must support, so this branch is not expected
			// to run. If it does, the failure is reported through the response's resultCode.
			throw newResultCodeException(context, responseData.resultCode);
		}
		
		// Returns true on every path that does not throw. Callers should treat "no exception" as
		// success.
		return result;
	}
	
	/**
	 * 计费确认接口
	 */
	public boolean orderConfirm(String requestType,String productId,String chapterId,String contentId){
		boolean result = true;
		// A requestType of exactly "1" skips the network call and reports success. A null or empty
		// requestType still sends the request.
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
		ArrayList<CatalogInfo> result = null;
        RequestData request = new RequestData();
        request.requestMethod = "GET";
        request.sendData = RequestMessage.getpackproductSubscriptionList();
        request.action = "getpackproductSubscriptionList";
        request.actionName = "获取已包月产品";

        ResponseData respondData = connect.connection(request);
        // A missing response and an invalid one both throw, so a normal return always comes from a
        // parsed handler result.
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
		boolean result = false;
		
		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.addMultiBookmark(bookmarkList);
		request.action = "addMultiBookmark";
		request.actionName = "添加多个书签";
		
		ResponseData respondData = connect.connection(request);
		// This overload counts success as a business resultCode of "0". The ShelfItemInfo overload
		// below checks only HTTP status 200, so the two can disagree for the same server reply.
		if(respondData != null && respondData.resultCode.equals("0")){
			result = true;
		}
		
		return result;
	}

	public boolean addMultiBookmark(List<ShelfManager.ShelfItemInfo> bookmarkList){
		boolean result = false;

		RequestData request = new RequestData();
		request.requestMethod = "POST";
		request.sendData = RequestMessage.addMultiBookmark(bookmarkList);
		request.action = "addMultiBookmark";
		request.actionName = "添加多个书签";

		ResponseData respondData = connect.connection(request);
		// Only the HTTP status is checked here. resultCode is not examined.
		if(respondData != null && respondData.statusCode == 200){
			result = true;
		}

		return result;
	}

	/**
	 * 获取已订阅书籍
	 */
	public OrderedConentInfo getOrderedContentInfo(int start, int count) {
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
		OrderedConentInfo result = null;

		// The same fixed timestamp string is sent on every call, so start and count are the only
		// inputs that vary.
		String timestamp = "00000000000000";

		RequestData request = new RequestData();
		request.requestMethod = "GET";
		request.sendData = RequestMessage.getOrderedContentInfoNew(start, count, timestamp);
		request.action = "getOrderedConentInfoNew";
		request.actionName = "获取已订购书籍";
		request.pathRecord = getPathRecord();

		ResponseData respondData = connect.connection(request);
		// Unlike getOrderedContentInfo above, which returns null on any failure, this version
		// throws.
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

}
