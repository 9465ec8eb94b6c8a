/*
 * Central static configuration for the app: most getters return a value from ActionConstant when
 * Utils.isEmpty says it is set, and otherwise a built-in default, so the shared constants can
 * override labels and identifiers. Version data comes from two places: the version code is read
 * from ActionConstant, while the version name is read from the installed package through a
 * Context, and getClientType builds on that name. The remaining methods return fixed strings or
 * flags.
 */
package logic.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.brarovan.httpsdk.constant.ActionConstant;

import logic.hzdracom.reader.data.DefaultConsts;

/**
 * 一些简单配置信息
 */

public class AppConfig {

    /**
     * Delegates to getVersionCode, so the value is the code held in ActionConstant, not one read
     * from the package manager.
     */
    public static int getCurApkVersion() {
        return getVersionCode();
    }

    /**
     * 默认的安装包文件名
     */
    public static String defaultApkFileName = "ZQSW_Android";

    /**
     * 用于显示的版本号
     */
    public static String getSvnVersion() {
        return "4012";
    }

    public static String getPackageName() {
        return "com.norsavik.android.sfreader10000492";
    }


    public static final boolean isDebug = false;

    /**
     * An empty configured number falls back to DefaultConsts.enterprise_num.
     */
    public static String getEnterpriseId() {
        if (Utils.isEmpty(ActionConstant.enterprise_number)) {
            return DefaultConsts.enterprise_num;
        } else {
            return ActionConstant.enterprise_number;
        }
    }

    /**
     * The fallback is the app name rather than a fixed string, so an empty enterprise name shows
     * ActionConstant.appName.
     */
    public static String getEnterpriseName() {
        if (Utils.isEmpty(ActionConstant.enterprise_name)) {
            return getAppName();
        } else {
            return ActionConstant.enterprise_name;
        }
    }

    public static String getAppName() {
        return ActionConstant.appName;
    }

    public static String getAboutAdv() {
        if (Utils.isEmpty(ActionConstant.aboutadv)) {
            return "助力全民阅读 构建学习型组织";
        } else {
            return ActionConstant.aboutadv;
        }
    }

    public static int getVersionCode() {
        return ActionConstant.versionCode;
    }

    /**
     * Starts from "1.0.0" and keeps that value if the package lookup throws, so this never
     * propagates an exception; on success the package's versionName replaces it as is.
     */
    public static String getVersionName(final Context context) {
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getMsg() {
        if (Utils.isEmpty(ActionConstant.msg)) {
            return "消息";
        } else {
            return ActionConstant.msg;
        }
    }

    public static String getMsgNotice() {
        if (Utils.isEmpty(ActionConstant.msg_notice)) {
            return "通知消息";
        } else {
            return ActionConstant.msg_notice;
        }
    }

    public static String getMsgSystem() {
        if (Utils.isEmpty(ActionConstant.msg_system)) {
            return "系统消息";
        } else {
            return ActionConstant.msg_system;
        }
    }

    public static String getGroup() {
        if (Utils.isEmpty(ActionConstant.group)) {
            return "zqsw";
        } else {
            return ActionConstant.group;
        }
    }

    public static boolean getRegistShow() {
        // equals is called on the constant, so regist_show must be non-null here; only the exact
        // lowercase "true" gives true.
        return ActionConstant.regist_show.equals("true");
    }

    public static String getMagazineInformation() {
        return Utils.isEmpty(ActionConstant.magazine_information) ? "资讯" : ActionConstant.magazine_information;
    }

    public static String getMagazineMagazine() {
        return Utils.isEmpty(ActionConstant.magazine_magazine) ? "期刊" : ActionConstant.magazine_magazine;
    }

    public static boolean isMultiEnterprise() {
        // The comparison starts from the literal, so a null isMultiEnterprise simply gives false.
        return "true".equals(ActionConstant.isMultiEnterprise);
    }

    public static boolean getEcardShow() {
        // As with getRegistShow, ecard_show must be non-null and must equal "true" exactly.
        return ActionConstant.ecard_show.equals("true");
    }

    /**
     * 用于获取 clienttype
     */
    public static String getClientType(final Context context) {
        // Example: a package versionName of 2.3.1 gives "android_2.3.1"; if the lookup fails, the
        // result is "android_1.0.0".
        return "android_" + AppConfig.getVersionName(context);
    }

    /***
     * 用于获取当前APP的版本类型
     */
    public static String getVersionType() {
        return "2";
    }


    /**
     * 阅读文件根目录
     */
    public static String getHomeFilePath() {
        return "zqswreader/";
    }

    /**
     * 用于提交数据的渠道类型
     */
    public static String getKeyChannelType() {
        // The channel type is the same value as getGroup, including its fallback.
        return getGroup();
    }


    /**
     * 根据服务器地址返回服务器类型名称
     */
    public static String getServerPath() {
        return "http://203.0.113.10:8002/zqswserver".equals("http://203.0.113.10:8002/zqswserver") ? "商用"
                : "商测";
    }

    /**
     * 是否为debug模式
     */
    public static boolean isDebugMode() {
        // isDebug is a compile-time constant set to false, so this returns false.
        return isDebug;
    }

}
