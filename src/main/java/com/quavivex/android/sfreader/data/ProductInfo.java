/*
 * Holds a product ID, either a periodical or a catalog pack, with its fee description text.
 */
package com.quavivex.android.sfreader.data;

public final class ProductInfo{
	/**
	 * 产品ID:期刊产品ID或目录包产品ID
	 */	
	public String productID;
	
	/**
	 * 资费说明:产品资费说明
	 */	
	public String feeDescription;
}
