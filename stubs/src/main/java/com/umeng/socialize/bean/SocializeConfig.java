// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: nothing is shared.
package com.umeng.socialize.bean;

public class SocializeConfig {

    public void setDefaultShareLocation(boolean location) {
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
