/*
 * Holds a page of ZQBookInfo items with its paging values as Strings.
 */
package com.brarovan.httpsdk.bean;

import java.util.ArrayList;

/** A page of enterprise journals. */
public class ZQClubInfo {
    public String currentPage;
    public String pageNum;
    public String totalPage;
    public String totalNum;
    public ArrayList<ZQBookInfo> bookinfos;
}
