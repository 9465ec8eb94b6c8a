/*
 * One page of purchased products: total pages, current page and total count as strings, and a
 * public product list that callers assign directly.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

public class MyBuyInfos {
    private String SumPage; // // 总页数
    private String NowPage; // //当前页
    private String Count; // 搜索结果总数

    public List<Product> mProductList;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getNowPage() {
        return NowPage;
    }

    public void setNowPage(String nowPage) {
        NowPage = nowPage;
    }

    public String getSumPage() {
        return SumPage;
    }

    public void setSumPage(String sumPage) {
        SumPage = sumPage;
    }
}
