package logic.bean;

/** A comment on a book or document (qryCommentList.do, filled by Gson). */
public class ZQCommentBean {
    public Long id;
    public String commentContent;
    public String commentUserAccount;
    public String commentUserNick;
    public String commentUserHeadImage;
    public long timestamp;

    public Long getId() {
        return id;
    }

    public String getCommentUserAccount() {
        return commentUserAccount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
