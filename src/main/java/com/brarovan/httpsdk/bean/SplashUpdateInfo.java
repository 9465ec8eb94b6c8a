/*
 * Holds an image url with a time stamp kept as a String.
 */
package com.brarovan.httpsdk.bean;

public class SplashUpdateInfo {
    public String imageUrl;
    public String timeStamp;
}
