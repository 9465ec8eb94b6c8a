package com.brarovan.httpsdk.bean;

import java.util.ArrayList;

/** A page of a book-city column. */
public class ZQCityRecommendMoreInfo {
    public String currentPage;
    public String pageNum;
    public String totalNum;
    public String totalPage;
    public ArrayList<ZQBookInfo> bookinfos;
}
