package com.quavivex.android.sfreader.net;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Each method returns a relative page path with its query string, for example
 * "Recommend.aspx?PNO=1&V=2&Count=10&NP=1&PC=20". Values go in as given. Only the search text,
 * lanmu, refine value and comment nickname and content are URL-encoded.
 */
public class RequestMessage {
	public static RequestMessage requestMessage = null;

	/**
	 * Creates the shared instance on first call. The class keeps no per-instance state, so any
	 * instance builds the same strings.
	 */
	public static RequestMessage getInstence() {
		if (requestMessage == null)
			requestMessage = new RequestMessage();
		return requestMessage;
	}

	/** 版本更新 */
	public String getVersionInfo(String PNO, String V, String UID, String TEL, String IMEI, String IMSI, String source, String ua, String systemInfo) {
		// PNO and V are always appended, and a null becomes the text "null". The other fields are
		// left out when null or empty: PNO="1", V="2" with only IMEI="x" gives
		// "Versioncheck.aspx?PNO=1&V=2&IMEI=x".
		StringBuilder sb = new StringBuilder();
		sb.append("Versioncheck.aspx?PNO=").append(PNO).append("&V=").append(V);
		if (!TextUtils.isEmpty(UID)) {
			sb.append("&UID=").append(UID);
		}
		if(!TextUtils.isEmpty(TEL)){
			sb.append("&TEL=").append(TEL);
		}
		if(!TextUtils.isEmpty(IMEI)){
			sb.append("&IMEI=").append(IMEI);
		}
		if(!TextUtils.isEmpty(IMSI)){
			sb.append("&IMSI=").append(IMSI);
		}
		if(!TextUtils.isEmpty(ua)){
			sb.append("&ua=").append(ua);
		}
		if(!TextUtils.isEmpty(systemInfo)){
			sb.append("&systemInfo=").append(systemInfo);
		}
		return sb.toString();
	}
	
	/**
	 * 首页
	 * @return
	 */
	public String getHomeInfo(String PNO, String V, String UID, String PageSize) {
		// UID is always sent here, even when empty, unlike baseVar. PageSize goes out under the
		// name Top.
		StringBuilder sb = new StringBuilder();
		sb.append("home.aspx").append("?PNO=").append(PNO).append("&V=").append(V).append(
				"&UID=").append(UID).append("&Top=").append(PageSize);
		return sb.toString();
	}
	
	
	/**
	 * 精品推荐（语音）
	 * @param pno
	 * @param v
	 * @param uid
	 * @param count
	 * @param NP
	 * @param PC
	 * @return
	 */
	public String recommend(String pno, String v, String uid, int count, int NP, int PC) {
		return "Recommend.aspx?" + baseVar(pno, v, uid) + "&Count=" + count + "&NP=" + NP + "&PC=" + PC;
	}
	
	
	/**
	 * 获得分类方式
	 * @param Type 类型：1表示获取一级分类；2表示获取二级分类
	 * @return
	 */
	public String getTypeClass(String PNO,String V,String UID,String PCID,int Type) {
		StringBuilder sb = new StringBuilder();
		// Type 1 asks for top-level classes and type 2 for children of PCID. Any other Type
		// returns an empty string.
		if(Type==1) {
			sb.append("typeclass.aspx").append("?PNO=").append(PNO).append("&V=").append(V).append("&UID=").append(UID);
		} else if(Type==2) {
			sb.append("TypeClassSun.aspx").append("?PNO=").append(PNO).append("&V=").append(V).append("&UID=").append(UID).append("&PCID=").append(PCID);
		}
		return sb.toString();
	}
	
	
	/**
	 * 获取分类列表
	 * @param pno
	 * @param v
	 * @param uid
	 * @param CID
	 * @param NP
	 * @param PC
	 * @return
	 */
	public String getTypeClassBookList(String pno,String v,String uid,String PCID,String CID,int NP,int PC,String isFree) {
		StringBuilder sb = new StringBuilder();
    	sb.append("TypeClass_BookList.aspx?");
    	sb.append(baseVar(pno, v, uid));
    	// PCID is always sent, while CID and isfree are added only when non-empty.
    	sb.append("&PCID=").append(PCID);
    	if (!TextUtils.isEmpty(CID)) {
    		sb.append("&CID=").append(CID);
    	}
    	sb.append("&NP=").append(NP).append("&PC=").append(PC);
    	if (!TextUtils.isEmpty(isFree)) {
    		sb.append("&isfree=").append(isFree);
    	} 
		return sb.toString();
	}
	
