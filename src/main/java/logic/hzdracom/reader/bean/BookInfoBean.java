/*
 * Mutable description of one book: identity, file path and charset, cover as URL and as Bitmap,
 * reading position, introduction and status. Most setters return this, so a caller can chain them
 * while building an instance; the rest return void. The static int constants are plain values that
 * callers compare against, and no setter checks its argument against them.
 */
package logic.hzdracom.reader.bean;

import android.graphics.Bitmap;

public class BookInfoBean {

    private String mName;
    //内容ID
    private String mId;
    private String mCharset;
    //内容分类
    private String mContentType;
    //电子书内部id
    private long  server_chapterid;
    /**
     * 书籍类型，见 TYPE_TXT / TYPE_CEB / TYPE_MAGAZINE
     */
    private int mType;

    /**
     * Last reading position: page and chapter indices, the title shown for that page and a long
     * time value. Each is only stored and returned here, so their units and starting index come
     * from the callers that set them.
     */
    private int mLastPage;
    private int mLastChapter;
    private String mLastPageTitle;
    private long mLastTime;
    // 0 表示新添加的临时对象  1 存在数据库中的
    private int status;
    // 0 表示服务器上同步过来的 1 表示从本地添加进来的  自定义
    private String sort;

    public long getServer_chapterid() {
        return server_chapterid;
    }

    public void setServer_chapterid(long server_chapterid) {
        this.server_chapterid = server_chapterid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Bitmap getBitmapCover() {
        return bitmapCover;
    }

    public void setBitmapCover(Bitmap bitmapCover) {
        this.bitmapCover = bitmapCover;
    }

    /**
     * Decoded cover image held in memory next to the mCover and logoUrl strings; it starts null
     * and changes only through setBitmapCover.
     */
    private  Bitmap bitmapCover;

    /**
     * Flag that is false on every new instance until setChecked changes it.
     */
    private boolean mChecked = false;
    private String logoUrl;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    private String introduce;


    public String getPath() {
        return mPath;
    }

    /**
     * Chaining example: new BookInfoBean().setPath(p).setName(n).setType(TYPE_TXT) fills three
     * fields in one expression, since each of these setters returns the same object.
     */
    public BookInfoBean setPath(String path) {
        this.mPath = path;
        return this;
    }

    private String mPath;

    public String getId() {
        return mId;
    }

    public BookInfoBean setId(String id) {
        this.mId = id;
        return this;
    }

    public String getName() {
        return mName;
    }

    public BookInfoBean setName(String name) {
        this.mName = name;
        return this;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public BookInfoBean setAuthor(String author) {
        this.mAuthor = author;
        return this;
    }

    private String mAuthor;

    public String getCover() {
        return mCover;
    }

    public BookInfoBean setCover(String cover) {
        this.mCover = cover;
        return this;
    }

    private String mCover;


    public String getCharset() {
        return mCharset;
    }

    public BookInfoBean setCharset(String charset) {
        this.mCharset = charset;
        return this;
    }


    /**
     * Values for mType as named in its field comment; setType stores any int unchanged, so the
     * caller decides which one to pass.
     */
    public static final int TYPE_TXT = 0;
    public static final int TYPE_CEB = 1;
    public static final int TYPE_MAGAZINE = 3;


    public int getType() {
        return mType;
    }

    public BookInfoBean setType(int type) {
        this.mType = type;
        return this;
    }

    public String getContentType() {
        return mContentType;
    }

    public BookInfoBean setContentType(String type) {
        this.mContentType = type;
        return this;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public BookInfoBean setLastPage(int lastPage) {
        this.mLastPage = lastPage;
        return this;
    }

    public int getLastChapter() {
        return mLastChapter;
    }

    public BookInfoBean setLastChapter(int lastChapter) {
        this.mLastChapter = lastChapter;
        return this;
    }

    public String getLastPageTitle() {
        return mLastPageTitle;
    }

    public BookInfoBean setLastPageTitle(String lastPageTitle) {
        this.mLastPageTitle = lastPageTitle;
        return this;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public BookInfoBean setLastTime(long lastTime) {
        this.mLastTime = lastTime;
        return this;
    }

    public static final int SYNC = 1;
    public static final int NO_SYNC = 0;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final int DELETE = 2;
    public static final int NO_ONLINE = 0;
    public static final int ONLINE = 1;

    public void setChecked(boolean isChecked) {
        this.mChecked = isChecked;
    }

    public boolean getChecked() {
        return mChecked;
    }
}
