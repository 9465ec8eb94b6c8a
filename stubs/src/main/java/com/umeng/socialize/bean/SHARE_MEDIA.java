// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: nothing is shared.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, TENCENT
}