	/**
	 * 高级搜索(获取搜索参数方式:参数为空)
	 * @param isSearch 是否需要获取搜索项 
	 * @param pno
	 * @param v
	 * @param uid
	 * @param search
	 * @param numPage
	 * @param pageCount
	 * @return
	 */
	public String searchParameter(boolean isSearch, String pno, String v, String uid, String search, int numPage, int pageCount) {
		StringBuilder sb = new StringBuilder();
		sb.append("SearchParameter.aspx");
		// With isSearch false the result is the bare page name with no query, which is the request
		// for the search options. TYPE is always 0.
		if(isSearch) {
			sb.append("?").append(baseVar(pno, v, uid));
			sb.append("&TYPE=").append(0);
			// search must not be null here, because URLEncoder.encode throws on null.
			sb.append("&Search=").append(URLEncoder.encode(search));
			sb.append("&NP=").append(numPage);
			sb.append("&PC=").append(pageCount);
		}
		return sb.toString();
	}
	
	
	/**
	 * 获取compose下面的业务
	 * @param PNO
	 * @param V
	 * @param UID
	 * @param id
	 * @param PC
	 * @param NP
	 * @return
	 */
	public String getRankingContent(String PNO, String V, String UID,String id, int PC, int NP){
		StringBuilder sb = new StringBuilder();
		sb.append("FusionClient_H.aspx?PNO=").append(PNO).append("&V=").append(V);
		if (!TextUtils.isEmpty(UID)) {
			sb.append("&UID=").append(UID);
		}
		// The arguments come in as PC then NP, but go out as pageSize then pageIndex.
		sb.append("&rid=").append(id).append("&pageSize=").append(PC).append("&pageIndex=").append(NP);
		return sb.toString();
	}
	
	/**
	 * 获取榜单列表
	 * @return
	 */
	public String getRankListing(String PNO, String V, String UID, int PC, int NP){
		StringBuilder sb = new StringBuilder();
		sb.append("BangDan.aspx?PNO=").append(PNO).append("&V=").append(V);
		if (!TextUtils.isEmpty(UID)) {
			sb.append("&UID=").append(UID);
		}
		sb.append("&pageSize=").append(PC).append("&pageIndex=").append(NP);
		return sb.toString();
	}
	
