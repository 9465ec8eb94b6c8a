/*
 * Plain data holder for one book's catalog record: ids, display text, first- and second-level
 * category ids and names, and editor-column placement. Every field is public and mutable, and the
 * class has no logic.
 */
package com.brarovan.httpsdk.bean;

public class BookInfo {

    /**
     * Kept as a string because type is a String, so comparisons against it need equals rather than
     * ==.
     */
    public static final String AudioBook_Type = "2";
    public String bookId;
    /**
     * 书名
     */
    public String name;
    /**
     * 作者
     */
    public String author;
    /**
     * 图片logo
     */
    public String logoUrl;
    /**
     * 出版时间
     */
    public String period;
    /**
     * 书籍类型
     * (1、电子书；2、有声书；4、期刊;8、彩书)
     */
    public String type;

    /**
     * 二级分类id
     */
    public int secondSortId;

    /**
     * 二级分类名称
     */
    public String secondSortName;

    /**
     * 书籍描述，短介绍
     */
    public String shortIntro;
    /**
     * 书藉长描述
     */
    public String longIntro;

    /**
     * 编辑推荐语
     */
    public String editorRecommend;

    public String recommend;
    /**
     * 一级分类
     */
    public int firstSortId;

    /**
     * 一级分类名称
     */
    public String firstSortName;

    /**
     * 个性签名
     */
    public String tagName;
    /**
     * 小编推荐
     */
    public int bookType2;
    /**
     * 小编推荐顺序Id
     */
    public int columnId;
    /**
     * 小编推荐顺序
     */
    public String columnName;
}
