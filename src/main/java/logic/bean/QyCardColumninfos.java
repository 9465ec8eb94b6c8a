/*
 * Holds one page of a paged list of QyCardRecordInfo items with the page, pageNum, totalNum and
 * totalPage counters. Only totalPage and the card list can be read back, so paging decisions rest
 * on getTotalPage.
 */
package logic.bean;

import java.util.List;

/** A page of enterprise-card records. */
public class QyCardColumninfos {
    private int page;
    private int pageNum;
    private int totalNum;
    private int totalPage;
    /**
     * Null until setCardList runs; the same list object is handed out by getCardList.
     */
    private List<QyCardRecordInfo> cardList;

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

    public List<QyCardRecordInfo> getCardList() {
        return cardList;
    }

    public void setCardList(List<QyCardRecordInfo> cardList) {
        this.cardList = cardList;
    }
}
