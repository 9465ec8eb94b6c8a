/*
 * Holds one reading-guidance article's list fields, all Strings, with its times kept as text and
 * one image url.
 */
package com.brarovan.httpsdk.bean;

/** A reading-guidance article in a list. */
public class GuidanceListItemInfo {
    public String guidanceId;
    public String blockId;
    public String title;
    public String shorInfo;
    public String infoContent;
    public String infoImgUrl;
    public String authorInfo;
    public String fromSource;
    public String createTime;
    public String modifyTime;
}
