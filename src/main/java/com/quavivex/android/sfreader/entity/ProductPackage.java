/*
 * Describes one package of products: display fields, price strings, the user's order code and a
 * list of ProductInfo entries. setProdeucts copies a caller's list into a fresh ArrayList, while
 * getPorducts hands out the live one, so edits through the getter change the package itself. The
 * class is Serializable, and so is ProductInfo, its list element type.
 */
package com.quavivex.android.sfreader.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品套餐列表
 */
public class ProductPackage implements Serializable{
	/**
	 * Changing this id stops streams written with the old id from loading back.
	 */
	private static final long serialVersionUID = -5378396866135939421L;
	/**
	 * 已订购同时已存储至本地包列表
	 */
	public static final String USER_ORDER = "1";
	
	/**
	 * 未订购同时未存储至本地包列表
	 */
	public static final String USER_UNORDER = "0";
	
	/**
	 * 套餐封面
	 */
	private String PicUrl;
	
	/**
	 * 套餐评论
	 */
	private String Comment;
	
	/**
	 * 套餐价格
	 */
	private String price;
	
	/**点券收取金额*/
	private String readPointPrice;
	
	/**
	 * 套餐名称
	 */
	private String PackageName;
	
	/**
	 * 套餐ID
	 */
	private String ID;
	
	/**
	 * 套餐连接URL
	 */
	private String link;
	
	/**
	 * 用户订购状态
	 */
	private String userorder;
	
	/**
	 * 用户订购套餐
	 */
	private String apackage;
	
	/**
	 * 套餐订购信息
	 */
	private String orderMsg;
	
	/**
	 * 套餐信息条数
	 */
	private int recordCount;
	
	/**
	 * 库中含有书籍信息
	 */
	private ArrayList<ProductInfo> productInfos = new ArrayList<ProductInfo>();
	
	/**更新时间*/
	private String updateTime;
	
	public String getApackage() {
		return apackage;
	}


	public void setApackage(String apackage) {
		this.apackage = apackage;
	}


	public String getUserorder()
	{
		return userorder;
	}

	/**
	 * Stores any string without checking it against USER_ORDER or USER_UNORDER, so null or other
	 * codes pass through.
	 */
	public void setUserorder(String userorder) 
	{
		this.userorder = userorder;
	}
	public String getLink() 
	{
		return link;
	}
	
	
	public void setLink(String link) 
	{
		this.link = link;
	}
	
	
	public String getID() 
	{
		return ID;
	}
	
	
	public void setID(String iD) 
	{
		ID = iD;
	}
	
	
	public String getPackageName() 
	{
		return PackageName;
	}
	
	
	public void setPackageName(String packageName) 
	{
		PackageName = packageName;
	}
	
	
	public String getPrice() 
	{
		return price;
	}
	
	
	public void setPrice(String price) 
	{
		this.price = price;
	}
	
	
	public String getComment() 
	{
		return Comment;
	}
	
	
	public void setComment(String comment)
	{
		Comment = comment;
	}
	
	
	public String getPicUrl() 
	{
		return PicUrl;
	}
	
	
	public void setPicUrl(String picUrl) 
	{
		PicUrl = picUrl;
	}
	
	
	public String getOrderMsg()
	{
		return orderMsg;
	}

	
	public void setOrderMsg(String orderMsg)
	{
		this.orderMsg = orderMsg;
	}

	
	public int getRecordCount() 
	{
		return recordCount;
	}
	
	
	/**
	 * Set on its own; setProdeucts does not update it, so it can differ from getPorducts().size().
	 */
	public void setRecordCount(int recordCount)
	{
		this.recordCount = recordCount;
	}
	
	/**
	 * 查询返回产品列表（套餐内部书籍）
	 * @return
	 */
	public ArrayList<ProductInfo> getPorducts()
	{
		// The field starts as an empty list, and setProdeucts puts only a new list in its place,
		// so callers get a list, not null, once any setProdeucts call has returned.
		return productInfos;
	}
	
	/**
	 * 设置产品列表
	 * @param proList
	 */
	public void setProdeucts(ArrayList<ProductInfo> proList)
	{
		// A null proList leaves the current list and its contents unchanged.
		if(proList != null)
		{
			if(productInfos != null && productInfos != proList)
			{
				// The old list, unless it is proList itself, is emptied before being replaced. Any caller still holding it from
				// getPorducts then sees an empty list.
				productInfos.clear();
			}
			productInfos = null;
			// The new list means later adds or removes on proList do not reach this package, while
			// addAll copies only the ProductInfo references, so the objects themselves stay
			// shared. For example, passing a list of 3 and then adding a fourth to it leaves 3
			// here.
			productInfos = new ArrayList<ProductInfo>();
			productInfos.addAll(proList);
		}
	}
	
	

	public String getReadPointPrice() {
		return readPointPrice;
	}


	public void setReadPointPrice(String readPointPrice) {
		this.readPointPrice = readPointPrice;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}
}
