package com.quavivex.android.sfreader.net.data;

import android.content.Context;
import com.quavivex.android.sfreader.data.AdvertisingInfo;
import com.quavivex.android.sfreader.data.BoundInfo;
import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.EntranceCatalogInfo;
import com.quavivex.android.sfreader.data.EntranceChannelInfo;
import com.quavivex.android.sfreader.data.HotSearchRank;
import com.quavivex.android.sfreader.data.PersonalizeRecommend;
import com.quavivex.android.sfreader.data.ReadPointRecord;
import com.quavivex.android.sfreader.data.ReadTag;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.net.parser.AdvertisingListHandler;
import com.quavivex.android.sfreader.net.parser.CreateSubscribeOrderIdHandler;
import com.quavivex.android.sfreader.net.parser.EntranceCatalogInfoHandler;
import com.quavivex.android.sfreader.net.parser.EntranceChannelInfoHandler;
import com.quavivex.android.sfreader.net.parser.FaceUploadHandler;
import com.quavivex.android.sfreader.net.parser.GetActiveiteInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetBespokenInfoHandler;
import com.quavivex.android.sfreader.net.parser.GetBoundsByUserIdHandler;
import com.quavivex.android.sfreader.net.parser.GetContentContextHandler;
import com.quavivex.android.sfreader.net.parser.GetHotSearchRankHandler;
import com.quavivex.android.sfreader.net.parser.GetReadTagsHandler;
import com.quavivex.android.sfreader.net.parser.GetSecretKeyHandler;
import com.quavivex.android.sfreader.net.parser.GetSysGiftReadPointInfoHandler;
import com.quavivex.android.sfreader.net.parser.PersonalizeRecommendHandler;
import com.quavivex.android.sfreader.net.parser.QueryIsBespokenHandler;
import java.util.ArrayList;

/**
 * 网络接口的请求和处理对象<br/>
 * 这里只定义了处理的接口，实际执行交由子类完成<br/>
 * 实现子类只需要重虚抽象方法定义具体业务逻辑， 
 * 然后调用<code>DataConnectInterface<code/>对外提供的接口获取数据
 */
public abstract class DataProcess {
    
    /**
     * Every request in this class goes through this connection; a null return from connection is
     * treated as a network or server failure.
     */
    private DataConnectInterface connect;
    
    /**
     * Passed to the subclass message lookups (getServerErrStr, getResultString) when building
     * exceptions, so it must be set before any throwing request is made.
     */
    protected Context context;
    
    /** 获取升级登录送平台的配置信息 */
    public ArrayList<GetActiveiteInfoHandler.ActiveInfo> getActiveiteInfo(int type){
        // Both branches below assign this, so it is never returned as null from here, though the
        // handler's own list could be.
        ArrayList<GetActiveiteInfoHandler.ActiveInfo> resultDatas = null;
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getActiveiteInfo(type);
        requestData.action = "getActiviteInfo";
        requestData.actionName = "获取升级登录送平台的配置信息接口";
        ResponseData responseData = connect.connection(requestData);
        // Failure is not reported here: a null or invalid response yields an empty list, so
        // callers cannot tell a failed request from a server that returned no entries.
        if (responseData != null && isValid(responseData)) {
            GetActiveiteInfoHandler handler = new GetActiveiteInfoHandler();
            parserXml(handler, responseData);
            resultDatas = handler.getActiveInfoList();
        } else {
           // Same empty-list fallback as the other lenient list getters, so callers can iterate
           // the result without a null check.
           resultDatas = new ArrayList<GetActiveiteInfoHandler.ActiveInfo>();
        }
        return resultDatas;
    }
    
    /** 获取系统赠送阅点详情 */
    public ArrayList<ReadPointRecord> getSysGiftReadPointInfo(){
        // Both branches below assign this; on failure the caller gets an empty list.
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
        // The action string is sent as is and must match the one getReadTags tests against.
        return getReadTags("getUserTags");
    }
    
    /** @see #getReadTags(String) */
    public ArrayList<ReadTag> getAllTags(){
        return getReadTags("getAllTags");
    }
    
