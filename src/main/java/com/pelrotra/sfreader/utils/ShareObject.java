/*
 * Carries what a share action needs: the link, the content id and two caller-set flags, all filled
 * by the constructor.
 */
package com.pelrotra.sfreader.utils;

public class ShareObject {
    public String url;
    public String contentId;
    public boolean isSession;
    public boolean isWx;
    
    public ShareObject(String url, String contentId, boolean isSession, boolean isWx) {
        this.url = url;
        this.contentId = contentId;
        this.isSession = isSession;
        this.isWx = isWx;
    }
}