	/**
	 * 排行榜
	 * @param PNO
	 * @param V
	 * @param UID
	 * @param W
	 * @param PC
	 * @param NP
	 * @return
	 */
	public String getRanking(String PNO,String V,String UID,String W,int PC,int NP) {
		StringBuilder sb = new StringBuilder();
		sb.append("RankingPager.aspx?PNO=").append(PNO).append("&V=").append(V);
		if(!TextUtils.isEmpty(UID)) {
			sb.append("&UID=").append(UID);
		}
		sb.append("&W=").append(W).append("&PC=").append(PC).append("&NP=").append(NP);
		return sb.toString();
	}
	
	
	/**
	 * 专题详细列表
	 * @param pno
	 * @param v
	 * @param uid
	 * @param TID
	 * @param NP
	 * @param PC
	 * @return
	 */
	public String getTopicProduct(String pno, String v, String uid, String TID, int NP, int PC) {
		return "Topic.aspx?" + baseVar(pno, v, uid) + "&TID=" + TID + "&NP=" + NP + "&PC=" + PC;
	}
	
	
	/**
	 *  专题下的栏目列表
	 * @param pno
	 * @param v
	 * @param uid
	 * @param TID
	 * @param NP
	 * @param PC
	 * @return
	 */
	public String getTopicColumn(String pno, String v, String uid,int type,String TID,String lanmu,int NP,int PC) {
		StringBuilder sb = new StringBuilder();
		// type and TID are always sent, and lanmu only when non-empty.
		sb.append("topiccolumn.aspx?").append(baseVar(pno, v, uid)).append("&type=").append(type).append("&TID=").append(TID);
		if(!TextUtils.isEmpty(lanmu)) {
			sb.append("&lanmu=").append(URLEncoder.encode(lanmu));
		}
		// Paging is sent only for positive values, so zero or a negative omits pageindex and
		// pagesize.
		if(NP>0) {
			sb.append("&pageindex=").append(NP);
		}
		if(PC>0) {
			sb.append("&pagesize=").append(PC);
		}
		return sb.toString();
	}

	
	/**
	 * 评论列表
	 * @param pno
	 * @param v
	 * @param uid
	 * @param pid
	 * @param T
	 * @param NP
	 * @param PC
	 * @return
	 */
	public String getComment(String pno ,String v, String uid,String pid,String T,String NP,String PC,String nickname,String isegg,String content,String score) {
		// Each string parameter is tested with equalsIgnoreCase(""), so a null throws
		// NullPointerException and an empty string leaves that field out. nickname and content are
		// URL-encoded.
		StringBuilder sb = new StringBuilder();
		sb.append("CommentsList.aspx?").append(baseVar(pno, v, uid)).append("&PID=").append(pid);
		if(!NP.equalsIgnoreCase("")) {
			sb.append("&NP=").append(NP);
		}
		if(!PC.equalsIgnoreCase("")) {
			sb.append("&PC=").append(PC);
		}
		if(!T.equalsIgnoreCase("")) {
			sb.append("&T=").append(T);
		}
		if(!nickname.equalsIgnoreCase("")) {
			sb.append("&nickname=").append(URLEncoder.encode(nickname));
		}
		if(!isegg.equalsIgnoreCase("")) {
			sb.append("&isegg=").append(isegg);
		}
		if(!content.equalsIgnoreCase("")) {
			sb.append("&content=").append(URLEncoder.encode(content));
		}
		if(!score.equalsIgnoreCase("")) {
			sb.append("&score=").append(score);
		}
		return sb.toString();
	}
	
	
	
	
	
	/**
	 * 用户自定义下载
	 * @return
	 */
	public String getDownAudio(String PNO,String V,String UID,String PAID,String PID,String NP,String PC) {
		StringBuilder sb = new StringBuilder();
		// UID is always sent. PAID, PID, NP and PC must be non-null, and each is skipped when
		// empty.
		sb.append("DownInfo.aspx").append("?PNO=").append(PNO).append("&V=").append(V).append("&UID=").append(UID);
		if(!PAID.equalsIgnoreCase("")) {
			sb.append("&PAID=").append(PAID);
		}
		if(!PID.equalsIgnoreCase("")) {
			sb.append("&PID=").append(PID);
		}
		if(!NP.equalsIgnoreCase("")) {
			sb.append("&NP=").append(NP);
		}
		if(!PC.equalsIgnoreCase("")) {
			sb.append("&PC=").append(PC);
		}
		return sb.toString();
	}

	/**
	 * 获取具体产品信息
	 * @return
	 */
	public String getProductInfo(String pno, String v, String uid,String PID) {
    	return "ProductInfo.aspx?" + baseVar(pno, v, uid) + "&PID=" + PID;
	}
	
	/**
	 * 获取产品语音列表
	 * @return
	 */
	public String getProductAudioList(String PNO,String V,String UID,String PID) {
		StringBuilder sb = new StringBuilder();
		sb.append("ProductAudioList.aspx").append("?PNO=").append(PNO).append("&V=").append(V).append("&UID=").append(UID).append("&PID=").append(PID);
		return sb.toString();
	}
	
	
	/**获取语音播放的AudioId
	 * 
	 * @param pno
	 * @param v
	 * @param uid
	 * @param PID
	 * @param NP
	 * @param PC
	 * @return
	 */
	public String getPlayInfo(String pno, String v, String uid,String PID,int NP,int PC) {
    	// This overload asks by PID with paging. The four-argument overload asks by PAID with no
    	// paging.
    	StringBuilder sb = new StringBuilder();
    	sb.append("PlayInfo.aspx?");
    	sb.append(baseVar(pno, v, uid));
    	if (!TextUtils.isEmpty(PID)) {
    		sb.append("&PID=").append(PID);
    	} 
    	sb.append("&NP=").append(NP).append("&PC=").append(PC); 
		return sb.toString();
	}
	
