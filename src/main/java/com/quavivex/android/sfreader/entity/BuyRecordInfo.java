/*
 * Raw reply to a purchase-record query: a status code in Return and its message in RContent, both
 * kept as strings without parsing.
 */
package com.quavivex.android.sfreader.entity;

/**
 *
 * 购买记录
 *
 */
public class BuyRecordInfo {
    private String Return; // 返回标志,"1"表示用户存在,"0"表示用户不存在或请求格式不正确,"92"表示获取信息失败
    private String RContent; // 返回信息,Return为"1"表示成功;获取不到用户购买记录时会返回"该用户不存在订购记录!";Return为"0"
    // 时返回"105 ERROR:参数Mobile值无效!"以及其它相关失败说明,"92"表示系统内部错误，请联系客服;

    public String getReturn() {
        return Return;
    }

    /**
     * Stores the status as sent, for example "92"; nothing checks it against the documented codes.
     */
    public void setReturn(String ret) {
        this.Return = ret;
    }

    public String getRContent() {
        return RContent;
    }

    public void setRContent(String rContent) {
        this.RContent = rContent;
    }

    @Override
    public String toString() {
        return "BuyRecordInfo [Return=" + Return + ", " + "RContent=" + RContent
                + "]";
    }

}
