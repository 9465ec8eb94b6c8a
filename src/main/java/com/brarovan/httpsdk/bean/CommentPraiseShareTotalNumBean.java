/*
 * Holds a target's counters, set only through the constructor; of its ten private fields only the
 * comment count, the praise count and the isPrised flag can be read back.
 */
package com.brarovan.httpsdk.bean;

/** Click, comment and praise counts of a target (qryCommentPraiseShareTotalNum.do). */
public class CommentPraiseShareTotalNumBean {
    private long clickNum;
    private long commentNum;
    private String createTime;
    private long enterpriseId;
    private long id;
    private String isDelete;
    private String objId;
    private String objType;
    private long praiseNum;
    private boolean isPrised;

    /**
     * Parameters follow field order; clickNum, commentNum, enterpriseId, id and praiseNum are all
     * long, so swapped arguments among them still compile.
     */
    public CommentPraiseShareTotalNumBean(long clickNum, long commentNum, String createTime, long enterpriseId,
            long id, String isDelete, String objId, String objType, long praiseNum, boolean isPrised) {
        this.clickNum = clickNum;
        this.commentNum = commentNum;
        this.createTime = createTime;
        this.enterpriseId = enterpriseId;
        this.id = id;
        this.isDelete = isDelete;
        this.objId = objId;
        this.objType = objType;
        this.praiseNum = praiseNum;
        this.isPrised = isPrised;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public long getPraiseNum() {
        return praiseNum;
    }

    public boolean isPrised() {
        return isPrised;
    }
}