    /**
     * 根据动作获得阅读基因/标签列表
     * @param requestAction "getUserTags" 获取用户所有阅读基因/标签, <br/>
     *               "getAllTags" 获取平台所有阅读基因/标签
     * @return
     */
    private ArrayList<ReadTag> getReadTags(String requestAction){
        // Both branches below assign this; a failed request yields an empty list.
        ArrayList<ReadTag> resultDatas = null;
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = requestAction;
        // Only the exact string "getAllTags" gets the platform-wide name; any other action,
        // including typos, is labelled as the per-user request while still being sent as given.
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.sendData = RequestMessage.syncUserTags(tags);
        requestData.action = "syncUserTags";
        requestData.actionName = "用户更新阅读基因/标签";
        // A null response throws ServerErrException, and a non-OK status throws
        // ResultCodeException, so true is the only value this method returns.
        ResponseData response = connect.connection(requestData);
        // 网络或服务器异常
        if (response == null) {
            throw new ServerErrException(getServerErrStr(context));
        }
        // Only the status is checked here and no body is parsed, so success is reported as a plain
        // true.
        if(!isStatusOK(response)){
            throw newResultCodeException(context, response.resultCode);
        }
        return true;
    }

    /** @see #serialNotice(String, String) */
    public boolean bespeakSerialNotice(String contentId) throws ResultCodeException, ServerErrException{
        // This literal must match the one tested in serialNotice exactly, or the request is
        // labelled as a cancel.
        return serialNotice(contentId, "bespeakSerialNotice");
    }
    
