/*
 * Public-field record for one download entry. It holds what is fetched (url, ticketURL, content id
 * and type), where it is stored (dataPath, filePathLocation), progress as current_size against
 * size, and display fields. mimeType is a String, so it is set from and compared with the
 * MIMETYPE_ string constants, not ints.
 */
package logic.hzdracom.reader.bean;

public class DownloadInfo {
    public static final String  MIMETYPE_BOOK = "1";//书籍
    public static final String  MIMETYPE_MAGAZINE = "2";//天天报告的杂志
    public static final String  MIMETYPE_SERIAL = "3";//电子报
    public static final String  MIMETYPE_CARTOON = "4";//图书漫画
    public static final String  MIMETYPE_MAGAZINE_AUTO = "5";//报刊在线阅读

    public long size;
    public long current_size;
    public long id;

    public String logoUrl;
    public String contentName;
    public String authorName;
    //url地址
    public String url;
    public String ticketURL;
    public String contentID;
    public String dataPath;
    public long timestamp;

    public int state;
    public int position;
    public boolean mHasActiveThread;
    public Object tag;

    public String contentType;


    //1表示是普通类型的书籍，2是杂志，3天天报告电子报价格，4是图书漫画，5是报刊在线阅读
    public String mimeType;

    public String price;
    public String isOrder="";

    public boolean isOrdered;
    /**
     * 维护对应的文件路径位置
     */
    public String filePathLocation;
    /**
     * 章节名称
     */
    public String chapterTitle;


    public DownloadInfo() {
    }

    /**
     * Fills the listed fields in its argument order, where current_size comes before size. price,
     * mimeType, contentType, timestamp and the remaining fields keep Java defaults of null, 0 or
     * false, while isOrder keeps its initializer.
     */
    public DownloadInfo(int state, String logoUrl, long current_size,
            long size, String contentName, String contentID, String filePathLocation,
            String authorName, String url,String ticketURL) {
        this.state = state;
        this.logoUrl = logoUrl;
        this.current_size = current_size;
        this.size = size;
        this.contentName = contentName;
        this.contentID = contentID;
        this.filePathLocation = filePathLocation;
        this.authorName = authorName;
        this.url=url;
        this.ticketURL=ticketURL;
    }



}
