/*
 * Mutable record of one stretch of reading for an account: which enterprise, book and chapter,
 * when it started, how long it lasted and a status text. The two full constructors fill every
 * field except id, and they differ only in whether contentId arrives as text or as a number. The
 * id is left at 0 and is set separately through setId. The class converts no units and checks no
 * values; startTime and timeLength are stored exactly as given.
 */
package logic.hzdracom.reader.bean;

/** A stretch of reading (or listening), kept in readtime/soundread until offline.do takes it. */
public class ReadRecordBean {
    /**
     * Not set by either constructor, so it stays 0 until setId is called.
     */
    private long id;
    private long enterpriseId;
    private String account;
    private String contentId;
    private String bookName;
    private long chapterId;
    private String chapterName;
    private long startTime;
    private long timeLength;
    /**
     * Free-form text; the class gives no meaning to any value.
     */
    private String status;

    /**
     * Leaves every field at its default (0 or null), for filling through the setters.
     */
    public ReadRecordBean() {
    }

    /**
     * Sets every field except id, which keeps its default of 0.
     */
    public ReadRecordBean(long enterpriseId, String account, String contentId, String bookName, long chapterId,
            String chapterName, long startTime, long timeLength, String status) {
        this.enterpriseId = enterpriseId;
        this.account = account;
        this.contentId = contentId;
        this.bookName = bookName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.startTime = startTime;
        this.timeLength = timeLength;
        this.status = status;
    }

    /**
     * Numeric content ids are stored as their decimal text, so 12345L becomes "12345" and
     * getContentId always returns a String, whichever constructor was used.
     */
    public ReadRecordBean(long enterpriseId, String account, long contentId, String bookName, long chapterId,
            String chapterName, long startTime, long timeLength, String status) {
        this(enterpriseId, account, String.valueOf(contentId), bookName, chapterId, chapterName, startTime, timeLength, status);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
