/*
 * One node of a category tree: childList holds sub-categories of the same type, so nesting can go
 * to any depth, and being Serializable a node serializes together with its children.
 */
package com.brarovan.httpsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A book category with its sub-categories. */
public class ZQClassifyInfo implements Serializable {
    public long id;
    public String name;
    public int parentId;
    public String imageUrl;
    public int bookNum;
    public String tagName;
    public String createTime;
    public String modifyTime;
    public String isDelete;
    public ArrayList<ZQClassifyInfo> childList;
}
