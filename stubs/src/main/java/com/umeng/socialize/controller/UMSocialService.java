// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: nothing is shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.SinaShareContent;

/** Holds the share content; the share panel says it was not sent, and posts report failure. */
public class UMSocialService {
    /** eCode given to listeners: the share was not sent. */
    public static final int NOT_SENT = 40000;

    private final SocializeConfig config = new SocializeConfig();
    private SinaShareContent shareMedia;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(SinaShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void openShare(Activity activity, boolean forceLogin) {
        new AlertDialog.Builder(activity)
                .setTitle(shareMedia == null ? null : shareMedia.getTitle())
                .setMessage((shareMedia == null ? "" : shareMedia.getShareContent() + "\n\n") + "分享未发送")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SENT, new SocializeEntity());
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        postShare(context, platform, listener);
    }
}
