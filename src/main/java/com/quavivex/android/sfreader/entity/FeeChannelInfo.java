/*
 * Describes one payment channel offered for a purchase. It holds the channel's name, type, price,
 * recommendation flag, entry and order URLs, a fee URL, and three identifiers. Every value is
 * stored as text exactly as set, without parsing or validation, so callers must convert and check
 * values such as the price themselves.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 支付渠道列表数据实体
 */
public class FeeChannelInfo {

	private String feechanname; //  支付渠道名称
	private String feetype;     //	支付渠道类型
	private String feevalue;	//	价格（单位为：分），如果是零元则 feevalue 值为“0”
	private String isuse;		// 	是否推荐使用（1：推荐使用，0：不推荐使用，默认第一次使用的是推荐使用）
	private String entryurl;   //    客户端支付渠道对应的点播入口地址
	private String orderurl;   //    客户端支付渠道对应的订购入口地址
	private String feeurl; 
	
	private String SID;
	private String PID;
	private String SPID;
	
	/**
	 * The price is text in fen, so "150" means 1.50 yuan and "0" means free; parse it before doing
	 * arithmetic.
	 */
	public String getFeevalue(){
		return this.feevalue;
	}
	public void setFeevalue(String feevalue){
		this.feevalue = feevalue;
	}
	public String getFeechanname() {
		return feechanname;
	}
	public void setFeechanname(String feechanName) {
		this.feechanname = feechanName;
	}
	public String getFeetype() {
		return feetype;
	}
	public void setFeetype(String feeType) {
		this.feetype = feeType;
	}
	public String getIsuse() {
		return isuse;
	}
	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}
	public String getEntryurl() {
		return entryurl;
	}
	public void setEntryurl(String entryurl) {
		this.entryurl = entryurl;
	}
	public String getOrderurl() {
		return orderurl;
	}
	public void setOrderurl(String orderurl) {
		this.orderurl = orderurl;
	}
	public String getFeeurl() {
		return feeurl;
	}
	public void setFeeurl(String feeurl) {
		this.feeurl = feeurl;
	}
	public String getSID() {
		return SID;
	}
	public void setSID(String sid) {
		SID = sid;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pid) {
		PID = pid;
	}
	public String getSPID() {
		return SPID;
	}
	public void setSPID(String spid) {
		SPID = spid;
	}
}
