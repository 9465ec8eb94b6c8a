/*
 * Playback details for one audio episode. They cover ids and free flags for the current and last
 * episodes, neighbouring titles, book metadata, order state and prices, and the list of bitrate
 * variants. That variant list drives URL choice: getMinKbpsUrl and getMaxKbpsUrl scan it and fall
 * back to defaultUrl. getLinkurl lazily takes the highest-bitrate URL when no link was set.
 * hasMoreKbps caches whether the low and high variants differ, and setMp3Infos clears that cache.
 * The URL setters here and in Mp3Info apply the same conversion, so getKbps can match URLs with
 * equals.
 */
package com.quavivex.android.sfreader.entity;

import android.text.TextUtils;

import com.quavivex.android.sfreader.util.ChangeLanguageUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音频播放详情
 *
 */
public class AudioPlayInfo {
    private String ONID; // 当前音频ID
    private String ONFree; // 当前音频是否免费，1-免费；0-收费
    private String LastID; // 播放最后一集音频ID
    private String LastFree; // 是否免费，1-免费；0-收费
    private String PreTitle; // 前一集音频标题
    private String NextTitle; // 后一集音频标题
    private String title;
    private String cover;
    private String audioName;//音频书名
    private String linkUrl;//最高质量的音频链接
    private String defaultUrl;//默认的音频链接
    private String author;//作者
    private String announcer;//播音员
    private String listenCount;
    private String productIsOrder;//该音频书是否已订购
    private String classIsOrder;//当前卷是否已订购，1-表示已经定购；0-未定购；
    private String orderClassId;//未订购时传递此字段，表示未定购的卷名
    private String productOrderPrice;// 整本音频书订购价格
    private String classOrderPrice;// 当前卷订购价
    private String productReadPointPrice;// 整本音频书使用阅点
    private String classReadPointPrice;// 当前卷采用阅点
    private ArrayList<Mp3Info> mp3Infos;// MP3比特率信息
    /**
     * Null means not yet computed; hasMoreKbps fills it in and setMp3Infos resets it.
     */
    private Boolean hasMoreKbps;// 是否有多比特率
    private String length;
    private String filesize;
    /**
     * Whole-book free flag, set from "1" by setFree(String); it is separate from ONFree and
     * LastFree, which stay as raw strings.
     */
    private boolean isFree; // 整本是否免费 1-免费；0-收费
    private String className;//音频书卷名
    private String chapterPrice; // 当前音频的价格信息
    /**
     * Starts at 1 until a caller sets another display type.
     */
    private int chargeType = 1; // 资费展示类型
    private String chapterReadPointPrice;// 当前音频采用阅点

    public ArrayList<Mp3Info> getMp3Infos() {
        return mp3Infos;
    }

    /**
     * 设置mp3播放信息
     */
    public void setMp3Infos(ArrayList<Mp3Info> mp3Infos) {
        this.mp3Infos = mp3Infos;
        // Clears the cached answer so hasMoreKbps recomputes against the new list. A linkUrl
        // already resolved by getLinkurl is not recomputed.
        this.hasMoreKbps = null;
    }

    /**
     * 获取当前链接的质量
     */
    public int getKbps() {
        // Looks up the bitrate of the current link, resolving that link first through getLinkurl.
        return getKbps(getLinkurl());
    }

    /**
     * 查询链接的kbps
     */
    public int getKbps(String url) {
        // Returns -1 when the URL is empty, there is no variant list, or no variant has exactly
        // this URL; the first match wins. Example: with variants [a at 32, b at 128], url b gives
        // 128.
        int kbps = -1;
        if (!TextUtils.isEmpty(url) && null != mp3Infos) {
            for (Mp3Info mp3Info : mp3Infos) {
                if (url.equals(mp3Info.getLinkUrl())) {
                    kbps = mp3Info.getKbps();
                    break;
                }
            }
        }
        return kbps;
    }


    public String getChapterPrice() {
        return chapterPrice;
    }

