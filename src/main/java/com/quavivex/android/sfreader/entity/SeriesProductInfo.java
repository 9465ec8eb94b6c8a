/*
 * Holds one page of a series' products along with its paging numbers: count, page index, page
 * size, total and page count. Each number is stored as given; none is computed from the others or
 * from the list.
 */
package com.quavivex.android.sfreader.entity;

import java.util.ArrayList;

/**
 * 系列产品信息
 */
public class SeriesProductInfo {
	private String seriesName;
	private int count;
	private int pageIndex;
	private int pageSize;
	private int total;
	private int sumPage;
	private ArrayList<ProductInfo> productInfoList;

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setSumPage(int sumPage) {
		this.sumPage = sumPage;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show here.
	 */
	public void setProductInfoList(ArrayList<ProductInfo> productInfoList) {
		this.productInfoList = productInfoList;
	}
}
