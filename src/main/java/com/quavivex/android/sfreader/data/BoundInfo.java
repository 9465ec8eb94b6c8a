/*
 * Holds one bound third-party account: the account uid, the secret and access token that come with
 * it, the nickname, and the channel the account came from.
 */
package com.quavivex.android.sfreader.data;

public class BoundInfo {

    /**
     * 用户帐号
     */
    public String uid;
    
    /**
     * 解密使用的密钥
     */
    public String secret;
    
    /**
     * 第三方API的Access token
     */
    public String token;
    
    /**
     * 用户的昵称
     */
    public String nickName;
    
    /**
     * 用户帐号来源
     */
    public String channel;
    
}
