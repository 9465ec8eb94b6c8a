/*
 * Describes one product record: display text, chapter and class prices, order state, a charge type
 * and ad links, each read and written through its own accessor. Prices, counts and times stay as
 * the strings given and are not parsed here. Only setFree and setClassIsOrder turn a string code
 * into a boolean. setChargeType stores any int, and the CHARGE_TYPE_BOOK and CHARGE_TYPE_VOLUME
 * constants name the values 1 and 2. The class is Serializable, so a whole instance can be written
 * out and read back with Java serialization.
 */
package com.quavivex.android.sfreader.entity;

import java.io.Serializable;

public class ProductInfo  implements Serializable {
	/**
	 * Keeping this id fixed lets streams written before a compatible field change still load;
	 * changing it makes such streams fail to deserialize.
	 */
	private static final long serialVersionUID = 8912774485145634224L;
	
	/**
	 * 按书收费
	 */
	public static final int CHARGE_TYPE_BOOK = 1;
	
	/**
	 * 按卷收费
	 */
	public static final int CHARGE_TYPE_VOLUME = 2;
	
	/**
	 * Fields keep Java defaults until setters run: null strings, false for both flags, and zero
	 * for freeChapterCount, totalLength and chargeType, a charge type that matches neither
	 * constant.
	 */
	public ProductInfo()
	{
		
	}
	
	/**标题*/
	private String title;
	
	/**封面*/
	private String cover;
	
	/**简介*/
	private String brief;
	
	/**分类名称*/
	private String className;
	
	/**系列id*/
	private String serieID;
	
	/**分类id*/
	private String classID;
	
	/**所属分类是否已订购("1"或"2"时为true)*/
	private boolean classIsOrder;
	
	/**所属分类ID*/
	private String orderClassID;
	
	/**所属分类name*/
	private String orderClassName;
	
	/**当前分类的价格*/
	private String classOrderPrice;
	
	/**所属分类的订购信息*/
	private String classOrderMsg;
	
	/**所属分类的读券价格*/
	private String classOrderReadPointPrice;
	
	/**作者*/
	private String author;
	
	/**主播*/
	private String announcer;
	
	/**最后更新*/
	private String lastTime;
	
	/**连载状态*/
	private String status;
	
	/**章节更新状态*/
	private String updatestatus;
	
	/**听书点击数*/
	private String clickNum;
	
	/**听书收听数*/
	private String ListenNum;
	
	/**评论数*/
	private String commentcount;
	
	/**听书价格*/
	private String listenPrice;
	
	/**单章价格*/
	private String chapterPrice;
	
	/**点券收取金额*/
	private String chapterReadPointPrice;
	
	/**是否为完全免费*/
	private boolean isFree;
	
	/**免费试读章节数量*/
	private int freeChapterCount;
	
	/**打赏价格*/
	private String giftprice;
	
	/**读券价格*/
	private String readPointPrice;
	
	/** 星级*/
	private String stars;
	
	/** ID*/
	private String id;
	
	/** 文件大小*/
	private int totalLength;
	
	/**总价格（音乐时使用）*/
	private String productOrderMsg;
	
	/**计费类型(图书)*/
	private int chargeType;
	
	/**更新时间*/
	private String updateTime;
	
	/**添加广告属性*/
	private String adImage;
	
	/**添加广告链接*/
	private String adLinkUrl;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
	

	public void setTitle(String title) {
		this.title = title;
	}
	

	public String getCover() {
		return cover;
	}
	

	public void setCover(String cover) {
		this.cover = cover;
	}
	

	public String getBrief() {
		return brief;
	}
	

	public void setBrief(String brief) {
		this.brief = brief;
	}
	

	public String getClassName() {
		return className;
	}
	

	public void setClassName(String className) {
		this.className = className;
	}
	

	public String getSerieID() {
		return serieID;
	}
	

	public void setSerieID(String serieID) {
		this.serieID = serieID;
	}
	

	public String getClassID() {
		return classID;
	}
	

	public void setClassID(String classID) {
		this.classID = classID;
	}
	

	public String getAuthor() {
		return author;
	}
	

	public void setAuthor(String author) {
		this.author = author;
	}
	

	public String getAnnouncer() {
		return announcer;
	}
	

	public void setAnnouncer(String announcer) {
		this.announcer = announcer;
	}
	

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	

	public String getStatus() {
		return status;
	}
	

	public void setStatus(String status) {
		this.status = status;
	}
	

	public String getUpdatestatus() {
		return updatestatus;
	}

