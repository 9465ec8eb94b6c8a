/*
 * Holds one column's int id and name together with its news items.
 */
package com.brarovan.httpsdk.bean;

import java.io.Serializable;
import java.util.List;

/** A news column with its news (qryFirstColumnInfos.do; items filled by Gson). */
public class NewEnterpriseInfo {
    public int columnId;
    public String columnName;
    public List<NewEnterpriseColumn> list;

    /**
     * Only the items are Serializable, so an item can be serialized without its column; every item
     * field is a String.
     */
    public static class NewEnterpriseColumn implements Serializable {
        public String newsId;
        public String title;
        public String author;
        public String content;
        public String picUrl;
        public String picUrl2;
        public String publicTime;
        public String shortDesc;
        public String source;
        public String sortNum;
        public String bodyForms;
        public String shareUrl;
    }
}