    /** @see #serialNotice(String, String) */
    public boolean cancelSerialNotice(String contentId) throws ResultCodeException, ServerErrException{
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.serialNotice(contentId);
        requestData.action = requestAction;
        // Only "bespeakSerialNotice" is labelled as a subscription; every other action string is
        // labelled as a cancel, while the action itself is still sent unchanged.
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
            // The response is known to be non-null here, so resultCode can be read; invalid
            // responses turn into a ResultCodeException, while a missing response became a
            // ServerErrException above.
            throw newResultCodeException(context, response.resultCode);
        }
        // 请求成功
        QueryIsBespokenHandler handler = new QueryIsBespokenHandler();
        // Parsing only happens after both checks, so a handler never sees a null or rejected
        // response.
        parserXml(handler, response);
        return handler.isBespoken();
    }
    
    /** 获取已定制连载书籍信息 */
    public CatalogContent getBespokenInfo(int start, int count) throws ResultCodeException, ServerErrException{
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getBespokenInfo(start, count);
        requestData.action = "getBespokenInfo";
        requestData.actionName = "用户获取已定制连载书籍信息";
        // The same two-step check as the other throwing getters: null response first, then
        // validity, and only then parsing.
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = "getBoundsByUserId";
        requestData.actionName = "首页推荐位融合接口";
        // No parameters are built for this request; only the action identifies it.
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = "";
        requestData.action = "recordClientHead";
        requestData.actionName = "记录客户端的路径信息";
        // The client path record from the subclass is attached so the server can log where the
        // request came from.
        requestData.pathRecord = getPathRecord();
        ResponseData responseData = connect.connection(requestData);
        // Network failure and a non-OK status both collapse into false; no exception reaches the
        // caller.
        if (responseData != null && isStatusOK(responseData)) {
            return true;
        }
        return false;
    }
    
    /** 搜索缺书登记 */
    public boolean searchMissRecord(String word) {
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.sendData = RequestMessage.searchMissRecord(word);
        requestData.action = "searchMissRecord";
        requestData.actionName = "搜索缺书登记接口";
        // Attaches the same path record as recordClientHead.
        requestData.pathRecord = getPathRecord();
        ResponseData responseData = connect.connection(requestData);
        // A missing or non-OK response is reported only as false, the same as recordClientHead.
        if (responseData != null && isStatusOK(responseData)) {
            return true;
        }
        return false;
    }

    /** 获取热门搜索点击榜 */
    public HotSearchRank getHotSearchRank(int start , int count) throws ResultCodeException, ServerErrException{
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.action = "faceUpload";
        // For this upload, sendData holds the local file path rather than a message built by
        // RequestMessage; the upload flag and content type below go with it.
        requestData.sendData = filePath;
        requestData.isUpLoadFile = true;
        // The content type and upload flag are both set only for this request; the other requests
        // leave them at their defaults.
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.recommendRegister(phoneNum);
        requestData.action = "recommendRegister";
        requestData.actionName = "好友推荐注册接口";
        ResponseData response = connect.connection(requestData);
        if (response == null) {
            throw new ServerErrException(getServerErrStr(context));
        }
        // As in syncUserTags, only the status matters: no handler runs, and any non-OK status
        // becomes a ResultCodeException carrying the server's result code.
        if (!isStatusOK(response)) {
            throw newResultCodeException(context, response.resultCode);
        }
        return true;
    }
    
    /** 获取分类入口频道信息 */
    public ArrayList<EntranceChannelInfo> getEntranceChannelInfo() 
            throws ResultCodeException, ServerErrException{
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
    
    /**
     * Same pattern as the other throwing getters: a null response throws ServerErrException, an
     * invalid one throws ResultCodeException, and only a valid response is parsed into a
     * ContentInfo list.
     */
    public ArrayList<ContentInfo> getContentContext(String interfaceId, int start, int count, String recommendId)
            throws ResultCodeException, ServerErrException {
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
        
        RequestData requestData = new RequestData();
        requestData.requestMethod = "POST";
        requestData.sendData = RequestMessage.getCreateSubscribeOrderIdString(
                payFee, orderType, itemId, chapterId, payType, orderChannel);
        requestData.action = "createSubscribeOrderId";
        requestData.actionName = "支付宝直购订单记录生成接口";
        // The order request uses the path from getBuyPath and records the "order_content_alipay"
        // action, unlike the other requests here, which keep the default path.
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
        // Unlike the list getters, failure leaves the result null rather than empty, so callers
        // must check for null before using the key.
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
        RequestData requestData = new RequestData();
        requestData.requestMethod = "GET";
        requestData.sendData = RequestMessage.getAuthentcation(userId, imei, imsi);
        requestData.action = "authentication";
        requestData.actionName = "验证鉴权";
        // The response is discarded: this method gives no result and throws nothing, so its
        // outcome cannot be observed by the caller.
        connect.connection(requestData);
    }
    
    /**
     * The message shown to the user comes from the subclass's getResultString for this code, so
     * every ResultCodeException built here carries both the text and the raw code.
     */
    protected ResultCodeException newResultCodeException(Context context, String resultCode){
        return newResultCodeException(getResultString(context, resultCode), resultCode);
    }
    
    /**
     * Subclasses may override this to build a different exception from an already resolved
     * message.
     */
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
     * Client details supplied by the subclass alongside the version.
     */
    protected abstract String getClientSecite();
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
     * Called with an action key such as "order_content_alipay" and returns the record that is
     * attached to that request.
     */
    protected abstract String getActionRecord(String action);
    
    /**
     * Subclass stores these values in preferences; this class only declares the hooks.
     */
    protected abstract void setPswIMSIToPre(String string);
    protected abstract void setPhoneNumIMSIToPre(String string);
    protected abstract void setUserIdIMSIToPre(String string);
    protected abstract void setIsNewUser(boolean isNewUser);
    
    /**
     * Guest identity setters that the subclass implements.
     */
    protected abstract void setGuestID(String guestID);
    protected abstract void setCommentGuestID(String guestID);
    protected abstract void setCommentGuestName(String guestName);
    
    /**
     * 通知外部是用ctwap登陆还是ctnet登陆
     * @param context
     * @param isCtwap
     */
    protected abstract void setCtwapLogin(Context context, boolean isCtwap);
    
    /**
     * Hook that passes parsed client details to the subclass.
     */
    protected abstract void setClientInfo(ClientInfo clientInfo);

    /**
     * Hook that lets the subclass store a timestamp for the given message type.
     */
    protected abstract void putMessageTimestamp(int messageType,
            String timestamp); 
}
