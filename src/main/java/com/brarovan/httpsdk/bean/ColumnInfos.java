/*
 * Groups the BookInfo entries of one editor-recommendation column with that column's id, name and
 * first-level category id.
 */
package com.brarovan.httpsdk.bean;

import java.util.List;

public class ColumnInfos {


    /**
     * 小编推荐第一分类Id
     */
    public int firstSortId;

    /**
     * 小编推荐大分类
     */
    public String columnName;

    /**
     * 小编推荐大分类ID
     */
    public int columnId;

    public List<BookInfo> bookInfos;
}
