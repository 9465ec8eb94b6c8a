package com.quavivex.android.sfreader.entity;

import com.quavivex.android.sfreader.data.ConsumeRecordItem;

import java.util.ArrayList;

/**
 * 我的消费记录
 *
 */
public class MyBuyInfo {
    /**
     * 阅点的上报类型
     */
    public static final  String BUY_TYPE_READ_POINT = "1";
    /**
     * 话费的上报类型
     */
    public static final  String BUY_TYPE_PEE = "0";

    /**
     * 总作品共花费或获取阅点数
     */
    public int totalMonney;
    /**
     * 总阅点花费或获取阅点数
     */
    public int totalReadPoint;
    /**
     * 总订购书作品数
     */
    public int orderBook;
    /**
     * 总订购产品包数量
     */
    public int orderPackage;
    /**
     * 整站
     */
    public int orderWholeSite;

    /**
     * 消费记录
     */
    public  ArrayList<ConsumeRecordItem> items = new ArrayList<ConsumeRecordItem>();

}
