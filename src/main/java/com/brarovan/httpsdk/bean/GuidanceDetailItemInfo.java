package com.brarovan.httpsdk.bean;

import java.util.ArrayList;

/** A reading-guidance article with its books. */
public class GuidanceDetailItemInfo {
    public String title;
    public String shortInfo;
    public String infoContent;
    public String fromSource;
    public String modifyTime;
    /** ZQBookInfo items, read by old pages as BookInfo (hence raw) */
    public ArrayList bookList;
}
