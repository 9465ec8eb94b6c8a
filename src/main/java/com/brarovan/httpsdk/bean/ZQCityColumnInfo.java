package com.brarovan.httpsdk.bean;

import java.util.ArrayList;

/** A column of the book city with its books. */
public class ZQCityColumnInfo {
    public int columnId;
    public int firstSortId;
    public String columnName;
    public ArrayList<ZQBookInfo> bookInfos;
}
