/*
 * Holds one page of ActivityInfo items with its paging counters as ints.
 */
package com.brarovan.httpsdk.bean;

import java.util.List;

/** A page of activities. */
public class ActivityList {
    public int page;
    public int pageNum;
    public int totalNum;
    public int totalPage;
    public List<ActivityInfo> list;
}
