// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: nothing is shared.
package com.umeng.socialize.media;

public class SinaShareContent {
    private String title;
    private String shareContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