    public void setChapterPrice(String chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public String getChapterReadPointPrice() {
        return chapterReadPointPrice;
    }

    public void setChapterReadPointPrice(String chapterReadPointPrice) {
        this.chapterReadPointPrice = chapterReadPointPrice;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Same field as getAudioName/setAudioName; both spellings read and write audioName.
     */
    public String getAudioname() {
        return audioName;
    }

    public void setAudioname(String audioname) {
        this.audioName = audioname;
    }


    /**
     * @return 是否存在高低播放速率
     */
    public boolean hasMoreKbps() {
        // Computed once, then cached until setMp3Infos runs. The result is true only when the
        // lowest-bitrate URL is non-null and differs from the highest. With a at 32 and b at 128,
        // min is a and max is b, so it is true. With one variant, or none, both sides are the same
        // URL, so it is false.
        if (null == hasMoreKbps) {
            String minUrl = getMinKbpsUrl();
            hasMoreKbps = null != minUrl && !minUrl.equals(getMaxKbpsUrl());
        }
        return hasMoreKbps;
    }

    /**
     * 查询比特率最小的mp3链接
     */
    public String getMinKbpsUrl() {
        // Starts from defaultUrl, so a null or empty variant list returns defaultUrl.
        String minUrl = defaultUrl;
        int mingKbps = Integer.MAX_VALUE;
        if (null != mp3Infos) {
            for (Mp3Info mp3Info : mp3Infos) {
                // The strict comparison keeps the earliest of entries with equal bitrate: [x at
                // 64, y at 32, z at 32] gives y.
                if (mingKbps > mp3Info.getKbps()) {
                    mingKbps = mp3Info.getKbps();
                    minUrl = mp3Info.getLinkUrl();
                }
            }
        }
        return minUrl;
    }

    /**
     * 查询比特率最大的mp3链接
     */
    public String getMaxKbpsUrl() {
        String maxUrl = defaultUrl;
        // Starting at -1 lets any entry with kbps 0 or more replace defaultUrl. The strict
        // comparison keeps the earliest among ties, so [x at 128, y at 128] gives x.
        int maxKbps = -1;
        if (null != mp3Infos) {
            for (Mp3Info mp3Info : mp3Infos) {
                if (maxKbps < mp3Info.getKbps()) {
                    maxKbps = mp3Info.getKbps();
                    maxUrl = mp3Info.getLinkUrl();
                }
            }
        }
        return maxUrl;
    }

    public String getLinkurl() {
        // An unset link defaults to the highest-bitrate URL, which is then cached. If that lookup
        // is also null, it is tried again on the next call.
        if (null == linkUrl) {
            linkUrl = getMaxKbpsUrl();
        }
        return linkUrl;
    }

    public void setLinkurl(String linkurl) {
        // When ChangeLanguageUtil.isTraditional() is true, non-empty URLs pass through the same
        // conversion as Mp3Info.setLinkUrl, so getKbps compares URLs in the same form. Setting
        // null clears the link, and the next getLinkurl falls back to the highest bitrate.
        if (!TextUtils.isEmpty(linkurl) && ChangeLanguageUtil.isTraditional()) {
            linkurl = ChangeLanguageUtil.changeSimplifiedString(linkurl);
        }
        this.linkUrl = linkurl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        // Converted the same way as the link URL. This value is what getMinKbpsUrl and
        // getMaxKbpsUrl return when no variant is chosen.
        if (!TextUtils.isEmpty(defaultUrl) && ChangeLanguageUtil.isTraditional()) {
            defaultUrl = ChangeLanguageUtil.changeSimplifiedString(defaultUrl);
        }
        this.defaultUrl = defaultUrl;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getSecondsLength() {
        return 0;
    }

    public long getFileSizeLong() {
        // Parses only a non-empty, all-digit size: "2048" gives 2048, while null, empty or text
        // such as "2.5M" gives 0.
        if (!TextUtils.isEmpty(getFileSize()) && TextUtils.isDigitsOnly(getFileSize())) {
            return Integer.valueOf(getFileSize());
        }
        return 0;
    }

    private String getFileSize() {
        return filesize;
    }

    public void setFileSize(String fileSize) {
        this.filesize = fileSize;
    }

    public String getONID() {
        return ONID;
    }

    public void setONID(String oNID) {
        ONID = oNID;
    }

    public String getONFree() {
        return ONFree;
    }

    public void setONFree(String oNFree) {
        ONFree = oNFree;
    }

    public String getLastID() {
        return LastID;
    }

    public void setLastID(String lastID) {
        LastID = lastID;
    }

    public String getLastFree() {
        return LastFree;
    }

    public void setLastFree(String lastFree) {
        LastFree = lastFree;
    }

    public String getPreTitle() {
        return PreTitle;
    }

    public void setPreTitle(String preTitle) {
        PreTitle = preTitle;
    }

    public String getNextTitle() {
        return NextTitle;
    }

    public void setNextTitle(String nextTitle) {
        NextTitle = nextTitle;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioname) {
        this.audioName = audioname;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    public String getListenCount() {
        return listenCount;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }

    public String getProductIsOrder() {
        return productIsOrder;
    }

    public void setProductIsOrder(String productIsOrder) {
        this.productIsOrder = productIsOrder;
    }

    public String getClassIsOrder() {
        return classIsOrder;
    }

    public void setClassIsOrder(String classIsOrder) {
        this.classIsOrder = classIsOrder;
    }

    public String getOrderClassId() {
        return orderClassId;
    }

    public void setOrderClassId(String orderClassId) {
        this.orderClassId = orderClassId;
    }

    public String getProductOrderPrice() {
        return productOrderPrice;
    }

    public void setProductOrderPrice(String productOrderPrice) {
        this.productOrderPrice = productOrderPrice;
    }

    public String getClassOrderPrice() {
        return classOrderPrice;
    }

    public void setClassOrderPrice(String classOrderPrice) {
        this.classOrderPrice = classOrderPrice;
    }

    public String getProductReadPointPrice() {
        return productReadPointPrice;
    }

    public void setProductReadPointPrice(String productReadPointPrice) {
        this.productReadPointPrice = productReadPointPrice;
    }

    public String getClassReadPointPrice() {
        return classReadPointPrice;
    }

    public void setClassReadPointPrice(String classReadPointPrice) {
        this.classReadPointPrice = classReadPointPrice;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setFree(String free) {
        // Only the exact text "1" counts as free; null, "0" or anything else means charged.
        // Calling equals on the literal keeps a null argument from throwing.
        if ("1".equals(free)) {
            this.isFree = true;
        } else {
            this.isFree = false;
        }
    }

}
