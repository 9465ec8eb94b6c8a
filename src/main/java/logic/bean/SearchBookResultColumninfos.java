/*
 * Holds one page of book search results as ZQBookInfo items, plus the page, pageNum, totalNum and
 * totalPage counters. Only totalPage and the list have getters, so callers stop asking for pages
 * once their own counter reaches getTotalPage.
 */
package logic.bean;

import com.brarovan.httpsdk.bean.ZQBookInfo;

import java.util.List;

/** A page of books found. */
public class SearchBookResultColumninfos {
    private int page;
    private int pageNum;
    private int totalNum;
    private int totalPage;
    /**
     * Null until setBookList runs; getBookList returns this same list rather than a copy.
     */
    private List<ZQBookInfo> bookList;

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

    public List<ZQBookInfo> getBookList() {
        return bookList;
    }

    public void setBookList(List<ZQBookInfo> bookList) {
        this.bookList = bookList;
    }
}
