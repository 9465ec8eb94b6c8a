/*
 * Holds one page of a paged MyBookMark list together with the page, pageNum, totalNum and
 * totalPage counters. Only totalPage and the list can be read back, so callers decide whether to
 * ask for another page by comparing their own page counter with getTotalPage.
 */
package logic.bean;

import java.util.ArrayList;

/** A page of notes of a book. */
public class MyBookMarkResult {
    private int page;
    private int pageNum;
    private int totalNum;
    private int totalPage;
    /**
     * Null until setBookMarkInfos runs; the getter hands back this same list object, so edits by a
     * caller show up here.
     */
    private ArrayList<MyBookMark> bookMarkInfos;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<MyBookMark> getBookMarkInfos() {
        return bookMarkInfos;
    }

    public void setBookMarkInfos(ArrayList<MyBookMark> bookMarkInfos) {
        this.bookMarkInfos = bookMarkInfos;
    }
}
