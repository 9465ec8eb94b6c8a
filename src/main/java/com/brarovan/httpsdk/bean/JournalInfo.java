/*
 * Page of BookInfo results laid out the same as BookShelfMoreInfo, with every paging counter held
 * as a string.
 */
package com.brarovan.httpsdk.bean;

import java.util.List;

public class JournalInfo {

    /**
     * 分页总数
     */
    public String totalPage;
    /**
     * 当前页码
     */
    public String currentPage;
    /**
     * 分页数
     */
    public String pageNum;
    /**
     * 总的分页数
     */
    public String totalNum;

    public List<BookInfo> bookinfos;
}
