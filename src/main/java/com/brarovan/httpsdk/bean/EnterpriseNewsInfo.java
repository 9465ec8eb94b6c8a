/*
 * Holds a page of news items; its paging values are Strings, so callers must parse them before any
 * arithmetic.
 */
package com.brarovan.httpsdk.bean;

import java.io.Serializable;
import java.util.List;

/** A page of enterprise news. */
public class EnterpriseNewsInfo {
    public String currentPage;
    public String pageNum;
    public String totalPage;
    public String totalNum;
    public List<EnterpriseNewsColumn> enterpriseInfos;

    /**
     * Serializable, unlike the enclosing page, so one item can be serialized on its own; every
     * field is a String.
     */
    public static class EnterpriseNewsColumn implements Serializable {
        public String newsId;
        public String title;
        public String author;
        public String source;
        public String type;
        public String content;
        public String publishDate;
        public String picUrl;
        public String picUrl2;
        public String shortDesc;
        public String sortNum;
    }
}