	public void setUpdatestatus(String updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getListenNum() {
		return ListenNum;
	}

	/**
	 * Assigns the capitalised field ListenNum; parameter and field differ only in case, which is
	 * why no this. qualifier is needed.
	 */
	public void setListenNum(String listenNum) {
		ListenNum = listenNum;
	}

	public String getListenPrice() {
		return listenPrice;
	}

	public void setListenPrice(String listenPrice) {
		this.listenPrice = listenPrice;
	}
	
	public String getChapterPrice() {
		return chapterPrice;
	}

	public void setChapterPrice(String chapterPrice) {
		this.chapterPrice = chapterPrice;
	}
	
	public String getChapterReadPointPrice() {
		return chapterReadPointPrice;
	}

	public void setChapterReadPointPrice(String chapterReadPointPrice) {
		this.chapterReadPointPrice = chapterReadPointPrice;
	}

	/**
	 * False until setFree receives exactly "1"; only setFree writes the field, so this reflects
	 * the last code passed there.
	 */
	public boolean isFree() {
		return isFree;
	}

	/**
	 * Takes the raw string code rather than a boolean, and every call overwrites the flag. For
	 * example, "1" gives true, while "0", " 1", "true" and null all give false.
	 */
	public void setFree(String free) {
		// Calling equals on the literal means a null argument causes no exception and simply ends
		// in the else branch.
		if("1".equals(free))
		{
			isFree = true;
		}
		else
		{
			isFree = false;
		}
	}
	

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	

	public String getGiftprice() {
		return giftprice;
	}

	public void setGiftprice(String giftprice) {
		this.giftprice = giftprice;
	}
	

	public String getOrderClassID() {
		return orderClassID;
	}

	public void setOrderClassID(String orderClassID) {
		this.orderClassID = orderClassID;
	}
	

	public String getOrderClassName() {
		return orderClassName;
	}
	

	public void setOrderClassName(String orderClassName) {
		this.orderClassName = orderClassName;
	}

	/**
	 * Returns the value computed by setClassIsOrder, which is false before any call.
	 */
	public boolean classIsOrder() {
		return classIsOrder;
	}

	/**
	 * Every call overwrites the flag, and there is no trimming. For example, "1" and "2" give
	 * true, while "1 ", "3" and null give false.
	 */
	public void setClassIsOrder(String classIsOrder) {
		// Both literals are on the left, so a null argument throws nothing and falls to the else
		// branch.
		if("1".equals(classIsOrder)||"2".equals(classIsOrder))
		{
			this.classIsOrder = true;
		}
		else
		{
			this.classIsOrder = false;
		}
	}
	

	public String getClassOrderPrice() {
		return classOrderPrice;
	}
	

	public void setClassOrderPrice(String classOrderPrice) {
		this.classOrderPrice = classOrderPrice;
	}
	

	public String getClassOrderMsg() 
	{
		return classOrderMsg;
	}

	public void setClassOrderMsg(String classOrderMsg) 
	{
		this.classOrderMsg = classOrderMsg;
	}

	public String getProductOrderMsg() 
	{
		return productOrderMsg;
	}

	public void setProductOrderMsg(String productOrderMsg) 
	{
		this.productOrderMsg = productOrderMsg;
	}

	public int getFreeChapterCount() 
	{
		return freeChapterCount;
	}

	public void setFreeChapterCount(int freeChapter) 
	{
		this.freeChapterCount = freeChapter;
	}
	

	public String getReadPointPrice() {
		return readPointPrice;
	}

	public void setReadPointPrice(String readPointPrice) {
		this.readPointPrice = readPointPrice;
	}
	

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}
	
	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}
	
	public String getClassOrderReadPointPrice() {
		return classOrderReadPointPrice;
	}

	public void setClassOrderReadPointPrice(String classOrderReadPointPrice) {
		this.classOrderReadPointPrice = classOrderReadPointPrice;
	}
	
	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}
	

	public int getChargeType() {
		return chargeType;
	}

	/**
	 * Not checked against the CHARGE_TYPE constants; any int, including 0 or a negative value, is
	 * stored as given.
	 */
	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}

	@Override
	public String toString() 
	{
		// Covers only display text, per-book prices, the free flag and the ad fields. The ids,
		// order-class fields, chapterReadPointPrice, totalLength, chargeType, productOrderMsg and
		// updateTime are left out, so two distinct products can give the same string; null fields
		// print as null.
		return "ProductInfo [title=" + title + ", Cover=" + cover + ", brief="
				+ brief + ", className=" + className + ", author=" + author 
				+ ", announcer=" + announcer + ", LastTime=" + lastTime + ", status=" + status
				+ ", updatestatus=" + updatestatus + ", clickNum=" + clickNum+ ", ListenNum="
				+ ListenNum + ", commentcount=" + commentcount+ ", ListenPrice="
				+ listenPrice + ", chapterPrice=" + chapterPrice+ ", readPointPrice="
				+ readPointPrice + ", giftprice=" + giftprice+ ", Free=" + isFree
				+ ", freeChapter=" + freeChapterCount + ", stars=" + stars+", adImage="+adImage
				+ ", adLinkUrl="+ adLinkUrl  + "]";

	}
}
