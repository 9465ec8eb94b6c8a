// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: nothing is shared.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