	/**获取语音播放的AudioId
	 * 
	 * @param pno
	 * @param v
	 * @param uid
	 * @param PAID
	 * @return
	 */
	public String getPlayInfo(String pno, String v, String uid,String PAID) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("PlayInfo.aspx?");
    	sb.append(baseVar(pno, v, uid));
    	if (!TextUtils.isEmpty(PAID)) {
    		sb.append("&PAID=").append(PAID);
    	} 
		return sb.toString();
	}
	
	
	/**
	 * Parameters come in as pno, uid, v, unlike the pno, v, uid order elsewhere, so callers pass
	 * uid second.
	 */
	public String getSeriesProductInfo(String pno,String uid,String v,String sid,int pageIndex,int pageSize){
		return "SeriesProduct.aspx?" + baseVar(pno, v, uid) + "&SID=" + sid + "&pageIndex=" +
	    		pageIndex + "&pageSize=" + pageSize;
	}
	
	
	  /**
     * 获取我的订购列表
     * @param pno
     * @param v
     * @param uid
     * @param numPage
     * @param pageCount
     * @return
     */
    public String myBuy(String pno, String v, String uid, int numPage, int pageCount, int month) {
    	// month is always sent, including zero.
    	return "MyBuy.aspx?"
		    	+ baseVar(pno, v, uid)
		    	+ "&NP=" + numPage
		    	+ "&PC=" + pageCount
		    	+ "&month=" + month;
    }
    
    /**
     * 获取我的包月分期列表
     * @param pno
     * @param v
     * @param uid
     * @param numPage
     * @param pageCount
     * @return
     */
    public String myPackage(String pno, String v, String uid, int numPage, int pageCount) {
    	return "MyPackage.aspx?"
		    	+ baseVar(pno, v, uid)
		    	+ "&NP=" + numPage
		    	+ "&PC=" + pageCount;
    }
	
    public String myProduct(String pno, String v, String uid, int numPage, int pageCount) {
    	// The same paging values go out as pageIndex and pageSize here, but as NP and PC in myBuy
    	// and myPackage.
    	return "MyProduct.aspx?"
		    	+ baseVar(pno, v, uid)
		    	+ "&pageIndex=" + numPage
		    	+ "&pageSize=" + pageCount;
    }
    
    /*免费书*/
    public String freeProduct(String pno, String v, String uid, int numPage, int pageCount){
    	return "FreeProduct.aspx?"
		    	+ baseVar(pno, v, uid)
		    	+ "&NP=" + numPage
		    	+ "&PC=" + pageCount;
    }
    
    public String getFreeContent(String pno, String v, String uid, int numPage, int pageCount){
    	// numPage goes out as start and pageCount as count.
    	return "getFreeContentWithVoiceRead.aspx?"
		    	+ baseVar(pno, v, uid)
		    	+ "&start=" + numPage
		    	+ "&count=" + pageCount;
    }
	
	
	/**
	 * 语音高级搜索
	 * @param pno
	 * @param v
	 * @param uid
	 * @param numPage
	 * @param pageCount
	 * @return
	 */
	public String refineSearch(String pno,String v, String uid, String value, String type, int numPage, int pageCount){
		// value must not be null since it is URL-encoded, and type is appended unencoded.
		return "RefineSearch.aspx?"
				+ baseVar(pno, v, uid)
				+ "&Value=" + URLEncoder.encode(value)
				+ "&type=" + type
				+"&pageIndex=" + numPage
				+"&pageSize=" + pageCount;
	}
	
    /**出版公司整站业务产品包
     * @param pno
     * @param v
     * @param uid
     * @param tel
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public String getWholeSitePage(String pno, String v, String uid,String tel, int pageIndex, int pageSize){
		return "WholeSitePackage.aspx?"
		+ baseVar(pno, v, uid)
		+ "&Tel=" + tel	
		+ "&pageIndex=" + pageIndex
		+ "&pageSize=" + pageSize;
	}
    
    /**
     * 使用阅点兑换
     * @param pno
     * @param v
     * @param uid
     * @param tel
     * @param ruid
     * @param type
     * @param productID
     * @param packageID
     * @return
     */
    public String subscribeByReadPoint(String pno, String v, String uid,String tel,String ruid,
    		String type, String productID,String packageID){
    	StringBuilder sb = new StringBuilder();
		sb.append("User/SubscribeByReadPoint.aspx?").append(baseVar(pno, v, uid));
		sb.append("&Tel=").append(tel);
		sb.append("&RUID=").append(ruid);
		sb.append("&orderType=").append(type);
		// The order type picks the id fields: "1" sends productID, "3" sends packageID, and "2"
		// sends productID with packageID under the name audioID, only when both are non-empty. Any
		// other type, including null, sends only the common fields.
		if ("1".equals(type)) {
			if (!TextUtils.isEmpty(productID)) {
				sb.append("&productID=").append(productID);
			}
		} else if ("3".equals(type)) {
			if (!TextUtils.isEmpty(packageID)) {
				sb.append("&packageID=").append(packageID);
			}
		} else if ("2".equals(type)) {
			//单本语音
			if (!TextUtils.isEmpty(productID) && !TextUtils.isEmpty(packageID)) {
				sb.append("&productID=").append(productID);
				sb.append("&audioID=").append(packageID);
			}
		}
		return sb.toString();
	}
    
    
	
	
	/**
	 * PNO and V are always present and UID only when non-empty. There is no leading "?" or
	 * trailing "&": baseVar("10", "2", null) gives "PNO=10&V=2", so callers add "?" before and "&"
	 * after.
	 */
	private String baseVar(String pno, String v, String uid) {
		StringBuilder sb = new StringBuilder();
    	sb.append("PNO=").append(pno).append("&V=").append(v);
    	if (!TextUtils.isEmpty(uid)) {
    		sb.append("&UID=").append(uid);
    	}
    	return sb.toString();
	}
	
	
	/**
	 * 单品付费信息请求
	 * @param productId 产品ID，语音商品ID
	 * @return
	 */
	public String productFee(String productId){
		StringBuilder sb = new StringBuilder();
		sb.append("fee/productfee.aspx?PID=").append(productId);
		return sb.toString();
	}
	
	/**
	 * 包月付费信息请求
	 * @param feetype 0单本包月订购；1包月阶段
	 * @param packageId 包期ID
	 * @return
	 */
	public String monthFee(int feetype, String packageId){
		StringBuilder sb = new StringBuilder();
		sb.append("fee/monthfee.aspx?feetype=").append(feetype).append("&packageid=").append(packageId);
		return sb.toString();
	}

	/**
	 * 销售地区划分
	 * @param pno
	 * @param v
	 * @param uid
	 * @return
	 */
	public String getSalesArea(String pno, String v, String uid, int count){
		StringBuilder sb = new StringBuilder();
		sb.append("SalesArea.aspx?");
		sb.append(baseVar(pno, v, uid));
		// count is added only when positive.
		if (count > 0) {
			sb.append("&count=" + count);
		}
		return sb.toString();
	}

	/**
	 * 获取短信支付码，显示图书名称
	 * @param productId
	 * @return
	 */
	public String getBookSmsPayUrl(String productId){
		// A book SMS code always uses payment type 1 with order type 1.
		return getSmsPayUrl(1, null, productId, 1);
	}
	
	/**
	 * 获取短信支付码，显示包月分期包名称
	 * @param packageId
	 * @param orderType
	 * @return
	 */
	public String getPackageAreaSmsPayUrl(String packageId, int orderType){
		return getSmsPayUrl(2, packageId, null, orderType);
	}
	
	/**
	 * 获取短信支付码
	 * @param type 支付方式,1按图书支付,2按产品包支付,3按专区支付，其他表示按心情支付
	 * @param packageId
	 * @param productId
	 * @param orderType 付费类型，1按章订购,2按包月订购,3分月分费
	 * @return
	 */
	private String getSmsPayUrl(int type, String packageId, String productId, int orderType){
		StringBuilder sb = new StringBuilder();
		sb.append("DuandPageCode.aspx?type=").append(type).append("&orderType=").append(orderType);
		// Only types 1 and 2 carry an id. getSmsPayUrl(2, "p9", null, 3) gives
		// "DuandPageCode.aspx?type=2&orderType=3&packageId=p9".
		if (type == 1) {
			sb.append("&productId=").append(productId);
		} else if (type == 2) {
			sb.append("&packageId=").append(packageId);
		}
		return sb.toString();
	}
	
	/**
	 * 获取短信支付结果状态码，显示图书名称
	 * @param productId
	 * @param orderCode
	 * @return
	 */
	public String getBookSmsStateUrl(String productId, String orderCode){
		return getSmsResultStateUrl(1, null, productId, 1, orderCode);
	}
	
	/**
	 * 获取短信支付结果状态码，显示包月分期包名称
	 * @param packageId
	 * @param orderType
	 * @param orderCode
	 * @return
	 */
	public String getPackageAreaSmsStateUrl(String packageId, int orderType, String orderCode){
		return getSmsResultStateUrl(2, packageId, null, orderType, orderCode);
	}
	
	
	/**
	 * 获取短信支付结果状态码
	 * @param type 支付方式,1按图书支付,2按产品包支付,3按专区支付，其他表示按心情支付
	 * @param packageId
	 * @param productId
	 * @param orderType 付费类型，1按章订购,2按包月订购,3分月分费
	 * @param orderCode
	 * @return
	 */
	private String getSmsResultStateUrl(int type, String packageId, String productId, int orderType, String orderCode){
		StringBuilder sb = new StringBuilder();
		sb.append("DuandPageState.aspx?type=").append(type).append("&orderType=").append(orderType);
		if (type == 1) {
			sb.append("&productId=").append(productId);
		} else if (type == 2) {
			sb.append("&packageId=").append(packageId);
		}
		// orderCode is appended for every type, after the optional id.
		sb.append("&orderCode=").append(orderCode);
		return sb.toString();
	}


	/**
	 * 获取用户评论列表
	 * @param pno
	 * @param v
	 * @param uid
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public String getVoiceUserCommentUrl(String pno, String v, String uid,
			int pageIndex, int pageSize) {
		return "MyCommentList.aspx?" + baseVar(pno, v, uid) + "&pageIndex=" +
				pageIndex + "&pageSize=" + pageSize;
	}
	
	/**免费试听list*/
	public String getVoiceFeeUrl(String pno, String v, String uid,String audioId){
		return "fee/Audiofee.aspx?"+
		baseVar(pno, v, uid)+"&audioId="+audioId;
	}
	
	
	/**
	 * 流量上报接口
	 * @param pno
	 * @param v
	 * @param uid
	 * @param isQuit
	 * @param downFlow
	 * @param onlineTime
	 * @return
	 */
	public String flowReportrec(String pno, String v, String uid,String isQuit,String downFlow,String onlineTime){
		// upflow is always sent as 0.
		return "flowReportrec.aspx?"+baseVar(pno, v, uid)+
		"&isquit="+isQuit+"&upflow="+0+"&downflow="+downFlow+"&onlinetime="+onlineTime;
	}
	
	/**
	 * 听课趣上课列表
	 */
	public String takeClassList(){
		StringBuilder sb = new StringBuilder();
		sb.append("TakeClassList.aspx");
		return sb.toString();
	}  
	
	/**
	 * 首页专题
	 */
	public String getVoiceSpecialTopic(int pageIndex, int pageSize) {
		// For example, (1, 20) gives "TopicImage.aspx?pageIndex=1&pageSize=20".
		return "TopicImage.aspx?" + String.format("pageIndex=%s&pageSize=%s", pageIndex, pageSize);
	}
	
	/**
	 * 获取分类列表
	 * @param PCID//二级目录
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public String getTypeClassBookList(String PCID,int pageIndex, int pageSize){
		// This overload uses a different page from the eight-argument one. ("5", 1, 20) gives
		// "TypeClass_BookListNew.aspx?classID=5&pageIndex=1&pageSize=20".
		return String.format("TypeClass_BookListNew.aspx?classID=%s&pageIndex=%d&pageSize=%d", 
				PCID,pageIndex,pageSize);
	}
}
