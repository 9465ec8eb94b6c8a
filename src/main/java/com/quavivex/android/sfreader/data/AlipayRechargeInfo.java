/*
 * Plain holder for one Alipay recharge result, covering trade type, the two trade numbers, the
 * order sequence, product, fee, payment time and buyer; every field starts as null until the
 * caller fills it.
 */
package com.quavivex.android.sfreader.data;

public class AlipayRechargeInfo {
    
    public String tradeType = null;
    
    public String outTradeNo = null;
    
    public String tradeNo = null;
    
    public String orderReqtranseq = null;
    
    public String productName = null;
    
    public String totalFee = null;
    
    public String gmtPayment = null;
    
    public String buyerEmail = null;
    
    public String buyerId = null;
}
