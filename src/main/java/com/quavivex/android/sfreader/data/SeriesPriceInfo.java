/*
 * Describes one monthly billing option for a series: the days covered, an integer price and a
 * product ID. The three-argument constructor fills them all; otherwise they start at zero or null.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

/**
 * 系列按月计费收费信息
 */
public class SeriesPriceInfo implements Serializable{
	private static final long serialVersionUID = 565417016516321139L;
	public int days;
	public int price;
	public String productId;
	public SeriesPriceInfo(){
		super();
	}
	public SeriesPriceInfo(int days,int price,String productId){
		this.days = days;
		this.price = price;
		this.productId =productId;
	}
}
