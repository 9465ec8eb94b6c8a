/*
 * Plain holder of public fields that configure the update component; no defaults are set here, so
 * each field stays null until a caller assigns it.
 */
package com.quavivex.android.update;

import android.app.Activity;

/**
 * 设置使用Updateapp升级组件时的参数
 */
public class UpdateSetting {

    public INotification mNotification; //通知播放器的UI控件，包括通知栏和dialog等

    public IHttpFactory mHttpFactory;  //http服务工厂类

    public IUpdateApp mUpdateApp; //http 服务interface

    public Class<? extends Activity> mUpdateActivityCls; // 升级Activity

    public String mApkSavePath;

}
