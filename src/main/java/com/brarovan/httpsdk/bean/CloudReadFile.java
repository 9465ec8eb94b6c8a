/*
 * Holds one document's metadata with public mutable fields. Being Serializable, an instance can be
 * written and read back by Java serialization.
 */
package com.brarovan.httpsdk.bean;

import java.io.Serializable;

/** A cloud-read document (pages are images of pdfFileUrl). */
public class CloudReadFile implements Serializable {
    public long id;
    public String title;
    public String coverUrl;
    public String pdfFileUrl;
    public String shortDesc;
    public String longDesc;
    public long createTime;
    public int commentNum;
    public int priseNum;
    public int pages;
    public String originalExt;
    public long originalSize;
}
