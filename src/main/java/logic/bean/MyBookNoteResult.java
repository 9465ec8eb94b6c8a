/*
 * Holds one page of a paged list of ZQBookNoteInfo entries with the page, pageNum, totalNum and
 * totalPage counters. Only totalPage and the list have getters, so a caller pages forward by
 * comparing its own page counter with getTotalPage.
 */
package logic.bean;

import java.util.ArrayList;

/** A page of books with notes. */
public class MyBookNoteResult {
    private int page;
    private int pageNum;
    private int totalNum;
    private int totalPage;
    /**
     * Null until setBookNoteInfos runs; the getter returns this same list, and each entry also
     * carries the MyBookNoteInfo fields because ZQBookNoteInfo extends it.
     */
    private ArrayList<ZQBookNoteInfo> bookNoteInfos;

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

    public ArrayList<ZQBookNoteInfo> getBookNoteInfos() {
        return bookNoteInfos;
    }

    public void setBookNoteInfos(ArrayList<ZQBookNoteInfo> bookNoteInfos) {
        this.bookNoteInfos = bookNoteInfos;
    }
}
