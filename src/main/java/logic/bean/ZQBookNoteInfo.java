package logic.bean;

/** A book that has notes, with the time of its last note (filled by Gson). */
public class ZQBookNoteInfo extends MyBookNoteInfo {
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
}
