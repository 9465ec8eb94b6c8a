/*
 * Holds a page of MessageInfo items with its paging counters as ints.
 */
package com.brarovan.httpsdk.bean;

import java.util.ArrayList;

import logic.hzdracom.reader.bean.MessageInfo;

/** A page of messages. */
public class ZQUserMessageBean {
    public int page;
    public int pageNum;
    public int totalNum;
    public int totalPage;
    public ArrayList<MessageInfo> columns;
}
