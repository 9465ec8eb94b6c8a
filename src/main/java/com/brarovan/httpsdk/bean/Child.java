/*
 * Category tree node: childList nests further Child nodes, and parentId points upward, held as int
 * though id is long.
 */
package com.brarovan.httpsdk.bean;

import java.util.List;

public class Child {
    public long id;
    public String name;
    public int parentId;
    public String createTime;
    public String modifyTime;
    public List<Child> childList;
    public String isDelete;
    public int bookNum;
    public String tagName;
}
