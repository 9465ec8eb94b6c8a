/*
 * Holds one page of a topic's products: the topic, a product total, that page's BookInfo list and
 * the paging numbers, with all counts kept as strings.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

public class TopicProductsInfo
{
	/** 专题信息*/
	public TopicInfo mTopicInfo;
	
	/** 专题产品总数*/
	public String ProductsCount;
	
	/** BookInfo列表*/
	public List<BookInfo> BookInfoList;
	
	/** 分页总页数*/
	private String SumPage; 
	
	/** 当前页数*/
	private String NowPage; 

	/**
	 * ProductsCount is also public, so code can write it directly without going through this
	 * setter.
	 */
	public String getProductsCount() {
		return ProductsCount;
	}

	public void setProductsCount(String productsCount) {
		ProductsCount = productsCount;
	}

	public String getSumPage() {
		return SumPage;
	}

	public void setSumPage(String sumPage) {
		SumPage = sumPage;
	}

	public String getNowPage() {
		return NowPage;
	}

	public void setNowPage(String nowPage) {
		NowPage = nowPage;
	}

	/**
	 * The first book's title is read when BookInfoList is non-null and non-empty.
	 */
	@Override
	public String toString() {
		// mTopicInfo is left out, so the string shows only the count, the paging values and at
		// most one title.
		return "TopicProductsInfo [ProductsCount=" + ProductsCount 
				+ ", SumPage=" + SumPage 
				+ ", NowPage=" + NowPage 
				+ ",BookInfoList_name=" + (BookInfoList == null || BookInfoList.isEmpty() ? null : BookInfoList.get(0).getTitle()) +"]";
	}
	
	
}
