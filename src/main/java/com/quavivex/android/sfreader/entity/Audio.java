/*
 * Bean for one audiobook item in a listing. It holds the name, link, id, next title, size and
 * length as strings, a free flag, and an integer position index that the class only stores.
 */
package com.quavivex.android.sfreader.entity;

public class Audio {
    private String AudioName; // 音频书名称
    private String linkurl;
    private String ID;
    private String NextTitle;
    private String size;
    private String length;

    private boolean Free;
    /**
     * Fee codes as sent by the service; setFree(String) treats only "1" as free and every other
     * value as charged.
     */
    public static final String AUDIO_FEE_CHARGE="0";
    public static final String AUDIO_FEE_FREE="1";

    private int absolutePosition;//当前位置

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getAudioName() {
        return AudioName;
    }

    public void setAudioName(String audioName) {
        this.AudioName = audioName;
    }

    public void setNextTitle(String audioName) {
        this.NextTitle = audioName;
    }

    public String getNextTitle() {
        return NextTitle;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String link) {
        this.linkurl = link;
    }

    public boolean getFree() {
        return Free;
    }

    /**
     * Maps the fee text to the flag: "1" gives true, while "0" or any other text gives false. The
     * argument must be non-null, because equals is called on it.
     */
    public void setFree(String free) {
        if (free.equals("1"))
            Free = true;
        else
            Free = false;
    }

    public void setFree(boolean free) {
        Free = free;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getAbsolutePosition() {
        return absolutePosition;
    }

    public void setAbsolutePosition(int index) {
        this.absolutePosition = index;
    }

    /**
     * Debug text only; it leaves out NextTitle and absolutePosition.
     */
    @Override
    public String toString() {
        return "Audio [ID=" + ID + ", AudioName=" + AudioName
                + ", size=" + size + ", length=" + length
                + ", linkurl=" + linkurl + ", Free=" + Free
                + "]";
    }
}
