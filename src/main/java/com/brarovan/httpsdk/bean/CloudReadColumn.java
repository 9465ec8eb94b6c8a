package com.brarovan.httpsdk.bean;

import java.util.ArrayList;

/** A cloud-read column with a page of its files. */
public class CloudReadColumn {
    public String id;
    public String columnName;
    public int page;
    public int pageNum;
    public int totalNum;
    public int totalPage;
    public ArrayList<CloudReadFile> files;
}
