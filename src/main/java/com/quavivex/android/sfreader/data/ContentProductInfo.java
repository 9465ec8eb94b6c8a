/*
 * Holds one purchasable product offer: the product, its catalog, a charge mode from the
 * CHARGE_MODE_* codes, whether it is already ordered, and the text shown when it is unpaid.
 */
package com.quavivex.android.sfreader.data;

public final class ContentProductInfo {
	
	
	public static final String CHARGE_MODE_FREE = "0",
	           				CHARGE_MODE_BOOK = "1",
	           				CHARGE_MODE_CHAPTER = "2",
	           				CHARGE_MODE_WORDS = "3";
	     
	/**授权产品*/	    
	public ProductInfo productInfo;
	/**目录信息*/
	public  CatalogInfo catalogInfo;		
	/**计费方式*/			
	public  String chargeMode;			// 1:按本计费, 2: 按章计费
	/**是否已经定购该产品*/ 
	public boolean isOrdered;
	/**未购买的提示*/
	public  String empPayCode;
}
