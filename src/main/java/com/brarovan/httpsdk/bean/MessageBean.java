/*
 * One page of messages with int paging counters; columns starts as an empty ArrayList, so readers
 * can iterate it without a null check unless it is reassigned.
 */
package com.brarovan.httpsdk.bean;

import java.util.ArrayList;
import java.util.List;

import logic.hzdracom.reader.bean.MessageInfo;

public class MessageBean {
    /**
     * 分页总数
     */
    public int totalPage;
    /**
     * 分页数
     */
    public int pageNum;
    /**
     * 当前页码
     */
    public int page;
    /**
     * 新消息总数
     */
    public int totalNum;

    public List<MessageInfo> columns = new ArrayList<MessageInfo>();
}
