/*
 * One bitrate variant of an audio file: its URL, bitrate in kbps and size. AudioPlayInfo picks
 * among variants by kbps and matches their URLs with equals.
 */
package com.quavivex.android.sfreader.entity;

import android.text.TextUtils;

import com.quavivex.android.sfreader.util.ChangeLanguageUtil;

/**
 * mp3比特率信息
 *
 */
public class Mp3Info {
    private String linkUrl;
    private int kbps;
    private long size;

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * 繁体转简体
     */
    public void setLinkUrl(String linkurl) {
        // Converted only when the URL is non-empty and ChangeLanguageUtil.isTraditional() is true;
        // null or empty input is stored unchanged.
        if (!TextUtils.isEmpty(linkurl) && ChangeLanguageUtil.isTraditional()) {
            linkurl = ChangeLanguageUtil.changeSimplifiedString(linkurl);
        }
        this.linkUrl = linkurl;
    }

    public int getKbps() {
        return kbps;
    }

    public void setKbps(int kbps) {
        this.kbps = kbps;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
