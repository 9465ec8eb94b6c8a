/*
 * Describes one category: its order prices and flags, a ContentInfo list created on first use, a
 * Type list and a total count. Items enter the lists only through addContentInfo and addType,
 * since neither list has a setter.
 */
package com.quavivex.android.sfreader.entity;

import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

public class TypeClassBook {
	/** 分类名称*/
	private String name;
	
	/** 书的推荐语*/
	private String comment;
	
	/** 包月价格*/
	private int orderPrice;
	
	/** 包月读券值*/
	private String orderReadPointPrice;

	/** 整站标示*/
	private String wholeSite;
	
	/** 包月标示*/
	private String packageOrder;
	
	/** 用户是否已经订购接口根据用户返回*/
	private String userOrder;
	
	/** 产品列表*/
	private ArrayList<ContentInfo> contentInfoList;
	
	/** 产品总数*/
	private int totalRecordCount;
	
	/**
	 * Created with the object and never set to null in this class, so getTypeList returns a list
	 * even before any addType, unlike getContentInfoList.
	 */
	private ArrayList<Type> typeList =	new ArrayList<Type>();

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The B-prefixed getter and setter read and write the comment field.
	 */
	public String getBComment() {
		return comment;
	}

	public void setBComment(String comment) {
		this.comment = comment;
	}

	/**
	 * orderPrice is an int while orderReadPointPrice is a string, so the two prices come back in
	 * different types.
	 */
	public int getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(int orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getWholeSite() {
		return wholeSite;
	}

	public void setWholeSite(String wholeSite) {
		this.wholeSite = wholeSite;
	}

	public String getPackageOrder() {
		return packageOrder;
	}

	public void setPackageOrder(String packageOrder) {
		this.packageOrder = packageOrder;
	}

	public String getUserOrder() {
		return userOrder;
	}

	public void setUserOrder(String userOrder) {
		this.userOrder = userOrder;
	}

	/**
	 * Returns null until the first addContentInfo call creates the list.
	 */
	public ArrayList<ContentInfo> getContentInfoList() {
		return contentInfoList;
	}

	/**
	 * The argument is not checked, so a null ContentInfo is appended as an element. For example,
	 * two calls, one of them with null, leave a list of size 2.
	 */
	public void addContentInfo(ContentInfo contentInfo) {
		if(contentInfoList == null)
		{
			contentInfoList = new ArrayList<ContentInfo>();
		}
		contentInfoList.add(contentInfo);
	}

	public int getTotalRecordCount() {
		return totalRecordCount;
	}

	/**
	 * Stored separately from contentInfoList, so it can differ from that list's size.
	 */
	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public ArrayList<Type> getTypeList() {
		return typeList;
	}
	public void addType(Type type) {
		if(typeList == null)
		{
			typeList = new ArrayList<Type>();
		}
		typeList.add(type);
	}

	public String getOrderReadPointPrice() {
		return orderReadPointPrice;
	}

	public void setOrderReadPointPrice(String orderReadPointPrice) 
	{
		this.orderReadPointPrice = orderReadPointPrice;
	}
	
}
